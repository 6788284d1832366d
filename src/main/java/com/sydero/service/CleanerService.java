/*
 * Bound service whose binder returns the service itself, so a client calls setOnActionListener and
 * cleanCache on it directly. cleanCache starts an AsyncTask. onCleanStarted reaches the listener
 * on the main thread before any work starts. The background step sums cache sizes and then calls
 * the system's cache free. onCleanCompleted receives the summed size. The listener is a single
 * field: each setOnActionListener replaces it, and every task reads it when it reports.
 */
package com.sydero.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.sydero.bean.CacheListItem;
import com.sydero.utils.getAllProgrammeInfoUtil;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Bound service that frees the installed apps' caches.
 */
public class CleanerService extends Service {

    public interface OnActionListener {
        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    /**
     * Binder for clients in the same process. It returns the service object rather than a remote
     * interface.
     */
    public static class CleanerServiceBinder extends Binder {
        private final CleanerService mService;

        CleanerServiceBinder(CleanerService service) {
            mService = service;
        }

        public CleanerService getService() {
            return mService;
        }
    }

    /**
     * One binder per service, so every bind gets the same instance.
     */
    private final CleanerServiceBinder mBinder = new CleanerServiceBinder(this);
    private OnActionListener mOnActionListener;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    /**
     * Measures the caches, then asks the system to free them (the hidden
     * PackageManager.freeStorageAndNotify, reached by reflection). Reports the size measured
     * before the clean, also when the system refuses.
     */
    public void cleanCache() {
        // Each call starts its own task. With execute(), tasks run one after another on
        // AsyncTask's serial executor.
        new TaskClean().execute();
    }

    private class TaskClean extends AsyncTask<Void, Void, Long> {

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onCleanStarted(CleanerService.this);
            }
        }

        @Override
        protected Long doInBackground(Void... params) {
            PackageManager pm = getPackageManager();
            // Stays 0 below Android O, where the measuring loop is skipped, so onCleanCompleted
            // then reports 0.
            long cacheSize = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    // Adds every cache item returned for the package. Across all installed
                    // packages this gives the total before the clean.
                    for (CacheListItem item : getAllProgrammeInfoUtil.getCacheListItem(info.packageName, CleanerService.this)) {
                        cacheSize += item.getCacheSize();
                    }
                }
            }
            // Counted down by the first onRemoveCompleted callback, which releases the wait below.
            final CountDownLatch latch = new CountDownLatch(1);
            try {
                // Looked up on the runtime class of the PackageManager, with the exact parameter
                // types long and IPackageDataObserver.
                Method freeStorage = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
                // Asking for more than the device holds makes the system drop every app's cache.
                freeStorage.invoke(pm, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                    @Override
                    public void onRemoveCompleted(String packageName, boolean succeeded) {
                        latch.countDown();
                    }
                });
                // Not every system answers, so the wait is bounded.
                latch.await(3, TimeUnit.SECONDS);
            } catch (Exception e) {
                // Missing method or no permission: nothing was freed by the system.
                e.printStackTrace();
            }
            // This is the total measured before the call, not a count of what was freed. An
            // exception above leaves it unchanged.
            return cacheSize;
        }

        @Override
        protected void onPostExecute(Long cacheSize) {
            // Runs on the main thread, so the listener may touch views directly.
            if (mOnActionListener != null) {
                mOnActionListener.onCleanCompleted(CleanerService.this, cacheSize);
            }
        }
    }
}

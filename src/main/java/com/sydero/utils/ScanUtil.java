/*
 * Scans installed packages for cache size on a background AsyncTask and reports each package with
 * cache to an optional listener, then sends the full list at the end. On major system version 8
 * and above it asks getAllProgrammeInfoUtil about each package in turn. Below that it calls
 * PackageManager's getPackageSizeInfo by reflection and waits on a latch until every asynchronous
 * callback has answered. The running total and the item count live in the outer object and can be
 * read after completion. scanCache must run before stopScan, since only scanCache creates the
 * task.
 */
package com.sydero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;

import com.sydero.bean.CacheListItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import lib.frame.utils.SystemTool;

public class ScanUtil {

    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, CacheListItem item);

        void onScanCompleted(Context context, List<CacheListItem> apps);
    }

    private Context context;

    private volatile boolean running = true;

    /**
     * Sum of cache bytes over every listed package from the latest scan; reset to zero when each
     * scan's background work begins.
     */
    private long mCacheSize;

    /**
     * Number of packages in the latest result, set only once a scan's background work reaches its
     * end.
     */
    private int itemCount;

    /**
     * Looked up once by reflection and used only by the pre-8 path; stays null when the
     * PackageManager class exposes no public method with this signature.
     */
    private Method mGetPackageSizeInfoMethod;

    private OnActionListener mOnActionListener;
    /**
     * Holds the latest task only; each scanCache replaces it, so stopScan cancels just the most
     * recent scan.
     */
    private TaskScan taskScan;

    public ScanUtil(Context context) {
        this.context = context;
        try {
            mGetPackageSizeInfoMethod = context.getPackageManager().getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void scanCache() {
        taskScan = new TaskScan();
        taskScan.execute();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public void stopScan() {
        // cancel(true) also interrupts the worker thread, which makes a pending latch await throw
        // InterruptedException; the loop checks isCancelled before each package.
        taskScan.cancel(true);
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public int getItemCount() {
        return itemCount;
    }

    public class TaskScan extends AsyncTask<Void, CacheListItem, List<CacheListItem>> {

        private int mAppCount = 0;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the listener always hears the
            // start before any progress.
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(context);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        protected List<CacheListItem> doInBackground(Void... params) {
            mCacheSize = 0;
            List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            // Sized to one count per installed package; only the pre-8 callbacks count it down,
            // and it is awaited only on that path.
            final CountDownLatch countDownLatch = new CountDownLatch(installedApplications.size());
            final List<CacheListItem> apps = new ArrayList<>();

            try {

                // Get the major system version
                String version = SystemTool.getSystemVersion();
                // Keeps only the major part of the version string: "7.1.2" becomes 7, and "8",
                // having no dot, stays 8.
                int dot = version.indexOf('.');
                int systemVersion = Integer.parseInt(dot > 0 ? version.substring(0, dot) : version);
                for (ApplicationInfo info : installedApplications) {
                    // if the task was canceled, we break the loop
                    if (isCancelled()) break;

                    // Version 8 and above: one synchronous query per package, so items are added
                    // in package order on this worker thread.
                    if (systemVersion >= 8) {
                        // check again if the task was canceled
                        if (isCancelled()) break;
                            //Android8.0以上获取应用引用缓存大小
                            for (CacheListItem item: getAllProgrammeInfoUtil.getCacheListItem(info.packageName, context)){
                                // Because context is declared as Context, overload resolution
                                // picks the Context version of getCacheListItem; every item it
                                // returns already has a cache above zero.
                                apps.add(item);
                                // publishProgress posts the item to onProgressUpdate on the main
                                // thread; on this path only the worker thread touches apps and
                                // mCacheSize.
                                publishProgress(item);
                                mCacheSize += item.getCacheSize();
                            }

                    } else {
                        // check again if the task was canceled
                        if (isCancelled()) break;

                        //Android7.1以下获取应用引用缓存大小
                        mGetPackageSizeInfoMethod.invoke(context.getPackageManager(), info.packageName, new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                // Callbacks arrive on binder threads, possibly several at once, so
                                // the list, progress and total updates are made under the apps
                                // lock.
                                synchronized (apps) {
                                    if (succeeded) {
                                        // only add to application list if the cache size is larger than 0
                                        if (pStats.cacheSize > 0) {
                                            try {
                                                // Label and icon are resolved again from the package
                                                // name; if the package has gone since the stats
                                                // call, the item is skipped, but the latch below is
                                                // still counted down.
                                                CacheListItem item = new CacheListItem(pStats.packageName,
                                                        context.getPackageManager().getApplicationLabel(
                                                                context.getPackageManager().getApplicationInfo(
                                                                        pStats.packageName, PackageManager.GET_META_DATA)).toString(),
                                                        context.getPackageManager().getApplicationIcon(pStats.packageName),
                                                        pStats.cacheSize);

                                                apps.add(item);

                                                publishProgress(item);

                                                mCacheSize += pStats.cacheSize;
                                            } catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // count down the latch for this package
                                synchronized (countDownLatch) {
                                    // Counted down for every callback, whether it succeeded or
                                    // not, so the wait ends only once each installed package has
                                    // answered.
                                    countDownLatch.countDown();
                                }
                            }
                        });
                    }
                }

                // wait for all package stats to return when android's version is below 8.
                if (systemVersion < 8) {
                    // Blocks this worker until every callback has arrived; an interrupt ends the
                    // wait through the catch below.
                    countDownLatch.await();
                }

            } catch (InvocationTargetException | InterruptedException | IllegalAccessException e) {
                // A reflection failure or an interrupt ends the scan with whatever items were
                // gathered up to that point.
                e.printStackTrace();
            }
            itemCount = apps.size();
            // Returns a copy, so the list handed to onPostExecute is a separate object from apps.
            return new ArrayList<>(apps);
        }

        @Override
        protected void onProgressUpdate(CacheListItem... values) {
            if (mOnActionListener != null) {
                // publishProgress is always called with exactly one item, so only the first
                // element is read.
                mOnActionListener.onScanProgressUpdated(context, values[0]);
            }
        }

        @Override
        protected void onPostExecute(List<CacheListItem> apps) {
            // Not reached for a cancelled task; AsyncTask then calls onCancelled, which does
            // nothing here, so the listener hears no completion.
            if (mOnActionListener != null) {
                mOnActionListener.onScanCompleted(context, apps);
            }
        }

        @Override
        protected void onCancelled() {
        }

    }
}

/*
 * Bound service that lists running app processes and kills the background ones, reporting each
 * phase to one OnProcessActionListener. scanRunProcess runs TaskScan, which builds an
 * AppProcessInfo per process with label, icon, system flag and memory. It publishes progress as it
 * goes and stores the list in mProcesses on the main thread. cleanAllProcess hands a copy of that
 * list to TaskClean. TaskClean kills each package that is neither a system app nor this app and
 * adds up the memory measured during the scan. Before any scan finishes, mProcesses is empty and a
 * clean reports 0.
 */
package com.sydero.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Debug;
import android.os.IBinder;

import com.sydero.bean.AppProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that lists the running app processes and kills the background ones.
 */
public class CoreService extends Service {

    /**
     * All callbacks arrive on the main thread, from the AsyncTask pre-execute, progress and
     * post-execute steps.
     */
    public interface OnProcessActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<AppProcessInfo> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    public static class ProcessServiceBinder extends Binder {
        private final CoreService mService;

        ProcessServiceBinder(CoreService service) {
            mService = service;
        }

        public CoreService getService() {
            return mService;
        }
    }

    /**
     * One binder per service. Its getService hands the client this instance.
     */
    private final ProcessServiceBinder mBinder = new ProcessServiceBinder(this);
    private OnProcessActionListener mOnActionListener;
    /** What the last scan found; cleanAllProcess kills these. */
    private List<AppProcessInfo> mProcesses = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnProcessActionListener listener) {
        mOnActionListener = listener;
    }

    public void scanRunProcess() {
        new TaskScan().execute();
    }

    /**
     * Kills the background processes of the last scan, except this app's and the system's, and
     * reports the memory they held.
     */
    public void cleanAllProcess() {
        // The list is copied, so a scan finishing during the clean cannot replace or alter the
        // list being walked.
        new TaskClean(new ArrayList<>(mProcesses)).execute();
    }

    private class TaskScan extends AsyncTask<Void, Integer, List<AppProcessInfo>> {

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(CoreService.this);
            }
        }

        @Override
        protected List<AppProcessInfo> doInBackground(Void... params) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            PackageManager pm = getPackageManager();
            List<AppProcessInfo> list = new ArrayList<>();
            // Can be null, and then the scan completes with an empty list.
            List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
            if (running == null) {
                return list;
            }
            for (int i = 0; i < running.size(); i++) {
                ActivityManager.RunningAppProcessInfo process = running.get(i);
                AppProcessInfo info = new AppProcessInfo();
                info.processName = process.processName;
                try {
                    // The process name is reduced to its package first, so a name like
                    // com.example:remote finds the app com.example.
                    ApplicationInfo appInfo = pm.getApplicationInfo(packageOf(process.processName), 0);
                    info.name = appInfo.loadLabel(pm).toString();
                    info.icon = appInfo.loadIcon(pm);
                    info.isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be found keeps the process name and the default icon.
                    // isSystem stays false, so TaskClean treats the process as killable.
                    info.name = process.processName;
                    info.icon = pm.getDefaultActivityIcon();
                }
                info.appName = info.name;
                // One pid is passed, so the array holds at most one entry.
                Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                // If no memory data comes back, memeSize stays 0. The 1024L keeps the KB-to-bytes
                // product in a long: 3000000 KB gives 3072000000 bytes, above the int limit.
                if (memory != null && memory.length > 0) {
                    // Total PSS is in KB.
                    info.memeSize = memory[0].getTotalPss() * 1024L;
                }
                list.add(info);
                // Reports progress as (done, total). With 3 processes the listener sees 1/3, 2/3,
                // then 3/3.
                publishProgress(i + 1, running.size());
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mOnActionListener != null) {
                // values[0] is the number of processes done and values[1] is the total.
                mOnActionListener.onScanProgressUpdated(CoreService.this, values[0], values[1]);
            }
        }

        @Override
        protected void onPostExecute(List<AppProcessInfo> apps) {
            // Assigned on the main thread. The listener receives the same list object that
            // mProcesses now holds.
            mProcesses = apps;
            if (mOnActionListener != null) {
                mOnActionListener.onScanCompleted(CoreService.this, apps);
            }
        }
    }

    private class TaskClean extends AsyncTask<Void, Void, Long> {

        private final List<AppProcessInfo> mTargets;

        TaskClean(List<AppProcessInfo> targets) {
            mTargets = targets;
        }

        @Override
        protected void onPreExecute() {
            if (mOnActionListener != null) {
                mOnActionListener.onCleanStarted(CoreService.this);
            }
        }

        @Override
        protected Long doInBackground(Void... params) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            long freed = 0;
            // Processes of one package are separate entries, so each calls killBackgroundProcesses
            // and each adds its own memory to the total.
            for (AppProcessInfo info : mTargets) {
                String packageName = packageOf(info.processName);
                // This app is skipped by package, so all of its processes survive, including ones
                // named with a colon.
                if (info.isSystem || packageName.equals(getPackageName())) {
                    continue;
                }
                am.killBackgroundProcesses(packageName);
                // The freed figure is the memory measured at scan time for the killed entries, not
                // a new reading taken after the kill.
                freed += info.memeSize;
            }
            return freed;
        }

        @Override
        protected void onPostExecute(Long freed) {
            if (mOnActionListener != null) {
                mOnActionListener.onCleanCompleted(CoreService.this, freed);
            }
        }
    }

    /** "com.example:remote" runs in package "com.example". */
    private static String packageOf(String processName) {
        int colon = processName.indexOf(':');
        // Only a colon after the first character splits the name. A name with no colon, or one
        // that starts with ':', is returned whole.
        return colon > 0 ? processName.substring(0, colon) : processName;
    }
}

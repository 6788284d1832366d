/*
 * Fakes the device parts that the cache, clean and process screens query: a primary storage
 * volume, a storage-stats binder answered from the STATS map, the usage-access app op, installed
 * packages and a bound service. Call device before install or cache in a test, because device
 * clears STATS and registers the service that reads it. install adds a package and then its cache
 * entry. The remaining methods are UI helpers: a touch gesture, the texts an activity shows, and
 * log messages read by tag.
 */
package com.sydero;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.app.usage.IStorageStatsManager;
import android.app.usage.StorageStats;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The host parts Robolectric lacks for the cache and clean jobs, and small UI steps the tests share. */
public final class Host {
    /**
     * 1024 * 1024 = 1048576 bytes, computed in int, which it fits, and then widened to long.
     */
    static final long MB = 1024 * 1024;

    /**
     * Keyed by uid and read by StatsService; it is static, so entries outlive a test until device
     * clears them.
     */
    private static final Map<Integer, StorageStats> STATS = new HashMap<>();

    /** The system's storage-stats service behind queryStatsForUid, which ShadowStorageStatsManager does not answer. */
    public static class StatsService {
        /**
         * The signature matches IStorageStatsManager's method, so the delegating proxy routes
         * calls here. A uid with no entry gets an empty StorageStats, with every count zero.
         */
        public StorageStats queryStatsForUid(String volumeUuid, int uid, String callingPackage) {
            StorageStats stats = STATS.get(uid);
            return stats != null ? stats : new StorageStats();
        }
    }

    /** Sets the framework's clock (Robolectric's own, which starts in 1970) to the app's, the real one. */
    static long syncClock() {
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
        // The same value is returned, so a test can work out file ages relative to the clock it
        // set.
        return now;
    }

    /** The primary storage volume, the storage-stats service, and usage access granted or not. */
    static void device(boolean usageAccess) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStorageManager storage = Shadow.extract(app.getSystemService(StorageManager.class));
        storage.addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // Cleared here because the map is static and would otherwise still hold an earlier test's
        // uids.
        STATS.clear();
        // The proxy forwards each IStorageStatsManager call to the StatsService method with the
        // same signature. Registering it as the binder service lets StorageStatsManager reach it.
        ShadowServiceManager.addBinderService(Context.STORAGE_STATS_SERVICE, IStorageStatsManager.class,
                ReflectionHelpers.createDelegatingProxy(IStorageStatsManager.class, new StatsService()));
        // Both the app op and, when access is refused, the permission are set, so code that checks
        // either one sees the same answer.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), usageAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
        if (!usageAccess) {
            shadowOf(app).denyPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        }
    }

    /** Installs another app, with that many bytes of cache on the primary volume. */
    static void install(String pkg, String label, int uid, long cacheBytes) {
        // Every package installed here gets versionName "2.1", and the label comes from
        // nonLocalizedLabel, so no resources are needed.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        cache(uid, cacheBytes);
    }

    /** The storage-stats service reports that many bytes of cache for the uid (its data bytes include them). */
    static void cache(int uid, long cacheBytes) {
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cacheBytes;
        // Data bytes equal cache bytes, so all of an app's data is cache; cache(10201, 5 * MB)
        // reports 5242880 for both.
        stats.dataBytes = cacheBytes;
        STATS.put(uid, stats);
    }

    /** The service as the app's bindService reaches it: created, and handing out its own binder. */
    static void bind(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls);
        // setupService creates the service and runs onCreate. Its onBind binder is what the app's
        // ServiceConnection receives when it binds with an intent equal to this one.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.setupService(cls).onBind(intent));
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every test
     * its own external storage folder: forget the roots of an earlier test.
     */
    static void freshFileProvider() {
        // sCache is private, so it is reached by reflection; once it is cleared, the next URI
        // lookup rebuilds the roots from this test's storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** A finger down and up on the view. */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and point (5,5) in view coordinates, and the up comes 80
        // ms later; idling afterwards runs the click handlers the views posted.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the activity shows. */
    static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The messages logged under the tag. */
    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The texts of the shown TextViews under v, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // isShown is false if the view or any ancestor is hidden, so hidden texts are skipped; a
        // parent's text comes before its children's, depth first.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}

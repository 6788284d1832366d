/*
 * Reads per-package size and cache figures on Android 8 and above through StorageStatsManager, and
 * helps check and request the usage-access grant those queries need. getCacheListItem gets package
 * details from getPackageDetails and adds cache and total sizes from the first storage volume
 * through getAllAppTotalsizeO. It then keeps only packages with a cache above zero, as
 * CacheListItem objects. A missing package or an I/O failure is printed and becomes an empty list,
 * so callers see "no cache" rather than an exception.
 */
package com.sydero.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.sydero.bean.CacheListItem;
import com.sydero.bean.CacheListItemAdapter;
import com.sydero.service.CleanerService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import lib.frame.utils.DateUtil;

public class getAllProgrammeInfoUtil {

    @SuppressLint("NewApi")
    public static boolean checkUsageStates(Activity mActivity){
        boolean granted = false;
        AppOpsManager appOpsManager = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),mActivity.getPackageName());
        // MODE_DEFAULT means the app op defers to the ordinary permission, so the permission check
        // decides; any other mode counts as granted only when it is MODE_ALLOWED, e.g.
        // MODE_IGNORED gives false.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (mActivity.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED);
        } else {
            granted = (mode == AppOpsManager.MODE_ALLOWED);
        }
        return granted;
    }

    public static void openUsagePermissionSetting(Context mActivity){
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets a non-Activity context start the settings screen; CLEAR_TASK starts it in
        // a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<CacheListItemAdapter> getAllAppTotalsizeO(Context context, String packageName) throws IOException, PackageManager.NameNotFoundException {
        List<CacheListItemAdapter> mAppsList = new ArrayList<>();
        // Get our StorageStatsManager
        StorageStatsManager mStorageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        // Get our StorageManager
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        // Only the first StorageVolume is queried
        Iterator<StorageVolume> iterator = mStorageManager.getStorageVolumes().iterator();
        // Returns an empty list when no volume is reported; otherwise the list holds at most one
        // item.
        if (iterator.hasNext()) {
            // Get the UUID of the StorageVolume
            String uuidStr = iterator.next().getUuid();
            // A volume with no UUID is the primary one, which StorageStatsManager addresses as
            // UUID_DEFAULT.
            UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
            CacheListItemAdapter mAdapter = getPackageDetails(context,packageName);
            // null means the package was not found, which gives an empty list; for another app's
            // uid, queryStatsForUid needs usage access (see checkUsageStates) and throws
            // SecurityException without it, which is not caught in this class.
            if (mAdapter != null) {
                // Query stats
                StorageStats storageStats = mStorageStatsManager.queryStatsForUid(uuid, mAdapter.getUid());
                // Add item
                mAdapter.setmCacheSize(storageStats.getCacheBytes());
                // The data bytes already include the cache.
                mAdapter.setTotalSize(storageStats.getAppBytes()+storageStats.getDataBytes());
                // Cache is not added again because data bytes already hold it: 40 MB of app plus
                // 60 MB of data, 10 MB of it cache, gives a total of 100 MB and a cache of 10 MB.
                mAppsList.add(mAdapter);
            }
        }
        return mAppsList;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static CacheListItemAdapter getPackageDetails(Context context, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        try{
            // Both lookups throw NameNotFoundException for an unknown name, which is caught below,
            // so this method returns null instead of throwing despite its declaration.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,0);
            Drawable applicationIcon = applicationInfo.loadIcon(packageManager);
            String version = packageInfo.versionName;
            // Bit tests on flags mark apps in the system image and apps installed on external
            // storage.
            boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            boolean isOnSdcard = (applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
            // A package may have no version name.
            if (version != null && version.contains("-")){
                // Cuts at the first hyphen: "2.3.1-beta" becomes "2.3.1".
                version = version.substring(0,version.indexOf("-"));
            }
            // Cache and total size are not known here; getAllAppTotalsizeO sets them afterwards
            // through the setters.
            return new CacheListItemAdapter(packageName,
                    applicationInfo.loadLabel(packageManager).toString(),applicationIcon,0,applicationInfo.uid,0, DateUtil.getDay(packageInfo.lastUpdateTime),version,isSystemApp,isOnSdcard,packageInfo.lastUpdateTime);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
            return null;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<CacheListItem> getCacheListItem(String packgae,CleanerService context){
        List<CacheListItem> mAppsList = new ArrayList<>();
        try {
            for (CacheListItemAdapter adapter : getAllAppTotalsizeO(context,packgae)) {
                // Zero-cache packages are dropped, so an empty list can mean no cache, a missing
                // package or an I/O failure.
                if (adapter.getCacheSize() > 0) {
                    mAppsList.add(new CacheListItem(
                            adapter.getPackageName(),
                            adapter.getApplicationName(),
                            adapter.getApplicationIcon(),
                            adapter.getCacheSize()
                    ));
                }
            }
        }catch (IOException e){
            // An I/O error from the stats query comes before anything is added, so it yields an
            // empty list.
            e.printStackTrace();
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return mAppsList;
    }


    /**
     * 通过包名获取缓存
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static List<CacheListItem> getCacheListItem(String packgae,Context context){
        List<CacheListItem> mAppsList = new ArrayList<>();
        try {
            // This is the overload ScanUtil reaches, since its context field is declared as
            // Context.
            for (CacheListItemAdapter adapter : getAllAppTotalsizeO(context,packgae)) {
                if (adapter.getCacheSize() > 0) {
                    mAppsList.add(new CacheListItem(
                            adapter.getPackageName(),
                            adapter.getApplicationName(),
                            adapter.getApplicationIcon(),
                            adapter.getCacheSize()
                    ));
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return mAppsList;
    }
}

/*
 * Builds AppInfo rows from package manager data for two lists. getAppInfoList walks every
 * installed package. getApkInfo parses the given APK file paths without installing them. Both read
 * label, icon and version name from an ApplicationInfo, and APK rows also check through
 * isInstalled whether their package is present. Sizes are file lengths in bytes, and long2String
 * formats them for display.
 */
package com.sydero.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;

import com.sydero.bean.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads installed apps and APK files into AppInfo rows.
 */
public class AppInfoProvider {

    /**
     * Every installed package, with its label, icon, version, update time, flags and APK size.
     */
    public static CopyOnWriteArrayList<AppInfo> getAppInfoList(Context context) {
        PackageManager pm = context.getPackageManager();
        // A copy-on-write list, so a caller can iterate it while rows are removed without a
        // ConcurrentModificationException.
        CopyOnWriteArrayList<AppInfo> list = new CopyOnWriteArrayList<>();
        // Flags 0 asks for no extra package details such as activities or permissions.
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = packageInfo.applicationInfo;
            AppInfo info = new AppInfo();
            info.packageName = packageInfo.packageName;
            info.name = ai.loadLabel(pm).toString();
            info.icon = ai.loadIcon(pm);
            // versionCode receives versionName, the display string, not the numeric code.
            info.versionCode = packageInfo.versionName;
            info.appLastUpdateTime = packageInfo.lastUpdateTime;
            info.isSystem = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            info.isSdCard = (ai.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
            info.apkPath = ai.sourceDir;
            // A package without an APK on disk has no sourceDir.
            info.apkSize = ai.sourceDir == null ? 0 : new File(ai.sourceDir).length();
            list.add(info);
        }
        return list;
    }

    /**
     * One row per APK file, marked isInstall when its package is installed. A file that does not
     * parse is kept under its file name, so it can still be deleted.
     */
    public static List<AppInfo> getApkInfo(Context context, List<String> apkPaths) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> list = new ArrayList<>();
        for (String path : apkPaths) {
            File file = new File(path);
            AppInfo info = new AppInfo();
            info.apkPath = path;
            // File.length gives 0 for a missing path, so such a file still gets a row.
            info.apkSize = file.length();
            // Null when the archive cannot be parsed. That case falls through to the file-name
            // branch.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                ApplicationInfo ai = packageInfo.applicationInfo;
                // Label and icon are loaded from the archive itself.
                ai.sourceDir = path;
                ai.publicSourceDir = path;
                info.packageName = packageInfo.packageName;
                info.name = ai.loadLabel(pm).toString();
                info.icon = ai.loadIcon(pm);
                info.versionCode = packageInfo.versionName;
                // Installed means a package with the same name exists on the device. The versions
                // are not compared.
                info.isInstall = isInstalled(pm, packageInfo.packageName);
            } else {
                // An unparsed file keeps packageName, icon and version null, and isInstall false.
                info.name = file.getName();
            }
            list.add(info);
        }
        return list;
    }

    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            // Any answer means installed. Only NameNotFoundException means the package is absent.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A byte count as text, e.g. "1.5 MB". */
    public static String long2String(Context context, long size) {
        // Units and the decimal mark follow the platform formatter and the context's locale.
        return Formatter.formatFileSize(context, size);
    }
}

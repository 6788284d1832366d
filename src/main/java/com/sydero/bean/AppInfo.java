/*
 * Mutable row shared by the installed-app and APK-file lists. The fields are public and written
 * directly by AppInfoProvider. Each kind of row fills a different subset: an APK file that does
 * not parse gets only path, size and name. checked is the only private field.
 */
package com.sydero.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app or an APK file found on storage. Filled by AppInfoProvider; the lists read the
 * public fields directly.
 */
public class AppInfo {

    public String packageName;
    public String name;
    public Drawable icon;
    /** The version name, shown as text. */
    public String versionCode;
    /**
     * Milliseconds since the epoch, from PackageInfo.lastUpdateTime. It stays 0 for APK-file rows.
     */
    public long appLastUpdateTime;
    public boolean isSystem;
    public boolean isSdCard;
    /** Size in bytes. */
    public long apkSize;
    public String apkPath;
    /** For an APK file: whether its package is installed. */
    public boolean isInstall;
    /**
     * Selection state of the row. It changes only through setChecked.
     */
    private boolean checked;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public long getAppLastUpdateTime() {
        return appLastUpdateTime;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public String getApkPath() {
        return apkPath;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

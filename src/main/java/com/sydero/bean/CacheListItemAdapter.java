/*
 * Mutable per-application record carrying cache size, total size, package and display name, icon,
 * uid, version, system and SD-card flags, and an update time held both as a string and as a long.
 * The constructor fills every field at once and each field can later be read or replaced through
 * its accessors, with no checks on any value.
 */
package com.sydero.bean;

import android.graphics.drawable.Drawable;

public class CacheListItemAdapter{
    private long mCacheSize;
    private String mPackageName;
    private String mApplicationName;
    private Drawable mIcon;
    private int uid;
    private long totalSize;
    private String updatetime;
    private String version;
    private boolean isSystem;
    private boolean isSdcard;

    public long getLongupdatetime() {
        return longupdatetime;
    }

    public void setLongupdatetime(long longupdatetime) {
        this.longupdatetime = longupdatetime;
    }

    /**
     * Numeric form of the update time, set on its own through the constructor or setter; nothing
     * here keeps it consistent with the string updatetime.
     */
    private long longupdatetime;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * The argument order differs from the field order: cache size comes fourth, after the icon,
     * and the numeric update time comes last. Arguments are stored as given, with no null or range
     * checks.
     */
    public CacheListItemAdapter(String packageName, String applicationName, Drawable icon, long CacheSize
    , int _uid,long _totalSize,String _updateTime,String _version,boolean _isSystem,boolean _isSdcard,
                                long _longUpdataTime) {
        mCacheSize = CacheSize;
        mPackageName = packageName;
        mApplicationName = applicationName;
        mIcon = icon;
        totalSize = _totalSize;
        version=_version;
        updatetime=_updateTime;
        isSystem=_isSystem;
        isSdcard=_isSdcard;
        uid = _uid;
        longupdatetime=_longUpdataTime;
    }



    public Drawable getApplicationIcon() {
        return (mIcon);
    }

    public String getApplicationName() {
        return (mApplicationName);
    }

    public long getCacheSize() {
        return (mCacheSize);
    }

    public String getPackageName() {
        return (mPackageName);
    }

    public int getUid() {
        return uid;
    }

    /**
     * Setter names keep the field prefix while the matching getters do not, so getCacheSize pairs
     * with setmCacheSize.
     */
    public void setmCacheSize(long mCacheSize) {
        this.mCacheSize = mCacheSize;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setmApplicationName(String mApplicationName) {
        this.mApplicationName = mApplicationName;
    }

    public void setmIcon(Drawable mIcon) {
        this.mIcon = mIcon;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Boolean accessors follow the is/set pattern, so isSystem and setSystem read and write the
     * same field.
     */
    public boolean isSystem() {
        return isSystem;
    }

    public void setSystem(boolean system) {
        isSystem = system;
    }

    public boolean isSdcard() {
        return isSdcard;
    }

    public void setSdcard(boolean sdcard) {
        isSdcard = sdcard;
    }
}

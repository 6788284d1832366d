/*
 * Immutable value: every field is set in the constructor and only read afterwards. CleanerService
 * adds up getCacheSize over these items.
 */
package com.sydero.bean;

import android.graphics.drawable.Drawable;

/**
 * One app's cache found by a scan: package, label, icon and cache size in bytes.
 */
public class CacheListItem {

    private String mPackageName;
    private String mApplicationName;
    private Drawable mIcon;
    private long mCacheSize;

    public CacheListItem(String packageName, String applicationName, Drawable icon, long cacheSize) {
        mPackageName = packageName;
        mApplicationName = applicationName;
        mIcon = icon;
        mCacheSize = cacheSize;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public Drawable getApplicationIcon() {
        return mIcon;
    }

    public long getCacheSize() {
        return mCacheSize;
    }
}

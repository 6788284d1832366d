/*
 * Reads free and total bytes through StatFs for external storage and for the data partition, and
 * formats byte counts in 1024-based units. Both readers share getInfo. Only external storage can
 * be absent, and then getSdCardInfo returns null, so callers must check for it.
 */
package com.sydero.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Storage figures and byte-count formatting.
 */
public class StorageUtil {

    /** Free and total bytes of one storage area. */
    public static class SDCardInfo {
        public long free;
        public long total;
    }

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /** A byte count as text: "512 B", "1.5 KB", "20.3 MB", "1.5 GB". */
    public static String convertStorage(long size) {
        // The largest unit is tested first: 1536 bytes gives "1.5 KB", while 1023 bytes stays
        // "1023 B".
        if (size >= GB) {
            // Float division with one decimal, so 1610612736 bytes gives "1.5 GB".
            return String.format(Locale.getDefault(), "%.1f GB", (float) size / GB);
        } else if (size >= MB) {
            return String.format(Locale.getDefault(), "%.1f MB", (float) size / MB);
        } else if (size >= KB) {
            return String.format(Locale.getDefault(), "%.1f KB", (float) size / KB);
        }
        return String.format(Locale.getDefault(), "%d B", size);
    }

    /** External storage, or null when it is not mounted. */
    public static SDCardInfo getSdCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return getInfo(Environment.getExternalStorageDirectory());
    }

    /** The data partition. */
    public static SDCardInfo getSystemSpaceInfo() {
        return getInfo(Environment.getDataDirectory());
    }

    private static SDCardInfo getInfo(File dir) {
        StatFs statFs = new StatFs(dir.getPath());
        SDCardInfo info = new SDCardInfo();
        // Bytes available to apps, which can be fewer than the raw free bytes.
        info.free = statFs.getAvailableBytes();
        info.total = statFs.getTotalBytes();
        return info;
    }
}

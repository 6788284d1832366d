/*
 * Static helpers for memory and number formatting. Available memory comes from ActivityManager,
 * total memory from the kernel's /proc/meminfo, and doubleToString gives two-decimal text.
 */
package com.sydero.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Memory figures and number formatting.
 */
public class AppUtil {

    /** Available memory in bytes. */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the object passed in, and availMem is read from it afterwards.
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /** Total memory in bytes, from the MemTotal line of /proc/meminfo; 0 if it cannot be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // e.g. "MemTotal:        3867560 kB"
                if (line.startsWith("MemTotal:")) {
                    // \D+ removes every non-digit. The example line gives 3867560, and times 1024
                    // that is 3960381440 bytes.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached when the file has no MemTotal line.
        return 0;
    }

    /** Two decimals, e.g. 3.14159 gives "3.14". */
    public static String doubleToString(double value) {
        // The default locale sets the decimal mark, so a German locale gives "3,14".
        return String.format(Locale.getDefault(), "%.2f", value);
    }
}

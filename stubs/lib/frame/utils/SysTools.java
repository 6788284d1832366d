// Stand-in for the missing lib.frame framework: version and size helpers.
package lib.frame.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

public class SysTools {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    /** Size in B/KB/MB/GB (steps of 1024) with two decimals, e.g. 1536 gives "1.50KB". */
    public static String getSuitableSize(long size) {
        return getSuitableSize(size, 2);
    }

    public static String getSuitableSize(long size, int digits) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + digits + "f%s", value, UNITS[unit]);
    }
}

// Stand-in for the missing lib.frame framework: system information.
package lib.frame.utils;

import android.os.Build;

public class SystemTool {

    /** The Android release, e.g. "8.1.0". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}

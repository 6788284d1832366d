// Stand-in for the missing lib.frame framework: date texts.
package lib.frame.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** The day of a time in milliseconds, as "yyyy-MM-dd". */
    public static String getDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getMillon(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}

// Stand-in for the missing lib.frame framework: key/value storage in SharedPreferences.
package lib.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {

    private final SharedPreferences mSp;

    private SpHelper(Context context) {
        mSp = context.getSharedPreferences("lib_frame_sp", Context.MODE_PRIVATE);
    }

    /** A helper over the app's one preferences file (cheap: the platform caches the file). */
    public static SpHelper getInstance(Context context) {
        return new SpHelper(context);
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public void setString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return mSp.getLong(key, def);
    }

    public void setLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}

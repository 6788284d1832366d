// Stand-in for the missing lib.frame framework: the base Application.
package lib.frame.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import lib.frame.bean.UserBaseInfo;
import lib.frame.module.http.HttpHelper;

import okhttp3.Headers;

public abstract class AppBase extends Application {

    /** True when the app is debuggable; set in onCreate. */
    public static boolean DEBUG;
    public static String TAG;

    public boolean isActivityStart;

    /** Default headers sent with every framework HTTP post. */
    public Headers.Builder defBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        TAG = getClass().getSimpleName();
        creatNewHeadBuilder();
    }

    protected void creatNewHeadBuilder() {
        defBuilder = new Headers.Builder();
    }

    /** This app's own package info, or null if the package manager cannot find it. */
    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public abstract UserBaseInfo getUserInfo();

    public abstract void setUserInfo(UserBaseInfo userBaseInfo);

    public abstract void logout();

    public abstract boolean isLogin();

    public abstract HttpHelper createHttpHelper(Context context);

    public abstract UserBaseInfo createUserinfo();
}

/*
 * Application setup and user session: on startup it loads the analytics channel, starts crash
 * reporting outside debug builds, opens the database and loads the stored user. The current user
 * is kept in mUserInfo. setUserInfo and the logout methods replace it on the calling thread. SDK
 * identity updates and database writes are queued on RxJava's single scheduler, so they run one at
 * a time in call order. Other helpers open web URLs, build H5 query strings and supply the base
 * class with this app's HTTP helper, user type and an extra request header.
 */
package com.sydero.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.sydero.bean.UserInfo;
import com.sydero.db.LogicDB;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import lib.frame.base.AppBase;
import lib.frame.bean.UserBaseInfo;
import lib.frame.module.http.HttpHelper;
import lib.frame.utils.SpHelper;

public class App extends AppBase {

    private UserInfo mUserInfo;

    @Override
    public void onCreate() {
        // initUmeng must come before getUserInfo, because a stored user triggers setUserInfo,
        // which signs the profile in through MobclickAgent. initDao must also come first, because
        // getUserInfo reads from LogicDB.
        super.onCreate();
        initUmeng();
        initBugly();
        initDao();
        getUserInfo();
    }

    @Override
    public UserBaseInfo getUserInfo() {
        // Loaded lazily, once. After this method has run, mUserInfo is never null, so the logout
        // null guards only matter before the first call.
        if (mUserInfo == null) {
            List<UserInfo> users = LogicDB.getBox(UserInfo.class).getAll();
            if (users.size() > 0) {
                mUserInfo = users.get(users.size() - 1);
                // With several stored users, the last one is kept, the table is cleared and its
                // uid is reset to 0. The setUserInfo call below then writes it back as the only
                // row; with three stored rows, only the third survives.
                if (users.size() > 1) {
                    LogicDB.getBox(UserInfo.class).removeAll();
                    mUserInfo.setUid(0);
                }
                setUserInfo(mUserInfo);
            } else {
                // An empty user when nothing is stored; it is not written to the database.
                mUserInfo = new UserInfo();
            }
        }
        return mUserInfo;
    }

    @Override
    public void setUserInfo(UserBaseInfo userBaseInfo) {
        // Null or any other UserBaseInfo type is treated as a logout.
        if (userBaseInfo != null && userBaseInfo instanceof UserInfo) {
            mUserInfo = (UserInfo) userBaseInfo;
            // The SDK ids and the database write run on the single background thread, after any
            // logout queued before. The call returns before they finish.
            Flowable.create(emitter -> {
                // The lambda reads the mUserInfo field when it runs, not when it was queued, so a
                // reassignment in between changes which user is stored and reported.
                CrashReport.setUserId(String.valueOf(mUserInfo.getUid()));
                MobclickAgent.onProfileSignIn(String.valueOf(mUserInfo.getUid()));
                LogicDB.getBox(UserInfo.class).put(mUserInfo);
                emitter.onNext(mUserInfo);
            }, BackpressureStrategy.BUFFER)
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        } else {
            doLogout();
        }
    }

    /**
     * mUserInfo is replaced when this is called; the stored user is cleared later, on the single
     * background thread, in order with the logins.
     */
    private Flowable<UserBaseInfo> getLogoutObservable() {
        // Replaced at once, before the queued clean-up runs, so isLogin reflects the new empty
        // user straight away.
        mUserInfo = new UserInfo();
        return Flowable.create(emitter -> {
            LogicDB.getBox(UserInfo.class).removeAll();
            MobclickAgent.onProfileSignOff();
            CrashReport.setUserId("");
            emitter.onNext(mUserInfo);
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Differs from doLogout only in delivering the result to an empty consumer on the main thread.
     */
    @Override
    public void logout() {
        if (mUserInfo != null) {
            getLogoutObservable()
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userBaseInfo -> {

                    });
        }
    }

    public void doLogout() {
        if (mUserInfo != null) {
            getLogoutObservable()
                    .subscribeOn(Schedulers.single())
                    .subscribe();
        }
    }

    private void initDao() {
        LogicDB.init(this);
    }

    private void initUmeng() {
        // The channel is read from the APK only once and then cached in preferences under
        // "channel"; later launches use the cached value.
        IdConfig.CHANNEL = SpHelper.getInstance(this).getString("channel", "");
        if (TextUtils.isEmpty(IdConfig.CHANNEL)) {
            IdConfig.CHANNEL = getChannelFromApk(this);
            SpHelper.getInstance(this).setString("channel", IdConfig.CHANNEL);
        }
        // Overwrites the default channel in Constans before the analytics SDK is configured with
        // it.
        Constans.UM_CHANNEL = IdConfig.CHANNEL;
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, Constans.UM_ID, Constans.UM_CHANNEL));
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initBugly() {
        // Crash reporting starts only in non-debug builds.
        if (!DEBUG) {//线上环境
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
            CrashReport.initCrashReport(this, Constans.BUGLY_ID, DEBUG, userStrategy);
        }
    }

    private void startService() {
        Intent i = new Intent();
        i.setClass(this, BaseService.class);
        // From API 26 a service started from the background must go through
        // startForegroundService; BaseService.onCreate then calls startForeground as that
        // requires.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            this.startForegroundService(i);
        } else {
            this.startService(i);
        }
    }

    public void goToWebViewer(String url) {
        // Only strings beginning with "http" or "www" are opened; anything else, and an empty
        // string, returns silently.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("www"))) {
            return;
        }
        Uri uri = Uri.parse(url.startsWith("www") ? "http://" + url : url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    private static String getChannelFromApk(Context context) {
        // The second argument is the fallback that Walle returns when the APK carries no channel.
        return WalleChannelReader.getChannel(context.getApplicationContext(), "Get Android Stuff");
    }

    public String getH5Url(String url, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The caller's map is changed: versionName is added to it.
        params.put("versionName",getPackageInfo().versionName);
        StringBuilder sb = new StringBuilder();
        // Every pair is prefixed with "&" and appended unencoded, so {a=1} gives
        // url?&a=1&versionName=…, in HashMap iteration order.
        for (String key : params.keySet()) {
            sb.append("&");
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
        }
        url += "?" + sb.toString();
        return url;
    }

    @Override
    public boolean isLogin() {
        return mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getToken());
    }

    @Override
    public HttpHelper createHttpHelper(Context mContext) {
        // Fully qualified because the imported HttpHelper is the framework's base type.
        return new com.sydero.http.HttpHelper(mContext);
    }

    @Override
    public UserBaseInfo createUserinfo() {
        return new UserInfo();
    }

    @Override
    protected void creatNewHeadBuilder() {
        super.creatNewHeadBuilder();
        defBuilder.add("accept","*/*");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before code in the secondary dex files
        // is loaded.
        MultiDex.install(this);
    }
}

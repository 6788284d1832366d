/*
 * Package-level configuration read by App when it sets up crash reporting and analytics.
 */
package com.sydero.base;

public class Constans {
    static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Not final, because App.initUmeng replaces it with the channel from preferences or the APK.
     */
    static String UM_CHANNEL = "Cleaner";
    static final String UM_ID = "YOUR_UMENG_APP_KEY";

    static final String QQ_ID = "YOUR_QQ_APP_ID";
    static final String QQ_SCRET = "YOUR_QQ_APP_SECRET";

    public static final String WX_ID = "YOUR_WECHAT_APP_ID";
    static final String WX_SCRET = "YOUR_WECHAT_APP_SECRET";

    static final String TXIM_ACCOUT_TYPE = "YOUR_TXIM_ACCOUNT_TYPE";
    static final int TXIM_APPID = 0;
}

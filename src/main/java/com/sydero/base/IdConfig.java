/*
 * Shared identifiers on top of IdConfigBase: event codes, intent extra tags and preference keys,
 * which callers match on by value.
 */
package com.sydero.base;

import lib.frame.base.IdConfigBase;

public class IdConfig extends IdConfigBase{

    /**
     * The event codes are all different from each other, so a receiver can tell events apart by
     * code alone.
     */
    public static final int EVENT_UPDATE_USERINFO = 1001;
    public static final int EVENT_UPDATE_CHARGE = 1005;
    public static final int EVENT_UPDATE_ALBUM = 1006;
    public static final int EVENT_UPDATE_VERIFY = 1007;
    public static final int EVENT_UPDATE_IM_LOGIN = 1008;
    public static final int EVENT_CALL_STATE_IDLE = 1102;
    public static final int EVENT_CALL_STATE_OFFHOOK = 1103;
    public static final int EVENT_CALL_STATE_RINGING = 1104;
    public static final int EVENT_APP_DETAIL = 11000;
    public static final int EVENT_POST_COMMENT = 11001;

    public static final String INTENT_GET_ADDRESS = "INTENT_GET_ADDRESS";
    public static final String INTENT_TAG_LIVE = "INTENT_TAG_LIVE";
    public static final String INTENT_TAG_RECORD = "INTENT_TAG_RECORD";

    public static final String NOTICE_TAG = "NOTICE_TAG";

    /**
     * These are the keys under which values are stored in preferences; changing one stops the app
     * from reading values saved under the old key.
     */
    public static final String SP_LAST_LOCATION_LAT = "SP1";
    public static final String SP_LAST_LOCATION_LON = "SP2";
    public static final String SP_VERSON_CODE = "SP0";
    public static final String SP_IS_NEWS = "isNew";
    public static final String isLogin = "ISLOGIN";

    /**
     * Not final, so code elsewhere in the app can reassign it, unlike the constants above.
     */
    public static String allUnIstall = "ALLUNINSTALL";
}

/*
 * Static helpers that each build a new HashMap of string form fields and hand it to
 * HttpHelper.post with the caller's task id and one URL from Urls. Calls that pass a TypeToken
 * describe the expected HttpResult payload type; the others pass null or use the overload without
 * one. Every call passes -1 and false unchanged, and their meaning lies in HttpHelper.
 */
package com.sydero.logic;

import com.google.gson.reflect.TypeToken;
import com.sydero.base.Urls;
import com.sydero.bean.LoginUserInfo;
import com.sydero.bean.SowingInfo;
import com.sydero.bean.VersionInfo;
import com.sydero.http.HttpResult;

import java.util.HashMap;
import java.util.Map;

import lib.frame.module.http.HttpHelper;

/**
 * 请求服务器
 */
public class LogicRequest {

    /**
     * 登录/绑定请求
     */
    public static void myLogin(int requestTaskId, String mail, String password, HttpHelper httpHelper) {
        // Mail and password go out as plain map values under the keys mail and password; nothing
        // here validates or encodes them.
        Map<String, String> params = new HashMap<>();
        params.put("mail", mail);
        params.put("password", password);
        // The anonymous TypeToken subclass keeps the full generic type HttpResult<LoginUserInfo>
        // at runtime, which an erased Class object could not.
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_BINDINDG(), params, -1, false, new TypeToken<HttpResult<LoginUserInfo>>() {
        });
    }

    /**
     * 检查更新
     */
    public static void checkVersion(int requestTaskId, HttpHelper httpHelper) {
        // The map stays empty, so the request carries no form fields.
        Map<String, String> params = new HashMap<>();
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_CHECKVERSION(), params, -1, false, new TypeToken<HttpResult<VersionInfo>>() {
        });
    }

    /**
     * 登录/注册请求
     */
    public static void myRegist(int requestTaskId, String mail, String password, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        params.put("mail", mail);
        params.put("password", password);
        // Uses the five-argument post overload, so no response type is supplied here.
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_LOGIN_REGIST(), params, -1, false);
    }

    /**
     * 修改密码
     */
    public static void myAlter(int requestTaskId, String password, String repeatPassword, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("repeatPassword", repeatPassword);
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_ALTER(), params, -1, false);
    }

    /**
     * 忘記密码
     */
    public static void myForget(int requestTaskId, String mail, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        params.put("mail", mail);
        // An explicit null is passed where other calls give a TypeToken.
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_FORGET(), params, -1, false, null);
    }

    /**
     * 重置密码
     */
    public static void myReplacepass(int requestTaskId, String mail, String code, String password, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        params.put("mail", mail);
        params.put("code", code);
        params.put("password", password);
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_REPLACEPASS(), params, -1, false, null);
    }

    /**
     * 分享
     */
    public static void myShare(int requestTaskId, String token, String key, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("key", key);
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_SHARE(), params, -1, false, null);
    }

    /********************************** 其他页面请求 **********************************/

    /**
     * 轮播广告
     */
    public static void mySowing(int requestTaskId, String key, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        // The key argument is sent under the field name mail.
        params.put("mail", key);
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_SOWING(), params, -1, false, new TypeToken<HttpResult<SowingInfo>>() {
        });
    }

    /**
     * 点击广告
     */
    public static void mySowingClick(int requestTaskId, String id, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_SOWING_CLICK(), params, -1, false, null);
    }

    /**
     * 个人信息
     */
    public static void myIndex(int requestTaskId, String token, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // The token alone identifies the request; the reply is read as HttpResult<LoginUserInfo>,
        // the same type as the login call.
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_MY_INDEX(), params, -1, false, new TypeToken<HttpResult<LoginUserInfo>>() {
        });
    }

    /**
     * 反馈
     */
    public static void myHelp(int requestTaskId, String token, String content, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("content", content);
        // Token and free-text content are sent as given; an empty content string is not rejected
        // here.
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_MY_HELP(), params, -1, false, null);
    }

    /**
     * 扫码绑定
     */
    public static void myBinding(int requestTaskId, String key, String result, HttpHelper httpHelper) {
        Map<String, String> params = new HashMap<>();
        // The key argument travels as token and the result argument as code, posted to the same
        // Urls entry as myLogin.
        params.put("token", key);
        params.put("code", result);
        httpHelper.post(requestTaskId, Urls.Companion.getAPI_BINDINDG(), params, -1, false, new TypeToken<HttpResult<LoginUserInfo>>() {
        });
    }
}

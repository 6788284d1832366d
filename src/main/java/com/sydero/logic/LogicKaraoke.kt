/*
 * Logs only when debugging is on, and requests version information, asking the helper to parse the
 * reply as VersionInfo through the type token.
 */
package com.sydero.logic

import android.util.Log

import com.google.gson.reflect.TypeToken
import com.sydero.base.App
import com.sydero.base.Urls
import com.sydero.bean.VersionInfo

import java.util.TreeMap

import lib.frame.module.http.HttpHelper

object LogicKaraoke {
    private val TAG = LogicKaraoke::class.java.simpleName

    /**
     * Writes each message twice, under this object's tag and under App.TAG, and only when
     * App.DEBUG is set.
     */
    fun mLog(obj: Any) {
        if (App.DEBUG) {
            Log.i(TAG, "$TAG   $obj")
            Log.i(App.TAG, "$TAG    $obj")
        }
    }


    fun getVersion(reqId: Int, mHttpHelper: HttpHelper) {
        val map = TreeMap<String, String>()
        mHttpHelper.post(
            reqId,
            Urls.API_VERSION,
            map,
            null,
            false,
            object : TypeToken<VersionInfo>() {

            })
    }
}

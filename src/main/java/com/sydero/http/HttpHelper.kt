/*
 * Turns a string map into request parameters, then sends them through postRequest with the app
 * base's default builder, passing the other arguments through unchanged.
 */
package com.sydero.http

import android.content.Context
import android.text.TextUtils

import com.google.gson.reflect.TypeToken

import lib.frame.module.http.RequestParams

class HttpHelper(context: Context) : lib.frame.module.http.HttpHelper(context) {
    override fun <T> post(
        reqId: Int,
        url: String?,
        map: Map<String, String>?,
        obj: Any?,
        hint: Boolean,
        token: TypeToken<T>?
    ) {
        val params = RequestParams()
        if (map != null && !map.isEmpty()) {
            // TextUtils.isEmpty is true for null or empty strings, so those entries are dropped:
            // {a="1", b=""} sends only a.
            for (key in map.keys.filter { !TextUtils.isEmpty(map[it]) }) {
                params.add(key, map[key])
            }
        }
        postRequest(
            reqId,
            url,
            params,
            obj,
            hint,
            mAppBase.defBuilder,
            token
        )
    }
}

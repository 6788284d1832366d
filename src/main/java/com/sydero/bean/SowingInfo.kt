/*
 * Holds one sowing record and serves as its own HttpResult, always reporting success with code 0
 * and empty messages.
 */
package com.sydero.bean

import lib.frame.module.http.HttpResult

data class SowingInfo(
        val id: Int,
        val platid: Int,
        val simg: String,
        val state: Int,
        val title: String,
        val time: Int,
        val bimg: String,
        val url: String,
        val content: String,
        val download: Int) : HttpResult<SowingInfo>() {

    override fun isNeedlogin(): Boolean = false

    override fun getCode(): Int = 0

    override fun getMsg(): String = ""

    override fun getUserMsg(): String = ""

    /**
     * Returns this instance rather than a separate payload.
     */
    override fun getResults(): SowingInfo = this

    override fun isSuccess(): Boolean = true

}

/*
 * Carries a version code, log lines and a download link, and is its own HttpResult.
 */
package com.sydero.bean

import lib.frame.module.http.HttpResult

/**
 * 更新信息
 */
data class VersionInfo(
        val versionCode: Int,
        val log: MutableList<String>,
        val downloadUrl: String
) : HttpResult<VersionInfo>() {

    override fun isNeedlogin(): Boolean = false

    override fun getCode(): Int = 0

    override fun getMsg(): String = ""

    override fun getUserMsg(): String = ""

    override fun getResults(): VersionInfo = this

    /**
     * Success is fixed to true, so this object never reports a failed response.
     */
    override fun isSuccess(): Boolean = true

}

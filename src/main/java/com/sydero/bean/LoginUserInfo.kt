/*
 * Holds a user record and acts as its own HttpResult, so the parsed object can be passed on
 * without a wrapper: it always reports success with code 0, empty messages and no login needed.
 */
package com.sydero.bean

import lib.frame.module.http.HttpResult

/**
 * 登陆用户信息
 */
data class LoginUserInfo(
        val uid: Int,
        val name: String,
        val mail: String,
        val account: String,
        val password: String,
        val token: String,
        val source: String,
        val user_type: Int,
        val img: String,
        val codeid: Int,
        val createtime: Long,
        val logintime: Long,
        val addtime: Long,
        val country: String,
        val share_face: Int,
        val share_twttier: Int,
        val state: Int,
        val version: Int,
        val isget: Int) : HttpResult<LoginUserInfo>() {

    override fun isNeedlogin(): Boolean = false

    override fun getCode(): Int = 0

    override fun getMsg(): String = ""

    override fun getUserMsg(): String = ""

    /**
     * Returns this same instance, so anyone reading the results gets this object back.
     */
    override fun getResults(): LoginUserInfo = this

    override fun isSuccess(): Boolean = true

}

/*
 * Custom view base that keeps the application as mApp when it is an App and builds one
 * com.sydero.http.HttpHelper per view on first use, registering the view for its callbacks.
 */
package com.sydero.base

import android.content.Context
import android.util.AttributeSet

import lib.frame.base.BaseFrameView
import lib.frame.module.http.HttpHelper

open class BaseView : BaseFrameView {
    protected lateinit var mApp: App

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initThis() {
        super.initThis()
        val application = mContext.applicationContext
        if (application is App) {
            mApp = application
        }
    }

    override fun getHttpHelper(): HttpHelper {
        // Because of the null check, the helper and its callback are set only once, and later
        // calls return the same instance.
        if (mAsyncHttpHelper == null) {
            mAsyncHttpHelper = com.sydero.http.HttpHelper(mContext)
            mAsyncHttpHelper.setOnHttpCallBack(this)
        }
        return mAsyncHttpHelper
    }

}

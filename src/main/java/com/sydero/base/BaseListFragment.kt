/*
 * Extends the library list fragment to set mApp in initView, build a plain WgList, and create the
 * app's HttpHelper on first use with this fragment as callback.
 */
package com.sydero.base

import lib.frame.module.http.HttpHelper
import lib.frame.view.recyclerView.WgList

abstract class BaseListFragment<T> : lib.frame.base.BaseListFragment<T>() {
    protected lateinit var mApp: App

    override fun initView() {
        super.initView()
        // Until initView runs, reading mApp throws.
        mApp = mContext.applicationContext as App
    }

    override fun createList(): WgList<T> {
        return WgList(mContext)
    }

    override fun getHttpHelper(): HttpHelper {
        if (mAsyncHttpHelper == null) {
            mAsyncHttpHelper = com.sydero.http.HttpHelper(mContext)
            mAsyncHttpHelper.setOnHttpCallBack(this)
        }
        return mAsyncHttpHelper
    }
}

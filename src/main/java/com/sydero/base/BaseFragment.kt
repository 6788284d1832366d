/*
 * Fragment counterpart of the activity base. initBase stores the App and observes stored UserInfo
 * from LogicDB.getBox through UserViewModel, passing the first entry or an empty UserInfo to
 * onUserInfoChanged. getHttpHelper creates a helper on first use and wires it to this fragment.
 */
package com.sydero.base

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders

import com.sydero.bean.UserInfo
import com.sydero.db.LogicDB
import com.sydero.db.UserViewModel

import lib.frame.base.BaseFrameFragment
import lib.frame.module.http.HttpHelper

open class BaseFragment : BaseFrameFragment() {
    protected lateinit var mApp: App

    override fun initBase() {
        super.initBase()
        mApp = mContext.applicationContext as App

        val model = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // With the fragment as lifecycle owner, updates stop once it is destroyed; an empty result
        // still produces a call with a blank UserInfo.
        model.getUserLiveData(LogicDB.getBox(UserInfo::class.java)).observe(this, Observer<List<UserInfo>> { data ->
            if (data != null && data.isNotEmpty()) {
                onUserInfoChanged(data[0])
            } else {
                onUserInfoChanged(UserInfo())
            }
        })
    }

    override fun getHttpHelper(): HttpHelper {
        if (mAsyncHttpHelper == null) {
            // Uses the app's com.sydero.http.HttpHelper, which must extend the lib.frame one,
            // unlike BaseActivity.
            mAsyncHttpHelper = com.sydero.http.HttpHelper(mContext)
            mAsyncHttpHelper.setOnHttpCallBack(this)
        }
        return mAsyncHttpHelper
    }

    protected open fun onUserInfoChanged(userInfo: UserInfo) {

    }
}

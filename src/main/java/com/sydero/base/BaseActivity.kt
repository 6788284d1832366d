/*
 * Base for the app's activities. In initBase it stores the App instance, marks that an activity
 * has started, and subscribes to user data through UserViewModel so subclasses get
 * onUserInfoChanged. It also builds an HttpHelper on first use that reports back to this activity,
 * shows a permission dialog when a listed request is denied, and reports page start and end to
 * MobclickAgent unless App.DEBUG is set.
 */
package com.sydero.base

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.pm.PackageManager
import com.sydero.bean.UserInfo
import com.sydero.db.LogicDB
import com.sydero.db.UserViewModel
import com.umeng.analytics.MobclickAgent

import lib.frame.base.BaseFrameActivity
import lib.frame.module.http.HttpHelper
import lib.frame.utils.PermissionUtils

open class BaseActivity : BaseFrameActivity() {
    protected lateinit var mApp: App

    override fun initBase() {
        super.initBase()

        mApp = mContext.applicationContext as App
        mApp.isActivityStart = true

        val model = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // The observer is tied to this activity's lifecycle. A null or empty list becomes a new
        // UserInfo, so subclasses always receive a non-null value.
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
            mAsyncHttpHelper = HttpHelper(mContext)
            mAsyncHttpHelper.setOnHttpCallBack(this)
        }
        return mAsyncHttpHelper
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, so in a multi-permission request only a denial
        // of the first permission shows a dialog; codes such as 2 or 4 are ignored.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // Request codes: 0 camera, 1 record audio, 3 write storage, 5 read phone state
            when (requestCode) {
                0 -> {
                    PermissionUtils.showPermissionDialog(this, PermissionUtils.PermissionType.CAMERA)
                }
                1 -> {
                    PermissionUtils.showPermissionDialog(this, PermissionUtils.PermissionType.RECORD_AUDIO)
                }
                3 -> {
                    PermissionUtils.showPermissionDialog(this, PermissionUtils.PermissionType.WRITE_EXTERNAL_STORAGE)
                }
                5 -> {
                    PermissionUtils.showPermissionDialog(this, PermissionUtils.PermissionType.READ_PHONE_STATE)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!App.DEBUG) {
            MobclickAgent.onPageStart(TAG)
            MobclickAgent.onResume(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (!App.DEBUG) {
            MobclickAgent.onPageEnd(TAG)
            MobclickAgent.onPause(this)
        }
    }

    protected open fun onUserInfoChanged(userInfo: UserInfo) {

    }
}

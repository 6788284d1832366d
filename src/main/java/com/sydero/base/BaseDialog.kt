/*
 * Dialog base that passes its constructors through to BaseFrameDialog and, in initBase, keeps the
 * application as mApp when it is an App.
 */
package com.sydero.base

import android.content.Context
import android.content.DialogInterface

import lib.frame.base.BaseFrameDialog

open class BaseDialog : BaseFrameDialog {
    protected lateinit var mApp: App

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun initBase() {
        super.initBase()
        val application = mContext.applicationContext
        // Otherwise mApp stays uninitialized, and reading it throws
        // UninitializedPropertyAccessException.
        if (application is App) {
            mApp = application
        }
    }
}

/*
 * Generic item base over ItemBase<T> that, in initThis, keeps the application as mApp when it is
 * an App; otherwise mApp stays unset and reading it throws.
 */
package com.sydero.base

import android.content.Context
import android.util.AttributeSet

import lib.frame.view.item.ItemBase

abstract class BaseItem<T> : ItemBase<T> {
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
}

/*
 * Action bar with a back button: on top of WgActionBar's styling it puts the back icon on the left
 * and finishes the hosting activity when the click type is 1.
 */
package com.sydero.view.widget

import android.content.Context
import android.util.AttributeSet

import com.sydero.R
import com.sydero.base.BaseActivity

import lib.frame.view.widget.WgActionBarBase

class WgBackActionBar : WgActionBar {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun initThis(attrs: AttributeSet){
        super.initThis(attrs)
        setBarLeft(R.mipmap.back, null)
        setOnWgActionBarBaseListener(object : WgActionBarBase.OnWgActionBarBaseListener {
            override fun onActionBarClick(type: Int) {
                // Only type 1 closes the screen, and the cast throws if the bar's context is not a
                // BaseActivity.
                if (type == 1) {
                    (mContext as BaseActivity).finish()
                }
            }
        })
    }
}

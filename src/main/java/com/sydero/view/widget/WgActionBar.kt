/*
 * App-styled action bar. Each constructor calls initThis, which gives the title and side texts
 * white text styles. It also widens the left and right areas to new_100px at full height and
 * paints the bar in the theme colour.
 */
package com.sydero.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.sydero.R

import lib.frame.utils.UIHelper
import lib.frame.view.widget.WgActionBarBase

open class WgActionBar : WgActionBarBase {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initThis()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initThis()
    }

    constructor(context: Context) : super(context) {
        initThis()
    }

    /**
     * Uses views inherited from WgActionBarBase, so the base constructor, which runs before this
     * body, must already have set them up.
     */
    protected fun initThis() {
        vTitle.setTextAppearance(mContext, R.style.TEXT_WHITE_32PX_100A)

        vLeftText.setTextAppearance(mContext, R.style.TEXT_WHITE_26PX_100A)
        vRightText.setTextAppearance(mContext, R.style.TEXT_WHITE_26PX_100A)

        UIHelper.setView(vLeft, mContext.getResources().getDimensionPixelOffset(R.dimen.new_100px), FrameLayout.LayoutParams.MATCH_PARENT)

        UIHelper.setView(vRight, mContext.getResources().getDimensionPixelOffset(R.dimen.new_100px), FrameLayout.LayoutParams.MATCH_PARENT)

        this.setBackgroundResource(R.color.theme_color)
    }
}

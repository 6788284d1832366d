/*
 * Action bar variant with a blue title and a blue left icon. initThis, called from every
 * constructor, applies the same text styles as WgActionBar and then recolours the title. It also
 * pads and sizes the left area, makes the left icon a new_38px square and widens the right area.
 * Unlike WgActionBar, it sets no background.
 */
package com.sydero.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

import com.sydero.R

import lib.frame.utils.UIHelper
import lib.frame.view.widget.WgActionBarBase

open class WgActionBar2 : WgActionBarBase {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initThis()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initThis()
    }

    constructor(context: Context) : super(context) {
        initThis()
    }

    protected fun initThis() {
        vTitle.setTextAppearance(mContext, R.style.TEXT_WHITE_32PX_100A)
        // Comes after setTextAppearance so this colour overrides the white from the style.
        vTitle.setTextColor(Color.parseColor("#4675B4"))

        vLeftText.setTextAppearance(mContext, R.style.TEXT_WHITE_26PX_100A)
        vRightText.setTextAppearance(mContext, R.style.TEXT_WHITE_26PX_100A)

        vLeft.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.new_24px), 0, 0, 0)
        UIHelper.setView(vLeft, mContext.getResources().getDimensionPixelOffset(R.dimen.new_100px), FrameLayout.LayoutParams.MATCH_PARENT)
        UIHelper.setView(vLeftIcon, mContext.getResources().getDimensionPixelOffset(R.dimen.new_38px), mContext.getResources().getDimensionPixelOffset(R.dimen.new_38px))
        // Tints whatever image the left icon shows to the same blue as the title.
        vLeftIcon.setColorFilter(Color.parseColor("#4675B4"))

        UIHelper.setView(vRight, mContext.getResources().getDimensionPixelOffset(R.dimen.new_100px), FrameLayout.LayoutParams.MATCH_PARENT)
    }
}

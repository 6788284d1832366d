/*
 * Shows a list of BannerInfo as a paged banner. Every constructor stores the context and runs
 * initThis, which takes the App from the application context and sets centred page indicators.
 * setBannerList later swaps in a new list and rebinds it through setPages, which builds one
 * ItemBanner holder per page.
 */
package com.sydero.view.block

import android.content.Context
import android.util.AttributeSet

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.sydero.R
import com.sydero.base.App
import com.sydero.bean.BannerInfo
import com.sydero.view.item.ItemBanner

class BlockBanner : ConvenientBanner<BannerInfo> {
    private var mList: List<BannerInfo> = ArrayList()
    /**
     * Each constructor sets this before it calls initThis, so the !! there sees a non-null value.
     */
    private var mContext: Context? = null
    private lateinit var mApp: App

    constructor(context: Context) : super(context) {
        mContext = context
        initThis()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context
        initThis()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initThis()
    }

    private fun initThis() {
        mList = ArrayList()

        // The as cast throws ClassCastException if the application class is not App.
        mApp = mContext!!.applicationContext as App

        // Binds the still-empty list first, because the indicator setters chain on the banner that
        // setPages returns.
        setPages().setPageIndicator(intArrayOf(R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
    }

    fun setBannerList(list: List<BannerInfo>) {
        this.mList = list
        // Rebinds so the banner shows the new list instead of the empty one bound in initThis.
        setPages()
    }

    // Binds the current list to the banner, one ItemBanner per page
    private fun setPages(): ConvenientBanner<*> {
        return setPages(object : CBViewHolderCreator<ItemBanner> {
            override fun createHolder(): ItemBanner {
                return ItemBanner()
            }
        }, mList)
    }
}

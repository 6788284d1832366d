/*
 * Banner page holder: createView makes one centre-cropped ImageView, and UpdateUI loads the page's
 * thumb into it through LogicImgShow.
 */
package com.sydero.view.item

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bigkoo.convenientbanner.holder.Holder
import com.sydero.bean.BannerInfo

import lib.frame.logic.LogicImgShow

class ItemBanner : Holder<BannerInfo> {

    private lateinit var imageView: ImageView

    override fun createView(context: Context): View {
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    /**
     * createView has to run first, because imageView is lateinit and reading it earlier throws.
     */
    override fun UpdateUI(context: Context, position: Int, data: BannerInfo) {
        LogicImgShow.getInstance(context).showImage(data.thumb, imageView)
    }
}

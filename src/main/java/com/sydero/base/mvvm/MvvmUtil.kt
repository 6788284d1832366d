/*
 * Binding adapters that layouts use through custom attributes. "image" loads a URL into a view,
 * with separate handling for WgShapeImageView. "background" sets a background resource. "rating"
 * is a two-way attribute: the getter reads the value back, and the listener adapter tells data
 * binding when that value changes.
 */
package com.sydero.base.mvvm

import android.databinding.BindingAdapter
import android.databinding.InverseBindingAdapter
import android.databinding.InverseBindingListener
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import lib.frame.logic.LogicImgShow
import lib.frame.view.widget.WgImageRatingView
import lib.frame.view.widget.WgShapeImageView

/**
 * MVVM相关的工具类
 *
 */

object MvvmUtil {


    @JvmStatic
    @BindingAdapter("image")
    fun imageLoader(imageView: ImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            LogicImgShow.getInstance(imageView.context).showImage(url, imageView)
        } else {
            imageView.setImageResource(0)
        }
    }

    /**
     * Data binding picks this more specific overload for WgShapeImageView, which loads the image
     * through its own setUrl.
     */
    @JvmStatic
    @BindingAdapter("image")
    fun imageLoader(imageView: WgShapeImageView, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setUrl(url)
        } else {
            imageView.setImageResource(0)
        }
    }

    @JvmStatic
    @BindingAdapter("background")
    fun background(view: View,res:Int) {
        view.setBackgroundResource(res)
    }

    /**
     * Called after the ratingAttrChanged event fires, to copy the view's current rating into the
     * bound variable.
     */
    @JvmStatic
    @InverseBindingAdapter(attribute = "rating", event = "ratingAttrChanged")
    fun getRating(view: WgImageRatingView):Float {
        return view.rating
    }

    @JvmStatic
    @BindingAdapter("ratingAttrChanged")
    fun setOnRatingChangedListener(view: WgImageRatingView, ratingAttrChanged: InverseBindingListener?) {
        // A null listener removes the previous one, so the view stops reporting changes.
        if (ratingAttrChanged == null) {
            view.setOnRatingChangedListener(null)
        } else {
            view.setOnRatingChangedListener { _ -> ratingAttrChanged.onChange()  }
        }
    }
}

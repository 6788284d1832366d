/*
 * Row view for one app with cache data. Its layout comes from getLayout, and setApp fills in the
 * app's name and icon and its cache size, which StorageUtil.convertStorage formats.
 */
package com.sydero.view.item

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.sydero.R
import com.sydero.base.BaseView
import com.sydero.bean.CacheListItem
import com.sydero.utils.StorageUtil

class ItemApp: BaseView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayout(): Int {
        return R.layout.item_app
    }

    /**
     * Looks up the three child views on every call, so it relies on the layout from getLayout
     * being in place. If an id is missing, findViewById gives null and the next property access
     * throws.
     */
    fun setApp(cacheListItem: CacheListItem) {
        val itemCacheName = findViewById<TextView>(R.id.item_cache_name)
        itemCacheName.text = cacheListItem.applicationName

        val itemCacheSize = findViewById<TextView>(R.id.item_cache_size)
        itemCacheSize.text = StorageUtil.convertStorage(cacheListItem.cacheSize)

        val itemCacheIcon = findViewById<ImageView>(R.id.item_cache_icon)
        itemCacheIcon.setImageDrawable(cacheListItem.applicationIcon)
    }

}

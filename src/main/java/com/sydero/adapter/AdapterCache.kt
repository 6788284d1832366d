/*
 * Binds CacheListItem entries to RecyclerView rows, each row an ItemApp wrapped in an
 * ItemRecyclerView, and can empty the list one row at a time.
 */
package com.sydero.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.sydero.bean.CacheListItem
import com.sydero.view.item.ItemApp

import lib.frame.adapter.AdapterBaseList
import lib.frame.utils.Log
import lib.frame.view.recyclerView.ItemRecyclerView

class AdapterCache(context: Context) : AdapterBaseList<CacheListItem>(context) {
    override fun setData(view: View, position: Int) {
        // The cast holds because createView builds every row as an ItemApp.
        val app = view as ItemApp
        app.setApp(mList[position])
    }

    override fun createView(parent: ViewGroup, viewType: Int): ItemRecyclerView {
        val view = ItemApp(mContext)
        return ItemRecyclerView(view)
    }

    private fun removeItem(position: Int) {
        mList.remove(mList[position])
        Log.e("AppInfo1", "remove :" + position)
        notifyItemRemoved(position)
    }

    /**
     * Removes index 0 until the list is empty, so each item gets its own notifyItemRemoved(0)
     * instead of one data-set change; three items give three removal events, all at position 0.
     */
    fun removeData() {
        while (mList.size > 0) {
            removeItem(0)
        }
    }
}

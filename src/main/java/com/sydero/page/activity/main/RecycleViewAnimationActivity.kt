/*
 * Shows a result screen after cleaning: handleObject fills sizeStr and tip from the objects it
 * receives, and loadData gives the activity to the layout binding as its view model so the layout
 * reads both fields.
 */
package com.sydero.page.activity.main

import com.sydero.R
import com.sydero.base.mvvm.BaseMvvmActivity
import com.sydero.databinding.AListTestBinding
import com.sydero.utils.StorageUtil

class RecycleViewAnimationActivity : BaseMvvmActivity<AListTestBinding>() {

    override fun setRootView() {
        super.setRootView()
        rootViewId = R.layout.a_list_test
    }

    var sizeStr: String = ""

    var tip: String = ""


    override fun handleObject(tag: String?, vararg objects: Any?) {
        super.handleObject(tag, *objects)
        // A first object is cast to Long and formatted by StorageUtil, with the clean-finished
        // tip; with no objects the size text stays empty and the other tip is used.
        if (objects.isNotEmpty()) {
            sizeStr = StorageUtil.convertStorage(objects[0] as Long)
            tip = getString(R.string.cleanfinish)
        } else {
            sizeStr = ""
            tip = getString(R.string.cleanfinishedtip)
        }
    }

    override fun loadData() {
        super.loadData()
        mBinding.viewModel = this
    }

    override fun initView() {
    }
}

package com.sydero.base

import com.sydero.R
import com.sydero.view.widget.WgActionBar

import lib.frame.adapter.AdapterBaseList
import lib.frame.module.http.HttpHelper
import lib.frame.view.recyclerView.WgList

abstract class BaseListActivity<T> : BaseActivity() {
    private var isDefaultDivider: Boolean = false
    protected lateinit var vActionBar: WgActionBar
    protected lateinit var vList: WgList<T>

    override fun setRootView() {
        super.setRootView()
        rootViewId = R.layout.a_list
    }

    override fun initView() {
        super.initView()
        vActionBar = `$`(R.id.a_list_actionbar) as WgActionBar
        vList = `$`(R.id.a_list_list) as WgList<T>
    }

    override fun initData() {
        super.initData()
        vActionBar.setTitle(setActionTitle())
        vList.setAdapter(setAdapter())
        initList(vList)
    }

    override fun initListener() {
        vList.setLoadDataListener(object : WgList.OnLoadDataListener {
            override fun onLoadData(helper: HttpHelper, page: Int) {
                this@BaseListActivity.loadData(page, helper)
            }

        })
        vList.setHandleDataListener(setOnHandleDataListener())
    }

    protected abstract fun setActionTitle(): String

    protected abstract fun setAdapter(): AdapterBaseList<T>

    protected fun setOnHandleDataListener(): WgList.OnHandleDataListener<T>? {
        return null
    }

    protected fun initList(list: WgList<T>) {
        if (this.isDefaultDivider) {
            list.setDefaultDivider()
        }
    }

    override fun loadData() {
        super.loadData()
        vList.loadData()
    }

    protected fun isDefaultDivider(): Boolean {
        return isDefaultDivider
    }

    protected fun setDefaultDivider(defaultDivider: Boolean) {
        isDefaultDivider = defaultDivider
    }

    protected fun loadData(page: Int, httpHelper: HttpHelper) {

    }
}

package com.sydero.base.mvvm

import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry
import android.databinding.ViewDataBinding
import com.sydero.base.BaseActivity

/**
 * MVVM模式Activity基类: the content comes from DataBindingUtil, and the activity is the Observable
 * view model of its binding.
 */
open class BaseMvvmActivity<T : ViewDataBinding> : BaseActivity(), Observable {

    protected lateinit var mBinding: T
    @Transient
    private var mCallbacks: PropertyChangeRegistry? = null

    override fun setContent() {
        if (rootViewId > 0) {
            mBinding = DataBindingUtil.setContentView<T>(this, rootViewId)
        } else {
            super.setContent()
        }
    }

    @Synchronized
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        if (mCallbacks == null) {
            mCallbacks = PropertyChangeRegistry()
        }
        mCallbacks!!.add(callback)
    }

    @Synchronized
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallbacks?.remove(callback)
    }

    fun notifyChange() {
        synchronized(this) { mCallbacks }?.notifyCallbacks(this, 0, null)
    }

    fun notifyPropertyChanged(fieldId: Int) {
        synchronized(this) { mCallbacks }?.notifyCallbacks(this, fieldId, null)
    }
}

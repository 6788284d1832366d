/*
 * Base activity that sets up its layout through data binding and can itself be observed for
 * property changes. setContent uses DataBindingUtil when rootViewId is positive and stores the
 * binding in mBinding; otherwise BaseActivity sets the content and mBinding is never assigned. The
 * callback registry is created only on the first addOnPropertyChangedCallback, so the notify and
 * remove methods do nothing until a listener has been added.
 */
package com.sydero.base.mvvm

import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry
import android.databinding.ViewDataBinding
import com.sydero.BR
import com.sydero.base.BaseActivity

/**
 * MVVM模式Activity基类
 *
 */
open class BaseMvvmActivity<T : ViewDataBinding> : BaseActivity(), Observable {

    /**
     * This is assigned only in setContent when rootViewId > 0. Reading it earlier, or in an
     * activity without a layout id, throws UninitializedPropertyAccessException.
     */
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

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        // The registry is created under the activity's lock, so concurrent first adds share one
        // registry.
        synchronized(this) {
            if (mCallbacks == null) {
                mCallbacks = PropertyChangeRegistry()
            }
        }
        if (mCallbacks == null) {
            throw NullPointerException()
        } else {
            mCallbacks!!.add(callback)
        }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            if (mCallbacks == null) {
                return
            }
        }
        if (mCallbacks == null) {
            throw NullPointerException()
        } else {
            mCallbacks!!.remove(callback)
        }
    }

    fun notifyChange() {
        synchronized(this) {
            if (mCallbacks == null) {
                return
            }
        }
        if (mCallbacks == null) {
            throw NullPointerException()
        } else {
            // BR._all tells every listener that any property may have changed.
            mCallbacks!!.notifyCallbacks(this, BR._all, null)
        }
    }

    /**
     * fieldId is a BR id. Only listeners watching that property, or all properties, react to it.
     */
    fun notifyPropertyChanged(fieldId: Int) {
        synchronized(this) {
            if (mCallbacks == null) {
                return
            }
        }
        if (mCallbacks == null) {
            throw NullPointerException()
        } else {
            mCallbacks!!.notifyCallbacks(this, fieldId, null)
        }
    }
}

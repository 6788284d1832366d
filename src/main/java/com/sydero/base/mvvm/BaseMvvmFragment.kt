/*
 * A fragment base class that inflates its layout through data binding and also acts as a
 * data-binding Observable. attchView builds the binding when a layout id is set and otherwise uses
 * the parent's view. The listener registry, the locking and the notify methods behave the same as
 * in the dialog base class: the registry is created on the first add, and notifications are no-ops
 * until then.
 */
package com.sydero.base.mvvm

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry
import android.databinding.ViewDataBinding
import com.sydero.BR
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydero.base.BaseFragment

/**
 * MVVM模式Fragment基类
 *
 */
class BaseMvvmFragment<T : ViewDataBinding> : BaseFragment(), Observable {

    /**
     * Set only on the binding branch of attchView; if rootViewId is not positive it stays unset,
     * and reading it throws.
     */
    protected lateinit var mBinding: T
    @Transient
    private var mCallbacks: PropertyChangeRegistry? = null

    override fun attchView(container: ViewGroup?): View {
        var view: View
        // A rootViewId of 0 or less means there is no layout id, so the parent builds the view and
        // no binding is created.
        if (rootViewId > 0) {
            // attachToRoot is false because the returned view is added to the container by the
            // fragment system, not here.
            mBinding = DataBindingUtil.inflate<T>(LayoutInflater.from(activity as Context), rootViewId, container, false)
            view = mBinding.root
        } else {
            view = super.attchView(container)
        }
        return view
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            if (mCallbacks == null) {
                // Created under the lock so that concurrent first adds share one registry.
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
        if (mCallbacks == null)
            throw NullPointerException()
        else {
            mCallbacks!!.remove(callback)
        }
    }

    /**
     * Sends BR._all so that every bound property is re-read.
     */
    fun notifyChange() {
        synchronized(this) {
            if (mCallbacks == null) {
                return
            }
        }
        if (mCallbacks == null) {
            throw NullPointerException()
        } else {
            mCallbacks!!.notifyCallbacks(this, BR._all, null)
        }
    }

    /**
     * Notifies the listeners about a single BR field id; returns if none are registered.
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

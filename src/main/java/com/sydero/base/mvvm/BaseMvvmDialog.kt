/*
 * A dialog base class that turns its layout into a data-binding object of type T and also acts as
 * a data-binding Observable. getLayoutView wraps the parent's view in a binding and returns that
 * binding's root. Subclasses then use mBinding. Listeners are kept in a registry that is created
 * on the first add. The notify methods pass changes to that registry and do nothing while no
 * listener has been added.
 */
package com.sydero.base.mvvm

import android.content.Context
import android.content.DialogInterface
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.databinding.PropertyChangeRegistry
import android.databinding.ViewDataBinding
import com.sydero.BR
import android.view.View
import com.sydero.base.BaseDialog

/**
 * MVVM模式基类Dialog
 *
 */
class BaseMvvmDialog<T : ViewDataBinding> : BaseDialog, Observable {

    /**
     * Set only inside getLayoutView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mBinding: T
    /**
     * Keeps the listener registry out of Java serialization.
     */
    @Transient
    private var mCallbacks: PropertyChangeRegistry? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    protected override fun getLayoutView(): View {
        // The !! turns a null result from bind into a NullPointerException, so the parent's layout
        // view has to be a data-binding layout.
        mBinding = DataBindingUtil.bind<T>(super.getLayoutView())!!
        return mBinding.root
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(this) {
            // The lock stops two threads that add the first listener at the same time from each
            // creating a registry, which would lose one listener.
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
            // Removing before any add is a no-op, and it does not create a registry.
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

    /**
     * BR._all tells every listener that all bound properties changed, so they refresh everything.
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
     * fieldId is a generated BR id; with no listener yet, the call returns without doing anything.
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

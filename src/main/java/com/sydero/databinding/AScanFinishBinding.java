/*
 * Declares the a_scan_finish layout's action bar and two TextViews as public final fields,
 * alongside a ScanFinishActivity view model, and provides static inflate and bind helpers. A
 * subclass supplies the views through the constructor. The overloads without a component forward
 * to deprecated ones using DataBindingUtil's default component, and those call ViewDataBinding
 * with R.layout.a_scan_finish. setViewModel is abstract, so storing the model and any rebinding
 * belong to the subclass.
 */
package com.sydero.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.page.activity.main.ScanFinishActivity;
import com.sydero.view.widget.WgBackActionBar;

public abstract class AScanFinishBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected ScanFinishActivity mViewModel;
    @NonNull
    public final WgBackActionBar aScanFinishActionbar;
    @NonNull
    public final TextView aScanfinishCachesize;
    @NonNull
    public final TextView aScanfinishTip;

    /**
     * The three views must arrive in this order; the subclass takes them from its slot array, and
     * a mismatch puts a view in the wrong field.
     */
    protected AScanFinishBinding(Object _bindingComponent, View _root, int _localFieldCount, WgBackActionBar aScanFinishActionbar, TextView aScanfinishCachesize, TextView aScanfinishTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aScanFinishActionbar = aScanFinishActionbar;
        this.aScanfinishCachesize = aScanfinishCachesize;
        this.aScanfinishTip = aScanfinishTip;
    }

    @Nullable
    public ScanFinishActivity getViewModel() {
        return this.mViewModel;
    }

    public abstract void setViewModel(@Nullable ScanFinishActivity ViewModel);

    @NonNull
    public static AScanFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AScanFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The deprecated overloads accept any Object as the component and pass it unchanged to
        // ViewDataBinding.
        return ViewDataBinding.<AScanFinishBinding>inflateInternal(inflater, R.layout.a_scan_finish, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AScanFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AScanFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.<AScanFinishBinding>inflateInternal(inflater, R.layout.a_scan_finish, null, false, bindingComponent);
    }

    public static AScanFinishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AScanFinishBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view tree as a_scan_finish instead of inflating a new one, and
        // casts the result to this type.
        return (AScanFinishBinding) bind(bindingComponent, view, R.layout.a_scan_finish);
    }
}

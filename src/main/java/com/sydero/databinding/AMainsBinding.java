/*
 * Holds a StorageSize view model for the a_mains layout and offers static inflate and bind helpers
 * that create its binding. The overloads without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads. Those overloads hand R.layout.a_mains to
 * ViewDataBinding's inflate or bind routine. Storing the model is left to the subclass's
 * setViewModel.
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

import com.sydero.R;
import com.sydero.bean.StorageSize;

public abstract class AMainsBinding extends android.databinding.ViewDataBinding {

    /**
     * getViewModel returns this field as it is, so it is null until a subclass assigns it.
     */
    @Bindable
    protected StorageSize mViewModel;

    protected AMainsBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Nullable
    public StorageSize getViewModel() {
        return this.mViewModel;
    }

    public abstract void setViewModel(@Nullable StorageSize ViewModel);

    @NonNull
    public static AMainsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AMainsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<AMainsBinding>inflateInternal(inflater, R.layout.a_mains, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AMainsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AMainsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // to a view tree itself.
        return ViewDataBinding.<AMainsBinding>inflateInternal(inflater, R.layout.a_mains, null, false, bindingComponent);
    }

    public static AMainsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AMainsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (AMainsBinding) bind(bindingComponent, view, R.layout.a_mains);
    }
}

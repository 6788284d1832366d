/*
 * Abstract data-binding class for the a_list_test layout. It holds the layout's RecyclerView and a
 * RecycleViewAnimationActivity view model, and leaves setViewModel to AListTestBindingImpl. The
 * static inflate and bind overloads that take no component pass the default component to the
 * overloads that do, and those call ViewDataBinding with R.layout.a_list_test.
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
import com.sydero.page.activity.main.RecycleViewAnimationActivity;

import lib.frame.view.recyclerView.RecyclerView;

public abstract class AListTestBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView testRecycleView;
    /**
     * Written by the subclass's setViewModel; getViewModel returns null until it is called.
     */
    @Bindable
    protected RecycleViewAnimationActivity mViewModel;

    /**
     * _localFieldCount sets how many observable slots the base class tracks; the subclass passes
     * 1.
     */
    protected AListTestBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView testRecycleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.testRecycleView = testRecycleView;
    }

    public abstract void setViewModel(@Nullable RecycleViewAnimationActivity viewModel);

    @Nullable
    public RecycleViewAnimationActivity getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static AListTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AListTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
        , @Nullable Object component) {
        // inflateInternal inflates R.layout.a_list_test and returns its binding; root and
        // attachToRoot have the same meaning as in LayoutInflater.inflate.
        return ViewDataBinding.<AListTestBinding>inflateInternal(inflater, R.layout.a_list_test
            , root, attachToRoot, component);
    }

    @NonNull
    public static AListTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AListTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Called with a null parent and attachToRoot false, so the returned root view is not
        // attached to any view.
        return ViewDataBinding.<AListTestBinding>inflateInternal(inflater, R.layout.a_list_test,
            null, false, component);
    }

    public static AListTestBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AListTestBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated view, passing the layout id so the base class can match the
        // view to its binding.
        return (AListTestBinding)bind(component, view, R.layout.a_list_test);
    }
}

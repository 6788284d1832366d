/*
 * Declares the a_scan layout's views as public final fields, along with a ScanActivity view model,
 * and provides static inflate and bind helpers for that layout. A subclass passes each view to the
 * constructor from the slots that mapBindings filled. The overloads without a component forward to
 * deprecated ones using DataBindingUtil's default component, and those pass R.layout.a_scan to
 * ViewDataBinding.
 */
package com.sydero.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydero.R;
import com.sydero.page.activity.main.ScanActivity;
import com.sydero.view.widget.WgBackActionBar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class AScanBinding extends android.databinding.ViewDataBinding {

    /**
     * Only the subclass's setViewModel writes this field; getViewModel returns it unchanged,
     * possibly null.
     */
    @Bindable
    protected ScanActivity mViewModel;
    @NonNull
    public final WgBackActionBar aScanActionbar;
    @NonNull
    public final ImageView aScanCacheImg;
    @NonNull
    public final MaterialProgressBar aScanCachePro;
    @NonNull
    public final TextView aScanClean;
    @NonNull
    public final RecyclerView aScanList;
    @NonNull
    public final ImageView aScanRomImg;
    @NonNull
    public final MaterialProgressBar aScanRomPro;
    @NonNull
    public final TextView aScanScaned;
    @NonNull
    public final TextView aScanScaning;
    @NonNull
    public final TextView aScanStop;
    @NonNull
    public final TextView aScanUnit;

    /**
     * The parameter order is a contract with the subclass, which passes its casts in exactly this
     * sequence. Reordering parameters here without changing the subclass puts a view in the wrong
     * field or fails the cast.
     */
    protected AScanBinding(Object _bindingComponent, View _root, int _localFieldCount, WgBackActionBar aScanActionbar, ImageView aScanCacheImg, MaterialProgressBar aScanCachePro, TextView aScanClean, RecyclerView aScanList, ImageView aScanRomImg, MaterialProgressBar aScanRomPro, TextView aScanScaned, TextView aScanScaning, TextView aScanStop, TextView aScanUnit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aScanActionbar = aScanActionbar;
        this.aScanCacheImg = aScanCacheImg;
        this.aScanCachePro = aScanCachePro;
        this.aScanClean = aScanClean;
        this.aScanList = aScanList;
        this.aScanRomImg = aScanRomImg;
        this.aScanRomPro = aScanRomPro;
        this.aScanScaned = aScanScaned;
        this.aScanScaning = aScanScaning;
        this.aScanStop = aScanStop;
        this.aScanUnit = aScanUnit;
    }

    @Nullable
    public ScanActivity getViewModel() {
        return this.mViewModel;
    }

    public abstract void setViewModel(@Nullable ScanActivity ViewModel);

    @NonNull
    public static AScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated root is added to root; root may be null.
        return ViewDataBinding.<AScanBinding>inflateInternal(inflater, R.layout.a_scan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the returned binding's root is not attached anywhere.
        return ViewDataBinding.<AScanBinding>inflateInternal(inflater, R.layout.a_scan, null, false, bindingComponent);
    }

    public static AScanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AScanBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (AScanBinding) bind(bindingComponent, view, R.layout.a_scan);
    }
}

/*
 * Pushes a ScanFinishActivity's tip and size string into two TextViews, and hides the size view
 * when that string is empty. setViewModel and property callbacks for local field 0 set bits in
 * mDirtyFlags under the instance lock and request a rebind. executeBindings later takes and clears
 * those bits, reads the getters and updates the views. Bit 0x1 marks a view-model change and 0x2 a
 * full invalidation, so the mask 0x3 gates all work.
 */
package com.sydero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sydero.BR;
import com.sydero.R;

public class AScanFinishBindingImpl extends AScanFinishBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without a binding tag are found by id; this one lands in slot 3 of the four-slot
        // array filled by mapBindings.
        sViewsWithIds.put(R.id.a_scan_finish_actionbar, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AScanFinishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AScanFinishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects, matching the single local field id 0 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (com.sydero.view.widget.WgBackActionBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.aScanfinishCachesize.setTag(null);
        this.aScanfinishTip.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 instead of OR-ing drops any earlier bits, which does no harm
                // because 0x2 alone passes the 0x3 test and rebinds every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the view model is accepted. Other ids return false so the caller can offer them
        // elsewhere.
        if (BR.viewModel == variableId) {
            setViewModel((com.sydero.page.activity.main.ScanFinishActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sydero.page.activity.main.ScanFinishActivity ViewModel) {
        // Registers the new object as observed field 0 and replaces any earlier registration, so
        // its property notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.sydero.page.activity.main.ScanFinishActivity) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sydero.page.activity.main.ScanFinishActivity ViewModel, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the binding dirty. Any other property id is ignored and
            // triggers no rebind.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared inside the lock, so a change that arrives while the
        // views are updated sets fresh bits and causes another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sydero.page.activity.main.ScanFinishActivity viewModel = mViewModel;
        java.lang.String viewModelTip = null;
        java.lang.String viewModelSizeStr = null;
        java.lang.String viewModelSizeStrJavaLangObjectNull = null;
        boolean viewModelSizeStrEmpty = false;
        int viewModelSizeStrEmptyGoneViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model both strings stay null, so isEmpty returns true, the size
                // view becomes GONE and both texts are set to null.
                if (viewModel != null) {
                    // read viewModel.tip
                    viewModelTip = viewModel.getTip();
                    // read viewModel.sizeStr
                    viewModelSizeStr = viewModel.getSizeStr();
                    // read (viewModel != null) ? (viewModel.sizeStr) : (null)
                    viewModelSizeStrJavaLangObjectNull = viewModelSizeStr;
                }


                // read TextUtils.isEmpty(viewModel.sizeStr)
                viewModelSizeStrEmpty = android.text.TextUtils.isEmpty(viewModelSizeStr);
            // Records which branch was chosen in the local copy only; mDirtyFlags itself is not
            // changed.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelSizeStrEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read TextUtils.isEmpty(viewModel.sizeStr) ? View.GONE : View.VISIBLE
            viewModelSizeStrEmptyGoneViewVISIBLE = (viewModelSizeStrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three view updates run together whenever bit 0x1 or 0x2 was set; nothing narrows
            // the update to the one property that changed.
            TextViewBindingAdapter.setText(this.aScanfinishCachesize, viewModelSizeStrJavaLangObjectNull);
            this.aScanfinishCachesize.setVisibility(viewModelSizeStrEmptyGoneViewVISIBLE);
            TextViewBindingAdapter.setText(this.aScanfinishTip, viewModelTip);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

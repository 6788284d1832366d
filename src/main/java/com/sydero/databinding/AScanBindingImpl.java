/*
 * Binds the a_scan layout to a ScanActivity view model: the scanned and scanning texts, the
 * RecyclerView adapter, and the visibility of the clean and stop views. setViewModel and
 * onFieldChange record what changed as bits in mDirtyFlags under the lock and request a rebind.
 * executeBindings takes and clears those bits, reads only the getters the bits need, and writes
 * only the matching views. The static id table and the constructor decide which layout view fills
 * each superclass field.
 */
package com.sydero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydero.BR;
import com.sydero.R;
import com.sydero.adapter.AdapterCache;
import com.sydero.page.activity.main.ScanActivity;
import com.sydero.view.widget.WgBackActionBar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AScanBindingImpl extends AScanBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These ids fill slots 6 to 11 and slots 0 to 5 are not listed here, so mapBindings is
        // asked for 12 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.a_scan_actionbar, 6);
        sViewsWithIds.put(R.id.a_scan_unit, 7);
        sViewsWithIds.put(R.id.a_scan_cache_pro, 8);
        sViewsWithIds.put(R.id.a_scan_cache_img, 9);
        sViewsWithIds.put(R.id.a_scan_rom_pro, 10);
        sViewsWithIds.put(R.id.a_scan_rom_img, 11);
    }

    @NonNull
    private final LinearLayout mboundView0;

    /**
     * Bits: 0x1 view model replaced or all changed, 0x2 scaned, 0x4 scaning, 0x8 finish,
     * 0x10 invalidateAll. All bits start set.
     */
    private long mDirtyFlags = -1L;

    public AScanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives one observed local field, the view model at index 0. Each cast's position
        // must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 1
                , (WgBackActionBar) bindings[6]
                , (ImageView) bindings[9]
                , (MaterialProgressBar) bindings[8]
                , (TextView) bindings[4]
                , (RecyclerView) bindings[3]
                , (ImageView) bindings[11]
                , (MaterialProgressBar) bindings[10]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
        );
        // Tags are cleared on the root and on the five views that executeBindings writes;
        // invalidateAll then queues a full first bind.
        this.aScanClean.setTag(null);
        this.aScanList.setTag(null);
        this.aScanScaned.setTag(null);
        this.aScanScaning.setTag(null);
        this.aScanStop.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the pending bits with 0x10, which is part of every write mask (0x11, 0x13, 0x15,
     * 0x19), so each bound view is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ScanActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the model as observed field 0 and marks bit 0x1. Because 0x1 is in every write
     * mask, a new or null model rewrites all five views.
     */
    @Override
    public void setViewModel(@Nullable ScanActivity ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ScanActivity) object, fieldId);
        }
        return false;
    }

    /**
     * Each property has its own bit, so only its views are rewritten. An unknown property id
     * returns false and marks nothing.
     */
    private boolean onChangeViewModel(ScanActivity ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.scaned) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.scaning) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.finish) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String scanedString = null;
        String scaningString = null;
        java.lang.Integer viewModelFinishViewVISIBLEViewGONE = null;
        AdapterCache adapter = null;
        ScanActivity viewModel = mViewModel;
        boolean viewModelFinish = false;
        java.lang.Integer viewModelFinishViewGONEViewVISIBLE = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // The adapter has no property bit of its own, so it is read only when bit 0x1 or 0x10
            // is set.
            if ((dirtyFlags & 0x11L) != 0) {
                if (viewModel != null) {
                    // read viewModel.adapter
                    adapter = viewModel.getAdapter();
                }
            }
            // Both visibilities come from the same finish boolean, so exactly one of the clean and
            // stop views is shown. With a null model, finish stays false: stop is VISIBLE and
            // clean is GONE. With finish true it is the reverse.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.finish
                    viewModelFinish = viewModel.getFinish();
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModelFinish) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (!viewModelFinish) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }


                // read finish ?  GONE : VISIBLE
                viewModelFinishViewGONEViewVISIBLE = ((viewModelFinish) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read finish ?  VISIBLE : GONE
                viewModelFinishViewVISIBLEViewGONE = ((viewModelFinish) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // scaning (0x4) drives the scanning text, and scaned (0x2) drives the scanned text.
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.scaning
                    scaningString = viewModel.getScaning();
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // read viewModel.scaned
                    scanedString = viewModel.getScaned();
                }
            }
        }
        // setVisibility unboxes these Integers. They are never null here, because this block uses
        // the same 0x19 mask under which both were assigned.
        if ((dirtyFlags & 0x19L) != 0) {

            this.aScanClean.setVisibility(viewModelFinishViewVISIBLEViewGONE);
            this.aScanStop.setVisibility(viewModelFinishViewGONEViewVISIBLE);
        }
        // With a null view model, the adapter stays null and setAdapter clears the list's adapter.
        if ((dirtyFlags & 0x11L) != 0) {

            this.aScanList.setAdapter(adapter);
        }
        // Example: a change to scaned alone sets 0x2. 0x2 & 0x13 is nonzero but 0x2 & 0x15 is 0,
        // so only the scanned text is rewritten.
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.setText(this.aScanScaned, scanedString);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.aScanScaning, scaningString);
        }
    }
}

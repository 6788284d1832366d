/*
 * Binds a DrawerLayout-rooted screen to a MainActivity view model by filling five TextViews with
 * strings read from its getters. The static id table and the private constructor decide which
 * layout view lands in each superclass field. setViewModel and onFieldChange record what changed
 * as bits in mDirtyFlags under the object's lock and then request a rebind. executeBindings later
 * takes and clears those bits in one locked step, reads only the getters the bits call for, and
 * writes only the matching views.
 */
package com.sydero.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sydero.BR;
import com.sydero.R;
import com.sydero.page.activity.main.MainActivity;
import com.sydero.view.circlreImage.CircleImageView;
import com.sydero.view.widget.WaveProgressBar;
import com.sydero.view.widget.WgActionBar2;

public class AMainBindingImpl extends AMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 5 are not listed here; these ids fill slots 6 to 24, which is why the public
        // constructor asks mapBindings for 25 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.a_main_actionbar, 6);
        sViewsWithIds.put(R.id.a_main_scan, 7);
        sViewsWithIds.put(R.id.a_main_scan_text, 8);
        sViewsWithIds.put(R.id.deep_clear, 9);
        sViewsWithIds.put(R.id.a_main_sd_text, 10);
        sViewsWithIds.put(R.id.lottie_memory, 11);
        sViewsWithIds.put(R.id.lottie_sd, 12);
        sViewsWithIds.put(R.id.user_login, 13);
        sViewsWithIds.put(R.id.user_icon, 14);
        sViewsWithIds.put(R.id.user_login_state, 15);
        sViewsWithIds.put(R.id.user_login_temp, 16);
        sViewsWithIds.put(R.id.user_icon_temp, 17);
        sViewsWithIds.put(R.id.user_login_state_temp, 18);
        sViewsWithIds.put(R.id.programme_manager, 19);
        sViewsWithIds.put(R.id.lt_about, 20);
        sViewsWithIds.put(R.id.about, 21);
        sViewsWithIds.put(R.id.space, 22);
        sViewsWithIds.put(R.id.serial_number, 23);
        sViewsWithIds.put(R.id.limite_serial_number, 24);
    }

    /**
     * Starts with every bit set, so the first executeBindings refreshes all views. Bit 0x1 means
     * the view model was replaced or all of its properties changed; 0x2 means todayClean changed;
     * 0x4 means invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and returns the 25-slot array that the private constructor
     * unpacks.
     */
    public AMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    /**
     * The 1 passed to super is the number of observed local fields; index 0 is the view model
     * registered in setViewModel. Each cast's position must match the superclass constructor's
     * parameter order, so changing a slot number here sends a different view to that field or
     * fails the cast.
     */
    private AMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (WgActionBar2) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (LottieAnimationView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[10]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[21]
                , (TextView) bindings[9]
                , (DrawerLayout) bindings[0]
                , (TextView) bindings[24]
                , (WaveProgressBar) bindings[11]
                , (WaveProgressBar) bindings[12]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[19]
                , (TextView) bindings[23]
                , (Space) bindings[22]
                , (CircleImageView) bindings[14]
                , (ImageView) bindings[17]
                , (RelativeLayout) bindings[13]
                , (TextView) bindings[15]
                , (TextView) bindings[18]
                , (RelativeLayout) bindings[16]
        );
        // Tags are cleared on the six views these bindings touch. The constructor ends with
        // invalidateAll so that the first executeBindings writes every view even before any view
        // model is set.
        this.aMainRom.setTag(null);
        this.aMainRomPercent.setTag(null);
        this.aMainSdcard.setTag(null);
        this.aMainSdcardPercent.setTag(null);
        this.aMainTodayclean.setTag(null);
        this.drawerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x4 instead of adding to them. This loses nothing, because
     * 0x4 passes both the 0x5 and the 0x7 masks in executeBindings, so every bound view is
     * rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings runs, because that is the only method that zeroes the bits.
     */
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
        // Any variable other than the view model is rejected by returning false.
        if (BR.viewModel == variableId) {
            setViewModel((MainActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registering the model as observed field 0 routes its property changes to onFieldChange.
     * Passing null unregisters it, and the next pass writes null text to all five views.
     */
    @Override
    public void setViewModel(@Nullable MainActivity ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only local field 0, the view model, is observed; any other index returns false and nothing
     * is marked.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MainActivity) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MainActivity ViewModel, int fieldId) {
        // BR._all means every property changed, so it marks the same bit as replacing the view
        // model.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.todayClean) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The dirty bits are copied and zeroed under the lock, so a change that arrives while views
     * are being written sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String leftStoreString = null;
        String leftStorePercentString = null;
        String todayCleanString = null;
        MainActivity viewModel = mViewModel;
        String viewModelLeftPomproPercent = null;
        String viewModelLeftPompro = null;

        // 0x7 is the union of all three bits; when none is set, nothing is read and both write
        // blocks below are skipped.
        if ((dirtyFlags & 0x7L) != 0) {


            // The four storage strings are read only on bit 0x1 or 0x4. A change to todayClean
            // alone (0x2) re-reads only todayClean. For example, 0x2 & 0x5 is 0.
            if ((dirtyFlags & 0x5L) != 0) {
                if (viewModel != null) {
                    // read viewModel.leftStore
                    leftStoreString = viewModel.getLeftStore();
                    // read viewModel.leftStrorePercent
                    leftStorePercentString = viewModel.getLeftStrorePercent();
                }


                if (viewModel != null) {
                    // read viewModel.leftPomproPercent
                    viewModelLeftPomproPercent = viewModel.getLeftPomproPercent();
                    // read viewModel.leftPompro
                    viewModelLeftPompro = viewModel.getLeftPompro();
                }
            }
            // todayClean is read on any dirty bit, so replacing the view model or calling
            // invalidateAll also refreshes it. Example: dirty 0x2 skips the storage reads above
            // but reaches this read.
            if (viewModel != null) {
                // read viewModel.todayClean
                todayCleanString = viewModel.getTodayClean();
            }
        }
        // The storage views use the same 0x5 mask as their reads, so a todayClean-only pass never
        // overwrites them with the null defaults.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.aMainRom, viewModelLeftPompro);
            TextViewBindingAdapter.setText(this.aMainRomPercent, viewModelLeftPomproPercent);
            TextViewBindingAdapter.setText(this.aMainSdcard, leftStoreString);
            TextViewBindingAdapter.setText(this.aMainSdcardPercent, leftStorePercentString);
        }
        // The today-clean view shares the outer 0x7 mask, so it is rewritten whenever any bit was
        // set.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.aMainTodayclean, todayCleanString);
        }
    }
}

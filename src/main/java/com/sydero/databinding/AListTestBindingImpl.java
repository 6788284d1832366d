/*
 * Concrete binding for a_list_test. Construction maps the inflated views into a two-slot array,
 * with the root ConstraintLayout at 0 and the RecyclerView at 1, then tags the root and schedules
 * a first binding pass. Pending work is tracked in mDirtyFlags, where bit 0 marks a view-model
 * change and bit 1 marks a full invalidation. Every read or write of the flags happens under the
 * instance lock. executeBindings only takes and clears the flags, and makes no view updates.
 */
package com.sydero.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sydero.BR;
import com.sydero.R;

public class AListTestBindingImpl extends AListTestBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the RecyclerView's id to slot 1 of the bindings array; slot 0 holds the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.test_recycle_view, 1);
    }
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public AListTestBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 sizes the bindings array to hold the root and the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AListTestBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked; onFieldChange treats local field 0 as the view model.
        super(bindingComponent, root, 1
            , (lib.frame.view.recyclerView.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clearing the root's own tag comes before setRootTag, which tags the root so a later bind
        // call can find this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every dirty bit, and replaces those bits with
        // 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR, so any pending bits are replaced by the
                // invalidate-all bit alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set, such as right after construction or after a
            // view-model change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other variable id leaves this binding unchanged and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.sydero.page.activity.main.RecycleViewAnimationActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sydero.page.activity.main.RecycleViewAnimationActivity ViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the view model; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.sydero.page.activity.main.RecycleViewAnimationActivity) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sydero.page.activity.main.RecycleViewAnimationActivity ViewModel
        , int fieldId) {
        // BR._all means any property of the view model changed
        if (fieldId == BR._all) {
            synchronized(this) {
                    // OR keeps any bits already pending, such as the invalidate-all bit.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A change to a single named property does not mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a change that arrives during
            // the pass stays set for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

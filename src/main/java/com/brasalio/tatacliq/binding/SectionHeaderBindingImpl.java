/*
 * Looks up the header layout's root and two text views and passes them to SectionHeaderBinding. A
 * three-slot array from mapBindings covers the root and the two ids in sViewsWithIds. mDirtyFlags,
 * under this object's lock, marks a pending bind, and a bind pass only clears it because no
 * variables or observable fields exist.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import com.brasalio.tatacliq.R;

@SuppressLint("RestrictedApi")
public class SectionHeaderBindingImpl extends SectionHeaderBinding {
    
    /**
     * Null because the header includes no other layouts.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // The two ids take slots 1 and 2, and the root takes slot 0, giving the 3 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.review_empty_message, 1);
        sViewsWithIds.put(R.id.review_empty_action, 2);
    }
    
    /**
     * Nonzero while a bind pass is pending.
     */
    private long mDirtyFlags;

    public SectionHeaderBindingImpl(@androidx.annotation.Nullable
                                    final androidx.databinding.DataBindingComponent bindingComponent,
                                    @androidx.annotation.NonNull
                                    final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    
    @SuppressLint("RestrictedApi")
    private SectionHeaderBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent,
                                     final View root, final Object[] bindings) {
        // Slot 2 (review_empty_action) becomes actionButton and slot 1 (review_empty_message)
        // becomes messageText.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        // -1 sets every bit until invalidateAll narrows it to 1.
        this.mDirtyFlags = -1;
        // emptyLayout is slot 0, the root, so its tag is cleared before setRootTag writes this
        // binding there.
        this.emptyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions exist, so a pass only zeroes the flags.
            this.mDirtyFlags = 0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Runs after the flag is set and outside the lock, so the scheduled pass finds the binding
        // dirty.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}

/*
 * Looks up eight text views of a layout by id and passes them to FilterBinding, keeping the root
 * constraint layout in its own rootLayout field. mapBindings fills a nine-slot array from
 * sViewsWithIds. The private constructor casts slots 1 to 8 into the base constructor's arguments
 * in the order 8, 7, 2, 4, 5, 6, 3, 1, then tags the root with this binding. mDirtyFlags, read and
 * written under this object's lock, marks a pending bind pass, which only clears it because there
 * are no variables or observable fields.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import com.brasalio.tatacliq.R;

@SuppressLint("RestrictedApi")
public class ReviewSummaryBindingImpl extends FilterBinding {
    
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Null because the layout has no included layouts; assigned here instead of at the
        // declaration, with the same result.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids filter_view_1 to filter_view_8 take slots 1 to 8 in order, and slot 0 is the root.
        sViewsWithIds.put(R.id.filter_view_1, 1);
        sViewsWithIds.put(R.id.filter_view_2, 2);
        sViewsWithIds.put(R.id.filter_view_3, 3);
        sViewsWithIds.put(R.id.filter_view_4, 4);
        sViewsWithIds.put(R.id.filter_view_5, 5);
        sViewsWithIds.put(R.id.filter_view_6, 6);
        sViewsWithIds.put(R.id.filter_view_7, 7);
        sViewsWithIds.put(R.id.filter_view_8, 8);
    }
    
    /**
     * Nonzero while a bind pass is pending.
     */
    private long mDirtyFlags;

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ReviewSummaryBindingImpl(@androidx.annotation.Nullable
                                    final androidx.databinding.DataBindingComponent bindingComponent,
                                    @androidx.annotation.NonNull
                                    final View root) {
        // 9 is the root slot plus eight id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    
    @SuppressLint("RestrictedApi")
    private ReviewSummaryBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent,
                                     final View root, final Object[] bindings) {
        // For example, filter_view_8 in slot 8 is the first text argument and filter_view_1 in
        // slot 1 is the last.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.mDirtyFlags = -1;
        // The root is not among the base constructor's arguments, so this field is the only
        // reference to it here.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view after its old tag is cleared.
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A pass has no expressions to evaluate and only zeroes the flags.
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
        // Runs after the flag is set and outside the lock.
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

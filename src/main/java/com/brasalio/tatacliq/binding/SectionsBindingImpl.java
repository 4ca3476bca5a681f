/*
 * Looks up a filter layout's barrier, two linear layouts, two recycler views, eight text views and
 * a highlight view, and passes them to RatingColorSizeFilterBinding, keeping the root constraint
 * layout in rootLayout. mapBindings fills a 15-slot array from sViewsWithIds. The private
 * constructor casts the slots by type in the base constructor's order, tags the root and requests
 * a bind. mDirtyFlags, under this object's lock, marks a pending bind, which only clears it since
 * there are no variables or observable fields.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.R;

@SuppressLint("RestrictedApi")
public class SectionsBindingImpl extends RatingColorSizeFilterBinding {
    
    /**
     * Null because the layout has no included layouts.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Ids are written with the app's full R class because the imported R is
        // com.google.android.material.R; only slot 11 draws on that import, for R.id.barrier.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.rating_color_size_filter_view_1, 1);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.filter_view_2, 2);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.v_highlighted, 3);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.ll_color, 4);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.rating_color_size_filter_view_5, 5);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.rating_color_size_filter_view_6, 6);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.ll_size, 7);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.rating_color_size_filter_view_8, 8);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.rating_color_size_filter_view_9, 9);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.rv_color, 10);
        sViewsWithIds.put(R.id.barrier, 11);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.rv_size, 12);
        // filter_view_7 and filter_view_8 take slots 13 and 14, after the recycler views, not next
        // to filter_view_2 in slot 2.
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.filter_view_7, 13);
        sViewsWithIds.put(com.brasalio.tatacliq.R.id.filter_view_8, 14);
    }
    
    /**
     * Nonzero while a bind pass is pending.
     */
    private long mDirtyFlags;

    /**
     * Holds slot 0, which is not among the base constructor's arguments.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SectionsBindingImpl(@androidx.annotation.Nullable
            final androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull
            final View root) {
        // 15 is the root slot plus fourteen id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes,
                sViewsWithIds));
    }
    @SuppressLint("RestrictedApi")
    private SectionsBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root,
                                final Object[] bindings) {
        // Slot 11 goes in as the Barrier, slots 4 and 7 as the linear layouts, 10 and 12 as the
        // recycler views, then the eight text slots as 14, 13, 2, 5, 6, 1, 8, 9, and slot 3 last
        // as a plain View.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[11]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[10]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.view.View) bindings[3]
        );
        // -1L sets every bit until invalidateAll narrows it to 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.rootLayout.setTag(null);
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

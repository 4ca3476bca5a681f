/*
 * Looks up a layout's root constraint layout, six image views and three text views and passes them
 * to ImageTextBinding. It also keeps the root in its own rootLayout field. mapBindings fills a
 * ten-slot array from sViewsWithIds, the private constructor casts the slots and tags the root,
 * and mDirtyFlags under this object's lock marks whether a bind pass is pending. A pass only
 * clears that flag, since the layout has no variables or observable fields.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import com.brasalio.tatacliq.R;

@SuppressLint("RestrictedApi")
public class ImageTextBindingImpl extends ImageTextBinding {
    
    /**
     * Null because the layout has no included layouts.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 9 and the root takes slot 0.
        sViewsWithIds.put(R.id.tv_star_layout_heading, 1);
        sViewsWithIds.put(R.id.iv_smiley, 2);
        sViewsWithIds.put(R.id.mrpParamerText, 3);
        sViewsWithIds.put(R.id.iv_one_star, 4);
        sViewsWithIds.put(R.id.iv_two_star, 5);
        sViewsWithIds.put(R.id.iv_three_star, 6);
        sViewsWithIds.put(R.id.iv_four_star, 7);
        sViewsWithIds.put(R.id.iv_five_star, 8);
        sViewsWithIds.put(R.id.tv_submit, 9);
    }
    
    /**
     * Nonzero while a bind pass is pending.
     */
    private long mDirtyFlags;

    /**
     * Holds slot 0 so its tag can be cleared below.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ImageTextBindingImpl(@androidx.annotation.Nullable
                                final androidx.databinding.DataBindingComponent bindingComponent,
                                @androidx.annotation.NonNull
                                final View root) {
        // 10 is the root slot plus nine id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes,
                sViewsWithIds));
    }
    
    @SuppressLint("RestrictedApi")
    private ImageTextBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent,
                                 final View root, final Object[] bindings) {
        // The root goes first, then the image slots in the order 8, 7, 4, 2, 6, 5 and the text
        // slots in the order 3, 1, 9. Which field each position fills is decided by
        // ImageTextBinding's constructor.
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[9]
        );
        // -1 sets every bit until invalidateAll narrows it to 1.
        this.mDirtyFlags = -1;
        // The same slot 0 view was already passed to the base constructor; this cast keeps a
        // reference for clearing its tag.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view after its old tag is cleared.
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        // No expressions exist, so a pass only zeroes the flags.
        synchronized (this) {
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

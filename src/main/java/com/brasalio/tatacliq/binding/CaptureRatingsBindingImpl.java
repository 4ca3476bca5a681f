/*
 * Finds the views of the rating-capture layout and hands them to CaptureRatingsBinding. The public
 * constructor has mapBindings fill a nine-slot array, placing each view listed in sViewsWithIds at
 * its slot. The private constructor casts those slots into the base fields, tags the root with
 * this binding and requests a first bind. mDirtyFlags is the only mutable state: invalidateAll
 * sets it, executeBindings clears it and hasPendingBindings reads it, each under this object's
 * lock. With no variables or observable fields, a bind pass has nothing to write into the views.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import com.brasalio.tatacliq.R;

/**
 * The root (slot 0) is kept in the base class as constraintParameterRating, so this binding needs no separate
 * rootLayout field.
 */
@SuppressLint("RestrictedApi")
public class CaptureRatingsBindingImpl extends CaptureRatingsBinding {
    
    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Maps each view id to the slot it occupies in the array mapBindings returns.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 8, and slot 0 is left for the root, which is why 9 is passed to
        // mapBindings.
        sViewsWithIds.put(R.id.tv_heading, 1);
        sViewsWithIds.put(R.id.layout_parameter_one, 2);
        sViewsWithIds.put(R.id.layout_parameter_two, 3);
        sViewsWithIds.put(R.id.layout_parameter_three, 4);
        sViewsWithIds.put(R.id.layout_parameter_four, 5);
        sViewsWithIds.put(R.id.layout_parameter_five, 6);
        sViewsWithIds.put(R.id.tv_skip, 7);
        sViewsWithIds.put(R.id.tv_submit, 8);
    }
    
    /**
     * Nonzero while a bind pass is still owed; zero once executeBindings has run.
     */
    private long mDirtyFlags;

    public CaptureRatingsBindingImpl(@androidx.annotation.Nullable
                                     final androidx.databinding.DataBindingComponent bindingComponent,
                                     @androidx.annotation.NonNull
                                     final View root) {
        // The array size of 9 is one root slot plus eight id slots, so every slot index used in
        // the table and the casts must stay below 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    
    @SuppressLint("RestrictedApi")
    private CaptureRatingsBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent,
                                      final View root, final Object[] bindings) {
        // layoutParameterFive to layoutParameterTwo take slots 6, 5, 2, 4 and 3 in that order, so a field's
        // number does not follow its slot number.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.brasalio.tatacliq.views.CustomCaptureParameterRatingView) bindings[6]
                , (com.brasalio.tatacliq.views.CustomCaptureParameterRatingView) bindings[5]
                , (com.brasalio.tatacliq.views.CustomCaptureParameterRatingView) bindings[2]
                , (com.brasalio.tatacliq.views.CustomCaptureParameterRatingView) bindings[4]
                , (com.brasalio.tatacliq.views.CustomCaptureParameterRatingView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
        );
        // -1 sets every bit; invalidateAll below narrows it to 1, and either value makes
        // hasPendingBindings report true until the first executeBindings.
        this.mDirtyFlags = -1;
        // constraintParameterRating is the root from slot 0, so this clears the root's tag before setRootTag
        // stores the binding on it.
        this.constraintParameterRating.setTag(null);
        // Stores this binding on the root view, so the binding can later be recovered from that
        // view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind pass.
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        // The same lock guards the write here and the reads and writes in hasPendingBindings and
        // invalidateAll, so a flag change made on one thread is seen on another.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
    
    /**
     * Returns true from construction until executeBindings has zeroed the flags.
     */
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
        // already dirty.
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

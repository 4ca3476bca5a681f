/*
 * Finds the views of the ratings display layout and passes them to DisplayRatingsBinding.
 * mapBindings fills a 27-slot array from the id-to-slot table in sViewsWithIds. The private
 * constructor casts those slots, in the base constructor's positional order, into the base fields,
 * then tags the root and requests a first bind. mDirtyFlags, guarded by this object's lock, tracks
 * whether a bind pass is pending. As the layout has no variables or observable fields, a pass only
 * clears that flag.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brasalio.tatacliq.views.CustomDisplayParameterRatingView;
import com.brasalio.tatacliq.R;

@SuppressLint("RestrictedApi")
public class DisplayRatingsBindingImpl extends DisplayRatingsBinding {
    
    /**
     * Null because the layout has no included layouts.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 26 and slot 0 is the root, giving the 27 passed to mapBindings.
        sViewsWithIds.put(R.id.tv_heading, 1);
        sViewsWithIds.put(R.id.cl_rating_main, 2);
        sViewsWithIds.put(R.id.tv_rating_review_count, 3);
        sViewsWithIds.put(R.id.mrpParamerText, 4);
        sViewsWithIds.put(R.id.v_divider, 5);
        sViewsWithIds.put(R.id.ll_star_rating_counts, 6);
        // Each star row uses three consecutive slots: label, progress bar and count. They run from
        // five stars at 7 down to one star at 19, so for example the four-star bar sits in slot 11
        // and the one-star count in slot 21.
        sViewsWithIds.put(R.id.tv_five_star, 7);
        sViewsWithIds.put(R.id.pb_five_star, 8);
        sViewsWithIds.put(R.id.tv_five_star_count, 9);
        sViewsWithIds.put(R.id.tv_four_star, 10);
        sViewsWithIds.put(R.id.pb_four_star, 11);
        sViewsWithIds.put(R.id.tv_four_star_count, 12);
        sViewsWithIds.put(R.id.tv_three_star, 13);
        sViewsWithIds.put(R.id.pb_three_star, 14);
        sViewsWithIds.put(R.id.tv_three_star_count, 15);
        sViewsWithIds.put(R.id.tv_two_star, 16);
        sViewsWithIds.put(R.id.pb_two_star, 17);
        sViewsWithIds.put(R.id.tv_two_star_count, 18);
        sViewsWithIds.put(R.id.tv_one_star, 19);
        sViewsWithIds.put(R.id.pb_one_star, 20);
        sViewsWithIds.put(R.id.tv_one_star_count, 21);
        // Slots 22 to 26 hold the five parameter rows; the constructor passes them as 26, 25, 22,
        // 24 and 23, so slot 26 becomes parameterFive and slot 22 becomes parameterOne.
        sViewsWithIds.put(R.id.mRDParameter, 22);
        sViewsWithIds.put(R.id.specialPriceParamer, 23);
        sViewsWithIds.put(R.id.sizeParamer, 24);
        sViewsWithIds.put(R.id.fourthParamer, 25);
        sViewsWithIds.put(R.id.firstParameter, 26);
    }
    
    /**
     * Nonzero while a bind pass is pending; guarded by this object's lock.
     */
    private long mDirtyFlags;

    public DisplayRatingsBindingImpl(@androidx.annotation.Nullable
                                     final androidx.databinding.DataBindingComponent bindingComponent,
                                     @androidx.annotation.NonNull
                                     final View root) {
        // 27 is the root slot plus 26 id slots, so every index below must stay under 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private DisplayRatingsBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent,
                                      final View root, final Object[] bindings) {
        // Slot 0, the root, is passed as ratingsLayout, while slot 2 becomes clRatingMain and slot
        // 6 becomes llStarRatingCounts. Traced through the text arguments, slot 4 (mrpParamerText)
        // is passed as valueFive and so ends up in tvRating.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (ConstraintLayout) bindings[6]
                , (CustomDisplayParameterRatingView) bindings[26]
                , (CustomDisplayParameterRatingView) bindings[25]
                , (CustomDisplayParameterRatingView) bindings[22]
                , (CustomDisplayParameterRatingView) bindings[24]
                , (CustomDisplayParameterRatingView) bindings[23]
                , (ProgressBar) bindings[8]
                , (ProgressBar) bindings[11]
                , (ProgressBar) bindings[20]
                , (ProgressBar) bindings[14]
                , (ProgressBar) bindings[17]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[12]
                , (TextView) bindings[1]
                , (TextView) bindings[19]
                , (TextView) bindings[21]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[13]
                , (TextView) bindings[15]
                , (TextView) bindings[16]
                , (TextView) bindings[18]
                , (View) bindings[5]
        );
        // -1 sets every bit until invalidateAll below replaces it with 1; either way the binding
        // reads as pending.
        this.mDirtyFlags = -1;
        // ratingsLayout holds the root here, so its tag is cleared before setRootTag writes this
        // binding onto it.
        this.ratingsLayout.setTag(null);
        // Stores this binding on the root view so it can be recovered from that view.
        setRootTag(root);
        // Schedules the first bind pass.
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass consists of zeroing the flags under the
        // lock.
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
        // Called after the flag is set and outside the lock, so the scheduled pass sees the dirty
        // state.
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

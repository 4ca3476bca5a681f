/*
 * Binds the star rating layout to RatingBinding with a 13-slot array and no included layouts.
 * mapBindings places views into slots using the id table, the private constructor casts them and
 * keeps the root LinearLayout from slot 0, and one long flag under the object lock tracks pending
 * work: invalidateAll sets it and executeBindings clears it.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

public class RatingBindingImpl extends RatingBinding {


    // No included layouts
    private static final ViewDataBinding.IncludedLayouts includedBindings = null;

    // Views with ids, mapped to their index in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 0 is the root and is not listed; the ids here fill slots 1 to 12.
        viewIdMap.put(R.id.container, 1);
        viewIdMap.put(R.id.fourthParamerText, 2);
        viewIdMap.put(R.id.iv_one_star, 3);
        viewIdMap.put(R.id.iv_two_star, 4);
        viewIdMap.put(R.id.iv_three_star, 5);
        viewIdMap.put(R.id.iv_four_star, 6);
        viewIdMap.put(R.id.iv_five_star, 7);
        // These two entries use literal ids instead of R.id constants; they fill slots 8 and 9,
        // which the constructor passes as the first ConstraintLayout and the fifth TextView.
        viewIdMap.put(2131362236, 8);
        viewIdMap.put(2131365752, 9);
        viewIdMap.put(R.id.tv_star_rating, 10);
        viewIdMap.put(R.id.tv_write_a_review, 11);
        viewIdMap.put(R.id.ratingText, 12);
    }

    // Dirty flags of pending bindings
    private long dirtyFlags = -1L;

    public RatingBindingImpl(DataBindingComponent component, View rootView) {
        // 13 covers slots 0 to 12.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 13, includedBindings, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        // Lock on the object to safely update the dirty flags
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    /**
     * Sets a nonzero flag so hasPendingBindings reports true, then asks for a rebind pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();  // Schedule a rebind
    }


    /**
     * The star ImageViews come from slots 7, 6, 3, 5 and 4, in that order; those slots hold
     * iv_five_star, iv_four_star, iv_one_star, iv_three_star and iv_two_star, so each field
     * receives the star its name gives.
     */
    private RatingBindingImpl(DataBindingComponent component, View rootView, Object[] bindings) {
        super(component,
                rootView,
                0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[8],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (android.widget.ImageView) bindings[7],
                (android.widget.ImageView) bindings[6],
                (android.widget.ImageView) bindings[3],
                (android.widget.ImageView) bindings[5],
                (android.widget.ImageView) bindings[4],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[9]);

        // Root view of the layout
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag is cleared once mapBindings has placed the root.
        this.rootLayout.setTag(null);

        setRootTag(rootView);

        // Mark everything dirty so the first rebind runs
        invalidateAll();
    }

    private final LinearLayout rootLayout;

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

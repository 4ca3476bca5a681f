/*
 * Wires the order details layout to OrderDetailsBinding: a static table maps view ids to slots in
 * a 38-entry array, ViewDataBinding.mapBindings fills that array from the inflated view tree, and
 * the private constructor casts each slot and hands it to the superclass. Three included layouts
 * sit inside the LinearLayout at slot 1 and take slots 2 to 4; this binding registers them as
 * contained and forwards execution, pending checks and invalidation to each. One long dirtyFlags
 * field, guarded by synchronized(this), records pending work: invalidateAll sets it and schedules
 * a rebind, and executeBindings clears it.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

public class OrderDetailsBindingImpl extends OrderDetailsBinding {


    // Layouts included with <include>
    private static final ViewDataBinding.IncludedLayouts includedBindings = new ViewDataBinding.IncludedLayouts(38);

    // Views with ids, mapped to their index in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 1 is the parent of the includes; the three tag names map, in the same order, to
        // slots 2, 3 and 4 and to the three layout resources, so the three arrays must stay
        // parallel and of equal length.
        includedBindings.setIncludes(1,
                new String[]{"layout_star_rating", "layout_parameter_rating", "layout_review"},
                new int[]{2, 3, 4},
                new int[]{R.layout.layout_star_rating,
                        R.layout.layout_parameter_rating,
                        R.layout.layout_review});

        // Views found by id get the slot listed here; slot 0, the root, is not listed. For example
        // R.id.iv_product goes to slot 8, which the constructor passes as the fourth ImageView, so
        // it becomes ivProduct.
        viewIdMap.put(R.id.iv_back, 5);
        viewIdMap.put(R.id.tv_title, 6);
        viewIdMap.put(R.id.v_divider1, 7);
        viewIdMap.put(R.id.iv_product, 8);
        viewIdMap.put(R.id.tv_product_brand_name, 9);
        viewIdMap.put(R.id.tv_product_description, 10);
        viewIdMap.put(R.id.ratingText, 11);
        viewIdMap.put(R.id.v_divider2, 12);
        viewIdMap.put(R.id.ll_star_rating_widget, 13);
        viewIdMap.put(R.id.tv_star_rating, 14);
        viewIdMap.put(R.id.iv_star_rating_widget_tick, 15);
        viewIdMap.put(R.id.ll_parameter_rating_widget, 16);
        viewIdMap.put(R.id.ll_parameter_rating_widget_unselected, 17);
        viewIdMap.put(R.id.iv_unselected_widget_parameter_highlight, 18);
        viewIdMap.put(R.id.ll_parameter_rating_widget_selected, 19);
        viewIdMap.put(R.id.iv_selected_widget_parameter_highlight, 20);
        viewIdMap.put(R.id.iv_parameter_rating_widget_tick, 21);
        viewIdMap.put(R.id.iv_parameter_rating_widget_error, 22);
        viewIdMap.put(R.id.ll_review_widget, 23);
        viewIdMap.put(R.id.ll_review_widget_unselected, 24);
        viewIdMap.put(R.id.cv_review_one_unselected, 25);
        viewIdMap.put(R.id.cv_review_two_unselected, 26);
        viewIdMap.put(R.id.ll_review_widget_selected, 27);
        viewIdMap.put(R.id.cv_review_one_selected, 28);
        viewIdMap.put(R.id.cv_review_two_selected, 29);
        viewIdMap.put(R.id.iv_review_widget_tick, 30);
        viewIdMap.put(R.id.iv_review_widget_error, 31);
        viewIdMap.put(R.id.tv_thanks_for_submitting, 32);
        viewIdMap.put(R.id.iv_thanks_for_submitting, 33);
        viewIdMap.put(com.google.android.material.R.id.barrier, 34);
        viewIdMap.put(R.id.v_separator, 35);
        viewIdMap.put(R.id.tv_rate_next_products, 36);
        viewIdMap.put(R.id.rv_unrated_products, 37);
    }

    // Dirty flags of pending bindings
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks rootView and returns an Object[38] holding the view or nested binding for
     * each slot; the size must cover the highest slot, 37.
     */
    public OrderDetailsBindingImpl(DataBindingComponent component, View rootView) {
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 38, includedBindings, viewIdMap));
    }

    /**
     * No binding expressions exist, so the only work is to clear the flags inside the lock and
     * then run each included binding's pending work.
     */
    @Override
    protected void executeBindings() {
        // Lock on the object to safely update the dirty flags
        synchronized (this) {
            dirtyFlags = 0;
        }

        // Handle nested view bindings
        executeBindingsOn(layoutStarRating);
        executeBindingsOn(layoutParameterRating);
        executeBindingsOn(layoutReview);
    }

    /**
     * True if this binding's own flags are nonzero or any of the three included bindings has
     * pending work. For example, after only layoutReview.invalidateAll(), own flags are 0 and the
     * first two children return false, but the third returns true. The children are checked
     * outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Check if child bindings also have pending bindings
        if (layoutStarRating.hasPendingBindings()) {
            return true;
        }
        if (layoutParameterRating.hasPendingBindings()) {
            return true;
        }
        if (layoutReview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings sets it back
            // to 0.
            dirtyFlags = 0x8L;  // Marking the binding flag so changes can be applied
        }

        // The included layouts are invalidated too, so the next pass also redoes their own
        // bindings.
        layoutStarRating.invalidateAll();  // Invalidate nested bindings
        layoutParameterRating.invalidateAll();  // Invalidate nested bindings
        layoutReview.invalidateAll();  // Invalidate nested bindings
        requestRebind();  // Schedule a rebind
    }


    /**
     * Each cast must match the type of the view at that slot, or construction fails with a
     * ClassCastException.
     */
    private OrderDetailsBindingImpl(DataBindingComponent component, View rootView, Object[] bindings) {
        // Argument order must match OrderDetailsBinding's parameter list. mainLayout receives
        // slot 0, the root view.
        super(component,
                rootView,
                3,
                (androidx.constraintlayout.widget.Barrier) bindings[34],
                (androidx.cardview.widget.CardView) bindings[28],
                (androidx.cardview.widget.CardView) bindings[25],
                (androidx.cardview.widget.CardView) bindings[29],
                (androidx.cardview.widget.CardView) bindings[26],
                (android.widget.ImageView) bindings[5],
                (android.widget.ImageView) bindings[22],
                (android.widget.ImageView) bindings[21],
                (android.widget.ImageView) bindings[8],
                (android.widget.ImageView) bindings[31],
                (android.widget.ImageView) bindings[30],
                (android.widget.ImageView) bindings[20],
                (android.widget.ImageView) bindings[15],
                (android.widget.ImageView) bindings[33],
                (android.widget.ImageView) bindings[18],
                (com.brasalio.tatacliq.binding.CaptureRatingsBinding) bindings[3],
                (com.brasalio.tatacliq.binding.FormBinding) bindings[4],
                (com.brasalio.tatacliq.binding.ImageTextBinding) bindings[2],
                (android.widget.LinearLayout) bindings[16],
                (android.widget.LinearLayout) bindings[19],
                (android.widget.LinearLayout) bindings[17],
                (android.widget.LinearLayout) bindings[23],
                (android.widget.LinearLayout) bindings[27],
                (android.widget.LinearLayout) bindings[24],
                (android.widget.LinearLayout) bindings[13],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (androidx.recyclerview.widget.RecyclerView) bindings[37],
                (android.widget.TextView) bindings[9],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[36],
                (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[14],
                (android.widget.TextView) bindings[32],
                (android.widget.TextView) bindings[6],
                (android.view.View) bindings[7],
                (android.view.View) bindings[12],
                (android.view.View) bindings[35]);

        // Registering the included bindings as contained routes any rebind they request through
        // this binding.
        setContainedBinding(this.layoutParameterRating);
        setContainedBinding(this.layoutReview);
        setContainedBinding(this.layoutStarRating);
        // mainLayout is the root at slot 0. Its tag is nulled once it has been captured.
        this.mainLayout.setTag(null);

        // Layout holding the included layouts
        this.bottomLayout = (LinearLayout) bindings[1];
        // bindings[1] is the LinearLayout that the includes table names as their parent; its tag
        // is cleared after capture, as with the root.
        this.bottomLayout.setTag(null);

        // Stores this binding as the root view's tag, which lets
        // DataBindingUtil.getBinding(rootView) return it.
        setRootTag(rootView);

        // Mark everything dirty so the first rebind runs
        invalidateAll();
    }

    /**
     * Held here rather than in the superclass; it contains the three included layouts.
     */
    private final LinearLayout bottomLayout;

    /**
     * Returns false for every id, which tells the caller that the variable is not known to this
     * layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Returning false tells the framework that no rebind is needed for the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}

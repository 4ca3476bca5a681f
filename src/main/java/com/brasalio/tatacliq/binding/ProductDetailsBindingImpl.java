/*
 * Fills ProductDetailsBinding from the inflated product details tree: mapBindings builds a 28-slot
 * array from the id table and the include entry, and the private constructor casts each slot to
 * the superclass's parameter types. The rating layout is included inside the view at slot 1 and is
 * bound into slot 2; this binding registers it as contained and forwards execution, pending checks
 * and invalidation to it. The binding's own pending state is one long flag guarded by the object
 * lock.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.brasalio.tatacliq.R;

public class ProductDetailsBindingImpl extends ProductDetailsBinding {

    // Layouts included with <include>
    private static final ViewDataBinding.IncludedLayouts includedBindings = new ViewDataBinding.IncludedLayouts(28);

    // Views with ids, mapped to their index in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Includes under slot 1, the footer: the tag layout_rating is bound into slot 2 and
        // inflated from R.layout.layout_rating.
        includedBindings.setIncludes(1,
                new String[]{"layout_rating"},
                new int[]{2},
                new int[]{R.layout.layout_rating});

        // Slots 3 to 27 are found by id; slot 0 is the root, and slots 1 and 2 are placed by tag
        // and by the include table.
        viewIdMap.put(R.id.toolbar, 3);
        viewIdMap.put(R.id.constraint1, 4);
        viewIdMap.put(R.id.iv_back, 5);
        viewIdMap.put(R.id.tv_title, 6);
        viewIdMap.put(R.id.tv_desc, 7);
        viewIdMap.put(R.id.v_div, 8);
        viewIdMap.put(R.id.tv_rate, 9);
        viewIdMap.put(R.id.tv_write_a_review, 10);
        viewIdMap.put(R.id.v_divider1, 11);
        viewIdMap.put(R.id.coordinatorLayout, 12);
        viewIdMap.put(R.id.app_bar, 13);
        viewIdMap.put(R.id.iv_product, 14);
        viewIdMap.put(R.id.tv_product_brand_name, 15);
        viewIdMap.put(R.id.tv_product_description, 16);
        viewIdMap.put(R.id.v_divider2, 17);
        viewIdMap.put(R.id.v_divider3, 18);
        viewIdMap.put(R.id.cl_filter, 19);
        viewIdMap.put(R.id.ll_sort, 20);
        viewIdMap.put(R.id.tv_sort, 21);
        viewIdMap.put(R.id.tv_sort_type, 22);
        viewIdMap.put(R.id.v_divider5, 23);
        viewIdMap.put(R.id.tv_filter, 24);
        viewIdMap.put(R.id.iv_filter_badge, 25);
        viewIdMap.put(R.id.v_divider4, 26);
        viewIdMap.put(R.id.rv_reviews, 27);
    }

    // Dirty flags of pending bindings
    private long dirtyFlags = -1L;

    public ProductDetailsBindingImpl(DataBindingComponent component, View rootView) {
        // 28 covers slots 0 through 27.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 28, includedBindings, viewIdMap));
    }

    /**
     * Clears the binding's own flags under the lock, then runs the rating binding's pending work;
     * no expressions are evaluated here.
     */
    @Override
    protected void executeBindings() {
        // Lock on the object to safely update the dirty flags
        synchronized (this) {
            dirtyFlags = 0;
        }

        // Handle nested view bindings
        executeBindingsOn(layoutRating);
    }

    /**
     * True when the binding's own flags are nonzero or the rating binding has pending work; right
     * after invalidateAll both are set, and after executeBindings both are clear.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Check if ratingLayout also has pending bindings
        if (layoutRating.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until the next executeBindings.
            dirtyFlags = 0x2L;  // Marking the binding flag so changes can be applied
        }

        // The child is invalidated too, so the coming pass redoes the rating layout's bindings as
        // well.
        layoutRating.invalidateAll();  // Invalidate nested bindings
        requestRebind();  // Schedule a rebind
    }

    private ProductDetailsBindingImpl(DataBindingComponent component, View rootView, Object[] bindings) {
        // Each cast must match the view at that slot; slot 1 goes to the third ConstraintLayout
        // argument and becomes footerLayout.
        super(component,
                rootView,
                1,
                (AppBarLayout) bindings[13],
                (ConstraintLayout) bindings[19],
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[1],
                (CoordinatorLayout) bindings[12],
                (ImageView) bindings[5],
                (ImageView) bindings[25],
                (ImageView) bindings[14],
                (DisplayRatingsBinding) bindings[2],
                (LinearLayout) bindings[20],
                (RecyclerView) bindings[27],
                (Toolbar) bindings[3],
                (TextView) bindings[7],
                (TextView) bindings[24],
                (TextView) bindings[15],
                (TextView) bindings[16],
                (TextView) bindings[9],
                (TextView) bindings[21],
                (TextView) bindings[22],
                (TextView) bindings[6],
                (TextView) bindings[10],
                (View) bindings[8],
                (View) bindings[11],
                (View) bindings[17],
                (View) bindings[18],
                (View) bindings[26],
                (View) bindings[23]);

        // footerLayout is not in the id table, so mapBindings placed it by its tag; that tag is
        // cleared once the view is captured.
        this.footerLayout.setTag(null);
        // Registered as contained, so rebind requests from the rating binding go through this
        // binding.
        setContainedBinding(this.layoutRating);
        // Root view of the layout
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(rootView);

        // Mark everything dirty so the first rebind runs
        invalidateAll();
    }

    private final ConstraintLayout rootLayout;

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

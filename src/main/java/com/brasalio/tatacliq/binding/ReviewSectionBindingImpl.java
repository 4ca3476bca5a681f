package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

/**
 * The include sits directly in the root at slot 0 and its binding takes slot 1. Id-mapped views
 * take slots 2 to 5, which makes 6 slots.
 */
public class ReviewSectionBindingImpl extends ReviewSectionBinding {

    // Layouts included with <include>
    private static final ViewDataBinding.IncludedLayouts includedBindings = new ViewDataBinding.IncludedLayouts(6);

    // Views with ids, mapped to their index in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The first argument, 0, places the included layout inside the root view, and its binding
        // fills slot 1.
        includedBindings.setIncludes(0,
                new String[]{"item_star_rating"},
                new int[]{1},
                new int[]{R.layout.item_star_rating});

        // Mapped slots start at 2 because the root and the included binding take slots 0 and 1.
        viewIdMap.put(R.id.iv_product, 2);
        viewIdMap.put(R.id.tv_product_brand_name, 3);
        viewIdMap.put(R.id.tv_product_description, 4);
        viewIdMap.put(R.id.v_divider1, 5);
    }

    // Dirty flags of pending bindings
    private long dirtyFlags = -1L;

    public ReviewSectionBindingImpl(DataBindingComponent component, View rootView) {
        // 6 is the highest slot, 5, plus one.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 6, includedBindings, viewIdMap));
    }

    /**
     * Own flags are cleared under the lock, then the nested rating binding runs, so it updates
     * whenever this binding does.
     */
    @Override
    protected void executeBindings() {
        // Lock on the object to safely update the dirty flags
        synchronized (this) {
            dirtyFlags = 0;
        }

        // Handle nested view bindings
        executeBindingsOn(ratingBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are read under the lock. The nested binding is checked afterwards, and its
            // pending state also makes this binding pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Check if ratingBinding also has pending bindings
        if (ratingBinding.hasPendingBindings()) {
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

        // The nested binding is invalidated too, so both rebind in the same pass.
        ratingBinding.invalidateAll();  // Invalidate nested bindings
        requestRebind();  // Schedule a rebind
    }


    private ReviewSectionBindingImpl(DataBindingComponent component, View rootView, Object[] bindings) {
        // Passes 1 as the third argument. The nested RatingBinding comes from slot 1.
        super(component,
                rootView,
                1,
                (android.widget.ImageView) bindings[2],
                (RatingBinding) bindings[1],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.view.View) bindings[5]);

        // Assign nested binding to this component
        setContainedBinding(this.ratingBinding);

        // Root view of the layout
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared once the root has been captured.
        this.rootLayout.setTag(null);

        // The root is tagged before invalidateAll, so the first rebind sees every field assigned.
        setRootTag(rootView);

        // Mark everything dirty so the first rebind runs
        invalidateAll();
    }

    /**
     * Final, so it is assigned only in the private constructor.
     */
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

package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

/**
 * Binding for a layout with no includes: the root sits at slot 0 and three id-mapped views take
 * slots 1 to 3, so four slots are mapped.
 */
public class ItemSummaryBindingImpl extends InfoCardLayoutBinding {

    // No included layouts
    private static final ViewDataBinding.IncludedLayouts includedBindings = null;

    // Views with ids, mapped to their index in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Keys are view ids and values are slots in the bindings array. Every slot must stay below
        // the count of 4 passed to mapBindings.
        viewIdMap.put(R.id.iv_color_checkbox, 1);
        viewIdMap.put(R.id.info_card_layout_subtitleText, 2);
        viewIdMap.put(R.id.info_card_layout_titleText, 3);
    }

    // Dirty flags of pending bindings
    private long dirtyFlags = -1L;

    public ItemSummaryBindingImpl(DataBindingComponent component, View rootView) {
        // 4 is the root plus three mapped views.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 4, includedBindings, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        // Lock on the object to safely update the dirty flags
        synchronized (this) {
            // This binding has no variables, so clearing the flags is the whole rebind.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until executeBindings clears it
            // again.
            dirtyFlags = 0x1L;
        }
        requestRebind();  // Schedule a rebind
    }


    /**
     * Slot 3 is passed before slot 2, so argument order follows the superclass constructor, not
     * slot order.
     */
    private ItemSummaryBindingImpl(DataBindingComponent component, View rootView, Object[] bindings) {
        super(component,
                rootView,
                0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (android.widget.ImageView) bindings[1],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[2]);

        // Clear the tag of the root layout
        this.rootLayout.setTag(null);
        // Tags are set before invalidateAll, so the first scheduled rebind sees a fully wired
        // binding.
        setRootTag(rootView);

        // Mark everything dirty so the first rebind runs
        invalidateAll();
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

/*
 * Binds the order item layout, which has twenty view slots and no included layouts, to
 * OrderItemBinding. mapBindings fills the slot array using the id table, the private constructor
 * casts each slot to its view type and passes it on, and the root ConstraintLayout at slot 0 is
 * kept locally. Pending state is one long flag: invalidateAll sets it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is nonzero, each under the
 * object lock.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

public class OrderItemBindingImpl extends OrderItemBinding {


    // No included layouts
    private static final ViewDataBinding.IncludedLayouts includedBindings = null;

    // Views with ids, mapped to their index in the bindings array
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot 0 is the root and is not listed; these ids fill slots 1 to 19.
        viewIdMap.put(R.id.iv_avatar, 1);
        viewIdMap.put(R.id.order_item_view_2, 2);
        viewIdMap.put(R.id.iv_verified, 3);
        viewIdMap.put(R.id.order_item_view_4, 4);
        viewIdMap.put(R.id.order_item_view_5, 5);
        viewIdMap.put(R.id.mrpParamerText, 6);
        viewIdMap.put(R.id.mRDValueText, 7);
        viewIdMap.put(R.id.v_divider, 8);
        viewIdMap.put(R.id.cv_color_shade, 9);
        viewIdMap.put(R.id.card_item_layout_titleText, 10);
        viewIdMap.put(R.id.v_divider1, 11);
        viewIdMap.put(R.id.rating_color_size_filter_view_8, 12);
        viewIdMap.put(R.id.order_item_view_13, 13);
        viewIdMap.put(R.id.order_item_view_14, 14);
        viewIdMap.put(R.id.mRDParameter, 15);
        viewIdMap.put(R.id.specialPriceParamer, 16);
        viewIdMap.put(R.id.sizeParamer, 17);
        viewIdMap.put(R.id.fourthParamer, 18);
        viewIdMap.put(R.id.firstParameter, 19);
    }
    // Dirty flags of pending bindings
    private long dirtyFlags = -1L;

    public OrderItemBindingImpl(DataBindingComponent component, View rootView) {
        // 20 is one more than the highest slot, 19, so every listed view has a place in the array.
        this(component, rootView, ViewDataBinding.mapBindings(component, rootView, 20, includedBindings, viewIdMap));
    }

    /**
     * Nothing is bound from data, so running the bindings only resets the flag.
     */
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
     * The flag is set inside the lock and requestRebind is called outside it, so the scheduled
     * pass sees a nonzero flag.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();  // Schedule a rebind
    }


    /**
     * Slots 19, 18, 15, 17 and 16 are cast to CustomeParameterOrderDetails, so the views behind
     * those ids must be of that type, or construction fails with a ClassCastException.
     */
    private OrderItemBindingImpl(DataBindingComponent component, View rootView, Object[] bindings) {
        super(component,
                rootView,
                0,
                (androidx.cardview.widget.CardView) bindings[9],
                (android.widget.ImageView) bindings[1],
                (android.widget.ImageView) bindings[3],
                (com.brasalio.tatacliq.views.CustomeParameterOrderDetails) bindings[19],
                (com.brasalio.tatacliq.views.CustomeParameterOrderDetails) bindings[18],
                (com.brasalio.tatacliq.views.CustomeParameterOrderDetails) bindings[15],
                (com.brasalio.tatacliq.views.CustomeParameterOrderDetails) bindings[17],
                (com.brasalio.tatacliq.views.CustomeParameterOrderDetails) bindings[16],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[14],
                (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[13],
                (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[4],
                (android.view.View) bindings[8],
                (android.view.View) bindings[11]);

        // Root view of the layout
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tag is cleared after mapBindings has used it to place the root in slot 0.
        this.rootLayout.setTag(null);
        // Registers this binding on the root view so that it can be looked up from it later.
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

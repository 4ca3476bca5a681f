/*
 * Binds a card layout of four mapped views: the root, cast to NeumorphCardView, and three child
 * views found by id, all handed to the CardBinding constructor. No data flows into the views. The
 * single dirty flag only records that a rebind is pending: invalidateAll sets it during
 * construction, executeBindings clears it, and hasPendingBindings reports it in between.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import soup.neumorphism.NeumorphCardView;
import com.brasalio.tatacliq.R;

public class ImageCardItemBinding extends CardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is kept for the root, so
     * the ids take slots 1 to 3 and mapBindings is asked for 4 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivTick, 1);
        sViewsWithIds.put(R.id.ivBrandLogo, 2);
        sViewsWithIds.put(R.id.titleText, 3);
    }

    public ImageCardItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ImageCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (ivBrandLogo) is passed before slot 1 (ivTick), and slot 0 goes in as the
        // NeumorphCardView.
        super(bindingComponent, root, 0, (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (NeumorphCardView) bindings[0]
            , (TextView) bindings[3]
            );
        // Clears the plain tag on cardView before setRootTag attaches this binding to the root
        // view.
        this.cardView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so a new binding reports pending changes
        // until executeBindings first runs.
        invalidateAll();
    }

    /**
     * @return True if the binding has pending changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Evaluates pending bindings.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind, since no view here takes a bound value.
            mDirtyFlags = 0;
        }
    }

    /** Invalidates any pending data-driven changes and will cause {@link #executeBindings()} to
     * be invoked on the UI thread.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 1 is the only flag value this class sets, and any non-zero
            // value makes hasPendingBindings return true.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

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

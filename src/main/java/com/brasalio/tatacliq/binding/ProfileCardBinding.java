/*
 * Binds a profile-card layout: mapBindings fills a six-slot array with the root ConstraintLayout
 * in slot 0 and five id-bearing children in slots 1 to 5, and the constructor hands the children
 * to ProfileCardBaseBinding by position. No values are bound into the views; the dirty flag only
 * tracks whether a rebind is pending, set by invalidateAll and cleared by executeBindings.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import soup.neumorphism.NeumorphCardView;
import com.brasalio.tatacliq.R;

public class ProfileCardBinding extends ProfileCardBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These slot numbers index the array read by the private constructor, so changing one means
     * changing the matching cast there.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivModelType, 1);
        sViewsWithIds.put(R.id.profile_card_base_subtitleText, 2);
        sViewsWithIds.put(R.id.cardView, 3);
        sViewsWithIds.put(R.id.nameText, 4);
        sViewsWithIds.put(R.id.iv_tick, 5);
    }
    private final ConstraintLayout rootLayout;

    public ProfileCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ProfileCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By position, badgeImage gets slot 1 (ivModelType), profileImage slot 5 (iv_tick),
        // cardView slot 3, nameText slot 4 and subtitleText slot 2.
        super(bindingComponent, root, 0, (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (NeumorphCardView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        // The root has no id entry, so mapBindings places it in slot 0; it is kept here rather
        // than in the base class.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1 and requests a rebind, so hasPendingBindings stays true until
        // the first executeBindings clears it.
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
            // Nothing to evaluate: clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    /** Invalidates any pending data-driven changes and will cause {@link #executeBindings()} to
     * be invoked on the UI thread.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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

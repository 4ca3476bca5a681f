/*
 * Binds a layout whose scroll view contains an included layout, wiring that include's
 * SectionHeaderBinding in as a child binding. sIncludes tells mapBindings that the view in slot 1
 * includes common_empty_view and that the child binding goes in slot 2. The private constructor
 * registers that child with setContainedBinding and clears the root and scroll view tags. Every
 * bind pass, pending check and invalidation on this binding is also applied to the child, so the
 * two stay in step.
 */
package com.brasalio.tatacliq.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

@SuppressLint("RestrictedApi")
public class ScrollContentBindingImpl extends ScrollContentBinding {
    
    /**
     * Describes the single include, so mapBindings creates the child binding instead of leaving a
     * plain view in slot 2.
     */
    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    
    @androidx.annotation.Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // Sized 6, the same slot count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        String[] includeLayouts = new String[]{"common_empty_view"};
        int[] includeIds = new int[]{2};
        int[] layoutIds = new int[]{R.layout.common_empty_view};
        // Slot 1 is the view holding the include, the NestedScrollView cast below, and includeIds
        // puts the child binding in slot 2.
        sIncludes.setIncludes(1, includeLayouts, includeIds, layoutIds);
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 5 are plain views. Slot 4 is keyed by a numeric literal instead of an R
        // constant, so it matches only a view whose id has exactly that value.
        sViewsWithIds.put(R.id.review_count_layout, 3);
        sViewsWithIds.put(2131365066, 4);
        sViewsWithIds.put(R.id.review_recycler_view, 5);
    }
    
    /**
     * Nonzero while this binding's own bind pass is pending; the child keeps its own flags.
     */
    private long mDirtyFlags;

    private final android.widget.LinearLayout rootLayout;

    public ScrollContentBindingImpl(@androidx.annotation.Nullable
                                    final androidx.databinding.DataBindingComponent bindingComponent,
                                    @androidx.annotation.NonNull
                                    final View root) {
        // 6 covers the root, the scroll view, the child binding and three id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    
    @SuppressLint("RestrictedApi")
    private ScrollContentBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent,
                                     final View root, final Object[] bindings) {
        // Slot 2 holds a binding object rather than a view, hence the cast to
        // SectionHeaderBinding. This binding passes a local field count of 1, where the others in
        // this package pass 0.
        super(bindingComponent, root, 1
                , (SectionHeaderBinding) bindings[2]
                , (androidx.core.widget.NestedScrollView) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        this.mDirtyFlags = -1;
        // Makes this binding the header's container, so the header's rebind requests go through
        // this binding.
        setContainedBinding(contentHeader);
        // Slot 0 is the root; it is kept here only to clear its tag.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The scroll view's tag is cleared as well, while setRootTag below tags only the root.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // Runs the header's pending bindings after this binding's flags are cleared, so one pass
        // updates both.
        ViewDataBinding.executeBindingsOn(this.contentHeader);
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, so pending work in the header alone makes this binding report
        // pending too.
        return contentHeader.hasPendingBindings();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 sets bit 1 where the other bindings here use 1; any nonzero value reads as
            // pending.
            this.mDirtyFlags = 2;
        }
        // Invalidates the header before scheduling, so the next pass reaches it through
        // executeBindingsOn.
        this.contentHeader.invalidateAll();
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

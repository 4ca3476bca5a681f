/*
 * Binds a scrolling list layout that includes a nested layout whose binding becomes emptyView. The
 * include table makes mapBindings create that child binding in slot 2. Each lifecycle call here
 * (execute, pending check, invalidate) is forwarded to the child after this binding's own dirty
 * flag is handled, so the pair behaves as one binding.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.brasalio.tatacliq.R;

public class ScrollListLayoutBindingImpl extends ScrollListLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Eight slots, matching the count passed to mapBindings. The include says the view in slot 1
    // holds common_empty_view, whose binding goes to slot 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(1, new String[] {"common_empty_view"}, new int[] {2}, new int[] {R.layout.common_empty_view});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_pending, 3);
    sViewsWithIds.put(R.id.review_pending_title, 4);
    sViewsWithIds.put(R.id.ll_published, 5);
    sViewsWithIds.put(R.id.review_published_title, 6);
    sViewsWithIds.put(R.id.review_recycler_view, 7);
  }

  // views
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ScrollListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
          mDirtyFlags = 0;
      }
    // The nested binding runs here as well, so a rebind of this layout also flushes the child's
    // pending work.
    ViewDataBinding.executeBindingsOn(emptyView);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
      // Pending work in the child counts as pending for this binding, even when this binding's own
      // flags are zero.
      if (emptyView.hasPendingBindings()) {
    	 return true;
      }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 2;
      }
    // Invalidating the child too makes a full rebind refresh both layouts.
    emptyView.invalidateAll();
    requestRebind();
  }

  private ScrollListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1, the view holding the include, becomes scrollView; slots 3 to 7 come from the id
    // table.
    super(bindingComponent, root, 1, (SectionHeaderBinding) bindings[2], (LinearLayout) bindings[3], (LinearLayout) bindings[5], (NestedScrollView) bindings[1], (RecyclerView) bindings[7], (TextView) bindings[4], (TextView) bindings[6]);
    // Marks emptyView as contained in this binding, so the library treats it as a child rather
    // than a separate root.
    setContainedBinding(this.emptyView);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.scrollView.setTag(null);
    setRootTag(root);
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

/*
 * Binds the loader layout, which has no variables. mapBindings fills five slots, three of them
 * through the id table, and the private constructor casts them into the parent's fields. A
 * lock-guarded dirty-flag word tracks pending work, and invalidateAll at the end of construction
 * schedules the first pass.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

public class LoaderLayoutBindingImpl extends LoaderLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only slots 2 to 4 have ids here; slot 0 (the root) and slot 1 (contentLayout) are not listed.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.cpb, 3);
    sViewsWithIds.put(R.id.emptyText, 4);
  }

  /**
   * All bits are set at first, so hasPendingBindings is true until executeBindings zeroes it.
   */
  private long mDirtyFlags = -1L;

  public LoaderLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
          mDirtyFlags = 0;
      }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
          if (mDirtyFlags != 0) {
              return true;
          }
      }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          mDirtyFlags = 1;
      }
    requestRebind();
  }

  private LoaderLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // cpb (slot 3) becomes loader and emptyText (slot 4) becomes messageText.
    super(bindingComponent, root, 0, (ProgressBar) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[1], (View) bindings[2], (RelativeLayout) bindings[0]);
    this.contentLayout.setTag(null);
    this.rootLayout.setTag(null);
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

/*
 * Wires the flip-view layout into data binding without any variables. mapBindings fills four slots
 * from the id table, the private constructor casts them into the parent's fields, and
 * invalidateAll at the end schedules the first pass. The dirty-flag word, guarded by the instance
 * lock, is the only state and records only whether a rebind is pending.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import in.dortarix.hypersdk.R;

import se.emilsjolander.flipview.FlipView;

public class FlipViewLayoutBindingImpl extends FlipViewLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The loader id comes from the other imported R class, while the flipView and loadingView ids
   * use the app's own R, named in full.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(com.brasalio.tatacliq.R.id.flipView, 1);
    sViewsWithIds.put(com.brasalio.tatacliq.R.id.loadingView, 2);
    sViewsWithIds.put(R.id.loader, 3);
  }

  // views
  private final LinearLayout mboundView0;

  /**
   * All bits are set at first, so hasPendingBindings returns true before the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public FlipViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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

  private FlipViewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2 (loadingView) becomes rootLayout and slot 3 the loader argument; slot 0 is the outer
    // LinearLayout kept below.
    super(bindingComponent, root, 0, (FlipView) bindings[1], (ProgressBar) bindings[3], (RelativeLayout) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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

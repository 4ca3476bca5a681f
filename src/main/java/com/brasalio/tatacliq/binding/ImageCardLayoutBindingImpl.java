/*
 * Binds the image card layout, which has no variables. mapBindings collects five views using the
 * id table, the private constructor casts them into the parent's fields, and a lock-guarded
 * dirty-flag word records whether a rebind is pending. invalidateAll at the end of construction
 * schedules the first pass.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import soup.neumorphism.NeumorphCardView;
import com.brasalio.tatacliq.R;

public class ImageCardLayoutBindingImpl extends ImageCardLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 4 come from these ids; slot 0 is the root ConstraintLayout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.cardView, 1);
    sViewsWithIds.put(R.id.ivState, 2);
    sViewsWithIds.put(R.id.labelText, 3);
    sViewsWithIds.put(R.id.ivTick, 4);
  }

  // views
  private final ConstraintLayout mboundView0;

  /**
   * Starts as all ones, so a fresh binding reports pending work until executeBindings zeroes it.
   */
  private long mDirtyFlags = -1L;

  public ImageCardLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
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

  private ImageCardLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // ivState (slot 2) becomes leftIcon and ivTick (slot 4) becomes rightIcon; swapping these
    // indices would swap the two icons.
    super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[4], (NeumorphCardView) bindings[1], (TextView) bindings[3]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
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

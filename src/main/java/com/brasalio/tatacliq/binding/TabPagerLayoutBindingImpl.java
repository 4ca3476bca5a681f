/*
 * Binds the tab-and-pager layout, which has no variables. mapBindings collects four slots, and the
 * private constructor casts the tabs and pager into the parent's fields while keeping the
 * coordinator root and app bar privately. A lock-guarded dirty-flag word records whether a rebind
 * is pending, and invalidateAll at the end of construction schedules the first pass.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.brasalio.tatacliq.R;

public class TabPagerLayoutBindingImpl extends TabPagerLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Only tabs (slot 2) and viewPager (slot 3) are listed; slot 0, the coordinator root, and slot
   * 1, the app bar, are not.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tabs, 2);
    sViewsWithIds.put(R.id.viewPager, 3);
  }

  // views
  private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

  private final com.google.android.material.appbar.AppBarLayout mboundView1;

  /**
   * All bits are set at first, so hasPendingBindings is true until executeBindings zeroes it.
   */
  private long mDirtyFlags = -1L;

  public TabPagerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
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
          // Any non-zero value marks a rebind as pending, since hasPendingBindings only tests for
          // non-zero.
          mDirtyFlags = 1;
      }
    requestRebind();
  }

  private TabPagerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TabLayout) bindings[2], (ViewPager) bindings[3]);
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (AppBarLayout) bindings[1];
    this.mboundView1.setTag(null);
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

/*
 * Binds the search layout, which has no variables. mapBindings collects fourteen slots using the
 * id table, and the private constructor casts them into the parent's fields in the order it
 * expects. A dirty-flag word guarded by the instance lock records whether a rebind is pending, and
 * invalidateAll at the end of construction schedules the first pass.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;
import soup.neumorphism.NeumorphImageView;
import com.brasalio.tatacliq.R;

public class SearchLayoutBindingImpl extends SearchLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Ids fill slots 1 to 13 and slot 0 is the root ConstraintLayout, matching the count of 14
   * passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.layout_appliance_exchange_detail, 1);
    sViewsWithIds.put(R.id.ll_header, 2);
    sViewsWithIds.put(R.id.btn_search, 3);
    sViewsWithIds.put(R.id.tv_header_subtitle, 4);
    sViewsWithIds.put(R.id.ivCross, 5);
    sViewsWithIds.put(R.id.screens_progress, 6);
    sViewsWithIds.put(R.id.tv_screen_title, 7);
    sViewsWithIds.put(R.id.neumorph_card, 8);
    sViewsWithIds.put(R.id.tv_brand_subtitle, 9);
    sViewsWithIds.put(R.id.et_brand_name, 10);
    sViewsWithIds.put(R.id.rv_brands, 11);
    sViewsWithIds.put(R.id.rv_capacity, 12);
    sViewsWithIds.put(R.id.rv_state, 13);
  }

  // views
  private final ConstraintLayout mboundView0;

  /**
   * Starts as all ones, so a fresh binding reports pending work until executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public SearchLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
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

  private SearchLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each field receives this id: searchButton btn_search, searchInput et_brand_name, clearButton
    // ivCross, divider layout_appliance_exchange_detail, cardContainer neumorph_card, the three
    // lists rv_brands, rv_capacity and rv_state, progressBar screens_progress, titleText
    // tv_brand_subtitle and subtitleText tv_screen_title. Slots 2 and 4 go to the header
    // arguments.
    super(bindingComponent, root, 0, (NeumorphImageButton) bindings[3], (EditText) bindings[10], (NeumorphImageView) bindings[5], (View) bindings[1], (LinearLayout) bindings[2], (NeumorphCardView) bindings[8], (RecyclerView) bindings[11], (RecyclerView) bindings[12], (RecyclerView) bindings[13], (ProgressBar) bindings[6], (TextView) bindings[9], (TextView) bindings[4], (TextView) bindings[7]);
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

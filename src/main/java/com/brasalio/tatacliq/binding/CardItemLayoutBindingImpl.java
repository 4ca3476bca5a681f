/*
 * Binds the card item layout, which has no data variables. The static id table tells mapBindings
 * which array slot each child view goes into, and the private constructor casts those slots into
 * the parent's fields. A dirty-flag word records whether a rebind is pending, and the constructor
 * ends with invalidateAll so the first pass is scheduled at once.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.brasalio.tatacliq.R;

public class CardItemLayoutBindingImpl extends CardItemLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each child view id to its slot in the bindings array; slot 0 is the root, so the ids take
   * slots 1 to 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rl_color_shade, 1);
    sViewsWithIds.put(R.id.cv_color_shade, 2);
    sViewsWithIds.put(R.id.iv_selection_tick, 3);
    sViewsWithIds.put(R.id.card_item_layout_titleText, 4);
    sViewsWithIds.put(R.id.subtitleText, 5);
  }

  /**
   * Starts with every bit set, so a new instance reports pending bindings until executeBindings
   * first runs.
   */
  private long mDirtyFlags = -1L;

  public CardItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    // With nothing bound, a pass only clears the flags, which keeps hasPendingBindings false until
    // the next invalidateAll.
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

  private CardItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 (rl_color_shade) goes to rlColorShade and slot 4 to tvColorName, so any change to the
    // id table means updating these indices too.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (CardView) bindings[2], (ImageView) bindings[3], (RelativeLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[5]);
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

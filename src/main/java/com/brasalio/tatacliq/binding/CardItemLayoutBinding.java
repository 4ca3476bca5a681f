/*
 * Keeps final references to the six views of one card item layout so callers can reach them
 * without lookups. A subclass resolves the views and hands them to the protected constructor,
 * which passes the binding component, root view and observed-field count on to ViewDataBinding.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract: a concrete subclass must decide which inflated view fills each field.
 */
public abstract class CardItemLayoutBinding extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public final androidx.cardview.widget.CardView cvColorShade;

  public final ImageView ivSelectionTick;

  public final RelativeLayout rlColorShade;

  public final TextView tvColorName;

  public final TextView tvCount;

  /**
   * tvColorName and tvCount share a type, so their argument order decides which view each name
   * refers to.
   */
  protected CardItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      androidx.cardview.widget.CardView cvColorShade, ImageView ivSelectionTick, RelativeLayout rlColorShade,
      TextView tvColorName, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.cvColorShade = cvColorShade;
    this.ivSelectionTick = ivSelectionTick;
    this.rlColorShade = rlColorShade;
    this.tvColorName = tvColorName;
    this.tvCount = tvCount;
  }
}

/*
 * Holds the root layout, image and two text views of an info card as final fields fixed once in
 * the constructor.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InfoCardLayoutBinding extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public final ImageView imageView;

  public final TextView tvReviewCount;

  public final TextView tvSizeName;

  /**
   * The titleText argument is stored as tvReviewCount and subtitleText as tvSizeName, so callers
   * must pass the views in that order.
   */
  protected InfoCardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout, ImageView imageView,
      TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.tvReviewCount = titleText;
    this.tvSizeName = subtitleText;
  }
}

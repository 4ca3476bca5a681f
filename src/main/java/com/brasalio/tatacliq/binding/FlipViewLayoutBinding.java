/*
 * Exposes the flip view and the relative root layout as final fields fixed once in the
 * constructor, whose first three arguments go straight to ViewDataBinding.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import se.emilsjolander.flipview.FlipView;

public abstract class FlipViewLayoutBinding extends ViewDataBinding {
  public final FlipView flipView;

  public final RelativeLayout rootLayout;

  protected FlipViewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlipView flipView, ProgressBar loader, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flipView = flipView;
    this.rootLayout = rootLayout;
  }
}

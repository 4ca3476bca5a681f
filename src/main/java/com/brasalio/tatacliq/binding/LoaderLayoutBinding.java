/*
 * Holds the progress bar, message text, content layout, divider and root layout of a loader layout
 * as final fields, set once from what a subclass passes to the constructor.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LoaderLayoutBinding extends ViewDataBinding {
  public final ProgressBar loader;

  public final TextView messageText;

  public final LinearLayout contentLayout;

  public final View divider;

  public final RelativeLayout rootLayout;

  /**
   * divider is typed as a plain View, so any kind of view can fill it.
   */
  protected LoaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loader, TextView messageText, LinearLayout contentLayout, View divider,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loader = loader;
    this.messageText = messageText;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.rootLayout = rootLayout;
  }
}

/*
 * Holds the two icons, card container and label of an image card layout as final fields, set once
 * from the views a subclass passes to the constructor.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import soup.neumorphism.NeumorphCardView;

public abstract class ImageCardLayoutBinding extends ViewDataBinding {
  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final NeumorphCardView cardContainer;

  public final TextView labelText;

  /**
   * leftIcon and rightIcon share a type, so argument order alone decides which view each one
   * receives.
   */
  protected ImageCardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView rightIcon, NeumorphCardView cardContainer, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.cardContainer = cardContainer;
    this.labelText = labelText;
  }
}

/*
 * Holds the five views of a profile card as public final fields, set once from the views the
 * subclass constructor has mapped, while ViewDataBinding receives the component, the root and the
 * observable-field count. It adds no binding logic of its own.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import soup.neumorphism.NeumorphCardView;

public abstract class ProfileCardBaseBinding extends ViewDataBinding {
  public final ImageView badgeImage;

  public final ImageView profileImage;

  public final NeumorphCardView cardView;

  public final TextView nameText;

  public final TextView subtitleText;

  /**
   * ProfileCardBinding passes 0 for _localFieldCount, which agrees with its onFieldChange handling
   * no observable fields.
   */
  protected ProfileCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badgeImage, ImageView profileImage, NeumorphCardView cardView, TextView nameText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeImage = badgeImage;
    this.profileImage = profileImage;
    this.cardView = cardView;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }
}

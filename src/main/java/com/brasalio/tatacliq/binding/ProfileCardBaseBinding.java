package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import soup.neumorphism.NeumorphCardView;

/**
 * Base holder for the profile card views. It declares no bound variables, so subclasses only wire
 * view references.
 */
public abstract class ProfileCardBaseBinding extends ViewDataBinding {
  public final ImageView ivModelType;

  public final ImageView ivTick;

  public final NeumorphCardView cardView;

  public final TextView tvCapacity;

  public final TextView tvModelType;

  protected ProfileCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivModelType, ImageView ivTick, NeumorphCardView cardView, TextView tvCapacity,
      TextView tvModelType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivModelType = ivModelType;
    this.ivTick = ivTick;
    this.cardView = cardView;
    this.tvCapacity = tvCapacity;
    this.tvModelType = tvModelType;
  }
}

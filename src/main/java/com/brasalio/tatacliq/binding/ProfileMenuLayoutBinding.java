/*
 * Exposes the six clickable menu containers of a profile menu layout and holds a SafeClickListener
 * view model that a subclass applies to them. The constructor receives every view of the layout,
 * icons and titles included, and stores the six containers as fields. setViewModel is abstract, so
 * the subclass decides how the listener reaches the views.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.views.SafeClickListener;

public abstract class ProfileMenuLayoutBinding extends ViewDataBinding {
  public final LinearLayout menuContainer;

  public final LinearLayout accountContainer;

  public final LinearLayout helpContainer;

  public final LinearLayout logoutContainer;

  public final LinearLayout settingsContainer;

  public final LinearLayout profileContainer;

  /**
   * Set through setViewModel and may be null; in that case the subclass clears the containers'
   * click listeners.
   */
  protected SafeClickListener viewModel;

  protected ProfileMenuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, AppCompatImageView helpIcon, AppCompatImageView accountIcon,
      AppCompatImageView logoutIcon, AppCompatImageView settingsIcon, AppCompatImageView profileIcon,
      AppCompatImageView forwardArrow, AppCompatImageView settingsForwardArrow,
      LinearLayout menuContainer, LinearLayout accountContainer, LinearLayout helpContainer,
      LinearLayout logoutContainer, LinearLayout settingsContainer, LinearLayout profileContainer,
      AppCompatTextView menuTitle, AppCompatTextView helpTitle, AppCompatTextView accountTitle,
      AppCompatTextView logoutTitle, AppCompatTextView settingsTitle,
      AppCompatTextView profileTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuContainer = menuContainer;
    this.accountContainer = accountContainer;
    this.helpContainer = helpContainer;
    this.logoutContainer = logoutContainer;
    this.settingsContainer = settingsContainer;
    this.profileContainer = profileContainer;
  }

  /**
   * The subclass stores the listener in viewModel and schedules a rebind so the containers pick it
   * up.
   */
  public abstract void setViewModel(SafeClickListener viewModel);
}

/*
 * Exposes the scroll-list layout's views as final fields. One of them, emptyView, is the binding
 * object of a nested layout rather than a view, so its own views are reached through it.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollListLayoutBinding extends ViewDataBinding {
  public final SectionHeaderBinding emptyView;

  public final LinearLayout contentLayout;

  public final LinearLayout footerLayout;

  public final NestedScrollView scrollView;

  public final RecyclerView listView;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * contentLayout and footerLayout, like titleText and subtitleText, share a type, so their
   * argument order decides which view each field gets.
   */
  protected ScrollListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SectionHeaderBinding emptyView, LinearLayout contentLayout, LinearLayout footerLayout,
      NestedScrollView scrollView, RecyclerView listView, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.scrollView = scrollView;
    this.listView = listView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}

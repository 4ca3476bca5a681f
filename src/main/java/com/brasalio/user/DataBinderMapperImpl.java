/*
 * Provides the data-binding mapper for this package. It declares five other mappers (the AndroidX
 * base adapters and four com.brasalio packages) as dependencies. Its own layout table is empty, so
 * both binding lookups return null.
 */
package com.brasalio.user;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.microsoft.clarity.g4.a;
import com.microsoft.clarity.g4.b;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a {
  /**
   * Maps layout ids to local ids and is left with no entries by the static block.
   */
  private static final SparseIntArray viewTypeIds;
  static {
    SparseIntArray tmpViewTypeIds = new SparseIntArray(0);
    viewTypeIds = tmpViewTypeIds;
  }
  @Override
  public List<a> a() {
    // Returns the five dependency mappers in a fixed order.
    final ArrayList<a> result = new ArrayList<a>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brasalio.base.DataBinderMapperImpl());
    result.add(new com.brasalio.core.ui.DataBinderMapperImpl());
    result.add(new com.brasalio.msd.DataBinderMapperImpl());
    result.add(new com.brasalio.network.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding b(b component, View view, int layoutId) {
    // An empty SparseIntArray gives 0 for any key, so the tag check is skipped and null is
    // returned.
    int localizedLayoutId = viewTypeIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding c(b component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup; otherwise only the first view's tag is
    // checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = viewTypeIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}

/*
 * Supplies a data-binding mapper: a() names three mappers to consult alongside it, while b() and
 * c() check a layout table that starts empty and then return null.
 */
package com.brasalio.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.microsoft.clarity.g4.a;
import com.microsoft.clarity.g4.b;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a {
  /**
   * Gains no entries in this class, so get() gives its default 0 for every id.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<a> a() {
    // Each call builds new mapper instances, with core.ui and network after baseAdapters.
    ArrayList<a> result = new ArrayList<a>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brasalio.core.ui.DataBinderMapperImpl());
    result.add(new com.brasalio.network.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding b(b component, View view, int layoutId) {
    // view is read only for ids with an entry above 0.
    if (layoutIds.get(layoutId) > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding c(b component, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
          return null;
    }
    if (layoutIds.get(layoutId) > 0) {
      Object tag = view[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}

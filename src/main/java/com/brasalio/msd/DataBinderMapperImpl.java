/*
 * Defines the data-binding mapper for this package: a() lists four mappers to be consulted with
 * it, and b() and c() return null after a tag check that runs only for ids in its empty layout
 * table.
 */
package com.brasalio.msd;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.microsoft.clarity.g4.a;
import com.microsoft.clarity.g4.b;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a {
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<a> a() {
    // Sized for the four mappers below. This list also includes the com.brasalio.base mapper, placed
    // before core.ui and network.
    ArrayList<a> result = new ArrayList<a>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // base's own a() lists core.ui and network too, so those mapper types are reachable both here
    // and through base.
    result.add(new com.brasalio.base.DataBinderMapperImpl());
    result.add(new com.brasalio.core.ui.DataBinderMapperImpl());
    result.add(new com.brasalio.network.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding b(b component, View view, int layoutId) {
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
    // Guards the view[0] read against null and empty arrays.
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

/*
 * Implements a data-binding mapper with a single baseAdapters entry in a() and lookups in b() and
 * c() that return null.
 */
package com.brasalio.network;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.microsoft.clarity.g4.a;
import com.microsoft.clarity.g4.b;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a {
  /**
   * No code in this class adds keys, so each lookup below yields the default 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<a> a() {
    ArrayList<a> result = new ArrayList<a>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  @Override
  public ViewDataBinding b(b component, View view, int layoutId) {
    // The tag check, and so any use of view, is skipped when the id is absent.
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

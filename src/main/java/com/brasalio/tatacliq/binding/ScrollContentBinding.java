/*
 * Holds a SectionHeaderBinding for an included layout and a NestedScrollView. The protected
 * constructor passes setup values to ViewDataBinding and stores these two.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollContentBinding extends ViewDataBinding {
    /**
     * A binding rather than a view; the included layout's views are reached through its own
     * fields.
     */
    @androidx.annotation.NonNull
    public final SectionHeaderBinding contentHeader;
    
    @androidx.annotation.NonNull
    public final NestedScrollView scrollView;
    
    /**
     * contentHeader and scrollView are stored from the arguments of the same name.
     */
    protected ScrollContentBinding(final Object _bindingComponent, final View _root,
                                   final int _localFieldCount,
                                   final SectionHeaderBinding contentHeader,
                                   final NestedScrollView scrollView,
                                   final LinearLayout listLayout,
                                   final RecyclerView list,
                                   final TextView caption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentHeader = contentHeader;
        this.scrollView = scrollView;
    }
}

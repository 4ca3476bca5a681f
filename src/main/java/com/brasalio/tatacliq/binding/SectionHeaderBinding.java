/*
 * Holds a linear layout and two text views of a small header layout. The protected constructor
 * passes setup values to ViewDataBinding and stores each view by position.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SectionHeaderBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final LinearLayout emptyLayout;
    
    @androidx.annotation.NonNull
    public final TextView actionButton;
    
    @androidx.annotation.NonNull
    public final TextView messageText;
    
    /**
     * By position, headerLayout fills emptyLayout, titleText fills actionButton and subtitleText
     * fills messageText.
     */
    protected SectionHeaderBinding(final Object _bindingComponent, final View _root,
                                   final int _localFieldCount, final LinearLayout headerLayout,
                                   final TextView titleText, final TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = headerLayout;
        this.actionButton = titleText;
        this.messageText = subtitleText;
    }
}

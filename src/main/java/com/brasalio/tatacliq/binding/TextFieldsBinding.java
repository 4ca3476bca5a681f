package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout of text views. It exposes five as public final fields, each set once in the
 * constructor.
 */
public abstract class TextFieldsBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final TextView titleText;
    
    @androidx.annotation.NonNull
    public final TextView subtitleText;
    
    @androidx.annotation.NonNull
    public final TextView bodyText;
    
    @androidx.annotation.NonNull
    public final TextView captionText;
    
    @androidx.annotation.NonNull
    public final TextView footerText;
    
    /**
     * Every parameter after _localFieldCount is a TextView, so only their order ties each one to a
     * slot. The argument list in TextFieldsBindingImpl must keep this order.
     */
    protected TextFieldsBinding(final Object _bindingComponent, final View _root,
                                final int _localFieldCount, final TextView extraText1,
                                final TextView extraText2, final TextView extraText3,
                                final TextView titleText, final TextView subtitleText,
                                final TextView bodyText, final TextView captionText,
                                final TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.footerText = footerText;
    }
}

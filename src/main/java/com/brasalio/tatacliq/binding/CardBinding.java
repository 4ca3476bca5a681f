/*
 * Holds typed references to a card layout: two image views, a NeumorphCardView container and a
 * title text view. The protected constructor passes setup values to ViewDataBinding and then
 * stores each view in the field of the same name.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import soup.neumorphism.NeumorphCardView;

public abstract class CardBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ImageView leftImage;
    
    @androidx.annotation.NonNull
    public final ImageView rightImage;
    
    @androidx.annotation.NonNull
    public final NeumorphCardView cardView;
    
    @androidx.annotation.NonNull
    public final TextView titleText;
    
    /**
     * Arguments map to fields by matching name, so a subclass must cast its slots in this order.
     */
    protected CardBinding(final Object _bindingComponent, final View _root,
                          final int _localFieldCount,final ImageView leftImage,
                          final ImageView rightImage, final NeumorphCardView cardView,
                          final TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.cardView = cardView;
        this.titleText = titleText;
    }
}

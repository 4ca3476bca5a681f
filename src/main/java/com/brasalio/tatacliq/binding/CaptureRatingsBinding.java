package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.views.CustomCaptureParameterRatingView;

/**
 * Base for the capture-ratings layout, with its container, five rating views and three text views.
 * Each field is set once in the constructor and never reassigned.
 */
public abstract class CaptureRatingsBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView ratingView1;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView ratingView2;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView ratingView3;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView ratingView4;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView ratingView5;
    
    @androidx.annotation.NonNull
    public final TextView labelText;
    
    @androidx.annotation.NonNull
    public final TextView valueText;
    
    @androidx.annotation.NonNull
    public final TextView noteText;

    /**
     * Five parameters share one view type and three share another, so the compiler cannot catch
     * swapped arguments. CaptureRatingsBindingImpl must pass slots in exactly this order.
     * _localFieldCount goes unchanged to ViewDataBinding.
     */
    protected CaptureRatingsBinding(final Object _bindingComponent, final View _root,
                                    final int _localFieldCount,
                                    final androidx.constraintlayout.widget.ConstraintLayout container,
                                    final CustomCaptureParameterRatingView ratingView1,
                                    final CustomCaptureParameterRatingView ratingView2,
                                    final CustomCaptureParameterRatingView ratingView3,
                                    final CustomCaptureParameterRatingView ratingView4,
                                    final CustomCaptureParameterRatingView ratingView5,
                                    final TextView labelText,
                                    final TextView valueText,
                                    final TextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ratingView1 = ratingView1;
        this.ratingView2 = ratingView2;
        this.ratingView3 = ratingView3;
        this.ratingView4 = ratingView4;
        this.ratingView5 = ratingView5;
        this.labelText = labelText;
        this.valueText = valueText;
        this.noteText = noteText;
    }
}

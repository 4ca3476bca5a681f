/*
 * Holds typed references to the views of a rating-capture screen, so callers reach each view
 * through a field instead of searching the view tree. A subclass looks the views up and passes
 * them to the protected constructor. That constructor hands the binding component, root and local
 * field count to ViewDataBinding and then stores each view.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.views.CustomCaptureParameterRatingView;

/**
 * Base for the capture-ratings layout, with its constraintParameterRating, five rating views and three text views.
 * Each field is set once in the constructor and never reassigned.
 */
public abstract class CaptureRatingsBinding extends ViewDataBinding {
    /**
     * Marked non-null, so a subclass must supply a real view for every constructor argument.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintParameterRating;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView layoutParameterFive;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView layoutParameterFour;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView layoutParameterOne;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView layoutParameterThree;
    
    @androidx.annotation.NonNull
    public final CustomCaptureParameterRatingView layoutParameterTwo;
    
    @androidx.annotation.NonNull
    public final TextView tvHeading;
    
    @androidx.annotation.NonNull
    public final TextView tvSkip;
    
    @androidx.annotation.NonNull
    public final TextView tvSubmit;

    /**
     * Each argument is stored in the field of the same name, so a subclass must cast its lookup
     * slots in this parameter order; a swapped argument of the same type compiles but fills the
     * wrong field.
     */
    protected CaptureRatingsBinding(final Object _bindingComponent, final View _root,
                                    final int _localFieldCount,
                                    final androidx.constraintlayout.widget.ConstraintLayout constraintParameterRating,
                                    final CustomCaptureParameterRatingView layoutParameterFive,
                                    final CustomCaptureParameterRatingView layoutParameterFour,
                                    final CustomCaptureParameterRatingView layoutParameterOne,
                                    final CustomCaptureParameterRatingView layoutParameterThree,
                                    final CustomCaptureParameterRatingView layoutParameterTwo,
                                    final TextView tvHeading,
                                    final TextView tvSkip,
                                    final TextView tvSubmit) {
        // _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
        // shown passes 0 because nothing here is observed.
        super(_bindingComponent, _root, _localFieldCount);
        // The views are assigned only after super returns, as Java requires the superclass
        // constructor to run first.
        this.constraintParameterRating = constraintParameterRating;
        this.layoutParameterFive = layoutParameterFive;
        this.layoutParameterFour = layoutParameterFour;
        this.layoutParameterOne = layoutParameterOne;
        this.layoutParameterThree = layoutParameterThree;
        this.layoutParameterTwo = layoutParameterTwo;
        this.tvHeading = tvHeading;
        this.tvSkip = tvSkip;
        this.tvSubmit = tvSubmit;
    }
}

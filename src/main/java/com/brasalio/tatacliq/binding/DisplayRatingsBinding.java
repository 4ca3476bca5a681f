package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.views.CustomDisplayParameterRatingView;

/**
 * Base for the ratings display: two ConstraintLayouts, five rating views, five progress bars,
 * eight value texts and a divider. All are public final and assigned once in the constructor.
 */
public abstract class DisplayRatingsBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout ratingsLayout;
    
    @androidx.annotation.NonNull
    public final ConstraintLayout summaryLayout;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView displayRatingOne;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView displayRatingTwo;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView displayRatingThree;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView displayRatingFour;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView displayRatingFive;
    
    @androidx.annotation.NonNull
    public final ProgressBar progressOne;
    
    @androidx.annotation.NonNull
    public final ProgressBar progressTwo;
    
    @androidx.annotation.NonNull
    public final ProgressBar progressThree;
    
    @androidx.annotation.NonNull
    public final ProgressBar progressFour;
    
    @androidx.annotation.NonNull
    public final ProgressBar progressFive;
    
    @androidx.annotation.NonNull
    public final TextView valueOne;
    
    @androidx.annotation.NonNull
    public final TextView valueTwo;
    
    @androidx.annotation.NonNull
    public final TextView valueThree;
    
    @androidx.annotation.NonNull
    public final TextView valueFour;
    
    @androidx.annotation.NonNull
    public final TextView valueFive;
    
    @androidx.annotation.NonNull
    public final TextView valueSix;
    
    @androidx.annotation.NonNull
    public final TextView valueSeven;
    
    @androidx.annotation.NonNull
    public final TextView valueEight;
    
    /**
     * Typed as plain View, so the layout may use any view kind here without the cast failing.
     */
    @androidx.annotation.NonNull
    public final View divider;
    
    /**
     * Takes twenty-seven view parameters, most sharing a type with their neighbours. The compiler
     * checks only types, so DisplayRatingsBindingImpl must pass slots in exactly this order.
     * Otherwise views land in the wrong fields with no error. _localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    protected DisplayRatingsBinding(final Object _bindingComponent, final View _root,
                                    final int _localFieldCount,
                                    final ConstraintLayout extraLayout,
                                    final ConstraintLayout ratingsLayout,
                                    final ConstraintLayout summaryLayout,
                                    final CustomDisplayParameterRatingView displayRatingOne,
                                    final CustomDisplayParameterRatingView displayRatingTwo,
                                    final CustomDisplayParameterRatingView displayRatingThree,
                                    final CustomDisplayParameterRatingView displayRatingFour,
                                    final CustomDisplayParameterRatingView displayRatingFive,
                                    final ProgressBar progressOne,
                                    final ProgressBar progressFive,
                                    final ProgressBar progressThree,
                                    final ProgressBar progressFour,
                                    final ProgressBar progressTwo,
                                    final TextView extraText1,
                                    final TextView valueOne,
                                    final TextView extraText2,
                                    final TextView valueTwo,
                                    final TextView valueThree,
                                    final TextView extraText3,
                                    final TextView valueFour,
                                    final TextView valueFive,
                                    final TextView valueSix,
                                    final TextView extraText4,
                                    final TextView valueSeven,
                                    final TextView extraText5,
                                    final TextView valueEight,
                                    final View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        // In DisplayRatingsBindingImpl this receives the binding's root, which the subclass then
        // uses for setTag.
        this.ratingsLayout = ratingsLayout;
        this.summaryLayout = summaryLayout;
        this.displayRatingOne = displayRatingOne;
        this.displayRatingTwo = displayRatingTwo;
        this.displayRatingThree = displayRatingThree;
        this.displayRatingFour = displayRatingFour;
        this.displayRatingFive = displayRatingFive;
        this.progressOne = progressOne;
        this.progressTwo = progressFive;
        this.progressThree = progressThree;
        this.progressFour = progressFour;
        this.progressFive = progressTwo;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
        this.valueSix = valueSix;
        this.valueSeven = valueSeven;
        this.valueEight = valueEight;
        this.divider = divider;
    }
}

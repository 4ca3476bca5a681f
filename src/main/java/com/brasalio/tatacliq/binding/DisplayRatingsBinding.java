/*
 * Holds typed references to a ratings display screen: three constraint layouts, five
 * CustomDisplayParameterRatingView rows, five per-star progress bars with count labels, and
 * heading, rating and review-count texts plus a divider. A subclass looks the views up and passes
 * them by position to the protected constructor. That constructor gives the binding component,
 * root and local field count to ViewDataBinding and then assigns each field. Argument names do not
 * match the fields they fill, so position alone decides where each view lands.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.views.CustomDisplayParameterRatingView;

public abstract class DisplayRatingsBinding extends ViewDataBinding {
    /**
     * Filled from the extraLayout argument, not from one named after this field.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout clRatingMain;

    @androidx.annotation.NonNull
    public final ConstraintLayout ratingsLayout;
    
    @androidx.annotation.NonNull
    public final ConstraintLayout llStarRatingCounts;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView parameterFive;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView parameterFour;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView parameterOne;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView parameterThree;
    
    @androidx.annotation.NonNull
    public final CustomDisplayParameterRatingView parameterTwo;
    
    @androidx.annotation.NonNull
    public final ProgressBar pbFiveStar;
    
    @androidx.annotation.NonNull
    public final ProgressBar pbFourStar;
    
    @androidx.annotation.NonNull
    public final ProgressBar pbOneStar;
    
    @androidx.annotation.NonNull
    public final ProgressBar pbThreeStar;
    
    @androidx.annotation.NonNull
    public final ProgressBar pbTwoStar;
    
    @androidx.annotation.NonNull
    public final TextView tvFiveStarCount;
    
    @androidx.annotation.NonNull
    public final TextView tvFourStarCount;
    
    @androidx.annotation.NonNull
    public final TextView tvHeading;
    
    @androidx.annotation.NonNull
    public final TextView tvOneStarCount;
    
    @androidx.annotation.NonNull
    public final TextView tvRating;
    
    @androidx.annotation.NonNull
    public final TextView tvRatingReviewCount;
    
    @androidx.annotation.NonNull
    public final TextView tvThreeStarCount;
    
    @androidx.annotation.NonNull
    public final TextView tvTwoStarCount;
    
    @androidx.annotation.NonNull
    public final View vDivider;
    
    /**
     * Within each view type, the arguments follow the alphabetical order of the fields they fill.
     * For example, the first display row argument becomes parameterFive because Five sorts first.
     * The TextView arguments are interleaved with extraText ones, so count positions rather than
     * trusting names.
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
        // The subclass shown passes a local field count of 0, as nothing here is observed.
        super(_bindingComponent, _root, _localFieldCount);
        // extraLayout lands in clRatingMain and summaryLayout in llStarRatingCounts; only
        // ratingsLayout keeps its own name.
        this.clRatingMain = extraLayout;
        this.ratingsLayout = ratingsLayout;
        this.llStarRatingCounts = summaryLayout;
        // Rows are renamed out of order: displayRatingOne through displayRatingFive become
        // parameterFive, parameterFour, parameterOne, parameterThree and parameterTwo.
        this.parameterFive = displayRatingOne;
        this.parameterFour = displayRatingTwo;
        this.parameterOne = displayRatingThree;
        this.parameterThree = displayRatingFour;
        this.parameterTwo = displayRatingFive;
        // progressOne fills pbFiveStar, progressFive fills pbFourStar, progressThree fills
        // pbOneStar, progressFour fills pbThreeStar and progressTwo fills pbTwoStar.
        this.pbFiveStar = progressOne;
        this.pbFourStar = progressFive;
        this.pbOneStar = progressThree;
        this.pbThreeStar = progressFour;
        this.pbTwoStar = progressTwo;
        // valueOne to valueEight go in order to tvFiveStarCount, tvFourStarCount, tvHeading,
        // tvOneStarCount, tvRating, tvRatingReviewCount, tvThreeStarCount and tvTwoStarCount.
        this.tvFiveStarCount = valueOne;
        this.tvFourStarCount = valueTwo;
        this.tvHeading = valueThree;
        this.tvOneStarCount = valueFour;
        this.tvRating = valueFive;
        this.tvRatingReviewCount = valueSix;
        this.tvThreeStarCount = valueSeven;
        this.tvTwoStarCount = valueEight;
        // divider is the last argument and the only plain View.
        this.vDivider = divider;
    }
}

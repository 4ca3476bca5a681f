/*
 * Declares typed references to the order details screen's views, which its binding implementation
 * fills in. The constructor takes every mapped view and nested binding as a positional argument
 * and stores them in public final fields, so callers reach views through fields instead of looking
 * them up by id. Three fields hold bindings of included layouts rather than plain views, and the
 * implementation class runs, checks and invalidates them.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract, so instances come only from a subclass; each field is final and is set once in the
 * constructor.
 */
public abstract class OrderDetailsBinding extends ViewDataBinding {

    /**
     * Takes the first CardView argument, which the implementation fills from slot 28, the view
     * with id cv_review_one_selected.
     */
    public final CardView detailCard;

    public final CardView photoCard;

    public final CardView ratingCard;

    public final CardView reviewCard;

    /**
     * Filled from slot 5, the view with id iv_back.
     */
    public final ImageView leftArrow;

    public final ImageView ivParameterRatingWidgetError;

    public final ImageView ivParameterRatingWidgetTick;

    /**
     * Filled from slot 8, the view with id iv_product.
     */
    public final ImageView ivProduct;

    public final ImageView ivReviewWidgetError;

    public final ImageView ivReviewWidgetTick;

    /**
     * Filled from slot 20, the view with id iv_selected_widget_parameter_highlight.
     */
    public final ImageView starFour;

    public final ImageView starOne;

    public final ImageView ivStarRatingWidgetTick;

    public final ImageView ivThanksForSubmitting;

    /**
     * A nested binding of an included layout, not a view; the implementation registers it as
     * contained and forwards execution, pending checks and invalidation to it.
     */
    public final CaptureRatingsBinding layoutParameterRating;

    public final FormBinding layoutReview;

    public final ImageTextBinding layoutStarRating;

    public final LinearLayout llParameterRatingWidget;

    public final LinearLayout llParameterRatingWidgetSelected;

    public final LinearLayout llParameterRatingWidgetUnselected;

    public final LinearLayout llReviewWidget;

    public final LinearLayout llReviewWidgetSelected;

    public final LinearLayout llReviewWidgetUnselected;

    public final LinearLayout llStarRatingWidget;

    // Root layout of the binding
    public final ConstraintLayout mainLayout;

    public final RecyclerView rvUnratedProducts;

    public final TextView tvProductBrandName;

    public final TextView tvProductDescription;

    public final TextView tvRateNextProducts;

    public final TextView tvRatingReviewSubmitted;

    public final TextView tvStarRating;

    public final TextView tvThanksForSubmitting;

    public final View vDivider2;

    public final View vSeparator;


    /**
     * Each field takes the parameter at a fixed position, so the order of the subclass's super
     * call decides which view lands in which field; swapping two arguments of the same type still
     * compiles but puts the wrong view in each field.
     */
    protected OrderDetailsBinding(Object component, View parentView, int index, Barrier barrier, CardView cardView1, CardView cardView2, CardView cardView3, CardView cardView4, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imageView10, CaptureRatingsBinding captureRatingsBinding, FormBinding formBinding, ImageTextBinding imageTextBinding, LinearLayout linearLayout1, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, ConstraintLayout constraintLayout, RecyclerView rvUnratedProducts, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, View view1, View view2, View view3) {
        super(component, parentView, index);
        this.detailCard = cardView1;
        this.photoCard = cardView2;
        this.ratingCard = cardView3;
        this.reviewCard = cardView4;
        this.leftArrow = imageView1;
        this.ivParameterRatingWidgetError = imageView2;
        this.ivParameterRatingWidgetTick = imageView3;
        this.ivProduct = imageView4;
        this.ivReviewWidgetError = imageView5;
        this.ivReviewWidgetTick = imageView6;
        this.starFour = imageView7;
        this.starOne = imageView8;
        this.ivStarRatingWidgetTick = imageView9;
        this.ivThanksForSubmitting = imageView10;
        this.layoutParameterRating = captureRatingsBinding;
        this.layoutReview = formBinding;
        this.layoutStarRating = imageTextBinding;
        this.llParameterRatingWidget = linearLayout1;
        this.llParameterRatingWidgetSelected = linearLayout2;
        this.llParameterRatingWidgetUnselected = linearLayout3;
        this.llReviewWidget = linearLayout4;
        this.llReviewWidgetSelected = linearLayout5;
        this.llReviewWidgetUnselected = linearLayout6;
        this.llStarRatingWidget = linearLayout7;
        // The implementation passes slot 0 here, which is the root view of the inflated layout.
        this.mainLayout = constraintLayout;
        this.rvUnratedProducts = rvUnratedProducts;
        this.tvProductBrandName = textView1;
        this.tvProductDescription = textView2;
        this.tvRateNextProducts = textView3;
        this.tvRatingReviewSubmitted = textView4;
        this.tvStarRating = textView5;
        this.tvThanksForSubmitting = textView6;
        this.vDivider2 = view2;
        this.vSeparator = view3;
    }

}

package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the star rating step (layout layout_star_rating): five stars, the picture
 * above them, the rating text, the heading and the submit button. ImageTextBindingImpl hands the
 * views in the order of their ids.
 */
public abstract class ImageTextBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout constraintStarRating;

    @androidx.annotation.NonNull
    public final ImageView ivFiveStar;

    @androidx.annotation.NonNull
    public final ImageView ivFourStar;

    @androidx.annotation.NonNull
    public final ImageView ivOneStar;

    @androidx.annotation.NonNull
    public final ImageView starImage;

    @androidx.annotation.NonNull
    public final ImageView ivThreeStar;

    @androidx.annotation.NonNull
    public final ImageView ivTwoStar;

    @androidx.annotation.NonNull
    public final TextView tvRating;

    @androidx.annotation.NonNull
    public final TextView tvStarLayoutHeading;

    @androidx.annotation.NonNull
    public final TextView tvSubmit;

    protected ImageTextBinding(final Object _bindingComponent, final View _root, final int _localFieldCount,
                               final ConstraintLayout constraintStarRating, final ImageView ivFiveStar,
                               final ImageView ivFourStar, final ImageView ivOneStar, final ImageView starImage,
                               final ImageView ivThreeStar, final ImageView ivTwoStar, final TextView tvRating,
                               final TextView tvStarLayoutHeading, final TextView tvSubmit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintStarRating = constraintStarRating;
        this.ivFiveStar = ivFiveStar;
        this.ivFourStar = ivFourStar;
        this.ivOneStar = ivOneStar;
        this.starImage = starImage;
        this.ivThreeStar = ivThreeStar;
        this.ivTwoStar = ivTwoStar;
        this.tvRating = tvRating;
        this.tvStarLayoutHeading = tvStarLayoutHeading;
        this.tvSubmit = tvSubmit;
    }
}

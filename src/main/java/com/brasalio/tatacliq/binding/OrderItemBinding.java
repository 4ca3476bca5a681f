package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.views.CustomeParameterOrderDetails;

/**
 * Abstract holder for one review row of the product's rating list (layout order_item).
 * OrderItemBindingImpl hands the views grouped by type, each group in the order of its ids.
 */
public abstract class OrderItemBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final CardView cvColorShade;

    @androidx.annotation.NonNull
    public final ImageView ivGender;

    @androidx.annotation.NonNull
    public final ImageView ivVerified;

    @androidx.annotation.NonNull
    public final CustomeParameterOrderDetails parameterFive;

    @androidx.annotation.NonNull
    public final CustomeParameterOrderDetails parameterFour;

    @androidx.annotation.NonNull
    public final CustomeParameterOrderDetails parameterOne;

    @androidx.annotation.NonNull
    public final CustomeParameterOrderDetails parameterThree;

    @androidx.annotation.NonNull
    public final CustomeParameterOrderDetails parameterTwo;

    @androidx.annotation.NonNull
    public final TextView tvColorName;

    @androidx.annotation.NonNull
    public final TextView tvDate;

    @androidx.annotation.NonNull
    public final TextView tvEmail;

    @androidx.annotation.NonNull
    public final TextView tvMore;

    @androidx.annotation.NonNull
    public final TextView tvRating;

    @androidx.annotation.NonNull
    public final TextView tvReview;

    @androidx.annotation.NonNull
    public final TextView tvReviewTitle;

    @androidx.annotation.NonNull
    public final TextView tvSize;

    @androidx.annotation.NonNull
    public final TextView tvVerificationStatus;

    @androidx.annotation.NonNull
    public final View vDivider;

    @androidx.annotation.NonNull
    public final View vDivider1;

    protected OrderItemBinding(final Object _bindingComponent, final View _root, final int _localFieldCount,
                               final CardView cvColorShade, final ImageView ivGender, final ImageView ivVerified,
                               final CustomeParameterOrderDetails parameterFive,
                               final CustomeParameterOrderDetails parameterFour,
                               final CustomeParameterOrderDetails parameterOne,
                               final CustomeParameterOrderDetails parameterThree,
                               final CustomeParameterOrderDetails parameterTwo, final TextView tvColorName,
                               final TextView tvDate, final TextView tvEmail, final TextView tvMore,
                               final TextView tvRating, final TextView tvReview, final TextView tvReviewTitle,
                               final TextView tvSize, final TextView tvVerificationStatus, final View vDivider,
                               final View vDivider1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvColorShade = cvColorShade;
        this.ivGender = ivGender;
        this.ivVerified = ivVerified;
        this.parameterFive = parameterFive;
        this.parameterFour = parameterFour;
        this.parameterOne = parameterOne;
        this.parameterThree = parameterThree;
        this.parameterTwo = parameterTwo;
        this.tvColorName = tvColorName;
        this.tvDate = tvDate;
        this.tvEmail = tvEmail;
        this.tvMore = tvMore;
        this.tvRating = tvRating;
        this.tvReview = tvReview;
        this.tvReviewTitle = tvReviewTitle;
        this.tvSize = tvSize;
        this.tvVerificationStatus = tvVerificationStatus;
        this.vDivider = vDivider;
        this.vDivider1 = vDivider1;
    }
}

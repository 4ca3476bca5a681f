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
 * Abstract holder for the order details views, including three nested layout bindings.
 * OrderDetailsBindingImpl supplies every field.
 */
public abstract class OrderDetailsBinding extends ViewDataBinding {

    public final CardView ratingCard;

    public final CardView reviewCard;

    public final CardView photoCard;

    public final CardView detailCard;

    public final ImageView leftArrow;

    public final ImageView rightArrow;

    public final ImageView shareIcon;

    public final ImageView closeIcon;

    public final ImageView editIcon;

    public final ImageView deleteIcon;

    public final ImageView starOne;

    public final ImageView starTwo;

    public final ImageView starThree;

    public final ImageView starFour;

    /**
     * These three nested bindings are executed, invalidated and checked for pending work together
     * by the subclass.
     */
    public final CaptureRatingsBinding starRatingLayout;

    public final FormBinding parameterRatingLayout;

    public final ImageTextBinding reviewLayout;

    public final LinearLayout sectionOne;

    public final LinearLayout sectionTwo;

    public final LinearLayout sectionThree;

    public final LinearLayout sectionFour;

    public final LinearLayout sectionFive;

    public final LinearLayout sectionSix;

    public final LinearLayout sectionSeven;

    // Root layout of the binding
    public final ConstraintLayout containerLayout;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView priceText;

    public final TextView discountText;

    public final TextView brandText;

    public final TextView sizeText;

    public final View dividerTop;

    public final View dividerBottom;


    /**
     * There are 40 positional parameters, with long runs of the same type (ten ImageViews, seven
     * LinearLayouts, seven TextViews). A swapped argument still compiles but points a field at the
     * wrong view.
     */
    protected OrderDetailsBinding(Object component, View parentView, int index, Barrier barrier, CardView cardView1, CardView cardView2, CardView cardView3, CardView cardView4, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imageView10, CaptureRatingsBinding captureRatingsBinding, FormBinding formBinding, ImageTextBinding imageTextBinding, LinearLayout linearLayout1, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, ConstraintLayout constraintLayout, RecyclerView recyclerView, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, View view1, View view2, View view3) {
        // The ViewDataBinding constructor runs first. OrderDetailsBindingImpl passes 3 as the
        // third argument.
        super(component, parentView, index);
        this.ratingCard = cardView1;
        this.reviewCard = cardView2;
        this.photoCard = cardView3;
        this.detailCard = cardView4;
        this.leftArrow = imageView1;
        this.rightArrow = imageView2;
        this.shareIcon = imageView3;
        this.closeIcon = imageView4;
        this.editIcon = imageView5;
        this.deleteIcon = imageView6;
        this.starOne = imageView7;
        this.starTwo = imageView8;
        this.starThree = imageView9;
        this.starFour = imageView10;
        this.starRatingLayout = captureRatingsBinding;
        this.parameterRatingLayout = formBinding;
        this.reviewLayout = imageTextBinding;
        this.sectionOne = linearLayout1;
        this.sectionTwo = linearLayout2;
        this.sectionThree = linearLayout3;
        this.sectionFour = linearLayout4;
        this.sectionFive = linearLayout5;
        this.sectionSix = linearLayout6;
        this.sectionSeven = linearLayout7;
        this.containerLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.titleText = textView1;
        this.subtitleText = textView2;
        this.priceText = textView3;
        this.discountText = textView4;
        this.brandText = textView5;
        this.sizeText = textView6;
        this.dividerTop = view2;
        this.dividerBottom = view3;
    }

}

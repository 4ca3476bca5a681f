package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Abstract holder for the product details views. ProductDetailsBindingImpl fills every field from
 * its bindings array, and the fields are final, so they are set once here and never reassigned.
 */
public abstract class ProductDetailsBinding extends ViewDataBinding {

    // Title text
    public final TextView titleText;

    // Subtitle text
    public final TextView subtitleText;

    // Price text
    public final TextView priceText;

    // Discount text
    public final TextView discountText;

    // Brand text
    public final TextView brandText;

    // Size text
    public final TextView sizeText;

    // Quantity text
    public final TextView quantityText;

    // Divider view
    public final View dividerTop;

    // Divider view
    public final View dividerBottom;

    public final AppBarLayout appBar;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout footerLayout;
    public final ImageView backImage;
    public final ImageView shareImage;
    public final ImageView favoriteImage;
    public final DisplayRatingsBinding ratingLayout;
    public final LinearLayout infoLayout;
    public final RecyclerView recyclerView;

    /**
     * Parameters are positional and the subclass supplies them in exactly this order. Many
     * neighbours share a type, so reordering them still compiles but wires a field to the wrong
     * view.
     */
    protected ProductDetailsBinding(
        Object component,
        View parentView,
        int index,
        AppBarLayout appBarLayout,
        ConstraintLayout constraintLayout,
        ConstraintLayout constraintLayout2,
        ConstraintLayout constraintLayout3,
        CoordinatorLayout coordinatorLayout,
        ImageView imageView1,
        ImageView imageView2,
        ImageView imageView3,
        DisplayRatingsBinding displayRatingsBinding,
        LinearLayout linearLayout,
        RecyclerView recyclerView,
        Toolbar toolbar,
        TextView text1,
        TextView text2,
        TextView text3,
        TextView text4,
        TextView text5,
        TextView text6,
        TextView text7,
        TextView text8,
        TextView text9,
        View view1,
        View view2,
        View view3,
        View view4,
        View view5,
        View divider
    ) {
        // Java requires the ViewDataBinding constructor to run first. The third argument is passed
        // to it unchanged; ProductDetailsBindingImpl passes 1.
        super(component, parentView, index);
        this.appBar = appBarLayout;
        this.contentLayout = constraintLayout;
        this.footerLayout = constraintLayout3;
        this.backImage = imageView1;
        this.shareImage = imageView2;
        this.favoriteImage = imageView3;
        this.ratingLayout = displayRatingsBinding;
        this.infoLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.titleText = text1;
        this.subtitleText = text2;
        this.priceText = text3;
        this.discountText = text4;
        this.brandText = text5;
        this.sizeText = text7;
        this.quantityText = text9;
        this.dividerTop = view1;
        this.dividerBottom = divider;
    }

}

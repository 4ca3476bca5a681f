/*
 * Holds typed references to the product details screen's views and its included rating layout, for
 * the implementation class to fill. The constructor assigns each field from a fixed argument
 * position, so the order of the subclass's super call decides which view each field holds.
 */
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

public abstract class ProductDetailsBinding extends ViewDataBinding {

    // Title text
    public final TextView tvDesc;

    // Subtitle text
    public final TextView tvFilter;

    // Price text
    public final TextView tvProductBrandName;

    // Discount text
    public final TextView tvProductDescription;

    // Brand text
    public final TextView tvRate;

    // Size text
    public final TextView tvSortType;

    // Quantity text
    public final TextView tvWriteAReview;

    // Divider view
    public final View vDiv;

    // Divider view
    public final View vDivider5;

    /**
     * The fields are public and final: they are assigned once in the constructor and read directly
     * by callers.
     */
    public final AppBarLayout appBar;
    public final ConstraintLayout clFilter;
    public final ConstraintLayout footerLayout;
    public final ImageView backImage;
    public final ImageView ivFilterBadge;
    public final ImageView favoriteImage;
    /**
     * A nested binding rather than a view; the implementation runs, checks and invalidates it
     * together with its own state.
     */
    public final DisplayRatingsBinding layoutRating;
    public final LinearLayout llSort;
    public final RecyclerView rvReviews;

    /**
     * Arguments arrive in the order of the implementation's super call; for example text3 is slot
     * 15, the view with id tv_product_brand_name, and it is stored in tvProductBrandName.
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
        super(component, parentView, index);
        this.appBar = appBarLayout;
        this.clFilter = constraintLayout;
        // Comes from the third ConstraintLayout argument, which the implementation fills from slot
        // 1, the parent of the included rating layout.
        this.footerLayout = constraintLayout3;
        this.backImage = imageView1;
        this.ivFilterBadge = imageView2;
        this.favoriteImage = imageView3;
        this.layoutRating = displayRatingsBinding;
        this.llSort = linearLayout;
        this.rvReviews = recyclerView;
        this.tvDesc = text1;
        this.tvFilter = text2;
        this.tvProductBrandName = text3;
        this.tvProductDescription = text4;
        this.tvRate = text5;
        this.tvSortType = text7;
        this.tvWriteAReview = text9;
        this.vDiv = view1;
        // Takes the last View argument, which the implementation fills from slot 23, the view with
        // id v_divider5.
        this.vDivider5 = divider;
    }

}

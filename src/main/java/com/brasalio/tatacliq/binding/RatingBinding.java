/*
 * Abstract base for the star rating layout's binding, exposing five star ImageViews as public
 * final fields that the constructor sets once.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class RatingBinding extends ViewDataBinding {
    public final ImageView starFive;
    public final ImageView starFour;
    public final ImageView starOne;
    public final ImageView starThree;
    public final ImageView starTwo;

    /**
     * Stars are stored by position: icon1 to icon5 go to starFive, starFour, starOne, starThree
     * and starTwo, and the implementation passes slots 7, 6, 3, 5 and 4.
     */
    protected RatingBinding(Object component,
                            View rootView,
                            int index,
                            ConstraintLayout container,
                            ConstraintLayout layout,
                            ImageView icon1,
                            ImageView icon2,
                            ImageView icon3,
                            ImageView icon4,
                            ImageView icon5,
                            TextView text1,
                            TextView text2,
                            TextView text3,
                            TextView text4,
                            TextView text5) {
        super(component, rootView, index);

        this.starFive = icon1;
        this.starFour = icon2;
        this.starOne = icon3;
        this.starThree = icon4;
        this.starTwo = icon5;

    }
}

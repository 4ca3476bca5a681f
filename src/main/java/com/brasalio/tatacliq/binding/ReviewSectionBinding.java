/*
 * Abstract binding for a review section layout with a product image, two texts and a nested rating
 * binding, each assigned once by the constructor from positional arguments.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ReviewSectionBinding extends ViewDataBinding {

    public final ImageView starIcon;

    public final RatingBinding ratingBinding;

    public final TextView tvProductBrandName;

    public final TextView tvProductDescription;

    /**
     * The implementation passes slot 2 as imageView, the included rating binding from slot 1, and
     * slots 3 and 4 as the two texts.
     */
    protected ReviewSectionBinding(Object component,
                                   View rootView,
                                   int index,
                                   ImageView imageView,
                                   RatingBinding ratingBinding,
                                   TextView titleText,
                                   TextView bodyText,
                                   View view1) {
        super(component, rootView, index);

        // Assign the star icon ImageView
        this.starIcon = imageView;

        // Assign the nested RatingBinding
        this.ratingBinding = ratingBinding;

        // Assign the title text TextView
        this.tvProductBrandName = titleText;

        // Assign the body text TextView
        this.tvProductDescription = bodyText;

    }
}

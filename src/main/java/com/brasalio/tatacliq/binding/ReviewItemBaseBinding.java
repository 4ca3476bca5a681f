/*
 * Holds the views of a review-item layout as public final fields, together with the Review that
 * ReviewItemBinding.setReview stores and its executeBindings reads. The subclass maps the views
 * from its bindings array and passes them to the constructor by position, and the constructor
 * assigns each one to its field. Writing text into these views is left to ReviewItemBinding.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.views.CustomeParameterOrderDetails;

public abstract class ReviewItemBaseBinding extends ViewDataBinding {
  /**
   * Written by ReviewItemBinding.setReview before it raises its dirty bit; a null value is allowed
   * and binds as empty text.
   */
  protected Review mReview;

  /**
   * Each view field is assigned once, in the constructor, from the slot the subclass passes, and
   * stays fixed for the life of the binding.
   */
  public final ConstraintLayout containerLayout;

  public final ConstraintLayout contentLayout;

  public final CardView cardView;

  public final TextView descriptionText;

  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final ImageView imageThree;

  public final ImageView imageFour;

  public final ImageView imageFive;

  public final ImageView imageSix;

  public final LinearLayout detailsRowOne;

  public final LinearLayout detailsRowThree;

  public final LinearLayout detailsRowTwo;

  public final CustomeParameterOrderDetails parameterFive;

  public final CustomeParameterOrderDetails parameterFour;

  public final CustomeParameterOrderDetails parameterOne;

  public final CustomeParameterOrderDetails parameterThree;

  public final CustomeParameterOrderDetails parameterTwo;

  public final TextView headerText;

  public final TextView ageText;

  public final TextView brandText;

  public final TextView productNameText;

  public final TextView ratingText;

  public final TextView dateText;

  public final TextView commentText;

  public final TextView approvalText;

  public final TextView statusText;

  public final TextView footerText;

  public final TextView titleView;

  public final View dividerView;

  /**
   * Parameters are matched by position, and their order differs from the field declarations:
   * detailsRowThree comes before detailsRowTwo, parameterFive before parameterOne, and footerText
   * sits between productNameText and ratingText. A caller must therefore follow this parameter
   * list, not the field list.
   */
  protected ReviewItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerLayout, ConstraintLayout contentLayout, CardView cardView,
      TextView descriptionText, ImageView imageOne, ImageView imageTwo, ImageView imageThree,
      ImageView imageFour, ImageView imageFive, ImageView imageSix,
      LinearLayout detailsRowOne, LinearLayout detailsRowThree,
      LinearLayout detailsRowTwo, CustomeParameterOrderDetails parameterFive,
      CustomeParameterOrderDetails parameterFour, CustomeParameterOrderDetails parameterOne,
      CustomeParameterOrderDetails parameterThree, CustomeParameterOrderDetails parameterTwo,
      TextView headerText, TextView ageText, TextView brandText, TextView productNameText,
      TextView footerText, TextView ratingText, TextView dateText,
      TextView commentText, TextView approvalText, TextView statusText,
      TextView titleView, View dividerView, View approvalIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.descriptionText = descriptionText;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.detailsRowOne = detailsRowOne;
    this.detailsRowThree = detailsRowThree;
    this.detailsRowTwo = detailsRowTwo;
    this.parameterFive = parameterFive;
    this.parameterFour = parameterFour;
    this.parameterOne = parameterOne;
    this.parameterThree = parameterThree;
    this.parameterTwo = parameterTwo;
    this.headerText = headerText;
    this.ageText = ageText;
    this.brandText = brandText;
    this.productNameText = productNameText;
    this.ratingText = ratingText;
    this.dateText = dateText;
    this.commentText = commentText;
    this.approvalText = approvalText;
    this.statusText = statusText;
    this.footerText = footerText;
    this.titleView = titleView;
    this.dividerView = dividerView;
  }
}

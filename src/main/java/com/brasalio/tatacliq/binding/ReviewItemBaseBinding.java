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

/**
 * Base holder for the review item layout. It keeps the views as final fields so callers reach them
 * without lookups, and holds the Review that ReviewItemBinding writes into them.
 */
public abstract class ReviewItemBaseBinding extends ViewDataBinding {
  /**
   * Set through setReview. A null review leaves every bound text empty and hides the approval
   * label.
   */
  protected Review mReview;

  public final ConstraintLayout actionsLayout;

  public final ConstraintLayout container;

  public final CardView cardView;

  public final TextView headerText;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  public final ImageView fourthImage;

  public final ImageView fifthImage;

  public final ImageView sixthImage;

  public final LinearLayout fifthDetailsLayout;

  public final LinearLayout specialPriceParamerLayout;

  public final LinearLayout fourthParamerLayout;

  public final CustomeParameterOrderDetails firstParameter;

  public final CustomeParameterOrderDetails fourthParamer;

  public final CustomeParameterOrderDetails mRDParameter;

  public final CustomeParameterOrderDetails sizeParamer;

  public final CustomeParameterOrderDetails specialPriceParamer;

  public final TextView dateText;

  public final TextView ageText;

  public final TextView brandText;

  public final TextView productNameText;

  public final TextView mrpParamerText;

  public final TextView ratingText;

  public final TextView commentText;

  public final TextView approvalText;

  public final TextView mRDValueText;

  public final TextView specialPriceParamerText;

  public final View divider;

  /**
   * Each view argument arrives already cast from the bindings array, in the order declared here.
   * Swapping two arguments of the same type still compiles but wires the wrong view to the field.
   */
  protected ReviewItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionsLayout, ConstraintLayout container, CardView cardView,
      TextView headerText, ImageView firstImage, ImageView secondImage, ImageView thirdImage,
      ImageView fourthImage, ImageView fifthImage, ImageView sixthImage,
      LinearLayout fifthDetailsLayout, LinearLayout specialPriceParamerLayout,
      LinearLayout fourthParamerLayout, CustomeParameterOrderDetails firstParameter,
      CustomeParameterOrderDetails fourthParamer, CustomeParameterOrderDetails mRDParameter,
      CustomeParameterOrderDetails sizeParamer, CustomeParameterOrderDetails specialPriceParamer,
      TextView dateText, TextView ageText, TextView brandText, TextView productNameText,
      TextView fourthParamerText, TextView mrpParamerText, TextView ratingText,
      TextView commentText, TextView approvalText, TextView mRDValueText,
      TextView specialPriceParamerText, View divider, View approvalIcon) {
    // _localFieldCount is the number of observable fields the parent tracks; the subclass shown
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsLayout = actionsLayout;
    this.container = container;
    this.cardView = cardView;
    this.headerText = headerText;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.sixthImage = sixthImage;
    this.fifthDetailsLayout = fifthDetailsLayout;
    this.specialPriceParamerLayout = specialPriceParamerLayout;
    this.fourthParamerLayout = fourthParamerLayout;
    this.firstParameter = firstParameter;
    this.fourthParamer = fourthParamer;
    this.mRDParameter = mRDParameter;
    this.sizeParamer = sizeParamer;
    this.specialPriceParamer = specialPriceParamer;
    this.dateText = dateText;
    this.ageText = ageText;
    this.brandText = brandText;
    this.productNameText = productNameText;
    this.mrpParamerText = mrpParamerText;
    this.ratingText = ratingText;
    this.commentText = commentText;
    this.approvalText = approvalText;
    this.mRDValueText = mRDValueText;
    this.specialPriceParamerText = specialPriceParamerText;
    this.divider = divider;
  }
}

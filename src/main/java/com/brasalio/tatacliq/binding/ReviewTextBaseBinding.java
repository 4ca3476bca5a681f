/*
 * Holds the text views of a review-text layout as public final fields, together with the Review
 * that ReviewTextBinding.setVariable stores in mReview. The constructor takes ten views by
 * position from the subclass and stores five of them: the text views the subclass writes to.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.brasalio.tatacliq.model.Review;

public abstract class ReviewTextBaseBinding extends ViewDataBinding {
  protected Review mReview;

  public final TextView titleText;

  public final TextView brandText;

  public final TextView ageText;

  public final TextView commentText;

  public final TextView headlineText;

  /**
   * The subclass passes its slots by position, so each cast there must line up with this parameter
   * order.
   */
  protected ReviewTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionsLayout, ImageView likeReviewIcon, RelativeLayout relativeLayout,
      TextView titleText, TextView brandText, TextView approvalText, TextView labelText,
      TextView ageText, TextView commentText, TextView headlineText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.brandText = brandText;
    this.ageText = ageText;
    this.commentText = commentText;
    this.headlineText = headlineText;
  }
}

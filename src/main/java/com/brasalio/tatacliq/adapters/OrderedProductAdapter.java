/*
 * Shows each product of an order as one row of a RecyclerView list: name, image, status and
 * callout texts, size and colour, exchange phone, an action button and two sets of rating widgets,
 * all chosen from the product's status code and flags. The nested ViewHolder binds a row and wires
 * its click handlers. The action button dispatches on its own label to a review screen, a support
 * screen or transaction details in the hosting fragment, and the rating include opens a rating
 * journey activity. A tap on the older star row shows a progress HUD and schedules a
 * RatingRequestTask two seconds later; its ReviewObserver reports back to the holder, which acts
 * as the ReviewListener, and calls updateUserRating, which rebinds every row. Holders are reused,
 * so bind sets visibilities explicitly before the status branches adjust them.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CRMPhaseTwoActivity;
import com.brasalio.tatacliq.activities.RatingReviewJourneyActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.adapter.holder.ColorSwatchViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.MyAccountFragment2;
import com.brasalio.tatacliq.listeners.DualFlagListener;
import com.brasalio.tatacliq.listeners.ReviewListener;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.ProductReviewDialog;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

import retrofit2.HttpException;

public class OrderedProductAdapter
        extends RecyclerView.Adapter<OrderedProductAdapter.ProductViewHolder> {

    /**
     * Passed as the screen name to analytics and toast tracking calls, and as the "mFrom" extra of
     * the rating journey intent.
     */
    private String tag = "OrderedProductAutomationAdapter";

    private BaseActivity activity;
    private List<OrderProduct> products;
    private Order order;
    private boolean isReadOnly;
    /**
     * Set from the parent of the most recently created holder; used as the anchor view for the
     * review dialog.
     */
    ViewGroup parentView;
    /**
     * Handed to ProductReviewDialog as the callback for reviews written there; set only by the
     * seven-argument constructor.
     */
    ReviewListener callback;
    /**
     * Told through onFlagsChanged(false, true) after a rating succeeds, and handed to the review
     * dialog; null when the three-argument constructor is used.
     */
    DualFlagListener progressListener;

    /**
     * Opens transaction details when a row or the track button is tapped on a product that has a
     * transaction id.
     */
    private MyAccountFragment2 fragment;

    /**
     * Leaves order null, which hides the row arrow, the write-review link and the whole-row click
     * handler during bind.
     */
    public OrderedProductAdapter(BaseActivity activity, List<OrderProduct> products, MyAccountFragment2 fragment) {
        this.activity = activity;
        this.products = products;
        this.fragment = fragment;
        this.isReadOnly = false;
    }

    @Override
    public int getItemCount() {
        // A null or empty product list shows no rows instead of throwing.
        return !GeneralUtils.isNullOrEmpty(products) ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false so the layout params come from the
        // RecyclerView while the RecyclerView itself does the attaching.
        parentView = parent;
        final View v =
                LayoutInflater.from(activity).inflate(R.layout.template_ordered_product, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * Applies a rating returned by the server to the local model so the next bind shows it. Codes
     * are matched ignoring case, and every product with that code is updated, not only the first.
     * The rating string must parse as a double, for example "4.0" sets 4.0, or parseDouble throws
     * NumberFormatException.
     */
    public void updateUserRating(String productCode, String rating) {
        for (OrderProduct orderProduct : products) {
            if (orderProduct.getProductCode().equalsIgnoreCase(productCode))
                orderProduct.setUserRating(Double.parseDouble(rating));
        }
        // Rebinds all rows, not only the changed one, so every visible holder runs bind again.
        notifyDataSetChanged();
    }

    /**
     * Implements ReviewListener so it can receive the result of the rating it submits itself from
     * onStarsClicked.
     */
    public class ProductViewHolder extends ColorSwatchViewHolder implements ReviewListener
    {

        private TextView productNameView;
        private ImageView productImageView;
        private TextView statusView;
        private TextView calloutView;
        private TextView trackOrTransactionButton;
        private RelativeLayout trackingLayout;
        private LinearLayout deliveryTextLayout;
        private TextView tvStarLabel;
        private LinearLayout llStarsContainer;
        private ImageView ivStarOne;
        private ImageView ivStarTwo;
        private ImageView ivStarThree;
        private ImageView ivStarFour;
        private ImageView ivStarFive;
        private TextView writeReview;
        private TextView sizeView;
        private TextView exchangeView;
        private LinearLayout exchangeSelectedPhoneView;
        private View includeRatingView;
        private ConstraintLayout rateNowLayout;
        private ConstraintLayout ratedLayout;
        private TextView tvRatedString;
        private TextView tvRateNow;
        private TextView tvReviewed;
        private ImageView rateStar1;
        private ImageView rateStar2;
        private ImageView rateStar3;
        private ImageView rateStar4;
        private ImageView rateStar5;

        /**
         * Star count last shown by showRatingStars or chosen in onStarsClicked; becomes the rating
         * sent to the server and the initial rating of the review dialog.
         */
        private int starRating;

        /**
         * Position at which autoSubmitRating last opened the dialog; -1 until then, so the first
         * call always opens it.
         */
        int lastBoundPosition = -1;
        /**
         * Set in onStarsClicked and read in onReviewLoaded to decide whether to open the review
         * dialog after the rating is saved.
         */
        boolean isRatingPosted = false;

        /**
         * One listener shared by all five older stars; onStarsClicked tells them apart by view id.
         */
        private View.OnClickListener onStarsClickListener = v -> onStarsClicked(v);

        /**
         * Fills the row for the product at position. Because holders are recycled, each view
         * changed in one status branch is first set to a default here, and the final visibility
         * depends on the order of these steps.
         */
        public void bind(int position) {

            // Hides the divider above the first row only, so a list with a single product shows no
            // divider.
            itemView.findViewById(R.id.divider_order_v3).setVisibility(position > 0 ? View.VISIBLE : View.GONE);

            OrderProduct product = products.get(position);
            if (product != null) {
                productNameView.setText(product.getProductName());
                GlideImageLoader.loadIntoView
                        (activity, productImageView, product.getImageURL(), true, 0);

                // Hidden by default; only the DELIVERED or ORDER_COLLECTED branch and the
                // RETURN_CANCELLED_CUS branch make the rating include visible again.
                includeRatingView.setVisibility(View.GONE);

                // a rating cached for this product takes precedence over the stored one
                if (TextUtils.isEmpty(GeneralUtils.getCachedString())) {
                    // The cast truncates, so a stored rating of 3.6 shows 3 stars; a rating of 0
                    // matches no case in showRatingStars and changes nothing.
                    showRatingStars((int) product.getUserRating());
                } else {
                    // The value from getScale is used only when getCachedString equals this
                    // product's code ignoring case and is non-zero; for example, a scale of 4.0
                    // shows 4 stars.
                    if (product.getProductCode().equalsIgnoreCase(GeneralUtils.getCachedString()) && GeneralUtils.getScale() != 0.0) {
                        showRatingStars((int) GeneralUtils.getScale());
                    } else {
                        showRatingStars((int) product.getUserRating());
                    }
                }
                // Giveaway items show the refund promise, lose the arrow and skip all the status,
                // size and click wiring below; only the whole-row click after this block still
                // applies to them.
                if ("Y".equalsIgnoreCase(product.getIsGiveAway())) {
                    itemView.findViewById(R.id.rl_refund_promise).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.right_arrow_order).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.rl_refund_promise).setVisibility(View.GONE);

                    // Without an order there are no transaction details to open, so the arrow that
                    // suggests a tap is hidden.
                    if (order == null) {
                        itemView.findViewById(R.id.right_arrow_order).setVisibility(View.GONE);
                    }
                    else
                    {
                        itemView.findViewById(R.id.right_arrow_order).setVisibility(View.VISIBLE);
                    }

                    // INVISIBLE rather than GONE keeps the space of the link, so the row layout
                    // does not shift between read-only and normal modes.
                    writeReview.setVisibility(isReadOnly && order != null && !order.isEgvOrder() ? View.VISIBLE : View.INVISIBLE);

                    if (!isReadOnly) {
                        sizeView.setVisibility(View.VISIBLE);
                        // Builds "size | colour", for example "M" and "Blue" give "M | Blue"; with
                        // no size the text starts with " | ".
                        if (!TextUtils.isEmpty(product.getProductSize())) {
                            sizeView.setText(product.getProductSize());
                        } else {
                            sizeView.setText("");
                        }
                        if (!TextUtils.isEmpty(product.getProductColourName())) {
                            sizeView.append(" | " + product.getProductColourName());
                        }
                    } else {
                        sizeView.setVisibility(View.GONE);
                    }

                    // Shows the exchange phone model on one line, cut with an ellipsis at the end
                    // when too long.
                    if (product.getExchangeDetails() != null) {
                        exchangeSelectedPhoneView.setVisibility(View.VISIBLE);
                        exchangeView.setMaxLines(1);
                        exchangeView.setEllipsize(TextUtils.TruncateAt.END);
                        exchangeView.setText("Exchange Phone: " + product.getExchangeDetails().getExchangeModelName());
                    } else {
                        exchangeSelectedPhoneView.setVisibility(View.GONE);
                    }

                    // Starts with the track label; the status branches below can replace this
                    // label or show the layout for products that are not trackable.
                    if (!"Y".equalsIgnoreCase(product.getIsGiveAway()) && product.isTrackable()) {
                        trackingLayout.setVisibility(View.VISIBLE);
                        trackOrTransactionButton.setText(activity.getString(R.string.text_help_track_order));
                    } else {
                        trackingLayout.setVisibility(View.GONE);
                    }
                    // Reset before the status branches because an earlier bind of this recycled
                    // holder may have hidden them.
                    trackOrTransactionButton.setVisibility(View.VISIBLE);
                    deliveryTextLayout.setVisibility(View.VISIBLE);
                    calloutView.setVisibility(View.VISIBLE);
                    // status-specific texts and action button label
                    if ("DELIVERED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "ORDER_COLLECTED".equalsIgnoreCase(product.getOrderStatusCode())) {
                        trackingLayout.setVisibility(View.VISIBLE);
                        // The button is hidden but still gets the review label; the rating include
                        // shown here takes its place.
                        trackOrTransactionButton.setVisibility(View.GONE);
                        includeRatingView.setVisibility(View.VISIBLE);
                        trackOrTransactionButton.setText(activity.getString(R.string.write_review_title));
                        // Appends " on " and the delivery date to the status name when a delivery
                        // date exists, otherwise shows the status name alone.
                        statusView.setText(!TextUtils.isEmpty(product.getDeliveryDate()) ? product.getDisplayStatusName() + " on " + product.getDeliveryDate() : product.getDisplayStatusName());
                        calloutView.setText(!TextUtils.isEmpty(product.getCalloutMessage()) ? product.getCalloutMessage() : "");
                    } else if ("CANCELLATION_INITIATED".equalsIgnoreCase(product.getOrderStatusCode())) {
                        deliveryTextLayout.setVisibility(View.GONE);
                        // Same pattern as delivery, but using the cancellation date, and the
                        // button leads to support.
                        statusView.setText(!TextUtils.isEmpty(product.getCancellationDate()) ? product.getDisplayStatusName() + " on " + product.getCancellationDate() : product.getDisplayStatusName());
                        calloutView.setText(!TextUtils.isEmpty(product.getCalloutMessage()) ? product.getCalloutMessage() : "");
                        trackingLayout.setVisibility(View.VISIBLE);
                        trackOrTransactionButton.setText(activity.getString(R.string.help_support));
                    } else if ("UNDELIVERED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "IN_TRANSIT".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "RETURNINITIATED_BY_RTO".equalsIgnoreCase(product.getOrderStatusCode())) {
                        trackOrTransactionButton.setText(activity.getString(R.string.text_help_track_order));
                        deliveryTextLayout.setVisibility(View.GONE);
                        statusView.setText(!TextUtils.isEmpty(product.getDisplayStatusName()) ? product.getDisplayStatusName() : "");
                        calloutView.setText(!TextUtils.isEmpty(product.getCalloutMessage()) ? product.getCalloutMessage() : "");
                    } else if ("READY_FOR_COLLECTION".equalsIgnoreCase(product.getOrderStatusCode())) {
                        // This label matches none of the three labels the button handler checks,
                        // so a tap on it does nothing there.
                        trackOrTransactionButton.setText(activity.getString(R.string.change_delivery_mode));
                        deliveryTextLayout.setVisibility(View.GONE);
                        statusView.setText(!TextUtils.isEmpty(product.getDisplayStatusName()) ? product.getDisplayStatusName() : "");
                        calloutView.setText(!TextUtils.isEmpty(product.getCalloutMessage()) ? product.getCalloutMessage() : "");
                    } else if ("RETURN_INITIATED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "ORDER_ALLOCATED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "PAYMENT_SUCCESSFUL".equalsIgnoreCase(product.getOrderStatusCode())) {
                        trackOrTransactionButton.setText(activity.getString(R.string.text_help_track_order));
                        deliveryTextLayout.setVisibility(View.GONE);
                        statusView.setText(!TextUtils.isEmpty(product.getDisplayStatusName()) ? product.getDisplayStatusName() : "");
                        calloutView.setText(!TextUtils.isEmpty(product.getCalloutMessage()) ? product.getCalloutMessage() : "");
                    } else if ("PAYMENT_TIMEOUT".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "PAYMENT_FAILED".equalsIgnoreCase(product.getOrderStatusCode())) {
                        // Failed or timed-out payments hide the callout and size and offer support
                        // instead of tracking.
                        statusView.setText(!TextUtils.isEmpty(product.getDisplayStatusName()) ? product.getDisplayStatusName() : "");
                        calloutView.setVisibility(View.GONE);
                        sizeView.setVisibility(View.GONE);
                        trackingLayout.setVisibility(View.VISIBLE);
                        trackOrTransactionButton.setText(activity.getString(R.string.help_support));
                    } else if ("PAYMENT_PENDING".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "RETURN_CANCELLED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "RMS_VERIFICATION_PENDING".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "ORDER_UNCOLLECTED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "QC_FAILED".equalsIgnoreCase(product.getOrderStatusCode())
                            ) {
                        statusView.setText(!TextUtils.isEmpty(product.getDisplayStatusName()) ? product.getDisplayStatusName() : "");
                        calloutView.setText(!TextUtils.isEmpty(product.getCalloutMessage()) ? product.getCalloutMessage() : "");
                        sizeView.setVisibility(View.GONE);
                        trackingLayout.setVisibility(View.VISIBLE);
                        trackOrTransactionButton.setText(activity.getString(R.string.help_support));
                    } else if ("RETURN_CANCELLED_CUS".equalsIgnoreCase(product.getOrderStatusCode())) {
                        statusView.setText(!TextUtils.isEmpty(product.getDisplayStatusName()) ? product.getDisplayStatusName() : "");
                        calloutView.setText(!TextUtils.isEmpty(product.getCalloutMessage()) ? product.getCalloutMessage() : "");
                        sizeView.setVisibility(View.GONE);
                        trackingLayout.setVisibility(View.VISIBLE);
                        // Treated like a delivered product: the rating include is shown and the
                        // button is hidden behind it.
                        trackOrTransactionButton.setText(activity.getString(R.string.write_review_title));
                        trackOrTransactionButton.setVisibility(View.GONE);
                        includeRatingView.setVisibility(View.VISIBLE);
                    } else if ("PAYMENT_PENDING".equalsIgnoreCase(product.getOrderStatusCode()) ||
                            "DELIVERED".equalsIgnoreCase(product.getOrderStatusCode()) ) {
                        statusView.setText(!TextUtils.isEmpty(product.getDisplayStatusName()) ? product.getDisplayStatusName() : "");
                        calloutView.setText(!TextUtils.isEmpty(product.getCalloutMessage()) ? product.getCalloutMessage() : "");
                    } else if (!"PAYMENT_PENDING".equalsIgnoreCase(product.getOrderStatusCode())) {
                        statusView.setText(!TextUtils.isEmpty(product.getDisplayStatusName()) ? product.getDisplayStatusName() : "");
                        // The text "DeliveryTAT not found" counts as no estimate, so the delivery
                        // mode description is used instead.
                        if (!TextUtils.isEmpty(product.getEstimateddeliverydate())
                                && !product.getEstimateddeliverydate().equalsIgnoreCase("DeliveryTAT not found")) {
                            // Parses the estimate with the pattern "dd-MM-yyyy HH:mm:ss"; an empty
                            // result leaves the callout text as it was.
                            String dateDiff = GeneralUtils.formatDayLabel(product.getEstimateddeliverydate(), "dd-MM-yyyy HH:mm:ss", true, true, false);
                            if (!TextUtils.isEmpty(dateDiff)) {
                                String deliverStatus = activity.getResources().getString(R.string.estimated_delivery_date);
                                SpannableStringBuilder calloutStr = new SpannableStringBuilder();
                                calloutStr.append(deliverStatus);
                                // Marks where the label ends so the label can be bold and the date
                                // normal; for a label of 20 characters, bold covers 0 to 20 and
                                // normal the rest.
                                final int styleStart = calloutStr.length();
                                calloutStr.append(dateDiff);
                                calloutStr.setSpan(
                                        new StyleSpan(Typeface.BOLD),
                                        0, styleStart,
                                        0);
                                calloutStr.setSpan(
                                        new StyleSpan(Typeface.NORMAL),
                                        styleStart, calloutStr.length(),
                                        0);

                                calloutView.setText(calloutStr);
                            }
                        } else if (product.getSelectedDeliveryMode() != null) {
                            if (!TextUtils.isEmpty(product.getSelectedDeliveryMode().getDesc())) {
                                calloutView.setText(product.getSelectedDeliveryMode().getDesc());
                            }
                        }
                    }
                    // The rating include already offers a way to review, so the separate link is
                    // hidden.
                    if (includeRatingView.getVisibility() == View.VISIBLE) {
                        writeReview.setVisibility(View.GONE);
                    }
                    // Both branches hide the link, so any positive rating hides it whether or not
                    // the product is reviewed.
                    if (!product.isReviewed() && product.getUserRating() > 0) {
                        writeReview.setVisibility(View.GONE);
                    } else if (product.getUserRating() > 0) {
                        writeReview.setVisibility(View.GONE);
                    }
                    // For click-and-collect forward orders, the callout is hidden in the early
                    // states ORDER_CONFIRMED, ORDER_ALLOCATED, PICK_CONFIRMED and PACKED and shown
                    // in any later one.
                    if (product.isForwardJourney()) {
                        if (product.getStoreDetails() != null && !TextUtils.isEmpty(product.getStoreDetails().getClicknCollect()) && "Y".equalsIgnoreCase(product.getStoreDetails().getClicknCollect())) {
                            if ("ORDER_CONFIRMED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                                    "ORDER_ALLOCATED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                                    "PICK_CONFIRMED".equalsIgnoreCase(product.getOrderStatusCode()) ||
                                    "PACKED".equalsIgnoreCase(product.getOrderStatusCode())) {
                                calloutView.setVisibility(View.GONE);
                            } else {
                                calloutView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Stars of the older rating row; these post a rating directly, unlike the
                    // include stars further down, which open the journey activity.
                    ivStarOne.setOnClickListener(onStarsClickListener);
                    ivStarTwo.setOnClickListener(onStarsClickListener);
                    ivStarThree.setOnClickListener(onStarsClickListener);
                    ivStarFour.setOnClickListener(onStarsClickListener);
                    ivStarFive.setOnClickListener(onStarsClickListener);

                    // Opens the review dialog for the product at the holder's current adapter
                    // position, which can differ from the position given to bind.
                    writeReview.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            AnalyticsTracker.trackWriteReviewClick(activity, tag, "OrderHistory");
                            if (TextUtils.isEmpty(GeneralUtils.getCachedString())) {
                                // The three branches differ only in the rating passed: starRating
                                // is first replaced by getScale when getCachedString equals this
                                // product's code ignoring case.
                                ProductReviewDialog.showReviewDialog(starRating, activity, parentView, null,
                                        products.get(getAdapterPosition()), progressListener, callback);
                            } else if (!TextUtils.isEmpty(GeneralUtils.getCachedString())
                                    && GeneralUtils.getCachedString().equalsIgnoreCase(product.getProductCode())) {
                                starRating = (int) GeneralUtils.getScale();
                                ProductReviewDialog.showReviewDialog(starRating, activity, parentView, null,
                                        products.get(getAdapterPosition()), progressListener, callback);

                            } else {
                                ProductReviewDialog.showReviewDialog(starRating, activity, parentView, null,
                                        products.get(getAdapterPosition()), progressListener, callback);
                            }
                        }
                    });

                    // Dispatches on the current button label, so the labels set by the status
                    // branches decide the action; the compare uses the same string resources,
                    // ignoring case.
                    itemView.findViewById(R.id.trackOrTransactionButton).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            if (trackOrTransactionButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.write_review_title))) {
                                Intent ratingIntent = new Intent(activity, WriteReviewActivity.class);
                                ratingIntent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductCode());
                                ratingIntent.putExtra("rattingId",product.getRatingId());
                                activity.startActivity(ratingIntent);
                            }
                            else if (trackOrTransactionButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.help_support))) {
                                activity.startActivity(new Intent(activity, CRMPhaseTwoActivity.class));
                            }
                            else if (trackOrTransactionButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.text_help_track_order))) {
                                // Logs the item click with the saved pin code from preferences, or
                                // a default when none is stored.
                                AnalyticsTracker.trackMyAccountItemDetail(activity, tag, "Return and Refund", AppPreferences.getInstance(activity)
                                        .getString2("saved_pin_code", "110001"), false);
                                // Without a transaction id there are no details to open, so a
                                // toast is shown and tracked instead.
                                if (TextUtils.isEmpty(product.getTransactionId())) {
                                    activity.displayToastWithTrackError("Your order is not confirmed yet. Please see order details.", Toast.LENGTH_LONG, tag, false, false, "Return and Refund");
                                } else {
                                    fragment.openTransactionDetails(order, product.getTransactionId());
                                }
                            }
                        }
                    });
                }
                // The whole row opens transaction details only when the order has an id; this also
                // applies to giveaway items.
                if ((order != null && !TextUtils.isEmpty(order.getOrderId()))) {
                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            AnalyticsTracker.trackMyAccountItemDetail(activity, tag, "Return and Refund", AppPreferences.getInstance(activity)
                                    .getString2("saved_pin_code", "110001"), false);
                            if (TextUtils.isEmpty(product.getTransactionId())) {
                                activity.displayToastWithTrackError("Your order is not confirmed yet. Please see order details.", Toast.LENGTH_LONG, tag, false, false, "Return and Refund");
                            } else {
                                fragment.openTransactionDetails(order, product.getTransactionId());
                            }
                        }
                    });
                }
            }
            // When GeneralUtils.isSameEmail returns true for this product code, the write-review
            // link is hidden whatever the branches above decided.
            if (GeneralUtils.isSameEmail(product.getProductCode())) {
                writeReview.setVisibility(View.INVISIBLE);
            }

            if (product != null) {
                // Rated products show the score and a follow-up action; unrated products show the
                // five stars of the rate-now layout.
                if (product.isRated()) {
                    rateNowLayout.setVisibility(View.GONE);
                    ratedLayout.setVisibility(View.VISIBLE);

                    try {
                        // Shows whole ratings without a decimal part: 4.0 casts to 4 and compares
                        // equal, so "4" is shown, while 3.5 casts to 3, differs, and is shown as
                        // "3.5".
                        int number = (int) product.getUserRating();
                        if (product.getUserRating() == number) {
                            tvRatedString.setText(String.valueOf(number));
                        } else {
                            tvRatedString.setText(String.valueOf(product.getUserRating()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Scaled by 10 so the compare uses whole numbers: 2.5 gives 25, below 30, so
                    // the yellow icon; 3.0 gives 30, so the green icon.
                    if (product.getUserRating() * 10 < 30) {
                        tvRatedString.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rating_three_star_yellow, 0);
                    } else {
                        tvRatedString.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.rating_three_star_green, 0);
                    }

                    // A product with configured quality parameters but no parameter rating is
                    // asked for those first; otherwise it is asked for a review unless one already
                    // exists.
                    if (product.isParamConfigured() && !product.isParamRatingPresent()) {
                        tvReviewed.setVisibility(View.GONE);
                        tvRateNow.setVisibility(View.VISIBLE);
                        tvRateNow.setText("Rate Qualities");
                    } else {
                        if (product.isReviewed()) {
                            tvReviewed.setVisibility(View.VISIBLE);
                            tvRateNow.setVisibility(View.GONE);
                        } else {
                            tvReviewed.setVisibility(View.GONE);
                            tvRateNow.setVisibility(View.VISIBLE);
                            tvRateNow.setText("Write a Review");
                        }
                    }
                } else {
                    rateNowLayout.setVisibility(View.VISIBLE);
                    ratedLayout.setVisibility(View.GONE);
                }
            }

            // Each include star starts the journey with its own star count; the listeners capture
            // the product of this bind.
            rateStar1.setOnClickListener(v -> onStarOneClicked(product, v));
            rateStar2.setOnClickListener(v -> onStarTwoClicked(product, v));
            rateStar3.setOnClickListener(v -> onStarThreeClicked(product, v));
            rateStar4.setOnClickListener(v -> onStarFourClicked(product, v));
            rateStar5.setOnClickListener(v -> onStarFiveClicked(product, v));

            // The handler is chosen by the label just set, so a label of "Rate Qualities" opens
            // screen 1 and any other label opens screen 2.
            if (tvRateNow.getText().toString().trim().equalsIgnoreCase("Rate Qualities")) {
                tvRateNow.setOnClickListener(v -> onRateQualitiesClicked(product, v));
            } else {
                tvRateNow.setOnClickListener(v -> onWriteReviewClicked(product, v));
            }

        }

        //region: OnClick listeners

        private void onStarsClicked(View v) {
            // Sets starRating from the tapped star and repaints the row; one and two stars use
            // yellow filled stars, three to five use green.
            if (v.getId() == R.id.ivStarOne) {
                starRating = 1;
                GeneralUtils.setStarImages(llStarsContainer, 1, R.drawable.empty_star_grey, R.drawable.yellow_filled_star);
            } else if (v.getId() == R.id.ivStarTwo) {
                starRating = 2;
                GeneralUtils.setStarImages(llStarsContainer, 2, R.drawable.empty_star_grey, R.drawable.yellow_filled_star);
            } else if (v.getId() == R.id.ivStarThree) {
                starRating = 3;
                GeneralUtils.setStarImages(llStarsContainer, 3, R.drawable.empty_star_grey, R.drawable.ic_star_green);
            } else if (v.getId() == R.id.ivStarFour) {
                starRating = 4;
                GeneralUtils.setStarImages(llStarsContainer, 4, R.drawable.empty_star_grey, R.drawable.ic_star_green);
            } else if (v.getId() == R.id.ivStarFive) {
                starRating = 5;
                GeneralUtils.setStarImages(llStarsContainer, 5, R.drawable.empty_star_grey, R.drawable.ic_star_green);
            }
            // Shown here and hidden when the request ends, through onReviewIdsReceived on
            // completion or onError for an HTTP error.
            activity.showProgressHUD(false);
            // When the code from getCustomerId2 differs from this product's code, it is replaced
            // through setStoreId and the dialog is opened after the save; a repeat tap on the same
            // product skips the dialog.
            String cached = GeneralUtils.getCustomerId2();
            if (!cached.equalsIgnoreCase(products.get(getAdapterPosition()).getProductCode())) {
                isRatingPosted = true;
                GeneralUtils.setStoreId(products.get(getAdapterPosition()).getProductCode());
            } else {
                isRatingPosted = false;
            }
            AnalyticsTracker.trackStarClick(activity, "OrderHistory", "Ratings & Review", starRating);
            // The request is sent two seconds after the tap, with this holder as the listener for
            // the result.
            submitRatingDelayed(activity, products.get(getAdapterPosition()).getProductCode(), starRating, this, products.get(getAdapterPosition()).getRatingId());
        }

        /**
         * Include-star taps open the journey as a new rating: isEdit false and screen -1.
         */
        private void onStarOneClicked(OrderProduct ratingProduct, View v) {
            launchRatingJourney(1, false, -1, ratingProduct);
        }

        private void onStarTwoClicked(OrderProduct ratingProduct, View v) {
            launchRatingJourney(2, false, -1, ratingProduct);
        }

        private void onStarThreeClicked(OrderProduct ratingProduct, View v) {
            launchRatingJourney(3, false, -1, ratingProduct);
        }

        private void onStarFourClicked(OrderProduct ratingProduct, View v) {
            launchRatingJourney(4, false, -1, ratingProduct);
        }

        private void onStarFiveClicked(OrderProduct ratingProduct, View v) {
            launchRatingJourney(5, false, -1, ratingProduct);
        }

        /**
         * Opens the journey in edit mode at screen 1 with the stored rating truncated, for example
         * 4.5 becomes 4.
         */
        private void onRateQualitiesClicked(OrderProduct ratingProduct, View v) {
            int rating = (int) ratingProduct.getUserRating();
            launchRatingJourney(rating, true, 1, ratingProduct);
        }

        /**
         * Same as the qualities path but opens screen 2.
         */
        private void onWriteReviewClicked(OrderProduct ratingProduct, View v) {
            int rating = (int) ratingProduct.getUserRating();
            launchRatingJourney(rating, true, 2, ratingProduct);
        }

//endregion

        @Override
        public void onReviewIdsReceived(String rateAndReviewID, String uploadProfileId) {
            // Called from ReviewObserver.onComplete; the two ids are ignored and the call only
            // closes the progress HUD.
            activity.hideProgressHUD();
        }

        @Override
        public void onReviewLoaded(Review review) {
            // A null review does nothing, so the HUD stays until onReviewIdsReceived.
            if (review != null) {
                if (activity != null) {
                    showThankYouToast();
                    if (progressListener != null) {
                        progressListener.onFlagsChanged(false, true);
                    }
                }
                if (isRatingPosted) {
                    autoSubmitRating();
                }
            }
        }

        /**
         * Opens the review dialog after a star rating was saved, unless the product at this
         * position is already reviewed.
         */
        public void autoSubmitRating() {
            if (products != null && products.size() >= getAdapterPosition() && getAdapterPosition() >= 0) {
                if (GeneralUtils.isLessThan(getAdapterPosition(), products.size()) && products.get(getAdapterPosition()).isReviewed()) {
                    return;
                }
                includeRatingView.setVisibility(View.VISIBLE);
                // The dialog opens only when this position differs from the one recorded at the
                // last opening, so two saves in a row for the same position open it once.
                if (lastBoundPosition == -1 || lastBoundPosition != getAdapterPosition()) {
                    AnalyticsTracker.trackWriteReviewClick(activity, tag, "OrderHistory");
                    ProductReviewDialog.showReviewDialog(starRating, activity, parentView, null,
                            products.get(getAdapterPosition()), progressListener, callback);
                }
                lastBoundPosition = getAdapterPosition();
                activity.hideProgressHUD();
            }
        }

        /**
         * Starts the rating journey for one product; startRating is the star count, flag is sent
         * as "isEdit", and screenToOpen is -1 for star taps, 1 for qualities and 2 for a review.
         */
        public void launchRatingJourney(int startRating, boolean flag, int screenToOpen, OrderProduct ratingProduct) {
            Intent intent = new Intent(activity, RatingReviewJourneyActivity.class);
            intent.putExtra("StarClicked", startRating);
            intent.putExtra("isEdit", flag);
            intent.putExtra("openScreen", screenToOpen);
            intent.putExtra("mFrom", tag);
            intent.putExtra("screenType", "OrderHistory");
            intent.putExtra("BrandName", ratingProduct.getProductBrand());
            intent.putExtra("ProductDescription", ratingProduct.getProductName());
            intent.putExtra("ImageUrl", ratingProduct.getImageURL());
            intent.putExtra("productCode", ratingProduct.getProductCode());
            activity.startActivity(intent);
        }

        /**
         * Shows the inflated thank-you layout as a long toast centred vertically.
         */
        public void showThankYouToast() {
            LayoutInflater inflater = activity.getLayoutInflater();
            View toast_layout = inflater.inflate(R.layout.toast_rating_thanks,
                    null);
            Toast errorToast = new Toast(activity);
            errorToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            errorToast.setDuration(Toast.LENGTH_LONG);
            errorToast.setView(toast_layout);
            errorToast.show();
        }

        /**
         * Only exact values 1 to 5 change anything; any other value, such as 0 or 2.5, leaves
         * starRating, the label and the stars as they were.
         */
        public void showRatingStars(float storeRating) {
            if (storeRating == 1) {
                starRating = 1;
                tvStarLabel.setText(activity.getResources().getString(R.string.you_rated));
                GeneralUtils.setStarImages(llStarsContainer, starRating, R.drawable.empty_star_grey, R.drawable.yellow_filled_star);
            } else if (storeRating == 2) {
                starRating = 2;
                tvStarLabel.setText(activity.getResources().getString(R.string.you_rated));
                GeneralUtils.setStarImages(llStarsContainer, starRating, R.drawable.empty_star_grey, R.drawable.yellow_filled_star);
            } else if (storeRating == 3) {
                starRating = 3;
                tvStarLabel.setText(activity.getResources().getString(R.string.you_rated));
                GeneralUtils.setStarImages(llStarsContainer, starRating, R.drawable.empty_star_grey, R.drawable.ic_star_green);
            } else if (storeRating == 4) {
                starRating = 4;
                tvStarLabel.setText(activity.getResources().getString(R.string.you_rated));
                GeneralUtils.setStarImages(llStarsContainer, starRating, R.drawable.empty_star_grey, R.drawable.ic_star_green);
            } else if (storeRating == 5) {
                starRating = 5;
                tvStarLabel.setText(activity.getResources().getString(R.string.you_rated));
                GeneralUtils.setStarImages(llStarsContainer, starRating, R.drawable.empty_star_grey, R.drawable.ic_star_green);
            }
        }

        /**
         * Only HTTP errors are handled: a 400 shows the server message in a toast, and any HTTP
         * error closes the progress HUD; other throwables pass through without action.
         */
        @Override
        public void onError(Throwable error) {
            if (activity != null && error instanceof HttpException) {
                HttpException httpException = (HttpException) error;
                if (httpException.code() == 400) {
                    activity.displayToastWithTrackError(error.getMessage(), Toast.LENGTH_LONG, tag, false, false, "Return and Refund");
                }
                activity.hideProgressHUD();
            }
        }

        /**
         * Looks up every view once per holder; the rating views are searched inside the rating
         * include so that they resolve within it.
         */
        private ProductViewHolder(View itemView) {
            super(itemView, activity);
            productNameView = itemView.findViewById(R.id.nameTextView);
            productImageView = itemView.findViewById(R.id.imageView);
            ImageView productExtraImageView = itemView.findViewById(R.id.imageView1);
            statusView = itemView.findViewById(R.id.statusTextView);
            calloutView = itemView.findViewById(R.id.calloutTextview);
            trackOrTransactionButton = itemView.findViewById(R.id.trackOrTransactionButton);
            trackingLayout = itemView.findViewById(R.id.trackingLayout);
            deliveryTextLayout = itemView.findViewById(R.id.delivery_text_layout);
            tvStarLabel = itemView.findViewById(R.id.tv_star_label);
            llStarsContainer = itemView.findViewById(R.id.ll_stars_container);
            ivStarOne = itemView.findViewById(R.id.ivStarOne);
            ivStarTwo = itemView.findViewById(R.id.ivStarTwo);
            ivStarThree = itemView.findViewById(R.id.ivStarThree);
            ivStarFour = itemView.findViewById(R.id.ivStarFour);
            ivStarFive = itemView.findViewById(R.id.ivStarFive);
            writeReview = itemView.findViewById(R.id.write_review);
            sizeView = itemView.findViewById(R.id.sizeView);
            exchangeView = itemView.findViewById(R.id.tvSelectedPhone);
            exchangeSelectedPhoneView = itemView.findViewById(R.id.selected_exchange_phone_layout);
            includeRatingView = itemView.findViewById(R.id.include_rating);

            rateNowLayout = includeRatingView.findViewById(R.id.rate_now_layout);
            ratedLayout = includeRatingView.findViewById(R.id.rated_layout);

            tvRatedString = includeRatingView.findViewById(R.id.tv_rated_string);
            tvRateNow = includeRatingView.findViewById(R.id.tv_rate_now);
            tvReviewed = includeRatingView.findViewById(R.id.tv_reviewed);
            rateStar1 = includeRatingView.findViewById(R.id.star1);
            rateStar2 = includeRatingView.findViewById(R.id.star2);
            rateStar3 = includeRatingView.findViewById(R.id.star3);
            rateStar4 = includeRatingView.findViewById(R.id.star4);
            rateStar5 = includeRatingView.findViewById(R.id.star5);
        }
    }

    /**
     * Reads the products from the order, so order must not be null; isFail becomes the read-only
     * mode that hides size and shows the write-review link.
     */
    public OrderedProductAdapter(BaseActivity activity, Order order, boolean isFail, boolean flag, MyAccountFragment2 fragment,
                                 DualFlagListener progressListener, ReviewListener callback) {
        this(activity, order.getProducts(), fragment);
        this.order = order;
        this.callback = callback;
        this.isReadOnly = isFail;
        this.progressListener = progressListener;
    }

    /**
     * The Handler is created without a looper argument, so it binds to the calling thread; here
     * that is the main thread, since the call comes from a click.
     */
    public void submitRatingDelayed(Context context,
                                    String productCode, int rating, ReviewListener listener,
                                    String ratingId) {
        new Handler().postDelayed(new RatingRequestTask(this, productCode, rating, ratingId, listener, context), 2000);
    }

}

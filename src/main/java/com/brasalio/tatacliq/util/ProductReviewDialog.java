/*
 * Shows a bottom sheet where the user rates and reviews an ordered product. All views and form
 * state live in static fields that the shared static listeners read. showReviewDialog inflates the
 * layout, fills the view fields through bindViews and bindProduct, applies the starting rating and
 * shows the sheet. It also calls fetchLatestReview, so a rating already stored for this customer
 * can replace the stars once it arrives. Each star tap sets rating and posts it straight away.
 * Submit runs validateInput plus its own title, comment and length checks before postReview.
 * Because the state is static, each showReviewDialog call overwrites the previous sheet's state.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.listeners.DualFlagListener;
import com.brasalio.tatacliq.listeners.ReviewListener;
import com.brasalio.tatacliq.model.AllReviews;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductReviewDialog {

    /**
     * Set by showReviewDialog and returned by getActivity; the star listener passes it to
     * analytics and postReviewRating.
     */
    public static BaseActivity activity;
    /**
     * This field and the view fields below are filled by bindViews from the newest inflated sheet.
     * They stay null until the first bindViews call, and any method that touches them depends on
     * that call.
     */
    public static AppCompatEditText titleEditText;
    public static AppCompatEditText commentEditText;
    public static TextView submitButton;
    public static ImageView star1;
    public static ImageView star2;
    public static ImageView star3;
    public static ImageView star4;
    public static ImageView star5;
    public static LinearLayout ratingLayout;
    public static TextView closeButton;
    public static ImageView productImage;
    public static TextView productNameText;
    public static TextView charCountText;
    public static TextView minCharsErrorText;
    public static TextView titleErrorText;

    /**
     * Zero means no star chosen, and validateInput rejects submission while it stays zero. Each
     * showReviewDialog call resets it to zero; otherwise only star taps and whole values 1 to 5
     * passed to setRatingStars change it, so any other value leaves the earlier rating in place.
     */
    public static int rating = 0;
    /**
     * Both taken from the OrderProduct in showReviewDialog. ratingId goes with star posts and
     * submissions; productCode goes with star posts and the dismissal report.
     */
    public static String ratingId;
    public static String productCode;
    /**
     * The sheet from the latest showReviewDialog call; dismissDialog acts only on this one.
     */
    public static BottomSheetDialog sheetDialog;
    /**
     * The listener given to showReviewDialog; the dismissal listener reports the final product
     * code and rating through it.
     */
    public static ReviewListener reviewCallback;

    /**
     * Needs ratingLayout from bindViews. Values 1 and 2 draw the remaining stars with
     * ic_star_unselected, and 3 to 5 use the outline variant. This matches starClickListener, so a
     * loaded rating looks the same as a tapped one.
     */
    public static void setRatingStars(float ratingVal) {
        if (ratingVal == 1.0f) {
            rating = 1;
            GeneralUtils.setStarImages(ratingLayout, 1, R.drawable.ic_star_selected, R.drawable.ic_star_unselected);
        } else if (ratingVal == 2.0f) {
            rating = 2;
            GeneralUtils.setStarImages(ratingLayout, 2, R.drawable.ic_star_selected, R.drawable.ic_star_unselected);
        } else if (ratingVal == 3.0f) {
            rating = 3;
            GeneralUtils.setStarImages(ratingLayout, 3, R.drawable.ic_star_selected, R.drawable.ic_star_unselected_outline);
        } else if (ratingVal == 4.0f) {
            rating = 4;
            GeneralUtils.setStarImages(ratingLayout, 4, R.drawable.ic_star_selected, R.drawable.ic_star_unselected_outline);
        } else if (ratingVal == 5.0f) {
            rating = 5;
            GeneralUtils.setStarImages(ratingLayout, 5, R.drawable.ic_star_selected, R.drawable.ic_star_unselected_outline);
        }
    }

    /**
     * Safe to call with no sheet or a hidden one. Dismissing triggers the dismissal listener set
     * in showReviewDialog.
     */
    public static void dismissDialog() {
        if (sheetDialog != null && sheetDialog.isShowing())
            sheetDialog.dismiss();
    }

    /**
     * Returns without a request or progress indicator when the app customer is not complete. The
     * request runs on the io scheduler and its callbacks on the main thread, so listeners may
     * update views. Only the first review of a non-empty response reaches onReviewLoaded.
     */
    public static void fetchLatestReview(final BaseActivity activity, String productCode, final ReviewListener reviewListener) {
        // Declared outside the observer so the anonymous class can capture it. It is cleared
        // before each fill so only the latest response is read.
        List<Review> reviewList = new ArrayList<>();
        String cusomerId = "";
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer()))
            cusomerId = HttpService.getInstance().getAppCustomer().getCustomerId();
        else
            return;
        // The progress indicator is hidden in onNext, onError and onComplete, so a normal run
        // hides it twice.
        activity.showProgressHUD(true);
        HttpService.getInstance().getAllReviews(productCode, cusomerId, 0, 20, "desc", "byDate")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllReviews>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AllReviews response) {
                        // A null or empty review list sends nothing to onReviewLoaded, and the
                        // stars keep their initial value.
                        if (!GeneralUtils.isNullOrEmpty(response.getReviews())) {
                            reviewList.clear();
                            reviewList.addAll(response.getReviews());
                            if (!reviewList.isEmpty()) {
                                reviewListener.onReviewLoaded(reviewList.get(0));
                            }
                        }
                        activity.hideProgressHUD();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideProgressHUD();
                        reviewListener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();
                        // Empty ids signal completion; the listener built in showReviewDialog
                        // leaves this callback empty.
                        reviewListener.onReviewIdsReceived("", "");
                    }
                });
    }

    public static BaseActivity getActivity() {
        return activity;
    }

    /**
     * The close button does not dismiss the sheet itself. It reports (true, false) to
     * dualFlagListener, which decides what happens. Setting the same star listener again later in
     * showReviewDialog only replaces this one.
     */
    public static void bindViews(View dialogView, final DualFlagListener dualFlagListener, final BaseActivity activity, final OrderProduct orderProduct) {
        closeButton = dialogView.findViewById(R.id.close_btn);
        star1 = dialogView.findViewById(R.id.star_1);
        star2 = dialogView.findViewById(R.id.star_2);
        star3 = dialogView.findViewById(R.id.star_3);
        star4 = dialogView.findViewById(R.id.star_4);
        star5 = dialogView.findViewById(R.id.star_5);
        ratingLayout = dialogView.findViewById(R.id.ratings_layout);
        productImage = dialogView.findViewById(R.id.pd_product_img);
        productNameText = dialogView.findViewById(R.id.product_name);
        charCountText = dialogView.findViewById(R.id.char_count_text);
        minCharsErrorText = dialogView.findViewById(R.id.min_chars_error_text);
        titleErrorText = dialogView.findViewById(R.id.title_error_text);
        // Starts hidden; commentWatcher shows it once the comment is edited while under 50
        // non-space characters.
        minCharsErrorText.setVisibility(View.GONE);
        titleEditText = dialogView.findViewById(R.id.title_edittext);
        commentEditText = dialogView.findViewById(R.id.comment_edittext);
        submitButton = dialogView.findViewById(R.id.submit_btn);
        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dualFlagListener.onFlagsChanged(true, false);
            }
        });
        star1.setOnClickListener(starClickListener);
        star2.setOnClickListener(starClickListener);
        star3.setOnClickListener(starClickListener);
        star4.setOnClickListener(starClickListener);
        star5.setOnClickListener(starClickListener);
    }

    /**
     * Requires bindViews to have run, since it writes into productImage and productNameText.
     */
    public static void bindProduct(final Context context, final OrderProduct orderProduct) {
        GlideImageLoader.loadIntoView(context, productImage, orderProduct.getImageURL(), true, 0);
        productNameText.setText(orderProduct.getProductName());
    }

    /**
     * Returns silently when orderProduct or activity is null. ratingValue sets the first star
     * state, but a review that loads later through fetchLatestReview can override it.
     */
    public static void showReviewDialog(int ratingValue, final BaseActivity activity, ViewGroup container, DialogInterface.OnDismissListener dismissListener, OrderProduct orderProduct, DualFlagListener dualFlagListener, ReviewListener reviewListener) {
        if (orderProduct == null || activity == null) {
            return;
        }
        ProductReviewDialog.activity = activity;
        // Reset before setRatingStars, so a ratingValue outside 1 to 5 shows no stars instead of
        // the previous sheet's rating.
        rating = 0;
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.product_sheet_review_view, container, false);
        bindViews(dialogView, dualFlagListener, activity, orderProduct);
        sheetDialog = new BottomSheetDialog(activity, R.style.FullscreenBottomSheetDialog);
        sheetDialog.setContentView(dialogView);
        star1.setOnClickListener(starClickListener);
        star2.setOnClickListener(starClickListener);
        star3.setOnClickListener(starClickListener);
        star4.setOnClickListener(starClickListener);
        star5.setOnClickListener(starClickListener);
        bindProduct(activity, orderProduct);
        setRatingStars(ratingValue);
        // The sheet is not shown for a finishing activity, but the fetch and listener wiring below
        // still run.
        if (!activity.isFinishing()) {
            sheetDialog.show();
        }
        // Only onReviewLoaded is used. A null review leaves the stars as they are.
        fetchLatestReview(activity, orderProduct.getProductCode(), new ReviewListener() {
            @Override
            public void onReviewLoaded(Review review) {
                if (review != null)
                    setRatingStars(review.getRating());
            }

            @Override
            public void onReviewIdsReceived(String productId, String ratingId) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });

        ProductReviewDialog.reviewCallback = reviewListener;
        // The same watcher is attached to both fields, and it always reads commentEditText.
        // Editing the title therefore refreshes the comment counter too. The counter shows its
        // layout text until the first edit.
        commentEditText.addTextChangedListener(commentWatcher);
        titleEditText.addTextChangedListener(commentWatcher);
        orderProduct.isReviewed();
        ratingId = orderProduct.getRatingId();
        productCode = orderProduct.getProductCode();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the customer is not complete, a tap does nothing, not even analytics.
                if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                    // validateInput checks untrimmed text, so a title of only spaces passes it and
                    // then fails the trimmed check below with "Title is required". The nested
                    // checks repeat validateInput's comment rules, so they mainly add toasts.
                    if (validateInput(activity)) {
                        if (!TextUtils.isEmpty(titleEditText.getText().toString().trim())) {
                            if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                                // Needs at least 50 characters once plain spaces are removed.
                                // "great  phone" counts as 10, and newlines and tabs still count.
                                if (commentEditText.getText().toString().replaceAll(" ", "").trim().length() >= 50) {
                                    activity.showProgressHUD(true);
                                    // Sends the trimmed title and comment with the current rating
                                    // and the stored ratingId.
                                    GeneralUtils.postReview(orderProduct.getProductCode(), titleEditText.getText().toString().trim(), commentEditText.getText().toString().trim(), rating, reviewListener, ratingId);
                                    GeneralUtils.setUserEmail(orderProduct.getProductCode(), true);
                                    minCharsErrorText.setVisibility(View.GONE);
                                } else {
                                    minCharsErrorText.setVisibility(View.VISIBLE);
                                    Toast.makeText(activity, "Minimum 50 characters required", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "Comment field is required", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "Title is required", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs on every submit tap by a complete customer, whether or not validation
                    // passed.
                    AnalyticsTracker.trackSubmitClick(ProductReviewDialog.activity, "Modal", "Ratings & Review");
                }
            }
        });
        // Runs however the sheet closes: close button, dismissDialog or swipe. It sends a null
        // review, then the product code and the rating as text, e.g. "4", or "0" when no star was
        // chosen.
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reviewCallback.onReviewLoaded(null);
                GeneralUtils.setLocation(productCode, rating);
                reviewCallback.onReviewIdsReceived(productCode, "" + rating);
            }
        });
    }

    /**
     * Checks the title, comment and rating one after another without stopping at the first
     * failure, so every field's error shows at once. The word list is read from the asset on every
     * call.
     */
    public static boolean validateInput(final Context context) {
        boolean isInputValid = true;
        // Clears errors from the previous attempt, so only current problems stay marked.
        titleEditText.setError(null);
        commentEditText.setError(null);

        String json = GeneralUtils.readAssetAsString(context, "files/lang.json");
        JSONArray jsonArray = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonArray = jsonObject.getJSONArray("words");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(titleEditText.getText().toString())) {
            titleEditText.setFocusable(true);
            titleErrorText.setVisibility(View.VISIBLE);
            isInputValid = false;
        } else {
            titleErrorText.setVisibility(View.GONE);
            // A cheap substring scan over the whole title comes first; an error is set only when a
            // whitespace-separated word equals a listed entry. If the list held "ab", the title
            // "abc" would pass the scan but match no word, so no error. "ab," with a comma would
            // not match either.
            boolean titleContainsProhibited = false;
            // Check if words exists in the title
            try {
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (titleEditText.getText().toString().toLowerCase().contains(jsonArray.getString(j).toLowerCase())) {
                        titleContainsProhibited = true;
                        break;
                    }
                }

                if (titleContainsProhibited) {
                    String[] words = titleEditText.getText().toString().toLowerCase().split("\\s+");
                    for (String s : words) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            if (s.toLowerCase().equals(jsonArray.getString(k).toLowerCase())) {
                                titleEditText.setError(context.getString(R.string.user_fyi_title));
                                isInputValid = false;
                                // break leaves only the inner loop, so later words are still
                                // checked, and a repeated match sets the same error again.
                                break;
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(commentEditText.getText().toString())) {
            commentEditText.setFocusable(true);
            minCharsErrorText.setVisibility(View.VISIBLE);
            minCharsErrorText.setText("*Enter review to submit");
            isInputValid = false;
        } else if (commentEditText.getText().toString().replaceAll(" ", "").trim().length() >= 50) {
            try {
                minCharsErrorText.setVisibility(View.GONE);
                boolean commentContainsProhibited = false;
                for (int j = 0; j < jsonArray.length(); j++) {
                    if (commentEditText.getText().toString().toLowerCase().contains(jsonArray.getString(j).toLowerCase())) {
                        commentContainsProhibited = true;
                        break;
                    }
                }

                if (commentContainsProhibited) {
                    String[] words = commentEditText.getText().toString().toLowerCase().split("\\s+");
                    for (String s : words) {
                        for (int k = 0; k < jsonArray.length(); k++) {
                            if (s.toLowerCase().equals(jsonArray.getString(k).toLowerCase())) {
                                commentEditText.setError(context.getString(R.string.user_fyi));
                                isInputValid = false;
                                break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            commentEditText.setFocusable(true);
            minCharsErrorText.setVisibility(View.VISIBLE);
            minCharsErrorText.setText("*Minimum 50 characters required");
            isInputValid = false;
        }

        // Checked apart from the text fields, so a missing rating adds a toast on top of any field
        // errors.
        if (rating == 0) {
            Toast.makeText(context, context.getString(R.string.plz_select_rating), Toast.LENGTH_SHORT).show();
            isInputValid = false;
        }
        return isInputValid;
    }

    /**
     * Maps the tapped star's id to rating 1 to 5 and redraws the stars. A view with any other id
     * keeps the earlier rating. Every tap is tracked twice in analytics and posted right away,
     * separately from submit; a missing ratingId is sent as "".
     */
    public static View.OnClickListener starClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.star_1) {
                    rating = 1;
                    GeneralUtils.setStarImages(ratingLayout, 1, R.drawable.ic_star_selected, R.drawable.ic_star_unselected);
                } else if (v.getId() == R.id.star_2) {
                    rating = 2;
                    GeneralUtils.setStarImages(ratingLayout, 2, R.drawable.ic_star_selected, R.drawable.ic_star_unselected);
                } else if (v.getId() == R.id.star_3) {
                    rating = 3;
                    GeneralUtils.setStarImages(ratingLayout, 3, R.drawable.ic_star_selected, R.drawable.ic_star_unselected_outline);
                } else if (v.getId() == R.id.star_4) {
                    rating = 4;
                    GeneralUtils.setStarImages(ratingLayout, 4, R.drawable.ic_star_selected, R.drawable.ic_star_unselected_outline);
                } else if (v.getId() == R.id.star_5) {
                    rating = 5;
                    GeneralUtils.setStarImages(ratingLayout, 5, R.drawable.ic_star_selected, R.drawable.ic_star_unselected_outline);
                }
                AnalyticsTracker.trackStarClick(activity, "Modal", "Ratings & Review", rating);
                AnalyticsTracker.trackStarRatingClick(activity, "Modal", "Ratings & Review", rating);
                GeneralUtils.postReviewRating(activity, productCode, rating, null, TextUtils.isEmpty(ratingId)?"":ratingId);
            }
    };

    /**
     * The counter shows the comment's non-space length, e.g. "12/50 Characters". At 50 or above,
     * both the counter and the minimum error are hidden; below 50, both are shown.
     */
    public static TextWatcher commentWatcher = new TextWatcher() {
        @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts non-space characters only, so "a b c" shows "3/50 Characters".
                charCountText.setText(commentEditText.getText().toString().replaceAll(" ", "").trim().length() + "/50 Characters");
                if(commentEditText.getText().toString().replaceAll(" ", "").trim().length() >= 50) {
                    minCharsErrorText.setVisibility(View.GONE);
                    charCountText.setVisibility(View.GONE);
                } else {
                    minCharsErrorText.setVisibility(View.VISIBLE);
                    charCountText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
    };
}

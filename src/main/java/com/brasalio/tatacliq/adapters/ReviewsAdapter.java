/*
 * Runs the ratings-and-reviews list for WriteReviewActivity: position 0 is a header with product
 * details, a star-and-text review form and a sort spinner, and every later position shows one
 * fetched review. Creating the header holder assigns the adapter's shared view fields, so
 * loadReviews and setEmptyStateVisible depend on it existing first. Binding the header resolves
 * the product, then loads review page 0. Further pages are requested through the load-more
 * listener as binding nears the end. Star taps post a rating at once, submit posts the full
 * review, and results return through the header's ReviewListener methods.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.ReviewGuideLineActivity;
import com.brasalio.tatacliq.activities.WriteReviewActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.listeners.ActionListener;
import com.brasalio.tatacliq.listeners.ReviewListener;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.AllReviews;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Annotation;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.HttpException;

/**
 * Keeps one header row ahead of the review rows, so review i sits at adapter position i + 1 and
 * every range notification is offset by one.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The first four fields are views owned by the header layout. They stay null until
     * ReviewHeaderHolder's constructor assigns them, so any method touching them must run after
     * the header is created.
     */
    private TextView emptyStateView;
    private TextView reviewsView;
    private LinearLayout emptyStateLayout;
    private CliqSpinner sortSpinner;
    /**
     * Reviews from every loaded page, appended in server order. They are cleared only when a
     * spinner-driven reload returns results.
     */
    private List<Review> reviews = new ArrayList<>();
    /**
     * Set after the first header bind so that recycling or rebinding position 0 does not refetch
     * the product, reset the sort spinner or reload page 0.
     */
    private boolean headerBound;
    private LayoutInflater inflater;
    private WriteReviewActivity activity;
    private ActionListener loadMoreListener;
    /**
     * Total review count reported by the server, compared with the loaded count to decide whether
     * another page exists. It keeps its last positive value, because responses with a zero total
     * do not overwrite it.
     */
    private int totalReviews;
    /**
     * Sent with review requests and left null until a complete customer is found by loadReviews or
     * bindHeader.
     */
    private String customerId;
    /**
     * Used to request reviews and to post ratings and reviews. It is set from the product detail
     * in bindHeader or in its fetch callback.
     */
    private String productListingId;
    private String productName;
    /**
     * Shared by every adapter instance and passed unchanged to the rating and review post calls.
     */
    public static String trackingSource;

    /**
     * Keeps the activity both as the inflater's context and as the source of productDetail,
     * productId, pageName and the progress and error helpers used throughout.
     */
    public ReviewsAdapter(WriteReviewActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * View type 0 is the header and type 1 is a review row. onCreateViewHolder and
     * onBindViewHolder branch on these two values.
     */
    @Override
    public int getItemViewType(int layoutPosition) {
        if (layoutPosition == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * One extra slot for the header, so an empty review list still shows the form.
     */
    @Override
    public int getItemCount() {
        return reviews.size() + 1;
    }

    /**
     * The header is bound only once. A review row first checks whether to request the next page,
     * then binds the review at adapter position minus one.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            if (!headerBound) {
                ((ReviewHeaderHolder) holder).bindHeader(activity.productDetail);
                headerBound = true;
            }
        } else {
            ReviewItemHolder itemHolder = (ReviewItemHolder) holder;
            // Uses the holder's adapter position rather than the position argument to pick the
            // review. The two normally match during a bind.
            int layoutPosition = itemHolder.getAdapterPosition();
            // A next page is wanted only while the server total exceeds the loaded count. Example:
            // 20 of 45 reviews loaded gives getItemCount() 21, so binding position 15 (five rows
            // before the last) fires the listener once as the user scrolls down.
            if (totalReviews > getItemCount() - 1) {
                if (loadMoreListener != null && position == getItemCount() - 6) {
                    loadMoreListener.onAction();
                }
            }
            itemHolder.bindReview(reviews.get(layoutPosition - 1));
        }
    }

    /**
     * Inflating the header layout also wires the adapter-level view fields through the header
     * holder's constructor.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ReviewHeaderHolder(inflater.inflate(R.layout.header_ratings_reviews, parent, false));
        } else {
            return new ReviewItemHolder(inflater.inflate(R.layout.item_review, parent, false));
        }
    }

    /**
     * The argument is inverted relative to the name: false shows emptyStateView and hides
     * reviewsView, and true hides emptyStateView and shows reviewsView. The header constructor
     * starts with true, and a review success or failure switches to false.
     */
    public void setEmptyStateVisible(boolean isEmpty){
        if (!isEmpty) {
            emptyStateView.setVisibility(View.VISIBLE);
            reviewsView.setVisibility(View.GONE);
        } else {
            emptyStateView.setVisibility(View.GONE);
            reviewsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from loadReviews' success path only when the reported total is positive.
     */
    private void setTotalReviews(int total) {
        this.totalReviews = total;
    }

    /**
     * Maps the spinner's visible label to the server's sort parameters and requests one page of 20
     * reviews. pageNo is passed straight through. isSpinner true means the sort changed, so
     * existing rows are replaced instead of appended.
     */
    public void loadReviews(int pageNo, boolean isSpinner) {
        String sortOrder = null, sortBy = null;
        // The comparison is by the displayed text, so these labels must match the entries in the
        // review_ratings_sort_spinner_entries string array loaded in bindHeader.
        if ("Positive first".equalsIgnoreCase(sortSpinner.getSelectedItem().toString())) {
            sortOrder = "desc";
            sortBy = "byRating";
        } else if ("Negative first".equalsIgnoreCase(sortSpinner.getSelectedItem().toString())) {
            sortOrder = "asc";
            sortBy = "byRating";
        } else if ("Oldest first".equalsIgnoreCase(sortSpinner.getSelectedItem().toString())) {
            sortOrder = "asc";
            sortBy = "byDate";
        } else {
            // "Newest first" and any other selection
            sortOrder = "desc";
            // For example, a selection of "Oldest first" yields sortOrder asc and sortBy byDate,
            // and any label not listed above falls through to desc and byDate.
            sortBy = "byDate";
        }

        // Refreshes customerId each call, so a login that happens between pages takes effect on
        // the next request. If the customer is not complete, the previous value, possibly null, is
        // reused.
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            customerId = HttpService.getInstance().getAppCustomer().getCustomerId();
        }

        // sortOrder and sortBy are always set by the branches above, so in practice the request
        // depends on productListingId. Without it no call is made and the spinner is hidden, which
        // happens when the product fetch in bindHeader failed.
        if (!TextUtils.isEmpty(productListingId) && !TextUtils.isEmpty(sortOrder) && !TextUtils.isEmpty(sortBy)) {
            activity.showProgressHUD(true);
            // The request runs on the io scheduler and its results are delivered on the main
            // thread, because the callbacks change views and adapter contents.
            HttpService.getInstance().getAllReviews(productListingId, customerId, pageNo, 20, sortOrder, sortBy).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AllReviews>() {
                @Override
                public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                }

                @Override
                public void onNext(@io.reactivex.annotations.NonNull AllReviews allReviews) {
                    // Only a non-empty page changes the list. An empty or null page shows the
                    // empty state and hides the spinner, and any rows already loaded stay.
                    if (!GeneralUtils.isNullOrEmpty(allReviews.getReviews())) {
                        sortSpinner.setVisibility(View.VISIBLE);
                        if (allReviews.getTotalNoOfReviews() > 0) {
                            setTotalReviews(allReviews.getTotalNoOfReviews());
                        }

                        // A sort change with existing rows first removes them all from position 1.
                        // Example: 40 loaded rows are removed as positions 1 to 40, then the new
                        // page of 20 is inserted at 1 to 20.
                        if (isSpinner && reviews.size() > 0 ) {
                            int removed = reviews.size();
                            reviews.clear();
                            notifyItemRangeRemoved(1, removed);
                        }
                        // The ranges start at 1 because position 0 is the header.
                        int firstInserted = reviews.size() + 1;
                        reviews.addAll(allReviews.getReviews());
                        notifyItemRangeInserted(firstInserted, allReviews.getReviews().size());

                    } else {
                        setEmptyStateVisible(false);
                        emptyStateLayout.setVisibility(View.VISIBLE);
                        sortSpinner.setVisibility(View.GONE);

                    }
                }

                // A failed page hides the sort spinner, but already loaded rows remain visible.
                @Override
                public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    activity.handleRetrofitError(e, activity.pageName, "Ratings form");

                    activity.hideProgressHUD();
                    sortSpinner.setVisibility(View.GONE);
                }

                // The progress HUD shown before the request is hidden here or in onError. A stream
                // that ended without either would leave it showing.
                @Override
                public void onComplete() {
                    activity.hideProgressHUD();
                }
            });
        } else {
            sortSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Changing it directly bypasses the change
     * notifications sent in loadReviews.
     */
    public List<Review> getReviews(){
        return reviews;
    }

    /**
     * The listener is invoked from onBindViewHolder when a row five before the end is bound and
     * more reviews remain on the server.
     */
    public void setLoadMoreListener(ActionListener callback){
        this.loadMoreListener = callback;
    }

    /**
     * Records the guidelines event, then opens ReviewGuideLineActivity. It does nothing if no
     * activity is held.
     */
    public void openReviewGuidelines() {
        if (activity != null) {
            AnalyticsTracker.trackReviewGuidelines(activity, activity.pageName, "Ratings & Review");
            Intent guideLineIntent = new Intent(activity, ReviewGuideLineActivity.class);
            activity.startActivity(guideLineIntent);
        }
    }

    /**
     * Holds the header views and implements ReviewListener itself, so the rating and review post
     * helpers report back to this holder's onReviewLoaded, onReviewIdsReceived and onError.
     */
    public class ReviewHeaderHolder extends RecyclerView.ViewHolder implements ReviewListener {
        /**
         * Always this holder. It is stored so the anonymous star listener can pass the holder as
         * the post callback.
         */
        ReviewListener callback;
        private TextView clearButton;
        private LinearLayout starsLayout;
        private TextView submitButton;
        private RelativeLayout ratingSummaryLayout;
        private AppCompatEditText titleInput;
        private AppCompatEditText commentInput;
        private ImageView brandImage;
        private TextView brandName;
        private TextView productTitle;
        private TextView priceView;
        private TextView mrpView;
        private TextView ratingView;
        private TextView loginHint;
        private ImageView star1View;
        private ImageView star2View;
        private ImageView star3View;
        private ImageView star4View;
        private ImageView star5View;
        private TextView reviewAuthorView;
        private TextView commentView;
        private TextView headlineView;
        private LinearLayout reviewContentLayout;
        private LinearLayout ratingStarsLayout;
        /**
         * Star value from 1 to 5 picked in the form, where 0 means none picked. validateForm
         * rejects 0, and the clear button resets it to 0.
         */
        private int selectedRating;
        /**
         * Set by a real touch on the spinner so that only user-made selections reload reviews. The
         * programmatic setSelection(0) in bindHeader therefore does not trigger a reload.
         */
        private boolean ratingSpinnerTouched;
        /**
         * Each star tap fills stars up to the tapped one and posts that rating immediately through
         * postReviewRating, independent of the submit button. Ratings 1 and 2 use the yellow
         * filled star and 3 to 5 the orange one.
         */
        private SafeClickListener ratingStarListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                switch (v.getId()) {
                    case R.id.imgStar1:
                        selectedRating = 1;
                        GeneralUtils.setStarImages(starsLayout,selectedRating,R.drawable.ic_star_line_yellow,R.drawable.ic_star_full_yellow);
                        break;
                    case R.id.imgStar2:
                        selectedRating = 2;
                        GeneralUtils.setStarImages(starsLayout,selectedRating,R.drawable.ic_star_line_yellow,R.drawable.ic_star_full_yellow);
                        break;
                    case R.id.imgStar3:
                        selectedRating = 3;
                        GeneralUtils.setStarImages(starsLayout,selectedRating,R.drawable.ic_star_line_yellow,R.drawable.ic_star_full_orange
                        );
                        break;
                    case R.id.imgStar4:
                        selectedRating = 4;
                        GeneralUtils.setStarImages(starsLayout,selectedRating,R.drawable.ic_star_line_yellow,R.drawable.ic_star_full_orange);
                        break;
                    case R.id.imgStar5:
                        selectedRating = 5;
                        GeneralUtils.setStarImages(starsLayout,selectedRating,R.drawable.ic_star_line_yellow,R.drawable.ic_star_full_orange);
                        break;
                }

                // Runs for every click routed here. A view id outside the five stars would re-send
                // the current selectedRating unchanged.
                AnalyticsTracker.trackStarClick(activity.getApplicationContext(), "WriteReviewActivity", "Ratings & Review", selectedRating);
                GeneralUtils.postReviewRating(activity.getApplicationContext(), productListingId, selectedRating, callback,trackingSource);
            }
        };

        /**
         * Looks up all header views and also assigns the adapter's emptyStateView, reviewsView,
         * emptyStateLayout and sortSpinner, which loadReviews and setEmptyStateVisible use later.
         */
        ReviewHeaderHolder(View itemView) {
            super(itemView);

            clearButton = itemView.findViewById(R.id.clearView);
            submitButton = itemView.findViewById(R.id.submitView);
            titleInput = itemView.findViewById(R.id.reviewTitle);
            commentInput = itemView.findViewById(R.id.reviewEdit);
            reviewsView = itemView.findViewById(R.id.reviewView);
            emptyStateView = itemView.findViewById(R.id.emptyView);
            ratingSummaryLayout = itemView.findViewById(R.id.ratingsSumplayout);
            ratingStarsLayout = itemView.findViewById(R.id.writeReview_ratingStars);
            emptyStateLayout = itemView.findViewById(R.id.layout_empty);
            sortSpinner = itemView.findViewById(R.id.sort_spinner);
            starsLayout = itemView.findViewById(R.id.star_layout);
            brandImage = itemView.findViewById(R.id.brand_logo);
            brandName = itemView.findViewById(R.id.brand_name);
            productTitle = itemView.findViewById(R.id.reviews_product_title);
            priceView = itemView.findViewById(R.id.final_price);
            mrpView = itemView.findViewById(R.id.mrp);
            TextView priceHeader = itemView.findViewById(R.id.price_header);
            ratingView = itemView.findViewById(R.id.product_ratings);
            reviewContentLayout = itemView.findViewById(R.id.writeReview_reviewContentLayout);
            headlineView = itemView.findViewById(R.id.writeReview_headline);
            commentView = itemView.findViewById(R.id.writeReview_comment);
            reviewAuthorView = itemView.findViewById(R.id.writeReview_reviewAuthor);
            star1View = itemView.findViewById(R.id.imgStar1);
            star2View = itemView.findViewById(R.id.imgStar2);
            star3View = itemView.findViewById(R.id.imgStar3);
            star4View = itemView.findViewById(R.id.imgStar4);
            star5View = itemView.findViewById(R.id.imgStar5);
            callback = this;

            // Initial state: emptyStateLayout hidden, emptyStateView hidden and reviewsView shown,
            // through the inverted argument of setEmptyStateVisible.
            emptyStateLayout.setVisibility(View.GONE);
            setEmptyStateVisible(true);

            emptyStateView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    openReviewGuidelines();
                }
            });


        }

        /**
         * Fills the sort spinner, resolves the product and starts loading reviews, then attaches
         * every header click, touch and selection listener. The adapter's headerBound flag ensures
         * this runs only once.
         */
        public void bindHeader(final ProductDetail productDetail) {
            if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                customerId = HttpService.getInstance().getAppCustomer().getCustomerId();
            }

            String[] orderSpinnerArray = activity.getResources().getStringArray(R.array.review_ratings_sort_spinner_entries);
            sortSpinner.setArrayData(orderSpinnerArray);
            // Selects the first sort label before the item-selected listener is attached further
            // down. ratingSpinnerTouched is still false, so no reload happens here either way.
            sortSpinner.setSelection(0);

            // Without a product detail, the product is fetched by activity.productId and stored
            // back on the activity. In either case loadReviews(0, false) runs once the listing id
            // is known.
            if (productDetail == null) {
                activity.showProgressHUD(true);
                HttpService.getInstance().getProductDetail(activity.productId, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProductDetail>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull ProductDetail productDetail) {
                        activity.productDetail = productDetail;
                        productListingId = activity.productDetail.getProductListingId();
                        productName = activity.productDetail.getProductName();

                        // Product details are shown only when a listing id came back, but reviews
                        // are still requested. loadReviews then hides the spinner if the id is
                        // empty.
                        if (!TextUtils.isEmpty(productListingId)) {
                            bindProduct(activity.productDetail);
                        }

                        loadReviews(0, false);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        activity.hideProgressHUD();
                        activity.handleRetrofitError(e, activity.pageName, "Ratings form");
                        // Reviews are still attempted after a failed product fetch. With
                        // productListingId unset, this only hides the sort spinner.
                        loadReviews(0, false);
                    }

                    @Override
                    public void onComplete() {

                        activity.hideProgressHUD();
                    }
                });
            } else {
                productListingId = productDetail.getProductListingId();
                productName = productDetail.getProductName();

                if (!TextUtils.isEmpty(productListingId)) {
                    bindProduct(productDetail);
                }

                loadReviews(0, false);
            }


            star1View.setOnClickListener(ratingStarListener);
            star2View.setOnClickListener(ratingStarListener);
            star3View.setOnClickListener(ratingStarListener);
            star4View.setOnClickListener(ratingStarListener);
            star5View.setOnClickListener(ratingStarListener);

            // Tapping reviewsView shows emptyStateView and makes emptyStateLayout visible.
            reviewsView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    setEmptyStateVisible(false);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                }
            });
            // Resets the form to its starting state: the rating goes to 0 so all stars show as
            // outlines, both inputs and their errors are cleared, and the initial visibility is
            // restored.
            clearButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    activity.hideSoftKeypad();
                    setEmptyStateVisible(true);
                    emptyStateLayout.setVisibility(View.GONE);
                    selectedRating = 0 ;
                    GeneralUtils.setStarImages(starsLayout,selectedRating,R.drawable.ic_star_line_yellow,R.drawable.ic_star_full_yellow);
                    titleInput.setText("");
                    commentInput.setText("");
                    titleInput.setError(null);
                    commentInput.setError(null);
                    AnalyticsTracker.trackSubmitClick(activity, "WriteReviewActivity", "Ratings & Review");
                }
            });

            // Method references keep the touch handling in onCommentTouch and onSpinnerTouch
            // below.
            commentInput.setOnTouchListener(this::onCommentTouch);

            sortSpinner.setOnTouchListener(this::onSpinnerTouch);
            // Reloads page 0 in replace mode only after a user touch, then clears the flag so the
            // next programmatic change is ignored.
            sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (ratingSpinnerTouched) {
                        loadReviews(0, true);
                        ratingSpinnerTouched = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Submitting requires a complete customer, then a passing validateForm. Without a
            // complete customer, a snackbar offers a login instead.
            submitButton.setOnClickListener(new SafeClickListener() {
                // Opens the mobile-number login or the classic login, depending on the feature flag
                private void launchLogin(View v) {
                    // The preference defaults to true, so the mobile-number login is used unless
                    // the flag is stored as false. Both paths use request code 1005 and the same
                    // action and extras.
                    if (AppPreferences.getInstance(activity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                        Intent intent = new Intent(activity, ActivityMobileLogin.class);
                        intent.setAction("pdp_review_and_rating");
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
                        intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
                        GeneralUtils.launchMobileLogin(activity, null, true, 1005, intent);
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.setAction("pdp_review_and_rating");
                        intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
                        intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
                        activity.startActivityForResult(intent, 1005);
                    }
                }

                @Override
                public void onSafeClick(View v) {
                    activity.hideSoftKeypad();
                    if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                        // validateForm marks field errors itself. submitReview is reached only
                        // when every check passes.
                        if (validateForm()) {
                            submitReview(selectedRating);
                            AnalyticsTracker.trackSubmitClick(activity, "WriteReviewActivity", "Ratings & Review");
                        }
                    } else {
                        AnalyticsTracker.trackError(activity, activity.pageName, "PDP", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, "client side",
                                activity.getString(R.string.review_login_for_review));
                        Snackbar.make(activity.mToolbar, activity.getString(R.string.review_login_for_review), Snackbar.LENGTH_LONG).setActionTextColor(ContextCompat.getColor(activity, R.color.colorAccent)).setAction(activity.getString(R.string.review_login_now), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                launchLogin(v);
                            }
                        }).show();
                    }
                }
            });

        }

        /**
         * Runs every check without stopping at the first failure, so all field errors appear
         * together, and returns true only when none failed. The profanity list comes from the
         * "words" array in the asset files/lang.json.
         */
        private boolean validateForm() {
            JSONArray jsonNoteArray = null;
            titleInput.setError(null);
            commentInput.setError(null);
            // The asset is read on every validation, so changes to the list apply at the next
            // submit.
            String wordsList = GeneralUtils.readAssetAsString(activity, "files/lang.json");

            boolean cancel = false;
            try {
                JSONObject jObj = new JSONObject(wordsList);

                jsonNoteArray = jObj.getJSONArray("words");

            } catch (JSONException e) {

                e.printStackTrace();
            }

            // The emptiness test uses the untrimmed text, so a title of only spaces passes here.
            // submitReview later trims and rejects it.
            if (TextUtils.isEmpty(titleInput.getText().toString())) {
                titleInput.setError(activity.getString(R.string.review_enter_title_err));
                cancel = true;
            } else {
                try {
                    boolean containsBadWord = false;
                    // A cheap substring scan first. Only if some listed word appears anywhere does
                    // the whole-word check below run.
                    for (int i = 0; i < jsonNoteArray.length(); i++) {
                        if (titleInput.getText().toString().toLowerCase().contains(jsonNoteArray.getString(i).toLowerCase())) {
                            containsBadWord = true;
                            break;
                        }
                    }
                    // Only whole words that match a listed word are rejected
                    if (containsBadWord) {
                        String mTitleText = titleInput.getText().toString().toLowerCase();
                        // The lower-cased title is split on runs of whitespace, and each token is
                        // compared with each listed word exactly. Example: if "cat" were listed,
                        // "concatenate" passes the substring scan and then passes here, while "the
                        // cat" fails. A token with punctuation attached, such as "cat!", does not
                        // equal "cat".
                        String[] wordsArray = mTitleText.split("\\s+");
                        List<String> wordsTitleList = Arrays.asList(wordsArray);
                        for (String str : wordsTitleList) {
                            for (int i = 0; i < jsonNoteArray.length(); i++) {
                                if (str.toLowerCase().equals(jsonNoteArray.getString(i).toLowerCase())) {
                                    titleInput.setError(activity.getString(R.string.profanity_post_review));
                                    cancel = true;
                                    // This break leaves only the inner loop, so later tokens keep
                                    // being checked and may set the same error again.
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (TextUtils.isEmpty(commentInput.getText().toString())) {
                commentInput.setError(activity.getString(R.string.review_enter_comment_err));
                cancel = true;
            } else if (commentInput.getText().toString().trim().length() < 50) {
                commentInput.setError(activity.getString(R.string.review_min_comment_err));
                cancel = true;
            } else {
                try {
                    boolean containsBadWord = false;
                    // The same two-stage word check as the title, with its own error text on the
                    // comment field.
                    for (int i = 0; i < jsonNoteArray.length(); i++) {
                        if (commentInput.getText().toString().toLowerCase().contains(jsonNoteArray.getString(i).toLowerCase())) {
                            containsBadWord = true;
                            break;
                        }
                    }
                    if (containsBadWord) {
                        String mCommentText = commentInput.getText().toString().toLowerCase();
                        String[] wordsArray = mCommentText.split("\\s+");
                        List<String> wordsCommentList = Arrays.asList(wordsArray);
                        for (String str : wordsCommentList) {
                            for (int i = 0; i < jsonNoteArray.length(); i++) {
                                if (str.toLowerCase().equals(jsonNoteArray.getString(i).toLowerCase())) {
                                    commentInput.setError(activity.getString(R.string.profanity_post_commnt_review));
                                    cancel = true;
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The rating check runs even when the text checks failed, so its toast can appear
            // alongside field errors.
            if (selectedRating == 0) {
                activity.displayToastWithTrackError(activity.getString(R.string.review_select_rating_err), Toast.LENGTH_LONG, activity.pageName, true, true, "Ratings form");
                cancel = true;
            }

            return !cancel;
        }

        /**
         * Shows name, the first gallery image, brand, prices and the average rating. It is called
         * only when productListingId is non-empty.
         */
        private void bindProduct(ProductDetail pdtDetail) {
            productTitle.setText(productName);

            // Both the outer gallery list and its first entry's image list must be non-empty
            // before element 0 of each is read.
            if (!GeneralUtils.isNullOrEmpty(pdtDetail.getGalleryImagesList()) && !GeneralUtils.isNullOrEmpty(pdtDetail.getGalleryImagesList().get(0).getGalleryImages())) {
                GlideImageLoader.loadIntoView(activity, brandImage, pdtDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue(), true, 0);
            }
            brandName.setText(!TextUtils.isEmpty(pdtDetail.getBrandName()) ? pdtDetail.getBrandName() : "");
            showPrices(pdtDetail);

            // A positive rating count with an average of 0 or less leaves the rating views as
            // inflated. Only a count of 0 hides them.
            if (pdtDetail.getRatingCount() > 0) {
                if (pdtDetail.getAverageRating() > 0) {
                    // Rounds the average to one decimal. English symbols guarantee a '.' separator
                    // that Float.parseFloat accepts in any device locale. Example: 4.26 formats as
                    // "4.3", so the view reads "Rating 4.3/5".
                    DecimalFormat averageRatingFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                    try {
                        pdtDetail.setAverageRating(Float.parseFloat(averageRatingFormatter.format(pdtDetail.getAverageRating())));
                    } catch (Exception ex) {
                        GeneralUtils.logError(activity, ex);
                        pdtDetail.setAverageRating(0);
                    }
                    ratingView.setText(MessageFormat.format("Rating {0}/5",pdtDetail.getAverageRating()));

                    GeneralUtils.addRatingStars(activity, (LinearLayout) itemView.findViewById(R.id.reviewStars), pdtDetail.getAverageRating());
                }
            } else {
                ratingSummaryLayout.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
            }
        }

        /**
         * Once the comment grows past 12 lines, the parent is asked not to intercept touches so
         * the field can scroll its own text instead of the list. Returning false lets the EditText
         * still handle the event.
         */
        private boolean onCommentTouch(View v, MotionEvent event) {
            if (commentInput.getLineCount() > 12) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // These bitwise tests are true for ACTION_UP, whose value is 1, and for any other
                // action code with its lowest bit set. On those events the parent may intercept
                // again.
                if ((event.getAction() & MotionEvent.ACTION_UP) != 0 && (event.getActionMasked() & MotionEvent.ACTION_UP) != 0) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        }

        /**
         * Returning false lets the spinner open normally. The flag only marks that the next
         * selection came from the user.
         */
        private boolean onSpinnerTouch(View v, MotionEvent event) {
            ratingSpinnerTouched = true;
            return false;
        }

        /**
         * The seller's winning price is shown when present, otherwise the MRP, otherwise the price
         * view is hidden. MRP appears separately, struck through, only when both prices exist and
         * their values differ. Example: MRP 1999 and seller 1499 shows 1499 plus a struck 1999,
         * while equal values hide the MRP view.
         */
        private void showPrices(ProductDetail pdtDetail) {
            ProductPrice winningSellerProductPrice = pdtDetail.getWinningSellerPrice();
            ProductPrice mrpProductPrice = pdtDetail.getMrpPrice();

            if (winningSellerProductPrice != null) {
                priceView.setText(winningSellerProductPrice.getFormattedValueNoDecimal());
            } else if (mrpProductPrice != null) {
                priceView.setText(mrpProductPrice.getFormattedValueNoDecimal());
            } else {
                priceView.setVisibility(View.GONE);
            }
            // getDoubleValue() is compared with equals, so the check is on the boxed values rather
            // than on the formatted strings.
            if (mrpProductPrice != null && winningSellerProductPrice != null && !mrpProductPrice.getDoubleValue().equals(winningSellerProductPrice.getDoubleValue())) {
                mrpView.setText(mrpProductPrice.getFormattedValueNoDecimal());
                mrpView.setPaintFlags(mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mrpView.setVisibility(View.VISIBLE);
            } else {
                mrpView.setVisibility(View.GONE);
            }
        }

        /**
         * Re-checks the trimmed title and comment, since validateForm tests the title without
         * trimming. The progress HUD shown here is hidden by onReviewIdsReceived or onError.
         */
        private void submitReview(int selectdRating) {
            if (!TextUtils.isEmpty(titleInput.getText().toString().trim())) {
                if (!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
                    activity.showProgressHUD(true);
                    GeneralUtils.postReview(productListingId, titleInput.getText().toString().trim(), commentInput.getText().toString().trim(), selectdRating, this,trackingSource);
                } else {
                    activity.displayToastWithTrackError("Comment field is required", Toast.LENGTH_LONG, activity.pageName, true, true, "Ratings form");
                }
            } else {
                activity.displayToastWithTrackError("Title is required", Toast.LENGTH_LONG, activity.pageName, true, true, "Ratings form");
            }
        }

        /**
         * Only hides the progress HUD. The submitted review is shown through onReviewLoaded.
         */
        @Override
        public void onReviewIdsReceived(String productId, String reviewText) {
            activity.hideProgressHUD();
        }

        /**
         * All view changes are skipped once the activity is finishing. A non-null review replaces
         * the form with the posted headline, comment and stars: more than 3 stars uses gold fill,
         * and 3 or fewer uses red. A null review restores the reviewsView state and shows
         * emptyStateLayout.
         */
        @Override
        public void onReviewLoaded(Review reviewRcvd) {
            if (activity != null && !activity.isFinishing()) {
                if (reviewRcvd != null) {
                    setEmptyStateVisible(false);
                    emptyStateLayout.setVisibility(View.GONE);
                    reviewContentLayout.setVisibility(View.VISIBLE);
                    reviewAuthorView.setVisibility(View.VISIBLE);
                    if ((int) reviewRcvd.getRating() > 3) {
                        GeneralUtils.setStarImages(ratingStarsLayout, (int) reviewRcvd.getRating(), R.drawable.ic_star_line_gold, R.drawable.ic_star_full_gold);
                    } else {
                        GeneralUtils.setStarImages(ratingStarsLayout, (int) reviewRcvd.getRating(), R.drawable.ic_star_line_gold, R.drawable.ic_star_full_red);
                    }
                    headlineView.setText(reviewRcvd.getHeadline());
                    commentView.setText(reviewRcvd.getComment());

                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.thank_you_review), Toast.LENGTH_LONG).show();
                } else {
                    setEmptyStateVisible(true);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    reviewContentLayout.setVisibility(View.GONE);
                    reviewAuthorView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * For an HTTP failure, the error body is converted with the app's Retrofit converter into
         * BaseResponse, and each listed error gets its own toast. Any other throwable, or any
         * exception thrown while parsing, falls back to handleRetrofitError. Afterwards the form
         * area is shown again and the posted-review views are hidden, so the user can retry.
         */
        @Override
        public void onError(Throwable error) {
            if (activity != null && !activity.isFinishing()) {
                activity.hideProgressHUD();

                try {
                    if (error instanceof HttpException) {
                        HttpException exception = (HttpException) error;
                        ResponseBody responseBody = exception.response().errorBody();

                        Converter<ResponseBody, BaseResponse> errorConvertor = HttpService.getInstance().cliqRetrofit.responseBodyConverter(BaseResponse.class, new Annotation[0]);

                        // With no error body, nothing is shown for that HTTP failure apart from
                        // the view reset below.
                        if (responseBody != null) {
                            BaseResponse baseResponse = errorConvertor.convert(responseBody);
                            if (baseResponse != null && !GeneralUtils.isNullOrEmpty(baseResponse.getErrors())) {
                                for (com.brasalio.tatacliq.model.Error errResp : baseResponse.getErrors()) {


                                    // "invalid" shows the server's own message. "missing" maps the
                                    // subject headline, comment or rating to a local message, and
                                    // other subjects show nothing. A "NullPointerError" type is
                                    // checked separately, so one error can produce two toasts.
                                    if ("invalid".equalsIgnoreCase(errResp.getReason())) {
                                        activity.displayToastWithTrackError(errResp.getMessage(), Toast.LENGTH_LONG, activity.pageName, false, true, "Ratings form");
                                    } else if ("missing".equalsIgnoreCase(errResp.getReason())) {
                                        if ("headline".equalsIgnoreCase(errResp.getSubject())) {
                                            activity.displayToastWithTrackError("Title is required", Toast.LENGTH_LONG, activity.pageName, true, true, "Ratings form");
                                        } else if ("comment".equalsIgnoreCase(errResp.getSubject())) {
                                            activity.displayToastWithTrackError("Comment field is required", Toast.LENGTH_LONG, activity.pageName, true, true, "Ratings form");
                                        } else if ("rating".equalsIgnoreCase(errResp.getSubject())) {
                                            activity.displayToastWithTrackError(activity.getString(R.string.review_select_rating_err), Toast.LENGTH_LONG, activity.pageName, true, true, "Ratings form");
                                        }
                                    }
                                    if ("NullPointerError".equalsIgnoreCase(errResp.getType())) {
                                        activity.displayToastWithTrackErrorWithAPIName(activity.getString(R.string.generic_api_error), Toast.LENGTH_LONG, activity.pageName, false, true, "Ratings form", "reviewsRatingForm", "NullPointer");
                                    }
                                }
                            }
                        }
                    } else {
                        activity.handleRetrofitError(error, activity.pageName, "Ratings form");
                    }
                } catch (Exception e) {
                    activity.handleRetrofitError(error, activity.pageName, "Ratings form");
                }
                setEmptyStateVisible(false);
                emptyStateLayout.setVisibility(View.VISIBLE);
                reviewContentLayout.setVisibility(View.GONE);
                reviewAuthorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one review row. Each part (headline, comment, author line) is hidden when its data is
     * empty rather than left showing stale text from a recycled row.
     */
    public class ReviewItemHolder extends RecyclerView.ViewHolder {
        private TextView headlineView;
        private TextView commentView;
        private TextView authorView;
        private LinearLayout ratingStars;

        ReviewItemHolder(View itemView) {
            super(itemView);

            headlineView = itemView.findViewById(R.id.item_review_headline);
            commentView = itemView.findViewById(R.id.item_review_comment);
            authorView = itemView.findViewById(R.id.item_review_author);
            ratingStars = itemView.findViewById(R.id.item_review_rating_stars);
        }

        public void bindReview(Review review) {
            if (!TextUtils.isEmpty(review.getHeadline())) {
                headlineView.setVisibility(View.VISIBLE);
                headlineView.setText(review.getHeadline());
            } else {
                headlineView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(review.getComment())) {
                // The comment is rendered as HTML, where raw newlines collapse, so line breaks
                // become <BR>. "\r\n" is replaced first so a Windows line break becomes one <BR>
                // instead of a leftover "\r" plus <BR>.
                GeneralUtils.setHtmlText(commentView, review.getComment().replace("\r\n", "<BR>").replace("\n", "<BR>"));
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.GONE);
            }

            // The author line appears if there is a user name, a buyer flag or a review age. An
            // alias alone does not make it appear, though it is used as the name when the line
            // does show.
            if (!TextUtils.isEmpty(review.getUserName()) || review.getBuyer() || !TextUtils.isEmpty(review.getReviewAge())) {

                authorView.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();

                String userName = "";

                if (!TextUtils.isEmpty(review.getUserName())) {
                    userName = review.getUserName();
                } else if (!TextUtils.isEmpty(review.getAlias())) {
                    userName = review.getAlias();
                }
                String nameSpacer = "  ";
                // The name is always followed by two spaces, even when empty, so the buyer badge
                // offset below is always the name length plus 2.
                builder.append(userName + nameSpacer);

                if (review.getBuyer()) {
                    builder.append(nameSpacer + "Buyer ");
                } else {
                    builder.append("");
                }

                if (!TextUtils.isEmpty(review.getReviewAge())) {
                    builder.append(review.getReviewAge());
                } else if (!TextUtils.isEmpty(review.getDate())) {
                    // Only the part before "T" is parsed as yyyy-MM-dd and reprinted as dd MMM
                    // yyyy in English. It is preceded by one space for non-buyers or two spaces
                    // for buyers.
                    String[] date = review.getDate().split("T");
                    SimpleDateFormat mInputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date1 = null;
                    try {
                        date1 = mInputDateFormat.parse(date[0]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat mOutputDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                    builder.append(!review.getBuyer() ? " " : nameSpacer+"");
                    builder.append(String.format("%s", mOutputDateFormat.format(date1)));
                } else {
                    builder.append("");
                }

                if (review.getBuyer()) {
                    // The buyer badge replaces the first spacer character after the user name
                    Bitmap bOriginal = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_buyer);
                    ImageSpan imageSpan = new ImageSpan(activity, bOriginal);
                    // Example: a 4-character name gives "name" + "  " + "  Buyer ", so start is 6.
                    // The image covers index 6, the first space of the buyer spacer, and the space
                    // at index 7 still separates it from "Buyer".
                    int start = userName.length()+nameSpacer.length();
                    builder.setSpan(imageSpan, start, start + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                authorView.setText(builder, TextView.BufferType.SPANNABLE);
            } else {
                authorView.setVisibility(View.GONE);
            }

            // Math.round on the float rating gives the star count: 2.5 rounds to 3 and is drawn
            // gold, while 2.4 rounds to 2 and is drawn with red fill.
            if (Math.round(review.getRating()) > 2) {
                GeneralUtils.setStarImages(ratingStars, Math.round(review.getRating()), R.drawable.ic_star_line_gold, R.drawable.ic_star_full_gold);
            } else {
                GeneralUtils.setStarImages(ratingStars, Math.round(review.getRating()), R.drawable.ic_star_line_gold, R.drawable.ic_star_full_red);
            }

        }

    }
}

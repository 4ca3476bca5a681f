/*
 * Lists reviews with one trailing footer row, binding each non-null Review into a data-bound
 * layout whose sections change with its state: not rated, rated but not reviewed, or rated and
 * reviewed. Star taps, the title and the footer label all go through openRatingJourney, which
 * starts RatingReviewJourneyActivity with a star count and a screen code and then schedules a full
 * re-bind. The footer row decides, from the list size against pageSize, whether to call the load
 * listener, and stores the result in the loadComplete and hasMore flags, which showFooter then
 * reads. updateReviews replaces the list contents in place and sets the status string used for the
 * intent extras and for the title's visibility.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.RatingReviewJourneyActivity;
import com.brasalio.tatacliq.binding.LoaderLayoutBinding;
import com.brasalio.tatacliq.binding.ReviewItemBaseBinding;
import com.brasalio.tatacliq.listeners.ActionListener;
import com.brasalio.tatacliq.model.EligibleParamCaptured;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.CustomeParameterOrderDetails;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Review> reviews;
    private Context context;
    private int totalCount;
    /**
     * loadComplete and hasMore are set together each time the footer row binds; showFooter reads
     * both.
     */
    private boolean loadComplete;
    private boolean hasMore;
    // as many reviews as ReviewsFragment asks for a page
    private int pageSize = 10;
    private ActionListener loadListener;
    /**
     * Read by every review bind and sent with each journey intent; it stays null until
     * updateReviews is called.
     */
    String status;


    public ReviewAdapter(Context context, List<Review> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    /**
     * Re-binds every visible row, so changes made in the journey activity show once this runs.
     */
    private void refresh() {
        notifyDataSetChanged();
    }

    public int getTotalCount() {
        return totalCount;
    }


    @Override
    public int getItemCount() {
        // One extra position is added for the footer, so 10 reviews give 11 items with the footer
        // at position 10; an empty or null list shows nothing at all, not even the footer.
        return (GeneralUtils.isNullOrEmpty(reviews)) ? 0 : reviews.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // A non-null review gives type 1, a null entry gives 0, and the footer position beyond the
        // list gives -1; onCreateViewHolder and onBindViewHolder treat both 0 and -1 as footer
        // rows.
        if (reviews.size() > position)
            return reviews.get(position) != null ? 1 : 0;
        else
            return -1;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    /**
     * whichScreen is 1 from "Rate Qualities", 2 from "Write a Review" and -1 from the title and
     * the star images; the star taps pass a fixed count from 1 to 5 instead of the review's
     * rating.
     */
    public void openRatingJourney(int ratingClickd, boolean isEdit, int whichScreen, Review review) {

        Intent m = new Intent(context, RatingReviewJourneyActivity.class);
        m.putExtra("StarClicked", ratingClickd);
        m.putExtra("isEdit", isEdit);
        m.putExtra("openScreen", whichScreen);
        m.putExtra("mFrom", status);
        // The same status value goes out under two keys.
        m.putExtra("screenType", status);
        m.putExtra("BrandName", review.getBrandName());
        m.putExtra("ProductDescription", review.getProductTitle());
        m.putExtra("ImageUrl", review.getProductImageUrl());
        m.putExtra("productCode", review.getListingId());

        context.startActivity(m);

        // Handler() binds to the calling thread's Looper, which is the main thread for these click
        // callbacks, so refresh runs on the UI thread 2000 ms after the activity is started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 2000);
    }

    /**
     * Clears and refills the list given to the constructor, so that list must be mutable and the
     * caller sees the change; passing that same list back empties it, because it is cleared before
     * being copied. No notify call is made here.
     */
    public void updateReviews(ArrayList<Review> reviews, String ss) {
        this.reviews.clear();
        this.reviews.addAll(reviews);
        this.status = ss;
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        private final ReviewItemBaseBinding binding;

        ReviewViewHolder(ReviewItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Object review) {
            // variable id 2 is the review item of the layout
            binding.setVariable(2, review);
            // Applies the binding now instead of on the next frame, so the values it sets are in
            // place before onBindViewHolder overrides text and visibility on the same views.
            binding.executePendingBindings();
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoaderLayoutBinding binding;

        LoadMoreViewHolder(LoaderLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The divider is always hidden; when loading is complete the spinner shows and the message
         * is hidden, otherwise the spinner hides and the load-more message shows.
         */
        public void showFooter() {
            binding.divider.setVisibility(View.GONE);
            if (loadComplete) {
                binding.loader.setVisibility(View.VISIBLE);
                binding.contentLayout.setVisibility(View.GONE);
            } else {
                //set load more message
                binding.messageText.setText(context.getString(R.string.message_load_more_initial));
                binding.loader.setVisibility(View.GONE);

                // In this branch loadComplete is already false, so only hasMore decides; the
                // values set in the footer bind always make it true here.
                if (hasMore && !loadComplete) {
                    binding.contentLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setLoadListener(ActionListener listener) {
        this.loadListener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 1 holders are review rows; any other type was created as a LoadMoreViewHolder,
        // which the else branch casts to.
        if (holder.getItemViewType() == 1) {
            // Any exception while binding is caught and printed, so a failing row keeps whatever
            // was bound before the failure and the click listeners after that point are not
            // attached.
            try {
                final ReviewViewHolder bindDataHolder = (ReviewViewHolder) holder;
                final Review review = reviews.get(position);

                bindDataHolder.bind(reviews.get(position));
                if (review.getHeadline() != null && !review.getHeadline().isEmpty()){
                    // Upper-cases only the first character, for example "good fit" becomes "Good
                    // fit"; a null or empty headline leaves the status text as the binding set it.
                    String newString = review.getHeadline().substring(0, 1).toUpperCase() + review.getHeadline().substring(1);
                    ((ReviewViewHolder) holder).binding.statusText.setText(newString);
                }
                if (!TextUtils.isEmpty(reviews.get(position).getProductTitle())) {
                    ((ReviewViewHolder) holder).binding.brandText.setVisibility(View.VISIBLE);
                } else {
                    ((ReviewViewHolder) holder).binding.brandText.setVisibility(View.GONE);

                }
                if (!TextUtils.isEmpty(reviews.get(position).getProductImageUrl())) {
                    GlideImageLoader.loadIntoView(context, ((ReviewViewHolder) holder).binding.imageFour, reviews.get(position).getProductImageUrl(), true, 0);
                }
                // A null hex code or name passes these equals checks; a null or malformed hex code
                // then makes parseColor throw, and the catch below hides the three colour views
                // again.
                if (reviews.get(position).getColorlink() != null &&
                        !"".equals(reviews.get(position).getColorlink().getColorHexCode()) &&
                        !"".equals(reviews.get(position).getColorlink().getColor())) {
                    ((ReviewViewHolder) holder).binding.dividerView.setVisibility(View.VISIBLE);
                    ((ReviewViewHolder) holder).binding.cardView.setVisibility(View.VISIBLE);
                    ((ReviewViewHolder) holder).binding.headerText.setVisibility(View.VISIBLE);

                    try {
                        ((ReviewViewHolder) holder).binding.cardView.setCardBackgroundColor(Color.parseColor(reviews.get(position).getColorlink().getColorHexCode()));
                        ((ReviewViewHolder) holder).binding.cardView.setRadius(6);
                        ((ReviewViewHolder) holder).binding.headerText.setText(reviews.get(position).getColorlink().getColor());
                    } catch (Exception e) {
                        ((ReviewViewHolder) holder).binding.dividerView.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.cardView.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.headerText.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    ((ReviewViewHolder) holder).binding.dividerView.setVisibility(View.GONE);
                    ((ReviewViewHolder) holder).binding.cardView.setVisibility(View.GONE);
                    ((ReviewViewHolder) holder).binding.headerText.setVisibility(View.GONE);
                }
                // Rated and reviewed shows the container with the rating badge and the parameter
                // rows; rated only shows the second detail row with a call to action; not rated
                // shows the content layout.
                if (review.isRated()) {
                    if (review.isReviewed()) {
                        ((ReviewViewHolder) holder).binding.contentLayout.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.detailsRowTwo.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.containerLayout.setVisibility(View.VISIBLE);
                        try {
                            // Prints a whole rating without a decimal part, so 4.0 shows "4" while
                            // 3.5 shows "3.5".
                            final int ratingSoFar = (int) review.getRating();
                            if (review.getRating() == (int) ratingSoFar) {
                                ((ReviewViewHolder) holder).binding.dateText.setText(String.valueOf(ratingSoFar));
                            } else {
                                ((ReviewViewHolder) holder).binding.dateText.setText(String.valueOf(review.getRating()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Times ten and below 30 means a rating below 3: 2.9 gives 29 and the red
                        // style, while 3.0 gives 30 and the normal one.
                        if ((review.getRating() * 10) < 30) {
                            ((ReviewViewHolder) holder).binding.dateText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rating_red));
                            ((ReviewViewHolder) holder).binding.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_less_white, 0);
                        } else {
                            ((ReviewViewHolder) holder).binding.dateText.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rating));
                            ((ReviewViewHolder) holder).binding.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_forward_white, 0);
                        }
                        ((ReviewViewHolder) holder).binding.detailsRowOne.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.detailsRowThree.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.parameterOne.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.parameterTwo.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.parameterThree.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.parameterFour.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.parameterFive.setVisibility(View.GONE);
                        // All five parameter views were hidden above; they are filled only when at
                        // least 4 parameters were captured, and only the entries whose visibility
                        // flag is set are used.
                        if (review.getEligibleParamCaptured() != null && review.getEligibleParamCaptured().size() >= 4) {

                            List<EligibleParamCaptured> eligibleParamCaptures = new ArrayList<>();
                            for (int i = 0; i < review.getEligibleParamCaptured().size(); i++) {
                                if (review.getEligibleParamCaptured().get(i).getParamVisibility()) {
                                    eligibleParamCaptures.add(review.getEligibleParamCaptured().get(i));
                                }
                            }

                            // The rows holding the parameters show only when at least 4 of the
                            // captured entries are visible.
                            if (eligibleParamCaptures.size() < 4) {
                                ((ReviewViewHolder) holder).binding.detailsRowOne.setVisibility(View.GONE);
                                ((ReviewViewHolder) holder).binding.detailsRowThree.setVisibility(View.GONE);
                            } else {
                                ((ReviewViewHolder) holder).binding.detailsRowOne.setVisibility(View.VISIBLE);
                                ((ReviewViewHolder) holder).binding.detailsRowThree.setVisibility(View.VISIBLE);
                            }

                            // Visible entries fill the views in the order three, five, four, two,
                            // one; any entry past the fifth has no view and is skipped.
                            for (int i = 0; i < eligibleParamCaptures.size(); i++) {
                                CustomeParameterOrderDetails v = null;
                                if (i == 0) v = ((ReviewViewHolder) holder).binding.parameterThree;
                                else if (i == 1) v = ((ReviewViewHolder) holder).binding.parameterFive;
                                else if (i == 2) v = ((ReviewViewHolder) holder).binding.parameterFour;
                                else if (i == 3) v = ((ReviewViewHolder) holder).binding.parameterTwo;
                                else if (i == 4) v = ((ReviewViewHolder) holder).binding.parameterOne;

                                if (v != null) {
                                    v.setVisibility(View.VISIBLE);
                                    v.setParameterName(eligibleParamCaptures.get(i).getParameterName());
                                    v.setParamterRating(eligibleParamCaptures.get(i).getParameterRating());
                                }
                            }
                        }

                    } else {
                        ((ReviewViewHolder) holder).binding.contentLayout.setVisibility(View.GONE);
                        ((ReviewViewHolder) holder).binding.detailsRowTwo.setVisibility(View.VISIBLE);
                        ((ReviewViewHolder) holder).binding.containerLayout.setVisibility(View.GONE);
                        try {
                            final int ratingSoFar = (int) review.getRating();
                            if (review.getRating() == (int) ratingSoFar) {
                                ((ReviewViewHolder) holder).binding.ratingText.setText(String.valueOf(ratingSoFar));
                            } else {
                                ((ReviewViewHolder) holder).binding.ratingText.setText(String.valueOf(review.getRating()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ((review.getRating() * 10) < 30) {
                            ((ReviewViewHolder) holder).binding.ratingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_less_red, 0);
                        } else {
                            ((ReviewViewHolder) holder).binding.ratingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_forward_green, 0);
                        }
                        // The footer label chosen here is read back in the footer's click listener
                        // to pick screen 1 or 2, so the two strings must match.
                        if (review.isParamConfigured() && !review.isParamRatingPresent()) {
                            ((ReviewViewHolder) holder).binding.footerText.setVisibility(View.VISIBLE);
                            ((ReviewViewHolder) holder).binding.footerText.setText("Rate Qualities");
                        } else {
                            ((ReviewViewHolder) holder).binding.footerText.setVisibility(View.VISIBLE);
                            ((ReviewViewHolder) holder).binding.footerText.setText("Write a Review");
                        }
                    }
                } else {
                    ((ReviewViewHolder) holder).binding.contentLayout.setVisibility(View.VISIBLE);
                    ((ReviewViewHolder) holder).binding.detailsRowTwo.setVisibility(View.GONE);
                    ((ReviewViewHolder) holder).binding.containerLayout.setVisibility(View.GONE);
                }
                // status must be set through updateReviews before any row binds; a null status
                // throws here, and the outer catch then skips all the listeners below.
                if (status.equalsIgnoreCase("pending")) {
                    ((ReviewViewHolder) holder).binding.titleView.setVisibility(View.GONE);
                } else {
                    ((ReviewViewHolder) holder).binding.titleView.setVisibility(View.VISIBLE);
                }

                // Held so the footer listener can read the label that is current when it is
                // clicked.
                final ReviewViewHolder rd = (ReviewViewHolder) holder;

                ((ReviewViewHolder) holder).binding.footerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rd.binding.footerText.getText().toString().trim().equalsIgnoreCase("Rate Qualities")) {
                            // The rating is truncated to an int for the star count, so 3.5 passes
                            // 3.
                            openRatingJourney((int) review.getRating(), true, 1, review);
                        } else
                            openRatingJourney((int) review.getRating(), true, 2, review);
                    }
                });
                ((ReviewViewHolder) holder).binding.titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRatingJourney((int) review.getRating(), true, -1, review);
                    }
                });

                ((ReviewViewHolder) holder).binding.imageThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The five star images map to counts from 1 for imageThree to 5 for
                        // imageOne, in the order imageThree, imageSix, imageFive, imageTwo,
                        // imageOne.
                        openRatingJourney(1, true, -1, review);
                    }
                });

                ((ReviewViewHolder) holder).binding.imageSix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRatingJourney(2, true, -1, review);
                    }
                });

                ((ReviewViewHolder) holder).binding.imageFive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRatingJourney(3, true, -1, review);
                    }
                });

                ((ReviewViewHolder) holder).binding.imageTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRatingJourney(4, true, -1, review);
                    }
                });

                ((ReviewViewHolder) holder).binding.imageOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRatingJourney(5, true, -1, review);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached for the footer and also for any null entry in the list.
            final LoadMoreViewHolder loaderViewHolder = (LoadMoreViewHolder) holder;

            // A list shorter than one page counts as the last page: the listener is called and the
            // footer shows the spinner; a full page or more shows the load-more message instead.
            if (reviews.size() < pageSize) {
                if (null != loadListener)
                    loadListener.onAction();
                loadComplete = true;
                hasMore = false;
            } else {
                loadComplete = false;
                hasMore = true;

            }
            loaderViewHolder.showFooter();

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            // The review layout is used only for type 1, so types 0 and -1 both get the loader
            // layout.
            ReviewItemBaseBinding simpleViewBase = (ReviewItemBaseBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.review_item_base, parent, false);
            return new ReviewViewHolder(simpleViewBase);
        } else {
            LoaderLayoutBinding loaderLayoutBinding = (LoaderLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.loader_layout, parent, false);

            // Fresh RecyclerView layout params make the footer span the full width, with height
            // fitted to its content.
            RecyclerView.LayoutParams loaderLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loaderLayoutBinding.getRoot().setLayoutParams(loaderLayoutParams);

            return new LoadMoreViewHolder(loaderLayoutBinding);
        }
    }
}

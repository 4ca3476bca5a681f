package com.brasalio.tatacliq.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.NPSFeedbackFormActivity;
import com.brasalio.tatacliq.activities.NPSIntermediatePageActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.OrderHistoryActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.RatingReviewJourneyActivity;
import com.brasalio.tatacliq.binding.CaptureRatingsBinding;
import com.brasalio.tatacliq.binding.FormBinding;
import com.brasalio.tatacliq.binding.OrderDetailsBinding;
import com.brasalio.tatacliq.binding.OrderItemBinding;
import com.brasalio.tatacliq.binding.ProductDetailsBinding;
import com.brasalio.tatacliq.binding.RatingColorSizeFilterBinding;
import com.brasalio.tatacliq.start.Shown;
import com.brasalio.tatacliq.start.StartRunner;
import com.brasalio.tatacliq.model.RatingReviewResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.review.ReviewListRepository;
import com.brasalio.tatacliq.review.ReviewRepository;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.RatingColorSizeFilterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.List;

import stubs.backend.Backend;

/**
 * The rating journey's view model writes a review (star rating, then title and text) and the
 * product page's rating view model lists it back among the product's reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJourneyTest {

    private Backend backend;
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        HttpService http = HttpService.getInstance();
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
    }

    @After
    public void tearDown() {
        preferences.clearAll();
        backend.stop();
        System.clearProperty("cliq.baseUrl");
    }

    /** Runs the main looper until the holder has a value (answers come from the io thread). */
    private static <T> T await(LiveData<T> data) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; data.getValue() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return data.getValue();
    }

    @Test
    public void writtenReviewIsListedOnTheProduct() throws Exception {
        ReviewsViewModel journey = new ReviewsViewModel(new ReviewRepository());
        journey.reportReview(4, "MP1000S", "1.0", "");
        RatingReviewResponse.Companion.Reviews rated = await(journey.getSubmittedRating());
        assertEquals("SUCCESS", rated.getStatus());

        journey.updateReview(4, "MP1000S", "1.0", rated.getId(), "Warm and light.", "Good jacket");
        assertEquals("SUCCESS", await(journey.getUpdatedReview()).getStatus());

        ProductRatingViewModel product = new ProductRatingViewModel(new ReviewListRepository(), "MP1000S");
        RatingReviewResponse listed = await(product.getRating());
        assertNotNull(listed);
        List<RatingReviewResponse.Companion.Reviews> reviews = listed.getReviews();
        // Newest first: the review just written, then the two of the data with text.
        assertEquals(3, reviews.size());
        assertEquals("Good jacket", reviews.get(0).getHeadline());
        assertEquals("asha@shop.example", reviews.get(0).getUserName());
    }

    @Test
    public void reviewThatTheServerFailsToSaveTellsTheUserSo() throws Exception {
        ReviewsViewModel journey = new ReviewsViewModel(new ReviewRepository());
        journey.reportReview(4, "MP1000S", "1.0", "");
        RatingReviewResponse.Companion.Reviews rated = await(journey.getSubmittedRating());
        backend.route("POST", "v2/mpl/reviews/{productCode}/reviews_V1", r -> Backend.Response.error(500, "reviews are down"));

        journey.updateReview(4, "MP1000S", "1.0", rated.getId(), "Warm and light.", "Good jacket");
        StartRunner.until(() -> "Something went wrong, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row of an order's product list that shows the product's name in the view of that id. */
    private static View row(View view, int nameId, String name) {
        if (view.getId() == nameId && name.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), nameId, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void ratingAndReviewGivenFromAnOrdersStarsAreListedOnTheProduct() throws Exception {
        ActivityController<OrderHistoryActivity> orders = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class));
        OrderHistoryActivity history = orders.setup().get();
        StartRunner.until(() -> history.<RecyclerView>findViewById(R.id.order_list_my_account) != null
                && history.<RecyclerView>findViewById(R.id.order_list_my_account).getAdapter() != null
                && history.<RecyclerView>findViewById(R.id.order_list_my_account).getAdapter().getItemCount() > 2 && !StartRunner.callsInFlight());
        RecyclerView list = history.findViewById(R.id.order_list_my_account);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the earlier order, further down
        StartRunner.until(() -> StartRunner.texts(history).contains("Men Slim Fit Cotton Shirt"));
        Shown.tap(row(history.getWindow().getDecorView(), R.id.nameTextView, "Men Slim Fit Cotton Shirt").findViewById(R.id.star4));
        Intent rate = shadowOf(history).getNextStartedActivity();
        orders.close(); // its list's loading row animates for as long as it is shown
        ActivityController<RatingReviewJourneyActivity> rating = Robolectric.buildActivity(RatingReviewJourneyActivity.class, rate);
        RatingReviewJourneyActivity journey = rating.setup().get();
        // the star given is sent at once; then the shirt's qualities are rated
        rateQualities(journey);
        // then the review form comes, with titles for four stars
        FormBinding form = DataBindingUtil.findBinding(journey.findViewById(R.id.et_review));
        StartRunner.until(() -> form.constraintReview.isShown() && form.tvTitle1.isShown());
        assertEquals("Good product", Shown.read(form.tvTitle1));
        Shown.tap(form.tvTitle1);
        Shown.type(journey.findViewById(R.id.et_review), "Crisp cotton that stays smart after many washes; the fit is true to size.");
        Shown.tap(form.tvSubmit);
        StartRunner.until(() -> StartRunner.texts(journey).contains("Rating and Review Submitted"));
        // the journey's end offers the next of her delivered products not rated yet
        RecyclerView next = journey.findViewById(R.id.rv_unrated_products);
        StartRunner.until(() -> next.isShown() && next.getChildCount() == 1);
        assertEquals("Men Leather Loafers", Shown.read(next.getChildAt(0).findViewById(R.id.tv_product_description)));
        rating.close();

        String listed;
        try (InputStream in = new URL(backend.baseUrl() + "/v2/mpl/reviews/MP1000M/reviews_V2").openStream()) {
            listed = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(listed, listed.contains("\"headline\":\"Good product\"") && listed.contains("\"rating\":4")
                && listed.contains("{\"parameterRating\":4,\"parameterName\":\"Comfort\",\"paramVisibility\":true}"));

        // the order's details show the shirt rated 4 and reviewed
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("INTENT_PARAM_ORDER_ID", "140000000101"));
        OrderDetailsActivity order = details.setup().get();
        StartRunner.until(() -> StartRunner.texts(order).contains("Men Slim Fit Cotton Shirt") && !StartRunner.callsInFlight());
        View shirt = row(order.getWindow().getDecorView(), R.id.product_name, "Men Slim Fit Cotton Shirt");
        assertEquals("4", Shown.read(shirt.findViewById(R.id.text_rating)));
        Shown.shown(shirt.findViewById(R.id.text_reviewed));
        details.close();
    }

    /** The journey's step of the shirt's qualities, once shown: each rated four, then submitted. */
    private static void rateQualities(RatingReviewJourneyActivity journey) throws InterruptedException {
        CaptureRatingsBinding qualities = DataBindingUtil.findBinding(journey.findViewById(R.id.layout_parameter_one));
        StartRunner.until(() -> qualities.constraintParameterRating.isShown() && qualities.layoutParameterFour.isShown());
        for (View quality : new View[]{qualities.layoutParameterOne, qualities.layoutParameterTwo, qualities.layoutParameterThree, qualities.layoutParameterFour}) {
            Shown.tap(quality.findViewById(R.id.tv_rate_four));
        }
        Shown.tap(qualities.tvSubmit);
    }

    /** The shirt's product page in the size of that code, once it shows its rating summary. */
    private static ActivityController<ProductDetailActivity> shirtsPage(String code) throws InterruptedException {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("INTENT_PARAM_PRODUCT_ID", code);
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, page);
        View summary = controller.setup().get().findViewById(R.id.include_rating);
        StartRunner.until(() -> summary.isShown() && !StartRunner.callsInFlight());
        return controller;
    }

    @Test
    public void productPageShowsItsRatingSummary() throws Exception {
        ActivityController<ProductDetailActivity> controller = shirtsPage("MP1000S");
        View summary = controller.get().findViewById(R.id.include_rating);
        // the product's three ratings: a 5, a 4 and a 2
        assertEquals("1", Shown.read(summary.findViewById(R.id.txt_star_count_5)));
        assertEquals("1", Shown.read(summary.findViewById(R.id.txt_star_count_4)));
        assertEquals("0", Shown.read(summary.findViewById(R.id.txt_star_count_3)));
        assertEquals("1", Shown.read(summary.findViewById(R.id.txt_star_count_2)));
        controller.close();
    }

    @Test
    public void deliveryFeedbackPageOpensWithTheDeliveredItemAndItsScores() throws Exception {
        Intent feedback = new Intent(RuntimeEnvironment.getApplication(), NPSIntermediatePageActivity.class)
                .putExtra("INTENT_PARAM_TRANSACTION_ID", "140000000101-1").putExtra("INTENT_PARAM_ORIGINAL_UID", "C1001");
        ActivityController<NPSIntermediatePageActivity> controller = Robolectric.buildActivity(NPSIntermediatePageActivity.class, feedback);
        NPSIntermediatePageActivity nps = controller.setup().get();
        RecyclerView scores = nps.findViewById(R.id.nps_ratings_list);
        StartRunner.until(() -> scores.isShown() && scores.getChildCount() == 11);
        assertEquals("Men Slim Fit Cotton Shirt", Shown.read(nps.findViewById(R.id.busket_item_name)));
        assertEquals("Tell us about your delivery", Shown.read(nps.findViewById(R.id.subtitle_text)));
        assertEquals("10", Shown.read(scores.getChildAt(10).findViewById(R.id.label)));

        // a score of 8 opens its questions; each is answered, then the form is submitted
        Shown.tap(scores.getChildAt(8).findViewById(R.id.label));
        ActivityController<NPSFeedbackFormActivity> form = Robolectric.buildActivity(NPSFeedbackFormActivity.class, shadowOf(nps).getNextStartedActivity());
        NPSFeedbackFormActivity questions = form.setup().get();
        RecyclerView asked = questions.findViewById(R.id.rv_feedback_questions);
        StartRunner.until(() -> asked.isShown() && asked.getChildCount() == 3 && !StartRunner.callsInFlight());
        for (int i = 0; i < 3; i++) {
            Shown.tap(asked.getChildAt(i).findViewById(R.id.satisfaction_option_4));
        }
        Shown.type(questions.findViewById(R.id.et_other_feedback_form), "Came a day early, well packed.");
        Shown.tap(questions.findViewById(R.id.btn_submit));
        View thanks = questions.findViewById(R.id.tv_empty_message);
        StartRunner.until(() -> thanks.isShown() && !StartRunner.callsInFlight());
        assertEquals("Thanks! Your feedback has been recorded", Shown.read(thanks));
        form.close();
        controller.close();
    }

    @Test
    public void productsReviewsOpenOverThePageFromItsRatingAndAreFilteredByColourAndSize() throws Exception {
        ActivityController<ProductDetailActivity> controller = shirtsPage("MP1000S");
        ProductDetailActivity product = controller.get();
        // a tap on the rating ("3.7 / 3 / 2") opens the reviews over the page: a review is read within the window at once
        Shown.tap(product.findViewById(R.id.pdp_rating_layout));
        StartRunner.until(() -> StartRunner.texts(product).contains("Colour faded") && !StartRunner.callsInFlight());
        ProductDetailsBinding reviews = DataBindingUtil.findBinding(product.getSupportFragmentManager().findFragmentById(R.id.rating_layout).getView());
        OrderItemBinding review = DataBindingUtil.findBinding(reviews.rvReviews.getChildAt(0));
        assertEquals("The colour faded after two washes.", Shown.read(review.tvReview));
        // the review's date, title and text each sit in their own place in the row
        assertTrue(Shown.read(review.tvDate).startsWith("Fri, 20th Nov"));
        assertEquals("Colour faded", Shown.read(review.tvReviewTitle));
        Rect title = new Rect(), text = new Rect();
        review.tvReviewTitle.getGlobalVisibleRect(title);
        review.tvReview.getGlobalVisibleRect(text);
        assertTrue("the title at " + title + ", the review at " + text, !Rect.intersects(title, text));
        int[] at = new int[2];
        review.tvReview.getLocationInWindow(at);
        assertTrue("the review at " + at[1], at[1] >= 0 && at[1] + review.tvReview.getHeight() <= product.getWindow().getDecorView().getHeight());
        Shown.tap(reviews.tvFilter);
        // the sheet lists the style's colour, then its sizes, each with its count of reviews
        StartRunner.until(() -> product.getSupportFragmentManager().findFragmentByTag("Filter") != null
                && ((RatingColorSizeFilterDialog) product.getSupportFragmentManager().findFragmentByTag("Filter")).getView() != null);
        RatingColorSizeFilterBinding filter = DataBindingUtil.findBinding(((RatingColorSizeFilterDialog) product.getSupportFragmentManager().findFragmentByTag("Filter")).getView());
        StartRunner.until(() -> filter.rvColor.getChildCount() == 1);
        assertEquals("Blue", Shown.read(filter.rvColor.getChildAt(0).findViewById(R.id.card_item_layout_titleText)));
        Shown.tap(filter.rvColor.getChildAt(0));
        Shown.tap(filter.llSize);
        StartRunner.until(() -> filter.rvSize.getChildCount() == 3);
        View large = row(filter.rvSize, R.id.info_card_layout_subtitleText, "L");
        assertEquals("1", Shown.read(large.findViewById(R.id.info_card_layout_titleText)));
        Shown.tap(large);
        Shown.tap(filter.tvApply);
        // only the blue L's review is listed
        StartRunner.until(() -> StartRunner.texts(product).contains("Roomy in L") && !StartRunner.callsInFlight());
        assertTrue(!StartRunner.texts(product).contains("Colour faded"));

        // the reviews page's back arrow leaves it for the product page, which still scrolls
        Shown.tap(reviews.backImage);
        StartRunner.until(() -> !StartRunner.texts(product).contains("Roomy in L"));
        Shown.shown(product.findViewById(R.id.pdp_rating_layout));
        assertTrue(Shown.shown(product.findViewById(R.id.scrollView)).canScrollVertically(1));
        controller.close();
    }

    @Test
    public void reviewWrittenWithoutATitleShowsItsTextAmongTheProductsReviews() throws Exception {
        ReviewsViewModel journey = new ReviewsViewModel(new ReviewRepository());
        journey.reportReview(4, "MP1000S", "1.0", "");
        RatingReviewResponse.Companion.Reviews rated = await(journey.getSubmittedRating());
        journey.updateReview(4, "MP1000S", "1.0", rated.getId(), "Warm and light.", "");
        assertEquals("SUCCESS", await(journey.getUpdatedReview()).getStatus());

        ActivityController<ProductDetailActivity> controller = shirtsPage("MP1000S");
        ProductDetailActivity product = controller.get();
        Shown.tap(product.findViewById(R.id.pdp_rating_layout));
        StartRunner.until(() -> product.getSupportFragmentManager().findFragmentById(R.id.rating_layout) != null
                && product.getSupportFragmentManager().findFragmentById(R.id.rating_layout).getView() != null && !StartRunner.callsInFlight());
        ProductDetailsBinding reviews = DataBindingUtil.findBinding(product.getSupportFragmentManager().findFragmentById(R.id.rating_layout).getView());
        StartRunner.until(() -> reviews.rvReviews.getChildCount() > 0);
        // newest first: her review, its text under her stars
        OrderItemBinding review = DataBindingUtil.findBinding(reviews.rvReviews.getChildAt(0));
        assertEquals("4", Shown.read(review.tvRating));
        assertEquals("Warm and light.", Shown.read(review.tvReview));
        controller.close();
    }

    /** "Write a review" on the product's reviews page: the rating journey it opens, with no star. */
    private static ActivityController<RatingReviewJourneyActivity> writeAReview(ProductDetailActivity product) throws InterruptedException {
        StartRunner.until(() -> product.findViewById(R.id.tv_write_a_review) != null && product.findViewById(R.id.tv_write_a_review).isShown() && !StartRunner.callsInFlight());
        Shown.tap(product.findViewById(R.id.tv_write_a_review));
        ActivityController<RatingReviewJourneyActivity> journey = Robolectric.buildActivity(RatingReviewJourneyActivity.class, shadowOf(product).getNextStartedActivity());
        journey.setup();
        return journey;
    }

    @Test
    public void reviewWrittenFromTheReviewsPageIsListedWithTheStarsGivenOnTheWay() throws Exception {
        ReviewsViewModel asha = new ReviewsViewModel(new ReviewRepository());
        asha.reportReview(5, "MP1000M", "1.0", ""); // her five stars put a rating on the M's page
        await(asha.getSubmittedRating());
        StartRunner.logIn("ravi@shop.example", "ravi-secret", "C1002");
        ActivityController<ProductDetailActivity> page = shirtsPage("MP1000M");
        ProductDetailActivity product = page.get();
        Shown.tap(product.findViewById(R.id.pdp_rating_layout));
        // with no star given yet, his qualities are refused
        ActivityController<RatingReviewJourneyActivity> first = writeAReview(product);
        rateQualities(first.get());
        StartRunner.until(() -> "Rate the product before its qualities".equals(ShadowToast.getTextOfLatestToast()));
        // so he rates the product four stars, then goes back and writes his review again
        OrderDetailsBinding steps = DataBindingUtil.findBinding(first.get().findViewById(R.id.ll_star_rating_widget));
        Shown.tap(steps.llStarRatingWidget);
        Shown.tap(steps.layoutStarRating.ivFourStar);
        // the stars he tapped stand out from the page (3:1, as a control's look needs)
        assertTrue(ColorUtils.calculateContrast(Shown.drawn(steps.layoutStarRating.ivFourStar), ((ColorDrawable) first.get().getWindow().getDecorView().getBackground()).getColor()) >= 3);
        Shown.tap(steps.layoutStarRating.tvSubmit);
        StartRunner.until(() -> !StartRunner.callsInFlight());
        Shown.tap(steps.leftArrow);
        first.close();
        ActivityController<RatingReviewJourneyActivity> second = writeAReview(product);
        RatingReviewJourneyActivity journey = second.get();
        rateQualities(journey);
        FormBinding form = DataBindingUtil.findBinding(journey.findViewById(R.id.et_review));
        StartRunner.until(() -> form.constraintReview.isShown() && !StartRunner.callsInFlight());
        Shown.type(form.etTitle, "Smart at work");
        Shown.type(form.etReview, "Keeps its shape through the day and irons easily; the M fits well.");
        Shown.tap(form.tvSubmit);
        StartRunner.until(() -> StartRunner.texts(journey).contains("Rating and Review Submitted"));
        second.close();
        page.close();

        // the M's page counts his four stars, and its reviews list his review with them
        ActivityController<ProductDetailActivity> again = shirtsPage("MP1000M");
        ProductDetailActivity later = again.get();
        assertEquals("1", Shown.read(later.findViewById(R.id.include_rating).findViewById(R.id.txt_star_count_4)));
        Shown.tap(later.findViewById(R.id.pdp_rating_layout));
        StartRunner.until(() -> StartRunner.texts(later).contains("Smart at work") && !StartRunner.callsInFlight());
        ProductDetailsBinding reviews = DataBindingUtil.findBinding(later.getSupportFragmentManager().findFragmentById(R.id.rating_layout).getView());
        OrderItemBinding review = DataBindingUtil.findBinding(reviews.rvReviews.getChildAt(0));
        assertEquals("Smart at work", Shown.read(review.tvReviewTitle));
        assertEquals("4", Shown.read(review.tvRating));
        again.close();
    }
}

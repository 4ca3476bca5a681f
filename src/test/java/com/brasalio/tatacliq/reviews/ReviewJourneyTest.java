package com.brasalio.tatacliq.reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.brasalio.tatacliq.start.StartRunner;
import com.brasalio.tatacliq.model.RatingReviewResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.review.ReviewListRepository;
import com.brasalio.tatacliq.review.ReviewRepository;
import com.brasalio.tatacliq.services.HttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}

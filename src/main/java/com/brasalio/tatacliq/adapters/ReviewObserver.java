/*
 * Receives the Review from the rating request, hands it to the task's ReviewListener, stores the
 * product code and rating through GeneralUtils.setLocation, updates the adapter's product rating
 * and logs success or failure to analytics; onComplete then calls onReviewIdsReceived, which
 * closes the progress HUD in the holder passed by the adapter.
 */
package com.brasalio.tatacliq.adapters;

import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.ProductReviewDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ReviewObserver implements Observer<Review> {
    final RatingRequestTask task;

    ReviewObserver(RatingRequestTask task) {
        this.task = task;
    }

    /**
     * The Disposable is not kept, so nothing here can cancel the request.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Review review) {
        // Without a listener, only a custom toast is shown on the review dialog's activity, if
        // there is one.
        if (task.listener != null) {
            task.listener.onReviewLoaded(review);
            GeneralUtils.setLocation(task.productCode, review.getRating());
            // The rating goes through a string so that updateUserRating can parse it back to a
            // double.
            task.adapter.updateUserRating(task.productCode, String.valueOf(review.getRating()));
            AnalyticsTracker.trackResponseMessage(task.context, "WriteReviewActivity", "Ratings & Review", "Success");
        } else if (ProductReviewDialog.getActivity() != null) {
            GeneralUtils.showCustomToast(ProductReviewDialog.getActivity());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (task.listener != null) {
            task.listener.onError(e);
            AnalyticsTracker.trackResponseMessage(task.context, "WriteReviewActivity", "Ratings & Review", "Failure " + e);
        }
    }

    @Override
    public void onComplete() {
        if (task.listener != null) {
            task.listener.onReviewIdsReceived("", "");
        }
    }
}

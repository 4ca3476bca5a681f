/*
 * Receives review ids, a loaded Review, or the error that stopped the load.
 */
package com.brasalio.tatacliq.listeners;

import com.brasalio.tatacliq.model.Review;

public interface ReviewListener {
    void onReviewIdsReceived(String reviewId, String userReviewId);

    void onReviewLoaded(Review review);

    void onError(Throwable throwable);
}

package com.brasalio.tatacliq.review

import androidx.lifecycle.n_2

import com.brasalio.tatacliq.model.RatingReviewResponse

/**
 * Forwards each response to data. A failure leaves data's previous value untouched.
 */
class RatingsAndReviewsObserver(private val data: n_2<RatingReviewResponse>) : io.reactivex.observers.b<RatingReviewResponse>() {
  override fun onComplete() {
  }

  override fun onNext(t: RatingReviewResponse) {
    data.n(t)
  }

  override fun onError(e: Throwable) {
  }
}

package com.brasalio.tatacliq.review

import androidx.lifecycle.n_2

import com.brasalio.tatacliq.model.RatingReviewResponse

/**
 * Forwards each response to data. A failed request leaves data's previous value untouched.
 */
class UserProductReviewObserver(private val data: n_2<RatingReviewResponse.Companion.Reviews>) : io.reactivex.observers.b<RatingReviewResponse.Companion.Reviews>() {
  override fun onComplete() {
  }

  override fun onNext(t: RatingReviewResponse.Companion.Reviews) {
    data.n(t)
  }

  override fun onError(e: Throwable) {
  }

}

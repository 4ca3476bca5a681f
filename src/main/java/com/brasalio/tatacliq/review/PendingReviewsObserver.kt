package com.brasalio.tatacliq.review

import androidx.lifecycle.n_2

import com.brasalio.tatacliq.model.AllReviews

/**
 * Forwards each response to data. A failure leaves data's previous value untouched.
 */
class PendingReviewsObserver(private val data: n_2<AllReviews>) : io.reactivex.observers.b<AllReviews>() {
  override fun onComplete() {
  }

  override fun onNext(t: AllReviews) {
    data.n(t)
  }

  override fun onError(e: Throwable) {
  }
}

package com.brasalio.tatacliq.review

import androidx.lifecycle.n_2

import com.brasalio.tatacliq.model.ReviewsOnProductPageResponse

/**
 * Forwards each response to data. A failed request leaves data's previous value untouched.
 */
class ProductPageReviewsObserver(private val data: n_2<ReviewsOnProductPageResponse>) : io.reactivex.observers.b<ReviewsOnProductPageResponse>() {
  override fun onComplete() {
  }

  override fun onNext(t: ReviewsOnProductPageResponse) {
    data.n(t)
  }

  override fun onError(e: Throwable) {
  }
}

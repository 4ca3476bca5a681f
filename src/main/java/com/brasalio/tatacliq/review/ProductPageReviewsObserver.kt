/*
 * Forwards each ReviewsOnProductPageResponse to data. setValue requires the main thread, so
 * subscribers must observeOn it. Failures are ignored and nothing is emitted.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.ReviewsOnProductPageResponse

class ProductPageReviewsObserver(private val data: MutableLiveData<ReviewsOnProductPageResponse>) : io.reactivex.observers.DisposableObserver<ReviewsOnProductPageResponse>() {
  override fun onComplete() {
  }

  override fun onNext(t: ReviewsOnProductPageResponse) {
    data.setValue(t)
  }

  override fun onError(e: Throwable) {
  }
}

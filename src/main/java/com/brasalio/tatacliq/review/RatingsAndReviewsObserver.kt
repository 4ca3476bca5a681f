/*
 * Feeds each RatingReviewResponse into data on the main thread. An error emits nothing, so
 * observers of data see no change.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.RatingReviewResponse

class RatingsAndReviewsObserver(private val data: MutableLiveData<RatingReviewResponse>) : io.reactivex.observers.DisposableObserver<RatingReviewResponse>() {
  override fun onComplete() {
  }

  override fun onNext(t: RatingReviewResponse) {
    data.setValue(t)
  }

  override fun onError(e: Throwable) {
  }
}

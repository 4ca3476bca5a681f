/*
 * Publishes each Reviews emission to data, so emissions must be delivered on the main thread.
 * Errors leave data's value untouched.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.RatingReviewResponse

class UserProductReviewObserver(private val data: MutableLiveData<RatingReviewResponse.Companion.Reviews>) : io.reactivex.observers.DisposableObserver<RatingReviewResponse.Companion.Reviews>() {
  override fun onComplete() {
  }

  override fun onNext(t: RatingReviewResponse.Companion.Reviews) {
    data.setValue(t)
  }

  override fun onError(e: Throwable) {
  }

}

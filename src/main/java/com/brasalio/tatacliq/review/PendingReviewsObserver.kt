/*
 * Copies each AllReviews emission into data on the main thread. Errors are swallowed, so data is
 * left unchanged.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.AllReviews

class PendingReviewsObserver(private val data: MutableLiveData<AllReviews>) : io.reactivex.observers.DisposableObserver<AllReviews>() {
  override fun onComplete() {
  }

  override fun onNext(t: AllReviews) {
    data.setValue(t)
  }

  override fun onError(e: Throwable) {
  }
}

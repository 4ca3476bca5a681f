/*
 * Writes each Reviews result from a star-rating submission into data on the main thread. On any
 * error, it shows a long toast using the application context.
 */
package com.brasalio.tatacliq.review

import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.model.RatingReviewResponse

class StarRatingObserver(private val data: MutableLiveData<RatingReviewResponse.Companion.Reviews>) : io.reactivex.observers.DisposableObserver<RatingReviewResponse.Companion.Reviews>() {
  override fun onComplete() {
  }

  override fun onNext(t: RatingReviewResponse.Companion.Reviews) {
    data.setValue(t)
  }

  override fun onError(e: Throwable) {
    // The same fixed message appears for every kind of failure.
    Toast.makeText(CliqApplication.getAppContext(), "Sorry! You can't Review products which are not delivered to you yet.", Toast.LENGTH_LONG).show()
  }
}

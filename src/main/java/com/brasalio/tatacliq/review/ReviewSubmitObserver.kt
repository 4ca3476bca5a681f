package com.brasalio.tatacliq.review

import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.model.RatingReviewResponse

/**
 * Forwards each response to data. A failed request leaves data's previous value untouched and
 * tells the user that the review was not saved.
 */
class ReviewSubmitObserver(private val data: MutableLiveData<RatingReviewResponse.Companion.Reviews>) : io.reactivex.observers.DisposableObserver<RatingReviewResponse.Companion.Reviews>() {
  override fun onComplete() {
  }

  override fun onNext(t: RatingReviewResponse.Companion.Reviews) {
    data.setValue(t)

  }

  override fun onError(e: Throwable) {
    // The application context is used because this observer holds no screen.
    Toast.makeText(CliqApplication.getAppContext(), CliqApplication.getAppContext().getString(R.string.default_error_message), Toast.LENGTH_LONG).show()
  }
}

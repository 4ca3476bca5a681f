package com.brasalio.tatacliq.review

import androidx.lifecycle.n_2

import com.brasalio.tatacliq.model.ParameterizedRatingResponse

/**
 * Forwards each response to data. A failure leaves data's previous value untouched.
 */
class ParameterizedRatingObserver(private val data: n_2<ParameterizedRatingResponse>) : io.reactivex.observers.b<ParameterizedRatingResponse>() {
  override fun onComplete() {
  }

  override fun onNext(t: ParameterizedRatingResponse) {
    data.n(t)
  }

  override fun onError(e: Throwable) {
  }
}

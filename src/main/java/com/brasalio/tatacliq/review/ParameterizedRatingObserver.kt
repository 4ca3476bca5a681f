/*
 * Pushes each ParameterizedRatingResponse into data through setValue, which needs the main thread.
 * A failed request is dropped and data keeps its old value.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.ParameterizedRatingResponse

class ParameterizedRatingObserver(private val data: MutableLiveData<ParameterizedRatingResponse>) : io.reactivex.observers.DisposableObserver<ParameterizedRatingResponse>() {
  override fun onComplete() {
  }

  override fun onNext(t: ParameterizedRatingResponse) {
    data.setValue(t)
  }

  override fun onError(e: Throwable) {
  }
}

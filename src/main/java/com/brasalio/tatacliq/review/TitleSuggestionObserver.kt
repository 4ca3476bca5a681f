/*
 * Hands each TitleSuggestionResponse to data through setValue on the main thread. Errors and
 * completion are ignored, so data keeps its last suggestions.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.TitleSuggestionResponse

class TitleSuggestionObserver(private val data: MutableLiveData<TitleSuggestionResponse>) : io.reactivex.observers.DisposableObserver<TitleSuggestionResponse>() {
  override fun onComplete() {
  }

  override fun onError(e: Throwable) {

  }

  override fun onNext(response: TitleSuggestionResponse) {
    data.setValue(response)
  }
}

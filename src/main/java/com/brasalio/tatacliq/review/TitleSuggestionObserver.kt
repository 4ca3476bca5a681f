package com.brasalio.tatacliq.review

import androidx.lifecycle.n_2

import com.brasalio.tatacliq.model.TitleSuggestionResponse

/**
 * Forwards each response to data. A failure leaves data's previous value untouched.
 */
class TitleSuggestionObserver(private val data: n_2<TitleSuggestionResponse>) : io.reactivex.observers.b<TitleSuggestionResponse>() {
  override fun onComplete() {
  }

  override fun onError(e: Throwable) {

  }

  override fun onNext(response: TitleSuggestionResponse) {
    data.n(response)
  }
}

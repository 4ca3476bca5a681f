package com.brasalio.tatacliq.review

import androidx.lifecycle.n_2

import com.brasalio.tatacliq.model.ProductDetail

/**
 * Forwards each response to data. A failure leaves data's previous value untouched.
 */
class ProductDetailObserver(private val data: n_2<ProductDetail>) : io.reactivex.observers.b<ProductDetail>() {
  override fun onComplete() {
  }

  override fun onNext(t: ProductDetail) {
    data.n(t)
  }

  override fun onError(e: Throwable) {
  }
}

/*
 * Sets each ProductDetail emission on data with setValue, so it must be delivered on the main
 * thread. Errors leave data as it was.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.ProductDetail

class ProductDetailObserver(private val data: MutableLiveData<ProductDetail>) : io.reactivex.observers.DisposableObserver<ProductDetail>() {
  override fun onComplete() {
  }

  override fun onNext(t: ProductDetail) {
    data.setValue(t)
  }

  override fun onError(e: Throwable) {
  }
}

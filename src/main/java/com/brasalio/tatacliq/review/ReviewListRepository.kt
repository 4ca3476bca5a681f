/*
 * Starts review-list requests through HttpService, running each network call on the io scheduler
 * and delivering results on the main thread. There, each observer writes the result to the
 * caller's LiveData. Every subscription is kept in one CompositeDisposable, so clear() can cancel
 * all in-flight requests together.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.RatingReviewResponse
import com.brasalio.tatacliq.model.ReviewsOnProductPageResponse
import com.brasalio.tatacliq.services.HttpService

class ReviewListRepository {
  private var disposables: io.reactivex.disposables.CompositeDisposable? = io.reactivex.disposables.CompositeDisposable()

  /**
   * Cancels every tracked request. The composite stays disposed afterwards, so any later load has
   * its observer disposed as soon as it is added.
   */
  fun clear() {
    disposables?.dispose()
  }

  fun loadRatingsAndReviews(data: MutableLiveData<RatingReviewResponse>, productCode: String, page: Int = 0, pageSize: Int = 25, orderBy: String = "desc", sortBy: String = "byDate", productIds: String = "") {
    val useCase = RatingsAndReviewsObserver(data)
    HttpService.getInstance()
            .getRatingsAndReviews(productCode, page, pageSize, orderBy, sortBy, productIds)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(useCase)
    disposables?.add(useCase)
  }

  fun loadReviewsOnProductPage(data: MutableLiveData<ReviewsOnProductPageResponse>, productCode: String) {
    val getImageUseCase = ProductPageReviewsObserver(data)
    HttpService.getInstance()
            .getReviewsOnProductPage(productCode)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(getImageUseCase)
    disposables?.add(getImageUseCase)
  }
}

package com.brasalio.tatacliq.review

import androidx.lifecycle.n_2

import com.brasalio.tatacliq.model.RatingReviewResponse
import com.brasalio.tatacliq.model.ReviewsOnProductPageResponse
import com.brasalio.tatacliq.services.HttpService

class ReviewListRepository {
  private var disposables: io.reactivex.s.a? = null

  fun clear() {
    disposables?.dispose()
  }

  /**
   * Defaults ask for page 0 with 25 items, with orderBy "desc" and sortBy "byDate". Callers
   * override them to page or re-sort.
   */
  fun loadRatingsAndReviews(data: n_2<RatingReviewResponse>, productCode: String, page: Int = 0, pageSize: Int = 25, orderBy: String = "desc", sortBy: String = "byDate", productIds: String = "") {
    val useCase = RatingsAndReviewsObserver(data)
    HttpService.getInstance()
            .getRatingsAndReviews(productCode, page, pageSize, orderBy, sortBy, productIds)
            .z(io.reactivex.w.a.b())
            .p(io.reactivex.r.b.a.a())
            .A(useCase)
    disposables?.b(useCase)
  }

  fun loadReviewsOnProductPage(data: n_2<ReviewsOnProductPageResponse>, productCode: String) {
    val getImageUseCase = ProductPageReviewsObserver(data)
    HttpService.getInstance()
            .getReviewsOnProductPage(productCode)
            .z(io.reactivex.w.a.b())
            .p(io.reactivex.r.b.a.a())
            .A(getImageUseCase)
    disposables?.b(getImageUseCase)
  }
}

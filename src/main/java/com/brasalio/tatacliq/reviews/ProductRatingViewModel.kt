/*
 * Exposes a product's rating summary and its product-page reviews as read-only LiveData, handing
 * ReviewListRepository the private MutableLiveData to fill. Construction starts a rating load for
 * the product code given at creation. fetchRatingReviews reloads into that same rating stream with
 * explicit paging and sorting, and fetchReviews fills the separate reviews stream. onCleared
 * passes teardown to the repository.
 */
package com.brasalio.tatacliq.reviews

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.brasalio.tatacliq.model.RatingReviewResponse
import com.brasalio.tatacliq.model.ReviewsOnProductPageResponse
import com.brasalio.tatacliq.review.ReviewListRepository

class ProductRatingViewModel(private val repository: ReviewListRepository, private val productCode: String) : ViewModel() {

    private val ratingData = MutableLiveData<RatingReviewResponse>()
    val rating: LiveData<RatingReviewResponse> = ratingData

    private val reviewsData = MutableLiveData<ReviewsOnProductPageResponse>()
    val reviews: LiveData<ReviewsOnProductPageResponse> = reviewsData


    init {
        // Initial load uses the repository's default paging and sorting
        repository.loadRatingsAndReviews(ratingData, productCode)
    }

    override fun onCleared() {
        super.onCleared()
        repository.clear()
    }

    /**
     * Uses the productCode argument, not the one given at construction, so it can load reviews for
     * another product.
     */
    fun fetchReviews(productCode: String) {
        repository.loadReviewsOnProductPage(reviewsData, productCode)
    }

    fun fetchRatingReviews(page: Int = 0, pageSize: Int = 25, orderBy: String = "desc",
                           sortBy: String = "byDate", productIds: String = "") {
        repository.loadRatingsAndReviews(ratingData, productCode, page, pageSize, orderBy, sortBy, productIds)
    }

}

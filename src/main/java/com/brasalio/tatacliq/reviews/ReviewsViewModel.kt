/*
 * Backs the review-writing screens. Each fetch or submit method forwards to ReviewRepository
 * together with one private MutableLiveData as the destination for its result, and observers read
 * the matching public LiveData. The methods keep no state of their own, so repeating a call
 * targets the same stream again. Clearing the ViewModel clears the repository. The public names do
 * not always match the calls that feed them, so check which backing field a method passes before
 * observing.
 */
package com.brasalio.tatacliq.reviews

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.brasalio.tatacliq.model.AllReviews
import com.brasalio.tatacliq.model.ParameterRatingRequestBody
import com.brasalio.tatacliq.model.ParameterizedRatingResponse
import com.brasalio.tatacliq.model.ProductDetail
import com.brasalio.tatacliq.model.RatingReviewResponse
import com.brasalio.tatacliq.model.TitleSuggestionResponse
import com.brasalio.tatacliq.review.ReviewRepository

class ReviewsViewModel(private val repository: ReviewRepository) : ViewModel() {

    private val ratingData = MutableLiveData<ParameterizedRatingResponse>()
    val rating: LiveData<ParameterizedRatingResponse> = ratingData

    private val titleSuggestionData = MutableLiveData<TitleSuggestionResponse>()
    val titleSuggestions: LiveData<TitleSuggestionResponse> = titleSuggestionData

    /**
     * Receives the result of submitRating, not of a review-fetch call.
     */
    private val ratingReviewsData = MutableLiveData<RatingReviewResponse.Companion.Reviews>()
    val ratingReviews: LiveData<RatingReviewResponse.Companion.Reviews> = ratingReviewsData

    /**
     * Filled only by reportReview, yet exposed under the name submittedRating.
     */
    private val reportReviewData = MutableLiveData<RatingReviewResponse.Companion.Reviews>()
    val submittedRating: LiveData<RatingReviewResponse.Companion.Reviews> = reportReviewData

    /**
     * Receives the result of updateReview.
     */
    private val updateReviewData = MutableLiveData<RatingReviewResponse.Companion.Reviews>()
    val updatedReview: LiveData<RatingReviewResponse.Companion.Reviews> = updateReviewData

    /**
     * Filled by fetchUserReviews and exposed under the name reportedReviews.
     */
    private val userReviewsData = MutableLiveData<RatingReviewResponse.Companion.Reviews>()
    val reportedReviews: LiveData<RatingReviewResponse.Companion.Reviews> = userReviewsData

    private val allReviewsData = MutableLiveData<AllReviews>()
    val allReviews: LiveData<AllReviews> = allReviewsData

    private val productDetailData = MutableLiveData<ProductDetail>()
    val productDetail: LiveData<ProductDetail> = productDetailData

    /**
     * Runs when the owning scope is done with this ViewModel, so the shared repository is cleared
     * once per instance.
     */
    override fun onCleared() {
        super.onCleared()
        repository.clear()
    }

    fun fetchRating(productCode: String) {
        // The result lands in rating, which carries ParameterizedRatingResponse rather than the
        // RatingReviewResponse used by ProductRatingViewModel.
        repository.loadEligibleParameters(ratingData,productCode)
    }


    fun fetchAllReviews() {
        repository.loadPendingReviews(allReviewsData)
    }

    fun fetchProductDetail(productCode: String) {
        repository.loadProductDetail(productCode, productDetailData)
    }

    fun fetchTitleSuggestions(type: Int, productCode: String) {
        repository.loadTitleSuggestions(type,productCode,titleSuggestionData)
    }

    fun fetchUserReviews(productCode: String) {
        repository.loadUserProductReview(userReviewsData,productCode)
    }

    /**
     * Publishes to ratingReviews, not to the similarly named submittedRating, so observers of a
     * new rating must watch ratingReviews.
     */
    fun submitRating(productCode: String, appVersion: String, requestBody: ParameterRatingRequestBody) {
        repository.submitParameterRating2(productCode,appVersion,requestBody,ratingReviewsData)
    }

    fun updateReview(
        type: Int,
        productCode: String,
        appVersion: String,
        reviewId: String,
        comment: String,
        headline: String
    ) {
        // Arguments are passed in this method's own order, and updateReviewData is the last
        // argument.
        repository.submitReview(type,productCode,appVersion,reviewId,comment,headline,updateReviewData)
    }


    /**
     * reviewId is passed before appVersion here, the reverse of this method's own parameter order.
     * The outcome is posted to submittedRating.
     */
    fun reportReview(type: Int, productCode: String, appVersion: String, reviewId: String) {
        repository.submitStarRating2(type,productCode,reviewId,appVersion,reportReviewData)
    }


}

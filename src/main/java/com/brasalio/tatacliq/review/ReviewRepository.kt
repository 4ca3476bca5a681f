/*
 * Fires the single-product review requests: loading eligible rating parameters, pending reviews,
 * product detail, title suggestions and a product review, and submitting parameter ratings, star
 * ratings and written reviews. Each load or submit method builds a matching observer bound to the
 * caller's LiveData. It then subscribes that observer to an HttpService call on the io scheduler,
 * with results delivered on the main thread, and registers it in the shared CompositeDisposable.
 * Only the star-rating and review-submit observers react to errors, by showing a toast; the rest
 * leave the LiveData untouched on failure.
 */
package com.brasalio.tatacliq.review

import androidx.lifecycle.MutableLiveData

import com.brasalio.tatacliq.model.AllReviews
import com.brasalio.tatacliq.model.ParameterRatingRequestBody
import com.brasalio.tatacliq.model.ParameterizedRatingResponse
import com.brasalio.tatacliq.model.ProductDetail
import com.brasalio.tatacliq.model.RatingReviewResponse
import com.brasalio.tatacliq.model.TitleSuggestionResponse
import com.brasalio.tatacliq.services.HttpService

class ReviewRepository {
  /**
   * Shared by every request so clear() can cancel them together. It is never replaced, so it stays
   * disposed after clear().
   */
  private val disposables = io.reactivex.disposables.CompositeDisposable()

  /**
   * Cancels in-flight requests. Any load or submit called afterwards is disposed as soon as it is
   * added and never delivers a result.
   */
  fun clear() {
    disposables.dispose()
  }

  fun loadEligibleParameters(data: MutableLiveData<ParameterizedRatingResponse>, productCode: String) {
    val eligibleParamsUseCase = ParameterizedRatingObserver(data)
    HttpService.getInstance().getEligibleParametersToRate(productCode)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(eligibleParamsUseCase)
    // The observer is added only after subscribeWith has started the request, so disposing it
    // cancels a call that is already running.
    disposables.add(eligibleParamsUseCase)
  }

  fun loadPendingReviews(data: MutableLiveData<AllReviews>) {
    val pendingReviewUseCase = PendingReviewsObserver(data)
    // Pending reviews are always requested with the fixed arguments 0, 3 and 0, so callers cannot
    // page or resize this list.
    HttpService.getInstance()
            .getPendingReviews(0, 3, 0)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(pendingReviewUseCase)
    disposables.add(pendingReviewUseCase)
  }

  fun loadProductDetail(productCode: String, data: MutableLiveData<ProductDetail>) {
    val productDetail = ProductDetailObserver(data)
    // The second argument to getProductDetail is always passed as null here.
    HttpService.getInstance().getProductDetail(productCode, null).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(productDetail)
    disposables.add(productDetail)
  }

  fun loadTitleSuggestions(count: Int, productCode: String, data: MutableLiveData<TitleSuggestionResponse>) {
    val productDetail = TitleSuggestionObserver(data)
    HttpService.getInstance().getTitleSuggestions(count, productCode).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(productDetail)
    disposables.add(productDetail)
  }

  fun loadUserProductReview(data: MutableLiveData<RatingReviewResponse.Companion.Reviews>, productCode: String) {
    val getReviewsUseCase = UserProductReviewObserver(data)
    HttpService.getInstance()
            .getUserProductReview(productCode).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(getReviewsUseCase)
    disposables.add(getReviewsUseCase)
  }

  /**
   * The result reaches data through ParameterRatingObserver, which ignores errors, unlike the
   * other two submit methods.
   */
  fun submitParameterRating2(productCode: String, appVersion: String, requestBody: ParameterRatingRequestBody, data: MutableLiveData<RatingReviewResponse.Companion.Reviews>) {
    val paramRatingUseCase = ParameterRatingObserver(data)
    HttpService.getInstance()
            .submitParameterRating(productCode, appVersion, requestBody)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(paramRatingUseCase)
    disposables.add(paramRatingUseCase)
  }

  fun submitReview(rating: Int, productCode: String, appVersion: String, reviewId: String, comment: String, headline: String,
                   data: MutableLiveData<RatingReviewResponse.Companion.Reviews>
  ) {
    val reviewSubmit = ReviewSubmitObserver(data)
    // The argument order differs from this method's signature: rating is passed last, after
    // headline.
    HttpService.getInstance().submitReviews(productCode, appVersion, reviewId, comment, headline, rating).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(reviewSubmit)
    disposables.add(reviewSubmit)
  }

  fun submitStarRating2(rating: Int, productCode: String, reviewId: String, appVersion: String, data: MutableLiveData<RatingReviewResponse.Companion.Reviews>) {
    val starUseCase = StarRatingObserver(data)
    // The parameters are reordered for the service call: reviewId comes before rating, and
    // appVersion comes last.
    HttpService.getInstance()
            .submitStarRating(productCode, reviewId, rating, appVersion)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(starUseCase)
    disposables.add(starUseCase)
  }
}

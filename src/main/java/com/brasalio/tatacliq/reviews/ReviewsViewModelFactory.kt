/*
 * Builds a ReviewsViewModel around the given ReviewRepository and returns it for any requested
 * modelClass through an unchecked cast.
 */
package com.brasalio.tatacliq.reviews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brasalio.tatacliq.review.ReviewRepository

class ReviewsViewModelFactory(private val repository: ReviewRepository) : ViewModelProvider.Factory  {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReviewsViewModel(repository) as T
    }

}

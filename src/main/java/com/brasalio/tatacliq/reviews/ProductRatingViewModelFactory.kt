/*
 * Builds a ProductRatingViewModel bound to the repository and product code given here, and returns
 * it for any requested modelClass through an unchecked cast.
 */
package com.brasalio.tatacliq.reviews

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brasalio.tatacliq.review.ReviewListRepository

class ProductRatingViewModelFactory(private val repository: ReviewListRepository, private val productCode: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProductRatingViewModel(repository, productCode) as T
    }

}

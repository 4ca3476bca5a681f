/*
 * Wraps a mutable string set, so each rating filter value is stored only once.
 */
package com.brasalio.tatacliq.model

data class SaveRatingFilterData(
    var set: HashSet<String> = HashSet()
)

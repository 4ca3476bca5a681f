/*
 * Four paging counters; Serializable, so instances can pass through Java object serialization.
 */
package com.brasalio.tatacliq.td.model

import java.io.Serializable

data class PaginationDataModel(
    val pageSize: Int,
    val currentPage: Int,
    val totalPages: Int,
    val totalResults: Int
): Serializable

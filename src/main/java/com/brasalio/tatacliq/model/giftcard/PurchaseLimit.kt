/*
 * Pairs an optional error message with a flag for an exhausted purchase limit.
 */
package com.brasalio.tatacliq.model.giftcard

data class PurchaseLimit(
    val errorMessage: String?,
    val isEgvPurchaseLimitExhausted: Boolean
)

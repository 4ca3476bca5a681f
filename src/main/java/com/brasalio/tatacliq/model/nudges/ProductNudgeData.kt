package com.brasalio.tatacliq.model.nudges

/**
 * Model class with fields for Product nudge data
 */
data class ProductNudgeData(
    val context: String = "",
    val icon: String = "",
    val isMilliSecondsPresent: Boolean,
    val message: String = "",
    val nudgeType: String = "",
    val productCode: String = "",
    val slot: String = "",
    val touchPoint: String = "",
    var validTillDate: Long = 0L,
    var priceValidTill: Long = 0L,
)

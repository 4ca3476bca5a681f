/*
 * Holds one plan record with price, duration, status and a Membership list; its times and dates
 * are plain Strings, not parsed values.
 */
package com.brasalio.tatacliq.model

data class Message(
    val clientId: String,
    val createdTime: String,
    val customerHash: String,
    val desc: String,
    val duration: Int,
    val endDate: String,
    val membership: List<Membership>,
    val modifiedTime: String,
    val planId: String,
    val planName: String,
    val price: Double,
    val purchaseType: String,
    val source: String,
    val startDate: String,
    val status: String
)

/*
 * Gson-mapped customer identity; each SerializedName binds a snake_case JSON key to its Kotlin
 * property.
 */
package com.brasalio.tatacliq.cliqcareTD.domain.model

import com.google.gson.annotations.SerializedName

data class Customer(
    @SerializedName("external_id")
    val externalId: String,
    @SerializedName("firstname")
    val firstname: String,
    @SerializedName("lastname")
    val lastname: String,
    @SerializedName("user_id")
    val userId: String
)

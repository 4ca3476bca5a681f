/*
 * Gson binds the JSON keys type, status and writeReviewEnabled to these constructor properties by
 * exact name.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class ReviewsOnProductPageResponse(

    @SerializedName("type") var type: String, @SerializedName(
        "status"
    ) var status: String, @SerializedName("writeReviewEnabled") var writeReviewEnabled: Boolean
)

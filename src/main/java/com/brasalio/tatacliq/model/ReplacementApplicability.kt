/*
 * Holds replacement eligibility data that Gson maps from JSON, with each key given by its
 * SerializedName annotation.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and absent list keys leave
 * empty lists.
 */
data class ReplacementApplicability(
    @SerializedName("type") var type: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("replacementCallout") var replacementCallout: String? = null,
    @SerializedName("applicable") var applicable: Boolean? = null,
    @SerializedName("knowMore")
    var knowMore: ArrayList<KnowMore> = arrayListOf(),
    @SerializedName("knowMoreV2")
    var knowMoreV2: ArrayList<KnowMoreV2> = arrayListOf(),
)

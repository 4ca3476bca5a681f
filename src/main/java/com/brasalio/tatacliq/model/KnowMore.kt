/*
 * Gson model holding one string, read from knowMoreItem or either of two alternate keys.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When several of these keys appear together, Gson keeps the last one.
 */
data class KnowMore(
    @SerializedName(value = "knowMoreItem", alternate = ["knowMoreItemV2", "safetyMeasuresAndExpItem"])
    var knowMoreItem: String? = ""
): Serializable

/*
 * Gson wrapper for the androidUpdate object, which defaults to a newly constructed AndroidUpdate.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class InAppUpdateModel(
    @SerializedName("androidUpdate")
    val androidUpdate: AndroidUpdate? = AndroidUpdate()
)

/*
 * Gson maps JSON key "configs" into couponPropertiesList and "platform" into platforms; either is
 * null when absent.
 */
package com.brasalio.tatacliq.model.retention

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RetentionConfigPojo(
    @SerializedName("platform") val platforms : ArrayList<String>?,
    @SerializedName("configs") val couponPropertiesList : ArrayList<RetentionPropertiesDataPojo>?
)

/*
 * Gson maps the "android" and "ios" JSON keys onto two platform flags.
 */
package com.brasalio.tatacliq.td.model

import com.google.gson.annotations.SerializedName

data class BrandsListVisible(

    @SerializedName("android")
    val android: Boolean,

    @SerializedName("ios")
    val ios: Boolean
)

/*
 * Gson model holding a selling price and an MRP price together.
 */
package com.brasalio.tatacliq.model.personalizedpagedata

import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("isRange")
    var isApiRange:Boolean =false,
    @SerializedName("sellingPrice")
    var sellingPrice : PriceVariants,
    @SerializedName("mrpPrice")
    var mrpPrice: PriceVariants,
    @SerializedName("range")
    var range: Boolean = false
)

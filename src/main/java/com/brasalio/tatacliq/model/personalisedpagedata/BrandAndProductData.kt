/*
 * Pairs one brand's name with its products, mapped by Gson from the JSON keys brandName and
 * productsData.
 */
package com.brasalio.tatacliq.model.personalisedpagedata

import com.google.gson.annotations.SerializedName
import com.brasalio.tatacliq.model.personalizedpagedata.ProductData

/**
 * Both fields default to null, so a missing JSON key leaves them null rather than empty.
 */
data class BrandAndProductData(
        @SerializedName("brandName")
        var brandName: String? = null,
        @SerializedName("productsData")
        var productsData: List<ProductData>? = null
)

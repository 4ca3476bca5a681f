/*
 * Gson model grouping a brand name with that brand's mutable list of ProductData entries.
 */
package com.brasalio.tatacliq.model.personalizedpagedata

import com.google.gson.annotations.SerializedName

data class ProductDataList(
    @SerializedName("brandName")
    var brandName: String?=null,
    @SerializedName("productData")
    var productData : MutableList<ProductData>
)

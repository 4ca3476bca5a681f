/*
 * Gson response model: a status string and a brandAndProductData list, both null when absent.
 */
package com.brasalio.tatacliq.model.personalisedpagedata

import com.google.gson.annotations.SerializedName

data class PersonalizedPageForNewInBrandsData(
    @SerializedName("status")
    var status: String?=null,
    @SerializedName("brandAndProductData")
    var productsData: List<BrandAndProductData>?=null
)

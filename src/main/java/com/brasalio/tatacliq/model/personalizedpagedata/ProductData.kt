/*
 * Gson model for one listed product: identifiers, name, image and web URLs, comparison type, and a
 * Price.
 */
package com.brasalio.tatacliq.model.personalizedpagedata

import com.google.gson.annotations.SerializedName

data class ProductData(
    @SerializedName("productId")
    var productId: String?=null,
    @SerializedName("productname")
    var productname: String?=null,
    @SerializedName("imageURL")
    var imageURL : String?=null,
    @SerializedName("webURL")
    var webURL: String?=null,
    @SerializedName("compareProductType")
    var compareProductType: String?=null,
    @SerializedName("price")
    var price : Price
)

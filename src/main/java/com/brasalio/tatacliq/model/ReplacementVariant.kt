/*
 * Gson-mapped payload for choosing a replacement variant of an ordered product. It carries the
 * original item's listing id, title, colour and size, plus the header texts, the selection type
 * and the variant themes to pick from. It extends BaseResponse, so it also has whatever fields
 * that class adds.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class ReplacementVariant(
        @SerializedName("isVariantsAvailable")
        var isVariantsAvailable: Boolean?,
        @SerializedName("isReturnJourneyEnabledCallout")
        var isReturnJourneyEnabledCallout: Boolean?,
        @SerializedName("productListingId")
        var productListingId: String?,
        @SerializedName("productTitle")
        var productTitle: String?,
        @SerializedName("productColor")
        var productColor: String?,
        @SerializedName("productSize")
        var productSize: String?,
        @SerializedName("originalProductVariantHeader")
        var originalProductVariantHeader: String?,
        @SerializedName("replacementVariantMessageHeader")
        var replacementVariantMessageHeader: String?,
        @SerializedName("variantSelectionType")
        var variantSelectionType: String?,
        @SerializedName("variantTheme")
        var variantTheme: List<VariantTheme>) : BaseResponse()

/*
 * Gson maps this response body, which holds the original and replacement products, replacement
 * type, reservation status, summary callout, delivery address and pincode serviceability, on top
 * of what BaseResponse declares.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.bh.b

/**
 * No parameter has a default, so there is no no-arg constructor, and every field is nullable;
 * callers must handle null for any key the JSON leaves out.
 */
data class ReplacementConfirmationUpdate(
    @SerializedName("continueReplacementJourney") var continueReplacementJourney: Boolean?,
    @SerializedName("isHandOnHandReplacement") var isHandOnHandReplacement: Boolean?,
    @SerializedName("isMediationRequired") var isMediationRequired: Boolean?,
    @SerializedName("originalProduct") var originalProduct: List<OrderProduct>?,
    @SerializedName("replacementProduct") var replacementProduct: List<OrderProduct>?,
    @SerializedName("replacementType") var replacementType: String?,
    @SerializedName("softReservationStatus") var softReservationStatus: String?,
    @SerializedName("replacementSummaryCallOut") var replacementSummaryCallOut: String?,
    @SerializedName("deliveryAddress") var deliveryAddress: b?,
    @SerializedName("isPincodeServicable") var isPincodeServicable: Boolean?,
) : BaseResponse()

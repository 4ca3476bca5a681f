/*
 * Maps a BNPL wallet response through Gson and offers index-based accessors over its wallet list.
 * Each accessor uses getOrNull, so an out-of-range index or a missing field gives an empty string,
 * false or a zero balance instead of throwing.
 */
package com.brasalio.tatacliq.model.checkout

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.fo.z
import com.brasalio.tatacliq.model.BaseResponse
import com.brasalio.tatacliq.model.NonEmiProduct

data class BnplWalletResponse(

    @SerializedName("customer")
    var customer: Customer? = Customer(),
    @SerializedName("wallets")
    var wallets: ArrayList<Wallets> = arrayListOf(),
    @SerializedName("nonPlProdList")
    var nonPlProdList: ArrayList<NonEmiProduct> = arrayListOf()
) : BaseResponse() {

    fun getClientAuthToken(): String {
        return customer?.clientAuthToken ?: ""
    }

    fun getDirectDebitToken(index: Int): String {
        return wallets.getOrNull(index)?.directDebitToken ?: ""
    }

    fun getWalletName(index: Int): String {
        return wallets.getOrNull(index)?.paymentMethod ?: ""
    }

    fun getFormattedCurrentBalance(mContext: Context, index: Int): String {
        // A missing wallet or balance becomes the string "0.0" before it is passed with the
        // Context to z.X0.
        return z.X0(mContext, wallets.getOrNull(index)?.currentBalance?.toString() ?: "0.0")
    }

    fun getWalletErrorCode(index: Int): String {
        return wallets.getOrNull(index)?.errorCode ?: ""
    }

    fun getWalletErrorMessage(index: Int): String {
        return wallets.getOrNull(index)?.errorMessage ?: ""
    }

    fun isWalletEligible(index: Int): Boolean {
        return wallets.getOrNull(index)?.isEligible ?: false
    }

    fun isWalletLinked(index: Int): Boolean {
        return wallets.getOrNull(index)?.isLinked ?: false
    }

    fun isBNPLPaymentAvailable(): Boolean {
        // The inherited errorCode takes precedence: PL000 and PL001 force true, and PL002 and
        // PL003 force false. Any other code, including null, falls back to whether any wallet was
        // returned.
        return when (errorCode) {
            "PL001" -> true
            "PL002" -> false
            "PL000" -> true
            "PL003" -> false
            else -> wallets.isNotEmpty()
        }
    }

}

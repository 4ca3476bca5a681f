/*
 * Holds the result of validating a UPI ID, with Gson filling the properties from the JSON keys of
 * the same names, and makes it Parcelable. The four nullable strings are written in a fixed order.
 */
package com.brasalio.checkout.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.bh.d

data class UpiValidationResponse(
     @SerializedName("customerName")
    val customerName: String? = null,
    @SerializedName("upiId")
    val upiId: String? = null,
    @SerializedName("upiStatus")
    val upiStatus: String? = null,
    @SerializedName("errorMsg")
    val errorMsg: String? = null,
) : d(), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(customerName)
        out.writeString(upiId)
        out.writeString(upiStatus)
        out.writeString(errorMsg)
    }

    companion object CREATOR : Parcelable.Creator<UpiValidationResponse> {
        override fun createFromParcel(parcel: Parcel) = UpiValidationResponse(parcel)
        override fun newArray(size: Int) = arrayOfNulls<UpiValidationResponse?>(size)
    }

    /**
     * Reads must follow the exact order used by writeToParcel. Reordering a field on one side only
     * would shift every later value into the wrong property.
     */
    private constructor(parcel: Parcel) : this (
        customerName = parcel.readString(),
        upiId = parcel.readString(),
        upiStatus = parcel.readString(),
        errorMsg = parcel.readString()
        )
}

/*
 * Holds a saved wallet's fields, with Gson filling them from matching JSON keys, and flattens them
 * into a Parcel. The nullable isActive is written as a presence int, then its value only when
 * present. After that come the three strings in a fixed order.
 */
package com.brasalio.savedpayments.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SavedWallet(

	 @SerializedName("isActive")
	var isActive: Boolean? = null,

	 @SerializedName("linkedMobileNo")
	var linkedMobileNo: String? = null,

	 @SerializedName("walletId")
	var walletId: String? = null,

	 @SerializedName("walletType")
	var walletType: String? = null
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		// For example, null writes the single int 0, true writes 1 then 1, and false writes 1 then
		// 0. This keeps all three states distinct.
		out.writeInt(if (isActive == null) 0 else 1)
		isActive?.let {
			 out.writeInt(if (it) 1 else 0)
		}
		out.writeString(linkedMobileNo)
		out.writeString(walletId)
		out.writeString(walletType)
	}

	companion object CREATOR : Parcelable.Creator<SavedWallet> {
		override fun createFromParcel(parcel: Parcel) = SavedWallet(parcel)
		override fun newArray(size: Int) = arrayOfNulls<SavedWallet?>(size)
	}

	private constructor(parcel: Parcel) : this (
		isActive = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
		linkedMobileNo = parcel.readString(),
		walletId = parcel.readString(),
		walletType = parcel.readString()
	)
}

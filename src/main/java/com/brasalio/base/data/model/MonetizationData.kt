/*
 * Carries a page type, an au string and an optional OnlineSalesAds block, mapped from JSON by Gson
 * and made Parcelable.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MonetizationData(

	@SerializedName("pageType")
	val pageType: String? = null,

	@SerializedName("au")
	val au: String? = null,

	@SerializedName("onlineSalesAds")
	val onlineSalesAds: OnlineSalesAds? = null
):Parcelable{
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(pageType)
		dest.writeString(au)
		// A 0/1 flag precedes the nested block so that a null value survives the round trip.
		if (onlineSalesAds==null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			onlineSalesAds.writeToParcel(dest,flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}


	companion object CREATOR : Parcelable.Creator<MonetizationData> {
		override fun createFromParcel(parcel: Parcel): MonetizationData {
			return MonetizationData(parcel)
		}

		override fun newArray(size: Int): Array<MonetizationData?> {
			return arrayOfNulls(size)
		}
	}

	/**
	 * OnlineSalesAds.CREATOR is called only when the flag is non-zero, so it reads exactly the
	 * data that OnlineSalesAds.writeToParcel wrote.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		if(parcel.readInt()==0)null else OnlineSalesAds.CREATOR.createFromParcel(parcel)
	) {
	}
}

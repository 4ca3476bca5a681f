/*
 * Describes a nudge with its context, icon, message, type, product code, slot, touch point and an
 * optional priceValidTill value, read from JSON by Gson and made Parcelable. Nullable Boolean and
 * Long fields are written as a 0/1 presence flag followed by the value. The Parcel constructor
 * reads every field back in the order writeToParcel writes them.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Nudge (

        @SerializedName("context")
		var context: String? = null,

		@SerializedName("icon")
		val icon: String? = null,

		@SerializedName("isMilliSecondsPresent")
		val isMilliSecondsPresent: Boolean? = null,

		@SerializedName("message")
		val message: String? = null,

		@SerializedName("nudgeType")
		val nudgeType: String? = null,

		@SerializedName("productCode")
		val productCode: String? = null,

		@SerializedName("slot")
		val slot: String? = null,

		@SerializedName("touchPoint")
		val touchPoint: String? = null,

		@SerializedName("priceValidTill")
		val priceValidTill: Long? = null
    ) : Parcelable
    {
        override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(context)
        dest.writeString(icon)
        // null writes a single 0. false writes 1, 0, and true writes 1, 1, so all three states
        // survive the round trip.
        if (isMilliSecondsPresent==null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(if (isMilliSecondsPresent) 1 else 0)
        }
        dest.writeString(message)
        dest.writeString(nudgeType)
        dest.writeString(productCode)
        dest.writeString(slot)
        dest.writeString(touchPoint)
        // Only when the flag is 1 is a long written after it, so a null priceValidTill takes one
        // int and no long.
        if (priceValidTill ==null) {
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(priceValidTill)
        }
        }

        override fun describeContents(): Int {
        return 0
        }

        // Each flag read decides whether the following value is consumed. If the order here drifts
        // from writeToParcel, later fields are read from the wrong positions.
        constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt()==0) null else parcel.readInt()!=0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt()==0) null else  parcel.readLong()

        )

        // The static CREATOR field comes from this named companion and is what Android uses to
        // rebuild a Nudge or to size arrays of them.
        companion object CREATOR : Parcelable.Creator<Nudge> {
        override fun createFromParcel(parcel: Parcel): Nudge {
            return Nudge(parcel)
        }

        override fun newArray(size: Int): Array<Nudge?> {
            return arrayOfNulls(size)
        }
        }


}

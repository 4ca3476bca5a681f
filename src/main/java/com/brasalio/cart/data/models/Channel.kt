/*
 * Gson-mapped pair of platform flags that can also travel through a Parcel, with each Boolean
 * stored as an int, 1 for true and 0 for false.
 */
package com.brasalio.cart.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("android") val android: Boolean,
    @SerializedName("ios") private val ios: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            return Channel(parcel)
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in writeToParcel's order, android first and then ios; any nonzero int becomes true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (android) 1 else 0)
        parcel.writeInt(if (ios) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}

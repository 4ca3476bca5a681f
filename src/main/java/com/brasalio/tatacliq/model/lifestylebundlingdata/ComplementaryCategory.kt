/*
 * Holds a key/value category that Gson maps, plus a selection flag. Gson skips the flag because it
 * is transient, but the hand-written Parcelable methods still carry it.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ComplementaryCategory(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: String? = null,

    @Transient
    var isSelected: Boolean? = false
) : Parcelable {

    /**
     * Field order here must match createFromParcel exactly, because Parcel values carry no names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
        // Presence flag first, then the value itself when not null
        isSelected?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComplementaryCategory> {
        override fun createFromParcel(parcel: Parcel): ComplementaryCategory {
            // Kotlin evaluates arguments left to right, so the reads follow the write order. A
            // flag of 0 gives null, and 1 followed by 1 gives true.
            return ComplementaryCategory(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ComplementaryCategory?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes one product variant: availability, code, selection, size, stock count and URL, all
 * mapped from Gson. It writes these six fields to a Parcel and reads them back in the same order.
 * Boolean fields become ints, and the nullable stock count is preceded by a presence flag.
 */
package com.brasalio.cart.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Variant(
    @SerializedName("isAvailable") private val isAvailable: Boolean,
    @SerializedName("productCode") private val productCode: String?,
    @SerializedName("selected") private var selected: Boolean,
    @SerializedName("size") private val size: String?,
    @SerializedName("stockCount") private val stockCount: Int?,
    @SerializedName("url") private val url: String?
) : Parcelable {

    fun getProductCode(): String? = productCode

    fun isSelected(): Boolean = selected

    fun getSize(): String? = size

    fun getStockCount(): Int? = stockCount

    fun isAvailable(): Boolean = isAvailable

    /**
     * Arguments follow writeToParcel's order exactly; reading out of order would shift every later
     * field. A null stockCount leaves a single 0 in the parcel, so no value is read. A count of 5
     * leaves 1 and then 5.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    /**
     * Writes in the order the constructor reads; a null size, code or url is accepted by
     * writeString.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isAvailable) 1 else 0)
        parcel.writeString(productCode)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(size)
        // Presence flag followed by the value
        if (stockCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stockCount)
        }
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ProductVariants calls createFromParcel here for each item of its list.
     */
    companion object CREATOR : Parcelable.Creator<Variant> {
        override fun createFromParcel(parcel: Parcel): Variant {
            return Variant(parcel)
        }

        override fun newArray(size: Int): Array<Variant?> {
            return arrayOfNulls(size)
        }
    }
}

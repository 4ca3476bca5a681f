/*
 * Holds a status, a type and an optional Variant list parsed by Gson, and writes them to a Parcel
 * and back so the object can pass between Android components. Only status and the list have
 * getters.
 */
package com.brasalio.cart.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductVariants(
    @SerializedName("status") private val status: String?,
    @SerializedName("type") private val type: String?,
    @SerializedName("variants") private val variants: ArrayList<Variant>?

) : Parcelable {
    fun getStatus(): String? = status

    fun getVariants(): ArrayList<Variant>? = variants

    companion object CREATOR : Parcelable.Creator<ProductVariants> {

        override fun createFromParcel(parcel: Parcel): ProductVariants {
            // Fields are read in writeToParcel's order. A leading flag of 0 restores a null list,
            // while a flag of 1 with a count of 0 gives an empty list.
            return ProductVariants(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // The count precedes the items, and each Variant consumes its own fields from
                    // the parcel in turn.
                    val count = parcel.readInt()
                    val list = ArrayList<Variant>(count)
                    var index = 0
                    while (index != count) {
                        list.add(Variant.createFromParcel(parcel))
                        index++
                    }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<ProductVariants?> = arrayOfNulls(size)
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(status)
            writeString(type)
            // The flag keeps null and empty apart: null writes only 0, while an empty list writes
            // 1 and then a size of 0.
            if (variants == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(variants.size)
                for (variant in variants) {
                    variant.writeToParcel(this, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0
}

/*
 * Holds one price as Gson reads it from JSON (amount, currency and several preformatted strings)
 * and lets it pass between Android components as a Parcelable. writeToParcel flattens the fields
 * in a fixed order, and ProductPriceCreator rebuilds an instance by reading them back in that same
 * order, so the two must always change together. Each nullable number and the boolean is preceded
 * by a presence flag, so null survives the round trip.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key is the JSON name mapped to the property. When built without those
 * arguments, value, isSelected and commaFormattedValueNoDecimal start as 0.0f, false and an empty
 * string rather than null.
 */
data class ProductPrice(@SerializedName("currencyIso")
                   var currencyIso: String?=null,
                        @SerializedName("doubleValue")
                   var doubleValue: Double?=null,
                        @SerializedName("formattedValue")
                   var formattedValue: String?=null,
                        @SerializedName("formattedValueNoDecimal")
                   var formattedValueNoDecimal: String?=null,
                        @SerializedName("priceType")
                   var priceType: String?=null,
                        @SerializedName("value")
                   var value: Float?=0.0f,
                        @SerializedName("currencySymbol")
                   var currencySymbol: String?=null,
                        @SerializedName("isSelected")
                   var isSelected: Boolean?=false,
                        @SerializedName("commaFormattedValue")
                   var commaFormattedValue: String?=null,
                        @SerializedName("commaFormattedValueNoDecimal")
                   var commaFormattedValueNoDecimal: String?="") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currencyIso)
        // A leading int 0 means null and nothing follows it; 1 means the value follows. For
        // example, 12.5 is written as 1 and then 12.5.
        if (doubleValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(doubleValue!!)
        }
        parcel.writeString(formattedValue)
        parcel.writeString(formattedValueNoDecimal)
        parcel.writeString(priceType)
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(value!!)
        }
        parcel.writeString(currencySymbol)
        // A present boolean takes two ints: true is written as 1,1 and false as 1,0, while null is
        // a single 0.
        if (isSelected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isSelected!!) 1 else 0)
        }
        parcel.writeString(commaFormattedValue)
        parcel.writeString(commaFormattedValueNoDecimal)
    }

    /**
     * Returns 0 because the parcel carries only strings and numbers, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductPrice> = ProductPriceCreator()
    }

    class ProductPriceCreator : Parcelable.Creator<ProductPrice> {
        override fun createFromParcel(parcel: Parcel): ProductPrice {
            // Kotlin evaluates these arguments left to right, so each read consumes the parcel in
            // the writer's order. The presence int is read first, and the value is read only when
            // that int is nonzero.
            val productPrice = ProductPrice(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )

            return productPrice
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size:Int):Array<ProductPrice?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds the display fields of one product (prices, names, share text, ids, image URL, discount and
 * rating values) as Gson reads them from JSON, and passes them between components as a Parcel.
 * Every field is nullable and defaults to null, except discount, which defaults to -1.
 * writeToParcel and ProductInfoDataCreator must list the fields in the same order, with discount
 * written behind a presence flag.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills imageURL from any of "imageUrl", "image_url" or "imageURL". discount is a var, the
 * only field that can change after construction.
 */
data class ProductInfoData(
    @SerializedName("mrp")
    val mrp: String? = null,
    @SerializedName("winningSellerMOP")
    val winningSellerMOP: String? = null,
    @SerializedName("winningSellerSpecialPrice")
    val winningSellerSpecialPrice: String? = null,
    @SerializedName("productName")
    val productName: String? = null,
    @SerializedName("brandName")
    val brandName: String? = null,
    @SerializedName("sharedText")
    val sharedText: String? = null,
    @SerializedName("winningUssID")
    val winningUssID: String? = null,
    @SerializedName("productListingId")
    val productListingId: String? = null,
    @SerializedName("imageUrl", alternate = ["image_url", "imageURL"])
    val imageURL: String? = null,
    @SerializedName("discount")
    var discount: Int? = -1,
    @SerializedName("average_rating")
    val averageRating: String? = null,
    @SerializedName("rating_count")
    val ratingCount: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable strings go through writeString directly, because readString gives null back for
     * them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mrp)
        parcel.writeString(winningSellerMOP)
        parcel.writeString(winningSellerSpecialPrice)
        parcel.writeString(productName)
        parcel.writeString(brandName)
        parcel.writeString(sharedText)
        parcel.writeString(winningUssID)
        parcel.writeString(productListingId)
        parcel.writeString(imageURL)
        // A discount of 15 writes 1 then 15, while null writes only 0. The -1 default counts as
        // present and writes 1 then -1.
        discount.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        parcel.writeString(averageRating)
        parcel.writeString(ratingCount)
    }

    companion object {
        @JvmField
        val CREATOR = ProductInfoDataCreator()
    }

    class ProductInfoDataCreator : Parcelable.Creator<ProductInfoData> {
        override fun createFromParcel(parcel: Parcel): ProductInfoData {
            // Arguments follow the write order. For the discount, the first readInt reads the
            // flag, and the second runs only when that flag is non-zero, so it consumes the value
            // and nothing else.
            return ProductInfoData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductInfoData?> {
            return arrayOfNulls(size)
        }
    }
}

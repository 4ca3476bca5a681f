/*
 * Holds a wishlist that Gson fills from the JSON keys in the annotations, and lets it travel
 * through an Android Parcel by hand-written code. writeToParcel writes the fields in a fixed
 * order, and WishlistCreator reads them back in exactly that order, so any change to one side must
 * be made to the other too. The products list gets a presence flag and a size. Each product, and
 * then pageInformation, is written and read by that type's own parcel code.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Wishlist(
    @SerializedName("count") val count: Int,
    @SerializedName("creation") val creation: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("products") val products: ArrayList<WishlistProduct>?,
    @SerializedName("pageInformation") var pageInformation: PageInformation
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeString(creation)
        parcel.writeString(name)
        // A flag of 0 marks a null list, which stays distinct from an empty list: an empty list
        // writes 1 and then size 0.
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(products.size)
            for (product in products) {
                product.writeToParcel(parcel, flags)
            }
        }
        pageInformation.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Wishlist> = WishlistCreator()
    }

    class WishlistCreator : Parcelable.Creator<Wishlist> {
        override fun createFromParcel(source: Parcel): Wishlist {
            val count = source.readInt()
            val creation = source.readString()
            val name = source.readString()

            // Custom deserialization for products list
            val products: ArrayList<WishlistProduct>? =
                if (source.readInt() == 0) null else {
                    // The size is read only after a non-zero flag. For example, flag 1 and size 2
                    // lead to two WishlistProduct reads that consume the parcel one after the
                    // other, before pageInformation is read.
                    val size = source.readInt()
                    ArrayList<WishlistProduct>(size).also { list ->
                        for (i in 0 until size) {
                            list.add(WishlistProduct.CREATOR.createFromParcel(source))
                        }
                    }
                }

            val pageInformation = PageInformation.CREATOR.createFromParcel(source)

            return Wishlist(count, creation, name, products, pageInformation)
        }

        override fun newArray(size: Int): Array<Wishlist?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes a wishlist product: its brand and product details, plus a list of variant groups, each
 * pairing one colour link with size options. Every class here writes its own fields to a Parcel
 * and reads them back through a nested Creator. The outer writer hands off to each VariantGroup,
 * and each VariantGroup hands off to its Colorlink and its SizeOptions, so the parcel is one flat
 * sequence of values in nesting order. Every reader must consume values in exactly the order its
 * writer produced them, or all later fields shift.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WishlistModal constructor(
    @SerializedName("brandName") val brandName: String,
    @SerializedName("allOOStock") val allOOStock: Boolean,
    @SerializedName("showSizeGuide") val showSizeGuide: Boolean,
    @SerializedName("rating") val rating: Double,
    @SerializedName("status") val status: String,
    @SerializedName("galleryImagesList") val galleryImagesList: ArrayList<String>?,
    @SerializedName("brandURL") val brandURL: String,
    @SerializedName("productName") val productName: String,
    @SerializedName("productColor") val productColor: String,
    @SerializedName("colorHexCode") val colorHexCode: String,
    @SerializedName("averageRating") val averageRating: Double,
    @SerializedName("ratingCount") val ratingCount: Int,
    @SerializedName("type") val type: String,
    @SerializedName("sharedText") val sharedText: String,
    @SerializedName("variantGroup") val variantGroup: List<VariantGroup>
) : Parcelable {


    companion object {
        /**
         * The Android framework finds this static CREATOR by name when it rebuilds a WishlistModal
         * from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WishlistModal> = WishlistModalCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandName)
        // Booleans travel as ints: true is written as 1, and the reader treats any non-zero value
        // as true.
        parcel.writeInt(if (allOOStock) 1 else 0)
        parcel.writeInt(if (showSizeGuide) 1 else 0)
        parcel.writeDouble(rating)
        parcel.writeString(status)
        // writeStringList marks a null list so that createStringArrayList returns null on the read
        // side, so the nullable gallery list needs no extra flag of its own.
        parcel.writeStringList(galleryImagesList)
        parcel.writeString(brandURL)
        parcel.writeString(productName)
        parcel.writeString(productColor)
        parcel.writeString(colorHexCode)
        parcel.writeDouble(averageRating)
        parcel.writeInt(ratingCount)
        parcel.writeString(type)
        parcel.writeString(sharedText)
        // A count comes first and then each group in order. For example, two groups write 2, then
        // group one's Colorlink and sizes, then group two's.
        parcel.writeInt(variantGroup.size)
        for (group in variantGroup) {
            group.writeToParcel(parcel, flags)
        }
    }

    /**
     * Pairs one Colorlink with size options whose entries may themselves be null.
     */
    data class VariantGroup(
        @SerializedName("colorLink") val colorlink: Colorlink,
        @SerializedName("sizeOptions") val sizeOptions: ArrayList<SizeOptions?>
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VariantGroup> = VariantGroupCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Colorlink is written first, matching VariantGroupCreator, which reads it before
            // the size count.
            colorlink.writeToParcel(parcel, flags)
            parcel.writeInt(sizeOptions.size)
            for (size in sizeOptions) {
                // Each entry gets a presence flag so that null entries survive the round trip. For
                // example, [a, null] writes 2, then 1 followed by a's fields, then 0.
                if (size == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    size.writeToParcel(parcel, flags)
                }
            }
        }

        /**
         * selected and isAvailable are var, so they can be changed after parsing, and the parcel
         * carries their current values.
         */
        data class Colorlink(
            @SerializedName("color") val color: String,
            @SerializedName("colorHexCode") val colorHexCode: String,
            @SerializedName("url") val url: String,
            @SerializedName("colorImageUrl") val colorImageUrl: String,
            @SerializedName("productCode") val productCode: String,
            @SerializedName("selected") var selected: Boolean,
            @SerializedName("isAvailable") var isAvailable: Boolean,
            @SerializedName("thumbnailImage") val thumbnailImage: String
        ) : Parcelable {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Colorlink> = ColorlinkCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(color)
                parcel.writeString(colorHexCode)
                parcel.writeString(url)
                parcel.writeString(colorImageUrl)
                parcel.writeString(productCode)
                parcel.writeInt(if (selected) 1 else 0)
                parcel.writeInt(if (isAvailable) 1 else 0)
                parcel.writeString(thumbnailImage)
            }

            // Sadece Colorlink için özel CREATOR
            class ColorlinkCreator : Parcelable.Creator<Colorlink> {
                /**
                 * Arguments are read in the same order writeToParcel wrote them. Every string here
                 * is forced non-null with !!, so a null written into any of those slots makes the
                 * read throw a NullPointerException.
                 */
                override fun createFromParcel(source: Parcel): Colorlink {
                    return Colorlink(
                        source.readString()!!, // color
                        source.readString()!!, // colorHexCode
                        source.readString()!!, // url
                        source.readString()!!, // colorImageUrl
                        source.readString()!!, // productCode
                        source.readInt() != 0,  // selected
                        source.readInt() != 0, // isAvailable
                        source.readString()!!  // thumbnailImage
                    )
                }

                override fun newArray(size: Int): Array<Colorlink?> {
                    return arrayOfNulls(size)
                }
            }

        }


        data class SizeOptions(
            @SerializedName("isAvailable") val isAvailable: Boolean,
            @SerializedName("productCode") val productCode: String,
            @SerializedName("size") val size: String?,
            @SerializedName("selected") var selected: Boolean,
            @SerializedName("url") val url: String
        ) : Parcelable {

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SizeOptions> = SizeOptionsCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * size is the only nullable field here. writeString accepts null, and the reader keeps
             * that slot nullable by reading it without !!.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(if (isAvailable) 1 else 0)
                parcel.writeString(productCode)
                parcel.writeString(size)
                parcel.writeInt(if (selected) 1 else 0)
                parcel.writeString(url)
            }
            class SizeOptionsCreator : Parcelable.Creator<SizeOptions> {
                /**
                 * The read order matches writeToParcel field for field: isAvailable, productCode,
                 * size, selected, url.
                 */
                override fun createFromParcel(source: Parcel): SizeOptions {
                    return SizeOptions(
                        source.readInt() != 0, // isAvailable
                        source.readString()!!, // productCode
                        source.readString(),   // size
                        source.readInt() != 0, // selected
                        source.readString()!!  // url
                    )
                }

                override fun newArray(size: Int): Array<SizeOptions?> {
                    return arrayOfNulls(size)
                }
            }


        }
        class VariantGroupCreator : Parcelable.Creator<VariantGroup> {
            override fun createFromParcel(source: Parcel): VariantGroup {
                // Reading the Colorlink consumes its eight values before the size-option count is
                // read.
                val colorLink = Colorlink.CREATOR.createFromParcel(source)
                val sizeOptionsSize = source.readInt()
                val sizeOptions = ArrayList<SizeOptions?>(sizeOptionsSize)
                // Each element first reads its 0 or 1 flag; a 0 adds null without reading any
                // SizeOptions fields.
                for (i in 0 until sizeOptionsSize) {
                    sizeOptions.add(
                        if (source.readInt() == 0) null
                        else SizeOptions.CREATOR.createFromParcel(source)
                    )
                }
                return VariantGroup(colorLink, sizeOptions)
            }

            override fun newArray(size: Int): Array<VariantGroup?> {
                return arrayOfNulls(size)
            }
        }
    }


    // Ana sınıfa özel CREATOR
    class WishlistModalCreator : Parcelable.Creator<WishlistModal> {
        /**
         * The positional arguments are read in exactly the order of writeToParcel: brandName, then
         * the two flags, rating, status, the gallery list, the four strings, averageRating,
         * ratingCount, type and sharedText, and finally the variant groups.
         */
        override fun createFromParcel(source: Parcel): WishlistModal {
            return WishlistModal(
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readDouble(),
                source.readString()!!,
                source.createStringArrayList(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readDouble(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt().let { size ->  // Liste boyutunu oku
                    ArrayList<VariantGroup>(size).apply {
                        // A count of 0 produces an empty list rather than null, matching the
                        // non-null variantGroup property.
                        for (i in 0 until size) {
                            add(VariantGroup.CREATOR.createFromParcel(source))  // Her VariantGroup nesnesini ekle
                        }
                    }
                }
            )
        }

        /**
         * Used by the framework to allocate arrays of this type; the slots start as null.
         */
        override fun newArray(size: Int): Array<WishlistModal?> {
            return arrayOfNulls(size)
        }
    }

}

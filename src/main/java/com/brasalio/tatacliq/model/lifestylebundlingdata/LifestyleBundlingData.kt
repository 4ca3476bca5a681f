/*
 * Holds a bundle listing parsed from JSON by Gson, where each JSON key maps to a field through its
 * SerializedName, and passes it between Android components as a Parcelable. The data is a
 * three-level tree: the top object holds items, each item holds products, and each product holds
 * variant themes. Each level's writeToParcel writes its fields in a fixed order, and its CREATOR
 * reads them back in that same order. Parents write their children inline by calling the child's
 * writeToParcel, and read them back through the child's CREATOR, so any field change must be made
 * on both sides at every level. Lists are preceded by their size, and nullable numbers and flags
 * are preceded by an int presence marker.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The top of the tree; items is non-nullable, and writeToParcel reads its size with no null check.
 */
data class LifestyleBundlingData(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("header")
    val header: String? = null,
    @SerializedName("items")
    val items: List<Companion.LifestyleBundlingItems>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LifestyleBundlingData> = object : Parcelable.Creator<LifestyleBundlingData> {
            // Mirrors writeToParcel step by step: three strings, then an item count, then each
            // item's own section. For example, a count of 2 leads to two nested createFromParcel
            // calls, each consuming one item's bytes.
            override fun createFromParcel(parcel: Parcel): LifestyleBundlingData {
                val type = parcel.readString()
                val status = parcel.readString()
                val header = parcel.readString()
                val itemCount = parcel.readInt()
                // The count only sets the initial capacity; the loop still adds every item.
                val items = ArrayList<LifestyleBundlingItems>(itemCount)
                for (i in 0 until itemCount) {
                    items.add(LifestyleBundlingItems.CREATOR.createFromParcel(parcel))
                }
                return LifestyleBundlingData(type, status, header, items)
            }

            override fun newArray(size: Int): Array<LifestyleBundlingData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Declared inside the companion, so the outer items type refers to it as
         * Companion.LifestyleBundlingItems. isSelected is a var, so selection state can change and
         * is carried through the parcel.
         */
        data class LifestyleBundlingItems(
            @SerializedName("bundle_title")
            val bundleTitle: String? = null,
            @SerializedName("products")
            val products: List<LifestyleBundlingProducts>,
            var isSelected: Boolean? = false
        ) : Parcelable {
            /**
             * Naming the companion CREATOR exposes it as the static creator field, so outer code
             * can call LifestyleBundlingItems.CREATOR directly.
             */
            companion object CREATOR : Parcelable.Creator<LifestyleBundlingItems> {
                override fun createFromParcel(parcel: Parcel): LifestyleBundlingItems {
                    val bundleTitle = parcel.readString()
                    val productCount = parcel.readInt()
                    val products = ArrayList<LifestyleBundlingProducts>(productCount)
                    for (i in 0 until productCount) {
                        products.add(LifestyleBundlingProducts.CREATOR.createFromParcel(parcel))
                    }
                    // A leading 0 marks a null flag; otherwise the flag value follows
                    val isSelected = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                    return LifestyleBundlingItems(bundleTitle, products, isSelected)
                }

                override fun newArray(size: Int): Array<LifestyleBundlingItems?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            /**
             * The order here must match createFromParcel above: title, product count, each
             * product's fields inline, then the flag.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(bundleTitle)
                out.writeInt(products.size)
                for (product in products) {
                    product.writeToParcel(out, flags)
                }
                // isSelected is a var, so it is copied to a local to allow a smart cast after the
                // null check.
                val selected = isSelected
                if (selected == null) {
                    // Examples of what gets written: null writes just 0; true writes 1 then 1;
                    // false writes 1 then 0. The reader takes the second int only when the first
                    // is nonzero.
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(if (selected) 1 else 0)
                }
            }
        }

        /**
         * Three fields are nullable numbers, each with a presence marker in the parcel. When they
         * are left out of the constructor, mop and price default to 0.0 and discountedPercentage
         * defaults to null.
         */
        data class LifestyleBundlingProducts(
            @SerializedName("category")
            val category: String? = null,
            @SerializedName("product_id")
            val productId: String? = null,
            @SerializedName("title")
            val title: String? = null,
            @SerializedName("brand")
            val brand: String? = null,
            @SerializedName("mop")
            val mop: Double? = 0.0,
            @SerializedName("discounted_percentage")
            val discountedPercentage: Int? = null,
            @SerializedName("review")
            val review: String? = null,
            @SerializedName("offer_callout")
            val offerCallout: String? = null,
            @SerializedName("image_link")
            val imageLink: String? = null,
            @SerializedName("parent_id")
            val parentId: String? = null,
            @SerializedName("brandCode")
            val brandCode: String? = null,
            @SerializedName("link")
            val link: String? = null,
            @SerializedName("mad_id")
            val madId: String? = null,
            @SerializedName("ontology")
            val ontology: String? = null,
            @SerializedName("price")
            val price: Double? = 0.0,
            @SerializedName("average_rating")
            val averageRating: String? = null,
            @SerializedName("variantTheme")
            val variantTheme: List<LifestyleVariantTheme>
        ) : Parcelable {
            companion object CREATOR : Parcelable.Creator<LifestyleBundlingProducts> {
                /**
                 * The read order is fixed by writeToParcel below: four strings, then mop, then
                 * discountedPercentage, then eight strings, then price, averageRating, and the
                 * themes.
                 */
                override fun createFromParcel(parcel: Parcel): LifestyleBundlingProducts {
                    val category = parcel.readString()
                    val productId = parcel.readString()
                    val title = parcel.readString()
                    val brand = parcel.readString()
                    // A marker of 0 means null was written and no double follows. Any other marker
                    // means the next eight bytes are the double.
                    val mop = if (parcel.readInt() == 0) null else parcel.readDouble()
                    val discountedPercentage = if (parcel.readInt() == 0) null else parcel.readInt()
                    val review = parcel.readString()
                    val offerCallout = parcel.readString()
                    val imageLink = parcel.readString()
                    val parentId = parcel.readString()
                    val brandCode = parcel.readString()
                    val link = parcel.readString()
                    val madId = parcel.readString()
                    val ontology = parcel.readString()
                    val price = if (parcel.readInt() == 0) null else parcel.readDouble()
                    val averageRating = parcel.readString()
                    val variantThemeBundlingCount = parcel.readInt()
                    // Unlike the sizes used for items and products, this list is built without a
                    // preset capacity; only the loop count comes from the parcel.
                    val variantTheme = mutableListOf<LifestyleVariantTheme>()
                    for (i in 0 until variantThemeBundlingCount) {
                        // Each theme comes back through Java serialization and is cast. If a
                        // differently typed object is read, the cast throws a ClassCastException.
                        variantTheme.add(parcel.readSerializable() as LifestyleVariantTheme)
                    }
                    return LifestyleBundlingProducts(
                        category,
                        productId,
                        title,
                        brand,
                        mop,
                        discountedPercentage,
                        review,
                        offerCallout,
                        imageLink,
                        parentId,
                        brandCode,
                        link,
                        madId,
                        ontology,
                        price,
                        averageRating,
                        variantTheme
                    )
                }

                override fun newArray(size: Int): Array<LifestyleBundlingProducts?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            /**
             * Every field must be written at the same position createFromParcel reads it from.
             * Inserting a field on only one side would shift all later reads.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(category)
                out.writeString(productId)
                out.writeString(title)
                out.writeString(brand)
                // mop is a val, so it smart-casts to a non-null Double inside the else branch.
                if (mop == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeDouble(mop)
                }
                if (discountedPercentage == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(discountedPercentage)
                }
                out.writeString(review)
                out.writeString(offerCallout)
                out.writeString(imageLink)
                out.writeString(parentId)
                out.writeString(brandCode)
                out.writeString(link)
                out.writeString(madId)
                out.writeString(ontology)
                if (price == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeDouble(price)
                }
                out.writeString(averageRating)
                // The size prefix is what the reader's loop count uses. writeSerializable requires
                // each LifestyleVariantTheme to be Serializable at runtime.
                out.writeInt(variantTheme.size)
                for (theme in variantTheme) {
                    out.writeSerializable(theme)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The let runs even when type is null, so a null is still written. readString then returns
        // null on the other side, which keeps the positions aligned.
        type.let {
            out.writeString(it)
        }
        status.let {
            out.writeString(it)
        }
        header.let {
            out.writeString(it)
        }
        // This counts items, not variant themes.
        val variantThemeBundlingCount = items.size
        out.writeInt(variantThemeBundlingCount)
        // Each item writes its own section inline, in the same order the outer CREATOR reads them
        // back.
        for (i in 0 until variantThemeBundlingCount) {
            items[i].writeToParcel(out, flags)
        }
    }
}

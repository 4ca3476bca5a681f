/*
 * CategoryListV2 holds the top-level category list and a type string, read from JSON through Gson
 * field names, and can be passed between Android components in a Parcel. writeToParcel writes a
 * presence flag for the list, then its size, then each L1Category, and then the type string.
 * CREATOR.createFromParcel reads the same values back in the same order and hands each list item
 * to L1Category's own creator. Both methods must change together, or every later read in the
 * parcel is misaligned.
 */
package com.brasalio.tatacliq.categoriesrevampV2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CategoryListV2(
    @Expose
    @SerializedName("l1Categories")
    val l1Categories: List<L1Category>?,
    @Expose
    @SerializedName("type")
    val type: String?
): Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.brasalio.tatacliq.categoriesrevampV2.data.model.CategoryListV2> =
            object : Parcelable.Creator<com.brasalio.tatacliq.categoriesrevampV2.data.model.CategoryListV2> {
                override fun createFromParcel(source: Parcel): com.brasalio.tatacliq.categoriesrevampV2.data.model.CategoryListV2 {
                    // A leading 0 marks a null list, otherwise the size and the items follow
                    val l1Categories: ArrayList<L1Category>?
                    if (source.readInt() == 0) {
                        l1Categories = null
                    } else {
                        val size = source.readInt()
                        l1Categories = ArrayList(size)
                        repeat(size) {
                            l1Categories.add(L1Category.CREATOR.createFromParcel(source))
                        }
                    }
                    // The type string comes after the whole list because writeToParcel writes it
                    // last.
                    val type = source.readString()
                    return com.brasalio.tatacliq.categoriesrevampV2.data.model.CategoryListV2(l1Categories, type)
                }

                override fun newArray(size: Int): Array<com.brasalio.tatacliq.categoriesrevampV2.data.model.CategoryListV2?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * 0 means this object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (l1Categories == null) {
            out.writeInt(0)
        } else {
            // The flag 1 is written even for an empty list, so an empty list stays distinct from
            // null: it is written as 1, then 0, with no items.
            out.writeInt(1)
            out.writeInt(l1Categories.size)
            for (category in l1Categories) {
                category.writeToParcel(out, flags)
            }
        }
        out.writeString(this.type)
    }
}

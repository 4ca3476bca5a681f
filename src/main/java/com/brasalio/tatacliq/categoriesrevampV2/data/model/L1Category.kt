/*
 * L1Category is one top-level category entry, holding its title, subtitle, image URL, two gradient
 * strings, style, a showTitle switch, and nested L2Category and SubEntries lists. Gson fills it
 * from the JSON keys in the annotations. For Parcel transfer, writeToParcel writes the four
 * strings, the l2Categories block, showTitle, style, the subEntries block and subTitle, in that
 * fixed order. CREATOR.createFromParcel reads them back in the same order and hands each nested
 * item to that type's own creator. Any field that is added or reordered has to change in both
 * methods, because the parcel holds only positions, not names.
 */
package com.brasalio.tatacliq.categoriesrevampV2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The showTitle default of false is used only when a Kotlin caller leaves the argument out.
 * createFromParcel always passes showTitle, so a null flag in the parcel gives null, not false.
 */
data class L1Category(
    @Expose
    @SerializedName("categoryImageURl")
    val categoryImageURl: String?,
    @Expose
    @SerializedName("category_title")
    val category_title: String?,
    @Expose
    @SerializedName("gradient1")
    val gradient1: String?,
    @Expose
    @SerializedName("gradient2")
    val gradient2: String?,
    @Expose
    @SerializedName("l2Categories")
    val l2Categories: List<L2Category>?,
    @Expose
    @SerializedName("showTitle")
    val showTitle: Boolean? = false,
    @Expose
    @SerializedName("style")
    val style: String?,
    @Expose
    @SerializedName("subEntries")
    val subEntries: List<SubEntries>?,
    @Expose
    @SerializedName("subTitle")
    val subTitle: String?
):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<com.brasalio.tatacliq.categoriesrevampV2.data.model.L1Category> =
            object : Parcelable.Creator<com.brasalio.tatacliq.categoriesrevampV2.data.model.L1Category> {
                override fun createFromParcel(source: Parcel): com.brasalio.tatacliq.categoriesrevampV2.data.model.L1Category {
                    // Strings need no presence flag, because Parcel's writeString and readString
                    // carry null themselves.
                    val categoryImageURl = source.readString()
                    val categoryTitle = source.readString()
                    val gradient1 = source.readString()
                    val gradient2 = source.readString()
                    // Nullable lists and the Boolean are preceded by a 0/1 presence flag
                    val l2Categories: ArrayList<L2Category>?
                    if (source.readInt() == 0) {
                        l2Categories = null
                    } else {
                        val size = source.readInt()
                        l2Categories = ArrayList(size)
                        repeat(size) {
                            l2Categories.add(L2Category.CREATOR.createFromParcel(source))
                        }
                    }
                    // A present Boolean takes two ints, the flag and then the value. For example,
                    // true is written as 1, 1 and null as a single 0. Any nonzero value is read
                    // back as true.
                    val showTitle: Boolean? = if (source.readInt() == 0) null else source.readInt() != 0
                    val style = source.readString()
                    val subEntries: ArrayList<SubEntries>?
                    if (source.readInt() == 0) {
                        subEntries = null
                    } else {
                        val size = source.readInt()
                        subEntries = ArrayList(size)
                        repeat(size) {
                            subEntries.add(SubEntries.CREATOR.createFromParcel(source))
                        }
                    }
                    val subTitle = source.readString()
                    // The arguments are matched by position in declaration order, so the local
                    // categoryTitle fills category_title.
                    return com.brasalio.tatacliq.categoriesrevampV2.data.model.L1Category(
                        categoryImageURl, categoryTitle, gradient1, gradient2, l2Categories,
                        showTitle, style, subEntries, subTitle
                    )
                }

                // The array slots start as null, which the Parcelable contract allows.
                override fun newArray(size: Int): Array<com.brasalio.tatacliq.categoriesrevampV2.data.model.L1Category?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order here must mirror createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.categoryImageURl)
        out.writeString(this.category_title)
        out.writeString(this.gradient1)
        out.writeString(this.gradient2)
        if (l2Categories == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(l2Categories.size)
            for (category in l2Categories) {
                category.writeToParcel(out, flags)
            }
        }
        if (showTitle == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // showTitle is a non-null Boolean in this branch, so it can be used directly as the
            // condition.
            out.writeInt(if (showTitle) 1 else 0)
        }
        out.writeString(this.style)
        if (subEntries == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(subEntries.size)
            for (entries in subEntries) {
                entries.writeToParcel(out, flags)
            }
        }
        // subTitle is written last, after the subEntries block, matching the final read in
        // createFromParcel.
        out.writeString(this.subTitle)
    }
}

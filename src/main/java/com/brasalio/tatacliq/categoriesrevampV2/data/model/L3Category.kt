/*
 * Models a third-level category with an optional SubEntries list, read from JSON by Gson and
 * passed through an Android Parcel. The Parcel constructor reads fields in the order writeToParcel
 * writes them. The nullable showTitle and subEntries get a presence int, while the non-null
 * isExpanded and l2Index are bare ints. L2Category embeds these records in its own stream without
 * separators, so this layout must stay self-consistent.
 */
package com.brasalio.tatacliq.categoriesrevampV2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * l2Index has no default, so every direct constructor call must supply it, and Gson skips both it
 * and isExpanded.
 */
data class L3Category(
    @Expose
    @SerializedName("category_title")
    val category_title: String?,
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
    @SerializedName("webURL")
    val webURL: String?,
    @Transient
    var isExpanded: Boolean = false,
    @Transient
    var l2Index: Int
) : Parcelable {
    /**
     * The seven reads mirror the seven writes in writeToParcel, in the same order.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readBooleanOptional(),
            parcel.readString(),
            // List: presence flag, then size, then the items
            if (parcel.readInt() == 0) null else {
                // For example, two sub-entries appear as 1, 2, then each entry's own fields.
                val size = parcel.readInt()
                ArrayList<SubEntries>(size).apply {
                    repeat(size) {
                        // Each SubEntries must read exactly what it wrote, because no length or
                        // marker separates items.
                        add(SubEntries.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category_title)
        parcel.writeBooleanOptional(showTitle)
        parcel.writeString(style)
        // Null writes just 0, and an empty list writes 1 then size 0, so null and empty come back
        // distinct.
        if (subEntries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subEntries.size)
            for (entries in subEntries) {
                entries.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(webURL)
        parcel.writeInt(if (isExpanded) 1 else 0) // isExpanded is non-optional
        parcel.writeInt(l2Index) // l2Index is non-optional
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<L3Category> {
        // Nullable Boolean: presence flag, then the value
        private fun Parcel.readBooleanOptional(): Boolean? {
            // A 0 flag yields null after one int; otherwise the second int is the value, with
            // nonzero meaning true.
            return if (readInt() == 0) null else readInt() != 0
        }

        private fun Parcel.writeBooleanOptional(value: Boolean?) {
            if (value == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (value) 1 else 0)
            }
        }

        /**
         * Delegates to the Parcel constructor, which must find the stream positioned at this
         * record's first field.
         */
        override fun createFromParcel(parcel: Parcel): L3Category {
            return L3Category(parcel)
        }

        override fun newArray(size: Int): Array<L3Category?> {
            return arrayOfNulls(size)
        }
    }
}

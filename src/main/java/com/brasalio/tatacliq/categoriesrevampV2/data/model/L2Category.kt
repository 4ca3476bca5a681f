/*
 * Models a second-level category parsed from JSON by Gson, with optional nested L3Category and
 * SubEntries lists, and lets it pass through an Android Parcel. writeToParcel and the Parcel
 * constructor walk the same field order. Nested items are written by their own writeToParcel and
 * read back by their CREATOR. Nullable Booleans and lists are prefixed with a presence int. The
 * @Transient display flags are skipped by Gson but still carried in the Parcel.
 */
package com.brasalio.tatacliq.categoriesrevampV2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class L2Category(
    @Expose
    @SerializedName("category_title")
    val category_title: String?,
    @Expose
    @SerializedName("l3Categories")
    val l3Categories: List<L3Category>?,
    @Expose
    @SerializedName("showTitle")
    val showTitle: Boolean? = false,
    @Expose
    @SerializedName("style")
    val style: String?,
    @Expose
    @SerializedName("subEntries")
    val subEntries: List<SubEntries>? = emptyList(),
    @Expose
    @SerializedName("webURL")
    val webURL: String?,
    @Transient
    var parentWidget: String? = null,
    @Transient
    var isHeader: Boolean? = false,
    @Transient
    var isTopItem: Boolean? = false,
    @Transient
    var isMidItem: Boolean? = false,
    @Transient
    var isLastItem: Boolean? = false,
    @Transient
    var isExpanded: Boolean? = false
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later read and corrupts the result.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            // Lists: presence flag, then size, then the items
            if (parcel.readInt() == 0) null else {
                // For a list of two items the stream holds 1, 2, then each item's own fields,
                // while a null list is a single 0.
                val size = parcel.readInt()
                ArrayList<L3Category>(size).apply {
                    repeat(size) {
                        // There is no marker between items, so each L3Category must consume
                        // exactly what its writeToParcel wrote or the fields after it misalign.
                        add(L3Category.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readBooleanOptional(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<SubEntries>(size).apply {
                    repeat(size) {
                        add(SubEntries.CREATOR.createFromParcel(parcel))
                    }
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readBooleanOptional(),
            parcel.readBooleanOptional(),
            parcel.readBooleanOptional(),
            parcel.readBooleanOptional(),
            parcel.readBooleanOptional()
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(category_title)
        // Null stays distinct from empty: null writes 0, and an empty list writes 1 and then size
        // 0.
        if (l3Categories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(l3Categories.size)
            for (category in l3Categories) {
                category.writeToParcel(parcel, flags)
            }
        }
        parcel.writeBooleanOptional(showTitle)
        parcel.writeString(style)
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
        // Transient display state is parcelled too, so it survives a Parcel round trip even though
        // Gson ignores it.
        parcel.writeString(parentWidget)
        parcel.writeBooleanOptional(isHeader)
        parcel.writeBooleanOptional(isTopItem)
        parcel.writeBooleanOptional(isMidItem)
        parcel.writeBooleanOptional(isLastItem)
        parcel.writeBooleanOptional(isExpanded)
    }

    /**
     * Zero means none of the parcelled contents are file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<L2Category> {
        // Nullable Boolean: presence flag, then the value
        private fun Parcel.writeBooleanOptional(value: Boolean?) {
            if (value == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (value) 1 else 0)
            }
        }

        private fun Parcel.readBooleanOptional(): Boolean? {
            // Reads the presence int first and the value only when it is nonzero, so a null
            // consumes one int and a value consumes two.
            return if (readInt() == 0) null else readInt() != 0
        }

        override fun createFromParcel(parcel: Parcel): L2Category {
            return L2Category(parcel)
        }

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<L2Category?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a page's type, name and optional lists of Item and Url entries, filled from JSON by Gson
 * through the SerializedName keys and passed between Android components as a Parcelable. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. Each list
 * goes out as a 0/1 presence flag, then its count, then each element written by that element's own
 * writeToParcel.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HomePageMBoxComponents (
    @SerializedName("pageType")
    val pageType: String?=null,
    @SerializedName("pageName")
    val pageName: String?=null,
    @SerializedName("items")
    val items : List<Item>?=null,
    @SerializedName("urls")
    val urls: List<Url>?=null
    ) : Parcelable
{
    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // to rebuild instances from a Parcel.
    companion object CREATOR : Parcelable.Creator<HomePageMBoxComponents> {
        override fun createFromParcel(parcel: Parcel): HomePageMBoxComponents {
            return HomePageMBoxComponents(parcel)
        }

        override fun newArray(size: Int): Array<HomePageMBoxComponents?> {
            return arrayOfNulls(size)
        }
    }

    // Arguments are evaluated left to right, so each readInt consumes the next flag or count. Two
    // items are written as 1, 2, item, item. A null list is written as 0 and read back as null,
    // while an empty list is written as 1, 0, so null and empty stay distinct.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else mutableListOf<Item>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) add(Item.CREATOR.createFromParcel(parcel))
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            mutableListOf<Url>().apply {
                for (i in 0 until size) {
                    add(Url.CREATOR.createFromParcel(parcel))
                }
            }
        }
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pageType)
        dest.writeString(pageName)
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(items.size)
            items.forEach { it.writeToParcel(dest, flags) }
        }
        if (urls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(urls.size)
            urls.forEach { it.writeToParcel(dest, flags) }
        }
    }

}

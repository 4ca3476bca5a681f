/*
 * Holds a brand list together with a count and minimum and maximum selection limits, filled by
 * Gson under the JSON names shown, and moves it through an Android Parcel. writeToParcel writes
 * the list size, then each Brand in order, then count, maxSelectionLimit and minSelectionLimit.
 * createFromParcel reads that same sequence back, so the two must always change together.
 */
package com.brasalio.useronboarding.data.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BrandsData(
    @SerializedName("brandList")
    val brandList: List<Brand>,
    @SerializedName("count")
    val count: Int,
    @SerializedName("maxSelectionLimit")
    val maxSelectionLimit: Int,
    @SerializedName("minSelectionLimit")
    val minSelectionLimit: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BrandsData> {
        override fun createFromParcel(parcel: Parcel): BrandsData {
            // The list has no null flag here because brandList is non-null: the size comes first,
            // so an empty list writes just 0 and reads back as an empty ArrayList.
            val brandListSize = parcel.readInt()
            val brandList = ArrayList<Brand>(brandListSize)
            for (i in 0 until brandListSize) {
                brandList.add(Brand.CREATOR.createFromParcel(parcel))
            }
            // The three ints are read by position in the order they were written: count, then
            // maxSelectionLimit, then minSelectionLimit.
            return BrandsData(
                brandList,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BrandsData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(brandList.size)
        for (brand in brandList) {
            brand.writeToParcel(out, flags)
        }
        out.writeInt(count)
        out.writeInt(maxSelectionLimit)
        out.writeInt(minSelectionLimit)
    }
}

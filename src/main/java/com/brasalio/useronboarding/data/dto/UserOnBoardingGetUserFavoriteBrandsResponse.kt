/*
 * Carries a user's favorite brands as an optional Brand list plus an optional count, both filled
 * by Gson. Each field goes into a Parcel behind a 0/1 presence flag, list first, so null stays
 * distinct from an empty list or a zero count. createFromParcel must read the flags and payloads
 * in exactly the order writeToParcel writes them.
 */
package com.brasalio.useronboarding.data.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.bh.d

data class UserOnBoardingGetUserFavoriteBrandsResponse(
    @SerializedName("brandList")
    val brandList: List<Brand>? = null,
    @SerializedName("count")
    val count: Int? = null
) : d(), Parcelable {

    companion object CREATOR : Parcelable.Creator<UserOnBoardingGetUserFavoriteBrandsResponse> {
        override fun createFromParcel(parcel: Parcel): UserOnBoardingGetUserFavoriteBrandsResponse {
            val brandList: ArrayList<Brand>?
            if (parcel.readInt() == 0) {
                brandList = null
            } else {
                // A size int follows only when the flag is nonzero; for example, two brands write
                // 1, then 2, then each brand's fields.
                val brandListSize = parcel.readInt()
                brandList = ArrayList(brandListSize)
                for (i in 0 until brandListSize) {
                    brandList.add(Brand.CREATOR.createFromParcel(parcel))
                }
            }
            // The flag and the value are separate ints: a null count writes only 0, while a count
            // of 5 writes 1 then 5 and reads back as 5.
            val count = if (parcel.readInt() != 0) parcel.readInt() else null
            return UserOnBoardingGetUserFavoriteBrandsResponse(brandList, count)
        }

        override fun newArray(size: Int): Array<UserOnBoardingGetUserFavoriteBrandsResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence marker: 0 = null, 1 = value follows
        if (brandList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(brandList.size)
            for (brand in brandList) {
                brand.writeToParcel(out, flags)
            }
        }
        if (count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count)
        }
    }
}

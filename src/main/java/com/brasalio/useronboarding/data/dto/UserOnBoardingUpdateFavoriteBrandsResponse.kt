/*
 * Holds the result of updating favorite brands: a list of brand strings and a user id, both
 * optional and filled by Gson. Unlike the other responses, it uses Parcel's built-in string-list
 * and string methods, which encode null themselves, so it writes no presence flags of its own.
 */
package com.brasalio.useronboarding.data.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.bh.d

data class UserOnBoardingUpdateFavoriteBrandsResponse(
    @SerializedName("favoriteBrands")
    val favoriteBrands: List<String>? = null,
    @SerializedName("userId")
    val userId: String? = null
) : d(), Parcelable {

    companion object CREATOR : Parcelable.Creator<UserOnBoardingUpdateFavoriteBrandsResponse> {
        override fun createFromParcel(parcel: Parcel): UserOnBoardingUpdateFavoriteBrandsResponse {
            // The arguments are read in the order they were written: the string list first, then
            // userId.
            return UserOnBoardingUpdateFavoriteBrandsResponse(
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserOnBoardingUpdateFavoriteBrandsResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeStringList(favoriteBrands)
        out.writeString(userId)
    }
}

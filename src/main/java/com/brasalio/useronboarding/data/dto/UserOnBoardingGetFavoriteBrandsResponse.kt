/*
 * Wraps an optional BrandsData for the favorite-brands response, filled by Gson under
 * "brandsData", and parcels it behind a leading int flag so that null survives the round trip.
 * writeToParcel writes 0 for null, or 1 followed by BrandsData's own fields. createFromParcel
 * reads the flag and only then hands off to BrandsData.CREATOR.
 */
package com.brasalio.useronboarding.data.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.bh.d

data class UserOnBoardingGetFavoriteBrandsResponse(
    @SerializedName("brandsData")
    val brandsData: BrandsData? = null,
    ) : d(), Parcelable  {

    companion object CREATOR : Parcelable.Creator<UserOnBoardingGetFavoriteBrandsResponse> {
        override fun createFromParcel(parcel: Parcel): UserOnBoardingGetFavoriteBrandsResponse {
            // Any nonzero flag counts as present, although writeToParcel only ever writes 1.
            return UserOnBoardingGetFavoriteBrandsResponse(
                if (parcel.readInt() == 0) null else BrandsData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<UserOnBoardingGetFavoriteBrandsResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Presence marker: 0 = null, 1 = value follows
        if (brandsData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            brandsData.writeToParcel(out, flags)
        }
    }
}

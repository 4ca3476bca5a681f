package com.brasalio.tatacliq.pdp.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class BestDeals(
    val offers: ArrayList<Bankoffer?>,
    val callout: String,
    val dealPrice: String,
    val eligibleOfferCount: String,
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BestDeals> =
            object : Parcelable.Creator<BestDeals> {
                /**
                 * Creates a BestDeals from stored parameters.
                 *
                 * @param source parcelable instance from which to reconstituted to BestDeals object.
                 * @return BestDeals instance
                 */
                override fun createFromParcel(source: Parcel): BestDeals {
                    // Layout is an int count, then for each offer an int flag, 0 for null or 1
                    // followed by the offer's fields, then the three strings. For example, offers
                    // [a, null] become 2, 1, a's fields, 0.
                    val offerCount = source.readInt()
                    val objects = ArrayList<Bankoffer?>(offerCount)
                    for (i in 0 until offerCount) {
                        val hasElement = source.readInt()
                        objects.add(
                            if (hasElement == 0) {
                                null
                            } else {
                                // The offer is read inline through Bankoffer.CREATOR, matching
                                // writeToParcel, which writes no class name before it.
                                Bankoffer.CREATOR.createFromParcel(source)
                            }
                        )
                    }
                    // The three strings are non-null in the constructor, so writeToParcel never
                    // writes null for them. A null read here fails with a NullPointerException.
                    return BestDeals(
                        objects,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                    )
                }

                /**
                 * Creates a mutable array with nullable BestDeals.
                 *
                 * @param size which denotes the array size.
                 * @return mutable array with nullable BestDeals.
                 */
                override fun newArray(size: Int): Array<BestDeals?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Describes the kinds of special objects contained in this Parcelable instance's marshaled
     * representation.
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flatten this object in to a Parcel
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or
     * [.PARCELABLE_WRITE_RETURN_VALUE]
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(offers.size)
            offers.forEach {
                if (it == null) {
                    writeInt(0)
                } else {
                    // The presence flag lets null entries in offers round-trip instead of failing
                    // on it.writeToParcel.
                    writeInt(1)
                    it.writeToParcel(dest, flags)
                }
            }
            writeString(callout)
            writeString(dealPrice)
            writeString(eligibleOfferCount)
        }
    }
}

/*
 * Bankoffer carries the display, timing and pricing fields of one bank offer and makes them
 * Parcelable so they can travel in a Parcel. writeToParcel writes every field in declaration
 * order, and CREATOR reads them back positionally in that same order, so the two lists must always
 * change together. BestDeals writes a presence flag before each Bankoffer and delegates the rest
 * to these methods.
 */
package com.brasalio.tatacliq.pdp.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

/**
 * The nullable String fields round-trip as null because writeString and readString carry null
 * values.
 */
data class Bankoffer(
    val channel: String?,
    val couponCode: String?,
    val couponType: String?,
    val endDateAndTime: String?,
    val finalOfferPrice: Double,
    val imageUrl: String?,
    val maxOfferDiscount: String?,
    val minPurchaseAmount: String?,
    val neuPassOffer: Boolean,
    val neuPassSLPCallout: Boolean,
    val offerDescription: String?,
    val offerEndDate: String?,
    val offerEndTimerStartDateAndTime: String?,
    val offerHighlights: String?,
    val offerStartDate: String?,
    val offerType: String?,
    val name: String?,
    val priority: Int,
    val promotionDisplayText: String?,
    val sequence: Int,
    val showOfferTimer: Boolean,
    val startDateAndTime: String?,
    val termsAndConditions: String?,
    val voucherIdentifier: String?
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Creator<Bankoffer> = object : Creator<Bankoffer> {
            override fun createFromParcel(parcel: Parcel): Bankoffer {
                // The arguments are positional and must mirror writeToParcel exactly. Reading one
                // slot out of order, such as readDouble before the fourth readString, shifts every
                // later field and misreads the stream.
                return Bankoffer(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // This returns an array of nulls of the requested size, so a size of 3 gives [null,
            // null, null].
            override fun newArray(size: Int): Array<Bankoffer?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // The value 0 is correct because only strings, one double and ints are written, with no
        // file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(channel)
            writeString(couponCode)
            writeString(couponType)
            writeString(endDateAndTime)
            // finalOfferPrice is the only double, so createFromParcel must call readDouble in the
            // fifth position.
            writeDouble(finalOfferPrice)
            writeString(imageUrl)
            writeString(maxOfferDiscount)
            writeString(minPurchaseAmount)
            // Booleans are stored as 1 or 0 and read back with != 0, so any nonzero int becomes
            // true.
            writeInt(if (neuPassOffer) 1 else 0)
            writeInt(if (neuPassSLPCallout) 1 else 0)
            writeString(offerDescription)
            writeString(offerEndDate)
            writeString(offerEndTimerStartDateAndTime)
            writeString(offerHighlights)
            writeString(offerStartDate)
            writeString(offerType)
            writeString(name)
            // priority and sequence are written as raw ints and read with readInt in the same
            // slots.
            writeInt(priority)
            writeString(promotionDisplayText)
            writeInt(sequence)
            writeInt(if (showOfferTimer) 1 else 0)
            writeString(startDateAndTime)
            writeString(termsAndConditions)
            writeString(voucherIdentifier)
        }
    }
}

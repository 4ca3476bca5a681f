/*
 * Carries the offer callouts for a product page in a form Gson can fill from JSON, and lets them
 * travel between Android components as a Parcelable. writeToParcel writes six nullable Bankoffer
 * lists and one nullable BestDeals, then status, isNeuPass, offerCount and type. The Parcel
 * constructor reads them back in exactly that order, so adding, removing or reordering a field
 * means changing both methods together. Each list goes out as its size, then, for each element, a
 * 0 marker for null or a 1 marker followed by the element's own parcel data.
 */
package com.brasalio.tatacliq.pdp.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OfferCallout(
        @SerializedName("bankofferList")
        var bankofferList: ArrayList<Bankoffer?> = arrayListOf(),
        @SerializedName("offers")
        val offers: ArrayList<Bankoffer?> = arrayListOf(),
        @SerializedName("bestDeals")
        val bestDeals: BestDeals?,
        @SerializedName("dealOfferCalloutList")
        val dealOfferCalloutList: ArrayList<Bankoffer?> = arrayListOf(),
        @SerializedName("impulseOfferCalloutList")
        val impulseOfferCalloutList: ArrayList<Bankoffer?> = arrayListOf(),
        @SerializedName("otherOffers")
        var otherOffers: ArrayList<Bankoffer?> = arrayListOf(),
        @SerializedName("genericOffers")
        var genericOffers: ArrayList<Bankoffer?> = arrayListOf(),
        @SerializedName("status")
        val status: String?,
        @SerializedName("isNeuPass")
        var isNeuPass: Boolean,
        @SerializedName("offerCount")
        var offerCount: Int = 0,
        @SerializedName("type")
        val type: String?
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel wrote them: bankofferList, offers, bestDeals,
     * then dealOfferCalloutList, impulseOfferCalloutList, otherOffers and genericOffers, then the
     * scalar fields.
     */
    constructor(parcel: Parcel) : this(
            with(ArrayList<Bankoffer?>()) {
                // The elements are built in a temporary list and copied into the receiver of with,
                // which is what the block returns as the constructor argument.
                this.addAll(ArrayList<Bankoffer?>().also {
                    // The list size is read once, when the range is built; a size of 0 gives the
                    // empty range 0..-1, so no element is read. A size of 3 runs indexes 0, 1 and
                    // 2, each reading a marker int and, if it is nonzero, a Bankoffer.
                    for (count in 0..parcel.readInt().minus(1)) {
                        it.add(
                                if (parcel.readInt() == 0) null
                                else Bankoffer.CREATOR.createFromParcel(parcel)
                        )
                    }
                })
                this
            },
            with(ArrayList<Bankoffer?>()) {
                // This second block fills offers; the BestDeals marker read right after it matches
                // the null check that writeToParcel does after writing offers.
                this.addAll(ArrayList<Bankoffer?>().also {
                    for (count in 0..parcel.readInt().minus(1)) {
                        it.add(
                                if (parcel.readInt() == 0) null
                                else Bankoffer.CREATOR.createFromParcel(parcel)
                        )
                    }
                })
                this
            },
            if (parcel.readInt() == 0) null else BestDeals.CREATOR.createFromParcel(parcel),
            with(ArrayList<Bankoffer?>()) {
                this.addAll(ArrayList<Bankoffer?>().also {
                    for (count in 0..parcel.readInt().minus(1)) {
                        it.add(
                                if (parcel.readInt() == 0) null
                                else Bankoffer.CREATOR.createFromParcel(parcel)
                        )
                    }
                })
                this
            },
            with(ArrayList<Bankoffer?>()) {
                this.addAll(ArrayList<Bankoffer?>().also {
                    for (count in 0..parcel.readInt().minus(1)) {
                        it.add(
                                if (parcel.readInt() == 0) null
                                else Bankoffer.CREATOR.createFromParcel(parcel)
                        )
                    }
                })
                this
            },
            with(ArrayList<Bankoffer?>()) {
                this.addAll(ArrayList<Bankoffer?>().also {
                    for (count in 0..parcel.readInt().minus(1)) {
                        it.add(
                                if (parcel.readInt() == 0) null
                                else Bankoffer.CREATOR.createFromParcel(parcel)
                        )
                    }
                })
                this
            },
            with(ArrayList<Bankoffer?>()) {
                this.addAll(ArrayList<Bankoffer?>().also {
                    for (count in 0..parcel.readInt().minus(1)) {
                        it.add(
                                if (parcel.readInt() == 0) null
                                else Bankoffer.CREATOR.createFromParcel(parcel)
                        )
                    }
                })
                // After the last list come status, then isNeuPass read as an int where any nonzero
                // value means true, then offerCount, then type.
                this
            },
            parcel.readString(),
            (parcel.readInt() != 0),
            parcel.readInt(),
            parcel.readString()) {

    }

    /**
     * Flags are passed on unchanged to every nested Bankoffer and to BestDeals, so the nested
     * objects see the same write context.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so the reader knows how many marker-and-element pairs to consume for
        // this list.
        parcel.writeInt(bankofferList.size)
        bankofferList.forEach {
            if (it == null) {
                // A 0 marker keeps null entries, so a list such as [a, null, b] comes back with
                // the same length and positions.
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(offers.size)
        offers.forEach {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        // Uses the same 0 or 1 marker scheme as the list elements, so a null bestDeals is rebuilt
        // as null.
        if (bestDeals == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bestDeals.writeToParcel(parcel, flags)
        }
        parcel.writeInt(dealOfferCalloutList.size)
        dealOfferCalloutList.forEach {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(impulseOfferCalloutList.size)
        impulseOfferCalloutList.forEach {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(otherOffers.size)
        otherOffers.forEach {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(genericOffers.size)
        genericOffers.forEach {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(status)
        // Written as 1 or 0 because the constructor turns the int back into a boolean with != 0.
        parcel.writeInt(if (isNeuPass) 1 else 0)
        parcel.writeInt(offerCount)
        parcel.writeString(type)
    }

    /**
     * Returns 0 because no file descriptors or other special objects are declared in this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Android
     * framework looks up to rebuild OfferCallout from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<OfferCallout> {
        override fun createFromParcel(parcel: Parcel): OfferCallout {
            return OfferCallout(parcel)
        }

        /**
         * Gives the framework an array of the requested size with every slot null, ready to be
         * filled.
         */
        override fun newArray(size: Int): Array<OfferCallout?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds a list of slots and a combo-offer callout. It is flattened into a Parcel by hand and read
 * back by its CREATOR in the same order.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import android.os.Parcel
import android.os.Parcelable

data class LSBRecommendationCustumData(
    var slots: List<Slot>? = null,
    var comboOfferCallout: String?=""
) :Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only 0, while an empty list writes 1 then 0, so the reader restores
        // null and empty as different values.
        slots?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (slot in it) {
                // Each slot goes through Java serialization, so the reader must cast the result
                // back to Slot.
                parcel.writeSerializable(slot)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(comboOfferCallout)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LSBRecommendationCustumData> {
        override fun createFromParcel(parcel: Parcel): LSBRecommendationCustumData {
            // Presence flag, then size and serialized items
            var slots: ArrayList<Slot>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                slots = ArrayList(size)
                for (index in 0 until size) {
                    slots.add(parcel.readSerializable() as Slot)
                }
            }
            // This is read last because it was written last, after all the slots.
            val comboOfferCallout = parcel.readString()
            return LSBRecommendationCustumData(slots, comboOfferCallout)
        }

        override fun newArray(size: Int): Array<LSBRecommendationCustumData?> {
            return arrayOfNulls(size)
        }
    }
}

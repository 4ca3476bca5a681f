/*
 * Holds a recommendation response that Gson maps: complementary categories, slots, status and
 * messages. The Parcelable code is written by hand, and createFromParcel reads fields in the exact
 * order writeToParcel writes them. Adding or moving a field means changing both methods together.
 */
package com.brasalio.tatacliq.model.lifestylebundlingdata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LifestyleRecommendationData(
    @SerializedName("complementaryCategories")
    val complementaryCategories: List<ComplementaryCategory>? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("headerMessage")
    val headerMessage: String? = null,
    @SerializedName("slots")
    val slots: List<Slot>? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("comboOfferCallout")
    val comboOfferCallout: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        complementaryCategories?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (category in it) {
                // Categories are written inline with no class name and no length of their own. The
                // reader must therefore call ComplementaryCategory.CREATOR at this same point
                // rather than readParcelable.
                category.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(message)
        parcel.writeString(headerMessage)
        // Slots use the same flag, size and items layout as categories; a list of two slots writes
        // 1, then 2, then two serialized objects.
        slots?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (slot in it) {
                parcel.writeSerializable(slot)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(status)
        parcel.writeString(comboOfferCallout)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LifestyleRecommendationData> {
        override fun createFromParcel(parcel: Parcel): LifestyleRecommendationData {
            // Lists are written as a presence flag, then size and items
            var categories: ArrayList<ComplementaryCategory>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                categories = ArrayList(size)
                for (index in 0 until size) {
                    // Each call consumes the key, value and selection flag written by that
                    // category's writeToParcel.
                    categories.add(ComplementaryCategory.CREATOR.createFromParcel(parcel))
                }
            }
            val message = parcel.readString()
            val headerMessage = parcel.readString()
            var slots: ArrayList<Slot>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                slots = ArrayList(size)
                for (index in 0 until size) {
                    slots.add(parcel.readSerializable() as Slot)
                }
            }
            val status = parcel.readString()
            val comboOfferCallout = parcel.readString()
            // Arguments must follow constructor order. message and headerMessage are both Strings,
            // so swapping them would compile but mix up the two texts.
            return LifestyleRecommendationData(categories, message, headerMessage, slots, status, comboOfferCallout)
        }

        override fun newArray(size: Int): Array<LifestyleRecommendationData?> {
            return arrayOfNulls(size)
        }
    }
}

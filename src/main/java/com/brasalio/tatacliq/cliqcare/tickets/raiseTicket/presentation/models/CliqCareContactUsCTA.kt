/*
 * Carries five contact-channel flags for the raise-ticket screens and implements Parcelable by
 * hand. Each Boolean is written as an Int, 1 for true and 0 for false. createFromParcel reads the
 * values back positionally, so adding or reordering a field means changing both sequences
 * together.
 */
package com.brasalio.tatacliq.cliqcare.tickets.raiseTicket.presentation.models

import android.os.Parcel
import android.os.Parcelable

data class CliqCareContactUsCTA(
    val isWebform: Boolean,
    val isCall: Boolean,
    val isChat: Boolean,
    val isCallBack: Boolean,
    val isWhatsAppChat: Boolean
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This sets the parcel order: webform, call, chat, call back, WhatsApp chat.
        parcel.writeInt(if (isWebform) 1 else 0)
        parcel.writeInt(if (isCall) 1 else 0)
        parcel.writeInt(if (isChat) 1 else 0)
        parcel.writeInt(if (isCallBack) 1 else 0)
        parcel.writeInt(if (isWhatsAppChat) 1 else 0)
    }

    /**
     * Zero means the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CliqCareContactUsCTA> {
        override fun createFromParcel(parcel: Parcel): CliqCareContactUsCTA {
            // Any nonzero int reads as true. The arguments follow constructor order, which matches
            // the order in writeToParcel.
            return CliqCareContactUsCTA(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * The array is sized by the caller, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<CliqCareContactUsCTA?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one ticket comment as read by Gson from JSON and carries it across Android Parcels.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order. Each
 * nullable Boolean is stored as a presence flag followed by its value.
 */
package com.brasalio.tatacliq.tickets.ticketDetails.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TicketConversation(
    @SerializedName("isCustomer") val isCustomerMessage: Boolean?,
    @SerializedName("commenterName") val name: String?,
    @SerializedName("commentimageUrl") val imageUrl: String?,
    @SerializedName("creationDate") val time: String?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("attachments") val attachments: List<String>?,
    @SerializedName("id") val id: String?,
    @SerializedName("isRead") val isRead: Boolean?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A nullable Boolean takes one or two ints: null writes 0, true writes 1 then 1, and false
        // writes 1 then 0.
        if (isCustomerMessage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.isCustomerMessage) 1 else 0)
        }
        out.writeString(name)
        out.writeString(imageUrl)
        out.writeString(time)
        out.writeString(comment)
        // writeStringList keeps a null list as null, and createStringArrayList reads it back as
        // null.
        out.writeStringList(attachments)
        out.writeString(id)
        if (isRead == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.isRead) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketConversation> {
            override fun createFromParcel(parcel: Parcel): TicketConversation {
                // Arguments are read in constructor order, matching writeToParcel. Each Boolean
                // reads its flag first and reads a second int only when the flag is non-zero.
                return TicketConversation(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<out TicketConversation?> {
                return arrayOfNulls(size)
            }
        }
    }
}

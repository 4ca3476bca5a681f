/*
 * Wraps a ticket list, per-channel Boolean switches and a validation config, all mapped from JSON
 * keys by Gson, and flattens them into a Parcel. Each nullable field is written after a 0/1
 * presence flag. Nested objects delegate to their own writeToParcel and CREATOR. createFromParcel
 * must mirror this order field by field, or every later value is read from the wrong position.
 */
package com.brasalio.tatacliq.tickets.ticketDetails.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TicketConversationResponse(
    @SerializedName("ticketCount") val count: String?,
    @SerializedName("tickets") val tickets: List<TicketConversation>?,
    @SerializedName("ticketComSwitchesForChannels") val conversationSwitch: Map<String, Boolean>?,
    @SerializedName("ticketComValidationConfig") val validationConfig: TicketValidationConfig?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(count)
        // For two tickets the parcel gets 1, then 2, then both tickets' fields back to back. There
        // is no per-item flag, so the reader depends on the count.
        if (tickets == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tickets.size)
            tickets.forEach { it.writeToParcel(out, flags) }
        }
        if (conversationSwitch == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(conversationSwitch.size)
            // Each entry is written as its key string and then 1 or 0 for its value, in the map's
            // iteration order.
            conversationSwitch.forEach {
                out.writeString(it.key)
                out.writeInt(if (it.value) 1 else 0)
            }
        }
        if (validationConfig == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            validationConfig.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TicketConversationResponse> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): TicketConversationResponse {
                return TicketConversationResponse(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // Capacity is preset from the written count. Each TicketConversation reads
                        // its own fields straight from the shared parcel position, so the tickets
                        // must be read in sequence before the map flag.
                        ArrayList<TicketConversation>(size).apply {
                            for (i in 0 until size) {
                                add(TicketConversation.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // keys are read as nullable strings from the parcel
                        LinkedHashMap<String?, Boolean>(size).apply {
                            // Inserting into a LinkedHashMap keeps the entries in the order they
                            // were written.
                            for (i in 0 until size) {
                                val key = parcel.readString()
                                val value = parcel.readInt() != 0
                                put(key, value)
                            }
                        } as Map<String, Boolean>
                    },
                    if (parcel.readInt() == 0) null else TicketValidationConfig.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<TicketConversationResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

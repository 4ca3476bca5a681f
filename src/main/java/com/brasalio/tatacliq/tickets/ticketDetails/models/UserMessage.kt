/*
 * Holds a customer's reply on a ticket, with fields mapped to JSON keys by Gson through
 * @SerializedName and @Expose. It checks the reply against a MessageConfig and passes it between
 * Android components as a Parcel. getAttachmentUrls builds its URLs from attachments.f(), not from
 * the attachmentUrls field, while writeToParcel stores that field. createFromParcel must read the
 * six values in the order writeToParcel writes them.
 */
package com.brasalio.tatacliq.tickets.ticketDetails.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.microsoft.clarity.tickets.MessageConfig
import com.microsoft.clarity.z4.u
import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.attachments.models.Attachment

data class UserMessage(
    @SerializedName("customerMessage")
    @Expose
    var message: String = "",

    @SerializedName("customerAttachmenURLs")
    @Expose
    private var attachmentUrls: List<String> = ArrayList(),

    @SerializedName("customerId")
    @Expose
    var customerId: String = "",

    @SerializedName("customerTicketId")
    @Expose
    var ticketId: String = "",

    @SerializedName("customerOrderId")
    @Expose
    private var orderId: String = "",

    @Expose(serialize = false, deserialize = false)
    var attachments: u<List<Attachment>> = u()
) : Parcelable {

    // URLs of the currently picked attachments
    fun getAttachmentUrls(): List<String> =
        attachments.f()?.map { it.url } ?: ArrayList()

    fun setAttachmentUrls(attachmentUrls: List<String>) {
        this.attachmentUrls = attachmentUrls
    }

    // Returns whether the message fits the configured limits, with the error text if not
    fun validate(messageConfig: MessageConfig): Pair<Boolean, String> {
        return when {
            // Checks run in order and the first failing one decides the result. A blank message is
            // rejected only when attachments.f() gives null or an empty list, so replies with only
            // attachments pass this step.
            this.message.isBlank() && attachments.f().isNullOrEmpty() -> {
                false to CliqApplication.getContext().getString(R.string.error_empty_message)
            }
            // With maxCharCount 500, a 501-character message fails here, and the limit is inserted
            // into the error text.
            this.message.length > messageConfig.maxCharCount -> {
                false to CliqApplication.getContext()
                    .getString(R.string.message_max_charachter_limit, messageConfig.maxCharCount)
            }
            // With maxAttachmentCount 2 and three attachments, this branch returns the count
            // error.
            !attachments.f().isNullOrEmpty() && (attachments.f() ?: listOf()).size > messageConfig.maxAttachmentCount -> {
                false to CliqApplication.getContext()
                    .getString(R.string.error_attachment_count, messageConfig.maxAttachmentCount)
            }
            else -> true to ""
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
        out.writeStringList(attachmentUrls)
        out.writeString(customerId)
        out.writeString(ticketId)
        out.writeString(orderId)
        // writeValue records the value's type along with it, so readValue in CREATOR needs a class
        // loader able to load that type.
        out.writeValue(attachments)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserMessage> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): UserMessage {
                // Values are read in writeToParcel's order. Each !! throws a NullPointerException
                // if the parcel holds null where a String or list is expected.
                return UserMessage(
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readValue(UserMessage::class.java.classLoader) as u<List<Attachment>>,
                )
            }

            override fun newArray(size: Int): Array<UserMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}

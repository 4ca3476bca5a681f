/*
 * Holds a title, an icon reference and one or two spannable messages, and makes them Parcelable.
 * Callers build instances through create, which turns plain text or string resources into
 * spannable messages and fills a blank title from its resource. writeToParcel and CREATOR must
 * keep the same field order, since each reads exactly what the other wrote.
 */
package com.brasalio.tatacliq.profile.modal.fragments.models

import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.microsoft.clarity.fo.v
import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.R

data class CommonMessageInfoModel(
    var title: String,
    private val titleResources: Int,
    private val iconResource: Int,
    val iconUrl: String?,
    val message: Editable,
    val message2: Editable?
) : Parcelable {

    /**
     * Looked up from iconResource through the application context on every read, so no drawable is
     * stored or parcelled.
     */
    val iconDrawable: Drawable?
        get() = ContextCompat.getDrawable(CliqApplication.getContext(), iconResource)

    /**
     * Overwrites title with the text of titleResources; create calls it only when the title it was
     * given is blank.
     */
    fun resolveTitle() {
        title = CliqApplication.getContext().getString(titleResources)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is what createFromParcel reads back in; both messages go through writeValue
     * as CharSequence values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(titleResources)
        parcel.writeInt(iconResource)
        parcel.writeString(iconUrl)
        parcel.writeValue(message)
        parcel.writeValue(message2)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CommonMessageInfoModel> = object :
            Parcelable.Creator<CommonMessageInfoModel> {

            // Each message is read back as a CharSequence and rewrapped in a
            // SpannableStringBuilder so it is Editable again, and the second message stays null if
            // null was written.
            override fun createFromParcel(source: Parcel): CommonMessageInfoModel {
                return CommonMessageInfoModel(
                    source.readString()!!,
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    SpannableStringBuilder(source.readValue(CommonMessageInfoModel::class.java.classLoader) as CharSequence),
                    (source.readValue(CommonMessageInfoModel::class.java.classLoader) as CharSequence?)?.let { SpannableStringBuilder(it) }
                )
            }

            override fun newArray(size: Int): Array<CommonMessageInfoModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Every argument has a default, so callers pass only what they have; imageUrl becomes
         * iconUrl, and subTitle or else subtitleResId becomes message.
         */
        internal fun create(
            title: String = "",
            titleResources: Int = -1,
            iconResource: Int = -1,
            imageUrl: String = "",
            subTitle: String = "",
            subtitleResId: Int = -1,
            message2: String? = null
        ): CommonMessageInfoModel {

            // Falls back to the subtitle resource when no subtitle text is given
            val messageSpannable = SpannableStringBuilder(
                if (subTitle.isBlank()) CliqApplication.getContext().getString(subtitleResId) else subTitle
            )

            // The reference number at the end of the text is drawn in the regular font
            val message2Spannable = if (message2.isNullOrBlank()) null else SpannableStringBuilder(
                CliqApplication.getContext().getString(R.string.message_ticket_reference_no, message2)
            ).apply {
                // The span covers the last message2.length characters: for a 4 character reference
                // in a 30 character text, it runs from 26 to 30.
                setSpan(
                    v(ResourcesCompat.getFont(CliqApplication.getContext(), R.font.rubik_regular)),
                    this.length - message2.length,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            val result = CommonMessageInfoModel(
                title,
                titleResources,
                iconResource,
                imageUrl,
                messageSpannable,
                message2Spannable
            )

            if (title.isBlank()) {
                result.resolveTitle()
            }

            return result
        }

    }

}

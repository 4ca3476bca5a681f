/*
 * Holds an ad response that Gson fills from the JSON keys named in the annotations, and lets it
 * travel between Android components as a Parcelable. Writing nests downward: the outer object
 * writes a presence flag, the list size and then each Ads, and each Ads writes its seven strings,
 * a flag and an inline Elements. Reading runs the same path in the same order through the CREATOR
 * objects. Any field added or reordered must change both the writer and the reader, or every later
 * value is read from the wrong slot.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OnlineSalesAds(
    @SerializedName("ads")
    val ads: List<Companion.Ads>? = null

) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OnlineSalesAds> = object : Parcelable.Creator<OnlineSalesAds> {

            override fun createFromParcel(parcel: Parcel): OnlineSalesAds {
                return OnlineSalesAds(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // A size of 0 gives an empty list rather than null, so empty and null stay
                        // distinct after a round trip.
                        ArrayList<Ads>(size).apply {
                            (0 until size).forEach {
                                // Ads here resolves to the companion object CREATOR of Ads, so
                                // each call reads one Ads block from the current parcel position.
                                add(Ads.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<OnlineSalesAds?> {
                return arrayOfNulls(size)
            }
        }

        data class Ads(
            @SerializedName("au")
            val au: String? = null,
            @SerializedName("client_id")
            val client_id: String? = null,
            @SerializedName("click_tracking_url")
            val click_tracking_url: String? = null,
            @SerializedName("cacheType")
            val cacheType: String? = null,
            @SerializedName("crt")
            val crt: String? = null,
            @SerializedName("impression_tracking_url")
            val impression_tracking_url: String? = null,
            @SerializedName("uclid")
            val uclid: String? = null,
            @SerializedName("elements")
            val elements: Elements? = null

        ) : Parcelable {

            companion object CREATOR : Parcelable.Creator<Ads> {

                override fun createFromParcel(parcel: Parcel): Ads {
                    // The seven strings are read in the order writeToParcel writes them, with the
                    // elements flag last; if the two orders differ, every later string shifts into
                    // the wrong field.
                    return Ads(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else Elements.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Ads?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.apply {
                    writeString(au)
                    writeString(client_id)
                    writeString(click_tracking_url)
                    writeString(cacheType)
                    writeString(crt)
                    writeString(impression_tracking_url)
                    writeString(uclid)
                    // Elements is written inline after a 1 flag rather than as a separate
                    // parcelable, so the reader calls Elements.createFromParcel directly after
                    // reading that flag.
                    when (val value = elements) {
                        null -> writeInt(0)
                        else -> {
                            writeInt(1)
                            value.writeToParcel(out, flags)
                        }
                    }
                }
            }
        }

        data class Elements(
            @SerializedName("destination_url")
            val destinationUrl: String? = null,
            @SerializedName("height")
            val height: Int? = -1,
            @SerializedName("width")
            val width: Int? = -1,
            @SerializedName("imageApp")
            val image: String? = null

        ) : Parcelable {

            companion object CREATOR : Parcelable.Creator<Elements> {

                override fun createFromParcel(parcel: Parcel): Elements {
                    return Elements(
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Elements?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.apply {
                    writeString(destinationUrl)

                    when (val value = height) {
                        null -> writeInt(0)
                        else -> {
                            writeInt(1)
                            writeInt(value)
                        }
                    }

                    when (val value = width) {
                        null -> writeInt(0)
                        else -> {
                            writeInt(1)
                            writeInt(value)
                        }
                    }

                    writeString(image)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        when (val list = ads) {
            null -> out.writeInt(0)
            else -> {
                out.writeInt(1)
                // The size goes before the elements so the reader knows how many Ads blocks to
                // read; for example, two ads write 1, 2 and then two Ads blocks.
                out.writeInt(list.size)
                list.forEach { element ->
                    element.writeToParcel(out, flags)
                }
            }
        }
    }
}

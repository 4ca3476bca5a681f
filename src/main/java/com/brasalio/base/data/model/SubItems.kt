/*
 * Describes one listing or banner item as Gson builds it from JSON (titles, links, prices, deal
 * and seller details) and carries it through a Parcel. writeToParcel writes every constructor
 * property in declaration order, nesting the two ProductPrice values and the MonetizationData
 * behind presence flags. SubItemsCreator reads them back as positional constructor arguments, so
 * the constructor order, the writer and the reader form one contract. The transient properties are
 * kept out of Gson but still go into the parcel, so values set on them at runtime survive the
 * round trip.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubItems(@SerializedName("brandLogo")
               val brandLogo: String?=null,
                    @SerializedName("title")
               val title: String?=null,
                    @SerializedName("subTitle")
               val subTitle: String?=null,
                    @SerializedName("description")
               val description: String?=null,
                    @SerializedName("webURL")
               val webURL: String?=null,
                    @SerializedName("appURL")
               val appURL: String?=null,
                    @SerializedName("btnText")
               val btnText: String?=null,
                    @SerializedName("discountText")
               val discountText: String?=null,
                    @SerializedName("prdId")
               val prdId: String?=null,
                    @SerializedName("mrpPrice")
               val mrpPrice: ProductPrice?=null,
                    @SerializedName("discountedPrice")
               val discountedPrice: ProductPrice?=null,
                    @SerializedName("hexCode")
               val hexCode: String?=null,
                    @SerializedName("type")
               val type: String?=null,
                    @SerializedName("monetization")
               val monetization: MonetizationData?=null,
                    @SerializedName("expiryDate")
               val expiryDate: String?=null,
                    @SerializedName("dealType")
               val dealType: String?=null,
                    @SerializedName("mrp")
               val mrp: String?=null,
                    @SerializedName("winningSellerMOP")
               val winningSellerMOP: String?=null,
                    @SerializedName("winningSellerSpecialPrice")
               val winningSellerSpecialPrice: String?=null,
                    @SerializedName("productName")
               val productName: String?=null,
                    @SerializedName("sharedText")
               val sharedText: String?=null,
                    @SerializedName("winningUssID")
               val winningUssID: String?=null,
                    @SerializedName("productListingId")
               val productListingId: String?=null,

                    @SerializedName(value="imageUrl", alternate=["image_url", "imageURL"])
                val imageURL: String?=null,
                    @SerializedName("discount")
                var discount: Int?= -1,
                    @SerializedName("landing_link")
               val landingLinkRPLP: String?=null,
                    @Transient
                var imageURLLuxHeroBanner: String?=null,
                    @Transient
                var webURLLuxHeroBanner: String?=null,
                    @Transient
                var widgetViewed: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandLogo)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(description)
        parcel.writeString(webURL)
        parcel.writeString(appURL)
        parcel.writeString(btnText)
        parcel.writeString(discountText)
        parcel.writeString(prdId)
        // Each nested price is written inline right after its flag by ProductPrice's own writer,
        // so the reader must call ProductPrice.CREATOR at exactly this position.
        if (mrpPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mrpPrice.writeToParcel(parcel, flags)
        }
        if (discountedPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discountedPrice.writeToParcel(parcel, flags)
        }
        parcel.writeString(hexCode)
        parcel.writeString(type)
        if (monetization == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The monetization block follows its flag in whatever layout MonetizationData writes,
            // and MonetizationData.CREATOR reads it back at the matching position.
            monetization.writeToParcel(parcel, flags)
        }
        parcel.writeString(expiryDate)
        parcel.writeString(dealType)
        parcel.writeString(mrp)
        parcel.writeString(winningSellerMOP)
        parcel.writeString(winningSellerSpecialPrice)
        parcel.writeString(productName)
        parcel.writeString(sharedText)
        parcel.writeString(winningUssID)
        parcel.writeString(productListingId)
        parcel.writeString(imageURL)
        // A discount of 0 is written as 1,0, which is distinct from null (a single 0). The default
        // -1 is written as 1,-1.
        if (discount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discount!!)
        }
        parcel.writeString(landingLinkRPLP)
        parcel.writeString(imageURLLuxHeroBanner)
        parcel.writeString(webURLLuxHeroBanner)
        // widgetViewed cannot be null, so it is written as a single 1 or 0 with no presence flag,
        // and it is the last value in the record.
        parcel.writeInt(if (widgetViewed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubItems> = SubItemsCreator()
    }

    class SubItemsCreator : Parcelable.Creator<SubItems> {
        override fun createFromParcel(parcel: Parcel): SubItems {
            // Reads nine strings, two optional prices, two strings, optional monetization, ten
            // strings, the optional discount, three strings and the viewed flag, mirroring
            // writeToParcel. One missing or extra read shifts every later value into the wrong
            // property.
            val subItems = SubItems(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else ProductPrice.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ProductPrice.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MonetizationData.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )

            return subItems
        }

        /**
         * Returns an array of the requested size holding only nulls, for the framework to fill.
         */
        override fun newArray(size:Int):Array<SubItems?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one item shown inside a product-page widget component, with its five annotated string
 * fields read from the JSON keys of the same names. It also carries list, metadata and flag fields
 * that have no JSON annotation. As a Parcelable it is written and rebuilt by WidgetComponent when
 * a component's items are parceled.
 */
package com.brasalio.tatacliq.model.pdpWidgetComponents

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.brasalio.tatacliq.model.WishListProduct
import com.brasalio.tatacliq.model.msd.MsdData
import com.brasalio.tatacliq.model.msd.MsdMeta
import org.json.JSONObject

data class ComponentItem(

    @SerializedName("numResult")
    var numResult: String?=null,
    @SerializedName("filters")
    var filters: String?=null,
    @SerializedName("imageURL")
    var imageURL: String?=null,
    @SerializedName("title")
    var title: String?=null,
    @SerializedName("widgetId")
    var widgetId: String?=null,
    var listData:List<JSONObject>?=null,
    var browseCategoryListData:List<MsdData>?=null,
    var wishListData:List<WishListProduct>?=null,
    var msdMeta: MsdMeta?=null,
    var tempFilter: String?=null,

    var isSelected:Boolean=false,
    var isDataLoaded:Boolean=false
) : Parcelable {

    /**
     * Writes only the five string fields, in declaration order. The secondary constructor reads
     * them back positionally in this same order, so adding or reordering a field means changing
     * both places together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(numResult)

        parcel.writeString(filters)

        parcel.writeString(imageURL)

        parcel.writeString(title)

        parcel.writeString(widgetId)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fills the first five constructor parameters from the parcel. listData,
     * browseCategoryListData, wishListData, msdMeta, tempFilter, isSelected and isDataLoaded are
     * not in the parcel, so after a round trip they hold their defaults of null or false.
     */
    constructor(parcel: Parcel) : this(

        parcel.readString(),

        parcel.readString(),

        parcel.readString(),

        parcel.readString(),

        parcel.readString()

    )


    companion object CREATOR : Parcelable.Creator<ComponentItem> {
        override fun createFromParcel(parcel: Parcel): ComponentItem {
            return ComponentItem(parcel)
        }

        override fun newArray(size: Int): Array<ComponentItem?> {
            return arrayOfNulls(size)
        }
    }
}

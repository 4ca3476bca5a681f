/*
 * Describes a product-page widget template whose four fields Gson fills from JSON, including a
 * list of WidgetComponent objects. Parceling nests down the tree: the template writes its strings
 * and then its components, and each component writes its strings and then its ComponentItem
 * entries.
 */
package com.brasalio.tatacliq.model.pdpWidgetComponents

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PDPWidgetTemplate(
    @SerializedName("mshL3Code")
    var mshL3Code: String?=null,
    @SerializedName("variant")
    var variant: String?=null,
    @SerializedName("templateName")
    var templateName: String?=null,
    @SerializedName("componentList")
    var componentList: ArrayList<WidgetComponent>?=null

) : Parcelable {
    /**
     * Reads in the same order writeToParcel wrote. createTypedArrayList builds each entry with
     * WidgetComponent's CREATOR, and it returns null when a null list was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(WidgetComponent)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(mshL3Code) 

        parcel.writeString(variant)

        parcel.writeString(templateName)

        parcel.writeTypedList(componentList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PDPWidgetTemplate> {
        override fun createFromParcel(parcel: Parcel): PDPWidgetTemplate {
            return PDPWidgetTemplate(parcel)
        }

        override fun newArray(size: Int): Array<PDPWidgetTemplate?> {
            return arrayOfNulls(size)
        }
    }
}

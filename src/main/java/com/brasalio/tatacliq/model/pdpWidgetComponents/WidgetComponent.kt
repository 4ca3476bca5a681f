/*
 * Represents one component of a product-page widget template, holding a name, title, image and its
 * ComponentItem entries. Gson fills these fields from JSON, and the class is Parcelable so it can
 * travel inside a parceled PDPWidgetTemplate.
 */
package com.brasalio.tatacliq.model.pdpWidgetComponents

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WidgetComponent(
    @SerializedName("componentName")
    var componentName: String?=null,
    @SerializedName("componentTitle")
    var componentTitle: String?=null,
    @SerializedName("componentImage")
    var componentImage: String?=null,
    @SerializedName("items")
    var items: List<ComponentItem>?=null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(ComponentItem)
    )

    /**
     * Writes the items list last with writeTypedList, which calls each ComponentItem's
     * writeToParcel, so only that item's five strings are kept. The constructor above reads them
     * back through ComponentItem's CREATOR in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(componentName)

        parcel.writeString(componentTitle)

        parcel.writeString(componentImage)

        parcel.writeTypedList(items)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetComponent> {
        override fun createFromParcel(parcel: Parcel): WidgetComponent {
            return WidgetComponent(parcel)
        }

        override fun newArray(size: Int): Array<WidgetComponent?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Models one widget entry with brand, image and link strings, a list of item ids, and follow and
 * viewed flags, read from JSON by Gson and passed as a Parcelable. writeToParcel and the Parcel
 * constructor share a fixed layout: a flagged isFollowing, description, the itemIds list, the
 * remaining strings, then a flagged isWidgetViewed. Adding or reordering a field means changing
 * both methods the same way.
 */
package com.brasalio.base.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MsdData(
	@SerializedName("isFollowing")
	val isFollowing:Boolean? = false,
	@SerializedName("description")
	val description:String? = null,
	@SerializedName("itemIds")
	val itemIds:List<String>? = null,
	@SerializedName("title")
	val title:String? = null,
	@SerializedName("imageURL")
	val imageUrl:String? = null,
	@SerializedName("imageURL_v2")
	val imageUrlV2:String? = null,
	@SerializedName("webURL")
	val webUrl:String? = null,
	@SerializedName("brandLogo")
	val brandLogo:String? = null,
	@SerializedName("brandName")
	val brandName:String? = null,
	@SerializedName("type")
	val type:String? = null,
	@SerializedName("id")
	val id:String? = null,
	@SerializedName("BRAND_BACKGROUND_IMAGE_URL_FOR_3.13_WIDGET_AMC")
	val brandBackgroundImageUrl:String? = null,
	@SerializedName("BRAND_LOGO_URL_COLOUR")
	val brandLogoUrl:String? = null,
	@SerializedName("landing_link")
	val landingLink:String? = null,
	@SerializedName("MSH_L3_CODE")
	val mshL3Code:String? = null,
	@Transient
	var isWidgetViewed:Boolean? = false
) : Parcelable
{
	override fun describeContents() = 0
	companion object CREATOR : Parcelable.Creator<MsdData> {
		override fun createFromParcel(parcel: Parcel): MsdData {
			return MsdData(parcel)
		}

		override fun newArray(size: Int): Array<MsdData?> {
			return arrayOfNulls(size)
		}
	}

	// Each nullable Boolean becomes a presence flag plus a 0/1 value, giving three encodings: null
	// writes 0, false writes 1, 0, and true writes 1, 1.
	override fun writeToParcel(dest: Parcel, flags: Int) {
		if (this.isFollowing == null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			dest.writeInt((if (this.isFollowing) 1 else 0))
		}
		dest.writeString(description)
		// writeStringList records a null list differently from an empty one, and
		// createStringArrayList in the constructor returns null for that case.
		dest.writeStringList(itemIds)
		dest.writeString(title)
		dest.writeString(imageUrl)
		dest.writeString(imageUrlV2)
		dest.writeString(webUrl)
		dest.writeString(brandLogo)
		dest.writeString(brandName)
		dest.writeString(type)
		dest.writeString(id)
		dest.writeString(brandBackgroundImageUrl)
		dest.writeString(brandLogoUrl)
		dest.writeString(landingLink)
		dest.writeString(mshL3Code)
		// isWidgetViewed is a var, so the compiler cannot smart-cast the property after the null
		// check; the local val copy lets it be used as a non-null Boolean.
		val isWidgetViewed = this.isWidgetViewed
		// isWidgetViewed is marked Transient, so Gson skips it, but it is still carried through
		// the Parcel here.
		if (isWidgetViewed == null){
			dest.writeInt(0)
		}else{
			dest.writeInt(1)
			dest.writeInt((if (isWidgetViewed) 1 else 0))
		}

	}

	// The reads mirror writeToParcel one for one: a flag and value for isFollowing, a string, a
	// string list, twelve strings, then a flag and value for isWidgetViewed.
	constructor(parcel: Parcel) : this(
			if (parcel.readInt() == 0) null else  parcel.readInt() != 0,
			parcel.readString(),
			parcel.createStringArrayList(),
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
			parcel.readString(),
			parcel.readString(),
			if (parcel.readInt() == 0) null else  parcel.readInt() != 0
	) {
	}

	// Replaces the data-class default with a fixed template whose labels do not all match the
	// property names.
	override fun toString(): String {
		return "MsdData(isFollowing=$isFollowing, description=$description, itemIds=$itemIds, title=$title, imageURL=$imageUrl, imageURL_v2=$imageUrlV2, webURL=$webUrl, brandLogo=$brandLogo, brandName=$brandName, type=$type, id=$id, brandBackgroundImageUrl=$brandBackgroundImageUrl, brandLogoUrl=$brandLogoUrl, landingLinkRPLP=$landingLink, MSH_L3_CODE=$mshL3Code, isWidgetViewed=$isWidgetViewed)"
	}


}

/*
 * Carries up to three optional callouts that Gson fills from JSON and that Android passes between
 * components as a Parcel. Each CallOut writes its five strings in a fixed order, and its CREATOR
 * reads them back in that order. The outer class writes a 0/1 presence int before each callout,
 * and its CREATOR reads that flag first to decide whether to rebuild the callout or leave it null.
 */
package com.brasalio.tatacliq.orderhistoryV2.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderStatusCallout(

	@field:SerializedName("dateStatusCallout")
	@field:Expose
	val dateStatusCallout: CallOut?,

	@field:SerializedName("statusMessageCallout")
	@field:Expose
	val statusMessageCallout: CallOut?,

	@field:SerializedName("windowCallout")
	@field:Expose
	val windowCallout: CallOut?
) : Parcelable, Serializable {

	/**
	 * Callouts go out in declaration order, each behind its flag; with only windowCallout set, the
	 * Parcel holds 0, 0, 1 and then its five strings.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		if (dateStatusCallout == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			dateStatusCallout.writeToParcel(out, flags)
		}
		if (statusMessageCallout == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			statusMessageCallout.writeToParcel(out, flags)
		}
		if (windowCallout == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			windowCallout.writeToParcel(out, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * The subtitle field takes either "subtitle" or "subTitle" as its JSON key, and any of the
	 * five strings may be null.
	 */
	data class CallOut(
		@field:SerializedName("title")
		@field:Expose
		val title: String?,

		@field:SerializedName(value = "subtitle", alternate = ["subTitle"])
		@field:Expose
		val subtitle: String?,
		@field:SerializedName("bgColor")
		@field:Expose
		val bgColor: String?,
		@field:SerializedName("imgUrl")
		@field:Expose
		val imgUrl: String?,
		@field:SerializedName("color")
		@field:Expose
		val color: String?) : Parcelable, Serializable {

		/**
		 * The Parcel stores values without names, so this order must match the argument order in
		 * createFromParcel; swapping two writes would swap those fields on read.
		 */
		override fun writeToParcel(out: Parcel, flags: Int) {
			out.writeString(title)
			out.writeString(subtitle)
			out.writeString(bgColor)
			out.writeString(imgUrl)
			out.writeString(color)
		}

		override fun describeContents(): Int {
			return 0
		}

		companion object CREATOR : Parcelable.Creator<CallOut> {
			override fun createFromParcel(parcel: Parcel): CallOut {
				return CallOut(
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString()
				)
			}

			override fun newArray(size: Int): Array<CallOut?> {
				return arrayOfNulls(size)
			}
		}
	}

	companion object CREATOR : Parcelable.Creator<OrderStatusCallout> {
		override fun createFromParcel(parcel: Parcel): OrderStatusCallout {
			// Each callout is preceded by a presence flag: 0 means null
			return OrderStatusCallout(
				if (parcel.readInt() != 0) { CallOut.createFromParcel(parcel) } else null,
				if (parcel.readInt() != 0) { CallOut.createFromParcel(parcel) } else null,
				if (parcel.readInt() != 0) { CallOut.createFromParcel(parcel) } else null
			)
		}

		override fun newArray(size: Int): Array<OrderStatusCallout?> {
			return arrayOfNulls(size)
		}
	}
}

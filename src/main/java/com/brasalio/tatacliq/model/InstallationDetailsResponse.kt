/*
 * Gson response model for installation details: text sections, image and video URLs, a note, an
 * integer promiseDay and a ProductPrice charge.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because it implements Serializable, Java serialization fails unless ProductPrice is serializable
 * as well.
 */
data class InstallationDetailsResponse(

	@SerializedName("installationDetails")
	var installationDetails: String,

	@SerializedName("detailsNotCovered")
	var notCoveredDetails: String,

	@SerializedName("imageUrl")
	var imageUrl: String,

	@SerializedName("note")
	var note: String,

	@SerializedName("promiseDay")
	var promiseDay: Int,

	@SerializedName("videoUrl")
	var videoUrl: String,

	@SerializedName("charge")
	var charge: ProductPrice
) : Serializable

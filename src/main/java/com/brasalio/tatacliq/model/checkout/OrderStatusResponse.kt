/*
 * Gson-mapped response that adds a single nullable integer, random, to BaseResponse.
 */
package com.brasalio.tatacliq.model.checkout

import com.google.gson.annotations.SerializedName
import com.brasalio.tatacliq.model.BaseResponse

data class OrderStatusResponse(

	@SerializedName("random")
	var random: Int? = null
) : BaseResponse()

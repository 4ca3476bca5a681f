/*
 * Gson-mapped pair of update settings; each field defaults to an empty instance but stays
 * nullable.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

data class AndroidUpdate(
    @SerializedName("forceUpdate")
    val forceUpdate: ForceUpdate? = ForceUpdate(),
    @SerializedName("flexibleUpdate")
    val flexibleUpdate: FlexibleUpdate? = FlexibleUpdate()
)

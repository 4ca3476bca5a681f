/*
 * Gson-mapped name and value pair with an optional superiorityIndex; every field is nullable and
 * the class implements Serializable for Java serialization.
 */
package com.brasalio.tatacliq.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Attributes(
    @SerializedName("name"            ) var name            : String? = null,
    @SerializedName("superiorityIndex") var superiorityIndex: Int?    = null,
    @SerializedName("value"           ) var value           : String? = null
):Serializable

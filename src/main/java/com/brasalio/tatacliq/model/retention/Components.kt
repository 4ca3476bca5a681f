/*
 * Serializable pair of a component name and its availability flag, both nullable.
 */
package com.brasalio.tatacliq.model.retention

import java.io.Serializable

data class Components(
    val componentName : String?,
    val isAvailable : Boolean?
) : Serializable

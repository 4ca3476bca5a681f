/*
 * Screen name with its position for a component; either may be null.
 */
package com.brasalio.tatacliq.model.retention

import java.io.Serializable

data class Screen(
    val screenName : String?,
    val position : Int?
) : Serializable

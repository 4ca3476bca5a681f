/*
 * Mutable, serializable entry giving one component its position and the screens it appears on;
 * every field may be null.
 */
package com.brasalio.tatacliq.model.retention

import java.io.Serializable
import java.util.ArrayList

data class RetentionPropertiesDataPojo(
    var componentName : String?,
    var position : Int?,
    var screenName : ArrayList<Screen>?
) : Serializable

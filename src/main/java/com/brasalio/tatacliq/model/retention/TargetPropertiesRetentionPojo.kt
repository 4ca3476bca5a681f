/*
 * Serializable pairing of a screen name with the coupon Components available there.
 */
package com.brasalio.tatacliq.model.retention

import java.io.Serializable
import java.util.ArrayList

data class TargetPropertiesRetentionPojo(
    val screenName : String?,
    val coupons_available : ArrayList<Components>?
): Serializable

/*
 * Holds header-nudge refresh rates per platform, each defaulting to zero.
 */
package com.brasalio.tatacliq.model.nudges

data class NudgeRefreshHeader(
    val refreshRateHeaderNudgesAndroid : Float = 0f,
    val refreshRateHeaderNudgesMsite: Float = 0f,
    val refreshRateHeaderNudgesIos : Float = 0f
)

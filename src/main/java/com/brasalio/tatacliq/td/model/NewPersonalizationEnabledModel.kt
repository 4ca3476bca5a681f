/*
 * Holds two per-platform flags, one for android and one for ios.
 */
package com.brasalio.tatacliq.td.model

data class NewPersonalizationEnabledModel(
    val android: Boolean,
    val ios: Boolean
)

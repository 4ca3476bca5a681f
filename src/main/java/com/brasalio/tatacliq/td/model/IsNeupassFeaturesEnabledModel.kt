/*
 * Wraps per-platform android and ios flags inside a nested marketplace object.
 */
package com.brasalio.tatacliq.td.model

data class IsNeupassFeaturesEnabledModel(
    val marketplace: Marketplace
) {
    data class Marketplace(
        val android: Boolean,
        val ios: Boolean
    )
}

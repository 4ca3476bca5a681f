/*
 * Mutable holder for one appliance exchange entry, with every field defaulting to an empty string
 * or false.
 */
package com.brasalio.tatacliq.model

data class RecentApplianceExchangeItemDetails(
    var state : String="",
    var brandName : String="",
    var modelCapacity : String="",
    var exchangeAmount : String="",
    var applianceType: String = "",
    var shouldVisible : Boolean = false,
    var bonusExchangeAmount: String = "",
    var totalExchangeAmount: String = ""
)

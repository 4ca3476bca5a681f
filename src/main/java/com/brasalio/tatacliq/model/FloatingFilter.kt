/*
 * Serializable filter with a fixed name and a replaceable list of values.
 */
package com.brasalio.tatacliq.model

import java.io.Serializable

data class FloatingFilter (
    val name:String,
    var values:List<FloatingFilterValue>
):Serializable

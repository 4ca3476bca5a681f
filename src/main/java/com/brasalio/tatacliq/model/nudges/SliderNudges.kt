package com.brasalio.tatacliq.model.nudges

/**
 * Model class with productNudgeData field which is a list
 */
data class SliderNudges(
    val productNudgeData: MutableList<ProductNudgeData> = mutableListOf()
)

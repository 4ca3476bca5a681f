/*
 * Keeps six Boolean flags in a data-binding observable. Layouts read each flag through its getter.
 * Each setter stores the new value and then calls notifyPropertyChanged with its own fixed integer
 * id, so views bound to that id read the getter again. The flags change only through these setters
 * and the constructor.
 */
package com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails.models

import androidx.databinding.BaseObservable

/**
 * By default the three plain flags start true and the three "ShowMore" flags start false.
 */
data class TargetedViewsParams(
    private var showFrequentlyBought: Boolean = true,
    private var showMoreFrequentlyBought: Boolean = false,
    private var showTopPicks: Boolean = true,
    private var showMoreTopPicks: Boolean = false,
    private var showRecentViews: Boolean = true,
    private var showMoreRecentViews: Boolean = false
) : BaseObservable() {

    // Getters and setters; each setter notifies bound views with its binding id
    fun getShowFrequentlyBought(): Boolean = showFrequentlyBought

    fun setShowFrequentlyBought(value: Boolean) {
        showFrequentlyBought = value
        // Nothing compares the old and new values, so setting a flag to the value it already has
        // still sends a notification.
        notifyPropertyChanged(31)
    }

    fun getShowMoreFrequentlyBought(): Boolean = showMoreFrequentlyBought

    fun setShowMoreFrequentlyBought(value: Boolean) {
        showMoreFrequentlyBought = value
        notifyPropertyChanged(32)
    }

    fun getShowTopPicks(): Boolean = showTopPicks

    fun setShowTopPicks(value: Boolean) {
        showTopPicks = value
        notifyPropertyChanged(36)
    }

    fun getShowMoreTopPicks(): Boolean = showMoreTopPicks

    fun setShowMoreTopPicks(value: Boolean) {
        showMoreTopPicks = value
        notifyPropertyChanged(34)
    }

    fun getShowRecentViews(): Boolean = showRecentViews

    fun setShowRecentViews(value: Boolean) {
        showRecentViews = value
        notifyPropertyChanged(35)
    }

    fun getShowMoreRecentViews(): Boolean = showMoreRecentViews

    fun setShowMoreRecentViews(value: Boolean) {
        showMoreRecentViews = value
        notifyPropertyChanged(33)
    }

}

/*
 * Sends feed data to the MSD use case from a coroutine launched on viewModelScope, so the call is
 * tied to the view model's lifecycle.
 */
package com.brasalio.msd.presentation.viewmodel

import androidx.lifecycle.viewModelScope

import com.microsoft.clarity.li.b
import com.brasalio.base.presentation.viewmodel.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MSDViewModel(
    private val networkHelper: com.microsoft.clarity.dh.a,
    private val msdUseCase: com.microsoft.clarity.oi.a
) :
    BaseViewModel(networkHelper) {
    private val feedItems = MutableStateFlow<List<Any>>(arrayListOf())
    private val brandsState =
        MutableStateFlow<com.microsoft.clarity.nh.a>(com.microsoft.clarity.nh.a.c)

    fun msdFollowUnFollowBrands(feedData: List<b>) {
        // The object receives feedData before the coroutine starts. The launched call then gets an
        // already filled object, and the result of msdUseCase.l is not used.
        val followUnFollowBrandRequestList = com.microsoft.clarity.li.a()
        followUnFollowBrandRequestList.b(feedData)
        viewModelScope.launch {
            msdUseCase.l(
                followUnFollowBrandRequestList
            )
        }
    }
}

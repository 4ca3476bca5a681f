/*
 * Drives a referral screen. Construction starts four coroutines on viewModelScope: load screen
 * text and FAQs from a JSON string, fetch coupons, build a short Firebase dynamic link for the
 * customer id, and send a load event. The init block does not fix the order in which they finish.
 * Results reach the UI only through read-only StateFlows backed by private MutableStateFlows
 * written in this class. After a successful fetch, the coupon list goes to
 * filterCouponListByCustomerId and getPeopleInvitedCount. Each loads the customer id in its own
 * coroutine and writes _coupons or _couponCount itself, possibly after fetchCoupons has returned.
 */
package com.brasalio.refer.presentation.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brasalio.base.presentation.viewmodel.GeneralViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ReferViewModel(
    private val networkHelper: com.microsoft.clarity.dh.a,
    private val referUseCase: com.microsoft.clarity.ij.a
) : GeneralViewModel(
    networkHelper,
    referUseCase
) {
    /**
     * Written twice per successful fetch: first with the value getPeopleInvitedCount returns, then
     * by that method's own coroutine.
     */
    private val _couponCount = MutableStateFlow(0)
    val couponCount: StateFlow<Int> = _couponCount

    /**
     * Reset to zero and incremented inside the coroutine of filterCouponListByCustomerId, not when
     * that method returns.
     */
    var invitedCount: Int = 0

    private val _pageHeader = MutableStateFlow<String>("")
    val pageHeader: StateFlow<String> = _pageHeader

    private val _shareText = MutableStateFlow<String>("")
    val shareText: StateFlow<String> = _shareText

    private val _screenContent = MutableStateFlow(com.microsoft.clarity.fj.g())
    val screenContent: StateFlow<com.microsoft.clarity.fj.g> = _screenContent

    private val _faqList = MutableStateFlow<List<com.microsoft.clarity.fj.b>>(emptyList())
    val faqList: StateFlow<List<com.microsoft.clarity.fj.b>> = _faqList

    private var _referralFaqs = MutableStateFlow<List<com.microsoft.clarity.fj.c>>(emptyList())

    /**
     * toggleExpanded assigns a new list instead of mutating this one, so StateFlow sees a changed
     * value and emits.
     */
    private val _expandedFaqIndices = MutableStateFlow<List<Int>>(emptyList())
    val expandedFaqIndices: StateFlow<List<Int>> = _expandedFaqIndices

    private val _coupons = MutableStateFlow<List<com.microsoft.clarity.fj.a>>(emptyList())
    val coupons: StateFlow<List<com.microsoft.clarity.fj.a>> = _coupons

    /**
     * Each call only launches a coroutine, so the constructor returns before any data has loaded.
     */
    init {
        fetchScreenContent()
        fetchCoupons()
        generateDynamicReferralLink()
        sendScreenLoadEvent()
    }

    /**
     * A null array still publishes an empty list. Each entry is numbered from 1 by position, so
     * the third FAQ gets 3. Null entries keep their number, with null fields.
     */
    private fun parseFaqs(arr: JSONArray?) {
        val list = mutableListOf<com.microsoft.clarity.fj.b>()
        arr?.let {
            val gson = Gson()
            val type = object : TypeToken<List<com.microsoft.clarity.fj.c>>() {}.type
            val parsedList: List<com.microsoft.clarity.fj.c?> = gson.fromJson(it.toString(), type)
            parsedList.forEachIndexed { index, faq ->
                list.add(com.microsoft.clarity.fj.b(index + 1, faq?.b(), faq?.a()))
            }
        }
        _faqList.value = list
    }

    /**
     * Toggles membership by value, not by position. From [0, 2], toggling 2 gives [0], and
     * toggling 1 gives [0, 1].
     */
    fun toggleExpanded(index: Int) {
        val current = _expandedFaqIndices.value.toMutableList()
        if (current.contains(index)) {
            current.remove(index)
        } else {
            current.add(index)
        }
        _expandedFaqIndices.value = current
    }

    fun sendScreenLoadEvent() {
        viewModelScope.launch {
            referUseCase.o()
        }
    }

    fun sendShareLinkButtonClickEvent() {
        viewModelScope.launch {
            referUseCase.p()
        }
    }

    fun fetchCoupons() {
        viewModelScope.launch {
            setLoading(true)
            // When offline, the spinner is cleared and the current coupons and count stay as they
            // were.
            if (!networkHelper.a()) {
                setLoading(false)
                return@launch
            }

            when (val couponData = referUseCase.m()) {
                is com.microsoft.clarity.vi.i -> {
                    // The success payload is cast to fj.d. Any other payload type throws here.
                    val response = couponData.a() as com.microsoft.clarity.fj.d
                    val couponList = response.a()
                    if(couponList != null) {
                        // This call also sets _coupons from its own coroutine when it finds
                        // matches.
                        val newCoupons = filterCouponListByCustomerId(couponList)
                        _couponCount.value = getPeopleInvitedCount(couponList)

                        if (newCoupons.isNotEmpty()) {
                            _coupons.emit(newCoupons)
                        }
                    }
                    setLoading(false)
                }

                is com.microsoft.clarity.vi.h -> {
                    // An error result clears the coupons. A thrown-exception result further down
                    // keeps them.
                    _coupons.value = emptyList()
                    setLoading(false)
                    showError(
                        com.microsoft.clarity.nh.a.b(
                            null,
                            couponData.b(),
                            couponData.a(),
                            false
                        )
                    )
                }

                is com.microsoft.clarity.vi.a -> {
                    setLoading(false)
                    showError(com.microsoft.clarity.nh.a.b(null, couponData.a()?.message, null, false))
                }
            }
        }
    }

    fun fetchScreenContent() {
        viewModelScope.launch {
            val result = referUseCase.l()
            com.microsoft.clarity.nh.f.a("REFER", "result ------ >$result")
            // A null or empty string leaves every default in place. Keys missing from the JSON
            // become empty strings through optString. The string must hold a JSON object.
            if (!result.isNullOrEmpty()) {
                val json = JSONObject(result)
                _screenContent.value = com.microsoft.clarity.fj.g(
                    json.optString("page_header"),
                    json.optString("body_one"),
                    json.optString("body_two"),
                    json.optString("body_three")
                )
                _shareText.value = json.optString("share_text")
                // optJSONArray returns null when the key is missing, and parseFaqs then publishes
                // an empty FAQ list.
                val faqArray = json.optJSONArray("FAQQuestions")
                parseFaqs(faqArray)
            }
        }
    }

    // The returned list is filled once the customer id has been loaded.
    fun filterCouponListByCustomerId(coupons: List<com.microsoft.clarity.fj.f?>): List<com.microsoft.clarity.fj.a> {
        // The list is returned right away and filled later by the coroutine below.
        val returnList: MutableList<com.microsoft.clarity.fj.a> = arrayListOf()
        viewModelScope.launch {
            val id = referUseCase.n()
            invitedCount = 0
            for (coupon in coupons) {
                // A coupon whose d() matches the id case-insensitively adds a() as code and b() as
                // date. Otherwise a match on h() adds e() and g() and counts toward invitedCount.
                // A null coupon never adds an item.
                if (coupon?.d().equals(id, ignoreCase = true)) {
                    if (coupon != null) {
                        val code = coupon.a()
                        if (code != null) {
                            val couponItem = com.microsoft.clarity.fj.a(
                                referralCode = code,
                                referralText = coupon.f(),
                                referralDate = coupon.b(),
                                referralDescription = coupon.c()
                            )
                            returnList.add(couponItem)
                        }
                    }

                } else if (coupon?.h().equals(id, ignoreCase = true)) {
                    // This property is reset before each pass, so it counts the latest fetch only.
                    invitedCount += 1
                    if (coupon != null) {
                        val code = coupon.e()
                        if (code != null) {
                            val couponItem = com.microsoft.clarity.fj.a(
                                referralCode = code,
                                referralText = coupon.f(),
                                referralDate = coupon.g(),
                                referralDescription = coupon.c()
                            )
                            returnList.add(couponItem)
                        }
                    }
                }
            }
            // An empty result leaves the previously published coupons unchanged.
            if (returnList.isNotEmpty()) {
                _coupons.value = returnList.toList()
            }
        }
        return returnList
    }

    fun generateDynamicReferralLink() {
        viewModelScope.launch {
            val customerId = referUseCase.n()
            Firebase.dynamicLinks.shortLinkAsync {
                // The customer id goes into the link's query parameter. On success, the short link
                // string is published through pageHeader.
                link = Uri.parse("https://refer.example/?referrer=$customerId")
            }
                .addOnSuccessListener { _pageHeader.value = it.shortLink.toString() }
                .addOnFailureListener {
                    // The failure callback runs in a Task listener, outside the earlier coroutine,
                    // so it starts a new one to call showError.
                    viewModelScope.launch {
                        showError(com.microsoft.clarity.nh.a.b(null, "generateDynamicReferalLink Failed ${it.message}", null, false))
                    }
                }
        }
    }

    // The returned count only covers matches found before the customer id lookup suspends.
    fun getPeopleInvitedCount(coupons: List<com.microsoft.clarity.fj.f?>): Int {
        var invitedCount = 0
        viewModelScope.launch {
            var id = referUseCase.n()
            for (coupon in coupons) {
                // Unlike the filter above, this match uses a case-sensitive substring test. An h()
                // of "AB12" counts for an id of "B1".
                if (coupon != null && coupon.h().contains(id)) {
                    invitedCount = invitedCount + 1
                }
            }
            // This replaces the count that fetchCoupons stored from this method's return value.
            _couponCount.value = invitedCount
        }
        return invitedCount
    }
}

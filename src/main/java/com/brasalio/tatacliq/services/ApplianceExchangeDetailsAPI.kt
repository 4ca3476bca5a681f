/*
 * Sends stored appliance-exchange details to the server as a side effect of construction. The init
 * block reads a JSON payload from AppPreferences, sets the given status and orderId, and calls
 * callApi only when the payload has exchange details and orderId is non-empty. callApi posts the
 * payload through HttpService on the io scheduler and observes on the main thread. A response is
 * only logged, an error resubmits while counter allows, and completion disposes the stored
 * subscription.
 */
package com.brasalio.tatacliq.services

import android.content.Context
import com.google.gson.Gson
import com.brasalio.tatacliq.model.ApplianceExchangePayload
import com.brasalio.tatacliq.model.ApplianceExchangeResponse
import com.brasalio.tatacliq.prefs.AppPreferences
import com.brasalio.tatacliq.util.Logger
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ApplianceExchangeDetailsAPI(val status: String?, val orderId: String?, val context: Context?) {
    private var disposable: Disposable? = null
    /**
     * Shared by every retry of this instance, so the limit counts errors across all attempts
     * rather than per call.
     */
    private var counter = 0
    init {
        val gson = Gson()
        var payload: ApplianceExchangePayload? = null
        context?.let {
            val payloadStr = AppPreferences.getInstance(it).getString2("APPLIANCE_EXCHANGE_PAYLOAD", "")
            payload = gson.fromJson<ApplianceExchangePayload>(payloadStr, ApplianceExchangePayload::class.java)
        }
        payload?.let {
            if(!it.exchangeDetails.isEmpty()) {
                it.status = status
                if(orderId != null && orderId != "") {
                    it.orderId = orderId
                    callApi(it)
                }
            }
        }
    }

    private fun callApi(applianceExchangePayload: ApplianceExchangePayload) {
        HttpService.getInstance().postApplianceExchangeDetails(applianceExchangePayload).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<ApplianceExchangeResponse> {
            override fun onSubscribe(d: Disposable) {
                // Each retry replaces this with its own subscription, so onComplete disposes only
                // the latest one.
                disposable = d
            }
            override fun onNext(response: ApplianceExchangeResponse) {
                Logger.logVerbose("ApplianceExchangeDetailsAPI", "onNext")
            }
            override fun onError(e: Throwable) {
                // Retries the request at most two times
                if (counter <= 1) {
                    counter++
                    applianceExchangePayload?.let { callApi(it) }
                }
            }
            override fun onComplete() {
                if(disposable != null && disposable?.isDisposed == false) {
                    disposable?.dispose()
                }
            }
        })
    }
}

/*
 * Shows a summary of a multipack order cancellation and sends the cancel request once the user
 * confirms it. onCreate reads the order, transaction, product, reason and campaign values from the
 * launching Intent. It fills the header from the first entry of the return detail's product list
 * and shows the whole list below it. A click opens a bottom sheet, and confirming it calls
 * cancelOrder with the product and reason captured in onCreate. On success the code reports the
 * cancellation through several calls, closes this screen and opens OrderDetailsActivity; on
 * failure it shows an error toast.
 */
package com.brasalio.tatacliq.multipackCancellation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.hq.i
import com.microsoft.clarity.ik.b
import com.microsoft.clarity.sl.a0
import com.microsoft.clarity.vj.p3
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.BaseResponse
import com.brasalio.tatacliq.model.OrderProduct
import com.brasalio.tatacliq.model.ReturnProductDetailResponse
import com.brasalio.tatacliq.model.ReturnReasonMap
import com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails.OrderDetailsActivity
import com.brasalio.tatacliq.services.HttpService

class MultipackcancellationSummaryActivity :
    BaseActivity<a0?>() {

    private lateinit var binding: a0
    private lateinit var mContext: Context
    private var orderId: String? = null
    private var transactionId: String? = null
    private var sellerOrderNumber: String? = null
    private var isReturn = false
    private var isReturnRequestCancel = false
    private var returnOrderProduct: OrderProduct? = null
    private var orderProduct: OrderProduct? = null
    private var returnProductDetail: ReturnProductDetailResponse? = null
    private var isMultipack = false
    /**
     * Assigned only inside the extras branch of onCreate, yet read by bindProductDetails and
     * cancelOrder, so the activity must be started with the INTENT_PARAM_SELECTED_REASON extra
     * present.
     */
    private lateinit var selectedReason: ReturnReasonMap
    private lateinit var externalCampaignID: String
    private lateinit var glcid: String
    private var isTransactionDetails = false
    /**
     * Optional free text sent as the last argument of the cancel request; it stays null when the
     * launching Intent has no such extra.
     */
    private var selectedReasonIssueDetails: String? = null
    /**
     * Builds the confirmation sheet from bottom_sheet_cancel_layout. The view with id tvYes
     * confirms and the one with id tvNo only closes it. isCancelable decides whether back or a
     * touch outside the sheet may close it.
     */
    private fun showCancelDialog(
        isCancelable: Boolean,
        context: Context,
        cancelMessage: String?
    ) {
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_cancel_layout)
        bottomSheetDialog.setCancelable(isCancelable)
        val tvBottomSheetMessage = bottomSheetDialog.findViewById<TextView?>(R.id.tvNo)
        val tvOK = bottomSheetDialog.findViewById<TextView?>(R.id.tvYes)
        // Both handlers capture this dialog instance, so each click dismisses the sheet it came
        // from.
        tvOK?.setOnClickListener({ v -> onYesClicked(bottomSheetDialog, v) })
        tvBottomSheetMessage?.setOnClickListener({ v -> onNoClicked(bottomSheetDialog, v) })
        bottomSheetDialog.show()
    }

    /**
     * The sheet is dismissed before the request starts. cancelOrder shows its own
     * progress indicator.
     */
    private fun onYesClicked(bottomSheetDialog: BottomSheetDialog, view: View) {
        // The isShowing check keeps dismiss from running on a sheet that is already closed.
        if (bottomSheetDialog.isShowing) {
            bottomSheetDialog.dismiss()
        }

        cancelOrder()
    }

    private fun onNoClicked(bottomSheetDialog: BottomSheetDialog, view: View) {
        if (bottomSheetDialog.isShowing) {
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Sends the seller order number, transaction id and ussid of returnOrderProduct together with
     * the parent reason code and issue details. The progress HUD shown here is hidden again only
     * in onNext or onError.
     */
    private fun cancelOrder() {
        showProgressHUD(false)
        HttpService.getInstance().cancelOrder(
            returnOrderProduct?.sellerOrderNo,
            returnOrderProduct?.transactionId,
            returnOrderProduct?.ussid,
            selectedReason.parentReasonCode,
            selectedReasonIssueDetails
        ).y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a()).a(object :
            i<BaseResponse> {
            override fun onSubscribe(d: com.microsoft.clarity.kq.b) {
            }

            override fun onNext(returnRequestResponse: BaseResponse) {
                // The response can arrive after the activity has begun finishing. In that case all
                // UI work, including hiding the HUD and navigating, is skipped.
                if (!isFinishing) {
                    hideProgressHUD()
                    // A response that reports failure is not treated as an exception. It shows the
                    // generic error toast and passes the server's errorCode along with the API
                    // name and screen name.
                    if (returnRequestResponse.isSuccess) {
                        Toast.makeText(applicationContext,getString(R.string.snackbar_cancelled_successfully),Toast.LENGTH_LONG).show()
                        com.microsoft.clarity.hk.a.c3(returnOrderProduct?.productCode,returnOrderProduct?.productCategory,selectedReason.parentReturnReason,mContext,
                            "Order Cancellation","Cancellation Screen",
                            com.microsoft.clarity.rl.a.d(mContext).g("saved_pin_code","110001"),false)
                        b.w(returnOrderProduct, selectedReason.parentReturnReason)
                        com.microsoft.clarity.ik.d.T(
                            mContext,
                            returnOrderProduct,
                            selectedReason.parentReturnReason
                        )
                        // The price value passed here falls back to priceValue when price is null
                        // or empty. For example, with price "" and priceValue "499", the value
                        // sent is "499".
                        com.microsoft.clarity.ik.a.h(
                            mContext,
                            returnOrderProduct?.transactionId,
                            returnOrderProduct?.productCode,
                            if (!TextUtils.isEmpty(returnOrderProduct?.price)) returnOrderProduct?.price else returnOrderProduct?.priceValue,
                            returnOrderProduct?.productCategoryId
                        )
                        // Carries the same order and transaction ids this screen received, so the
                        // details screen reopens the order that was just cancelled.
                        val intent = Intent(
                            mContext,
                            OrderDetailsActivity::class.java
                        )
                        intent.putExtra("INTENT_PARAM_ORDER_ID", orderId)
                        intent.putExtra(
                            "INTENT_PARAM_TRANSACTION_ID",
                            transactionId
                        )
                        // With FLAG_ACTIVITY_CLEAR_TOP, if an OrderDetailsActivity is already on
                        // the back stack, the activities above it are cleared and that instance
                        // receives the intent.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // An Intent keeps only the last value put for a key, so the later put of
                        // isTransactionDetails under this key replaces this true.
                        intent.putExtra("INTENT_IS_TRANSACTION_DETAILS", true)
                        intent.putExtra(
                            "INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID",
                            externalCampaignID
                        )
                        intent.putExtra(
                            "INTENT_PARAM_EXTERNAL_GCLID",
                            glcid
                        )
                        intent.putExtra(
                            "INTENT_IS_TRANSACTION_DETAILS",
                            isTransactionDetails
                        )
                        com.microsoft.clarity.e5.a.b(mContext).d(Intent("rating-submitted"))
                        // Finishing before the new screen starts removes this summary from the
                        // back stack, so pressing back from the details screen does not return
                        // here.
                        finish()
                        startActivity(intent)


                    } else {
                        displayToastWithTrackErrorWithAPIName(
                            getString(R.string.snackbar_unexpected_error),
                            Toast.LENGTH_LONG,
                            "my account: cancel order",
                            false,
                            true,
                            "Cancellation Screen",
                            "initiateRefund",
                            returnRequestResponse.errorCode
                        )
                    }
                }
            }

            // Transport or parsing failures arrive here rather than in onNext. Both paths hide the
            // HUD, and handleRetrofitError receives the same API name and screen name used for the
            // failed-response toast.
            override fun onError(e: Throwable) {
                if (!isFinishing) {
                    hideProgressHUD()
                    handleRetrofitError(
                        e,
                        "my account: cancel order",
                        "Cancellation Screen"
                    )
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Lays the list out vertically and hands the whole list to the adapter, including any null
     * entries.
     */
    private fun populateProductList(productList: MutableList<OrderProduct?>) {
        binding.C.layoutManager = LinearLayoutManager(this@MultipackcancellationSummaryActivity)
        val orderMPDetailsAdapter = p3(
            mContext, productList, true
        )
        binding.C.adapter = orderMPDetailsAdapter
        binding.C.isNestedScrollingEnabled = true
    }

    /**
     * Does nothing when orderProduct is null. Otherwise it shows the chosen reason, the product
     * name, the price formatted from the product, and its image.
     */
    private fun bindProductDetails() {
        if (orderProduct != null) {
            binding.I.setText(selectedReason.parentReturnReason)
            binding.B.C.setText(orderProduct?.productName)
            binding.B.B.setText(z.X0(mContext, orderProduct?.price))
            com.microsoft.clarity.fo.a0.b(mContext, binding.B.A, orderProduct?.imageURL, true, 0)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_multipackcancellation_summary
    }

    override fun getTagName(): String {
        return this.localClassName
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.text_order_cancelation_title)
    }

    override fun doOnOfflineTasks() {
        TODO("Not yet implemented")
    }

    override fun doOnOnlineTasks() {
        TODO("Not yet implemented")
    }

    /**
     * The inflated layout matches getLayoutResource, and mContext is set here before any dialog or
     * request code reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        setupAsChild = true
        super.onCreate(savedInstanceState)
        binding = bindView<a0>(R.layout.activity_multipackcancellation_summary)
        mContext=this
        if (intent != null && intent.extras != null) {
            orderId = intent.getStringExtra("INTENT_PARAM_ORDER_ID")
            transactionId = intent.getStringExtra("INTENT_PARAM_TRANSACTION_ID")
            sellerOrderNumber =
                intent.getStringExtra("INTENT_PARAM_SELLER_ORDER_NUMBER")
            isReturn =
                intent.getBooleanExtra("INTENT_PARAM_IS_RETURN", false)
            isReturnRequestCancel =
                intent.getBooleanExtra("RETURN_REQUEST_CANCEL", false)
            returnOrderProduct =
                intent.getSerializableExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS") as OrderProduct
            returnProductDetail =
                intent.getSerializableExtra("INTENT_PARAM_RETURN_PRODUCT_DETAILS") as ReturnProductDetailResponse
            isMultipack =
                intent.getBooleanExtra(
                    "INTENT_PARAM_IS_MULTIPACK", false
                )
            selectedReason = intent
                .getSerializableExtra("INTENT_PARAM_SELECTED_REASON") as ReturnReasonMap
            // Kotlin's toString on a null String? yields the text "null". A missing campaign extra
            // is therefore stored and later forwarded as "null" instead of failing.
            externalCampaignID = intent.getStringExtra(
                "INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"
            ).toString()
            glcid = intent.getStringExtra("INTENT_PARAM_EXTERNAL_GCLID")!!.toString()
            isTransactionDetails = intent.getBooleanExtra(
                "INTENT_IS_TRANSACTION_DETAILS",
                false
            )
            selectedReasonIssueDetails =
                intent.getStringExtra("INTENT_PARAM_SELECTED_REASON_ISSUE_DETAILS")

        }
        // The header and list are filled only when the detail response is present and the check on
        // its product list size passes. In that case the first product becomes orderProduct.
        if (returnProductDetail != null) {
            if (z.A3(
                    0,
                    returnProductDetail?.orderProductList?.size!!
                )
            ) {
                orderProduct = returnProductDetail?.orderProductList?.get(0)
                bindProductDetails()
                returnProductDetail?.orderProductList?.let { populateProductList(it) }
            }
        }

        binding.A.setOnClickListener(View.OnClickListener { v: View -> onCancelClicked(v) })
    }
    /**
     * Opens a cancelable confirmation sheet; no request is sent until its confirm view is tapped.
     */
    private fun onCancelClicked(view: View) {
        val cancelMessage = resources.getString(R.string.text_cancel_item)
        showCancelDialog(true, mContext, cancelMessage)
    }
}

/*
 * Shows the multipack cancellation screen for one order item and hands off to the cancel or return
 * reason screen. onCreate copies order, transaction, product and return-detail extras from the
 * launching Intent into fields, then fills the message and product list from the
 * ReturnProductDetailResponse when it has products. Clicking the bound view's A element calls
 * onCancelClicked, which packs those same fields into a new Intent for
 * SelectReasonForCancelAndReturnActivity, flags it as multipack and closes this screen. onCreate
 * must run before any click, since the handler reads only state that onCreate set.
 */
package com.brasalio.tatacliq.multipackCancellation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.sl.y
import com.microsoft.clarity.vj.p3
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.SelectReasonForCancelAndReturnActivity
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.OrderProduct
import com.brasalio.tatacliq.model.ReturnProductDetailResponse
import com.brasalio.tatacliq.orderhistoryV2.data.model.Order

class MultipackCancellationActivity :
    BaseActivity<y>() {
    private lateinit var binding: y
    private lateinit var mContext: Context
    private var orderId: String? = null
    private var transactionId: String? = null
    private var sellerOrderNumber: String? = null
    private var isReturn = false
    private var returnRequestCancel = false
    private var orderProduct: OrderProduct? = null
    private var order: Order? = null
    private var returnProductDetails: ReturnProductDetailResponse? = null
    private var isCancelJourney = false
    /**
     * Lateinit, like glcid below. Both are assigned only inside the extras branch of onCreate, so
     * reading them before that runs, or when the Intent had no extras, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var externalCampaignID: String
    private lateinit var glcid: String
    private var isTransactionDetails = false

    override fun doOnOfflineTasks() {
        TODO("Not yet implemented")
    }

    override fun doOnOnlineTasks() {
        TODO("Not yet implemented")
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_multipack_cancellation
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.text_order_cancelation_title)
    }

    override fun getTagName(): String {
        return localClassName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setupAsChild = true
        super.onCreate(savedInstanceState)
        binding =
            bindView(R.layout.activity_multipack_cancellation) as y
        mContext = this
        intent?.let {
            if (intent != null && intent.extras != null) {
                orderId = intent.getStringExtra("INTENT_PARAM_ORDER_ID")
                transactionId = intent.getStringExtra("INTENT_PARAM_TRANSACTION_ID")
                sellerOrderNumber = intent.getStringExtra("INTENT_PARAM_SELLER_ORDER_NUMBER")
                isReturn = intent.getBooleanExtra("INTENT_PARAM_IS_RETURN", false)
                returnRequestCancel = intent.getBooleanExtra("RETURN_REQUEST_CANCEL", false)
                // These casts are to non-null types, so all three Serializable extras must be
                // present; a missing one makes the cast throw before the screen is shown.
                orderProduct =
                    intent.getSerializableExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS") as OrderProduct
                order = intent.getSerializableExtra("INTENT_PARAM_RETURN_ORDER") as Order
                returnProductDetails =
                    intent.getSerializableExtra("INTENT_PARAM_RETURN_PRODUCT_DETAILS") as ReturnProductDetailResponse
                isCancelJourney = intent.getBooleanExtra("INTENT_PARAM_IS_CANCEL_JOURNY", false)
                // Falls back to an empty string so that the lateinit field is always assigned on
                // this path.
                externalCampaignID = intent.getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID") ?: ""
                glcid = intent.getStringExtra("INTENT_PARAM_EXTERNAL_GCLID") ?: ""
                isTransactionDetails = intent.getBooleanExtra("INTENT_IS_TRANSACTION_DETAILS", false)
            }
        }

        binding.A.setOnClickListener { view -> onCancelClicked(view) }
        // The message and product list are filled only when return details exist and z.M2 on their
        // product list returns false; otherwise both keep their layout defaults.
        if (returnProductDetails != null && !z.M2(returnProductDetails?.orderProductList)) {
            binding.F.setText(returnProductDetails?.multipackCancellationMessage)
            returnProductDetails?.orderProductList?.let { initRecyclerView(it) }
        }
    }

    private fun initRecyclerView(list: MutableList<OrderProduct>) {
        binding.D.layoutManager = LinearLayoutManager(this)
        val adapter = p3(mContext, list, false)
        binding.D.adapter = adapter
        binding.D.isNestedScrollingEnabled = true
    }

    private fun onCancelClicked(view: View) {
        val intent = Intent(this@MultipackCancellationActivity.mContext, SelectReasonForCancelAndReturnActivity::class.java)
        intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct)
        // The order is added only for the cancel journey, so in other cases the receiver gets no
        // order extra.
        if (isCancelJourney) {
            intent.putExtra("INTENT_PARAM_RETURN_ORDER", order)
        }
        intent.putExtra("INTENT_PARAM_ORDER_ID", orderId)
        intent.putExtra("INTENT_PARAM_TRANSACTION_ID", transactionId)
        // The seller order number and return flag come from orderProduct, not from the
        // sellerOrderNumber and isReturn extras read in onCreate; the !! means a null orderProduct
        // throws here.
        intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", orderProduct?.sellerOrderNo)
        intent.putExtra("INTENT_PARAM_IS_RETURN", orderProduct!!.isReturned)
        intent.putExtra("INTENT_PARAM_RETURN_PRODUCT_DETAILS", returnProductDetails)
        intent.putExtra("INTENT_PARAM_IS_MULTIPACK", true)
        intent.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID", externalCampaignID)
        intent.putExtra("INTENT_PARAM_EXTERNAL_GCLID", glcid)
        intent.putExtra("INTENT_IS_TRANSACTION_DETAILS", isTransactionDetails)
        // finish() is called before startActivity, so this screen leaves the back stack and
        // pressing Back on the reason screen skips it.
        finish()
        startActivity(intent)
    }

}

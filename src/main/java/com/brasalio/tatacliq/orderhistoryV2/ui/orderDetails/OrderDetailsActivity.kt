/*
 * Hosts the order and item details screen, binding its layout to a view model and turning the view
 * model's load-state and navigation events into UI work. Each navigation event names an action.
 * The action either starts another screen, opens a bottom sheet or composable sheet, starts an
 * invoice download, or sends analytics. Cancel, return and replacement screens report back through
 * two activity-result launchers, which pass the results on to the view model. A receiver for
 * "rating-submitted" is registered in onCreate and removed in onDestroy. The time spent loading
 * the page is measured from onCreate to the first onResume.
 */
package com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.microsoft.clarity.fo.i
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.hn.q
import com.microsoft.clarity.sl.m0
import com.microsoft.clarity.sl.mh
import com.microsoft.clarity.tl.v
import com.microsoft.clarity.vj.n3
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.MSDDrivenPLPActivity
import com.brasalio.tatacliq.activities.ProductDetailActivity
import com.brasalio.tatacliq.activities.RatingReviewJourneyActivity
import com.brasalio.tatacliq.activities.SelectReasonForCancelAndReturnActivity
import com.brasalio.tatacliq.cliqcare.home.CRMPhaseTwoActivity
import com.brasalio.tatacliq.cliqcare.orderSummary.OrderSummeryActivity
import com.brasalio.tatacliq.model.CategoryHierarchy
import com.brasalio.tatacliq.model.OrderProduct
import com.brasalio.tatacliq.model.ReturnProductDetailResponse
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm
import com.brasalio.tatacliq.multipackCancellation.MultipackCancellationActivity
import com.brasalio.tatacliq.orderhistoryV2.data.model.Order
import com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails.models.BreakupDescription
import com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails.models.OrderTrackingResponse
import com.brasalio.tatacliq.profile.modal.CommonBottomSheetActivity
import com.brasalio.tatacliq.util.PDFDownloadManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Implements v.c, so G and b0 below are invoked by the object kept in bottomSheetFragment after
 * showDeliverConfirmationDialog passes this activity to it through P.
 */
@AndroidEntryPoint
class OrderDetailsActivity : OrderDetailsBaseActivity<m0>(),
    v.c {

    /**
     * Injected by Hilt and first read inside the view model's factoryProducer, which only runs
     * after super.onCreate has performed injection; also used to log the "Cancel Order Info"
     * event.
     */
    @Inject
    lateinit var analyticsHelper: com.microsoft.clarity.xg.a

    /**
     * Injected alongside analyticsHelper and passed only to the view model factory.
     */
    @Inject
    lateinit var utilityUseCase: com.microsoft.clarity.fh.g

    /**
     * Holds the wall-clock time from markStartTime until the first onResume, which replaces it
     * with elapsed milliseconds. For example, creation at 1,000,000 and first resume at 1,000,450
     * leave 450. That value is sent as a string with the track_app_view event.
     */
    private var pageStartTime =0L

    /**
     * Guards the conversion in onResume so it runs once. A second resume would otherwise subtract
     * the elapsed value from the current time again.
     */
    private var pageTimeRecorded = false

    /**
     * The factoryProducer lambda runs lazily on the first access to viewModel, which is
     * dataBinding.U(viewModel) in onCreate. It therefore needs bindView to have run already,
     * because it reads dataBinding. It also needs screenName, which is declared further down but
     * is initialised by the time the lambda runs. Three n3 instances are built that differ only in
     * their fifth and eleventh arguments. The same instances are shared between the scroll
     * listeners on binding fields C, M and J and the jn.e factory returned as the lambda's last
     * expression.
     */
    val viewModel: com.microsoft.clarity.jn.c by viewModels(
        factoryProducer = {
            val plpImpression = n3(this,
                ArrayList(),2,screenName,"4","",
                null,"Order Details",false,null,
                "0","","NA","",true,false,null)
            val similarItemImpression = n3(this,
                ArrayList(),2,screenName,"11","",
                null,"Order Details",false,null,
                "1","","NA","",true,false,null)
            val intoTheLookImpression = n3(this,
                ArrayList(),2,screenName,"7","",
                null,"Order Details",false,null,
                "2","","NA","",true,false,null)
            dataBinding.C.addOnScrollListener(OrderDetailsScrollListenerA(
                plpImpression,this@OrderDetailsActivity))

            dataBinding.M.addOnScrollListener(OrderDetailsScrollListenerB(
                similarItemImpression,this@OrderDetailsActivity))

            dataBinding.J.addOnScrollListener(
                OrderDetailsScrollListenerC(intoTheLookImpression,this@OrderDetailsActivity))
            com.microsoft.clarity.jn.e(
                plpImpression,
                similarItemImpression,
                intoTheLookImpression,
                analyticsHelper,
                utilityUseCase
            )
        }
    )

    /**
     * Null until the first "alert_cancel" event; each such event replaces it with a new instance.
     * The safe calls in G and b0 make both callbacks do nothing when none was created.
     */
    private var bottomSheetFragment: v? = null

    /**
     * Used as the page name in every analytics call below and as the origin extra for the product
     * detail and rating screens.
     */
    private val screenName = "my account: order detail"


    /**
     * Reacts only when the bundle holds both INTENT_PARAM_ORDER_ID and
     * INTENT_PARAM_TRANSACTION_ID. The order id is only checked for presence; the new Intent
     * forwards just the transaction id to d0. f0 is called next, and the fragment is dismissed
     * last. A null or incomplete bundle leaves everything, including the fragment, untouched.
     */
    override fun G(data: Bundle?) {
        if (data != null && data.containsKey("INTENT_PARAM_ORDER_ID") &&
            data.containsKey("INTENT_PARAM_TRANSACTION_ID")
        ) {

            val orderProductData = Intent()
                .putExtra("INTENT_PARAM_TRANSACTION_ID",data.getString("INTENT_PARAM_TRANSACTION_ID"))
            viewModel.d0(orderProductData)
            viewModel.f0()
            bottomSheetFragment?.dismiss()
        }
    }

    /**
     * Dismisses the fragment without calling into the view model, unlike G.
     */
    override fun b0() {
        bottomSheetFragment?.dismiss()
    }
    /**
     * Ignores the received intent's contents; any "rating-submitted" broadcast leads to the same
     * viewModel.s(false, "") call.
     */
    private val submittedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            viewModel.s(false,"")
        }
    }

    /**
     * Neither connectivity hook from the base activity does any work on this screen.
     */
    override fun doOnOfflineTasks() {

    }

    override fun doOnOnlineTasks() {

    }

    /**
     * The same layout id is also passed to bindView in onCreate.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_order_details_v2
    }

    override fun getTagName(): String {
        return OrderDetailsActivity::class.java.simpleName
    }


    /**
     * Defaults to the order title when the extra is absent; relaunchWithTransaction sets this
     * extra on the intent it starts.
     */
    override fun getToolbarTitle(): String {
         return if(intent.getBooleanExtra("INTENT_IS_TRANSACTION_DETAILS",false))
            getString(R.string.item_details_title)
        else
            getString(R.string.order_details_title)
    }

    /**
     * Set on any RESULT_OK from the cancel or return screens and never cleared, so onBackPressed
     * reports RESULT_OK even if later flows were abandoned.
     */
    private var hasResult = false

    /**
     * Receives results for the "cancel", "cancel_return" and "return" actions. Only RESULT_OK is
     * handled. The reason description is compared case-insensitively: "order_screen" marks the
     * returned intent as not transaction details, and "transaction_screen" marks it as transaction
     * details and forwards it to d0. Any other value, or a null intent, goes straight to t().
     */
    private val cancelReturnLauncher: com.microsoft.clarity.i.b<Intent> =
        registerForActivityResult(
            com.microsoft.clarity.j.e(), object : com.microsoft.clarity.i.a<ActivityResult> {
                override fun a(result: ActivityResult) {
                    if (result.resultCode == RESULT_OK) {
                        val returnData = result.data
                        hasResult = true
                        if (returnData != null &&
                            returnData.hasExtra("INTENT_PARAM_SELECTED_REASON_DESC") &&
                            "order_screen".equals(
                                returnData.getStringExtra("INTENT_PARAM_SELECTED_REASON_DESC"),
                                true
                            )
                        ) {
                            // The flag is written only on the returned intent; this branch does
                            // not forward that intent to the view model.
                            returnData.putExtra("INTENT_IS_TRANSACTION_DETAILS", false)
                        } else if (returnData != null &&
                            returnData.hasExtra("INTENT_PARAM_SELECTED_REASON_DESC") &&
                            "transaction_screen".equals(
                                returnData.getStringExtra("INTENT_PARAM_SELECTED_REASON_DESC"),
                                true
                            )
                        ) {
                            returnData.putExtra("INTENT_IS_TRANSACTION_DETAILS", true)
                            viewModel.d0(returnData)
                        }
                        // Runs after every RESULT_OK, whichever branch above was taken.
                        viewModel.t()
                    }
                }
            })

    /**
     * Receives results only from launchReplacementSelect and acts only on result code 286;
     * RESULT_OK and every other code are ignored.
     */
    private val returnDetailsLauncher: com.microsoft.clarity.i.b<Intent> =
        registerForActivityResult(
            com.microsoft.clarity.j.e(), object : com.microsoft.clarity.i.a<ActivityResult> {
                override fun a(result: ActivityResult) {
                    if (result.resultCode == 286) {
                        // A missing data intent or a missing extra both yield null, which leads to
                        // the return_journey_failed message instead of calling X.
                        val selectedOrderProduct = if (result.data != null)
                            (result.data!!.getSerializableExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS") as OrderProduct?)
                        else null
                        if (selectedOrderProduct != null) {
                            viewModel.X("return", selectedOrderProduct)
                        } else
                            z.y4(this@OrderDetailsActivity, getString(R.string.return_journey_failed))
                    }
                }
            })

    /**
     * Reports RESULT_OK to the caller only if some cancel or return flow succeeded during this
     * visit.
     */
    override fun onBackPressed() {
        if (hasResult) {
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so setupAsChild and the start time are already set when any
        // base-class onCreate code runs.
        markStartTime()
        super.onCreate(savedInstanceState)
        // Must come before the first access to viewModel on the next lines, because the view
        // model's factoryProducer reads dataBinding.C, M and J.
        bindView(R.layout.activity_order_details_v2)
        dataBinding.N(this)
        dataBinding.U(viewModel)
        if(intent!=null && intent.extras!=null) {
            // finish() only requests that the activity close, so the rest of onCreate, including
            // d0, observer setup and receiver registration, still runs in this call.
            if(intent.getBooleanExtra("BUNDLE_EXIT_REPLACEMENT",false))
            {
               finish()
            }
            // The launching intent is handed to the view model only when it carries extras.
            viewModel.d0(intent)
        }


        // Both observers use this activity as lifecycle owner, so events stop arriving once it is
        // destroyed.
        viewModel.g().observe(this) {

            handleLoadState(it)
        }

        viewModel.i().j(this) {

            handleNavigationEvent(it)
        }
        // t and u are called only after both observers are attached.
        viewModel.t()
        viewModel.u()

        com.microsoft.clarity.ik.b.F(screenName,"order details")

        // Paired with the removal in onDestroy, which must use the same receiver instance.
        com.microsoft.clarity.e5.a.b(this).c(submittedReceiver,
            IntentFilter("rating-submitted"))
    }

    /**
     * Captures an absolute time that the first onResume turns into a duration.
     */
    private fun markStartTime() {
        setupAsChild = true
        pageStartTime = System.currentTimeMillis()
    }


    /**
     * Subtype b shows a progress HUD that finishes the activity on back, and c hides it. Subtype a
     * also hides it and, only when it.b() is true, passes it.a() to handleRetrofitError with this
     * screen's names.
     */
    private fun handleLoadState(it: com.microsoft.clarity.ql.a) {
        when (it) {
            is com.microsoft.clarity.ql.a.b -> {
                showProgressHUDFinishActivityOnBackPressed(true)
            }

            is com.microsoft.clarity.ql.a.c -> {
                hideProgressHUD()
            }

            is com.microsoft.clarity.ql.a.a -> {
                hideProgressHUD()
                if (it.b())
                    handleRetrofitError(
                        it.a(),
                        screenName,
                        "My Account - Order Details"
                    )
            }
        }
    }


    /**
     * Subtype c carries an action name from b() and an optional Bundle from a(), dispatched by
     * name below; unknown names fall into the empty else. Subtype b is used only for
     * track_app_view, a for sheets and dialogs, and d for a message passed to z.y4.
     */
    private fun handleNavigationEvent(navigationEvent: com.microsoft.clarity.nh.c<Any?>) {
        when (navigationEvent) {
            is com.microsoft.clarity.nh.c.c<*> -> {
                when (navigationEvent.b()) {
                    "OrderDetails", "ItemDetails" -> {
                        val bundle = navigationEvent.a()
                        if (bundle != null) {
                            val orderId = bundle.getString("INTENT_PARAM_ORDER_ID")
                            if (orderId != null) {
                                relaunchWithTransaction(
                                    orderId,
                                    bundle.getString("INTENT_PARAM_TRANSACTION_ID"),
                                    bundle.getBoolean("INTENT_IS_TRANSACTION_DETAILS", false)
                                )
                            }
                        }
                    }

                    "cancel" -> {
                        // multipack orders are cancelled in their own screen
                        val cancelIntent = Intent(
                            this@OrderDetailsActivity,
                            if (navigationEvent.a()?.getBoolean("INTENT_PARAM_IS_MULTIPACK") == true)
                                MultipackCancellationActivity::class.java
                            else
                                SelectReasonForCancelAndReturnActivity::class.java
                        )

                        // When the bundle is null no extras are added, but the intent is still
                        // launched at the end of this branch.
                        val bundle = navigationEvent.a()
                        if (bundle != null) {
                            val order = bundle.getSerializable("INTENT_PARAM_ORDER") as? Order
                            val orderProduct= bundle.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct
                            // The cancel journey defaults to true here, while startReturnFlow
                            // defaults to false and "cancel_return" always passes false. That
                            // choice decides whether putReturnExtras attaches the whole Order.
                            val isCancelJourney = bundle.getBoolean("INTENT_PARAM_IS_CANCEL_JOURNY", true)
                            val isRetrycancel = bundle.getBoolean("RETURN_REQUEST_CANCEL")
                            val returnProductDetails =
                                bundle.getSerializable("INTENT_PARAM_RETURN_PRODUCT_DETAILS") as? ReturnProductDetailResponse

                            putReturnExtras(cancelIntent,
                                order,
                                orderProduct,
                                isCancelJourney,
                                isRetrycancel,
                                returnProductDetails,
                                bundle.getString("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"),
                                bundle.getString("INTENT_PARAM_EXTERNAL_GCLID"),
                                bundle.getBoolean("INTENT_IS_TRANSACTION_DETAILS", false))
                        }
                        // Runs whether or not the bundle was present.
                        cancelReturnLauncher.b(cancelIntent)
                    }

                    "return" -> {
                        startReturnFlow(navigationEvent.a())
                    }

                    "help" -> {
                        // The analytics call runs first, then the bundle's openCRMPhaseTwoPage
                        // flag picks the target. True opens CRMPhaseTwoActivity. Otherwise
                        // OrderSummeryActivity opens only when an OrderProduct is present, and
                        // nothing opens when it is absent.
                        com.microsoft.clarity.hk.a.k1(
                            this@OrderDetailsActivity,
                            screenName,
                            "Return and Refund",
                            com.microsoft.clarity.rl.a.d(this@OrderDetailsActivity).g("saved_pin_code", "110001"),
                            false
                        )
                        if(navigationEvent.a()?.getBoolean("openCRMPhaseTwoPage",false) == true){
                            startActivity(Intent(this, CRMPhaseTwoActivity::class.java))
                        }else {
                            val bundle = navigationEvent.a()
                            val order = bundle?.getSerializable("INTENT_PARAM_ORDER") as? Order
                            val orderProduct = (navigationEvent.a()?.getSerializable(
                                "INTENT_PARAM_ORDER_PRODUCT"
                            ) as OrderProduct?)

                            orderProduct?.let {
                                val intent = Intent(
                                    this@OrderDetailsActivity,
                                    OrderSummeryActivity::class.java
                                )
                                intent.putExtra("PRODUCT_INFO", orderProduct)
                                intent.putExtra("SELECTED_ORDER_POS", 0)
                                intent.putExtra("INTENT_IS_CKICK_CARE", false)
                                // The order and transaction ids are written onto the object
                                // returned by NewSelfServeWebForm.getInstance() before the summary
                                // screen starts. The order id is null when the bundle held no
                                // Order.
                                val selfServeWebForm = NewSelfServeWebForm.getInstance()
                                selfServeWebForm.orderId = order?.orderId
                                selfServeWebForm.transactionId = orderProduct.transactionId
                                startActivity(intent)
                            }
                        }

                    }
                    "rating_review" -> {
                        val bundle = navigationEvent.a()
                        if (bundle != null) {
                            val orderProduct = bundle.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct
                            val isRedirectToWriteReview = orderProduct?.isParamConfigured == true && !orderProduct.isParamRatingPresent
                            // Worked cases: a type of "Rate" in any letter case gives -1.
                            // Otherwise a product with isParamConfigured true and
                            // isParamRatingPresent false gives 1, and anything else, including a
                            // null product, gives 2.
                            val openScreenFlag = if ("rate".equals(bundle.getString("type"), true)) -1 else if (isRedirectToWriteReview) 1 else 2
                            // The rating arrives as a double and is truncated, so 4.7 becomes star
                            // 4; a missing rating becomes 0.
                            val starClicked = bundle.getDouble("INTENT_PARAM_RATING", 0.0).toInt()
                            // The rating screen opens only when the bundle contains an
                            // OrderProduct.
                            orderProduct?.let {
                                launchRatingReview(starClicked, openScreenFlag, orderProduct)
                            }
                        }
                    }
                    "product_detail" -> {
                        // The product detail screen still opens when the bundle has no
                        // OrderProduct; the product id extra is then null.
                        val bundle = navigationEvent.a()
                        bundle?.let {
                            val orderProduct = bundle.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct
                            val intent = Intent(this, ProductDetailActivity::class.java)
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", orderProduct?.productCode)
                            intent.putExtra(
                                "INTENT_PARAM_PRODUCT_DISCOVER_ORIENT",
                                screenName
                            )
                            startActivity(intent)
                        }
                    }

                    "open_plp" -> {
                        // Nothing opens when the bundle is null. The product id, category id and
                        // CTA JSON are copied only when present. The search-view flag, widget id
                        // and profile id are always written, as false or null when missing.
                        val intent = Intent(this, MSDDrivenPLPActivity::class.java)
                        val bundle = navigationEvent.a()
                        bundle?.let {
                            if (bundle.containsKey("INTENT_MSD_PLP_PRODID")) {
                                intent.putExtra(
                                    "INTENT_MSD_PLP_PRODID",
                                    bundle.getString("INTENT_MSD_PLP_PRODID")
                                )
                            }
                            if (bundle.containsKey("INTENT_MSD_PLP_CATID")) {
                                intent.putExtra(
                                    "INTENT_MSD_PLP_CATID",
                                    bundle.getString("INTENT_MSD_PLP_CATID")
                                )
                            }
                            intent.putExtra(
                                "INTENT_PARAM_IS_FROM_SEARCH_VIEW",
                                bundle.getBoolean("INTENT_PARAM_IS_FROM_SEARCH_VIEW")
                            )
                            intent.putExtra(
                                "INTENT_PARAM_MSD_WIDGET_ID",
                                bundle.getString("INTENT_PARAM_MSD_WIDGET_ID")
                            )
                            intent.putExtra(
                                "INTENT_PARAM_MSD_PROFILE_ID",
                                bundle.getString("INTENT_PARAM_MSD_PROFILE_ID")
                            )
                            if (bundle.containsKey("ADDITIONAL_CTA_MAP_JSON"))
                                intent.putExtra(
                                    "ADDITIONAL_CTA_MAP_JSON",
                                    bundle.getString("ADDITIONAL_CTA_MAP_JSON")
                                )
                            startActivity(intent)
                        }
                    }
                    "open_ofd_return" -> {
                        // The status sheet opens only when the bundle holds an OrderProduct; its
                        // return policy URL becomes the sheet's info data.
                        val bundle = navigationEvent.a()

                        bundle?.let {
                            val orderProduct =
                                (bundle.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct)
                            if (orderProduct != null) {
                                openCommonBottomSheet(R.id.fragmentOfdStatusPopup, orderProduct)
                            }
                        }
                    }
                    "retry_payment" -> {
                        val bundle = navigationEvent.a()
                        val order = bundle?.getSerializable("INTENT_PARAM_ORDER") as? Order
                        // Passes the order's paymentRetryLink, which is null when the bundle held
                        // no Order, to z.P0, then logs the event with the order id and products.
                        z.P0(this, order?.paymentRetryLink)
                        com.microsoft.clarity.hk.a.U3(
                            this@OrderDetailsActivity,
                            screenName,
                            "my account: my orders",
                            com.microsoft.clarity.rl.a.d(this@OrderDetailsActivity)
                                .g("saved_pin_code", "110001"),
                            false,
                            order?.orderId,
                            order?.products
                        )
                    }
                    "replacement" -> {

                            // Shares launchReplacementSelect with "cancel_replace"; only the final
                            // isCancel argument and the analytics call differ.
                            val bundle = navigationEvent.a()
                            if (bundle!= null) {
                                val order = (bundle.getSerializable("INTENT_PARAM_ORDER") as? Order)

                                val orderProduct =
                                    (bundle.getSerializable(
                                        "INTENT_PARAM_ORDER_PRODUCT"
                                    ) as? OrderProduct)

                                launchReplacementSelect(orderProduct, order,false)
                                com.microsoft.clarity.hk.a.I3(
                                    this@OrderDetailsActivity,
                                    "Order Details",
                                    "My Account",
                                    false
                                )
                        }
                    }
                    "invoice" -> {
                        com.microsoft.clarity.hk.a.r1(
                            this@OrderDetailsActivity,
                            screenName,"Return and Refund",
                            com.microsoft.clarity.rl.a.d(this@OrderDetailsActivity).g("saved_pin_code", "110001"),
                            false
                        )
                        val bundle = navigationEvent.a()
                          val invoiceProduct = bundle?.getSerializable(
                                    "INTENT_PARAM_ORDER_PRODUCT"
                                ) as? OrderProduct
                        // TextUtils.isEmpty treats null as empty, so the non-null assertion below
                        // is reached only with a non-empty URL.
                        if(!TextUtils.isEmpty(invoiceProduct?.invoiceURL)) {
                            PDFDownloadManager().startDownload(
                                this,
                                invoiceProduct?.invoiceURL!!,
                            )
                        }
                    }

                    "cancel_replace" -> {

                        val bundle = navigationEvent.a()
                        if (bundle!= null) {

                            val order = (bundle.getSerializable("INTENT_PARAM_ORDER") as? Order)

                            val orderProduct =
                                (bundle.getSerializable(
                                    "INTENT_PARAM_ORDER_PRODUCT"
                                ) as? OrderProduct)
                            // Passes isCancel true, so the selection screen receives
                            // INTENT_REPLACEMENT_CANCELLATION_JOURNEY_INITIATED set to true.
                            launchReplacementSelect(orderProduct, order,true)
                            com.microsoft.clarity.hk.a.J0(
                                this@OrderDetailsActivity,
                                "Order Details",
                                "My Account",order?.orderId,
                                false
                            )
                        }
                    }
                    "add_bank_details" -> {

                        val bundle = navigationEvent.a()
                        val orderProduct =
                            (bundle?.getSerializable(
                                "INTENT_PARAM_ORDER_PRODUCT"
                            ) as? OrderProduct)
                        // The order id is read through getSerializable and cast to String?, so a
                        // string stored under this key is returned as is, and an absent key gives
                        // null.
                        val orderId = navigationEvent.a()?.getSerializable(
                            "INTENT_PARAM_ORDER_ID"
                        ) as String?
                        i.j(this@OrderDetailsActivity, orderProduct?.transactionId, orderId, "", false)
                    }
                    "track_more_info" -> {
                        // The bundle must hold an OrderTrackingResponse.OrderTrackingDetail under
                        // "OrderTrackingComponent". The non-null cast fails if it is absent, while
                        // the Order and OrderProduct may be null.
                        val bundle = navigationEvent.a()
                        if (bundle != null) {
                            val bundleOrder = bundle.getSerializable("INTENT_PARAM_ORDER") as? Order
                            val bundleProduct = bundle.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct
                            val orderTrackingComponent = bundle.getSerializable("OrderTrackingComponent") as OrderTrackingResponse.OrderTrackingDetail
                            showShippingDetailsSheet(
                                this,
                                orderTrackingComponent,
                                bundleProduct,
                                bundleOrder
                            )
                            com.microsoft.clarity.ik.b.M(bundleProduct)
                            com.microsoft.clarity.ik.d.f0(this@OrderDetailsActivity, bundleProduct)
                        }
                    }
                    "cancel_return" ->{
                        // Same as "cancel" except that it always targets
                        // SelectReasonForCancelAndReturnActivity and passes false for the cancel
                        // journey, so INTENT_PARAM_RETURN_ORDER is never attached.
                        val intent = Intent(this, SelectReasonForCancelAndReturnActivity::class.java)

                        val bundle = navigationEvent.a()
                        if (bundle != null) {
                            val order = bundle.getSerializable("INTENT_PARAM_ORDER") as? Order
                            val orderProduct = bundle.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct
                            val isRetrycancel = bundle.getBoolean("RETURN_REQUEST_CANCEL")
                            val returnProductDetails =
                                bundle.getSerializable("INTENT_PARAM_RETURN_PRODUCT_DETAILS") as? ReturnProductDetailResponse

                            putReturnExtras(intent,
                                order,
                                orderProduct,false,
                                isRetrycancel,
                                returnProductDetails,
                                bundle.getString("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"),
                                bundle.getString("INTENT_PARAM_EXTERNAL_GCLID"),
                                bundle.getBoolean("INTENT_IS_TRANSACTION_DETAILS", false))
                        }
                        cancelReturnLauncher.b(intent)
                    }
                    else -> {
                    }
                }
            }

            is com.microsoft.clarity.nh.c.b<*> -> {
                // Sends only the first three category names; missing levels become empty strings.
                // For example, hierarchy [Women, Footwear] sends "Women", "Footwear", "". Nothing
                // is sent when the bundle has no hierarchy.
                if (navigationEvent.b() == "track_app_view") {
                    val bundle = navigationEvent.a()
                    val hierarchy = bundle?.getSerializable("INTENT_PARAM_CATEGORY_HIERARCHY") as? ArrayList<CategoryHierarchy>
                    hierarchy?.let {
                        val categoryHierarchyList = hierarchy.map {
                            it.categoryName
                        }
                        com.microsoft.clarity.hk.a.w0(this, screenName,
                            "My Account - Order Details", "My Account",
                            categoryHierarchyList.getOrElse(0) { "" },
                            categoryHierarchyList.getOrElse(1) { "" },
                            categoryHierarchyList.getOrElse(2) { "" },
                            "",
                            pageStartTime.toString(),
                            com.microsoft.clarity.rl.a.d(this@OrderDetailsActivity).g("saved_pin_code", "110001"),
                            false,
                            null,
                            "",
                            false
                        )
                    }
                }
            }

            is com.microsoft.clarity.nh.c.a<*> -> {
                when (navigationEvent.b()) {
                    "open_hotc_cancel" -> {
                        val bundle = navigationEvent.a()
                        if (bundle != null) {
                            // The "Cancel Order Info" event is logged only when the HTML content
                            // exists and the content sheet has been shown.
                            val htmlContent = bundle.getString("common_info_data")
                            if (htmlContent != null) {
                                com.microsoft.clarity.gh.e.j(
                                    this@OrderDetailsActivity,
                                    content = com.microsoft.clarity.b1.c.c(
                                        268584386, true, HotcCancelContent(
                                            context = this@OrderDetailsActivity,
                                            htmlDescription = htmlContent
                                        )
                                    )
                                )

                                analyticsHelper.a().e("Cancel Order Info", viewModel.N())
                            }
                        }
                    }
                    "_know_more"-> {
                        var descriptionText = ""
                        val bundle = navigationEvent.a()
                        bundle?.let {
                            @Suppress("DEPRECATION")
                            val breakup :BreakupDescription?=
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    // The parcelable is stored under the action name itself,
                                    // "_know_more". API 33 and above use the typed lookup; older
                                    // versions use the deprecated untyped one with a cast.
                                    bundle.getParcelable(
                                        navigationEvent.b(),
                                        BreakupDescription::class.java
                                    )
                                } else {
                                (bundle.getParcelable(
                                    navigationEvent.b()
                                ) as BreakupDescription?)
                            }
                            descriptionText = breakup?.title ?: ""
                            val stringBuilder = StringBuilder(descriptionText)
                            // Title and subtitle are joined by two HTML line breaks only when both
                            // are present. For example, title "Fee" and subtitle "Refundable" give
                            // "Fee<br/><br/>Refundable", while a missing title gives just
                            // "Refundable".
                            breakup?.subTitle?.let { subTitle ->
                                if(stringBuilder.isNotEmpty())stringBuilder.append("<br/><br/>")
                                stringBuilder.append(subTitle)
                            }
                            com.microsoft.clarity.gh.e.j(
                                this@OrderDetailsActivity,
                                content = com.microsoft.clarity.b1.c.c(
                                    -1056213540,
                                    true,
                                    KnowMoreContent(
                                        breakup = breakup, htmlDescription =  stringBuilder
                                    )
                                )
                            )
                        }
                    }
                    "alert_cancel" -> {
                        val bundle = navigationEvent.a()
                        val orderProduct =
                            (bundle?.getSerializable(
                                "INTENT_PARAM_ORDER_PRODUCT"
                            ) as? OrderProduct)

                        // The confirmation dialog appears only when the bundle holds an
                        // OrderProduct.
                        orderProduct?.let {
                            showDeliverConfirmationDialog(orderProduct)

                        }
                    }
                }
            }

            is com.microsoft.clarity.nh.c.d<*> -> {
                // A null payload shows nothing.
                navigationEvent.a()?.let {
                    z.y4(this@OrderDetailsActivity, it)
                }
            }
        }
    }

    /**
     * Results come back through returnDetailsLauncher, not cancelReturnLauncher, so only result
     * code 286 from this screen is acted on. isCancel is written as
     * INTENT_REPLACEMENT_CANCELLATION_JOURNEY_INITIATED, and the replacement flag is always true.
     */
    private fun launchReplacementSelect(orderProduct: OrderProduct?, order: Order?,isCancel:Boolean?) {
        val intent = Intent(this, SelectReasonForCancelAndReturnActivity::class.java)
        intent.run {
            putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct)
            putExtra("INTENT_PARAM_ORDER_ID", order?.orderId)
            putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct?.transactionId)
            putExtra(
                "INTENT_PARAM_SELLER_ORDER_NUMBER",
                orderProduct?.sellerOrderNo
            )
            putExtra("INTENT_PARAM_IS_RETURN", orderProduct?.isReturned)
            putExtra("INTENT_REPLACEMENT_JOURNEY_INITIATED", true)
            putExtra("INTENT_REPLACEMENT_CANCELLATION_JOURNEY_INITIATED", isCancel)
        }
        returnDetailsLauncher.b(intent)
    }
    /**
     * Defaults the cancel journey to false, fires two analytics calls, and fills the extras only
     * when a bundle exists. The selection screen is launched even when the bundle is null.
     */
    private fun startReturnFlow(bundle: Bundle?) {
        val intent = Intent(this, SelectReasonForCancelAndReturnActivity::class.java)

        if (bundle != null) {
            val order = bundle.getSerializable("INTENT_PARAM_ORDER") as? Order
            val orderProduct = bundle.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct
            val isCancelJourney = bundle.getBoolean("INTENT_PARAM_IS_CANCEL_JOURNY", false)

            com.microsoft.clarity.hk.a.j1(
                this@OrderDetailsActivity,
                screenName,
                "Return and Refund",
                com.microsoft.clarity.rl.a.d(this@OrderDetailsActivity)
                    .g("saved_pin_code", "110001"),
                false
            )
            com.microsoft.clarity.hk.a.s1(
                this@OrderDetailsActivity,
                screenName,
                "Return and Refund",
                com.microsoft.clarity.rl.a.d(this@OrderDetailsActivity)
                    .g("saved_pin_code", "110001"),
                false
            )
            val isRetrycancel = bundle.getBoolean("RETURN_REQUEST_CANCEL")
            val returnProductDetails =
                bundle.getSerializable(
                    "INTENT_PARAM_RETURN_PRODUCT_DETAILS"
                ) as? ReturnProductDetailResponse

            putReturnExtras(intent,
                order,
                orderProduct,
                isCancelJourney,
                isRetrycancel,
                returnProductDetails,
                bundle.getString("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID"),
                bundle.getString("INTENT_PARAM_EXTERNAL_GCLID"),
                bundle.getBoolean("INTENT_IS_TRANSACTION_DETAILS", false))
        }

        cancelReturnLauncher.b(intent)
    }


    /**
     * Every extra is written even when its value is null, except two. The whole Order goes in only
     * for a cancel journey, and the return product details only when non-null. The
     * transaction-details flag is written as given so the returning result can be routed.
     */
    private fun putReturnExtras(
        intent: Intent,
        order: Order?,
        orderProduct: OrderProduct?,
        isCancelJourney: Boolean,
        isRetrycancel: Boolean,
        returnProductDetails: ReturnProductDetailResponse?,
        externalCampaignIdd: String?,
        externalGclid: String?,
        isTransactionDetails: Boolean
    ) {
        intent.putExtra("INTENT_PARAM_ORDER_ID", order?.orderId)
        intent.putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct?.transactionId)
        intent.putExtra(
            "INTENT_PARAM_SELLER_ORDER_NUMBER",
            orderProduct?.sellerOrderNo
        )
        intent.putExtra("RETURN_REQUEST_CANCEL", isRetrycancel)
        intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct)
        if (isCancelJourney) intent.putExtra("INTENT_PARAM_RETURN_ORDER", order)
        intent.putExtra(
            "INTENT_PARAM_SELLER_ORDER_NUMBER",
            orderProduct?.sellerOrderNo
        )
        intent.putExtra("INTENT_PARAM_IS_RETURN", orderProduct?.isReturned)
        if (returnProductDetails != null)
            intent.putExtra(
                "INTENT_PARAM_RETURN_PRODUCT_DETAILS",
                returnProductDetails
            )
        intent.putExtra("INTENT_PARAM_IS_CANCEL_JOURNY", isCancelJourney)
        intent.putExtra(
            "INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID",
            externalCampaignIdd
        )
        intent.putExtra(
            "INTENT_PARAM_EXTERNAL_GCLID",
            externalGclid
        )
        intent.putExtra(
            "INTENT_IS_TRANSACTION_DETAILS",
            isTransactionDetails
        )
    }
    /**
     * The arguments travel as a nested Bundle under "intent_extra_arguments". fragment_id picks
     * the sheet content, and the screen type comes from viewModel.N().
     */
    private fun openCommonBottomSheet(fragmentId: Int, orderProduct: OrderProduct) {
        val intent = Intent(this, CommonBottomSheetActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("fragment_id", fragmentId)
        bundle.putString("common_info_data", orderProduct.returnPolicyUrl)
        bundle.putSerializable("INTENT_PARAM_ORDER_PRODUCT", orderProduct)
        bundle.putString("tul.variable.screenType", viewModel.N())
        startActivity(intent.putExtra("intent_extra_arguments", bundle))
    }
    /**
     * Always opens in non-edit mode. openScreen carries the -1, 1 or 2 flag computed for
     * "rating_review", and StarClicked the truncated rating.
     */
    private fun launchRatingReview(starClicked: Int, openScreenFlag: Int, orderProduct: OrderProduct) {
        val intent = Intent(this, RatingReviewJourneyActivity::class.java)
        intent.putExtra("StarClicked", starClicked)
        intent.putExtra("isEdit", false)
        intent.putExtra("openScreen", openScreenFlag)
        intent.putExtra("mFrom", screenName)
        intent.putExtra("screenType", "my account: my orders")
        intent.putExtra("BrandName", orderProduct.productBrand)
        intent.putExtra("ProductDescription", orderProduct.productName)
        intent.putExtra("ImageUrl", orderProduct.imageURL)
        intent.putExtra("productCode", orderProduct.productCode)
        startActivity(intent)
    }

    private fun showShippingDetailsSheet(
        context: Context?,
        orderTrackingComponent: OrderTrackingResponse.OrderTrackingDetail?,
        orderProduct: OrderProduct?,
        order: Order?
    ) {
        // A null context shows nothing. When shipment details are missing, the string templates
        // below render the courier name and AWB number as the text "null".
        context?.let {
            val shippingDetails =
                orderTrackingComponent?.shipmentDetails

            val shippingDetailsDialog =
                BottomSheetDialog(it, R.style.BottomSheetDialog)

            val bottomSheetDialogView = mh.c(layoutInflater)

            shippingDetailsDialog.setContentView(bottomSheetDialogView.b())
            bottomSheetDialogView.c.text =
                "${context.getString(R.string.txt_shipping_via)} ${shippingDetails?.courierName}"
            bottomSheetDialogView.e.text =
                "${context.getString(R.string.txt_tracking_id)} ${shippingDetails?.awbNumber}"


            // A HOTC consignment whose display status is not "SHIPPED" in any letter case shows
            // view d and hides list b. Otherwise list b receives the status messages of the first
            // moreDetails entry, which is null when that list is empty or missing.
            if (orderProduct?.consignmentStatus == "HOTC" &&
                orderProduct.statusDisplay.uppercase() != "SHIPPED"
            ) {
                bottomSheetDialogView.d.visibility = View.VISIBLE
                bottomSheetDialogView.b.visibility = View.GONE

            } else {
                bottomSheetDialogView.d.visibility = View.GONE
                bottomSheetDialogView.b.adapter =
                    q(shippingDetails?.moreDetails?.getOrNull(0)?.statusMessageList)
            }
            shippingDetailsDialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Converts the stored start time into a duration only on the first resume.
        if (!pageTimeRecorded) {
            pageStartTime = System.currentTimeMillis() - pageStartTime
            pageTimeRecorded = true
        }
        // Paired with z.r3 in onPause.
        z.s3()
        com.microsoft.clarity.hk.a.O2(
            this@OrderDetailsActivity, screenName, "My Account - Order Details",
            com.microsoft.clarity.rl.a.d(this).g("saved_pin_code", "110001"), false,viewModel.x()
        )

        com.microsoft.clarity.ik.d.Z(
            this@OrderDetailsActivity, screenName,
            "My Account - Order Details"
        )
        // The Intent built here carries only the two campaign extras, both as empty strings, and
        // is passed to d0 on every resume.
        val isTransactionDetails = Intent()
        isTransactionDetails.putExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID", "")
        isTransactionDetails.putExtra("INTENT_PARAM_EXTERNAL_GCLID", "")
        viewModel.d0(isTransactionDetails)
    }

    override fun onPause() {
        z.r3()
        super.onPause()
    }

    /**
     * Creates a new instance on each call and replaces the stored reference. The bundle uses the
     * same two keys that G checks for, but the order-id key holds the seller order number.
     */
    private fun showDeliverConfirmationDialog(orderProduct: OrderProduct) {
        bottomSheetFragment = v()
        val bundle = Bundle()

        bundle.putString(
            "INTENT_PARAM_ORDER_ID",
            orderProduct.sellerOrderNo
        )
        bundle.putString(
            "INTENT_PARAM_TRANSACTION_ID",
            orderProduct.transactionId
        )
        bundle.putString(
            "INTENT_PARAM_CONFIRMATION_DIALOG_ACTION",
            "action_order_product_deliver_confirmation"
        )

        bottomSheetFragment?.arguments = bundle
        bottomSheetFragment?.P(this)
        bottomSheetFragment?.show(supportFragmentManager, "blur_sample")

    }
    override fun onDestroy() {
        // Removes the receiver registered in onCreate before the base class tears down.
        com.microsoft.clarity.e5.a.b(this).e(submittedReceiver)
        super.onDestroy()
    }
    /**
     * Starts a new instance of this activity with the given ids and sets no intent flags. The
     * current instance does not finish here, so back navigation returns to it.
     */
    private fun relaunchWithTransaction(
        orderId: String,
        transactionId: String?,
        isTransactionDetails: Boolean
    ) {
        val newIntent = Intent(this, OrderDetailsActivity::class.java)
        newIntent.putExtra("INTENT_PARAM_ORDER_ID", orderId)
        newIntent.putExtra(
            "INTENT_IS_TRANSACTION_DETAILS",
            isTransactionDetails
        )
        newIntent.putExtra("INTENT_PARAM_TRANSACTION_ID", transactionId)
        startActivity(newIntent)
    }
}

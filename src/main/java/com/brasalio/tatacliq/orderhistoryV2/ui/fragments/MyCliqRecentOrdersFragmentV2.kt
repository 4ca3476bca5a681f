/*
 * Shows the user's recent orders in a paged list with a period filter, and starts the order
 * details, cancel, return, replacement, rating and bottom-sheet screens from adapter callbacks.
 * Order data from the view model reaches the list through the callback registered in
 * observeRecentOrders. That callback, the scroll listener and each reload path share four fields:
 * totalOrders, pageSize, refreshRequested and isLoadingNextPage. Each reload after startup sets
 * refreshRequested to true and totalOrders to -1 before calling viewModel.s(). Outcomes come back
 * through result launchers, onActivityResult, a local "rating-submitted" broadcast and the confirm
 * dialog's G/b0 callbacks. A CleverTap display unit fills a banner whose click opens its action
 * URL.
 */
package com.brasalio.tatacliq.orderhistoryV2.ui.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import com.microsoft.clarity.fo.a0
import com.microsoft.clarity.fo.n1
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.j.e
import com.microsoft.clarity.nh.i
import com.microsoft.clarity.r9.c
import com.microsoft.clarity.sl.u5
import com.microsoft.clarity.tl.v
import com.microsoft.clarity.vj.a2
import com.microsoft.clarity.vj.n3
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.MainActivity
import com.brasalio.tatacliq.activities.RatingReviewJourneyActivity
import com.brasalio.tatacliq.activities.SelectReasonForCancelAndReturnActivity
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.OrderProduct
import com.brasalio.tatacliq.model.ReturnProductDetailResponse
import com.brasalio.tatacliq.multipackCancellation.MultipackCancellationActivity
import com.brasalio.tatacliq.orderhistoryV2.data.model.Order
import com.brasalio.tatacliq.orderhistoryV2.data.model.OrderListData
import com.brasalio.tatacliq.orderhistoryV2.ui.activity.OrderHistoryActivityV2
import com.brasalio.tatacliq.orderhistoryV2.ui.orderDetails.OrderDetailsActivity
import com.brasalio.tatacliq.profile.modal.CommonBottomSheetActivity
import com.brasalio.tatacliq.views.CliqSpinner
import java.util.ArrayList
import java.util.Calendar

/**
 * The fragment passes itself to CleverTapAPI.setDisplayUnitListener in onViewCreated and to the
 * delivery confirm dialog through P. The c0, G and b0 overrides below are how those sources call
 * back in.
 */
class MyCliqRecentOrdersFragmentV2 : BaseOrderFragment(),
    v.c, c {

    /**
     * A host activity that implements this is told when the return or cancel launchers finish with
     * RESULT_OK. Any other host makes the as? cast yield null, so nothing is called.
     */
    interface OrderRefreshListener {
        fun onOrdersRefreshed()
    }

    /**
     * onCreate reads this before super.onCreate. It must therefore be assigned before onCreate
     * runs, or the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var utility: i
    private var isPaginationEnabled = false
    /**
     * This is true while a reload is pending. The list callback passes it to the adapter's g and
     * scrolls to the top, then clears it after a non-empty delivery.
     */
    private var refreshRequested = false
    /**
     * The value -1 means the total is unknown. The next list delivery copies both the total and
     * the page size from its data. If the data itself reports -1, the empty state is shown. A
     * reported total of 0 takes the list branch instead.
     */
    private var totalOrders: Int = -1
    private var periodSpinner: CliqSpinner? = null
    private var deliverConfirmDialog: v? = null
    /**
     * This stays 3 until the first delivery after a reset replaces it. The scroll listener uses it
     * both for the trigger distance and for the page index it requests.
     */
    private var pageSize: Int = 3
    /**
     * This is set just before a next-page request and cleared when list data arrives or when the
     * status stream reports ql.a.a. It stops the scroll listener from sending a second request
     * while one is pending.
     */
    private var isLoadingNextPage = false

    /**
     * Index 0 is "Last 6 months", followed by years in descending order down to 2016. Spinner
     * positions therefore map straight onto this list.
     */
    val yearOptions: MutableList<String> = mutableListOf()

    private lateinit var binding: u5
    private lateinit var ordersAdapter: com.microsoft.clarity.hn.b

    /**
     * The factory receives fn.a, two n3 instances and one a2. The two n3 instances differ only in
     * their fifth argument ("11" vs "7") and eleventh argument ("0" vs "1"). The viewModels
     * delegate scopes the instance to this fragment and creates it lazily on first access, which
     * first happens in onCreate after super.onCreate.
     */
    private val viewModel: com.microsoft.clarity.ln.a by viewModels {
        com.microsoft.clarity.ln.b(
            com.microsoft.clarity.fn.a(),
            n3(
                requireActivity(),
                arrayListOf(),
                2,
                "myaccountpage",
                "11",
                "",
                null,
                "My Account",
                false,
                null,
                "0",
                "",
                "NA",
                "",
                true,
                false,
                null
            ),
            n3(
                requireActivity(),
                arrayListOf(),
                2,
                "myaccountpage",
                "7",
                "",
                null,
                "My Account",
                false,
                null,
                "1",
                "",
                "NA",
                "",
                true,
                false,
                null
            ),
            a2(
                requireActivity(),
                arrayListOf(),
                "SearchList",
                "My Account",
                null,
                false,
                null,
                1,
                true
            )
        )
    }
    /**
     * openReturnReasonScreen passes these codes to startActivityForResult, and onActivityResult
     * matches them. Results with any other request code go to super.
     */
    private val cancelRequestCode = 287
    private val returnRequestCode = 289

    /**
     * This receiver is registered for "rating-submitted" in onViewCreated and unregistered in
     * onDestroyView, so it reacts only while the view exists.
     */
    private val ratingBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshRequested = true
            totalOrders = -1
            viewModel.s()
        }
    }

    /**
     * showDisplayUnit fills actionUrl and unitId from the first content of the shown unit. While
     * actionUrl is empty, a banner click does nothing.
     */
    private var actionUrl: String = ""
    private var unitId: String = ""

    private val returnLauncher = registerForActivityResult(
        e()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (activity as? OrderRefreshListener)?.onOrdersRefreshed()
            refreshRequested = true
            totalOrders = -1
            viewModel.s()
        }
    }

    /**
     * Despite its name, openOrderDetails uses this launcher to start OrderDetailsActivity. A
     * RESULT_OK coming back notifies the host and reloads the list.
     */
    private val cancelLauncher = registerForActivityResult(
        e()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (activity as? OrderRefreshListener)?.onOrdersRefreshed()
            refreshRequested = true
            totalOrders = -1
            viewModel.s()
        }
    }

    /**
     * openReplacementJourneyFor uses this launcher. Result codes other than 286 and
     * RESULT_CANCELED are ignored.
     */
    private val replacementLauncher = registerForActivityResult(
        e()
    ) { result ->
        when {
            // Result 286 carries the product for which a return request is opened.
            result.resultCode == 286 -> {
                val returnProduct = result.data
                    ?.getSerializableExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS") as OrderProduct?
                if (returnProduct != null) {
                    // No Order is passed here, so openReturnRequestFor takes the order id from the
                    // product instead.
                    openReturnRequestFor(false, returnProduct, null)
                } else {
                    z.y4(
                        requireActivity(),
                        getString(R.string.return_journey_failed)
                    )
                }
            }

            // Cancel/back flow.
            result.resultCode == Activity.RESULT_CANCELED -> {
                // A cancel reloads the list only when this preference is true. The flag is reset
                // to false first, so a later cancel does not reload again.
                if (com.microsoft.clarity.rl.a.d(requireContext())
                        .b("PREFERENCE_REPLACEMENT_INITIATED", false)
                ) {
                    com.microsoft.clarity.rl.a.d(requireContext())
                        .h("PREFERENCE_REPLACEMENT_INITIATED", false)
                    // This result can arrive before any list data has created the adapter, which
                    // is why the isInitialized check is needed.
                    if (::ordersAdapter.isInitialized) {
                        ordersAdapter.d()
                    }
                    refreshRequested = true
                    totalOrders = -1
                    viewModel.s()
                }
            }
        }
    }

    /**
     * onViewCreated calls this because every stream here is tied to viewLifecycleOwner. The
     * spinner is set up first, and observeRecentOrders then registers the list callback and sends
     * the first s() request. The status, display-unit and event callbacks follow, then m(),
     * tracking and the banner click handler.
     */
    private fun observeViewModel() {
        setupYearSpinner()

        observeRecentOrders()

        // ql.a.b shows the progress HUD. ql.a.a hides it and clears isLoadingNextPage so scrolling
        // can request pages again. When that state's b() is true, its a() value is passed to
        // handleRetrofitError with the view model's y() and z(). Any other state only hides the
        // HUD.
        viewModel.g().j(viewLifecycleOwner) {
            when (it) {
                is com.microsoft.clarity.ql.a.b ->
                    (activity as? BaseActivity)?.showProgressHUD(
                        true
                    )

                is com.microsoft.clarity.ql.a.a -> {
                    isLoadingNextPage = false
                    (activity as? BaseActivity)?.hideProgressHUD()
                    if (it.b()) {
                        (activity as? BaseActivity)?.handleRetrofitError(
                            it.a(),
                            viewModel.y(),
                            viewModel.z()
                        )
                    }
                }

                else -> (activity as? BaseActivity)?.hideProgressHUD()
            }
        }

        // A null value is ignored, and so is a value that arrives while the fragment has no
        // activity. Otherwise dj.a is filled from the unit and utility, and its b() is passed on
        // together with viewModel.z().
        viewModel.v().j(viewLifecycleOwner) { displayUnitDetails: com.microsoft.clarity.xi.b? ->
            displayUnitDetails?.let { unit ->
                activity?.let { ctx ->
                    val displayUnitMeta = com.microsoft.clarity.dj.a(ctx)
                    displayUnitMeta.d(unit, utility)

                    utility.p().a().e(
                        displayUnitMeta.b(),
                        viewModel.z()
                    )
                }
            }
        }

        // Only nh.c.c events whose b() is "rating_review" and whose a() bundle is non-null are
        // handled. Every other event is ignored.
        viewModel.i().j(viewLifecycleOwner) { event ->
            when (event) {
                is com.microsoft.clarity.nh.c.c -> {
                    if (event.b() == "rating_review")
                        event.a()?.let { b ->
                            val orderProduct =
                                b.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct
                            // A "rate" type, matched case-insensitively, gives -1. A product that
                            // is configured but has no rating gives 1, and every other case gives
                            // 2. For example, type "review" with isParamConfigured true and
                            // isParamRatingPresent false gives 1.
                            val openScreen = when {
                                "rate".equals(b.getString("type"), true) -> -1

                                (orderProduct?.isParamConfigured() == true &&
                                        orderProduct.isParamRatingPresent() == false) -> 1

                                else -> 2
                            }
                            // Nothing opens when the bundle has no OrderProduct. The star count is
                            // truncated by toInt, so a rating of 4.7 opens with 4.
                            orderProduct?.let {
                                openRatingReviewScreen(
                                    b.getDouble("INTENT_PARAM_RATING", 0.0).toInt(),
                                    false,
                                    openScreen,
                                    it
                                )
                                // This when matches the type exactly, unlike the case-insensitive
                                // check above. A type of "Rate" therefore gets openScreen -1 but
                                // no F call.
                                when (b.getString("type")) {
                                    "user_given_star_rating" ->
                                        viewModel.G()

                                    "review" -> viewModel.E(it)
                                    "rate" -> viewModel.F(
                                        it.productCode,
                                        b.getDouble("INTENT_PARAM_RATING", 0.0)
                                    )
                                }
                            }

                        }
                }

                else -> {}
            }
        }

        viewModel.m()
        trackRecentOrdersScreen()

        binding.G.setOnClickListener { openDisplayUnitAction(it) }
    }

    /**
     * Each call rebuilds the options, so repeated view creation does not add duplicate years. When
     * the calendar year is three years past 2016, the list has five entries: "Last 6 months" plus
     * four years.
     */
    private fun setupYearSpinner() {
        periodSpinner = binding.N.B
        yearOptions.clear()
        yearOptions.add("Last 6 months")

        val currentYear = Calendar.getInstance()
        while (currentYear.get(Calendar.YEAR) >= 2016) {
            yearOptions.add(currentYear.get(Calendar.YEAR).toString())
            currentYear.add(Calendar.YEAR, -1)
        }

        periodSpinner?.setData(yearOptions)
        // The stored period from q() is preselected when present. When q() is null, position 0 is
        // used.
        periodSpinner?.setSelection(
            viewModel.q()?.let { yearOptions.indexOf(it) } ?: 0
        )

        periodSpinner?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // The first onItemSelected callback is skipped, so the selection made during setup
            // does not start a reload. Only later selections reset the paging state and request
            // data.
            private var ignoreFirstSelection = true

            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {
                if (!ignoreFirstSelection) {
                    // Position 0 sends year "0". Any other position sends its parsed year, so
                    // position 1 sends the current year.
                    val year =
                        if (position == 0) 0 else Integer.parseInt(yearOptions[position])
                    refreshRequested = true
                    totalOrders = -1
                    viewModel.s(year = year.toString())
                }
                ignoreFirstSelection = false
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The name is set before super.onCreate: "RECENT_ORDERS" when the host is MainActivity,
        // and "ORDER_HISTORY" for any other host.
        utility.p().f()
            .c(if (activity is MainActivity) "RECENT_ORDERS" else "ORDER_HISTORY")
        super.onCreate(savedInstanceState)
        arguments?.let {
            isPaginationEnabled = it.getBoolean("is_pagination_enabled")
            viewModel.H(it.getBoolean("is_from_orderhistory"))
            viewModel.I(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching it to the container, because the fragment
        // manager adds the returned root view itself.
        binding = u5.U(
            inflater,
            container,
            false
        )
        return binding.w()
    }

    override fun onDestroyView() {
        activity?.let {
            // This pairs with the registration in onViewCreated, so the receiver does not outlive
            // the view.
            com.microsoft.clarity.e5.a.b(it)
                .e(ratingBroadcastReceiver)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        utility.p().f().e()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // Registration happens only while the fragment is attached to an activity.
        activity?.let {
            com.microsoft.clarity.e5.a.b(it).c(
                ratingBroadcastReceiver,
                IntentFilter("rating-submitted")
            )
            CleverTapAPI.getDefaultInstance(it)?.setDisplayUnitListener(this)
        }
    }

    /**
     * Units are ignored when the host is OrderHistoryActivityV2. Otherwise ik.b.d picks the unit
     * for "myaccount:recent_orders" from the list and hands it to showDisplayUnit.
     */
    override fun c0(displayUnits: ArrayList<CleverTapDisplayUnit>?) {
        if (displayUnits != null &&
            activity !is OrderHistoryActivityV2) {
            showDisplayUnit(
                com.microsoft.clarity.ik.b.d(
                    displayUnits,
                    "myaccount:recent_orders"
                )
            )
        }

    }

    /**
     * The adapter is a field, so it survives view recreation. On a new view, the first delivery
     * reattaches it to the new RecyclerView instead of building a new one.
     */
    private fun observeRecentOrders() {
        viewModel.p().j(viewLifecycleOwner, object : com.microsoft.clarity.z4.v<OrderListData> {
            override fun d(data: OrderListData) {
                isLoadingNextPage = false
                // Only the first delivery after a reset sets the page size and total. Later page
                // deliveries leave both unchanged.
                if (totalOrders == -1) {
                    pageSize = data.getPageSize()
                    totalOrders = data.getTotalNoOfOrders()
                }
                when {
                    totalOrders == -1 -> {
                        // The empty state hides the list Q and shows the empty view C. Its button
                        // calls e(0) on the host when it is MainActivity, printing any exception
                        // that call throws. When the host is OrderHistoryActivityV2, the button
                        // returns RESULT_OK with intent_extra_redirect_to_home and finishes that
                        // activity.
                        binding.C.C.text = getString(R.string.no_purchase_text)
                        n1.b(binding.Q)
                        n1.d(binding.C.w())
                        binding.C.B.setOnClickListener {
                            if (activity is MainActivity) {
                                try {
                                    (activity as com.microsoft.clarity.km.g).e(0)
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            } else if (activity is OrderHistoryActivityV2) {
                                val intent = Intent()
                                intent.putExtra("intent_extra_redirect_to_home", true)
                                requireActivity().setResult(Activity.RESULT_OK, intent)
                                requireActivity().finish()
                            }
                        }
                    }

                    else -> {
                        n1.d(binding.Q)
                        n1.b(binding.C.w())

                        // The first non-empty delivery builds the adapter with its orders and
                        // OrdersAdapterListener. Later deliveries go through g together with
                        // refreshRequested. A null or non-ArrayList order list is replaced by an
                        // empty list.
                        if (!::ordersAdapter.isInitialized) {
                            this@MyCliqRecentOrdersFragmentV2.ordersAdapter =
                                com.microsoft.clarity.hn.b(
                                    viewModel,
                                    data.getOrders() as? ArrayList<Order> ?: arrayListOf(),
                                    OrdersAdapterListener()
                                )
                            binding.Q.adapter = ordersAdapter
                            binding.Q.setHasFixedSize(true)
                        } else {
                            if (binding.Q.adapter !== ordersAdapter) {
                                binding.Q.adapter = ordersAdapter
                                binding.Q.setHasFixedSize(true)
                            }
                            ordersAdapter.g(
                                data.getOrders() as? ArrayList<Order> ?: arrayListOf(),
                                refreshRequested
                            )
                            if (refreshRequested) binding.Q.scrollToPosition(0)
                        }
                        // This is cleared only in the non-empty branch, so later page deliveries
                        // are not treated as reloads. After an empty delivery the flag stays set.
                        refreshRequested = false
                    }
                }
            }
        })

        // totalOrders starts at -1 and refreshRequested starts false, so this first delivery sets
        // the paging values without scrolling.
        viewModel.s()

        binding.Q.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                val lastVisibleItem: Int = layoutManager?.findLastVisibleItemPosition() ?: 0

                val listLastIndex: Int = ordersAdapter.getItemCount() - 1

                // Load the next page once the user is half a page away from the end.
                if (!isLoadingNextPage && totalOrders > pageSize &&
                    totalOrders > listLastIndex + 1 && listLastIndex > 0 &&
                    lastVisibleItem >= listLastIndex - pageSize / 2
                ) {
                    // Worked example: with pageSize 10 and 20 rows loaded, listLastIndex is 19, so
                    // this fires once lastVisibleItem reaches 14 (19 - 10/2) and asks for page
                    // 20/10 = 2. Both divisions are integer divisions, and the next page is
                    // requested only after the previous one has arrived.
                    isLoadingNextPage = true
                    viewModel.s((listLastIndex + 1) / pageSize, pageSize)
                }
            }
        })

    }

    /**
     * EGV orders open nothing. In transaction mode a product without a transaction id shows a
     * message and returns before launching, so the flag INTENT_IS_TRANSACTION_DETAILS is true only
     * when a transaction id was attached.
     */
    private fun openOrderDetails(
        orderProduct: OrderProduct?,
        order: Order,
        isReturnRecentOrder: Boolean = false
    ) {
        if (!order.isEgvOrder()) {
            val intent = Intent(
                activity,
                OrderDetailsActivity::class.java
            )
            intent.putExtra(
                "INTENT_PARAM_ORDER_ID",
                order.getOrderId()
            )
            if (isReturnRecentOrder) {
                if (orderProduct?.getTransactionId() == null) {
                    z.y4(
                        requireContext(),
                        getString(R.string.message_order_not_confirmed)
                    )
                    return
                }
                intent.putExtra(
                    "INTENT_PARAM_TRANSACTION_ID",
                    orderProduct.getTransactionId()
                )
            }
            intent.putExtra(
                "INTENT_IS_TRANSACTION_DETAILS",
                isReturnRecentOrder
            )
            cancelLauncher.b(intent)
        }
    }

    /**
     * This opens the reason screen with the replacement flags set. A 286 result returned to
     * replacementLauncher chains into openReturnRequestFor with the product it carries.
     */
    private fun openReplacementJourneyFor(
        orderProduct: OrderProduct?,
        order: Order?,
        openCancelFlowFirst: Boolean?
    ) {
        val intent = Intent(
            requireActivity(),
            SelectReasonForCancelAndReturnActivity::class.java
        )
        intent.putExtra(
            "INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS",
            orderProduct
        )
        intent.putExtra("INTENT_PARAM_ORDER_ID", order?.getOrderId())
        intent.putExtra(
            "INTENT_PARAM_TRANSACTION_ID",
            orderProduct?.getTransactionId()
        )
        intent.putExtra(
            "INTENT_PARAM_SELLER_ORDER_NUMBER",
            orderProduct?.getSellerOrderNo()
        )
        intent.putExtra(
            "INTENT_PARAM_IS_RETURN",
            orderProduct?.isReturned()
        )
        intent.putExtra("INTENT_REPLACEMENT_JOURNEY_INITIATED", true)
        intent.putExtra(
            "INTENT_REPLACEMENT_CANCELLATION_JOURNEY_INITIATED",
            openCancelFlowFirst
        )
        replacementLauncher.b(intent)
    }

    /**
     * The order id comes from the order when one is given, otherwise from the product.
     * INTENT_PARAM_IS_RETURN is always true here, and isReturnRequestCancel decides
     * RETURN_REQUEST_CANCEL.
     */
    private fun openReturnRequestFor(
        isReturnRequestCancel: Boolean,
        orderProduct: OrderProduct?,
        order: Order?
    ) {
        val intent = Intent(
            requireActivity(),
            SelectReasonForCancelAndReturnActivity::class.java
        )
        intent.putExtra(
            "INTENT_PARAM_ORDER_ID",
            order?.getOrderId() ?: orderProduct?.getOrderId()
        )
        intent.putExtra(
            "INTENT_PARAM_TRANSACTION_ID",
            orderProduct?.getTransactionId()
        )
        intent.putExtra(
            "INTENT_PARAM_SELLER_ORDER_NUMBER",
            orderProduct?.getSellerOrderNo()
        )
        intent.putExtra("RETURN_REQUEST_CANCEL", isReturnRequestCancel)
        intent.putExtra("INTENT_PARAM_IS_RETURN", true)
        intent.putExtra(
            "INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS",
            orderProduct
        )
        intent.putExtra("INTENT_PARAM_RETURN_ORDER", order)
        returnLauncher.b(intent)
    }

    private fun startReturnJourneyFor(
        orderProduct: OrderProduct,
        isCancelJourney: Boolean,
        order: Order?,
        isReturnJourney: Boolean,
        externalCampaignCampaignId: String,
        externalGclid: String,
        fromOrderTransaction: Boolean
    ) {
        // A product that is both returned and HOTC-returnable goes to the delivery confirm dialog
        // instead of the reason screen.
        if (orderProduct.isReturned() && orderProduct.isHOTCReturnable()) {
            showDeliveryConfirmDialog(orderProduct)
            return
        }
        // The callback on x() is registered before l() is called. It opens the reason screen with
        // the response it receives and then calls x().p(viewLifecycleOwner).
        viewModel.x().j(
            viewLifecycleOwner
        ) { response ->
            openReturnReasonScreen(
                order,
                orderProduct,
                isCancelJourney,
                isReturnJourney,
                response,
                externalCampaignCampaignId,
                externalGclid,
                fromOrderTransaction
            )
            viewModel.x().p(viewLifecycleOwner)
        }
        viewModel.l(
            orderProduct,
            isCancelJourney,
            orderProduct.getTransactionId()
        )
    }

    private fun showDeliveryConfirmDialog(orderProduct: OrderProduct) {
        // A new dialog is built each time and replaces the field that G and b0 dismiss. The
        // bundle's INTENT_PARAM_ORDER_ID entry holds the product's seller order number.
        this.deliverConfirmDialog = v()
        this.deliverConfirmDialog?.let { dialog ->
            val args = Bundle().apply {
                putString(
                    "INTENT_PARAM_ORDER_ID",
                    orderProduct.getSellerOrderNo()
                )
                putString(
                    "INTENT_PARAM_TRANSACTION_ID",
                    orderProduct.getTransactionId()
                )
                putString(
                    "INTENT_PARAM_CONFIRMATION_DIALOG_ACTION",
                    "action_order_product_deliver_confirmation"
                )
            }

            dialog.arguments = args
            dialog.P(this)
            dialog.show(
                childFragmentManager,
                "blur_sample"
            )
        }
    }

    private fun openReturnReasonScreen(
        order: Order?,
        orderProduct: OrderProduct?,
        isCancelJourney: Boolean,
        isReturnJourney: Boolean,
        cancelReturnDetails: ReturnProductDetailResponse?,
        externalCampaignCampaignId: String,
        externalGclid: String,
        isTransactionDetails: Boolean
    ) {
        // MultipackCancellationActivity is chosen only when the response's multipack message is
        // non-empty and z.M2 returns false for its product list. In every other case, including a
        // null response, the reason screen opens.
        val intent =
            if (!TextUtils.isEmpty(cancelReturnDetails?.getMultipackCancellationMessage()) && !z.M2(
                    cancelReturnDetails?.getOrderProductList()
                )
            ) Intent(
                requireContext(),
                MultipackCancellationActivity::class.java
            ) else Intent(
                requireContext(),
                SelectReasonForCancelAndReturnActivity::class.java
            )
        intent.putExtra(
            "INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS",
            orderProduct
        )
        if (isCancelJourney) {
            intent.putExtra("INTENT_PARAM_RETURN_ORDER", order)
        }
        // The order must be non-null here, because a null order makes the !! throw
        // NullPointerException.
        intent.putExtra("INTENT_PARAM_ORDER_ID", order!!.getOrderId())
        intent.putExtra(
            "INTENT_PARAM_TRANSACTION_ID",
            orderProduct?.getTransactionId()
        )
        intent.putExtra(
            "INTENT_PARAM_SELLER_ORDER_NUMBER",
            orderProduct?.getSellerOrderNo()
        )
        intent.putExtra(
            "INTENT_PARAM_IS_RETURN",
            orderProduct?.isReturned()
        )
        intent.putExtra(
            "INTENT_PARAM_RETURN_PRODUCT_DETAILS",
            cancelReturnDetails
        )
        intent.putExtra(
            "INTENT_PARAM_IS_CANCEL_JOURNY",
            isCancelJourney
        )
        intent.putExtra(
            "INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID",
            externalCampaignCampaignId
        )
        intent.putExtra(
            "INTENT_PARAM_EXTERNAL_GCLID",
            externalGclid
        )
        intent.putExtra(
            "INTENT_IS_TRANSACTION_DETAILS",
            isTransactionDetails
        )
        // Cancel journeys use request code 287 and returns use 289. Both results come back through
        // onActivityResult rather than a launcher.
        startActivityForResult(
            intent,
            if (isCancelJourney) cancelRequestCode else returnRequestCode
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // Only a RESULT_OK for one of the two codes resets paging and reloads. A cancel leaves the
        // list as it is.
        if (requestCode == cancelRequestCode || requestCode == returnRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshRequested = true
                totalOrders = -1
                viewModel.s()
            }
        } else {
            super.onActivityResult(
                requestCode,
                resultCode,
                intent
            )
        }
    }

    override fun G(data: Bundle?) {
        if (data != null && data.containsKey("INTENT_PARAM_ORDER_ID") && data.containsKey("INTENT_PARAM_TRANSACTION_ID")) {
            viewModel.I(data)
            deliverConfirmDialog?.dismiss()
        }
    }

    override fun b0() {
        deliverConfirmDialog?.dismiss()
    }

    /**
     * The activity is started without a result callback. The list reloads after a rating only when
     * ratingBroadcastReceiver receives "rating-submitted".
     */
    private fun openRatingReviewScreen(
        starClicked: Int,
        isRateReview: Boolean,
        openScreen: Int,
        orderProduct: OrderProduct
    ) {
        val intent =
            Intent(requireContext(), RatingReviewJourneyActivity::class.java)
        intent.putExtra("StarClicked", starClicked)
        intent.putExtra("isEdit", isRateReview)
        intent.putExtra("openScreen", openScreen)
        intent.putExtra("mFrom", "my account: order detail")
        intent.putExtra("screenType", "my account: my orders")
        intent.putExtra("BrandName", orderProduct.getProductBrand())
        intent.putExtra(
            "ProductDescription",
            orderProduct.getProductName()
        )
        intent.putExtra("ImageUrl", orderProduct.getImageURL())
        intent.putExtra("productCode", orderProduct.getProductCode())
        startActivity(intent)
    }

    private fun startCommonSheetFragment(
        fragmentId: Int,
        orderProductDetails: OrderProduct
    ) {
        // The extras are nested under intent_extra_arguments. The screen type falls back to "My
        // Account" when the fragment arguments lack INTENT_PARAM_SCREEN_TYPE.
        requireActivity().let { context ->
            Intent(
                context,
                CommonBottomSheetActivity::class.java
            ).also { intent ->
                intent.putExtra("intent_extra_arguments", Bundle().apply {
                    putInt("fragment_id", fragmentId)
                    putString(
                        "common_info_data",
                        orderProductDetails.getReturnPolicyUrl()
                    )
                    putSerializable(
                        "INTENT_PARAM_ORDER_PRODUCT",
                        orderProductDetails
                    )
                    putString(
                        "tul.variable.screenType",
                        this@MyCliqRecentOrdersFragmentV2.arguments?.getString(
                            "INTENT_PARAM_SCREEN_TYPE"
                        ) ?: "My Account"
                    )
                })
                startActivity(intent)
            }
        }
    }

    private fun openDisplayUnitAction(view: View) {
        // The click does nothing until a unit with a non-empty action URL has been shown.
        // getDefaultInstance must return non-null here, or the !! throws.
        if (!TextUtils.isEmpty(actionUrl)) {
            CleverTapAPI.getDefaultInstance(activity)!!
                .g0(unitId)
            z.t2(
                activity,
                actionUrl,
                "",
                "My Account",
                false,
                "",
                "",
                ""
            )
        }
    }

    /**
     * Only the first content entry is used, and a unit with no contents is ignored. The image H is
     * made visible only when its image finishes loading. The text colours go through
     * Color.parseColor, which throws IllegalArgumentException on an unparsable string. The banner
     * G is shown once the fields are filled.
     */
    fun showDisplayUnit(unit: CleverTapDisplayUnit?) {
        if (unit != null && unit.contents != null && unit.contents.size > 0) {
            actionUrl =
                unit.contents[0].actionUrl
            unitId = unit.unitID
            com.microsoft.clarity.ik.b.P(context, unit)
            if (!TextUtils.isEmpty(unit.contents[0].c())) {
                a0.e(
                    activity,
                    unit.contents[0].c(),
                    false,
                    0,
                    object : com.microsoft.clarity.c9.c<Drawable>() {
                        override fun g(
                            resource: Drawable,
                            transition: com.microsoft.clarity.d9.b<in Drawable>?
                        ) {
                            binding.I.setImageDrawable(resource)
                        }

                        override fun d(placeholder: Drawable?) {}
                    })
            }
            if (!TextUtils.isEmpty(unit.contents[0].b())) {
                a0.e(
                    activity,
                    unit.contents[0].b(),
                    false,
                    0,
                    object : com.microsoft.clarity.c9.c<Drawable>() {
                        override fun g(
                            resource: Drawable,
                            transition: com.microsoft.clarity.d9.b<in Drawable>?
                        ) {
                            binding.H.setImageDrawable(
                                resource
                            )
                            binding.H.setVisibility(View.VISIBLE)
                        }

                        override fun d(placeholder: Drawable?) {}
                    })
            }
            if (!TextUtils.isEmpty(unit.contents[0].d())) {
                binding.J.setText(unit.contents[0].d())
            }
            if (!TextUtils.isEmpty(unit.contents[0].e())) {
                binding.J.setTextColor(
                    Color.parseColor(
                        unit.contents[0].e()
                    )
                )
            }
            if (!TextUtils.isEmpty(unit.contents[0].f())) {
                binding.K.setText(unit.contents[0].f())
            }
            if (!TextUtils.isEmpty(unit.contents[0].g())) {
                binding.K.setTextColor(
                    Color.parseColor(
                        unit.contents[0].g()
                    )
                )
            }
            binding.G.setVisibility(View.VISIBLE)
            com.microsoft.clarity.ik.b.P(activity, unit)
        }
    }

    private fun trackRecentOrdersScreen() {
        val bundle = arguments
        // Tracking fires only when both the screen name and screen type keys are present in the
        // arguments.
        if (bundle != null
            && bundle.containsKey("INTENT_PARAM_SCREEN_NAME")
            && bundle.containsKey("INTENT_PARAM_SCREEN_TYPE")
        ) {
            com.microsoft.clarity.ik.b.F(
                "myaccount:recent_orders",
                "myaccount"
            )
        }
    }

    /**
     * The adapter calls these methods and each one forwards to the fragment. g opens details in
     * transaction mode. n and onReturnAction differ only in fromOrderTransaction (true vs false).
     * Both pass isCancelJourney false, so their reason screens use request code 289.
     */
    inner class OrdersAdapterListener :
        com.microsoft.clarity.gn.a {
        override fun g(
            orderProduct: OrderProduct?,
            order: Order
        ) {
            openOrderDetails(
                orderProduct,
                order,
                true
            )
        }

        override fun openOrderDetails(
            orderProduct: OrderProduct?,
            order: Order,
            b: Boolean
        ) {
            this@MyCliqRecentOrdersFragmentV2.openOrderDetails(
                orderProduct,
                order,
                b
            )

        }

        override fun n(
            orderProduct: OrderProduct?,
            order: Order
        ) {

            // The adapter must pass a non-null product here, because the !! throws
            // NullPointerException on null.
            startReturnJourneyFor(
                orderProduct!!,
                false,
                order,
                false,
                "",
                "",
                true
            )

        }

        override fun onReturnAction(
            orderProduct: OrderProduct,
            order: Order?
        ) {
            startReturnJourneyFor(
                orderProduct,
                false,
                order,
                false,
                "",
                "",
                false
            )
        }

        override fun onReviewSubmitted(orderProduct: OrderProduct) {
            viewModel.E(orderProduct)
        }

        override fun onRateSubmitted(
            orderProduct: OrderProduct,
            rating: Float
        ) {
            viewModel.F(
                orderProduct.productCode,
                rating.toDouble()
            )
        }

        override fun onOpenRatingReviewScreen(
            starClicked: Int,
            isRateReview: Boolean,
            openScreen: Int,
            orderProduct: OrderProduct
        ) {
            openRatingReviewScreen(
                starClicked,
                isRateReview,
                openScreen,
                orderProduct
            )
        }

        override fun R0(
            fragmentId: Int,
            orderProductDetails: OrderProduct
        ) {
            startCommonSheetFragment(
                fragmentId,
                orderProductDetails
            )
        }

        override fun onReplaceAction(
            orderProduct: OrderProduct?,
            order: Order?,
            openCancelFlowFirst: Boolean?
        ) {
            openReplacementJourneyFor(
                orderProduct,
                order,
                openCancelFlowFirst
            )
        }

        /**
         * A display unit delivered by the adapter fills the same banner as one delivered through
         * c0.
         */
        override fun o(displayUnit: CleverTapDisplayUnit) {
            showDisplayUnit(displayUnit)
        }
    }
}

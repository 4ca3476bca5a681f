/*
 * Drives the care home screen by choosing one of two view-state setups from the result of z.V2 on
 * the current customer. Either setup then loads either page 0 of orders or the SS_FAQ page config,
 * and the ticket list is loaded in both cases. Each network call reports to an anonymous observer
 * whose onNext stores the response in a field (orderListData, ticketHistory, helpTopics) and may
 * update bound views. Click handlers later read those fields to fill the intents they start, so a
 * click before the matching response arrives finds null or the empty default. Ticket screens are
 * started through ticketLauncher, whose callback refetches the tickets when they return. Config
 * from CRMPhaseTwoViewModel is observed and bound, and its per-page parts are attached to intents
 * under the _ccliqCareConfig key.
 */
package com.brasalio.tatacliq.cliqcare.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.microsoft.clarity.fo.a0
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.hq.i
import com.microsoft.clarity.pl.d
import com.microsoft.clarity.sl.k
import com.microsoft.clarity.vj.b9
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.AllOrderActivity
import com.brasalio.tatacliq.activities.MainActivity
import com.brasalio.tatacliq.activities.NewHomeActivity
import com.brasalio.tatacliq.activities.OtherIssuesActivity
import com.brasalio.tatacliq.model.OrderProduct
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel
import com.brasalio.tatacliq.orderhistoryV2.data.model.Order
import com.brasalio.tatacliq.orderhistoryV2.data.model.OrderListData
import com.brasalio.tatacliq.services.HttpService
import com.brasalio.tatacliq.td.ActivitySingleLoginSSO
import com.brasalio.tatacliq.tickets.AllTicketActivity
import com.brasalio.tatacliq.tickets.TicketDetails
import com.brasalio.tatacliq.tickets.ticketDetails.TicketDetailActivity

class CRMPhaseTwoActivity : CliqCareBaseActivity<k>() {

    /**
     * Starts as an empty HomePageMBoxComponents and is replaced only by a non-bot response in
     * fetchPageConfig; onOtherIssuesClick forwards whichever value is current as ALLHELP_TOPIC.
     */
    var helpTopics: HomePageMBoxComponents = HomePageMBoxComponents()
    /**
     * Null until loadOrderTransactions gets a response; onOrdersClick still passes it as
     * ORDER_LIST while it is null.
     */
    private var orderListData: OrderListData? = null
    /**
     * Replaced by every ticket response, Success or not. onTicketsClick does nothing while it is
     * null, and onTicketDetailClick also needs a non-empty tickets list.
     */
    private var ticketHistory: TicketHistoryModel? = null
    private var viewModel: CRMPhaseTwoViewModel? = null
    private var orderAdapter: b9? = null
    private var adapter: com.microsoft.clarity.vj.f? = null
    private var pendingRefresh: Boolean = false
    private val orders: MutableList<Order> = ArrayList()
    private val orderProducts: MutableList<OrderProduct> = ArrayList()

    // Page name reported with the analytics events of this screen
    private val pageTag: String by lazy { "Care_Homepage" }

    /**
     * Each return from an activity started through this launcher refetches page 0 with page size
     * 10 and empty user and status filters, so ticketHistory and the ticket card are rebuilt after
     * those screens close.
     */
    private val ticketLauncher = registerForActivityResult(com.microsoft.clarity.j.e()) {
        loadTicketList(0, "10", "", "")
    }

    override fun getLayoutResource() = R.layout.activity_c_r_m_phase_two
    override fun getTagName(): String = localClassName
    override fun getToolbarTitle(): String = resources.getString(R.string.text_self_serve_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the flag already holds true while the base class's
        // onCreate runs.
        setupAsChild = true
        super.onCreate(savedInstanceState)
        bindView(R.layout.activity_c_r_m_phase_two)

        viewModel = ViewModelProvider(this)[CRMPhaseTwoViewModel::class.java]
        // The fetch starts before setupViews registers its observer; a LiveData observer added
        // later still receives the latest value already set.
        viewModel?.fetchConfigSettings()

        setupViews()
    }

    private fun setupViews() {

        // A null emission is ignored. A non-null config is bound twice with its cliqCareHomePage
        // part, once to the root binding and once to the nested binding I.
        viewModel?.configLiveData?.observe(this) { config ->
            config?.let {
                dataBinding?.U(it.cliqCareHomePage)
                dataBinding?.I?.U(it.cliqCareHomePage)
            }
        }

        viewModel?.chatBotFlagLiveData?.observe(this) { }

        val layoutManager = LinearLayoutManager(applicationContext)
        dataBinding?.K?.apply {
            this.layoutManager = layoutManager
            itemAnimator = DefaultItemAnimator()
            isNestedScrollingEnabled = false
        }

        dataBinding?.N?.setOnClickListener { view -> onOrdersClick(view) }
        dataBinding?.I?.C?.setOnClickListener { view -> onTicketsClick(view) }
        dataBinding?.H?.setOnClickListener { v -> onTicketDetailClick(v) }
        dataBinding?.Q?.setOnClickListener { v -> onHomeClick(v) }
        dataBinding?.R?.setOnClickListener { v -> onLoginClick(v) }
        dataBinding?.F?.setOnClickListener { v -> onOtherIssuesClick(v) }
        dataBinding?.B?.setOnClickListener { v -> onChatClick(v) }

        dataBinding?.J?.apply {
            layoutManager = LinearLayoutManager(this@CRMPhaseTwoActivity, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()
            isNestedScrollingEnabled = false
        }

        // The logged-in path requests orders and the logged-out path requests the SS_FAQ config.
        // Neither path blocks the ticket request below.
        if (z.V2(HttpService.getInstance().appCustomer)) {
            showLoggedInState()
        } else {
            showLoggedOutState()
        }

        // Only scrollY and the view are forwarded; the horizontal offsets and the old values are
        // dropped.
        dataBinding?.L?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, _, scrollY, _, _ ->
            this.onScrollChanged(scrollView, scrollY)
        })

        dataBinding?.B?.let { chatIcon ->
            chatIcon.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener unregisters itself on the first global layout pass, so its body
                    // runs at most once.
                    chatIcon.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        // Runs in both branches, alongside the order or FAQ request. Each request calls
        // showProgressHUD itself and hides the HUD in its own onNext or onError.
        loadTicketList(0, "10", "", "")
    }

    private fun openChatBot() {
        com.microsoft.clarity.hk.a.a2(pageTag, "Cliq Care", "chatbot:Chat with Us", null, null, null, null, null, true)
    }

    private fun onChatClick(view: View?) {
        com.microsoft.clarity.hl.a().b()
        openChatBot()
    }

    private fun onScrollChanged(scrollView: NestedScrollView, scrollY: Int) {
        // canScrollVertically(-1) is false only when the view cannot move further up, that is, at
        // the top, and there A goes through d.c. Below the top, any positive scrollY sends A
        // through d.b; the negative case also needs A's visibility to equal 0.
        if (!scrollView.canScrollVertically(-1)) {
            dataBinding?.A?.let { d.c(it) }
        } else if (scrollY > 0 || (scrollY < 0 && dataBinding?.A?.visibility == 0)) {
            dataBinding?.A?.let { d.b(it, false, 1, null) }
        }
    }

    private fun onOrdersClick(v: View?) {
        // An exception while building or starting the intent is caught here, so the click ends
        // without leaving this screen instead of propagating.
        try {
            val intent = Intent(this, AllOrderActivity::class.java).apply {
                putExtra("ORDER_LIST", orderListData)
            }
            // The config part is added only when config has arrived and its recentOrderPage is
            // non-null.
            viewModel?.configLiveData?.value?.recentOrderPage?.let { intent.putExtra("_ccliqCareConfig", it) }
            startActivity(intent)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    private fun onTicketsClick(view: View?) {
        // Nothing happens until a ticket response has set ticketHistory. The launch goes through
        // ticketLauncher, so the list is reloaded when that screen closes.
        ticketHistory?.let {
            val intent = Intent(this, AllTicketActivity::class.java).apply { putExtra("TICKET_LIST", it) }
            viewModel?.configLiveData?.value?.let { config -> intent.putExtra("_ccliqCareConfig", config.issueRaisedByYouPage) }
            ticketLauncher.b(intent)
            com.microsoft.clarity.hk.a.l0(pageTag, "Cliq Care", null)
        }
    }

    private fun onTicketDetailClick(v: View?) {
        val tickets = ticketHistory?.tickets
        if (!tickets.isNullOrEmpty()) {
            val switchStatus = ticketHistory?.ticketHistory2Switch
            val isAndroidSwitchOn = switchStatus?.get("isAndroidAppOn") == true
            val latestTicket = tickets.firstOrNull()
            // TicketDetails is chosen only when the switch map exists, contains isAndroidAppOn,
            // and that value is not true. Example: {isAndroidAppOn=false} opens TicketDetails,
            // while a null map, a map without the key, or {isAndroidAppOn=true} opens
            // TicketDetailActivity.
            val targetActivity = if (switchStatus != null && switchStatus.containsKey("isAndroidAppOn") && !isAndroidSwitchOn)
                TicketDetails::class.java else TicketDetailActivity::class.java

            Intent(this, targetActivity).apply {
                putExtra("TICKET", latestTicket)
                ticketLauncher.b(this)
            }
            // Reports the same first ticket that was put into the intent, so the tracked ids match
            // the opened ticket.
            com.microsoft.clarity.hk.a.m0(
                pageTag,
                "Cliq Care",
                latestTicket?.transactionId,
                latestTicket?.ticketId,
                latestTicket?.status
            )
        }
    }

    private fun onHomeClick(v: View?) {
        // The NewHomepage lookup is given false as its default. A false result opens MainActivity
        // with the showHome action, otherwise NewHomeActivity opens; both intents carry the same
        // two flags.
        if (!com.microsoft.clarity.rl.a.d(this).b("NewHomepage", false)) {
            Intent(this, MainActivity::class.java).apply {
                addFlags(65536)
                addFlags(67108864)
                action = "showHome"
                startActivity(this)
            }
        } else {
            Intent(this, NewHomeActivity::class.java).apply {
                addFlags(65536)
                addFlags(67108864)
                startActivity(this)
            }
        }
    }

    private fun onLoginClick(v: View?) {
        // Takes the first child of the activity's content frame. The safe cast yields null when
        // that child is missing or not a ViewGroup.
        val rootView = findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup
        val intent = Intent(this@CRMPhaseTwoActivity, ActivitySingleLoginSSO::class.java)
        // With a root view the intent is passed to z.t3. Without one, the SSO screen starts
        // directly and this activity finishes.
        if (rootView != null)
            z.t3(this@CRMPhaseTwoActivity, rootView, false, 0, intent)
        else {
            startActivity(intent)
            finish()
        }
    }

    private fun onOtherIssuesClick(view: View?) {
        try {
            // Runs inside the try, so an exception here also skips starting OtherIssuesActivity.
            com.microsoft.clarity.hk.a.G1(this, "1", "Care_Homepage", "Cliq Care", com.microsoft.clarity.rl.a.d(this).g("saved_pin_code", "110001"), true)
            val intent = Intent(this, OtherIssuesActivity::class.java).apply { putExtra("ALLHELP_TOPIC", helpTopics) }
            viewModel?.configLiveData?.value?.otherIssuePage?.let { intent.putExtra("_ccliqCareConfig", it) }
            startActivity(intent)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    // ---------- UI State Handling ----------

    private fun showLoggedOutState() {
        // Unlike showLoggedInState, D goes through d.c and G through d.b here, and the FAQ page
        // config is loaded instead of orders.
        dataBinding?.D?.let { d.c(it) }
        dataBinding?.G?.let { d.b(it, false, 1, null) }
        dataBinding?.E?.let { d.b(it, false, 1, null) }
        dataBinding?.U?.let { d.b(it, false, 1, null) }
        dataBinding?.T?.let { d.c(it) }
        fetchPageConfig("SS_FAQ")
    }

    private fun showNoDataState() {
        // Called from the order request's onError. U keeps whatever state the earlier setup gave
        // it.
        dataBinding?.D?.let { d.b(it, false, 1, null) }
        dataBinding?.G?.let { d.b(it, false, 1, null) }
        dataBinding?.E?.let { d.c(it) }
        dataBinding?.T?.let { d.c(it) }
    }

    private fun fetchPageConfig(pageName: String) {
        // The HUD is hidden in onNext or onError, whichever arrives.
        showProgressHUD(true)
        HttpService.getInstance().getDefaultPage(pageName)
                .y(com.microsoft.clarity.zq.a.b())
                .o(com.microsoft.clarity.jq.a.a())
                .a(object : i<HomePageMBoxComponents> {

                    override fun onNext(mBoxConfigModel: HomePageMBoxComponents) {
                        hideProgressHUD()
                        // The response's own pageName picks the branch, compared without case
                        // against both bot-config spellings; any other name is treated as help
                        // topics.
                        if (mBoxConfigModel.pageName.equals("Service BoT Configuration", true) ||
                                mBoxConfigModel.pageName.equals("serviceBotConfig", true)) {
                            // The items[0] access and the Gson parsing are inside the try, so an
                            // empty items list or malformed content ends in z.c3 rather than
                            // leaving onNext.
                            try {

                                val paragraphComponentData = Gson().fromJson(
                                        mBoxConfigModel.items[0].cmsParagraphComponent.content,
                                        CMSParagraphComponentContent::class.java
                                )
                                // An entry is kept only if android is true, pageType equals
                                // Care_Homepage without regard to case, and androidBannerUrl is
                                // not blank; only the first kept entry is used. Example: entries
                                // A(android=false), B(android, "care_homepage", URL set) and
                                // C(same as B) leave B and C, and only B's banner loads.
                                if (paragraphComponentData?.chatEnabled == true && !paragraphComponentData.list.isNullOrEmpty()) {
                                    val filteredList = paragraphComponentData.list.filter { list ->
                                        list.android &&
                                                list.pageType.equals("Care_Homepage", true) &&
                                                !list.androidBannerUrl.isNullOrBlank()
                                    }
                                    val firstListData = filteredList.firstOrNull()
                                    // The same z.V2 test on the customer that chose the logged-in
                                    // path in setupViews also guards the banner.
                                    if (firstListData != null && z.V2(HttpService.getInstance().appCustomer)) {
                                        a0.b(
                                                this@CRMPhaseTwoActivity,
                                                dataBinding?.C,
                                                firstListData.androidBannerUrl,
                                                true,
                                                0
                                        )
                                        dataBinding?.C?.let { d.c(it) }
                                        dataBinding?.V?.let { d.c(it) }
                                    }
                                }

                            } catch (e: Exception) {
                                z.c3(baseContext, e)
                            }
                        } else {
                            // Each help-topics response replaces helpTopics and installs a new
                            // adapter on K rather than updating the previous one.
                            helpTopics = mBoxConfigModel
                            adapter = com.microsoft.clarity.vj.f(this@CRMPhaseTwoActivity, helpTopics, pageTag)
                            dataBinding?.K?.adapter = adapter
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideProgressHUD()
                        // Errors are passed to handleRetrofitError with the page and section
                        // labels used by this screen's tracking calls.
                        handleRetrofitError(e, "Care_Homepage", "Cliq Care")
                    }

                    override fun onComplete() {}

                    override fun onSubscribe(d: com.microsoft.clarity.kq.b) {}

                })
    }

    private fun showLoggedInState() {
        dataBinding?.D?.let { d.b(it, false, 1, null) }
        dataBinding?.E?.let { d.b(it, false, 1, null) }
        dataBinding?.U?.let { d.b(it, false, 1, null) }
        dataBinding?.T?.let { d.c(it) }
        dataBinding?.G?.let { d.c(it) }
        // Orders start at page 0, the only page number for which the request shows and hides the
        // HUD.
        loadOrderTransactions(0)
    }

    private fun loadOrderTransactions(pageNumber: Int) {
        // The HUD is tied to page 0 only, so later pages would load without it.
        if (pageNumber == 0) showProgressHUD(true)
        HttpService.getInstance().getOrderTransactionsList(pageNumber)
                .y(com.microsoft.clarity.zq.a.b())
                .o(com.microsoft.clarity.jq.a.a())
                .a(object : i<OrderListData> {

                    override fun onSubscribe(d: com.microsoft.clarity.kq.b) {}

                    override fun onNext(orderListData: OrderListData) {
                        if (pageNumber == 0) hideProgressHUD()
                        // The response is only stored here; it reaches the orders screen through
                        // onOrdersClick.
                        this@CRMPhaseTwoActivity.orderListData = orderListData
                    }

                    override fun onError(e: Throwable) {
                        if (pageNumber == 0) hideProgressHUD()
                        // A failed order request calls showNoDataState and does not call
                        // handleRetrofitError, unlike the ticket and page-config requests.
                        showNoDataState()
                    }

                    override fun onComplete() {}

                })
    }

    fun setPendingRefresh(pendingRefresh: Boolean) {
        this.pendingRefresh = pendingRefresh
    }

    private fun loadTicketList(pageNumber: Int, pageSize: String, user: String, status: String) {
        // The HUD is shown on every call, including the reloads from ticketLauncher. The fifth
        // argument is always passed as an empty string.
        showProgressHUD(true)
        HttpService.getInstance()
                .getTicketList(pageNumber, pageSize, user, status, "")
                .y(com.microsoft.clarity.zq.a.b())
                .o(com.microsoft.clarity.jq.a.a())
                .a(object : i<TicketHistoryModel> {

                    override fun onSubscribe(d: com.microsoft.clarity.kq.b) {}

                    override fun onNext(orderListData: TicketHistoryModel) {
                        hideProgressHUD()
                        // Stored before the status check, so a non-Success response still replaces
                        // the previous history.
                        ticketHistory = orderListData
                        if (orderListData.status.equals("Success", true)) {
                            // Populate ticket info
                            if (z.A3(0, orderListData.tickets.size)) {
                                // Only the first ticket fills the card. z.A3 is given 0 and the
                                // list size before index 0 is read.
                                val ticket = orderListData.tickets[0]
                                dataBinding?.I?.A?.let { ticketInfo ->
                                    ticketInfo.E.text = ticket.issueType
                                    ticketInfo.G.text = displayStatus(ticket.status)
                                }

                                // A Resolved status, in any case, shows the resolved label with
                                // resolvedDate. Every other status shows the estimated label with
                                // resolutionDate. Both dates go to z.U0 with the patterns
                                // dd-MM-yyyy HH:mm:ss and dd MMM yyyy, and a null date leaves the
                                // text empty.
                                if ("Resolved".equals(ticket.status, true)) {
                                    dataBinding?.I?.A?.let { ticketInfo ->
                                        ticketInfo.H.text = getString(R.string.resolved_on)
                                        ticketInfo.F.text = if (ticket.resolvedDate != null)
                                            z.U0("dd-MM-yyyy HH:mm:ss", "dd MMM yyyy", ticket.resolvedDate)
                                        else ""
                                    }
                                } else {
                                    dataBinding?.I?.A?.let { ticketInfo ->
                                        ticketInfo.H.text = getString(R.string.text_ticket_estimated)
                                        ticketInfo.F.text = if (ticket.resolutionDate != null)
                                            z.U0("dd-MM-yyyy HH:mm:ss", "dd MMM yyyy", ticket.resolutionDate)
                                        else ""
                                    }
                                }

                                val switchStatus = ticketHistory?.ticketHistory2Switch
                                val isAndroidAppOn = switchStatus?.get("isAndroidAppOn") == true

                                // This is the same switch rule as onTicketDetailClick, with a
                                // non-empty issueBucket also required. Otherwise a non-empty
                                // productImage is loaded, and if neither applies, C keeps its
                                // previous image.
                                if (switchStatus != null && switchStatus.containsKey("isAndroidAppOn") && !isAndroidAppOn &&
                                        !TextUtils.isEmpty(ticket.issueBucket)) {
                                    dataBinding?.I?.A?.C?.setImageResource(
                                            z.N1(ticket.issueBucket)
                                    )
                                } else if (!TextUtils.isEmpty(ticket.productImage)) {
                                    a0.b(
                                            this@CRMPhaseTwoActivity,
                                            dataBinding?.I?.A?.C,
                                            ticket.productImage,
                                            true,
                                            0
                                    )
                                }

                                // The status image is loaded in every case, using D's own context
                                // rather than the activity.
                                a0.b(
                                        dataBinding?.I?.A?.D?.context,
                                        dataBinding?.I?.A?.D,
                                        ticket.statusImage,
                                        false,
                                        -1
                                )
                            }

                            // Show UI
                            dataBinding?.H?.let { d.c(it) }
                            // Reported only for Success responses, after the card has been filled.
                            com.microsoft.clarity.hk.a.h4(pageTag, "Cliq Care")
                            dataBinding?.T?.let { d.c(it) }
                            dataBinding?.S?.let { d.c(it) }

                        } else {
                            // A non-Success status sends H and S through d.b, and T is left as it
                            // was.
                            dataBinding?.H?.let { d.b(it, false, 1, null) }
                            dataBinding?.S?.let { d.b(it, false, 1, null) }
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideProgressHUD()
                        // On a failed ticket request the bound views stay as they were, and
                        // ticketHistory keeps its previous value.
                        handleRetrofitError(e, "Care_Homepage", "Cliq Care")
                    }

                    override fun onComplete() {}

                    // Declared on the anonymous observer, so only this onNext uses it. Example:
                    // "in process" becomes "In Progress", while "Resolved" is returned unchanged.
                    private fun displayStatus(status: String) = if (status.equals("In Process", true)) "In Progress" else status

                })
    }

    override fun doOnOnlineTasks() {}
    override fun doOnOfflineTasks() {}
}

/*
 * Shows a loyalty points screen in one of two modes: introductory, when the ISINTRODUCTORY extra
 * is true, or the member view otherwise. onCreate works out the login status and membership flag
 * and reads the extras, then hands the mode to observeLoyaltyData. That method registers callbacks
 * on two view-model sources. The first parses JSON page content into a
 * CMSParagraphComponentContent and uses it to fill texts, images and two lists, then switches
 * sections on or off for the mode. The second sets the points count. Both callbacks share the
 * parsed content, points and promisedPoints with the click handlers, which read these values at
 * tap time and so see whatever has arrived by then.
 */
package com.brasalio.tatacliq.cliqcareTD.presentation.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.microsoft.clarity.fo.h0
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.ll.b
import com.microsoft.clarity.sl.o
import com.microsoft.clarity.z4.v
import com.brasalio.tatacliq.CliqApplication
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.selfServe.CMSParagraphComponentContent
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm
import com.brasalio.tatacliq.services.HttpService
import com.brasalio.tatacliq.td.model.LoyaltyDetailsResponse

class CliqPointDetailsActivity : BaseActivity<o>() {

    /**
     * Built lazily on first access, which happens in onCreate through observeLoyaltyData, so the
     * provider is created only after super.onCreate has run.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            b(this, com.microsoft.clarity.il.a())
        ).get(com.microsoft.clarity.ll.a::class.java)
    }
    private lateinit var binding: o
    /**
     * Stays false when the extra is absent, so a plain launch shows the member view.
     */
    private var isIntroductory = false
    /**
     * Holds the data-list adapter from setupDataList; setupTopList uses its own local adapter and
     * leaves this field unchanged.
     */
    private lateinit var adapter: com.microsoft.clarity.kl.d
    private lateinit var points: String
    /**
     * Stays 0.0 until loyalty details with at least one program arrive, so a history tap before
     * then passes 0.0.
     */
    private var promisedPoints = 0.0
    private var analyticsPrefix: String? = null
    /**
     * Set to "" when the extra is missing, and passed as the previous-screen argument of both D2
     * calls.
     */
    private lateinit var previousScreenName: String
    private lateinit var loginStatus: String
    private var isMembership = false
    /**
     * Assigned "Base" right before each use, so it never holds another value.
     */
    private lateinit var memberShipTier: String
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so BaseActivity's onCreate already sees the new value.
        setupAsChild = true
        super.onCreate(savedInstanceState)
        // Uses the same layout that getLayoutResource returns.
        binding = bindView(R.layout.activity_cliq_point_details)
        // Decided once, from z.V2 on the current app customer, and reused by every later call that
        // takes the login status.
        loginStatus = if (z.V2(HttpService.getInstance().appCustomer)
        ) "Logged in" else "Guest"
        // Read once here; the introductory branch calls com.microsoft.clarity.xn.o.g() again
        // rather than using this field.
        isMembership = com.microsoft.clarity.xn.o.g()
        intent?.let {
            isIntroductory = it.getBooleanExtra("ISINTRODUCTORY", false)
            previousScreenName = it.getStringExtra("PREVIOUS_SCREEN_NAME") ?: ""
        }
        // Must follow the intent read, so the mode passed in is the one from the extra.
        observeLoyaltyData(isIntroductory)

        // Opens this screen again in its introductory mode
        binding.B.V.setOnClickListener {
            memberShipTier = "Base"
            com.microsoft.clarity.hk.a.C2(
                this,
                "android",
                "MyAccount",
                "MyAccount:loyaltyPoint:membership",
                "Membership:TapHere",
                loginStatus,
                HttpService.getInstance().appCustomer.customerId,
                "",
                "Cliq Care",
                com.microsoft.clarity.rl.a.d(this)
                    .g(
                        "saved_pin_code", "110001"
                    ),
                true,
                memberShipTier
            )
            // Starts a new instance rather than reusing this one, and this screen stays below it
            // in the back stack.
            val intent = Intent(applicationContext, CliqPointDetailsActivity::class.java)
            intent.putExtra("ISINTRODUCTORY", true)
            intent.putExtra("PREVIOUS_SCREEN_NAME", "MyAccount:loyaltyPoint:membership")
            startActivity(intent)
        }
    }

    /**
     * Picks the non-loyal list in introductory mode and the loyal list otherwise. Nested scrolling
     * is turned off on the list.
     */
    private fun setupDataList(content: CMSParagraphComponentContent) {
        binding.D.layoutManager = LinearLayoutManager(this)
        val dataList =
            if (isIntroductory) content.getDataNonLoyal() else content.getDataLoyal()
        adapter = com.microsoft.clarity.kl.d(this@CliqPointDetailsActivity, dataList)
        binding.D.adapter = adapter
        binding.D.isNestedScrollingEnabled = false
    }

    /**
     * Every lookup is null-safe, so a missing section sets its texts to null. Only the
     * become-loyal image is skipped when its URL is empty. The two points-section images are
     * always requested, even with a null URL.
     */
    private fun bindHeaderContent(content: CMSParagraphComponentContent) {
        binding.B.Z.text = content.getIntro()?.getTitle()
        binding.B.T.text = content.getIntro()?.getSubtitle()
        binding.B.R.text = content.getIntro()?.getOverlayTitle()
        binding.B.Q.text = content.getIntro()?.getOverlaySubtitle()
        binding.B.a0.text = content.getCard()?.getHeader()
        binding.B.U.text = content.getCard()?.getSubheader()
        binding.B.X.text = content.getCard()?.getTitle()
        binding.B.Y.text = content.getCard()?.getSubtitle()
        binding.B.N.text = content.getBecomeLoyal()?.getTitle()
        binding.B.M.text = content.getBecomeLoyal()?.getSubtitle()
        binding.B.A.text = content.getBecomeLoyal()?.getBtnTxt()
        if (!TextUtils.isEmpty(content.getBecomeLoyal()?.getImageUrl()))
            com.microsoft.clarity.fo.a0.b(
                this@CliqPointDetailsActivity,
                binding.B.E,
                content.getBecomeLoyal()?.getImageUrl(),
                true,
                0
            )
        com.microsoft.clarity.fo.a0.b(
            this@CliqPointDetailsActivity,
            binding.B.G,
            content.getPointsSection()?.getBackgroundImageUrl(),
            true,
            0
        )
        com.microsoft.clarity.fo.a0.b(
            this@CliqPointDetailsActivity,
            binding.B.H,
            content.getPointsSection()?.getImageUrl(),
            true,
            0
        )

    }

    /**
     * Called only in the member view, so in introductory mode this text keeps whatever the layout
     * gives it. Its click listener is still attached either way.
     */
    private fun bindPointsHistory(content: CMSParagraphComponentContent) {
        binding.B.O.text = content.getPointsSection()?.getPointsHistory()
    }

    /**
     * Gives the adapter the whole content object rather than one list from it.
     */
    private fun setupTopList(content: CMSParagraphComponentContent) {
        binding.C.layoutManager = LinearLayoutManager(this@CliqPointDetailsActivity)
        val adapter = com.microsoft.clarity.kl.c(this@CliqPointDetailsActivity, content)
        binding.C.adapter = adapter
    }

    private fun observeLoyaltyData(introductory: Boolean) {
        // Captured by the callbacks and click listeners below. It stays null until the first
        // page-content callback, so taps made before then send no URLs and pass a null
        // become-loyal section.
        var mContentData: CMSParagraphComponentContent? = null
        viewModel.g().j(
            this,
            object : v<NewSelfServeWebForm> {
                override fun d(newSelfServeWebForm: NewSelfServeWebForm) {
                    // Returns before any view changes when z.M2 reports true for the item list, so
                    // the visibility switching below also does not run in that case.
                    if (z.M2(newSelfServeWebForm.getItems())) return
                    // The page content arrives as JSON inside the first item's paragraph component
                    try {
                        // Gson returns null for a null JSON string, for example when the first
                        // item has no paragraph component. Malformed JSON throws, and the catch
                        // below swallows it silently.
                        val selfServeResponse = Gson().fromJson(
                            newSelfServeWebForm.getItems().getOrNull(0)
                                ?.getCmsParagraphComponent()?.getContent(),
                            CMSParagraphComponentContent::class.java
                        )
                        // Fills the data list, the header and the top list in that order, and adds
                        // the points-history text only in the member view.
                        selfServeResponse?.let {
                            setupDataList(selfServeResponse)
                            bindHeaderContent(selfServeResponse)
                            setupTopList(selfServeResponse)
                            if (!introductory) bindPointsHistory(selfServeResponse)
                        }
                        // Set even when parsing returned null, which clears any earlier content.
                        // When parsing throws, this line is skipped and the earlier value stays.
                        mContentData = selfServeResponse
                    } catch (e: Exception) {
                    }

                    // Runs after the try block whether parsing succeeded or not, so the sections
                    // are switched for the mode even without content.
                    if (introductory) {
                        binding.B.I.visibility = View.VISIBLE
                        binding.B.F.visibility = View.GONE
                        binding.B.a0.visibility = View.GONE
                        binding.B.U.visibility = View.GONE
                        // Hidden for members unless the "become loyal" block is marked visible
                        binding.B.K.visibility =
                            if (com.microsoft.clarity.xn.o.g() && mContentData?.getBecomeLoyal()?.getVisibility() != true) View.GONE else View.VISIBLE
                        binding.B.B.visibility = View.GONE
                        binding.A.visibility = View.VISIBLE
                        binding.B.L.visibility = View.GONE
                        analyticsPrefix = "LP:home:"
                        memberShipTier = "Base"
                        // Uses the membership flag, not the mode, so an introductory screen opened
                        // by a member still passes the membership screen name.
                        val nextScreenName = if (isMembership) {
                            "MyAccount:loyaltyPoint:membership"
                        } else {
                            "MyAccount:loyaltyPoint:home"
                        }
                        com.microsoft.clarity.hk.a.D2(
                            this@CliqPointDetailsActivity,
                            "android",
                            "MyAccount",
                            nextScreenName,
                            previousScreenName,
                            memberShipTier,
                            null,
                            loginStatus,
                            HttpService.getInstance().appCustomer.customerId,
                            "",
                            "Cliq Care",
                            com.microsoft.clarity.rl.a.d(
                                this@CliqPointDetailsActivity
                            )
                                .g(
                                    "saved_pin_code", "110001"
                                ),
                            true
                        )
                    } else {
                        binding.B.I.visibility = View.GONE
                        binding.B.F.visibility = View.GONE
                        binding.B.a0.visibility = View.GONE
                        binding.B.U.visibility = View.GONE
                        binding.B.K.visibility = View.GONE
                        binding.B.B.visibility = View.GONE
                        binding.A.visibility = View.VISIBLE
                        binding.B.L.visibility = View.VISIBLE
                        analyticsPrefix = "LP:MemberShip:"
                        memberShipTier = "Base"
                        com.microsoft.clarity.hk.a.D2(
                            this@CliqPointDetailsActivity,
                            "android",
                            "MyAccount",
                            "MyAccount:loyaltyPoint:membership",
                            previousScreenName,
                            memberShipTier,
                            null,
                            loginStatus,
                            HttpService.getInstance().appCustomer.customerId,
                            "",
                            "Cliq Care",
                            com.microsoft.clarity.rl.a.d(
                                this@CliqPointDetailsActivity
                            )
                                .g(
                                    "saved_pin_code", "110001"
                                ),
                            true
                        )
                    }
                }
            })

        // Sets only the points count. It can arrive before or after the page content, because the
        // two callbacks do not depend on each other.
        viewModel.h().j(this, object : v<LoyaltyDetailsResponse> {
            override fun d(loyaltyDetailsResponse: LoyaltyDetailsResponse) {
                try {
                    // When the program list is null, the callback returns before touching the
                    // points text, so it keeps its layout default.
                    if (loyaltyDetailsResponse.getGroupLoyaltyProgramDetails() == null) return
                    loyaltyDetailsResponse.getGroupLoyaltyProgramDetails()?.let {
                        // When z.A3(0, size) is false, the text shows "0" and points and
                        // promisedPoints keep their earlier values.
                        if (z.A3(0, it.size)) {
                            // The first program's loyalty points become the displayed text. For
                            // example, 1250 is shown as "1250".
                            points = it[0].getLoyaltyPoints().toString()
                            promisedPoints = it[0].getPromisedPoints().toDouble()
                            binding.B.P.text = points
                        } else {
                            binding.B.P.text = "0"
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Exceptions from this callback go to h0.c with the tag "CliqPoints" instead
                    // of ending the callback.
                    h0.c("CliqPoints", e.message)
                }
            }
        })


        binding.B.O.setOnClickListener {
            // Assigns the activity's own intent property, so later reads of intent in this
            // activity return this history Intent.
            intent = Intent(applicationContext, CliqPointsHistoryActivity::class.java)
            // Passes the text currently shown, which is the parsed points, "0" or the layout
            // default, not the points field.
            intent.putExtra("INTENT_POINTS", binding.B.P.text)
            intent.putExtra("INTENT_PROMISED_POINTS", promisedPoints)
            // Both URL extras are added only when content has been parsed. Otherwise the history
            // screen gets neither.
            mContentData?.let {
                intent.putExtra(
                    "INTENT_BG_URL",
                    mContentData?.getPointsSection()?.getBackgroundImageUrl()
                )
                intent.putExtra("INTENT_HEADER_URL", mContentData?.getPointsSection()?.getImageUrl())
            }
            intent.putExtra("PREVIOUS_SCREEN_NAME", "MyAccount:loyaltyPoint:membership")
            // The next screen is started before the C2 call runs.
            startActivity(intent)
            memberShipTier = "Base"
            com.microsoft.clarity.hk.a.C2(
                this@CliqPointDetailsActivity,
                "android",
                "MyAccount",
                "MyAccount:loyaltyPoint:membership",
                "Membership:CheckPointHistory",
                loginStatus,
                HttpService.getInstance().appCustomer.customerId,
                "",
                "Cliq Care",
                com.microsoft.clarity.rl.a.d(
                    this@CliqPointDetailsActivity
                )
                    .g(
                        "saved_pin_code",
                        "110001"
                    ),
                true, memberShipTier
            )
        }

        binding.G.setOnClickListener {
            // Builds the page address by joining e.l() and e.h() from CliqApplication.l() with
            // "//", then adding the FAQ path.
            com.microsoft.clarity.fo.z.l2(
                this@CliqPointDetailsActivity,
                CliqApplication.l().e.l() + "//" + CliqApplication.l().e.h() + "/loyaltypoints-faq",
                "FAQ's",
                false,
                null,
                null,
                "",
                false
            )
            // Both names depend only on isMembership, which was read in onCreate, not on the
            // current mode.
            val eventName = if (isMembership) {
                "LP:MemberShip:FAQ:ViewAll"
            } else {
                "LP:home:FAQ:ViewAll"
            }
            val nextScreenName = if (isMembership) {
                "MyAccount:loyaltyPoint:membership"
            } else {
                "MyAccount:loyaltyPoint:home"
            }
            com.microsoft.clarity.hk.a.C2(
                this@CliqPointDetailsActivity,
                "android",
                "MyAccount",
                nextScreenName,
                eventName,
                loginStatus,
                HttpService.getInstance().appCustomer.customerId,
                "",
                "Cliq Care",
                com.microsoft.clarity.rl.a.d(
                    this@CliqPointDetailsActivity
                )
                    .g(
                        "saved_pin_code",
                        "110001"
                    ),
                true, null
            )
        }

        binding.H.setOnClickListener {
            // Same address pattern as the FAQ handler, with the T&C path instead.
            com.microsoft.clarity.fo.z.l2(
                this@CliqPointDetailsActivity,
                CliqApplication.l().e.l() + "//" + CliqApplication.l().e.h() + "/loyaltypoints-tnc",
                "T&C's",
                false,
                null,
                null,
                "",
                false
            )
            val eventName = if (isMembership) {
                "LP:MemberShip:TnC:ViewAll"
            } else {
                "LP:home:TnC:ViewAll"
            }
            val nextScreenName = if (isMembership) {
                "MyAccount:loyaltyPoint:membership"
            } else {
                "MyAccount:loyaltyPoint:home"
            }
            com.microsoft.clarity.hk.a.C2(
                this@CliqPointDetailsActivity,
                "android",
                "MyAccount",
                nextScreenName,
                eventName,
                loginStatus,
                HttpService.getInstance().appCustomer.customerId,
                "",
                "Cliq Care",
                com.microsoft.clarity.rl.a.d(
                    this@CliqPointDetailsActivity
                )
                    .g(
                        "saved_pin_code",
                        "110001"
                    ),
                true, null
            )
        }


        binding.B.A.setOnClickListener {
            // Passes the become-loyal section, which is null when no content has been parsed yet.
            com.microsoft.clarity.fo.i.k(
                true,
                this@CliqPointDetailsActivity,
                mContentData?.getBecomeLoyal()
            )
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_cliq_point_details
    }

    override fun getTagName(): String {
        return this.localClassName
    }

    override fun getToolbarTitle(): String {
        return getResources().getString(R.string.cliq_point)
    }

    /**
     * No work is done when the screen goes online.
     */
    override fun doOnOnlineTasks() {
    }

    /**
     * No work is done when the screen goes offline.
     */
    override fun doOnOfflineTasks() {
    }
}

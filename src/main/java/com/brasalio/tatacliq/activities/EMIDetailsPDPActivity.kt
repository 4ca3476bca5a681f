/*
 * Shows a product's EMI options as tabs in a pager, with one tab for each EMI type the product
 * supports. onCreate reads the launch intent, and readIntentExtras fills the eligibility flags,
 * price and ids from either an OtherSellers or a ProductDetail extra. setupEmiTabs then adds a
 * fragment tab for each enabled type, wires the pager and opens the tab of the requested emiType.
 * Each page selection stores a shortened tab title in eventNames, and onStop passes these titles,
 * the screen names and the product ids to hk.a.J1.
 */
package com.brasalio.tatacliq.activities

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.microsoft.clarity.fo.h0
import com.microsoft.clarity.fo.l
import com.microsoft.clarity.sl.u
import com.microsoft.clarity.vj.v3
import com.microsoft.clarity.zl.i0
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.OtherSellers
import com.brasalio.tatacliq.model.ProductDetail

class EMIDetailsPDPActivity : BaseActivity<u>() {
    private lateinit var binding: u
    /**
     * Stays null until onCreate gets past the productDetail check, and every tab call reaches it
     * through ?.
     */
    private var emiAdapter: v3? = null
    /**
     * Index of the last selected page. The pager listener updates it, and it starts at 0.
     */
    var currentPosition = 0
    private var defaultScreenName: String = "EMI Details Screen"

    // Screen name as passed in the intent; falls back to the default when empty
    private var screenNameExtra: String = ""
    val screenName: String
        get() = screenNameExtra.ifEmpty { defaultScreenName }
    /**
     * These have public getters and private setters, so only this class assigns them, and it does
     * so in readIntentExtras.
     */
    var ussid: String = ""
        private set

    var productListingId = ""
        private set
    var price = ""
        private set

    private var isEmiEligible = false
    private var noCostEmiAvailable = false
    var isDcNoCostEmi = false
        private set
    private var isDcStandardEmi = false
    var isClNoCostEmi = false
        private set
    private var isClStandardEmi = false
    /**
     * The tab requested by the intent: 0 is credit, 1 is debit and 2 is cardless. It defaults to 0
     * when the extra is absent.
     */
    private var emiType = 0
    private var productDetail: ProductDetail? = null
    /**
     * Keeps insertion order and ignores duplicates, so revisiting a tab adds nothing and onStop
     * lists tabs in first-visit order.
     */
    private var eventNames: LinkedHashSet<String> = LinkedHashSet()

    companion object {
        // Shared by every instance and overwritten on each onCreate, so it holds the latest launch
        // time.
        var startTimeMillis: Long = 0
    }

    override fun getTagName(): String = EMIDetailsPDPActivity::class.java.name
    override fun getLayoutResource(): Int = R.layout.activity_emi_detail_pdp
    override fun getToolbarTitle(): String = getString(R.string.text_emi_details)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so they already hold these values while the base
        // onCreate runs.
        setupAsChild = true
        backCrossIcon = true
        showToolbarIcon = false
        super.onCreate(savedInstanceState)
        startTimeMillis = System.currentTimeMillis()
        screenNameExtra = intent.getStringExtra("INTENT_PARAM_SCREEN_NAME") ?: ""
        emiType = intent.getIntExtra("INTENT_PARAM_EMI_TYPE", 0)
        readIntentExtras()

        // Stops before the layout binding and the tabs are set up.
        if (productDetail == null) {
            return
        }

        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_emi_detail_pdp
        )
        setToolbar()
        // The adapter must exist before setupEmiTabs runs, because that method adds every tab
        // through it.
        emiAdapter = v3(supportFragmentManager, this)
        setupEmiTabs(productDetail)
    }

    /**
     * Handles two launch shapes. When isNew is true, INTENT_PARAM_PRODUCT_DETAILS holds an
     * OtherSellers and the product comes from the "product" extra. Otherwise
     * INTENT_PARAM_PRODUCT_DETAILS is the ProductDetail itself. The extras must be present with
     * these types, or the casts throw.
     */
    private fun readIntentExtras() {
        val isNew = intent.extras?.getBoolean("isNew") == true
        val product = if (isNew) {
            val otherSellers: OtherSellers =
                intent.getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS") as OtherSellers
            ussid = otherSellers.getUSSID()
            noCostEmiAvailable = otherSellers.isNceAvailable()
            // Case-insensitive match on "Y", so "y" also counts. Any other value, including null,
            // gives false.
            isEmiEligible = ("Y").equals(otherSellers.getIsEMIEligible(), true)
            isDcNoCostEmi = otherSellers.getIsDCNoCostEmi()
            isDcStandardEmi = otherSellers.getIsDCStandardEmi()
            isClNoCostEmi = otherSellers.isCLNoCostEmi()
            isClStandardEmi = otherSellers.isCLStandardEmi()
            val productDetail = intent.getSerializableExtra("product") as ProductDetail
            productListingId = productDetail.getProductListingId()
            // The special price wins over the MRP, and with neither the price stays empty.
            price =
                if (otherSellers.getSpecialPrice() != null) otherSellers.getSpecialPrice()
                    .getDoubleValue().toString()
                else if (otherSellers.getMrpPrice() != null) otherSellers.getMrpPrice()
                    .getDoubleValue().toString()
                else ""
            productDetail
        } else {
            val productDetail = intent.getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS") as ProductDetail
            ussid = productDetail.getWinningUssID()
            noCostEmiAvailable = productDetail.isNoCostEmiAvailable()
            isEmiEligible = ("Y").equals(productDetail.getIsEMIEligible(), true)
            // String.toBoolean is true only for "true" in any letter case, and anything else gives
            // false.
            isDcNoCostEmi = productDetail.getIsDCNoCostEmi().toBoolean()
            isDcStandardEmi = productDetail.getIsDCStandardEmi().toBoolean()
            isClNoCostEmi = productDetail.getIsCLNoCostEmi().toBoolean()
            isClStandardEmi = productDetail.getIsCLStandardEmi().toBoolean()
            productListingId = productDetail.getProductListingId()
            // Follows the same rule as the isNew branch, using the winning seller price in place
            // of the special price.
            price = if (productDetail.getWinningSellerPrice() != null) productDetail.getWinningSellerPrice()
                .getDoubleValue().toString()
            else if (productDetail.getMrpPrice() != null) productDetail.getMrpPrice()
                .getDoubleValue().toString()
            else ""
            productDetail
        }
        productDetail = product
    }

    val isNoCostEmiAvailable: Boolean get() = noCostEmiAvailable
    /**
     * A debit or cardless tab appears when either its standard flag or its no-cost flag is set.
     * The credit tab uses isEmiEligible or noCostEmiAvailable instead.
     */
    val isDebitCardEmiAvailable: Boolean get() = isDcStandardEmi || isDcNoCostEmi
    val isCardlessEmiAvailable: Boolean get() = isClStandardEmi || isClNoCostEmi
    /**
     * Shortens a tab title before storing it. For example, "Debit Card\n EMI" becomes "DC\n EMI"
     * after the first replace and "DC EMI" once the newline is removed. Matching ignores case for
     * every replacement except the newline.
     */
    fun addEventName(eventName: String) {
        eventNames.add(eventName
            .replace("Debit Card", "DC", ignoreCase = true)
            .replace("Credit Card", "CC", ignoreCase = true)
            .replace("Cardless", "CL", ignoreCase = true)
            .replace("\n", "", ignoreCase = false)
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        h0.a("EMIDetailsPDPActivity", "Activity  - onActivityResult $requestCode")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun doOnOnlineTasks() = Unit

    override fun doOnOfflineTasks() = Unit

    /**
     * A null product adds no tabs and leaves the pager unbound.
     */
    fun setupEmiTabs(product: ProductDetail?) {
        product ?: return
        // Tabs are added only when available, so tab positions shift when an earlier tab is
        // missing. emiPage is the page of the tab of emiType (0 credit, 1 debit, 2 cardless): the
        // number of tabs added before it, or 0 when that tab is missing.
        var emiPage = 0
        if (isEmiEligible || noCostEmiAvailable) {
            emiAdapter?.u(i0().v0().apply {
                arguments = Bundle().apply {
                    putInt("INTENT_PARAM_EMI_TYPE", 0)
                    putSerializable("INTENT_PARAM_PRODUCT_DETAILS", product)
                }
            }, "Credit Card\n EMI")
        }
        if (isDebitCardEmiAvailable) {
            // Read before this tab is added, which gives the rule stated above. A null adapter
            // yields 0.
            if (emiType == 1) emiPage = emiAdapter?.d() ?: 0
            emiAdapter?.u(i0().v0().apply {
                arguments = Bundle().apply {
                    putInt("INTENT_PARAM_EMI_TYPE", 1)
                    putSerializable("INTENT_PARAM_PRODUCT_DETAILS", product)
                }
            }, "Debit Card\n EMI")
        }
        if (isCardlessEmiAvailable) {
            if (emiType == 2) emiPage = emiAdapter?.d() ?: 0
            emiAdapter?.u(i0().v0().apply {
                arguments = Bundle().apply {
                    putInt("INTENT_PARAM_EMI_TYPE", 2)
                    putSerializable("INTENT_PARAM_PRODUCT_DETAILS", product)
                }
            }, "Cardless\n EMI")
        }
        binding.apply {
            B.adapter = emiAdapter
            D.setupWithViewPager(B)
            // Keeps up to two pages on each side of the current one, so all three possible tabs
            // stay created.
            B.offscreenPageLimit = 2
            B.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // No implementation required
                }

                // On every selection, this records the position and the tab title, then works on
                // that page's fragment.
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                    addEventName(emiAdapter?.f(position).toString())

                    val fragment: i0 = emiAdapter?.t(position) as i0
                    fragment.s0()
                    // This block runs only while l.b is true and sets it to false at the end, so
                    // it fires once each time l.b is raised. EMI type 1 and type 2 each get an
                    // extra call, and type 0 gets none.
                    if (l.b) {
                        fragment.B0(position)
                        when (fragment.arguments?.getInt("INTENT_PARAM_EMI_TYPE")) {
                            1 -> fragment.E0()
                            2 -> fragment.D0()
                        }
                        l.b = false
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    // No implementation required
                }
            })
            // Posted so it runs after the pager is laid out.
            B.post {
                B.currentItem = emiPage
                (emiAdapter?.t(emiPage) as i0).s0()
            }
        }
        // Records the opening tab right away. If onPageSelected later adds the same title, the set
        // ignores the duplicate.
        addEventName(emiAdapter?.f(emiPage).toString())
    }

    override fun onStop() {
        super.onStop()
        // Runs on each stop and sends the raw screen-name extra, the default name, the stored pin
        // code, the product category, the listing id and the events joined with " | ", for example
        // "CC EMI | DC EMI".
        com.microsoft.clarity.hk.a.J1(
            this,
            screenNameExtra,
            defaultScreenName,
            com.microsoft.clarity.rl.a.d(this).g("saved_pin_code", "110001"),
            false,
            productDetail?.getProductCategoryName(),
            productListingId,
            eventNames.joinToString(separator = " | ", prefix = "", postfix = "")
        )
    }
}

/*
 * Lets the user choose a billing address from a list passed in through the intent, then sends that
 * choice and the shipping choice to attachAddressToOrder. onCreate reads the extras, builds the
 * adapter and preselects any billing address that was passed in. selectedBillingAddress is what
 * submitting depends on: selectBillingAddress sets it and enables the submit button, and
 * onSubmitClick refuses to send while it is null. Adding an address starts AddNewAddressActivity
 * with request code 1001, and a RESULT_OK reply reloads the list, retrying once on failure.
 */
package com.brasalio.tatacliq.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.microsoft.clarity.bh.b
import com.microsoft.clarity.sl.i
import com.microsoft.clarity.sl.i4
import com.microsoft.clarity.vj.e1
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.model.BaseResponse
import com.brasalio.tatacliq.model.Cart
import com.brasalio.tatacliq.services.HttpService

/**
 * Lets the user pick the billing address for the cart's order.
 *
 */
class BillingAddressActivity : BaseActivity<i>() {
    /**
     * Created in setupAddressList and refreshed by loadAddresses through k(); it is null until
     * onCreate reaches setupAddressList, hence the safe calls.
     */
    private var adapter: e1? = null
    /**
     * Replaced wholesale by readIntentExtras and loadAddresses; selectBillingAddress indexes into
     * it, so positions must line up with the list the adapter shows.
     */
    private var addressList: MutableList<b> = mutableListOf<b>()
    /**
     * Comes only from the cart_object extra; only its cart id is used, in the submit request.
     */
    private var cart: Cart? = null
    /**
     * Set only from the SELECTED_ADDRESS extra; the shipping side of the submit request and also
     * forwarded to the add-address screen.
     */
    var selectedAddress: b? = null
        private set
    private var selectedBillingAddress: b? = null
    /**
     * Recomputed on every submit, never read from the intent.
     */
    private var sameAddress = false
    var addressEdited = false

    /**
     * Passed to handleRetrofitError and the error toast so failures are tagged with this screen.
     */
    private var pageName: String = "Confirm Billing Address"


    private lateinit var binding: i

    companion object {
        /**
         * Kept in the companion, so it holds the creation time of the most recently created
         * instance, shared by all instances.
         */
        private var createdTimeMillis: Long = 0
    }

    /* called when user clicks on submit button. attaches the selected shipping and billing addresses to the cart's order and on success finishes the activity with RESULT_OK
   */
    private fun submitBillingAddress() {

        val selectedShippingAddressId : String? = selectedAddress?.l()
        val selectedBillingAddressId : String? = selectedBillingAddress?.l()

        // Case-sensitive: "A1" vs "A1" gives true, "A1" vs "a1" gives false, and two null values
        // also give true.
        sameAddress = selectedShippingAddressId.equals(selectedBillingAddressId, false)

        // Arguments go in the order shipping value, cart id, same-address flag, billing value.
        HttpService.getInstance()
            .attachAddressToOrder(selectedAddress?.l(), cart?.getCartId(), sameAddress, selectedBillingAddress?.l())
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(object : com.microsoft.clarity.hq.i<BaseResponse> {
                override fun onSubscribe(d: com.microsoft.clarity.kq.b) {
                }

                override fun onNext(itemObj: BaseResponse) {
                    if (itemObj.isSuccess()) {

                        // finish() only schedules closing, so the lines after it still run.
                        setResult(Activity.RESULT_OK)
                        finish()

                        // Compared ignoring case, so "HOME" matches a "home" string resource.
                        addressEdited = getString(R.string.home).equals(selectedAddress?.c(), true)

                        // Falls back to a fixed pin code when none has been saved.
                        com.microsoft.clarity.hk.a.u0(this@BillingAddressActivity, "myAccount: BillingAddress", "Billing Address List", com.microsoft.clarity.rl.a.d(this@BillingAddressActivity).g("saved_pin_code", "110001"), false, addressEdited, "yes")
                    } else {
                        hideProgressHUD()
                        // Only this error code gets visible feedback; any other unsuccessful
                        // response just hides the progress HUD.
                        if ("GSTSTATE01".equals(itemObj.getErrorCode())){
                            showChangeAddressSheet()
                            com.microsoft.clarity.hk.a.y2(this@BillingAddressActivity, "Billing Address List", "Billing Address List", com.microsoft.clarity.rl.a.d(this@BillingAddressActivity).g("saved_pin_code", "110001"))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    hideProgressHUD()
                    val handled = handleRetrofitError(e, pageName, "checkout")
                    // The toast is shown only when handleRetrofitError returns true.
                    if (handled) {

                        displayToastWithTrackErrorWithAPIName(
                            getString(R.string.snackbar_unexpected_error),
                            0,
                            pageName,
                            false,
                            true,
                            "checkout",
                            "attachAddressToOrder",
                            e.message
                        )
                    }
                }

                override fun onComplete() {
                }
            })

    }

    override fun getToolbarTitle(): String {
        return getString(R.string.confirm_billing_address)
    }

    override fun doOnOnlineTasks() {
    }

    override fun doOnOfflineTasks() {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_billing_address
    }

    override fun getTagName(): String {
        return BillingAddressActivity::class.java.getName()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        setupAsChild = true
        showToolbarIcon = false

        super.onCreate(savedInstanceState)
        createdTimeMillis = System.currentTimeMillis()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_billing_address)
        // Stays disabled until selectBillingAddress enables it.
        binding.D.isEnabled = false

        // Must run before setupAddressList, which builds the adapter from addressList and
        // preselects using selectedBillingAddress.
        readIntentExtras()

        setToolbar()

        setupAddressList()

        setupClickListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code used in openAddAddress.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            showProgressHUD(false)
            // false allows one retry if this load fails.
            loadAddresses(false)
        }
    }


    /**
     * read data from intent. addressList, cart, selectedAddress, selectedBillingAddress
     */
    private fun readIntentExtras() {

        // With no intent the defaults remain: an empty list and no selections.
        if (intent == null) {
            return
        }
        // The first three extras are required, because a null extra fails these non-null casts.
        addressList = intent.getSerializableExtra("addressList") as (MutableList<b>)
        cart = intent.getSerializableExtra("cart_object") as (Cart)
        selectedAddress = intent.getSerializableExtra("SELECTED_ADDRESS") as (b)
        // The billing extra is optional; without it nothing is preselected and submit stays
        // disabled.
        if (intent.getSerializableExtra("SELECTED_BILLING_ADDRESS") != null) {
            selectedBillingAddress = intent.getSerializableExtra("SELECTED_BILLING_ADDRESS") as (b)
        }


    }

    private fun loadAddresses(isRetry: Boolean) {
        // Hides the error view at the start of each attempt, including the retry.
        binding.F.visibility = View.GONE
        HttpService.getInstance().allAddresses
            .y(com.microsoft.clarity.zq.a.b())
            .o(com.microsoft.clarity.jq.a.a())
            .a(object : com.microsoft.clarity.hq.i<com.microsoft.clarity.bh.c> {
                override fun onSubscribe(d: com.microsoft.clarity.kq.b) {
                }

                override fun onNext(addressDetailsList: com.microsoft.clarity.bh.c) {
                    addressList = addressDetailsList.a() as MutableList<b>

                    adapter?.k(addressList)
                    adapter?.notifyDataSetChanged()
                    hideProgressHUD()

                }


                override fun onError(e: Throwable) {
                    hideProgressHUD()

                    val handled = handleRetrofitError(e, pageName, "checkout")
                    // Trace: the first call has isRetry false, so a handled error calls
                    // loadAddresses(true); if that second attempt fails too, the error view F is
                    // shown.
                    if (handled && !isRetry) {
                        loadAddresses(true)
                    } else {
                        hideProgressHUD()
                        binding.F.visibility = View.VISIBLE
                    }
                }

                override fun onComplete() {

                }
            })
    }

    private fun setupAddressList() {
        adapter = e1(this, addressList)

        // Every index whose value matches, compared case-sensitively, is marked through l(i) and
        // selected, so the last match wins.
        for (i in addressList.indices) {

            if (selectedBillingAddress != null) {
                if (addressList[i].l().equals(selectedBillingAddress?.l(), false)) {
                    adapter?.l(i)
                    selectBillingAddress(true, i)
                }

            }
        }

        // Receives the preselected billing address, which may be null.
        adapter?.m(selectedBillingAddress)
        binding.A.adapter = adapter
    }

    private fun setupClickListeners() {
        binding.E.setOnClickListener {
            openAddAddress(it)
        }
        binding.D.setOnClickListener {
            onSubmitClick(it)
        }
    }

    /**
     * Back also reports RESULT_OK, so by result code the caller cannot tell it apart from a
     * successful submit.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The SELECTED_ADDRESS and coming_from_billing extras send the current shipping choice and say
     * where the request came from.
     */
    private fun openAddAddress(view: View) {
        val addAddressIntent = Intent(this, AddNewAddressActivity::class.java).apply {
            putExtra("INTENT_PARAM_SCREEN_NAME", "checkout: add address")
            action = "intent_action_add_address_for_checkout"
            putExtra("coming_from_billing", true)
            putExtra("SELECTED_ADDRESS", selectedAddress)
        }
        startActivityForResult(addAddressIntent, 1001)


    }


    private fun onSubmitClick(v: View?) {
        // Without a chosen billing address no request is sent; only a toast appears.
        if (selectedBillingAddress != null) {
            submitBillingAddress()
        } else {
            Toast.makeText(this, getString(R.string.please_select_billing_address), Toast.LENGTH_LONG).show()
        }
    }

    fun selectBillingAddress(isSelected: Boolean, position: kotlin.Int) {


        // Passing false does nothing and does not clear an existing selection.
        if (isSelected) {
            selectedBillingAddress = addressList.get(position)
            binding.D.isEnabled = true
            // The background is set on enabling and not reset anywhere shown here.
            binding.D.background = ContextCompat.getDrawable(this, R.drawable.shape_rounded_corner_self_serve_background)


        }
    }


    private fun closeBottomSheet(view: View) {
        dismissBottomSheet()
    }

    private fun showChangeAddressSheet() {
        // Inflated with no parent and shown as a bottom sheet; clicking A dismisses it.
        val binding: i4 = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.change_billing_add_bottom_sheet, null, false)
        binding.A.setOnClickListener { v -> closeBottomSheet(v) }
        showBottomSheet(binding.w())
    }



}

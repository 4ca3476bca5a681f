/*
 * A popup fragment that inflates its layout through a6 in onCreateView and, once the view exists,
 * may set a click handler that opens a policy URL and then sends an analytics event. binding is
 * set in onCreateView and cleared in onDestroyView.
 */
package com.brasalio.tatacliq.orderhistoryV2.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.microsoft.clarity.fo.n1
import com.microsoft.clarity.sl.a6
import com.microsoft.clarity.xg.a
import com.brasalio.tatacliq.activities.WebViewActivity
import com.brasalio.tatacliq.model.OrderProduct
import javax.inject.Inject

class OFDStatusPopupFragment : BaseOFDStatusPopupFragment() {

    private var binding: a6? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null then.
     */
    private val _binding get() = binding!!

    @Inject
    lateinit var analyticsHelper: a

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = a6.U(inflater, container, false)
        return _binding.w()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A click handler on A is set only when common_info_data is present and not blank; the URL
        // goes to WebViewActivity under INTENT_PARAM_URL.
        arguments?.getString("common_info_data")?.takeIf { it.isNotBlank() }?.let { policyUrl ->
            n1.d(_binding.A)

            _binding.A.setOnClickListener {
                val intent = Intent(
                    requireContext(),
                    WebViewActivity::class.java
                )
                intent.putExtra("INTENT_PARAM_URL", policyUrl)
                startActivity(intent)
            }
        }

        val analytics = analyticsHelper.a()

        val screenType = arguments?.getString("tul.variable.screenType")
        // as? gives null when the argument is missing or is not an OrderProduct.
        val product: OrderProduct? =
            arguments?.getSerializable("INTENT_PARAM_ORDER_PRODUCT") as? OrderProduct

        // A missing screenType or product becomes an empty string, so the event is still sent.
        analytics.D(
            "return item policy pop-up",
            screenType ?: "",
            product?.transactionId ?: ""
        )
    }
}

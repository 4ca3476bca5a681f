/*
 * Shows the solution for one selected order issue. onCreate reads the product, the question list
 * and the chosen issue index from the launching intent, then fills the product card and the issue
 * title. It renders the issue's solution HTML, sending text that holds a "click here" anchor
 * through setSolutionHtml so that its label becomes a tappable span. The issue's chat, call,
 * click2Call and webform flags pick the contact-us or helpful state on load. openContactUs checks
 * the same flags to decide between starting CliqCareContactUsActivity and switching to the
 * thank-you state. orderProduct, orderRelatedQuestions and selectedPos are assigned only in
 * onCreate, and every click handler reads them afterwards.
 */
package com.brasalio.tatacliq.cliqcare.solution

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import com.google.android.material.card.MaterialCardView
import com.microsoft.clarity.fo.a0
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.pl.b
import com.microsoft.clarity.pl.c
import com.microsoft.clarity.sl.w0
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.activities.MainActivity
import com.brasalio.tatacliq.activities.NewHomeActivity
import com.brasalio.tatacliq.base.BaseActivity
import com.brasalio.tatacliq.cliqcare.home.data.model.CliqCareConfigModel
import com.brasalio.tatacliq.cliqcare.tickets.raiseTicket.presentation.CliqCareContactUsActivity
import com.brasalio.tatacliq.model.OrderProduct
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm
import com.brasalio.tatacliq.model.selfServe.OrderRelatedQuestions
import java.util.Locale

class QuestionDetailActivity : BaseActivity<w0>() {

    private var orderProduct: OrderProduct? = null
    private var orderRelatedQuestions: OrderRelatedQuestions? = null
    /**
     * Index into orderRelatedQuestions.listofIssues. Most reads go through getOrNull, so an
     * out-of-range value yields null there instead of throwing.
     */
    private var selectedPos = 0
    /**
     * Not used on this screen beyond being forwarded unchanged to CliqCareContactUsActivity in
     * openContactUs.
     */
    private var selectedOrderPos = 0
    /**
     * Fetched once at construction. Only its order id and transaction id are read, to fill the
     * {orderCode} and {transactionId} placeholders in setSolutionHtml.
     */
    private val newSelfServeWebForm: NewSelfServeWebForm? = NewSelfServeWebForm.getInstance()

    // Cuts the anchor tag out of the solution text and makes its "click here" label open the link
    private fun setSolutionHtml(text: String) {
        var html = text
        val newText: String
        var modifiedText = ""
        if (text.contains("<a")) {
            // Example: for `Go <a href="p/{orderCode}">Click here</a> now`, tags is ["Go ", the
            // rest after "<a"]. Text with no characters before "<a" gives an empty tags[0].
            val tags = text.split("<a".toRegex()).dropLastWhile { it.isEmpty() }
            if (tags.isNotEmpty()) {
                html = "" + tags[0]
                // && binds tighter than ||, so this reads as (has "Click here" and ">") or (has
                // "click here" and ">"). If neither holds, html keeps only tags[0] and everything
                // from the first "<a" on is dropped.
                if (tags.size >= 2 && (tags[1].contains("Click here") && tags[1].contains(">")
                    || tags[1].contains("click here") && tags[1].contains(">"))) {
                    // Continuing the example, parts is [` href="p/{orderCode}"`, "Click here</a",
                    // " now"]: the attribute text, the label with its closing tag, and the
                    // remainder.
                    val parts = tags[1].split(">".toRegex()).dropLastWhile { it.isEmpty() }
                    // modifiedText keeps the quotes around the URL here; onClick strips them with
                    // trimStart and trimEnd.
                    if (parts.isNotEmpty()) modifiedText = parts[0].replace("href=", "").trim { it <= ' ' }
                    if (parts.size >= 2) {
                        val ana = parts[1].replace("</a", "")
                        html += " $ana"
                    }
                    if (parts.size >= 3) {
                        // Takes everything from parts[2] to the end of the original text, so later
                        // markup that contains '>' is kept whole. It starts right after the
                        // closing '>' of the first anchor.
                        val endText = text.substring(tags[0].length + 2 + parts[0].length + parts[1].length + 2)
                        val ana = endText
                        html += ana
                    }
                }
            } else {
                html = ""
            }
            newText = html
        } else {
            newText = html
        }
        // An empty result, for instance from text that is only "<a", leaves the view's text
        // untouched.
        if (!TextUtils.isEmpty(newText)) {
            dataBinding.O.text = Html.fromHtml(newText)
            dataBinding.O.movementMethod = LinkMovementMethod.getInstance()
            dataBinding.O.highlightColor = Color.TRANSPARENT
        }
        // Placeholders are replaced only when the web form exists and the matching id is
        // non-empty. Otherwise the literal {orderCode} or {transactionId} stays in the URL passed
        // to z.t2.
        if (newSelfServeWebForm != null && !TextUtils.isEmpty(newSelfServeWebForm.getOrderId()) && modifiedText.contains("{orderCode}")) {
            modifiedText = modifiedText.replace("{orderCode}", newSelfServeWebForm.getOrderId())
        }
        if (newSelfServeWebForm != null && !TextUtils.isEmpty(newSelfServeWebForm.getTransactionId()) && modifiedText.contains("{transactionId}")) {
            modifiedText = modifiedText.replace("{transactionId}", newSelfServeWebForm.getTransactionId())
        }
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                z.t2(
                    this@QuestionDetailActivity,
                    modifiedText.trimStart('"').trimEnd('"'),
                    "",
                    "Item Details",
                    false,
                    "",
                    "",
                    "",
                )
            }
        }
        // When both spellings occur, only "Click here" is handed to z.m3.
        if (newText.contains("Click here")) z.m3(
            this,
            dataBinding.O,
            "Click here",
            clickableSpan,
            ContextCompat.getColor(this, R.color.red)
        )
        else if (newText.contains("click here")) z.m3(
            this,
            dataBinding.O,
            "click here",
            clickableSpan,
            ContextCompat.getColor(this, R.color.red)
        )
    }

    private fun trackChatWithUs() {
        // The !! calls throw if the intent carried no SELECTED_PRODUCT. This method therefore
        // requires orderProduct to be non-null.
        val orderStatus = orderProduct!!.statusDisplay
        val orderId = orderProduct!!.orderId
        val productCode = orderProduct!!.productCode
        val orderTransactionID = orderProduct!!.transactionId
        var question: String? = null
        if (orderRelatedQuestions!=null) {
            question =
                orderRelatedQuestions?.listofIssues?.getOrNull(selectedPos)?.issueType
        }
        com.microsoft.clarity.hk.a.a2(
            "Care_Order_Solution",
            "Cliq Care",
            "chatbot:Chat with Us",
            orderStatus,
            orderId,
            productCode,
            orderTransactionID,
            question,
            true
        )
    }

    private fun openChat() {
        openContactUs()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_question_detail
    }

    override fun doOnOnlineTasks() {}
    override fun doOnOfflineTasks() {}
    override fun getTagName(): String {
        return localClassName
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.text_self_serve_title)
    }

    /**
     * Reads all state from the intent, fills the views, wires the click handlers, and picks the
     * initial contact-us or helpful state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setupAsChild = true
        super.onCreate(savedInstanceState)
        bindView(R.layout.activity_question_detail)
        var pageConfig: CliqCareConfigModel.SolutionPage? = null
        if (intent != null) {
            orderProduct = intent.getSerializableExtra("SELECTED_PRODUCT") as OrderProduct?
            orderRelatedQuestions = intent.getSerializableExtra("QUESTION_DETAILS") as OrderRelatedQuestions?
            selectedPos = intent.getIntExtra("SELECTEDPOS", 0)
            selectedOrderPos = intent.getIntExtra("SELECTED_ORDER_POS", 0)
            // From API 33 the class-checked getParcelableExtra overload is used. Older releases
            // fall back to the untyped, deprecated one.
            pageConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "_ccliqCareConfig",
                    CliqCareConfigModel.SolutionPage::class.java
                )
            } else {
                intent.getParcelableExtra<CliqCareConfigModel.SolutionPage>("_ccliqCareConfig")
            }

        }
        // A missing config leaves the binding variable and the three "need more" texts unset.
        pageConfig?.let { dataBinding.U(it) }

        pageConfig?.let {
            dataBinding.H.H.text = it.needMoreTitle
            dataBinding.H.J.text = it.needMoreDescription
            dataBinding.H.I.text = it.contactUsButtonTitle
        }


        // Runs only for a product with a non-empty statusDisplay. The id sent is the transactionId
        // when present, otherwise the orderId.
        if (orderProduct != null && !orderProduct?.statusDisplay.isNullOrEmpty()) {
            val issueTypeOfPos = orderRelatedQuestions?.listofIssues?.getOrNull(selectedPos)?.issueType
            val orderId = if (!orderProduct?.transactionId.isNullOrEmpty())
                orderProduct?.transactionId
            else
                orderProduct?.orderId

            com.microsoft.clarity.hk.a.r3(
                "1", orderProduct?.statusDisplay, orderId,
                orderProduct?.productCode, "Care_Order_Solution",
                "Cliq Care", "", issueTypeOfPos,
                pageConfig?.chatBotData?.isChatBotEnable ?: false
            )
        }

        // Image, name and status are all skipped when imageURL is null or empty, even if the other
        // fields are set.
        if (orderProduct != null && !orderProduct?.imageURL.isNullOrEmpty()) {
            a0.b(this, dataBinding.D, orderProduct?.imageURL, true, 0)
            dataBinding.G.text = orderProduct?.productName
            dataBinding.F.text = orderProduct?.statusDisplay
        }
        val dateCallout = orderProduct?.orderStatusCallout?.dateStatusCallout
        if (dateCallout != null) {
            dataBinding.M.text = dateCallout.title
        }
        dataBinding.N.text =
            orderRelatedQuestions?.listofIssues?.getOrNull(selectedPos)?.issueType
        // The lowercase check sends "CLICK HERE" here too. setSolutionHtml then matches only
        // "Click here" or "click here", so for other casings it keeps just the text before the
        // anchor. The !! and [] are reached only after the safe chain has proved the solution
        // non-null.
        if (orderRelatedQuestions?.listofIssues?.getOrNull(selectedPos)?.solution?.lowercase(Locale.getDefault())?.contains("click here") == true) setSolutionHtml(orderRelatedQuestions!!.listofIssues[selectedPos].solution)
        else {
            // This branch shows solutions without a "click here" label. It keeps their own links
            // clickable through LinkMovementMethod.
            dataBinding.O.setLinksClickable(true)
            dataBinding.O.movementMethod = LinkMovementMethod.getInstance()
            dataBinding.O.text =
                HtmlCompat.fromHtml(
                    orderRelatedQuestions?.listofIssues?.getOrNull(selectedPos)?.solution ?: "",
                    FROM_HTML_MODE_LEGACY
                )
        }
        dataBinding.A.setOnClickListener(View.OnClickListener { v: View? ->
            com.microsoft.clarity.hk.a.z1(
                "1",
                "Care_Order_Solution",
                "Cliq Care", null, null
            )
            // With the "NewHomepage" flag absent or false, MainActivity opens with action
            // "showHome". Otherwise NewHomeActivity opens with no action. FLAG_ACTIVITY_CLEAR_TOP
            // removes activities above an existing instance of the target.
            if (!com.microsoft.clarity.rl.a.d(this).b("NewHomepage", false)) {
                val cMainIntent = Intent(this@QuestionDetailActivity, MainActivity::class.java)
                cMainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                cMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                cMainIntent.action = "showHome"
                startActivity(cMainIntent)
            } else {
                val cMainIntent =
                    Intent(this@QuestionDetailActivity, NewHomeActivity::class.java)
                cMainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                cMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(cMainIntent)
            }
        })
        dataBinding.H.B.setOnClickListener(View.OnClickListener { v: View? ->
            val orderCategory = dataBinding.H.B.text.toString()
            val pinCode = com.microsoft.clarity.rl.a.d(this).g("saved_pin_code", "110001")
            val orderStatus = orderProduct?.statusDisplay
            val orderId = orderProduct?.transactionId
            val productCode = orderProduct?.productCode
            val issueType =
                orderRelatedQuestions?.listofIssues?.getOrNull(selectedPos)?.issueType
            com.microsoft.clarity.hk.a.C1(
                this,
                "1",
                orderCategory,
                "Care_Order_Solution",
                "Cliq Care",
                pinCode,
                true,
                orderStatus,
                orderId,
                productCode,
                issueType
            )
            showThankYouLayout()
        })
        dataBinding.H.A.setOnClickListener(View.OnClickListener { v: View? -> openContactUs() })
        // The initial state is set only when z.A3 returns true for selectedPos and the list size.
        // If orderRelatedQuestions is null or A3 returns false, neither show method runs.
        if (orderRelatedQuestions != null && z.A3(
                selectedPos,
                orderRelatedQuestions!!.listofIssues.size
            )
        ) {
            val isChat = orderRelatedQuestions!!.listofIssues[selectedPos].chat
            val isCall = orderRelatedQuestions!!.listofIssues[selectedPos].call
            val isClick2Call =
                orderRelatedQuestions!!.listofIssues[selectedPos].click2Call
            val isWebForm = orderRelatedQuestions!!.listofIssues[selectedPos].webform
            // Each flag is compared case-insensitively with "YES", so "yes" and "Yes" count, while
            // null or any other value does not.
            if ("YES".equals(isChat, ignoreCase = true) || "YES".equals(
                    isCall,
                    ignoreCase = true
                ) || "YES".equals(isClick2Call, ignoreCase = true) || "YES".equals(
                    isWebForm,
                    ignoreCase = true
                )
            ) {
                showContactUsLayout()
            } else {
                showHelpfulLayout()
            }
        }
        dataBinding.H.C.setOnClickListener(View.OnClickListener { v: View? -> openChat() })
        dataBinding?.C?.setOnClickListener(View.OnClickListener { v: View? ->
            com.microsoft.clarity.hl.a().b()
            trackChatWithUs()
        })
        // Pads the scroll view so its content is not hidden behind the floating card
        dataBinding?.C?.let { cardView ->
            cardView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Waiting for a non-zero size skips passes that run before the card is
                    // measured. Removing the listener first makes sure the padding is added once;
                    // every later layout pass would otherwise grow it again.
                    if (cardView.measuredWidth > 0 && cardView.measuredHeight > 0) {
                        cardView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val card = cardView as MaterialCardView
                        dataBinding?.J?.let { scrollView ->
                            val topMargin =
                                (card.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                            val bottomMargin =
                                (card.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                            // Example: a card 120 high with top and bottom margins of 16 adds 152
                            // to the scroll view's existing bottom padding. Non-margin layout
                            // params add 0 for both margins.
                            scrollView.setPaddingRelative(
                                scrollView.paddingStart,
                                scrollView.paddingTop,
                                scrollView.paddingEnd,
                                scrollView.paddingBottom + card.height + topMargin + bottomMargin
                            )
                        }
                    }
                }
            })
        }
        // View.setOnScrollChangeListener exists only from API 23. Below that, B does not react to
        // scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dataBinding?.J?.setOnScrollChangeListener { v, _, scrollY, _, _ ->
                when {
                    !v.canScrollVertically(-1) -> dataBinding?.B?.c()
                    scrollY > 0 -> dataBinding?.B?.b()
                    scrollY < 0 && dataBinding?.B?.visibility == View.VISIBLE -> dataBinding?.B?.b()
                }
            }

        }
    }

    /**
     * Serves both the contact-us button and openChat. It first sends the same event as the H.B
     * handler, then routes on the selected issue's flags.
     */
    private fun openContactUs() {
        val orderCategory = dataBinding.H.A.text.toString()
        val pinCode = com.microsoft.clarity.rl.a.d(this).g("saved_pin_code", "110001")
        val orderStatus = orderProduct?.statusDisplay
        val orderId = orderProduct?.transactionId
        val productCode = orderProduct?.productCode
        val issueType = orderRelatedQuestions?.listofIssues?.getOrNull(selectedPos)?.issueType
        com.microsoft.clarity.hk.a.C1(
            this,
            "1",
            orderCategory,
            "Care_Order_Solution",
            "Cliq Care",
            pinCode,
            true,
            orderStatus,
            orderId,
            productCode,
            issueType
        )

        // A null orderRelatedQuestions or an out-of-range selectedPos ends the method after the
        // tracking call. In that case nothing is started and no layout changes.
        if (orderRelatedQuestions != null) {
            orderRelatedQuestions?.listofIssues?.getOrNull(selectedPos)?.let { issue ->
                if ("YES".equals(issue.click2Call, ignoreCase = true) || "YES".equals(
                        issue.call,
                        ignoreCase = true
                    ) ||
                    "YES".equals(issue.chat, ignoreCase = true) ||
                    "YES".equals(issue.webform, ignoreCase = true)
                ) {

                    val intent =
                        Intent(this@QuestionDetailActivity, CliqCareContactUsActivity::class.java)
                    // These keys match the ones onCreate reads, so the next screen receives the
                    // same product, questions and position. IS_ORDER_RELATED is added as true.
                    intent.putExtra("SELECTED_PRODUCT", orderProduct)
                    intent.putExtra("QUESTION_DETAILS", orderRelatedQuestions)
                    intent.putExtra("SELECTEDPOS", selectedPos)
                    intent.putExtra("IS_ORDER_RELATED", true)
                    intent.putExtra("SELECTED_ORDER_POS", selectedOrderPos)
                    startActivity(intent)
                } else {
                    showThankYouLayout()
                }
            }
        }
    }

    // H.F: thank-you layout, H.E: helpful layout, H.D: contact-us layout, A: continue shopping
    private fun showThankYouLayout() {
        // This is the only state that calls c() on H.F and A. The other two both call b() on them.
        dataBinding.H.F.c()
        dataBinding.H.E.b()
        dataBinding.H.D.b()
        dataBinding.A.c()
    }

    private fun showHelpfulLayout() {
        // The helpful state calls c() on both H.E and H.D, and differs from showContactUsLayout
        // only in H.E.
        dataBinding.H.F.b()
        dataBinding.H.E.c()
        dataBinding.H.D.c()
        dataBinding.A.b()
    }

    private fun showContactUsLayout() {
        // It calls c() only on H.D, the block whose flags led here from onCreate.
        dataBinding.H.F.b()
        dataBinding.H.E.b()
        dataBinding.H.D.c()
        dataBinding.A.b()
    }

}

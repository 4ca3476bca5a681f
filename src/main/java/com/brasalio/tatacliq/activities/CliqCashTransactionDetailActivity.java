/*
 * Shows the details of one CliqCash wallet transaction that arrives as a serialized intent extra.
 * onCreate hands off to init once the base activity is set up. init uses the item's transaction
 * type to pick the top label, which order section is visible and whether an order adapter is
 * attached. It also builds a two-font line of date and closing balance, shows the formatted
 * amount, and wires the FAQ and terms buttons to open web pages through GeneralUtils. The online
 * and offline hooks do nothing here.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.CliqCashOrderAdapter;
import com.brasalio.tatacliq.adapters.IconListAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransactionItem;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

public class CliqCashTransactionDetailActivity extends BaseActivity {
    /**
     * Item read from the intent in init; every later step of init reads its type, dates, amounts
     * and order data from it.
     */
    private CliqCashTransactionItem transaction;
    private RecyclerView orderList;

    private TextView amountView;
    private TextView balanceView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_wallet_transactions_detail_new;
    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.cliq_cash_wallet);
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag already holds when the base class's onCreate
        // runs.
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Reads the item stored under CLIQ_CASH_TRANSACTION_ITEM; with no extras the field keeps
        // its null default.
        if (getIntent() != null && getIntent().getExtras() != null){
            transaction = (CliqCashTransactionItem) getIntent().getSerializableExtra("CLIQ_CASH_TRANSACTION_ITEM");
        }

        // The label is chosen by a case-insensitive match on the type. ADDED and TOP-UP share one
        // string, and a type matching none of these leaves the layout's own label text in place.
        if ("ADDED".equalsIgnoreCase(transaction.getTransactionType())) {
            ((TextView)findViewById(R.id.transaction_top_label)).setText(getString(R.string.cliq_amount_added_to));
        } else if ("TOP-UP".equalsIgnoreCase(transaction.getTransactionType())) {
            ((TextView)findViewById(R.id.transaction_top_label)).setText(getString(R.string.cliq_amount_added_to));
        } else if ("EXPIRED".equalsIgnoreCase(transaction.getTransactionType())) {
            ((TextView)findViewById(R.id.transaction_top_label)).setText(getString(R.string.cliq_amount_expired));
        } else if ("PAID".equalsIgnoreCase(transaction.getTransactionType())) {
            ((TextView)findViewById(R.id.transaction_top_label)).setText(getString(R.string.cliq_amount_paid));
        } else if ("RECEIVED".equalsIgnoreCase(transaction.getTransactionType())) {
            ((TextView)findViewById(R.id.transaction_top_label)).setText(getString(R.string.cliq_amount_received));
        } else if ("RECEIVED REFUND".equalsIgnoreCase(transaction.getTransactionType())) {
            ((TextView)findViewById(R.id.transaction_top_label)).setText(getString(R.string.cliq_amount_received_refund));
        } else if ("CANCELLED".equalsIgnoreCase(transaction.getTransactionType())) {
            ((TextView)findViewById(R.id.transaction_top_label)).setText(getString(R.string.cliq_amount_received_cancelled));
        }

        // Both help buttons use SafeClickListener and open a fixed page through
        // openPageWithDefaults with the same default arguments; only the page differs.
        findViewById(R.id.btn_faq).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                GeneralUtils.openPageWithDefaults(CliqCashTransactionDetailActivity.this, "https://www.shop.example/adminstatic/html/faq-cliqcash.html", null, false, null, null, "");
            }
        });

        findViewById(R.id.btn_tandc).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                GeneralUtils.openPageWithDefaults(CliqCashTransactionDetailActivity.this, "https://www.shop.example/adminstatic/html/tnc-cliqcash.html", null, false, null, null, "");
            }
        });

        amountView = (TextView)findViewById(R.id.amount);
        balanceView = (TextView)findViewById(R.id.balance_amount);
        // Date and time are joined with a T between them, so the formatter receives a single
        // date-time string.
        String txnDate = GeneralUtils.formatDateWithOrdinal(transaction.getTransactionDate() + "T" + transaction.getTransactionTime(), null, true, false);
        // The separator and caption are appended only when a closing balance exists; otherwise the
        // line holds just the date.
        String closingBalanceLabel = txnDate + (transaction.getClosingBalance()!=null ? " | Closing Balance : " : "");
        String closingBalance = closingBalanceLabel + (transaction != null && transaction.getClosingBalance() != null ?
                GeneralUtils.formatPrice(this, transaction.getClosingBalance().getFormattedValue()) : "");

        // The regular font covers the label part and the semibold font covers the amount after it.
        // For example, a 30-character label plus a 6-character amount gives regular over 0 to 30
        // and semibold over 30 to 36; with no closing balance the regular span covers the whole
        // string. SPAN_EXCLUSIVE_INCLUSIVE lets a span grow to include text inserted at its end.
        SpannableStringBuilder builder = new SpannableStringBuilder(closingBalance);
        builder.setSpan(
                new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.proximanova_regular)),
                0,
                (transaction != null && transaction.getClosingBalance() != null ?
                        closingBalanceLabel.length() : closingBalance.length()),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The semibold span is added only when an amount was appended; otherwise closingBalance
        // equals the label and the span would be empty.
        if (transaction != null && transaction.getClosingBalance() != null) {
            builder.setSpan(
                    new CustomTypefaceSpan("", ResourcesCompat.getFont(this, R.font.proximanova_semibold)),
                    closingBalanceLabel.length(),
                    closingBalance.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        balanceView.setText(builder);

        orderList = findViewById(R.id.order_list);
        RecyclerView iconList = findViewById(R.id.icon_list);
        iconList.setAdapter(new IconListAdapter(this));

        amountView.setText(GeneralUtils.formatPrice(this, transaction.getAmount().getFormattedValue()));

        // Type also decides the order section: EXPIRED hides it, gift-like types hide the order
        // list and head the section with the transaction id, and PAID or RECEIVED REFUND show
        // orders only when order info exists. Any other type leaves the layout's default
        // visibility.
        if ("EXPIRED".equalsIgnoreCase(transaction.getTransactionType())) {
            findViewById(R.id.container_single_order).setVisibility(View.GONE);
        } else if ("ADDED".equalsIgnoreCase(transaction.getTransactionType()) ||
                "TOP-UP".equalsIgnoreCase(transaction.getTransactionType()) ||
                "CANCELLED".equalsIgnoreCase(transaction.getTransactionType()) ||
                "RECEIVED".equalsIgnoreCase(transaction.getTransactionType())) {
            orderList.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.txt_single_order)).setText(getString(R.string.cliq_cash_gift_header, transaction.getTransactionId()));
        } else if ("RECEIVED REFUND".equalsIgnoreCase(transaction.getTransactionType()) ||
                "PAID".equalsIgnoreCase(transaction.getTransactionType())) {
            // A non-empty order list gets its own adapter built from the whole transaction, and
            // the header shows the order number; an empty or null list hides the section instead.
            if (transaction != null && !GeneralUtils.isNullOrEmpty(transaction.getOrderInfo())) {
                CliqCashOrderAdapter adapter = new CliqCashOrderAdapter(this, transaction);
                orderList.setAdapter(adapter);
                ((TextView)findViewById(R.id.txt_single_order)).setText(getString(R.string.cliq_cash_order_header, transaction.getOrderNo()));
                findViewById(R.id.container_single_order).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.container_single_order).setVisibility(View.GONE);
            }
        }
    }


}

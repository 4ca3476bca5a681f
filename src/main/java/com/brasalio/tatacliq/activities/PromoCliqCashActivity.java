/*
 * Shows a promotional cash wallet's formatted balance and a grid of its transaction items. init
 * reads the wallet from the launching intent. onCreate starts LoadTransactionsTask and formats the
 * balance only when a wallet with a transaction list arrived. The task flattens every
 * transaction's items into the shared transactionItems list off the main thread, stamping each
 * item with its transaction's date and the date of the item before it. Its onPostExecute then
 * hands that list to a two-column adapter on the main thread.
 */
package com.brasalio.tatacliq.activities;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.CliqCashTransactionAdapter2;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransaction;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransactionItem;
import com.brasalio.tatacliq.model.cliqcash.PromoCliqCashWalletTransaction;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoCliqCashActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    CliqCashTransactionAdapter2 adapter;
    private RecyclerView recyclerView;
    private TextView amountText;
    /**
     * Filled by LoadTransactionsTask in the background and read in its onPostExecute; cleared and
     * reused if the task runs again.
     */
    private List<CliqCashTransactionItem> transactionItems;
    /**
     * Stays null when the extra is absent or is not this type, and then onCreate neither loads
     * items nor sets the amount.
     */
    private PromoCliqCashWalletTransaction walletTransaction;

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.cliq_cash_promo_cash_transaction_recycler_view);
        // GridLayoutManager is a LinearLayoutManager subclass, so the two-span grid fits this
        // variable; items fill two columns row by row.
        LinearLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        amountText = (TextView) findViewById(R.id.cliq_cash_promotional_amount_text);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // A wrong type in the extra throws ClassCastException here, which is caught and
            // printed, leaving walletTransaction null.
            try {
                walletTransaction = (PromoCliqCashWalletTransaction) getIntent().getSerializableExtra("CLIQ_CASH_PROMO_TRANSACTION_LIST");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Prefixes the rupee sign and shrinks it to 0.6 size; when the amount has a decimal point, the
     * point and the digits after it are also shrunk and drawn in the regular font. For "1250.50"
     * the built text is "₹1250.50" and decimalIndex is 4, so the span starts at 4 + 1 = 5, the
     * point, because the prefix shifts every index by one. Without a point only the sign's size
     * changes and no font is set.
     */
    SpannableStringBuilder formatRupeeAmount(String amount) {
        SpannableStringBuilder amountString = new SpannableStringBuilder("\u20b9" + amount);
        int decimalIndex = amount.indexOf(".");
        if (decimalIndex != -1) {
            Typeface rupeeTypeFace = ResourcesCompat.getFont(this, R.font.open_sans_regular);
            int amountLength1 = 1;
            // amountLength1 is the length of the one-character rupee prefix.
            amountString.setSpan(new RelativeSizeSpan(0.6f), 0, amountLength1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
            amountString.setSpan(new CustomTypefaceSpan("", rupeeTypeFace), 0, amountLength1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//set type face

            amountString.setSpan(new RelativeSizeSpan(0.6f), decimalIndex + amountLength1, amountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
            amountString.setSpan(new CustomTypefaceSpan("", rupeeTypeFace), decimalIndex + amountLength1, amountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//set type face
        } else {
            int amountLength1 = 1;
            amountString.setSpan(new RelativeSizeSpan(0.6f), 0, amountLength1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        }
        return amountString;
    }


    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_activity_success_bank_offer_and_no_cost_emi);
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_promo_cliq_cash;
    }

    @Override
    public void onClick(View v) {
        // Only the back layout registers this activity as its click listener, so that is the one
        // case handled.
        switch (v.getId()) {
            case R.id.back_layout:
                onBackPressed();
                break;
        }
    }

    class LoadTransactionsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (transactionItems != null) transactionItems.clear();
            else transactionItems = new ArrayList<>();

            // previousDate starts empty, so the first item gets "" and each later item gets the
            // date of the item added before it. For two items dated d1 followed by one dated d2,
            // the values are "", d1, d1.
            String previousDate = "";
            for (CliqCashTransaction transaction :
                    walletTransaction.getTransactions()) {
                // Null transactions, and ones whose items GeneralUtils.isNullOrEmpty flags, are
                // skipped and leave previousDate unchanged.
                if (transaction != null) {
                    if (!GeneralUtils.isNullOrEmpty(transaction.getItems())) {
                        for (CliqCashTransactionItem item :
                                transaction.getItems()) {
                            {
                                item.setDate(transaction.getDate());
                                item.setPreviousDate(previousDate);
                                transactionItems.add(item);
                                previousDate = transaction.getDate();
                            }
                        }
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no items the recycler view gets no adapter and shows nothing.
            if (transactionItems != null && transactionItems.size() > 0) {
                adapter = new CliqCashTransactionAdapter2(PromoCliqCashActivity.this, transactionItems);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        init();
        // A null promotional amount leaves amountText as the layout set it.
        if (walletTransaction != null && walletTransaction.getTransactions() != null) {
            new LoadTransactionsTask().execute();

            if (walletTransaction.getPromotionalAmount() != null) {
                String formattedValue = walletTransaction.getPromotionalAmount().getFormattedValue();
                if (formattedValue != null) {
                    // The rupee sign is stripped because formatRupeeAmount adds its own; a null
                    // formatted value is shown as "00.00" with the same styling.
                    formattedValue = formattedValue.replace("\u20b9", "").trim();
                    amountText.setText(formatRupeeAmount(formattedValue));
                } else amountText.setText(formatRupeeAmount("00.00"));
            }
        }

    }

    @Override
    protected void onPause() {
        // GeneralUtils.resetAnalytics here and setupAnalytics in onResume run on every pause and
        // resume.
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }

}

/*
 * Lists CliqCash wallet transactions and lets the user narrow them by type or by date range. init
 * decodes the list from a JSON extra with Gson, builds five filter tabs and posts selectInitialTab
 * after a short delay; that call runs onTabSelected for ALL, which creates the transaction
 * adapter. Each later tab choice rebuilds the adapter's filtered list in place from its full list
 * and relinks the previous-date field of the kept items. A date range arrives through
 * onActivityResult and is applied by filterByDate, which also marks the BY DATE tab as the
 * selected one.
 */
package com.brasalio.tatacliq.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.CliqCashFilterAdapter;
import com.brasalio.tatacliq.adapters.CliqCashTransactionAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.CliqCashFilterTab;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransaction;
import com.brasalio.tatacliq.model.cliqcash.CliqCashTransactionItem;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CliqCashWalletTransactionFilterActivity extends BaseActivity implements CliqCashFilterAdapter.FilterTabListener {

    private RecyclerView tabList;
    private RecyclerView transactionList;
    private CliqCashFilterAdapter tabAdapter;
    private CliqCashTransactionAdapter transactionAdapter;
    /**
     * Reused as a scratch variable while the tabs are built; after init it refers to the last tab
     * built, BY DATE.
     */
    private CliqCashFilterTab selectedTab;

    /**
     * Stays null when the intent carries no list; it is handed to the adapter on the first ALL
     * selection.
     */
    private List<CliqCashTransactionItem> transactions;
    /**
     * Filled in init in the fixed order ALL, RECEIVED, PAID, EXPIRED, BY DATE; selectInitialTab
     * relies on index 0 being ALL.
     */
    List<CliqCashFilterTab> filterTabs = new ArrayList<>(5);
    /**
     * True after the ALL case and false after any type filter; filterByDate leaves it unchanged.
     * Read by others through isAllSelected.
     */
    private boolean allSelected = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_wallet_transactions_filter;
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
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        tabList = (RecyclerView) findViewById(R.id.tab_list);
        transactionList = (RecyclerView) findViewById(R.id.transaction_list);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // Gson returns null for a missing or null JSON string, in which case transactions
            // stays null.
            CliqCashTransaction cliqCashTransaction = new Gson().fromJson(getIntent().getStringExtra("CLIQ_CASH_TRANSACTION_LIST"), CliqCashTransaction.class);
            if (cliqCashTransaction != null) {
                transactions = cliqCashTransaction.getItems();
            }
        }

        // Only the ALL tab starts selected; each tab pairs a type key used by onTabSelected with a
        // display name from resources.
        selectedTab = new CliqCashFilterTab();
        selectedTab.setSelected(true);
        selectedTab.setTabType("ALL");
        selectedTab.setTabName(getString(R.string.all));
        filterTabs.add(selectedTab);
        selectedTab = new CliqCashFilterTab();
        selectedTab.setSelected(false);
        selectedTab.setTabType("RECEIVED");
        selectedTab.setTabName(getString(R.string.received));
        filterTabs.add(selectedTab);
        selectedTab = new CliqCashFilterTab();
        selectedTab.setSelected(false);
        selectedTab.setTabType("PAID");
        selectedTab.setTabName(getString(R.string.paid));
        filterTabs.add(selectedTab);
        selectedTab = new CliqCashFilterTab();
        selectedTab.setSelected(false);
        selectedTab.setTabType("EXPIRED");
        selectedTab.setTabName(getString(R.string.expired));
        filterTabs.add(selectedTab);
        selectedTab = new CliqCashFilterTab();
        selectedTab.setSelected(false);
        selectedTab.setTabType("BY DATE");
        selectedTab.setTabName(getString(R.string.by_date));
        filterTabs.add(selectedTab);

        // The activity serves as both context and FilterTabListener, so tab taps come back to
        // onTabSelected. The delayed selectInitialTab call that follows runs after init returns.
        tabAdapter = new CliqCashFilterAdapter(this, filterTabs, this);
        tabList.setAdapter(tabAdapter);
        (new Handler()).postDelayed(() -> selectInitialTab(), 70);

        findViewById(R.id.btn_faq).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                GeneralUtils.openPageWithDefaults(CliqCashWalletTransactionFilterActivity.this, "https://www.shop.example/adminstatic/html/faq-cliqcash.html", null, false, null, null, "");
            }
        });

        findViewById(R.id.btn_tandc).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                GeneralUtils.openPageWithDefaults(CliqCashWalletTransactionFilterActivity.this, "https://www.shop.example/adminstatic/html/tnc-cliqcash.html", null, false, null, null, "");
            }
        });
    }

    private void selectInitialTab() {
        // The delayed callback can fire after the activity has started finishing; in that case
        // nothing is touched. Otherwise it selects ALL and redraws the tabs.
        if (!isFinishing()) {
            this.onTabSelected(filterTabs.get(0).getTabType());
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTabSelected(String tabId) {
        // A tab id matching no case, such as BY DATE, leaves the list unchanged here.
        switch (tabId) {
            case "ALL":
                this.allSelected = true;
                // The first ALL selection builds the adapter over the full list and sends the
                // analytics event, using the saved pin code or the default shown when none is
                // stored. Later ALL selections reuse the adapter and refill its filtered list.
                if (transactionAdapter == null) {
                    AnalyticsTracker.trackTransactionMenuClick("all", this, "my account: cliq cash", "CliQ Cash", AppPreferences.getInstance(this).getStringPreference("saved_pin_code", "110001"), false);
                    transactionAdapter = new CliqCashTransactionAdapter(this, transactions, false);
                    transactionList.setAdapter(transactionAdapter);
                } else {
                    // Every item is copied back in order, its current-date label is cleared, and
                    // each item after the first takes the date of the item before it as its
                    // previous date.
                    transactionAdapter.getFilteredTransactions().clear();
                    CliqCashTransactionItem previousTransaction = null;
                    for (CliqCashTransactionItem transaction:
                            transactionAdapter.getTransactions()) {
                        transactionAdapter.getFilteredTransactions().add(transaction);
                        transaction.setCurrentDate(null);
                        if (previousTransaction != null) {
                            transaction.setPreviousDate(previousTransaction.getDate());
                        }
                        previousTransaction = transaction;
                    }
                    transactionAdapter.notifyDataSetChanged();
                }
                break;
            case "RECEIVED":
                // The type cases dereference the adapter without a check; it exists because
                // selectInitialTab runs the ALL case first.
                transactionAdapter.getFilteredTransactions().clear();
                this.allSelected = false;
                CliqCashTransactionItem previousTransaction = null;
                for (CliqCashTransactionItem transaction:
                        transactionAdapter.getTransactions()) {
                    // The RECEIVED tab also keeps RECEIVED REFUND items.
                    if ("RECEIVED".equalsIgnoreCase(transaction.getTransactionType()) || "RECEIVED REFUND".equalsIgnoreCase(transaction.getTransactionType())) {
                        transactionAdapter.getFilteredTransactions().add(transaction);
                        transaction.setCurrentDate(null);
                        // Previous dates link only kept items. For kept items A (day 1), B (day 1)
                        // and C (day 2), B gets day 1 from A and C gets day 1 from B.
                        if (previousTransaction != null) {
                            transaction.setPreviousDate(previousTransaction.getDate());
                        }
                        previousTransaction = transaction;
                    }
                }
                // The first kept item has no predecessor in this filtered list, so its previous
                // date is reset to empty rather than keeping a value from an earlier pass.
                if (transactionAdapter.getFilteredTransactions().size() > 0) {
                    transactionAdapter.getFilteredTransactions().get(0).setPreviousDate("");
                }

                transactionAdapter.notifyDataSetChanged();
                break;
            case "PAID":
                transactionAdapter.getFilteredTransactions().clear();
                this.allSelected = false;
                // previousTransaction is declared in the RECEIVED case but is in scope for the
                // whole switch. Later cases must assign it before use, since the declaration's
                // initializer does not run when control jumps to them.
                previousTransaction = null;
                for (CliqCashTransactionItem transaction:
                        transactionAdapter.getTransactions()) {
                    if ("PAID".equalsIgnoreCase(transaction.getTransactionType())) {
                        transactionAdapter.getFilteredTransactions().add(transaction);
                        transaction.setCurrentDate(null);
                        if (previousTransaction != null) {
                            transaction.setPreviousDate(previousTransaction.getDate());
                        }
                        previousTransaction = transaction;
                    }
                }
                if (transactionAdapter.getFilteredTransactions().size() > 0) {
                    transactionAdapter.getFilteredTransactions().get(0).setPreviousDate("");
                }
                transactionAdapter.notifyDataSetChanged();
                break;
            case "EXPIRED":
                transactionAdapter.getFilteredTransactions().clear();
                this.allSelected = false;
                previousTransaction = null;
                for (CliqCashTransactionItem transaction:
                        transactionAdapter.getTransactions()) {
                    if ("EXPIRED".equalsIgnoreCase(transaction.getTransactionType())) {
                        transactionAdapter.getFilteredTransactions().add(transaction);
                        transaction.setCurrentDate(null);
                        if (previousTransaction != null) {
                            transaction.setPreviousDate(previousTransaction.getDate());
                        }
                        previousTransaction = transaction;
                    }
                }
                if (transactionAdapter.getFilteredTransactions().size() > 0) {
                    transactionAdapter.getFilteredTransactions().get(0).setPreviousDate("");
                }
                transactionAdapter.notifyDataSetChanged();
                break;
            // Keeps only ADDED items, with the same relinking and first-item reset as the other
            // type cases.
            case "ADDED":
                transactionAdapter.getFilteredTransactions().clear();
                this.allSelected = false;
                previousTransaction = null;
                for (CliqCashTransactionItem transaction:
                        transactionAdapter.getTransactions()) {
                    if ("ADDED".equalsIgnoreCase(transaction.getTransactionType())) {
                        transactionAdapter.getFilteredTransactions().add(transaction);
                        transaction.setCurrentDate(null);
                        if (previousTransaction != null) {
                            transaction.setPreviousDate(previousTransaction.getDate());
                        }
                        previousTransaction = transaction;
                    }
                }
                if (transactionAdapter.getFilteredTransactions().size() > 0) {
                    transactionAdapter.getFilteredTransactions().get(0).setPreviousDate("");
                }
                transactionAdapter.notifyDataSetChanged();
                break;
        }
    }

    public boolean isAllSelected() {
        return this.allSelected;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11223 with RESULT_OK and extras is handled, and only once the adapter
        // exists; super is called in every case.
        if (requestCode == 11223 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                String startDate = data.getStringExtra("CLIQ_CASH_TRANSACTION_START_DATE");
                String endDate = data.getStringExtra("CLIQ_CASH_TRANSACTION_END_DATE");
                if (transactionAdapter != null) {
                    filterByDate(startDate, endDate);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses both picker dates and the transaction dates into Calendar objects. It keeps the
     * transactions that fall in the inclusive range and gives each a shared range label, then
     * shows a toast when none match. Finally it marks BY DATE as the selected tab.
     */
    public void filterByDate(String startDate, String endDate) {

        // Picker dates are month-day-year
        Calendar startDateCal = Calendar.getInstance();
        // Picker parts split on hyphens: index 1 is the day, index 0 the month and index 2 the
        // year. For example, "3-5-2021" sets DATE 5 and YEAR 2021.
        String[] startDateStrComponents = startDate.split("-");
        startDateCal.set(Calendar.DATE, Integer.parseInt(startDateStrComponents[1]));
        startDateCal.set(Calendar.MONTH, Integer.parseInt(startDateStrComponents[0]));
        startDateCal.set(Calendar.YEAR, Integer.parseInt(startDateStrComponents[2]));

        Calendar endDateCal = Calendar.getInstance();
        String[] endDateStrComponents = endDate.split("-");
        endDateCal.set(Calendar.DATE, Integer.parseInt(endDateStrComponents[1]));
        endDateCal.set(Calendar.MONTH, Integer.parseInt(endDateStrComponents[0]));
        endDateCal.set(Calendar.YEAR, Integer.parseInt(endDateStrComponents[2]));


        // Cloning endDateCal gives each transaction date the end calendar's time of day. A
        // transaction on the end day then compares equal to endDateCal. A transaction on the start
        // day compares at or after startDateCal, which was created first and so holds an equal or
        // earlier time.
        Calendar currentDateCal = (Calendar) endDateCal.clone();
        transactionAdapter.getFilteredTransactions().clear();
        // The filtered list is cleared first, so an empty or null full list leads straight to the
        // empty-result branch.
        if (!GeneralUtils.isNullOrEmpty(transactionAdapter.getTransactions())) {
            for (CliqCashTransactionItem transaction:
                    transactionAdapter.getTransactions()) {
                // Transaction dates are year-month-day
                String[] currentDateStrComponents = transaction.getTransactionDate().split("-");
                currentDateCal.set(Calendar.DATE, Integer.parseInt(currentDateStrComponents[2]));
                currentDateCal.set(Calendar.MONTH, Integer.parseInt(currentDateStrComponents[1]) - 1);
                currentDateCal.set(Calendar.YEAR, Integer.parseInt(currentDateStrComponents[0]));
                if (currentDateCal.compareTo(startDateCal) >= 0 && currentDateCal.compareTo(endDateCal) <= 0) {
                    // Every match gets the same label, built from the picker day and month-name
                    // parts, stored as both its current and previous date.
                    String currentDateStr = startDateStrComponents[1] + " " + transactionAdapter.getMonthNames()[Integer.parseInt(startDateStrComponents[0])] + " - " +
                            endDateStrComponents[1] + " " + transactionAdapter.getMonthNames()[Integer.parseInt(endDateStrComponents[0])];
                    transaction.setCurrentDate(currentDateStr);
                    transaction.setPreviousDate(currentDateStr);
                    transactionAdapter.getFilteredTransactions().add(transaction);
                }
            }
        }

        // The first match's previous date is emptied, as in the type filters. With no match the
        // list is cleared again, redrawn empty, and a toast is shown.
        if (!GeneralUtils.isNullOrEmpty(transactionAdapter.getFilteredTransactions())) {
            transactionAdapter.getFilteredTransactions().get(0).setPreviousDate("");
            transactionAdapter.notifyDataSetChanged();
        } else {
            transactionAdapter.getFilteredTransactions().clear();
            transactionAdapter.notifyDataSetChanged();
            displayToastWithTrackError(getString(R.string.cliq_cash_empty_filter), Toast.LENGTH_LONG, "", false, false, "My Account - Cliq Cash");
        }

        // Only BY DATE ends up selected, and the tab list is redrawn when its adapter exists.
        for (CliqCashFilterTab tab:
                filterTabs) {
            if (tab.getTabType().equals("BY DATE")) {
                tab.setSelected(true);
                continue;
            }
            tab.setSelected(false);
        }

        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }

    }
}

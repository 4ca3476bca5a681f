/*
 * Shows support tickets in a paged list with a status filter. onCreate reads an optional ticket
 * list, order product and page config from the Intent. A supplied list is shown directly;
 * otherwise page 0 is fetched, filtered by the order's transaction id. fetchTickets is the single
 * network path, called by setupViews, the spinner, the result launcher and the adapter's load-more
 * callback. Its observer either builds the adapter on first data or updates the shared tickets
 * list. pageNumber, statusFilter and isLoading are the state those paths share.
 */
package com.brasalio.tatacliq.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.clarity.fo.z;
import com.microsoft.clarity.hq.i;
import com.microsoft.clarity.i.b;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.cliqcare.home.data.model.CliqCareConfigModel;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.Ticket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;
import com.brasalio.tatacliq.services.HttpService;

import java.util.ArrayList;
import java.util.List;

public class AllTicketActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TicketListAdapter ticketAdapter;
    private List<Ticket> tickets = new ArrayList<>();
    private TicketHistoryModel ticketHistory;
    public boolean hasMorePages;
    private Context context;
    private Spinner statusSpinner;
    /**
     * The last page whose tickets were added in onNext.
     */
    private int pageNumber = 0;
    private int spinnerSelectionCount = 0;
    /**
     * The status value sent to the server. The spinner sets it, and every later fetch reuses it,
     * including load-more and the result launcher.
     */
    private String statusFilter = "";
    private OrderProduct orderProduct;
    private TextView errorMessageView;
    /**
     * Set at the start of fetchTickets and cleared when a non-null response or an error arrives.
     * loadNextPage does nothing while it is set.
     */
    private boolean isLoading;
    private TextView titleView;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_all_ticket;
    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        context = this;
        CliqCareConfigModel.IssueRaisedByYouPage config=null;
        final Intent intent = getIntent();
        if (intent != null) {
            ticketHistory = intent.getParcelableExtra("TICKET_LIST");
            orderProduct = (OrderProduct) intent.getSerializableExtra("INTENT_PARAM_ORDER_PRODUCT");
            // The typed getParcelableExtra overload exists only from API 33 (TIRAMISU), so older
            // versions use the untyped form with a cast.
            config = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? intent.getParcelableExtra("_ccliqCareConfig", CliqCareConfigModel.IssueRaisedByYouPage.class)
                    : (CliqCareConfigModel.IssueRaisedByYouPage) intent.getParcelableExtra("_ccliqCareConfig");
        }
        setupViews(config);
        com.microsoft.clarity.hk.a.h4("Care_TicketListpage", "Cliq Care");
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.text_self_serve_title);
    }

    private void setupViews(CliqCareConfigModel.IssueRaisedByYouPage config) {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerAllTicket);
        statusSpinner = findViewById(R.id.spnStatus);
        errorMessageView = findViewById(R.id.tvErrorMsg);
        titleView = findViewById(R.id.txtTitle);
        // The config title replaces the layout's title only when the config is present and its
        // title is non-empty.
        if(config != null && !TextUtils.isEmpty(config.getIssueRaisedByYouTitle())){
            titleView.setText(config.getIssueRaisedByYouTitle());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // using a linear layout manager
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setNestedScrollingEnabled(false);
        // A list passed in the Intent is shown without a request. Otherwise page 0 is fetched with
        // page size "10", no ticket id, no status filter, and the order's transaction id or "".
        if (ticketHistory == null) {
            String transactionId = (orderProduct != null) ? orderProduct.getTransactionId() : "";
            fetchTickets(pageNumber, "10","",statusFilter,transactionId);
        } else {
            setupTicketAdapter();

        }
        List<String> listItems = new ArrayList<>();
        listItems.add("All Tickets");
        listItems.add("In Progress");
        listItems.add("Resolved");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, R.layout.custom_text_layout, listItems);
        adapter.setDropDownViewResource(R.layout.custome_spinner_item);
        statusSpinner.setAdapter(adapter);

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinnerSelectionCount++;
                // the first call comes from the initial selection, not from the user
                if (spinnerSelectionCount > 1) {
                    statusFilter = adapterView.getItemAtPosition(i).toString();
                    // Maps the display label to the server value: "All Tickets" becomes "", "In
                    // Progress" becomes "In Process", and "Resolved" passes through unchanged.
                    statusFilter = statusFilter.equalsIgnoreCase("All Tickets") ? "" :
                            statusFilter.equalsIgnoreCase("In Progress") ? "In Process" : statusFilter;

                    // The old tickets are dropped and the page counter is reset before the fetch,
                    // so the filtered results start from page 0.
                    if (tickets.size() > 0) {
                        tickets.clear();
                    }
                    pageNumber = 0;
                    String transactionId = (orderProduct != null) ? orderProduct.getTransactionId() : "";
                    fetchTickets(pageNumber, "10","",statusFilter,transactionId);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }


        });

    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as
     * registerForActivityResult requires. Whatever result comes back, page 0 is refetched with the
     * current filter.
     */
    final b<Intent> resultLauncher = registerForActivityResult(
            new com.microsoft.clarity.j.e(),
            (ActivityResult result) -> {
                String transactionId = (orderProduct != null) ? orderProduct.getTransactionId() : "";
                pageNumber = 0;
                fetchTickets(pageNumber, "10","",statusFilter,transactionId);
            });

    private void loadNextPage() {
        // Asks for pageNumber + 1, and only while no request is in flight and hasMorePages is
        // false.
        if (!isLoading && !hasMorePages) {
            statusFilter = statusFilter.equalsIgnoreCase("All Tickets") ? "" :
                    statusFilter;

            String transactionId = (orderProduct != null) ? orderProduct.getTransactionId() : "";
            fetchTickets(pageNumber + 1, "10","",statusFilter,transactionId);
        }
    }

    private void fetchTickets(int pageNumber, String pageSize,String ticketId,String status,String transactionId) {
        isLoading = true;
        // Only the first page shows the full-screen progress HUD. onNext and onError hide it under
        // the same pageNumber == 0 test, so load-more requests run without it.
        if (pageNumber == 0) {
            showProgressHUD(true);
        }
        HttpService.getInstance().getTicketList(pageNumber,pageSize,ticketId,status,transactionId)
                .y(com.microsoft.clarity.zq.a.b())
                .o(com.microsoft.clarity.jq.a.a()).a(new i<TicketHistoryModel>() {
                    @Override
                    public void onSubscribe(com.microsoft.clarity.kq.b disposable) {

                    }

                    @Override
                    public void onNext(TicketHistoryModel ticketHistoryModel) {
                        if (context != null) {
                            if(pageNumber == 0) {
                                hideProgressHUD();
                            }
                            if (ticketHistoryModel != null) {
                                isLoading = false;
                                // A non-success status, or a response for which z.M2 reports true
                                // on its ticket list, hides the list and shows the error text.
                                // This happens on later pages too.
                                if (ticketHistoryModel.getStatus().equalsIgnoreCase("Success") && !z.M2(ticketHistoryModel.getTickets())) {
                                    // On first data, the response becomes ticketHistory and
                                    // setupTicketAdapter builds the adapter from its list. After
                                    // that, page 0 replaces the list contents and other pages
                                    // append to them.
                                    if (ticketAdapter == null) {
                                        ticketHistory = ticketHistoryModel;
                                        setupTicketAdapter();
                                    } else {
                                        if (pageNumber == 0) {
                                            ticketHistory = ticketHistoryModel;
                                            tickets.clear();
                                        }
                                        tickets.addAll(ticketHistoryModel.getTickets());
                                        // The parameter shadows the field, so the field is set
                                        // explicitly, and only after a page's tickets have been
                                        // added.
                                        AllTicketActivity.this.pageNumber = pageNumber;
                                        // getTicketCount is a String parsed with Integer.parseInt,
                                        // which throws NumberFormatException if it is null or not
                                        // numeric.
                                        hasMorePages = Integer.parseInt(ticketHistoryModel.getTicketCount()) <= tickets.size();
                                        ticketAdapter.setTotalTicketCount(Integer.parseInt(ticketHistoryModel.getTicketCount()));
                                        ticketAdapter.notifyDataSetChanged();
                                        recyclerView.setVisibility(View.VISIBLE);
                                        errorMessageView.setVisibility(View.GONE);
                                    }
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    errorMessageView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // isLoading is cleared first so a later load-more can retry. pageNumber
                        // keeps its old value, so the retry asks for the same page.
                        isLoading = false;
                        if (context != null) {
                            if(pageNumber == 0) {
                                hideProgressHUD();
                            }
                            handleRetrofitError(e, "Care_Homepage","Cliq Care");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void setupTicketAdapter() {
        // tickets is replaced by the response's own list object, which is then passed to the
        // adapter. Later clear and addAll calls therefore change the very list the adapter was
        // given.
        tickets = ticketHistory.getTickets();
        ticketAdapter = new TicketListAdapter(context, ticketHistory, tickets);
        recyclerView.setAdapter(ticketAdapter);
        hasMorePages =  Integer.parseInt(ticketHistory.getTicketCount()) <= tickets.size();
        ticketAdapter.setTotalTicketCount( Integer.parseInt(ticketHistory.getTicketCount()));
        ticketAdapter.notifyDataSetChanged();
        if (ticketAdapter != null) {
            // Registers loadNextPage as the adapter's load-more callback, which is the only path
            // to pages after the first.
            ticketAdapter.setOnLoadMoreListener(() -> loadNextPage());
        }
    }

}

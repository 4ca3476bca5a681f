/*
 * Lists the user's support tickets with paging and a status filter. onCreate takes the first page
 * of ticket history from the launching intent. initViews shows it, works out whether every ticket
 * is already loaded, hooks the adapter footer to loadNextPage, and makes the spinner trigger a
 * filtered reload from page 0. loadTickets fetches a page on an IO thread and, on the main thread,
 * appends to tickets and updates the adapter count and the list or empty view. Each subscription
 * is kept in ticketDisposables, which onDestroy disposes so callbacks stop once the activity is
 * gone.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.tickets.TicketHistoryAdapter;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.selfServe.Ticket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AllTicketActivity extends BaseActivity {
    private Context context;
    private boolean isLoading;
    private TicketHistoryModel ticketHistory;
    private List<Ticket> tickets = new ArrayList<>();
    private RecyclerView ticketList;
    /**
     * True once the loaded tickets reach the server-reported total. loadNextPage does nothing
     * while it is set.
     */
    public boolean reachedEnd;
    private TicketHistoryAdapter ticketAdapter;
    /**
     * The last page that loaded successfully. It advances only in onNext, so a page that failed is
     * requested again on the next footer click.
     */
    private int currentPage = 0;
    private Spinner filterSpinner;
    /**
     * An empty string means no status filter; the spinner maps its "All Tickets" entry to it.
     */
    private String statusFilter = "";
    /**
     * Counts spinner selections. The first callback, which Spinner fires when its adapter is
     * attached, is ignored so the ticket data from the intent is not reloaded straight away.
     */
    private int selectionCount = 0;
    private TextView emptyView;
    private final CompositeDisposable ticketDisposables = new CompositeDisposable();

    private void loadTickets(final int page, String ticketCount, String ticketId, String ticketStatus) {
        isLoading = true;
        if (page == 0) {
            showProgressHUD(true);
        }
        HttpService.getInstance().getTicketList(page, ticketCount, ticketId, ticketStatus).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<TicketHistoryModel>() {
                       @Override
                       public void onSubscribe(Disposable disposable) {
                           ticketDisposables.add(disposable);
                       }

                       @Override
                       public void onNext(TicketHistoryModel newTicketHistory) {
                           if (context != null) {
                               if (page == 0)
                                   hideProgressHUD();

                               if (newTicketHistory != null) {
                                   isLoading = false;
                                   // A status other than "Success" (compared ignoring case) or an
                                   // empty page hides the list and shows the empty view, even when
                                   // earlier pages are already on screen.
                                   if (newTicketHistory.getStatus().equalsIgnoreCase("Success") && !GeneralUtils.isNullOrEmpty(newTicketHistory.getTickets())) {
                                       // Results are appended, so a filter change has to clear the
                                       // list first, as onItemSelected does.
                                       tickets.addAll(newTicketHistory.getTickets());
                                       currentPage = page;

                                       // The total arrives as a string and is parsed here. For
                                       // example, 10 loaded against a total of "25" leaves
                                       // reachedEnd false; after a third page of 5, the 25 loaded
                                       // make it true.
                                       reachedEnd = tickets.size() >= Integer.parseInt(newTicketHistory.getTicketCount());
                                       ticketAdapter.setTicketCount(Integer.parseInt(newTicketHistory.getTicketCount()));
                                       ticketAdapter.notifyDataSetChanged();
                                       ticketList.setVisibility(View.VISIBLE);
                                       emptyView.setVisibility(View.GONE);
                                   } else {
                                       ticketList.setVisibility(View.GONE);
                                       emptyView.setVisibility(View.VISIBLE);
                                   }
                               }
                           }

                       }

                       @Override
                       public void onError(Throwable e) {
                           isLoading = false;
                           if (context != null) {
                               if (page == 0)
                                   hideProgressHUD();
                               // Error display and tracking are passed to the base class, together
                               // with this screen's analytics names.
                               handleRetrofitError(e, "Care_Homepage", "Cliq Care");
                           }
                       }

                       @Override
                       public void onComplete() {

                       }
                   }
        );
    }

    private void initViews() {
        ticketList = (RecyclerView) findViewById(R.id.rv_all_tickets);
        filterSpinner = (Spinner) findViewById(R.id.filter_spinner);
        emptyView= (TextView) findViewById(R.id.empty_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ticketList.setLayoutManager(layoutManager);
        ticketList.setItemAnimator(new DefaultItemAnimator());
        ticketList.setHasFixedSize(true);
        ticketList.setNestedScrollingEnabled(false);


        // ticketHistory is read from the intent without a null check, so this activity must be
        // started with a TICKET_LIST extra that holds tickets and a numeric ticket count.
        tickets = ticketHistory.getTickets();
        // tickets now points at the intent's list, so later pages are appended to that list.
        ticketAdapter = new TicketHistoryAdapter(context, ticketHistory, tickets);
        ticketList.setAdapter(ticketAdapter);
        reachedEnd = tickets.size() >= Integer.parseInt(ticketHistory.getTicketCount());
        ticketAdapter.setTicketCount(Integer.parseInt(ticketHistory.getTicketCount()));
        ticketAdapter.notifyDataSetChanged();
        if (ticketAdapter != null)
            ticketAdapter.setFooterListener(() -> loadNextPage());

        List<String> filterStatusList = new ArrayList<>();
        filterStatusList.add("All Tickets");
        filterStatusList.add("In Process");
        filterStatusList.add("Resolved");

        // This local ArrayAdapter shadows the ticketAdapter field only inside initViews; the field
        // still holds the TicketHistoryAdapter.
        ArrayAdapter<String> ticketAdapter = new ArrayAdapter<String>(context, R.layout.spinner_ticket_filter, filterStatusList);
        ticketAdapter.setDropDownViewResource(R.layout.spinner_ticket_filter_dropdown);
        filterSpinner.setAdapter(ticketAdapter);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectionCount++;
                if (selectionCount > 1) {
                    statusFilter = adapterView.getItemAtPosition(position).toString();
                    statusFilter = (statusFilter.equalsIgnoreCase("All Tickets")) ? "" : statusFilter;
                    // A filter change restarts paging: the list is emptied and page 0 is fetched
                    // with a page size of 10.
                    if (tickets.size() > 0)
                        tickets.clear();
                    currentPage = 0;
                    loadTickets(currentPage, "10", "", statusFilter);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void loadNextPage() {
        if (isLoading || reachedEnd)
            return;

        // Repeats the spinner's mapping, so statusFilter is empty for all tickets whichever path
        // set it.
        statusFilter = (statusFilter.equalsIgnoreCase("All Tickets")) ? "" : statusFilter;
        loadTickets(currentPage + 1, "10", "", statusFilter);
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.text_self_serve_title);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_all_tickets;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            ticketHistory = intent.getParcelableExtra("TICKET_LIST");
        }
        initViews();

    }

    @Override
    protected void onDestroy() {
        ticketDisposables.dispose();
        super.onDestroy();
    }
}

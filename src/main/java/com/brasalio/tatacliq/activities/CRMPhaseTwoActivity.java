/*
 * Drives the customer care home screen. initViews binds the views and click handlers, then picks a
 * path. A complete customer gets the logged-in layout and an order load, whose successful
 * completion loads the FAQ list with the key ss-faq; anyone else gets the FAQ layout, loaded with
 * the key SS_FAQ. A ticket history load always runs alongside and fills the latest-ticket card.
 * Responses land on the main thread and are stored in fields that the click handlers later pass to
 * other screens; every subscription goes into one CompositeDisposable that is disposed in
 * onDestroy.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.CliqCareAdapter;
import com.brasalio.tatacliq.adapters.OrderProductAdapter2;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderListData;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.selfServe.Ticket;
import com.brasalio.tatacliq.model.selfServe.TicketHistoryModel;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CRMPhaseTwoActivity extends BaseActivity {
    private LinearLayout guestLayout,ordersLayout,loggedInLayout,ticketCard, otherIssuesButton;
    private RecyclerView faqList,ordersList;
    private CliqCareAdapter faqAdapter;
    private Context context;
    private TextView homeButton,viewAllOrders,loginButton,statusText,issueTypeText,dateText,allTicketsButton,resolvedLabel;
    private ImageView productImage,resolvedIcon;

    /**
     * Set to true when the order response has no orders and the guest layout is shown.
     */
    public boolean noOrders;
    /**
     * Starts as an empty instance so the other issues button has something to pass before the FAQ
     * response arrives; each FAQ response replaces it.
     */
    HomePageMBoxComponents faqComponents=new HomePageMBoxComponents();
    private OrderListData orderListData;
    /**
     * Rebuilt on each order response: orders keeps only orders that have products, and
     * orderProducts holds those products flattened in order.
     */
    private List<Order>orders=new ArrayList<>();
    private List<OrderProduct> orderProducts = new ArrayList<>();
    private OrderProductAdapter2 ordersAdapter;

    /**
     * Handed to the FAQ adapter when it is built; both layout methods set it to Care_Homepage.
     */
    private String pageSource="";
    private TicketHistoryModel ticketHistory;
    private View mainSection,faqSection,statusBadge,ticketSection;
    /**
     * Collects every network subscription so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected String getTagName() {
        return getLocalClassName();
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.profileCustomerCare);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_crm_phasetwo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        initViews();

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    private void initViews(){
        // Stored for the listeners and response callbacks, which check it before touching views.
        context=this;
        otherIssuesButton=(LinearLayout)findViewById(R.id.othertext);
        faqList=(RecyclerView)findViewById(R.id.faqlist);
        ordersList=(RecyclerView)findViewById(R.id.ordersList);
        ordersLayout=(LinearLayout)findViewById(R.id.order_layout);
        loggedInLayout=(LinearLayout)findViewById(R.id.loggedInLayout);
        guestLayout=(LinearLayout)findViewById(R.id.guestLayout);
        ticketCard=(LinearLayout)findViewById(R.id.ticketCard);
        homeButton=(TextView)findViewById(R.id.homeBtn);
        viewAllOrders=(TextView)findViewById(R.id.viewAllOrders);
        issueTypeText=(TextView)findViewById(R.id.ticketTypeTxt);
        dateText=(TextView)findViewById(R.id.dateTxt);
        statusText=(TextView)findViewById(R.id.statusTxt);
        viewAllOrders=(TextView)findViewById(R.id.viewAllOrders);
        productImage=(ImageView)findViewById(R.id.productImg);
        resolvedIcon=(ImageView)findViewById(R.id.image_resolved);
        allTicketsButton=(TextView)findViewById(R.id.viewAllTickets);
        resolvedLabel=(TextView)findViewById(R.id.resolved);
        mainSection=findViewById(R.id.main_content);
        faqSection=findViewById(R.id.faqSection);
        statusBadge=findViewById(R.id.statusView);
        ticketSection=findViewById(R.id.ticketSection);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        faqList.setLayoutManager(layoutManager);
        faqList.setItemAnimator(new DefaultItemAnimator());
        faqList.setHasFixedSize(true);
        // The FAQ list sits inside the scrolling page, so its own nested scrolling is turned off.
        faqList.setNestedScrollingEnabled(false);

        viewAllOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, AllOrderActivity.class);
                    // Passes whatever order data the last response stored; before any order
                    // response it is null.
                    intent.putExtra("ORDER_LIST", orderListData);
                    context.startActivity(intent);
                }catch (Exception e){
                    e.fillInStackTrace();
                }
            }
        });
        allTicketsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a ticket history has loaded.
                if(ticketHistory!=null) {
                    Intent intent = new Intent(context, AllTicketActivity.class);
                    intent.putExtra("TICKET_LIST", ticketHistory);
                    context.startActivity(intent);
                }
            }
        });
        ticketCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first ticket, the same one shown on the card, and only when a history
                // has loaded and its ticket list passes the size check before get(0) is read.
                if(ticketHistory!=null&&GeneralUtils.isLessThan(0,ticketHistory.getTickets().size())){
                    Intent intent = new Intent(context, TicketDetails.class);
                    intent.putExtra("TICKET",(Parcelable) ticketHistory.getTickets().get(0));
                    context.startActivity(intent);
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // CLEAR_TOP brings an existing MainActivity forward and drops the screens above
                // it, and the intent carries the showHome action.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("showHome");
                context.startActivity(intent);
            }
        });
        loginButton=(TextView)findViewById(R.id.loginText);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored flag picks the login flow and defaults to true, so mobile login is
                // used unless the flag is stored as false.
                boolean isMNLloginEnabled = AppPreferences.getInstance(context).getBoolean("is_MPL_Android_MNL_Login_True_V1", true);

                if(isMNLloginEnabled) {
                    // The first child of the content root is the container the join screen is
                    // shown over; if there is none, the mobile login screen is started directly
                    // and this screen finishes.
                    ViewGroup joinlayout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    Intent intent = new Intent(context, ActivityMobileLogin.class);
                    if (joinlayout != null) {
                        GeneralUtils.showJoinScreenForActivity(CRMPhaseTwoActivity.this, joinlayout, false, 0,intent);
                    } else {
                        context.startActivity(intent);
                        finish();
                    }
                }else{
                    Intent intent=new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    finish();
                }
            }
        });
        otherIssuesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The other-issue event is logged before leaving; any exception from logging
                    // or the launch is caught, and the click ends there.
                    AnalyticsTracker.trackSelfServeOtherIssue(context, "1", "Care_Homepage","Cliq Care",
                            AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),true);

                    Intent i = new Intent(context, OtherIssuesActivity.class);
                    // Hands over the FAQ topics loaded so far, or the empty initial instance if
                    // none have arrived.
                    i.putExtra("ALLHELP_TOPIC", faqComponents);
                    startActivity(i);
                }catch (Exception e){
                    e.fillInStackTrace();
                }
            }
        });
        // Orders scroll horizontally as a single row.
        ordersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ordersList.setItemAnimator(new DefaultItemAnimator());
        ordersList.setHasFixedSize(true);
        ordersList.setNestedScrollingEnabled(false);


        // A complete customer record selects the orders path, which later loads the FAQ itself;
        // any other state goes straight to the FAQ path.
        if(GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            showOrdersLayout();
        }
        else{
            showFaqLayout();
        }
        AnalyticsTracker.trackSelfservePageLoad(context,"1","Care_Homepage","Cliq Care",
                AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),true);

        // Runs on both paths: first page, ten tickets, with empty time bounds.
        loadTickets(0,"10","","");
    }
    private void showGuestLayout(){
        // Used when the order response holds no orders: hides the logged-in and orders layouts and
        // shows the guest one.
        ordersLayout.setVisibility(View.GONE);
        loggedInLayout.setVisibility(View.GONE);
        guestLayout.setVisibility(View.VISIBLE);

        mainSection.setVisibility(View.VISIBLE);

    }
    private void showFaqLayout(){
        ordersLayout.setVisibility(View.VISIBLE);

        loggedInLayout.setVisibility(View.GONE);
        guestLayout.setVisibility(View.GONE);
        ticketSection.setVisibility(View.GONE);
        mainSection.setVisibility(View.VISIBLE);
        loadFaq("SS_FAQ");
        // Set after loadFaq returns but before its response is handled, because observeOn posts
        // onNext to a later main-thread turn; the adapter built there reads this value.
        pageSource="Care_Homepage";

    }

    private void showOrdersLayout(){
        ordersLayout.setVisibility(View.GONE);
        guestLayout.setVisibility(View.GONE);
        ticketSection.setVisibility(View.GONE);
        mainSection.setVisibility(View.VISIBLE);
        loggedInLayout.setVisibility(View.VISIBLE);
        loadOrders(0);
        // Only page 0 is requested from here; a successful completion goes on to load the FAQ.
        pageSource="Care_Homepage";

    }

    private void loadFaq(String pageType){
            // The progress overlay covers the load; onNext or onError hides it.
            showProgressHUD(true);
            HttpService.getInstance().getDefaultPage(pageType)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HomePageMBoxComponents>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(final HomePageMBoxComponents responce) {
                            if (context != null) {
                                hideProgressHUD();
                                // Each response replaces faqComponents, which the other issues
                                // button passes on, and gets a fresh adapter.
                                faqComponents = responce;
                                faqAdapter = new CliqCareAdapter(CRMPhaseTwoActivity.this, faqComponents,pageSource);
                                faqList.setAdapter(faqAdapter);

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // onError ends the stream, and nothing else hides the overlay, so it
                            // is hidden here too.
                            hideProgressHUD();
                            handleRetrofitError(e,"Care_Homepage","Cliq Care");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }
    private void loadOrders(int pageNumber){
        // Only the first page shows the overlay, and the same check decides whether onNext and
        // onError hide it, so later pages would load without it.
        if(pageNumber==0){
            showProgressHUD(true);
        }
        HttpService.getInstance().getOrderTransactionsList(pageNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(final OrderListData responce) {
                        if (context != null) {
                            if(pageNumber==0){
                                hideProgressHUD();
                            }

                            // Cleared first so a repeated response replaces the lists instead of
                            // appending to them.
                            orderProducts.clear();
                            orders.clear();
                            orderListData=responce;
                            if (!GeneralUtils.isNullOrEmpty(responce.getOrders())) {
                                // flatten the products of every order, tagging each with its order's date and id
                                for (Order o : responce.getOrders()) {
                                    // Orders with no products are skipped entirely; for example,
                                    // two orders with 2 and 0 products give orders of size 1 and
                                    // orderProducts of size 2, each product carrying its order's
                                    // date and id.
                                    if(!GeneralUtils.isNullOrEmpty(o.getProducts())){
                                        for (OrderProduct op:o.getProducts()) {
                                            op.setOrderDate(o.getOrderDate());
                                            op.setOrderId(o.getOrderId());
                                            orderProducts.add(op);
                                        }
                                        orders.add(o);
                                    }

                                }
                                // A new adapter is built per response and given the raw response
                                // plus both flattened lists.
                                ordersAdapter = new OrderProductAdapter2(CRMPhaseTwoActivity.this, responce, orderProducts, orders);
                                ordersList.setAdapter(ordersAdapter);
                            }
                            else{
                              // With no orders at all, the guest layout replaces the logged-in
                              // one, and the FAQ still loads from onComplete.
                              showGuestLayout();
                              noOrders=true;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context != null) {
                            if(pageNumber==0){
                                hideProgressHUD();
                            }
                            handleRetrofitError(e,"Care_Homepage","Cliq Care");
                        }
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls onComplete only after a stream that did not fail, so the
                        // FAQ follows a successful order load and never an order error.
                        loadFaq("ss-faq");

                    }
                });
    }

    private void loadTickets(int pageNumber,String size,String minTime,String maxTime){
        // The overlay is shown for the ticket load and hidden in onNext or onError.
        showProgressHUD(true);
        HttpService.getInstance().getTicketList(pageNumber,size,minTime,maxTime)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<TicketHistoryModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(final TicketHistoryModel responce) {
                        if (context != null) {
                            hideProgressHUD();
                            if (responce != null) {
                                ticketHistory = responce;
                                // Only a Success status fills and shows the card; any other status
                                // hides the card and the FAQ section.
                                if(responce.getStatus().equalsIgnoreCase("Success")) {
                                    // Stays empty when the chosen date field is null.
                                    String dateStr="";
                                    if(GeneralUtils.isLessThan(0,responce.getTickets().size())) {
                                        Ticket ticket = responce.getTickets().get(0);
                                        issueTypeText.setText(ticket.getIssueType());
                                        statusText.setText(ticket.getStatus());
                                        // A resolved ticket shows its resolved date with the
                                        // resolved label; any other status shows the resolution
                                        // date instead.
                                        if (ticket.getStatus().equalsIgnoreCase("Resolved")) {
                                            if(ticket.getResolvedDate()!=null)
                                                dateStr = ticket.getResolvedDate();
                                            resolvedLabel.setText(getString(R.string.resolved));
                                        }else{
                                            if(ticket.getResolutionDate()!=null)
                                            dateStr = ticket.getResolutionDate();
                                        }
                                        // Dashes are swapped for spaces only for parsing; the
                                        // display below splits the original string on dashes.
                                        Date date = GeneralUtils.parseDate(dateStr.replace("-", " "));
                                        if(date!=null){
                                            String month_name = (String) DateFormat.format("MMM", date);
                                            String[] dateSplit= dateStr.split("-");
                                            // Shows part 0 as the day, the month as an abbreviated
                                            // name taken from the parsed date, and part 2 with
                                            // everything from its first space removed, which drops
                                            // any trailing time; it reads index 2, so the string
                                            // needs at least three dash-separated parts.
                                            dateText.setText(dateSplit[0]+" "+month_name+", "+ dateSplit[2].replaceAll(" .+$", ""));
                                        }
                                        else {
                                            // If parsing gives null, the date and the resolved
                                            // label are hidden.
                                            resolvedLabel.setVisibility(View.GONE);
                                            dateText.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(ticket.getProductImage())) {

                                            GlideImageLoader.loadIntoView(context, productImage, ticket.getProductImage(),true,0);
                                        }

                                         // The badge checks run in order and later ones overwrite
                                         // earlier ones: a resolved ticket is grey and an
                                         // in-process ticket green even when the SLA was breached,
                                         // and a ticket matching none keeps the badge's current
                                         // background.
                                         if (ticket.getSlaBreach().equalsIgnoreCase("true")) {
                                            statusBadge.setBackground(context.getResources().getDrawable(R.drawable.red_badge));

                                        }
                                         if(ticket.getStatus().equalsIgnoreCase("In Process")){
                                             statusBadge.setBackground(context.getResources().getDrawable(R.drawable.green_badge));

                                         }
                                         if(ticket.getStatus().equalsIgnoreCase("Resolved")){
                                             statusBadge.setBackground(context.getResources().getDrawable(R.drawable.grey_badge));
                                             resolvedIcon.setVisibility(View.VISIBLE);
                                         }else{
                                             resolvedIcon.setVisibility(View.GONE);
                                         }

                                    }
                                    // Shown on any Success response, including one with no
                                    // tickets, in which case the card's texts are left unset.
                                    ticketCard.setVisibility(View.VISIBLE);
                                    mainSection.setVisibility(View.VISIBLE);
                                    faqSection.setVisibility(View.VISIBLE);
                                }else{
                                    ticketCard.setVisibility(View.GONE);

                                    faqSection.setVisibility(View.GONE);

                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (context != null) {
                            hideProgressHUD();
                            handleRetrofitError(e,"Care_Homepage","Cliq Care");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no pending response reaches the views of a destroyed
        // screen.
        disposables.dispose();
        super.onDestroy();
    }
}

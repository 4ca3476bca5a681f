/*
 * Shows the user's order products as a paged list in a RecyclerView. initViews fills the list from
 * the OrderListData passed in the launching intent. It flattens each order's products into
 * products, tags each product with its order's date and id, and wires the adapter's footer click
 * to loadNextPage. loadNextPage advances currentPage and calls loadOrders, which fetches that page
 * on an IO thread and appends to the same products and orders lists on the main thread. The fields
 * isLoading, hasMorePages and currentPage together decide whether another page may be requested.
 */
package com.brasalio.tatacliq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.adapters.OrderProductAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderListData;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import com.brasalio.tatacliq.R;

public class AllOrderActivity extends BaseActivity {
    private Context context;
    /**
     * Zero-based index of the last page requested. loadNextPage increments it before fetching, and
     * onError steps it back when a later page fails.
     */
    private int currentPage = 0;
    public boolean hasMorePages;
    private boolean isLoading;
    private OrderListData orderListData;
    private OrderProductAdapter orderAdapter;

    /**
     * Both lists are handed to the adapter in initViews, and every later page is appended to them,
     * so they only grow.
     */
    private List<Order> orders = new ArrayList<>();
    private List<OrderProduct> products = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Only page 0 shows the full-screen progress HUD, so later pages load without blocking the
     * list.
     */
    private void loadOrders(final int page) {
        isLoading = true;
        if (page == 0) {
            showProgressHUD(true);
        }
        HttpService.getInstance().getOrderTransactionsList(page).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<OrderListData>() {
                       @Override
                       public void onSubscribe(Disposable disposable) {

                       }

                       @Override
                       public void onNext(OrderListData orderData) {
                           if (page == 0) {
                               hideProgressHUD();
                           }
                           isLoading = false;

                           orderListData = orderData;

                           // An order is added to orders only when it has products, so
                           // orders.size() counts non-empty orders rather than every order
                           // returned. Each product gets its order's date and id so a flat product
                           // row can still show which order it belongs to.
                           if (!GeneralUtils.isNullOrEmpty(orderData.getOrders())) {
                               for (Order thisOrder : orderData.getOrders()) {
                                   if (!GeneralUtils.isNullOrEmpty(thisOrder.getProducts())) {
                                       for (OrderProduct orderProduct : thisOrder.getProducts()) {
                                           orderProduct.setOrderDate(thisOrder.getOrderDate());
                                           orderProduct.setOrderId(thisOrder.getOrderId());
                                           products.add(orderProduct);
                                       }
                                       orders.add(thisOrder);
                                   }
                               }
                               // Compares the reported total with the accumulated count. For
                               // example, a total of 20 with 10 orders loaded gives false, and
                               // loadNextPage proceeds only while this flag is false.
                               hasMorePages = orderData.getTotalNoOfOrders() < orders.size();

                               orderAdapter.setTotalOrderCount(orderListData.getTotalNoOfOrders());

                               orderAdapter.notifyDataSetChanged();
                           } else {
                               Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.no_more_orders), Toast.LENGTH_SHORT).show();
                               // An empty page shows a toast and sets hasMorePages to true, which
                               // makes every later loadNextPage call return immediately.
                               hasMorePages = true;
                               orderAdapter.notifyDataSetChanged();
                           }

                       }

                       @Override
                       public void onError(Throwable e) {
                           isLoading = false;
                           // A failure on page 0 only hides the HUD. A failed later page that is
                           // still the current one rolls currentPage back. For example, if page 3
                           // fails, currentPage becomes 2, and the next footer click requests page
                           // 3 again.
                           if (page == 0) {
                               hideProgressHUD();
                           } else if (page == currentPage) {
                               currentPage--;
                           }
                           Toast.makeText(getApplicationContext(), "Unable to load orders. Please try again.", Toast.LENGTH_SHORT).show();

                       }

                       @Override
                       public void onComplete() {

                       }
                   }
        );
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_all_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Reports the page load with the saved pin code, falling back to the default code when
        // none is stored.
        AnalyticsTracker.trackSelfservePageLoad(context, "1", "Care_Order_All", "Cliq Care", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), true);


        //get Intent data
        Intent data1 = getIntent();
        if (data1 != null) {
            orderListData = (OrderListData) data1.getSerializableExtra("ORDER_LIST");

        }

        // Without order data in the intent no adapter is created, so the footer listener below is
        // skipped and no further pages can ever be requested.
        if (orderListData != null && !GeneralUtils.isNullOrEmpty(orderListData.getOrders())) {
            for (Order thisOrder : orderListData.getOrders()) {
                if (!GeneralUtils.isNullOrEmpty(thisOrder.getProducts())) {
                    for (OrderProduct orderProduct : thisOrder.getProducts()) {
                        orderProduct.setOrderDate(thisOrder.getOrderDate());
                        orderProduct.setOrderId(thisOrder.getOrderId());
                        products.add(orderProduct);

                    }
                    orders.add(thisOrder);
                }
            }
            orderAdapter = new OrderProductAdapter(this, products, orders, orderListData);
            recyclerView.setAdapter(orderAdapter);
            hasMorePages = orderListData.getTotalNoOfOrders() < orders.size();

            orderAdapter.setTotalOrderCount(orderListData.getTotalNoOfOrders());
            orderAdapter.notifyDataSetChanged();


        }

        if (orderAdapter != null)
            orderAdapter.setFooterClickListener(() -> loadNextPage());


    }

    private void loadNextPage() {
        // Blocks overlapping requests while one is in flight, and stops paging once hasMorePages
        // is set.
        if (isLoading || hasMorePages)
            return;
        currentPage++;
        loadOrders(currentPage);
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
        return R.layout.activity_all_orders;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        // Must be assigned before initViews, which passes it to analytics and preferences; the
        // network callbacks also read resources through it.
        context = this;
        initViews();

    }


}

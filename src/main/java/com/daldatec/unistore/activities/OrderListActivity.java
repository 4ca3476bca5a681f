/*
 * Lists the customer's orders in a vertical RecyclerView, loading them 20 at a time. The first
 * page either comes prefilled from the launching intent or is fetched as page 0, and later pages
 * are requested when the adapter reports that it needs more. The loadingMore and allOrdersLoaded
 * flags are shared between the load-more listener and the fetch callbacks. They keep the listener
 * from starting a second request while one is running and stop requests once the adapter holds the
 * reported total.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.adapters.OrderListAdapter;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.model.Order;
import com.daldatec.unistore.model.OrderListData;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderListActivity extends BaseActivity {

	private OrderListAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * True from the start of a fetch until its success or failure callback runs, blocking further
	 * load-more requests in between.
	 */
	private boolean loadingMore;
	/**
	 * Set when the adapter's item count equals the server's total, after which no more pages are
	 * requested.
	 */
	private boolean allOrdersLoaded;

	@Override
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_orders;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showSearch = true;
		super.onCreate(savedInstanceState);
		OrderListData prefetchedData = (OrderListData) getIntent()
				.getSerializableExtra("INTENT_PARAM_ORDERS");
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false));
		// itemDecoration is a field initialised when the activity is constructed, so it is already
		// non-null here.
		recyclerView.addItemDecoration(itemDecoration);

		adapter = new OrderListAdapter(this, new ArrayList<Order>(0));
		adapter.setOnLoadMoreListener(new OrderListAdapter.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (!loadingMore && !allOrdersLoaded) {
					List<Order> presentOrders = adapter.getItems();
					if (AppConfig.debug) {
						Log.d(getScreenName(),
								"fetching more orders, current size: "
										+ presentOrders.size());
					}
					// pages hold 20 orders each
					int nextPageIndex = presentOrders.size() / 20;
					fetchOrders(nextPageIndex);
				}
			}
		});
		recyclerView.setAdapter(adapter);

		if (prefetchedData != null) {
			adapter.getItems().addAll(prefetchedData.getOrders());
			adapter.notifyDataSetChanged();
			// For example 20 prefetched orders out of a total of 35 leave this false, so scrolling
			// later fetches page 1.
			allOrdersLoaded = prefetchedData.getOrders().size() == prefetchedData
					.getTotalNoOfOrders();
		} else {
			fetchOrders(0);
		}

		((TextView) findViewById(R.id.emptyText))
				.setTypeface(FontUtils.getBoldTypeface(this));
		findViewById(R.id.continueShopBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(view.getContext(),
								HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
						intent.putExtra("INTENT_PARAM_HOME_MODE_DISCOVER", true);
						view.getContext().startActivity(intent);
					}
				});
	}

	private void fetchOrders(final int pageNo) {
		loadingMore = true;
		// The second argument is true only for the first page.
		showProgress(true, pageNo <= 0);
		HttpService.getInstance().getAllOrders(pageNo,
				new Callback<OrderListData>() {

					@Override
					public void success(OrderListData orderListData,
							Response response) {
						OrderListActivity.this.hideProgress();
						loadingMore = false;
						adapter.getItems().addAll(orderListData.getOrders());
						adapter.notifyDataSetChanged();

						// A total of zero hides the list and shows the empty layout, leaving
						// allOrdersLoaded as it was.
						if (orderListData.getTotalNoOfOrders() == 0) {
							recyclerView.setVisibility(View.GONE);
							findViewById(R.id.emptyLayout).setVisibility(
									View.VISIBLE);
						} else {
							allOrdersLoaded = adapter.getItems().size() == orderListData
									.getTotalNoOfOrders();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						loadingMore = false;
						OrderListActivity.this.hideProgress();
						OrderListActivity.this.handleError(error);
					}
				});
	}

	/**
	 * Pads every item by 10 px at top and bottom and 20 px at left and right, so neighbouring
	 * items end up 20 px apart vertically.
	 */
	private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			outRect.top = 10;
			outRect.bottom = 10;
			outRect.left = 20;
			outRect.right = 20;
		}
	};

	@Override
	public void onBackPressed() {
		// When the screen was opened through a deep link, HomeActivity is started before the
		// default back handling finishes this screen.
		if (getIntent().getBooleanExtra("INTENT_PARAM_IS_DEEPLINKED", false)) {
			Intent intent = new Intent(OrderListActivity.this,
					HomeActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsTracker.trackOrderListView();
	}
}

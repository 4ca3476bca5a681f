/*
 * Shows the signed-in customer's "MyWishList" items in a RecyclerView, newest first. Each onResume
 * checks the customer. A complete customer triggers a bag-count request, which always chains into
 * loadWishlist once it ends, so the adapter gets the cart count alongside the products. Other
 * customers are sent to a login screen with request code 24, and a cancelled login closes this
 * screen. loadWishlist switches between the list, an empty layout and an error layout with a retry
 * button. A CleverTap display-unit listener is registered in onCreate.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.WishListAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.WishList;
import com.brasalio.tatacliq.model.WishListProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WishListActivity extends BaseActivity implements DisplayUnitListener {

	private RecyclerView recyclerView;
	private WishListAdapter adapter;
	private List<WishListProduct> products;
	/**
	 * Last successful bag count. It keeps its earlier value, null at first, when the bag request
	 * fails, and is handed to the adapter with each list.
	 */
	private CartCount cartCount;
	private String analyticsTitle = "my account: save list";

	/**
	 * Holds the onCreate timestamp until the first onResume, which replaces it with the
	 * milliseconds elapsed since then.
	 */
	private long startTime = 0;
	private String campaignId;

	/**
	 * Fetches the bag count on an IO thread and delivers it on the main thread. isRetry limits
	 * retries to one: a CART001 error or a retryable error on the first try calls this again with
	 * true. Every other outcome, success or not, goes on to loadWishlist.
	 */
	public void getBagCount(boolean isRetry) {

		HttpService.getInstance().getBagCount(isRetry).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartCount>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(CartCount cartCount1) {
				if (cartCount1 != null && cartCount1.isSuccess()) {
					cartCount = cartCount1;
					loadWishlist();
				} else if (!isRetry && cartCount1 != null && !cartCount1.isSuccess() && "CART001".equalsIgnoreCase(cartCount1.getErrorCode())) {
					getBagCount(true);
				} else {
					//error
					loadWishlist();
				}

			}

			@Override
			public void onError(Throwable e) {
				// handleRetrofitError reports the error and returns whether a retry is worth
				// making.
				boolean retry = handleRetrofitError(e, analyticsTitle, "wishlist");
				if (retry && !isRetry) {
					getBagCount(true);
				} else {
					// The HUD is hidden here, but loadWishlist still runs and hides it again when
					// its request ends.
					hideProgressHUD();
					//error
					loadWishlist();

				}
			}

			@Override
			public void onComplete() {

			}
		});
	}

	@Override
	protected String getTagName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.wishlist_activity;
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.toolbarsavelist);
	}

	@Override
	public int getMenuResource() {
		return R.menu.main_menu;
	}

	private void loadWishlist() {

		// Hides the error layout so a retry starts from a neutral state; the list and empty
		// layouts are set once the response arrives.
		findViewById(R.id.layOutOops).setVisibility(View.GONE);
		HttpService.getInstance().getCustomerWishlistsOld(false, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
		    .subscribe(new Observer<CustomerWishLists>() {
			    @Override
			    public void onSubscribe(Disposable d) {

			    }

			    @Override
			    public void onNext(CustomerWishLists customerWishLists) {

				    if (customerWishLists != null && !TextUtils.isEmpty(customerWishLists.getStatus()) && customerWishLists.isSuccess()) {
					    // Only the list named MyWishList is shown; other lists in the response are
					    // ignored.
					    WishList wishList = customerWishLists.findWishListByName("MyWishList");

					    if (wishList != null && !GeneralUtils.isNullOrEmpty(wishList.getProducts())) {
						    // Sorts in place, newest wishListDate first. Pairs with a null item or
						    // a null date compare as equal and keep their relative order, since
						    // Collections.sort is stable.
						    Collections.sort(wishList.getProducts(), (o1, o2) -> {
							    if (o1 != null && o2 != null && o1.getWishListDate() != null && o2.getWishListDate() != null) {
								    return o2.getWishListDate().compareTo(o1.getWishListDate());
							    }
							    return 0;
						    });
						    recyclerView.setVisibility(View.VISIBLE);
						    findViewById(R.id.layOutOops).setVisibility(View.GONE);
						    findViewById(R.id.layOutEmpty).setVisibility(View.GONE);
						    // The field now points at the response's list; the adapter is given it
						    // and the cart count before notifyDataSetChanged.
						    products = wishList.getProducts();

						    adapter.setCartCount(cartCount);
						    adapter.setWishListProducts(products);
						    adapter.notifyDataSetChanged();

					    } else {
						    //display empty layout
						    recyclerView.setVisibility(View.GONE);
						    findViewById(R.id.layOutEmpty).setVisibility(View.VISIBLE);
					    }

				    } else if (customerWishLists != null && "Failure".equalsIgnoreCase(customerWishLists.getStatus())) {
					    // A Failure whose error reads "Product with code ... not found!" is how an
					    // empty list arrives, so it shows the empty layout; any other Failure
					    // shows the error layout. A null response, or one with any other status,
					    // changes no views.
					    if (!TextUtils.isEmpty(customerWishLists.getError()) && customerWishLists.getError().startsWith("Product with code") && customerWishLists.getError()
							    .endsWith("not found!")) {
						    //this is the real Empty response
						    recyclerView.setVisibility(View.GONE);
						    findViewById(R.id.layOutEmpty).setVisibility(View.VISIBLE);
					    } else {
						    // display Something went wrong layout
						    recyclerView.setVisibility(View.GONE);
						    findViewById(R.id.layOutEmpty).setVisibility(View.GONE);
						    findViewById(R.id.layOutOops).setVisibility(View.VISIBLE);
					    }

				    }

			    }
			    @Override
			    public void onError(Throwable e) {
				    // Network errors always end in the error layout, after the shared handler has
				    // reported them.
				    hideProgressHUD();

				    handleRetrofitError(e, analyticsTitle, "wishlist");

				    recyclerView.setVisibility(View.GONE);
				    findViewById(R.id.layOutEmpty).setVisibility(View.GONE);
				    findViewById(R.id.layOutOops).setVisibility(View.VISIBLE);
			    }
			    @Override
			    public void onComplete() {
				    // Hides the HUD that onResume or the retry button showed.
				    hideProgressHUD();
			    }
		    });
	}

	private void setupViews() {

		// Empty placeholder the adapter starts with; loadWishlist later replaces both this field
		// and the adapter's data.
		products = new LinkedList<>();

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		adapter = new WishListAdapter(this, products);
		recyclerView.setAdapter(adapter);

		findViewById(R.id.retryButton).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				// Retry reloads only the wishlist, not the bag count, so the adapter keeps the
				// last cart count.
				showProgressHUD(true);
				loadWishlist();
			}
		});
		findViewById(R.id.btnCont).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				Intent myIntent = new Intent(WishListActivity.this, MainActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Returns to an existing MainActivity by clearing the activities above it, with
				// the showHome action, and closes this screen.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myIntent.setAction("showHome");
				WishListActivity.this.startActivity(myIntent);
				finish();
			}
		});

	}

	/**
	 * Reloads the list without fetching the bag count or showing the progress HUD.
	 */
	public void refreshWishlist() {
		loadWishlist();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 24 is the login request made from onResume. A non-OK result closes the screen; on OK
		// nothing is done here, since onResume runs next and loads the list.
		if (requestCode == 24) {
			if (resultCode == RESULT_OK) {
				// onResume follows this callback and loads the wishlist
			} else {
				finish();
			}
		}
	}

	@Override
	protected void doOnOnlineTasks() {

	}

	@Override
	protected void doOnOfflineTasks() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupAsChild = true;
		if (getIntent() != null) {
			// Read before super.onCreate. A buy-now checkout merges its cart through
			// mergeBuyNowCart(true), and the flag is then cleared before super.onCreate runs.
			isBuyNowCheckout = getIntent().getBooleanExtra("is_buy_now_checkout", false);
		}
		if (isBuyNowCheckout) {
			mergeBuyNowCart(true);
		}
		isBuyNowCheckout = false;
		super.onCreate(savedInstanceState);

		startTime = System.currentTimeMillis();
		campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
		getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");

		setupViews();
		// fetch instance of default CleverTap instance
		CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(this);

		// Display-unit callbacks from CleverTap arrive in onDisplayUnitsLoaded.
		cleverTap.setDisplayUnitListener(this);
	}

	@Override
	public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units) {
		// you will get a call here when Display Units are available
		// note that this will be called each time a new set of Display Units is available
		for (int i = 0; i < units.size(); i++) {
			CleverTapDisplayUnit unit = units.get(i);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		GeneralUtils.resetAnalytics();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis() - startTime;

		GeneralUtils.setupAnalytics();

		// A complete customer gets the HUD, the bag count (which then loads the list) and
		// page-view tracking. The campaign id is then cleared so only the first resume reports it.
		if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
			showProgressHUD(true);
			getBagCount(false);
			String code = AppPreferences.getInstance(this).getString2("saved_pin_code", "110001");
			AnalyticsTracker.trackCampaignLink(this, analyticsTitle, "wishlist", code, false, campaignId);
			CleverTapEvents.trackPageViewed(analyticsTitle, "wishlist");
			AnalyticsEvents.logScreenViewed(this, analyticsTitle, "wishlist");
			campaignId = "";
		} else {

			// This preference, true when unset, selects mobile login; otherwise LoginActivity
			// opens. Both use request code 24 so onActivityResult can finish on cancel.
			if (AppPreferences.getInstance(getApplicationContext()).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
				Intent wishlist = new Intent(this, ActivityMobileLogin.class);
				wishlist.putExtra("INTENT_PARAM_SCREEN_NAME", "my wishlist");
				wishlist.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
				ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
				// The join screen needs the first child of the content view as its host; without
				// one, the login activity is started directly.
				viewGroup = (ViewGroup) viewGroup.getChildAt(0);
				if (viewGroup != null) {
					GeneralUtils.showJoinScreenForActivity(this, viewGroup, true, 24, wishlist);
				} else {
					startActivityForResult(wishlist, 24);
				}
			} else {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "my wishlist");
				loginIntent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
				startActivityForResult(loginIntent, 24);
			}
		}
	}


}

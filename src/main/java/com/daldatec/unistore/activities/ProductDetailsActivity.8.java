/*
 * Shows a product page, walks back-navigation through its overlay layers, and fills the
 * recommendation rows below the product. Each loader fetches a list off the UI thread and hands it
 * to a matching show method, which builds an adapter and reveals a section. There are four
 * loaders: a data-warehouse call through HttpService, an SDK task, and three AsyncTasks against
 * one recommendation endpoint. Rows are shared: offersRecycler and header1 serve visually similar
 * and bought-together results, while secondaryRecommendationList and header2 serve recommendations
 * and similar products, so if both loaders of a pair run, the later result owns the row. The
 * loaders read productId and productDetail, so those must be set first, and onResume re-checks
 * delivery for an already loaded product.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.gson.Gson;
import com.telrinor.sdk.m;
import com.daldatec.unistore.adapters.RecommendationAdapter;
import com.daldatec.unistore.adapters.VisuallySimilarAdapter;
import com.daldatec.unistore.adapters.SimilarProductsAdapter;
import com.daldatec.unistore.model.Ats;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.IAResponse;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.ProductInfo;
import com.daldatec.unistore.model.StoreATS;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class to handle Product Details Activity behavior
 */
public class ProductDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseActivity.ActivityCallback{

	/**
	 * Product shown on the page; cleared in onBackPressed before leaving.
	 * loadVisuallySimilarProducts dereferences it directly, so it must be non-null when that
	 * loader starts. The other loaders fall back to an empty category when it is null.
	 */
	public ProductDetail productDetail;
	/**
	 * onResume refreshes the wishlist icon and delivery checks only when this is non-null.
	 */
	private ProductDetail loadedProduct;
	/**
	 * Passed to the CNC store selection screen together with the product and store list.
	 */
	private String productUrl = "";
	private boolean cncChecked = false;
	private boolean expressDeliveryAvailable = false;
	/**
	 * offersRecycler is reused by both the visually similar and the bought-together results.
	 */
	private RecyclerView secondaryRecommendationList, dwhProductsList, offersRecycler;
	/**
	 * Holds the adapter of whichever secondary-row result, recommendations or similar products,
	 * was shown last.
	 */
	private RecommendationAdapter productListAdapter;
	private boolean firstLoad = true;
	private String displayPrice = "";
	private String placeholderText = "";
	/**
	 * Replaced on every onCartLoaded before the cart drawer is redrawn.
	 */
	private Cart cart;
	private boolean cartLoaded;
	private boolean pendingReload;
	/**
	 * Product id sent to the data-warehouse call, all recommendation requests and each adapter for
	 * click tracking.
	 */
	private String productId;
	/**
	 * Re-read from preferences on every onResume so edits made on other screens show up here.
	 */
	private String pinCode;
	
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	/**
	 * Dismisses one layer per press in a fixed order: the offer overlay first, then the right
	 * drawer, and only then the page itself. For example, with the overlay visible and the drawer
	 * open, the first press hides the overlay, the second closes the drawer and the third leaves.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.rightDrawerLayout);
		View transparentLayer = findViewById(R.id.transparentLayer2);
		try {
			if(transparentLayer.getVisibility() == View.VISIBLE) {
				// The overlay stays VISIBLE until its 300 ms fade ends, so a second press inside
				// that window runs hideOfferDetails again.
				hideOfferDetails(transparentLayer);
			} else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
				drawerLayout.closeDrawer(GravityCompat.END);
			} else {
				// Cleared before the activity finishes.
				productDetail = null;
				//Go to HomeActivity if this page was loaded through deeplinking
				if (getIntent().getBooleanExtra("INTENT_PARAM_IS_DEEPLINKED", false)) {
					// For a deep-linked entry, HomeActivity is started before this activity
					// finishes, so the user is not left without a screen behind the page.
					Intent intent = new Intent(this, HomeActivity.class);
					startActivity(intent);
				}
				super.onBackPressed();   
			}
		} catch (Exception e) {
			// Any failure in the view lookups or navigation is routed to AppUtils.handleException
			// instead of propagating.
			AppUtils.handleException(this, e);
		}
	}

	/**
	 * Load Products from DWH Product_Details
	 */
	private void loadDwhProducts(final String title) {
		// Requests the "Product_Details" data set for productId; title is passed through to the
		// adapter for its own use.
		HttpService.getInstance().getStwDataWareHouseData("Product_Details", productId, null, null, true, new Callback<ProductInfo>() {
			@Override
			public void success(ProductInfo productInfo, Response response) {
				// The section is shown only when the status equals "Success" ignoring case and
				// there are at least 5 results. For example, 4 results leave the section
				// untouched.
				if (productInfo != null && "Success".equalsIgnoreCase(productInfo.getStatus()) && productInfo.getResults().size()>= 5) {
					findViewById(R.id.layout_dwh_products_parent).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.text_dwh_products_header)).setText(getString(R.string.text_productdetailsactivity_similar_items));
					SimilarProductsAdapter adapter = new SimilarProductsAdapter(ProductDetailsActivity.this,productInfo.getResults(), getString(R.string.text_productdetailsactivity_similar_items),title);
					dwhProductsList.setAdapter(adapter);
				}
			}

			// Failures are ignored, so the section keeps whatever state it had.
			@Override
			public void failure(RetrofitError error) {
				// DO nothing
			}
		});
	}

	/**
	 *  Loads Visually Similar products
	 */
	private void loadVisuallySimilarProducts() {

		// The callback's two-string method receives the response body, which is parsed as a JSON
		// object whose "data" array feeds the row.
		m.c task = new m.c(this, new m.g() {

			@Override
			public void a(String requestId) {}

			@Override
			public void a(String response, String exception) {

				if ( ProductDetailsActivity.this != null) { 

					try {
						JSONObject object = new JSONObject(response);

						JSONArray jsonArray = object.getJSONArray("data");

						showVisuallySimilarItems(jsonArray,productDetail);



					} catch (Exception e) {
						// A body that is not JSON or has no "data" array ends here, is only
						// printed, and leaves the row unchanged.
						e.printStackTrace();
					}
				}
			}

		});

		// The second argument is the product listing id, read from productDetail, so that field
		// must be set before this runs.
		task.execute(new String[]{com.telrinor.sdk.d.a(this), productDetail.getProductListingId()});
	}

	/**
	 * Display the VisuallySimilar Items
	 */
	private void showVisuallySimilarItems(JSONArray jsonArray,final ProductDetail product) {
		// The header text is set even when the array is empty; the adapter and the section only
		// appear for a non-empty array.
		try {
			((TextView)findViewById(R.id.text_similar_products_header1)).setText(R.string.text_productdetailsactivity_visually_similar_items);
			if (jsonArray != null && jsonArray.length() > 0) {
				VisuallySimilarAdapter adapter = new VisuallySimilarAdapter(ProductDetailsActivity.this,product);
				adapter.setItems(jsonArray);
				offersRecycler.setAdapter(adapter);


				findViewById(R.id.layout_similar_products_parent1).setVisibility(View.VISIBLE);
				findViewById(R.id.knowMoreLine).setVisibility(View.VISIBLE);

				// Last horizontal scroll delta, read when a fling settles
				final int[] scrollx = new int[1];
				offersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			        @Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			            super.onScrollStateChanged(recyclerView, newState);

			           // Tracking fires when a fling starts settling and the last horizontal delta
			           // exceeded 30 px either way. For example, dx 45 or -31 is tracked, while dx
			           // 30 or -12 is not.
			           if (newState == RecyclerView.SCROLL_STATE_SETTLING &&(scrollx[0] > 30 || scrollx[0] < -30)){
			        	   AppUtils.trackSimilarItemsScroll(ProductDetailsActivity.this, product.getProductListingId(), product.getProductCategoryId());
			        	   Logger.debug("newState = " , newState+"");
			        	   Logger.debug("scrollx = " , scrollx[0]+"");
			           }
			        }

			        @Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			            super.onScrolled(recyclerView, dx, dy);
			            // Keeps only the most recent delta, not a running total.
			            scrollx[0] = dx;
			        }
			    });
			}

		} catch (Exception e) {
			// On any error both the section and the list are hidden.
			findViewById(R.id.layout_similar_products_parent1).setVisibility(View.GONE);
			offersRecycler.setVisibility(View.GONE);
			e.printStackTrace();

		}
	}

	/**
	 * Get CX Recommendations
	 */
	private void loadRecommendations() {

		// Builds the request identity: a logged-in customer is sent as their customer id, typed by
		// the social-login flag; otherwise the device id is sent with type "session". The category
		// is productDetail's root category, or empty when productDetail is null.
		new AsyncTask<Void, Void, IAResponse>() {

			@Override
			protected IAResponse doInBackground(Void... params) {

				com.c.a.a.i endpoint = new com.c.a.a.i("https://tulprod.infiniteanalytics.com", "prod.store.example");

				// Falls back to an empty device id when none is stored.
				String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");

				com.c.a.a.b_2 clientInfo = new com.c.a.a.b_2(deviceId, "android_app", "Android 4.1", "");

				com.c.a.a.h client = new com.c.a.a.h(endpoint, clientInfo);

				boolean isFacebookLogin = HttpService.getInstance().getSharedPreferences().getBoolean( "PREFERENCE_SOCIAL_LOGIN", false);

				Customer appCustomer = HttpService.getInstance().getAppCustomer();

				String type = "session";

				String id = deviceId;

				if ( AppUtils.isLoggedIn(appCustomer)) {

					type = isFacebookLogin ? "facebook" : "site_user";
					id = appCustomer.getCustomerId();

				}
				String category = "";

				if ( productDetail != null ) {
					category = productDetail.getRootCategory();
				}

				com.c.a.a.f requestMetaData = new com.c.a.a.f(id, type, "productpage", category);

				requestMetaData.b(productId);

				// This empty response is returned when the call or parsing throws, so
				// onPostExecute still receives an object; Gson returns null for an empty body,
				// which the null check below catches.
				IAResponse iaResponse = new IAResponse();

				Gson gson = new Gson();

				try {
					String response = client.a(com.c.a.a.g.PRODUCTS, requestMetaData);
					iaResponse = gson.fromJson(response, IAResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return iaResponse;

			}

			@Override
			protected void onPostExecute(IAResponse iaResponse) {
				// Runs on the UI thread, so the show method can touch views.
				if ( iaResponse != null ) {
					showRecommendations(iaResponse);	
				}

			}

		}.execute();

	}

	/**
	 * Display the Recommended Items
	 */
	private void showRecommendations(IAResponse iaResponse) {
		// A null recommendation data block throws inside the try and lands in the catch, which
		// hides the section.
		try {
			((TextView)findViewById(R.id.text_similar_products_header2)).setText(R.string.text_productdetailsactivity_you_know_you_want_this);
			if (iaResponse.getRecommendationData().getRecommendations() != null 	&& iaResponse.getRecommendationData().getRecommendations().size() > 0) 
			{
				productListAdapter = new RecommendationAdapter(ProductDetailsActivity.this,getString(R.string.text_productdetailsactivity_you_know_you_want_this));
				productListAdapter.setRecommendations(iaResponse.getRecommendationData().getRecommendations());
				// The label given to the adapter is the apparel string, while showSimilarProducts
				// uses the electronics string for the same row.
				productListAdapter.setCategory(getString(R.string.apparel));
				productListAdapter.setRequestId(iaResponse.getRequestId());
				productListAdapter.setProductId(productId);
				secondaryRecommendationList.setAdapter(productListAdapter);
				findViewById(R.id.layout_similar_products_parent2).setVisibility(View.VISIBLE);

				findViewById(R.id.knowMoreLine).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			findViewById(R.id.layout_similar_products_parent2).setVisibility(View.GONE);
			secondaryRecommendationList.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * Get Things that go with this (Bought together)
	 */
	private void loadBoughtTogether() {

		// Uses the same identity and category rules as loadRecommendations but asks for
		// bought-together products; results go to the offersRecycler row.
		new AsyncTask<Void, Void, IAResponse>() {

			@Override
			protected IAResponse doInBackground(Void... params) {

				com.c.a.a.i endpoint = new com.c.a.a.i("https://tulprod.infiniteanalytics.com", "prod.store.example");

				String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");

				com.c.a.a.b_2 clientInfo = new com.c.a.a.b_2(deviceId, "android_app", "Android 4.1", "");

				com.c.a.a.h client = new com.c.a.a.h(endpoint, clientInfo);

				boolean isFacebookLogin = HttpService.getInstance().getSharedPreferences().getBoolean( "PREFERENCE_SOCIAL_LOGIN", false);

				Customer appCustomer = HttpService.getInstance().getAppCustomer();

				String type = "session";

				String id = deviceId;

				if ( AppUtils.isLoggedIn(appCustomer)) {

					type = isFacebookLogin ? "facebook" : "site_user";
					id = appCustomer.getCustomerId();

				}
				String category = "";

				if ( productDetail != null ) {
					category = productDetail.getRootCategory();
				}

				com.c.a.a.f requestMetaData = new com.c.a.a.f(id, type, "productpage", category);

				requestMetaData.b(productId);

				IAResponse iaResponse = new IAResponse();

				Gson gson = new Gson();

				try {
					String response = client.a(com.c.a.a.g.PRODUCTS_BOUGHT_TOGETHER, requestMetaData);
					iaResponse = gson.fromJson(response, IAResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return iaResponse;

			}

			@Override
			protected void onPostExecute(IAResponse iaResponse) {
				if ( iaResponse != null ) {
					showBoughtTogether(iaResponse);	
				}

			}

		}.execute();

	}

	/**
	 * Display the Bought Together Items
	 */
	private void showBoughtTogether(IAResponse iaResponse) {
		try {
			((TextView)findViewById(R.id.text_similar_products_header1)).setText(R.string.text_productdetailsactivity_things_that_go_with_this);
			if (iaResponse.getRecommendationData().getRecommendations() != null 	&& iaResponse.getRecommendationData().getRecommendations().size() > 0) 
			{
				RecommendationAdapter recommendationAdapter = new RecommendationAdapter(ProductDetailsActivity.this,getString(R.string.text_productdetailsactivity_things_that_go_with_this));
				recommendationAdapter.setRecommendations(iaResponse.getRecommendationData().getRecommendations());
				recommendationAdapter.setRequestId(iaResponse.getRequestId());
				recommendationAdapter.setProductId(productId);
				// Replaces any visually similar adapter already on this list.
				offersRecycler.setAdapter(recommendationAdapter);
				findViewById(R.id.layout_similar_products_parent1).setVisibility(View.VISIBLE);

				findViewById(R.id.knowMoreLine).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			findViewById(R.id.layout_similar_products_parent1).setVisibility(View.GONE);
			offersRecycler.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * Get Similar Products
	 */
	private void loadSimilarProducts() {

		// Uses the same identity and category rules as loadRecommendations but asks for similar
		// products; results go to the secondary row.
		new AsyncTask<Void, Void, IAResponse>() {

			@Override
			protected IAResponse doInBackground(Void... params) {

				com.c.a.a.i endpoint = new com.c.a.a.i("https://tulprod.infiniteanalytics.com", "prod.store.example");

				String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");

				com.c.a.a.b_2 clientInfo = new com.c.a.a.b_2(deviceId, "android_app", "Android 4.1", "");

				com.c.a.a.h client = new com.c.a.a.h(endpoint, clientInfo);

				boolean isFacebookLogin = HttpService.getInstance().getSharedPreferences().getBoolean( "PREFERENCE_SOCIAL_LOGIN", false);

				Customer appCustomer = HttpService.getInstance().getAppCustomer();

				String type = "session";

				String id = deviceId;

				if ( AppUtils.isLoggedIn(appCustomer)) {

					type = isFacebookLogin ? "facebook" : "site_user";
					id = appCustomer.getCustomerId();

				}
				String category = "";

				if ( productDetail != null ) {
					category = productDetail.getRootCategory();
				}

				com.c.a.a.f requestMetaData = new com.c.a.a.f(id, type, "productpage", category);

				requestMetaData.b(productId);

				IAResponse iaResponse = new IAResponse();

				Gson gson = new Gson();

				try {
					String response = client.a(com.c.a.a.g.PRODUCTS_SIMILAR, requestMetaData);
					iaResponse = gson.fromJson(response, IAResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return iaResponse;

			}

			@Override
			protected void onPostExecute(IAResponse iaResponse) {
				if ( iaResponse != null ) {
					showSimilarProducts(iaResponse);	
				}

			}

		}.execute();

	}

	/**
	 * Display the Similar Bought Items
	 */
	private void showSimilarProducts(IAResponse iaResponse) {
		try {
			((TextView)findViewById(R.id.text_similar_products_header2)).setText(R.string.text_productdetailsactivity_more_stuff_like_this);

			// An empty or null list leaves the row unchanged, apart from the header text set
			// above.
			if (iaResponse.getRecommendationData().getRecommendations() != null 	&& iaResponse.getRecommendationData().getRecommendations().size() > 0) 
			{
				productListAdapter = new RecommendationAdapter(ProductDetailsActivity.this, getString(R.string.text_productdetailsactivity_more_stuff_like_this));
				productListAdapter.setRecommendations(iaResponse.getRecommendationData().getRecommendations());
				productListAdapter.setCategory(getString(R.string.electronics));
				productListAdapter.setRequestId(iaResponse.getRequestId());
				productListAdapter.setProductId(productId);
				// Replaces any recommendations adapter already on this list, and
				// productListAdapter is repointed to match.
				secondaryRecommendationList.setAdapter(productListAdapter);
				findViewById(R.id.layout_similar_products_parent2).setVisibility(View.VISIBLE);

				findViewById(R.id.knowMoreLine).setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			findViewById(R.id.layout_similar_products_parent2).setVisibility(View.GONE);
			secondaryRecommendationList.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * Track Product View
	 */
	private void trackProductView2(final ProductDetail product) {

		// Sends a products request only to record the view. The response is discarded and an empty
		// IAResponse is returned to a no-op onPostExecute.
		new AsyncTask<Void, Void, IAResponse>() {

			@Override
			protected IAResponse doInBackground(Void... params) {

				com.c.a.a.i endpoint = new com.c.a.a.i("https://tulprod.infiniteanalytics.com", "prod.store.example");

				String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");

				com.c.a.a.b_2 clientInfo = new com.c.a.a.b_2(deviceId, "android_app", "Android 4.1", "");

				com.c.a.a.h client = new com.c.a.a.h(endpoint, clientInfo);

				boolean isFacebookLogin = HttpService.getInstance().getSharedPreferences().getBoolean( "PREFERENCE_SOCIAL_LOGIN", false);

				Customer appCustomer = HttpService.getInstance().getAppCustomer();

				String type = "session";

				String id = deviceId;

				if ( AppUtils.isLoggedIn(appCustomer)) {

					type = isFacebookLogin ? "facebook" : "site_user";
					id = appCustomer.getCustomerId();

				}

				String category = "";

				// Uses the passed product, not the field, for the category.
				if ( product != null ) {
					category = product.getRootCategory();
				}

				String requestId = "";

				String refSiteProdId = "";

				try {

					// The referral extras come from the intent that opened this page; either may
					// be absent.
					requestId = getIntent().getStringExtra("INTENT_PARAM_REF_REQ_ID");

					refSiteProdId = getIntent().getStringExtra("INTENT_PARAM_REF_SITE_PROD_ID");

				} catch (Exception e) {
					e.printStackTrace();
				}

				// An empty string replaces a missing referring product id so the long-form
				// metadata never gets null there.
				if ( refSiteProdId == null ) refSiteProdId = "";

				com.c.a.a.f metaData = null;

				// A referral request id selects the long-form metadata that carries it. Without
				// one, the short form is built and filled by the setters below.
				if ( requestId != null ) {

					metaData = new com.c.a.a.f( id, type, "productpage", productId, category, "", "", "", "", "", requestId, refSiteProdId, "0", "" ,new ArrayList<String>());

				} else {

					metaData = new com.c.a.a.f(id, type, "productpage", category);
					metaData.b(productId);
					metaData.a(id);
					metaData.f("0");

				}


				IAResponse iaResponse = new IAResponse();

				try {
					// The result is ignored; any failure is only printed.
					client.a(com.c.a.a.g.PRODUCTS, metaData);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return iaResponse;

			}

			@Override
			protected void onPostExecute(IAResponse iaResponse) {
			}

		}.execute();

	}
	@Override
	protected void onResume() {
		// Shows the stored pin code, or an empty field when none is saved.
		super.onResume();
		pinCode = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_PIN_CODE", "");

		((EditText) findViewById(R.id.text_ship_to_pincde)).setText(pinCode);
		if (loadedProduct != null) {
			updateWishlistIcon();
			// Delivery checks run only for exactly 6 characters. For example, "12345" skips both
			// calls.
			if(pinCode.length() == 6) {
				checkPincodeServiceability(true, false);
				loadDeliveryOptions(true);
			}
		}
	}
	
	@Override
	public void onCartRefreshed() {}

	@Override
	public void onCartLoaded(Cart cart) {
		// Stores the cart first because updateCartDrawer draws from it.
		this.cart = cart;
		updateCartDrawer();
	}

	@Override
	public void onCartError(RetrofitError error) {
		// Cart load errors go through the shared handler.
		handleError(error);
	}

	/**
	 * Get Action bar height
	 * @return action bar height in pixels
	 */
	private int getActionBarHeight() {
        // The measured height is 0 before the bar is laid out. In that case the theme's
        // actionBarSize is converted to pixels, and 0 is returned if the attribute does not
        // resolve.
        int actionBarHeight = getSupportActionBar().getHeight();
        if (actionBarHeight != 0)
            return actionBarHeight;
        final TypedValue typedValue = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        return actionBarHeight;
    }

	/**
	 * Load CNC Stores
	 * @param pincode Delivery Pincode
	 * @param productCode Product Code
	 */
	private void loadCncStores(final String pincode, final String productCode) {
		// Asks for click-and-collect stock for this pin code and product and shows how many stores
		// have it.
		HttpService.getInstance().getProductCNCStores(pincode, productCode, new Callback<StoreATS>() {

			@Override
			public void success(StoreATS storeATS, Response arg1) {
				handleStoreAts(storeATS,arg1);
			}

			public void handleStoreAts(StoreATS storeATS, Response arg1) {
				// The status is compared case-sensitively here, unlike the data-warehouse check.
				if (storeATS.getStatus().equals("Success") && storeATS.getAts() != null) {
					int count = 0;
					final ArrayList<Ats> atsList = new ArrayList<Ats>();
					for (Ats store : storeATS.getAts()) {
						// Only stores with stock count. For example, quantities 0, 2 and 5 give a
						// count of 2 and a list of those two stores.
						if (store.getQuantity() > 0) {
							count++;
							atsList.add(store);
						}
					}
					String storeText = "";
					if (count > 0) {
						findViewById(R.id.text_cnc_available_info).setVisibility(View.GONE);
						findViewById(R.id.text_cnc_available_info_for_pincode).setVisibility(View.VISIBLE);
						// Builds coloured HTML: the two message strings in color29 and the store
						// count in color3, then renders it with Html.fromHtml.
						storeText = 	"<font color="+getResources().getColor(R.color.color29)+">"+getString(R.string.text_activity_product_details_cod_available1)+"</font>" +
								"<font color="+getResources().getColor(R.color.color3)+"> "+count+" store(s) </font>" +
								"<font color="+getResources().getColor(R.color.color29)+">"+getString(R.string.text_activity_product_details_cod_available2)+"</font>";
						((TextView)findViewById(R.id.text_cnc_available_info_for_pincode)).setText(Html.fromHtml(storeText));
						// The click handler captures this pincode and the filtered list so the
						// selection screen gets exactly the stores counted.
						findViewById(R.id.text_cnc_available_info_for_pincode).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ProductDetailsActivity.this, SelectCNCStoreActivity.class);
								intent.putExtra("INTENT_PARAM_PINCODE", pincode);
								intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
								intent.putExtra("INTENT_PARAM_PRODUCT_URL", productUrl);
								intent.putParcelableArrayListExtra("INTENT_PARAM_STOREATS", atsList);
								startActivity(intent);
							}
						});
					} else {
						// With no stocked store, the generic availability text replaces the
						// pin-code-specific one.
						findViewById(R.id.text_cnc_available_info_for_pincode).setVisibility(View.GONE);
						findViewById(R.id.text_cnc_available_info).setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Dismisses any progress dialog before reporting the error.
				hideProgressDialog();
				handleError(error);
			}
		});
	}
	
	/**
	 * Hides offer details layout.
	 * @param offerView
	 */
	private void hideOfferDetails(final View offerView) {
		// Fades the overlay to transparent over 300 ms and only sets it GONE when the fade ends.
		offerView.animate().alpha(0.0f).setDuration(300).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {

			@Override
			public void run() {
				offerView.setVisibility(View.GONE);
			}
		}).start();

		final View offerDetailLayout = findViewById(R.id.offerDetailLayout);
		// The detail panel plays the bottom_down animation and becomes GONE when it finishes;
		// otherwise it would remain in place.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				offerDetailLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		offerDetailLayout.startAnimation(anim);


	}
}

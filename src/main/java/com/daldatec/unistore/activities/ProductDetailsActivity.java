/*
 * Shows one product page: onCreate reads the product id, name, prices and image from the launching
 * intent and binds them right away, so the page has content before any network answer, and then
 * starts the detail fetch. Ratings come from a comment-stream request and are drawn as five stars.
 * Cart state comes from the shared HTTP service; the purchase buttons stay disabled until it
 * answers, and then the right-hand cart drawer is refreshed. The pin code saved in preferences
 * fills the delivery field, and submitting it shows tooltip coach marks until the first tooltip
 * has been closed once. A cart reload after an add or remove also sends an add-to-cart event to an
 * analytics endpoint from a background task.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.tracking.api.AddToCart;
import com.analytics.tracking.api.ApiClient;
import com.analytics.tracking.api.ApiClientInfo;
import com.analytics.tracking.api.ApiEndpoint;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;
import com.gigya.socialize.android.GSAPI;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.adapters.ImagePagerAdapter;
import com.daldatec.unistore.adapters.RecommendationAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.PinCodeResponseListOfDataList;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;

import it.sephiroth.android.library.tooltip.Tooltip;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseActivity.ActivityCallback {

	private boolean isInitialised = false;
	private ObservableScrollView scrollView;
	/**
	 * Taken from the launching intent in onCreate; used as the comment stream id for ratings and
	 * as the product id in the add-to-cart event.
	 */
	private String productId;
	/**
	 * May be null; loadRatings then sends no categoryID, and the ratings click listener reads its
	 * listing id and root category.
	 */
	private ProductDetail loadedProduct;
	private RelativeLayout coachMarksLayout;
	private boolean detailsLoaded;
	/**
	 * Read from preferences in loadProductDetails, defaulting to an empty string when no pin code
	 * was saved.
	 */
	private String pinCode;
	private boolean cartLoaded;
	private RecyclerView secondaryRecommendationList;
	private RecyclerView dwhProductsList;
	private ViewPager imagePager;
	private ImagePagerAdapter imageAdapter;
	public String selectedColor = "";
	public String selectedSize = "";
	private View headerOverlay;
	private int currentPage;
	private int pagerHeight;
	private Boolean isCoachMarksShown = false;
	private boolean showDefaultSize;
	private boolean cncChecked=false;
	private boolean deliverable=false;
	private boolean homeDeliveryAvailable=false;
	private boolean expressDeliveryAvailable=false;
	private boolean clickAndCollectAvailable=false;
	private RecyclerView offersRecycler;
	private boolean firstLoad=true;
	private String displayPrice="";
	private String couponCode="";
	private ArrayList<String> availableSizes=new ArrayList<String>();
	private String homeDeliveryInfo = "";
	private String expressDeliveryInfo = "";
	private RecommendationAdapter productListAdapter;
	private long lastRefreshTime=0l;
	private PinCodeResponseListOfDataList pinCodeResponse;
	private boolean hasSizeOptions;
	private String productUrl="";
	/**
	 * Latest cart from getCartDetails; stays null until the first successful response, so the
	 * drawer listener then tracks a null product list.
	 */
	private Cart cart;
	public ProductDetail productDetail;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_details;
	}

	@Override
	protected String getActivityName() {
		return getClass().getSimpleName();
	}

	/**
	 * The base-class flags and the callback are set ahead of super.onCreate, so the base setup
	 * that runs inside that call sees these values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTransparentToolbar = true;
		hasRightDrawer = true;
		setCallback(this);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		productId = intent.getStringExtra("INTENT_PARAM_PRODUCT_ID");
		showDefaultSize = intent.getBooleanExtra("INTENT_PARAM_SHOW_DEFAULT_SIZE_IN_PDP", false);
		if (AppConfig.DEBUG) {
			Log.d(getActivityName(), "receivedProductId: " + productId);
		}

		String name = intent.getStringExtra("INTENT_PARAM_PRODUCT_NAME");
		if(!TextUtils.isEmpty(name)) {
			getSupportActionBar().setTitle("");
		}
		// An alpha of 0 over white gives a fully transparent colour, so the toolbar and its shadow
		// overlay both start invisible over the image pager.
		int hexColor = ScrollUtils.getColorWithAlpha(0, 0xFFFFFFFF);
		toolbar.setBackgroundColor(hexColor);
		headerOverlay = findViewById(R.id.toolbarShadow);
		headerOverlay.setAlpha(0);
		setupRecyclerViews();
		applyTypefaces();
		// Both buttons stay disabled until a cart request answers; loadCartDetails enables them
		// again on success and on failure.
		findViewById(R.id.button_add_to_cart).setEnabled(false);
		findViewById(R.id.button_buy_now).setEnabled(false);
		// The prices bound from the intent are shown while the detail fetch started next is still
		// pending.
		bindPrices();
		loadProductDetails();
		// Each time the cart drawer opens, a cart view is tracked with the current cart's
		// products, or with null if no cart has loaded yet.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.rightDrawerLayout);
		drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				AnalyticsTracker.trackCartView(cart != null ? cart.getProducts() : null, "pdpCart");
			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});
	}

	// Fetches the average rating and the review count of the product's comment stream
	private void loadRatings() {
		GSObject params = new GSObject();
		if (loadedProduct != null) {
			params.put("categoryID", loadedProduct.getRootCategory());
		}
		params.put("streamID", productId);
		// Any failure while parsing is caught, and showRatings is still called, so the stars are
		// drawn even when the request fails. A missing streamInfo gives null from getObject, and
		// the next lookup then lands in the catch with a rating of 0.0 and a count of 0.
		GSAPI.getInstance().sendRequest("comments.getStreamInfo", params, new GSResponseListener() {
			@Override
			public void onGSResponse(String method, GSResponse response, Object context) {
				int reviewCount = 0;
				double rating;
				try {
					if (AppConfig.DEBUG) {
						Log.d(getActivityName(), "ProductDetailsActivity.onGSResponse gsResponse=" + response);
					}
					GSObject streamInfo = response.getObject("streamInfo", (GSObject) null);
					rating = streamInfo.getObject("avgRatings").getDouble("_overall", 0.0);
					reviewCount = streamInfo.getInt("approvedCommentCount", 0);
				} catch (Exception e) {
					e.printStackTrace();
					rating = 0.0;
				}
				showRatings(rating, reviewCount);
			}
		}, null);
	}

	/**
	 * Rebuilds the star row from scratch; removeAllViews keeps repeated calls from stacking extra
	 * stars. Stars with index below the rounded rating are filled: a rating of 3.5 rounds to 4 and
	 * gives four filled stars and one empty, while 3.4 gives three.
	 */
	private void showRatings(double rating, int reviewCount) {
		LinearLayout starsLayout = (LinearLayout) findViewById(R.id.starsLayout);
		starsLayout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			ImageView star = new ImageView(this);
			if (i < Math.round(rating)) {
				star.setImageResource(R.drawable.productlist_icon_star);
			} else {
				star.setImageResource(R.drawable.productlist_icon_star_unfilled);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 5, 0);
			starsLayout.addView(star, params);
		}
		TextView reviewsText = (TextView) findViewById(R.id.reviewsText);
		// With no approved reviews the text is left unchanged, whatever the layout already shows.
		if (reviewCount > 0) {
			reviewsText.setText(reviewCount + " " + getString(R.string.text_productdetailsactivity_reviews));
		}
		TextView ratingValue = (TextView) findViewById(R.id.text_rating_value);
		ratingValue.setText(String.valueOf(rating));
		// A zero rating, which also covers a failed request, hides the numeric value but still
		// shows the empty stars.
		if (rating > 0.0) {
			ratingValue.setVisibility(View.VISIBLE);
		} else {
			ratingValue.setVisibility(View.GONE);
		}
		findViewById(R.id.ratingsLayout).setVisibility(View.VISIBLE);
		// Opens the reviews screen with the listing id and root category taken from loadedProduct
		// at the moment of the tap.
		findViewById(R.id.ratingsLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProductDetailsActivity.this, ReviewsAndRatingsActivity.class);
				intent.putExtra("INTENT_PARAM_PRODUCT_ID", loadedProduct.getProductListingId());
				intent.putExtra("INTENT_PARAM_CATEGORY_NAME", loadedProduct.getRootCategory());
				startActivity(intent);
			}
		});
	}

	/**
	 * Clears the delivery options, shows progress and then requests details. The second argument
	 * is always false; only the third one follows the intent flag for showing a default size.
	 */
	private void loadProductDetails() {
		pinCode = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_PIN_CODE", "");
		initPinCodeView();
		clearDeliveryOptions();
		showProgress(true, false);
		isCoachMarksShown = true;
		if (showDefaultSize) {
			fetchProductDetails(productId, false, true);
		} else {
			fetchProductDetails(productId, false, false);
		}
	}

	/**
	 * Fills the price views, product name and first pager image from intent extras, and wires the
	 * wishlist button, the pin field and the scroll touch handling.
	 */
	private void bindPrices() {

		// Concatenating with "" turns a missing extra into the string "null", which is why the
		// checks below compare against "null" as well as empty.
		String priceToShow = "" + getIntent().getStringExtra("INTENT_PARAM_PRODUCT_WINNING_SELLER_MOP");
		String mrp = "" + getIntent().getStringExtra("INTENT_PARAM_PRODUCT_MRP");
		// With no MOP extra, priceToShow is "null", so this branch shows the MRP in gray with no
		// struck price. With MOP "₹499" and MRP "₹999", the else branch shows ₹499 with ₹999
		// struck through.
		if (TextUtils.isEmpty(priceToShow) || priceToShow.equalsIgnoreCase("null") || priceToShow.equals(mrp)) {
			// no offer given or a discount is not avialable
			if (TextUtils.isEmpty(mrp) || mrp.equalsIgnoreCase("null")){
				mrp = "";
			}
			((TextView) findViewById(R.id.text_showing_price)).setText(mrp);
			findViewById(R.id.text_cancelled_price).setVisibility(View.GONE);

			((TextView) findViewById(R.id.text_information_showing_price)).setText(mrp);
			findViewById(R.id.text_information_cancelled_price).setVisibility(View.GONE);

			((TextView) findViewById(R.id.text_information_showing_price)).setTextColor(ContextCompat.getColor(this,R.color.gray));

			((TextView) findViewById(R.id.text_showing_price)).setTextColor(ContextCompat.getColor(this,R.color.gray));
		} else {
			// a discount is avialable
			((TextView) findViewById(R.id.text_showing_price)).setText(priceToShow.equalsIgnoreCase("null")?"":priceToShow);
			((TextView) findViewById(R.id.text_showing_price)).setTextColor(ContextCompat.getColor(this,R.color.slashed_price));
			((TextView) findViewById(R.id.text_cancelled_price)).setText(mrp.equalsIgnoreCase("null")?"":mrp);
			((TextView) findViewById(R.id.text_cancelled_price)).setPaintFlags(((TextView) findViewById(R.id.text_cancelled_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			((TextView) findViewById(R.id.text_information_showing_price)).setText(priceToShow);
			((TextView) findViewById(R.id.text_information_showing_price)).setTextColor(ContextCompat.getColor(this,R.color.slashed_price));
			((TextView) findViewById(R.id.text_information_cancelled_price)).setText(mrp.equalsIgnoreCase("null")?"":mrp);
			((TextView) findViewById(R.id.text_information_cancelled_price)).setPaintFlags(((TextView) findViewById(R.id.text_information_cancelled_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			((TextView) findViewById(R.id.text_information_cancelled_price)).setTextColor(ContextCompat.getColor(this,R.color.color29));
			((TextView) findViewById(R.id.text_cancelled_price)).setTextColor(ContextCompat.getColor(this,R.color.color29));

		}
		findViewById(R.id.btn_add_to_wishlist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleWishlist();
			}
		});

		// A zero MRP hides both struck-price views, so a discount is never shown against a price
		// of zero.
		if(mrp.equalsIgnoreCase("₹0") || mrp.equalsIgnoreCase("0")) {
			findViewById(R.id.text_cancelled_price).setVisibility(View.GONE);
			findViewById(R.id.text_information_cancelled_price).setVisibility(View.GONE);

		}

		((TextView) findViewById(R.id.text_product_name)).setText(getIntent().getStringExtra("INTENT_PARAM_PRODUCT_NAME"));
		// The pager starts with the one image URL from the intent; the same URL is kept in
		// productUrl.
		List<String> images= new ArrayList<String>();

		images.add(getIntent().getStringExtra("INTENT_PARAM_PRODUCT_URL"));
		productUrl= getIntent().getStringExtra("INTENT_PARAM_PRODUCT_URL");
		imageAdapter = new ImagePagerAdapter();
		imageAdapter.setImages(images, productDetail);
		imagePager.setAdapter(imageAdapter);
		// When the finger lifts anywhere on the scroll view, the pin field loses focus and the
		// keyboard is hidden. Returning false leaves the touch to the scroll view, so scrolling
		// still works.
		findViewById(R.id.scroll_view).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getActionMasked()==MotionEvent.ACTION_UP)
				{
					findViewById(R.id.text_ship_to_pincde).clearFocus();
					InputMethodManager	imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getCurrentFocus()!=null)
						imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		final EditText editpin=(EditText)findViewById(R.id.text_ship_to_pincde);
		editpin.setText(pinCode);
		// The GO action on the pin field shows the coach marks; returning false keeps the editor's
		// default handling.
		editpin.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId ==EditorInfo.IME_ACTION_GO){
					showCoachMarks(editpin);
				}
				return false;
			}
		});
	}

	/**
	 * Once the preference flag is set, this only hides the overlay. Otherwise it shows the
	 * overlay, animates the coach-mark image and shows two tooltips that each close on any touch
	 * and consume it.
	 */
	private void showCoachMarks(View actionBarItem) {
		final SharedPreferences preferences = HttpService.getInstance().getSharedPreferences();
		Boolean alreadShown = preferences.getBoolean("PREFERENCE_PDP_COACH_MARKS_SHOWN", false);
		if(alreadShown) {
			findViewById(R.id.layout_coachmarks).setVisibility(View.GONE);
		} else {
			findViewById(R.id.layout_coachmarks).setVisibility(View.VISIBLE);
			Animation rightToLeft = AnimationUtils.loadAnimation(this, R.anim.swipe_from_left);
			findViewById(R.id.image_coach_marks).startAnimation(rightToLeft);

			// Anchored to the view passed in. Closing this tooltip stores the flag with apply, so
			// later calls skip the coach marks.
			Tooltip.TooltipView toolTip = Tooltip.make(this,
					new Tooltip.Builder(101)
							.anchor(actionBarItem, Tooltip.Gravity.BOTTOM)
							.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
							.activateDelay(700)
							.showDelay(200)
							.withStyleId(R.style.ToolTipLayoutCustomStyle)
							.text(getString(R.string.text_activity_product_details_coach_marks_1))
							.maxWidth((int) getResources().getDimension(R.dimen.tooltip_width))
							.withArrow(true)
							.withOverlay(true).withCallback(new Tooltip.Callback() {

						@Override
						public void onTooltipShown(Tooltip.TooltipView view) {

						}

						@Override
						public void onTooltipHidden(Tooltip.TooltipView view) {

						}

						@Override
						public void onTooltipClose(Tooltip.TooltipView view,
												   boolean fromUser, boolean containsTouch) {
							preferences.edit().putBoolean("PREFERENCE_PDP_COACH_MARKS_SHOWN", true).apply();
						}

						@Override
						public void onTooltipFailed(Tooltip.TooltipView view) {

						}
					})
							.build()
			);
			toolTip.show();

			// Anchored to the coach-mark image; closing it hides the overlay layout.
			Tooltip.TooltipView coachMarkTransit = Tooltip.make(this, new Tooltip.Builder(101)
					.anchor(findViewById(R.id.image_coach_marks), Tooltip.Gravity.BOTTOM)
					.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0)
					.activateDelay(700)
					.showDelay(200)
					.withStyleId(R.style.ToolTipLayoutCustomStyle)
					.text(getString(R.string.text_activity_product_details_coach_marks_2))
					.maxWidth((int) getResources().getDimension(R.dimen.tooltip_width))
					.withArrow(true)
					.withCallback(new Tooltip.Callback() {

						@Override
						public void onTooltipShown(Tooltip.TooltipView view) {

						}

						@Override
						public void onTooltipHidden(Tooltip.TooltipView view) {

						}

						@Override
						public void onTooltipClose(Tooltip.TooltipView view,
												   boolean fromUser, boolean containsTouch) {
							// Any exception while hiding the overlay is ignored.
							try {
								findViewById(R.id.layout_coachmarks).setVisibility(View.GONE);
							}catch (Exception e){}
						}

						@Override
						public void onTooltipFailed(Tooltip.TooltipView view) {

						}
					})
					.build()
			);
			coachMarkTransit.show();
		}
	}


	/**
	 * Disables add-to-cart, buy-now and other-sellers while the cart request runs; both callbacks
	 * enable them again, so a failed request does not leave them stuck off.
	 */
	public void loadCartDetails(final boolean isAddOrRemove) {
		findViewById(R.id.button_add_to_cart).setEnabled(false);
		findViewById(R.id.button_buy_now).setEnabled(false);
		findViewById(R.id.layout_other_sellers).setEnabled(false);
		findViewById(R.id.layout_other_sellers).setClickable(false);

		HttpService.getInstance().getCartDetails(new Callback<Cart>() {

			@Override
			public void success(Cart cart, Response response) {
				handleCartResponse(cart, response);
			}

			public void handleCartResponse(Cart cart, Response response) {
				// The callback parameter shadows the field, so the qualified this is needed to
				// store the cart on the activity.
				ProductDetailsActivity.this.cart = cart;
				findViewById(R.id.button_add_to_cart).setEnabled(true);
				findViewById(R.id.button_buy_now).setEnabled(true);
				findViewById(R.id.layout_other_sellers).setEnabled(true);
				findViewById(R.id.layout_other_sellers).setClickable(true);
				// An add-to-cart event is sent only for reloads that follow an add or remove, and
				// it is sent before onCartLoaded and the drawer refresh.
				if (isAddOrRemove) {
					trackAddToCart(ProductDetailsActivity.this.cart);
				}
				onCartLoaded(ProductDetailsActivity.this.cart);
				updateCartDrawer();
			}

			@Override
			public void failure(RetrofitError error) {
				// The error is handled first, and the controls are enabled afterwards.
				onCartError(error);
				findViewById(R.id.button_add_to_cart).setEnabled(true);
				findViewById(R.id.button_buy_now).setEnabled(true);
				findViewById(R.id.layout_other_sellers).setEnabled(true);
				findViewById(R.id.layout_other_sellers).setClickable(true);
			}
		},false,isAddOrRemove);

	}

	/**
	 * Does nothing without a network connection; otherwise the event is sent from an AsyncTask so
	 * the request stays off the main thread.
	 */
	private void trackAddToCart(Cart cart) {
		if (AppUtils.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, GenericResponse>() {

				@Override
				protected void onPostExecute(GenericResponse result) {
					handleResponse(result);
				}

				@Override
				protected GenericResponse doInBackground(Void... params) {
					return sendAddToCartRequest(params);
				}

				protected GenericResponse sendAddToCartRequest(Void... params) {

					ApiEndpoint apiEndpoint = new ApiEndpoint("http://tulprod.infiniteanalytics.com", "prod.shop.example");

					String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");

					ApiClientInfo clientInfo = new ApiClientInfo(deviceId, "android_app", "Android 4.1", "");
					ApiClient apiClient = new ApiClient(apiEndpoint, clientInfo);

					// Identity rules: logged-in customers are sent with their customer id and the
					// type "facebook" or "site_user", depending on the social-login preference.
					// Guests keep the stored device id and are sent with the type "session".
					boolean isSocialLogin = HttpService.getInstance().getSharedPreferences().getBoolean("PREFERENCE_SOCIAL_LOGIN", false);

					String userType;
					Customer customer = HttpService.getInstance().getAppCustomer();
					if (AppUtils.isLoggedIn(customer)) {
						userType = isSocialLogin ? "facebook" : "site_user";
						deviceId = customer.getCustomerId();
					} else {
						userType = "session";
					}

					GenericResponse response = new GenericResponse();

					try {
						// The names and values are parallel lists matched by position: index 0
						// pairs site_product_id with productId, and index 1 pairs quantity with
						// "1".
						ArrayList<String> eventParams = new ArrayList<>(2);
						eventParams.add("site_product_id");
						eventParams.add("quantity");

						ArrayList<String> eventValue = new ArrayList<>(2);
						eventValue.add(productId);
						eventValue.add("1");

						apiClient.trackEvent(new AddToCart(deviceId, userType, "",
								"add_to_cart", eventParams, eventValue));
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					return response;
				}

				protected void handleResponse(GenericResponse response) {

				}
			}.execute();
		}
	}
}

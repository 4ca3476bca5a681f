/*
 * Shows the shopping bag and decides whether the user may go on to checkout. onResume calls
 * reloadCart, and loadCart then fetches the cart for the pin code saved under "saved_pin_code". A
 * successful response is stored in the static latestCart and passed to renderCartItems. That
 * method fills the item list, the coupon line, the ship-to line and the price breakup, then starts
 * CartValidationTask. The task's onPostExecute sets canCheckout, errorMessage and the banner
 * background, and continueToCheckout and the login result branch of onActivityResult both read
 * them. GST invoice details, the address and pin code sheet, coupon sheet results and CleverTap
 * display units feed into the same screen state.
 */
package com.brasalio.tatacliq.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.adapters.CartAdapter;
import com.brasalio.tatacliq.adapters.CouponAdapter;
import com.brasalio.tatacliq.airship.AirshipTracker;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.CouponSelectionFragment;
import com.brasalio.tatacliq.listeners.TaskResultListener;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.ApplianceExchangePincodeResponse;
import com.brasalio.tatacliq.model.ApplyCouponsResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartAmount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.TaskResult;
import com.brasalio.tatacliq.model.gst.GstDetailsResponse;
import com.brasalio.tatacliq.model.mycoupons.Coupons;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.util.AppConstants;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.ListDividerDecoration;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that also receives address picks, coupon results and CleverTap display-unit callbacks.
 */
public class MyBagActivity extends LocationActivity implements AddressAdapter.AddressSelectionListener,
		CouponAdapter.OnCouponAppliedListener, DisplayUnitListener {

	/**
	 * Static, so other classes can read it. Each successful cart load overwrites it with that
	 * cart's GUID.
	 */
	public static String cartGuid = "";

	private CouponSelectionFragment couponsSheet;

	private RecyclerView cartRecyclerView;
	private CartAdapter cartAdapter;
	private TextView shipToTextView;
	private View bagContainer;
	private TextView payableText;
	private Disposable disposable;
	private AddressDetailsList addressDetails;
	/**
	 * Static, so the static CartValidationTask reads it directly in onPostExecute. Each successful
	 * load replaces it, and renderPriceBreakup reads its exchange amount rather than the amount
	 * passed in.
	 */
	private static Cart latestCart;
	/**
	 * Set from outside through setProductUpdatePending. While true, the next successful load tries
	 * to refresh only pendingProduct's row in the adapter. Every successful load then resets it to
	 * false.
	 */
	boolean productUpdatePending = false;
	private String city;
	private boolean bringToFrontOnFinish;
	private Coupons appliedCoupon;
	private Intent checkoutIntent;
	/**
	 * Gate for checkout. renderCartItems sets it false at the start of a normal render, so
	 * checkout stays blocked until CartValidationTask, setCheckoutEnabled or the failed-item
	 * branch decides.
	 */
	private boolean canCheckout = false;
	private boolean couponPanelOpen = false;
	private LinearLayout couponContainer;
	private String campaignId;
	private String gclid;
	/**
	 * USSIDs that failed at checkout, taken from the checkout result or a new intent.
	 * renderCartItems reads them once and then sets the field to null.
	 */
	private List<String> failedUssids = new ArrayList<String>(0);
	private String screenName = "checkout: my bag";
	private String pageTitle = "My Bag";

	private String errorMessage;
	private NestedScrollView scrollView;
	/**
	 * Index of the first cart row to scroll to. A value of -1 means no row is marked; the
	 * validation task writes it from its background thread.
	 */
	private int scrollTargetIndex = -1;
	private String addressId;
	/**
	 * Product returned through the request-33 result. The next load with productUpdatePending
	 * matches it by USSID and updates only that row.
	 */
	private CartProduct pendingProduct = null;
	private String entrySource = "";
	/**
	 * Milliseconds from onCreate to the latest onResume. trackCartView sends it as a string.
	 */
	private long timeSpentMs = 0;
	private long createdAtMs = 0;
	private TextView savingsText;
	private String displayUnitActionUrl = "";
	private String displayUnitId = "";
	private String pinCode;
	/**
	 * Static flag, reset on every successful load and set when any product allows GST invoicing.
	 */
	private static boolean gstInvoicingAvailable;

	private TextView bannerText;
	/**
	 * Static result of the last CartValidationTask run, sent with the cart page-view event.
	 */
	private static boolean cartValid;

	/**
	 * Sends the cart page-view event. It runs from a delayed handler, so it returns if the
	 * activity is already finishing.
	 */
	private void trackCartView(Cart cart) {
		if (isFinishing()) {
			return;
		}
		HashMap<String, String> componentDetails = new HashMap<>();
		// The footer-tab keys go only on the first page view after a footer-tab launch. Clearing
		// the flag stops later resumes from repeating them.
		if (footerTabClicked) {
			componentDetails.put("tul.event.footerTabClick", "1");
			componentDetails.put("tul.component.footer.tab.name", "my bag");
			footerTabClicked = false;
		}

		// A null or empty entry source is reported as "Home - PDP".
		String entrySourceForTag = (null == entrySource || TextUtils.isEmpty(entrySource)) ? "Home - PDP" : entrySource;
		String pinCode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
		AnalyticsTracker.trackCartPageView(this, screenName, "Cart", pinCode,
				canCheckout, cart, entrySourceForTag, String.valueOf(timeSpentMs), campaignId, gclid, cartValid, componentDetails);
	}

	/**
	 * Set from the launch intent in onCreate and cleared by trackCartView after its first use.
	 */
	private boolean footerTabClicked = false;

	/**
	 * Routes the fetched addresses to onAddressesLoaded. onDestroy sets this to null, so a fetch
	 * that starts afterwards hands its result to nobody.
	 */
	private TaskResultListener addressCallback = (result) -> {
		onAddressesLoaded(result);
	};

	/**
	 * Without a coupon, the savings line shows the eligible-coupon prompt and the discount label
	 * is hidden. With a coupon, the discount label appears only when the amount has a non-empty
	 * formatted coupon discount.
	 */
	private void updateCouponSection(CartAmount cartAmount) {
		if (appliedCoupon == null) {
			savingsText.setText(getString(R.string.view_eligible_coupon));
			// Runs after the prompt is set, so a fetched remote-config coupon text replaces it.
			applyBannerConfig();
			findViewById(R.id.tvCouponDiscount).setVisibility(View.GONE);
		} else {
			if (cartAmount != null && cartAmount.getCouponDiscountAmount() != null && !TextUtils
					.isEmpty(cartAmount.getCouponDiscountAmount().getFormattedValue())) {
				findViewById(R.id.tvCouponDiscount).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tvCouponDiscount)).setText(getString(R.string.coupon_applied,
						GeneralUtils.formatPrice(this, cartAmount.getCouponDiscountAmount().getFormattedValue())));
			} else {
				findViewById(R.id.tvCouponDiscount).setVisibility(View.GONE);
			}

			// The applied suffix is shown even when the discount label stays hidden.
			savingsText.setText(getString(R.string.applied_coupon_suffix));
		}
	}

	/**
	 * Builds "Ship to: <pin>" and highlights the pin. The city is appended afterwards, so it stays
	 * unstyled.
	 */
	private void showShipTo(String pinCode) {
		StringBuilder shipToTextBuilder = new StringBuilder();

		shipToTextBuilder.append("Ship to: ").append(pinCode);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(shipToTextBuilder.toString());
		// The span covers the last six characters, which are the pin whenever the pin has six
		// characters. SPAN_INCLUSIVE_EXCLUSIVE keeps the ", city" text appended at the end outside
		// the blue and bold spans.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue)),
				spannableStringBuilder.length() - 6,
				spannableStringBuilder.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
				spannableStringBuilder.length() - 6,
				spannableStringBuilder.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		if (!TextUtils.isEmpty(city)) {
			spannableStringBuilder.append(", ");
			spannableStringBuilder.append(city);
		}
		shipToTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Rebuilds every price-breakup row from cartAmount. The row order depends on a preference that
	 * defaults to 2. For scenario 1 the order is marked price, you save, subtotal, bag discount,
	 * coupon, shipping, additional, combo, you pay. For any other value it is marked price,
	 * shipping, subtotal, you save, bag discount, coupon, additional, combo, you pay. A null
	 * amount leaves the existing rows untouched.
	 */
	private void renderPriceBreakup(CartAmount cartAmount) {
		if (cartAmount != null) {
			// Row views are cleared first, so each coupon change or reload replaces the list
			// instead of appending to it.
			int priceBreakupScenario = AppPreferences.getInstance(this).getInt("PREFERENCE_CART_CHECKOUT_PRICE_BREAKUP_SENARIO", 2);
			((LinearLayout) findViewById(R.id.layout_price_breakup)).removeAllViews();

			if (cartAmount.getBagTotal() != null) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.marked_price);
				GeneralUtils
						.setPriceText(this, ((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)),
								cartAmount.getBagTotal().getFormattedValue());
				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
				// The marked price is also copied into the summary MRP view.
				GeneralUtils.setPriceText(this,
						(TextView) findViewById(R.id.tv_mrp), cartAmount.getBagTotal().getFormattedValue());
			}

			// This shipping row appears only outside scenario 1. Scenario 1 adds its own shipping
			// row near the end.
			if (priceBreakupScenario != 1) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.shipping_charge);
				// A null charge shows 0 and a positive charge shows its formatted value. Zero or
				// less shows the free label in green with the primary typeface.
				if (cartAmount.getShippingCharge() == null) {
					GeneralUtils
							.setPriceText(this, ((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)), "0");
				} else if (cartAmount.getShippingCharge().getDoubleValue() > 0.0) {
					GeneralUtils.setPriceText(this, ((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)),
							cartAmount.getShippingCharge().getFormattedValue());
				} else {
					SpannableStringBuilder spannablePrice = new SpannableStringBuilder(AppConstants.freeLabel);
					spannablePrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green)),
							0, spannablePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					((TextView) priceBreakupItemMore.findViewById(R.id.textview_price))
							.setTypeface(TypefaceProvider.getPrimaryTypeface(this));
					((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)).setText(spannablePrice);
				}
				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
			}

			if (priceBreakupScenario != 1) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.sub_total);

				// A server subtotal is used when present. Otherwise bag total plus shipping is
				// used; for example, 1000 plus 50 gives 1050.0, which is passed to setPriceText as
				// a string.
				double subtotalAmount;
				if (cartAmount.getBagSubTotal() != null) {
					subtotalAmount = cartAmount.getBagSubTotal().getDoubleValue();
				} else {
					subtotalAmount = cartAmount.getBagTotal().getDoubleValue()
							+ (cartAmount.getShippingCharge() != null ? cartAmount.getShippingCharge().getDoubleValue() : 0);
				}

				GeneralUtils
						.setPriceText(this, ((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)),
								String.valueOf(subtotalAmount));
				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
			}

			// The you-save row and the summary "you save" view appear only for a positive total
			// discount.
			if (cartAmount.getTotalDiscountAmount() != null && cartAmount.getTotalDiscountAmount().getDoubleValue() > 0) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.total_you_save);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)).setText(getString(R.string.format_discount,
						GeneralUtils.formatPrice(this, cartAmount.getTotalDiscountAmount().getFormattedValue())));
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price))
						.setTextColor(ContextCompat.getColor(this, R.color.green_alertsmsg));

				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
				GeneralUtils.setPriceText(this,
						(TextView) findViewById(R.id.tv_you_save), cartAmount.getTotalDiscountAmount().getFormattedValue());
			}

			if (priceBreakupScenario == 1) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.sub_total);

				// In scenario 1 the fallback subtotal subtracts the total discount instead of
				// adding shipping; for example, 1000 minus 200 gives 800.0.
				double subtotalAmount;
				if (cartAmount.getBagSubTotal() != null) {
					subtotalAmount = cartAmount.getBagSubTotal().getDoubleValue();
				} else {
					subtotalAmount = cartAmount.getBagTotal().getDoubleValue() - (cartAmount.getTotalDiscountAmount() != null
							? cartAmount.getTotalDiscountAmount().getDoubleValue() : 0);
				}

				GeneralUtils
						.setPriceText(this, ((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)),
								String.valueOf(subtotalAmount));
				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
			}

			// The bag-level discount row appears only when that discount is positive.
			if (cartAmount.getBagDiscount() != null && cartAmount.getBagDiscount().getDoubleValue() > 0) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.bag_level_discount);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)).setText(getString(R.string.format_discount,
						GeneralUtils.formatPrice(this, cartAmount.getBagDiscount().getFormattedValue())));
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price))
						.setTextColor(ContextCompat.getColor(this, R.color.green_alertsmsg));

				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
			}

			// A positive coupon discount adds a row and fills and shows the separate saved-price
			// container. Otherwise that container is hidden.
			if (cartAmount.getCouponDiscountAmount() != null && cartAmount.getCouponDiscountAmount().getDoubleValue() > 0) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.coupon_discount);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)).setText(getString(R.string.format_discount,
						GeneralUtils.formatPrice(this, cartAmount.getCouponDiscountAmount().getFormattedValue())));
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price))
						.setTextColor(ContextCompat.getColor(this, R.color.green_alertsmsg));

				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);

				GeneralUtils.setPriceText(this,
						(TextView) findViewById(R.id.tvCookiesSavedPrice), cartAmount.getCouponDiscountAmount().getFormattedValue());

				findViewById(R.id.cookies_saved_price_container).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.cookies_saved_price_container).setVisibility(View.GONE);
			}

			if (priceBreakupScenario == 1) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.shipping_charge);
				if (cartAmount.getShippingCharge() == null) {
					GeneralUtils
							.setPriceText(this, ((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)), "0");
				} else if (cartAmount.getShippingCharge().getDoubleValue() > 0.0) {
					GeneralUtils.setPriceText(this, ((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)),
							cartAmount.getShippingCharge().getFormattedValue());
				} else {
					SpannableStringBuilder spannablePrice = new SpannableStringBuilder(AppConstants.freeLabel);
					spannablePrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green)),
							0, spannablePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					((TextView) priceBreakupItemMore.findViewById(R.id.textview_price))
							.setTypeface(TypefaceProvider.getPrimaryTypeface(this));
					((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)).setText(spannablePrice);
				}

				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
			}

			// The additional discount uses a container layout, so a positive shipping discount can
			// be nested as a sub-row inside its background.
			if (cartAmount.getAdditionalDiscount() != null && cartAmount.getAdditionalDiscount()
					.getTotalAdditionalDiscount() != null && cartAmount.getAdditionalDiscount()
					.getTotalAdditionalDiscount().getDoubleValue() > 0) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater
								.inflate(R.layout.price_breakup_item_container, (ViewGroup) findViewById(R.id.layout_price_breakup),
										false);

				((TextView) priceBreakupItemMore.findViewById(R.id.ll_break_up_wrapper)
						.findViewById(R.id.textview_text)).setText(R.string.additional_discount);

				((TextView) priceBreakupItemMore.findViewById(R.id.ll_break_up_wrapper)
						.findViewById(R.id.textview_price)).setText(getString(R.string.format_discount,
						GeneralUtils.formatPrice(this, cartAmount.getAdditionalDiscount().getTotalAdditionalDiscount().getFormattedValue())));
				((TextView) priceBreakupItemMore.findViewById(R.id.ll_break_up_wrapper)
						.findViewById(R.id.textview_price))
						.setTextColor(ContextCompat.getColor(this, R.color.green_alertsmsg));

				// The delivery-discount sub-row is added only when the shipping part of the
				// additional discount is positive.
				if (cartAmount.getAdditionalDiscount().getShippingDiscount() != null
						&& cartAmount.getAdditionalDiscount().getShippingDiscount().getDoubleValue() > 0) {
					View priceBreakupList =
							LayoutInflater.from(this).inflate(R.layout.price_breakup_item,
									(ViewGroup) priceBreakupItemMore.findViewById(R.id.ll_price_break_background), false);

					((TextView) priceBreakupList.findViewById(R.id.textview_text)).setText(R.string.delivery_discount);
					((TextView) priceBreakupList.findViewById(R.id.textview_price)
							.findViewById(R.id.textview_price)).setText(getString(R.string.format_discount,
							GeneralUtils
									.formatPrice(this, cartAmount.getAdditionalDiscount().getShippingDiscount().getFormattedValue())));
					((TextView) priceBreakupList.findViewById(R.id.textview_price))
							.setTextColor(ContextCompat.getColor(this, R.color.green_alertsmsg));

					((LinearLayout) priceBreakupItemMore.findViewById(R.id.ll_price_break_background))
							.addView(priceBreakupList);
				}

				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
			}

			// The combo saving row colours both its label and its price green.
			if (cartAmount.getComboDiscountAmount() != null && cartAmount.getComboDiscountAmount().getDoubleValue() > 0) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.combo_product_saving);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)).setText(getString(R.string.format_discount,
						GeneralUtils.formatPrice(this, cartAmount.getComboDiscountAmount().getFormattedValue())));
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price))
						.setTextColor(ContextCompat.getColor(this, R.color.green_alertsmsg));
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text))
						.setTextColor(ContextCompat.getColor(this, R.color.green_alertsmsg));

				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
			}

			// The payable amount also fills the footer payable text and the summary "you pay"
			// view. With no payable amount, those views keep their previous values.
			if (cartAmount.getPaybleAmount() != null) {
				LayoutInflater m_inflater = LayoutInflater.from(this);
				View priceBreakupItemMore =
						m_inflater.inflate(R.layout.price_breakup_item, (ViewGroup) findViewById(R.id.layout_price_breakup), false);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text)).setText(R.string.you_pay);
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_text))
						.setTypeface(ResourcesCompat.getFont(this, R.font.montserrat_semibold));
				// The you-pay row gets the semibold font on both its label and its price to set it
				// apart from the other rows.
				GeneralUtils.setPriceText(this, ((TextView) priceBreakupItemMore.findViewById(R.id.textview_price)),
						cartAmount.getPaybleAmount().getFormattedValue());
				((TextView) priceBreakupItemMore.findViewById(R.id.textview_price))
						.setTypeface(ResourcesCompat.getFont(this, R.font.montserrat_semibold));

				((LinearLayout) findViewById(R.id.layout_price_breakup)).addView(priceBreakupItemMore);
				GeneralUtils
						.setPriceText(this, payableText, cartAmount.getPaybleAmount().getFormattedValue());
				GeneralUtils.setPriceText(this,
						(TextView) findViewById(R.id.tv_you_pay), cartAmount.getPaybleAmount().getFormattedValue());
			}

			// The server's total savings is preferred. Otherwise the total, bag, coupon,
			// additional and combo discounts that are present are added up. For example, 200 + 0 +
			// 50 with the rest absent gives 250.0.
			double totalSavings = 0;
			if (cartAmount.getTotalSavings() != null) {
				totalSavings = cartAmount.getTotalSavings().getDoubleValue();
			} else {

				if (cartAmount.getTotalDiscountAmount() != null) {
					totalSavings = totalSavings + cartAmount.getTotalDiscountAmount().getDoubleValue();
				}

				if (cartAmount.getBagDiscount() != null) {
					totalSavings = totalSavings + cartAmount.getBagDiscount().getDoubleValue();
				}

				if (cartAmount.getCouponDiscountAmount() != null) {
					totalSavings = totalSavings + cartAmount.getCouponDiscountAmount().getDoubleValue();
				}

				if (cartAmount.getAdditionalDiscount() != null && cartAmount.getAdditionalDiscount()
						.getTotalAdditionalDiscount() != null) {
					totalSavings = totalSavings + cartAmount.getAdditionalDiscount().getTotalAdditionalDiscount().getDoubleValue();
				}

				if (cartAmount.getComboDiscountAmount() != null) {
					totalSavings = totalSavings + cartAmount.getComboDiscountAmount().getDoubleValue();
				}
			}

			// A non-zero exchange amount on latestCart adds the exchange cashback sentence. Any
			// other case shows only the savings text.
			if (latestCart.getTotalExchangeAmount() != null && (latestCart.getTotalExchangeAmount().getDoubleValue()) != 0) {
				((TextView) findViewById(R.id.sub_price_information_display)).setText(
						"You will save " + GeneralUtils.formatPrice(this, String.valueOf(totalSavings)) + " and get "
								+ latestCart.getTotalExchangeAmount().getFormattedValue() + " Exchange Cashback on this order ");
			} else {
				((TextView) findViewById(R.id.sub_price_information_display))
						.setText(getString(R.string.totalsavings_price, GeneralUtils.formatPrice(this, String.valueOf(totalSavings))));
			}
		}
	}

	/**
	 * Sets the edit-related flags together, so a locked field can be neither focused nor typed
	 * into. The text is cleared before the optional append, so no earlier entry survives.
	 */
	private void setGstFieldState(int fieldResId, boolean editable, String text) {
		TextInputEditText editText = findViewById(fieldResId);
		editText.setFocusable(editable);
		editText.setCursorVisible(editable);
		editText.setFocusableInTouchMode(editable);
		editText.setClickable(editable);
		editText.setEnabled(editable);
		editText.setText("");
		if (!TextUtils.isEmpty(text)) {
			editText.append(text);
		}
	}

	/**
	 * Wires the GST inputs: uppercase entry, live validation, submit and remove. Source 101 also
	 * fetches the stored GST details right away. loadCart calls it with 101 on each load that
	 * finds a product allowing GST invoicing.
	 */
	private void setupGstSection(int source) {
		TextInputEditText edt_gstin = findViewById(R.id.edt_gstin);
		TextInputEditText edt_company_name = findViewById(R.id.edt_company_name);
		ImageView removeAddressView = findViewById(R.id.iv_remove_gst_details);
		TextView btnSubmitGstDetails = findViewById(R.id.btn_submit_gst_details);

		// Existing input filters are copied and AllCaps is appended, so any filters already on the
		// field stay in force.
		InputFilter[] inputFilters = edt_gstin.getFilters();
		InputFilter[] newFilters = new InputFilter[inputFilters.length + 1];

		System.arraycopy(inputFilters, 0, newFilters, 0, inputFilters.length);

		newFilters[inputFilters.length] = new InputFilter.AllCaps();

		edt_gstin.setFilters(newFilters);

		edt_gstin.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}


			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
				//Show or hide GST error string
				((TextInputLayout) findViewById(R.id.input_layout_gstin))
						.setError(s.length() == 15 && !GeneralUtils.isValidGstin(s.toString().trim()) ? getString(
								R.string.gstin_invalid) : null);

				// Submit needs a valid GSTIN and a non-blank company name. Both watchers compute
				// the same condition, so whichever field changed last decides it.
				btnSubmitGstDetails.setEnabled(GeneralUtils.isValidGstin(s.toString().trim())
						&& !TextUtils.isEmpty(edt_company_name.getText().toString().trim()));
				btnSubmitGstDetails.setTextColor(ContextCompat.getColor(MyBagActivity.this,
						btnSubmitGstDetails.isEnabled() ? R.color.blue_text_color : R.color.carousel_price_gray));
			}


			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// On focus loss, any invalid value, even an empty one, shows the error.
		edt_gstin.setOnFocusChangeListener((view, hasFocus) -> {
			validateGstinOnFocus(edt_gstin, view, hasFocus);
		});

		edt_company_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
				// Same enable rule as the GSTIN watcher, read from the other field.
				btnSubmitGstDetails.setEnabled(
						GeneralUtils.isValidGstin(edt_gstin.getText().toString().trim())
								&& !TextUtils.isEmpty(s.toString().trim()));
				btnSubmitGstDetails.setTextColor(ContextCompat.getColor(MyBagActivity.this,
						btnSubmitGstDetails.isEnabled() ? R.color.blue_text_color : R.color.carousel_price_gray));
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		btnSubmitGstDetails.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				// A signed-out user is sent to login with request 32. That result is handled by
				// the checkout branch of onActivityResult, not by re-submitting the GST details.
				if (!GeneralUtils.isLoggedIn(HttpService.getInstance().getAppCustomer())) {
					Intent callingIntent;
					// The login screen is chosen by a preference that defaults to the mobile
					// login.
					if (AppPreferences.getInstance(getApplicationContext())
							.getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
						callingIntent = new Intent(MyBagActivity.this, ActivityMobileLogin.class);
					} else {
						callingIntent = new Intent(MyBagActivity.this, LoginActivity.class);
					}
					callingIntent.putExtra("isFromCheckout", true);
					callingIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "checkout");
					callingIntent.putExtra("INTENT_PARAM_SECTION_NAME", "checkout");
					startActivityForResult(callingIntent, 32);
				} else {
					// Signed-in users submit the typed values with source -1, so a failure message
					// is shown under the GSTIN field.
					verifyGst2(-1, getString(R.string.verify_gstin), edt_gstin.getText().toString().trim(),
							edt_company_name.getText().toString().trim());
					String pinCode = AppPreferences.getInstance(MyBagActivity.this).getString("saved_pin_code", "110001");
					AnalyticsTracker
							.trackGstSubmit(MyBagActivity.this, screenName, "Cart", pinCode, canCheckout);
				}
			}
		});

		removeAddressView.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				// Removal sends the current field text together with the remove action.
				verifyGst2(-1, getString(R.string.remove_gstin), edt_gstin.getText().toString().trim(),
						edt_company_name.getText().toString().trim());
			}
		});

		// Source 101 asks for the saved details with empty values. verifyGst2 does not show a
		// failure message for this source.
		if (source == 101) {
			verifyGst2(101, getString(R.string.verify_gstin), "", "");
		}
	}

	/**
	 * Replaces any shown coupon sheet with a new one carrying the buy-now flag and the applied
	 * coupon. Nothing happens after state is saved, because committing a fragment transaction then
	 * throws.
	 */
	private void showCouponsSheet() {
		if (!getSupportFragmentManager().isStateSaved()) {
			if (null != couponsSheet && couponsSheet.isAdded()) {
				couponsSheet.dismiss();
			}

			couponsSheet = new CouponSelectionFragment();
			Bundle arguments = new Bundle();
			arguments.putBoolean("is_buy_now_checkout", isBuyNowCheckout);
			if (appliedCoupon != null) {
				arguments.putSerializable("INTENT_PARAM_COUPON_MODEL", appliedCoupon);
			}
			couponsSheet.setArguments(arguments);

			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

			if (!isFinishing()) {
				couponsSheet.show(fragmentTransaction, couponsSheet.getTag());
			}
		}
	}

	/**
	 * Logs the page view right away and sends the detailed cart event one second later. Combined
	 * with loadCart's delay, that event goes out about 1.33 s after the cart arrives.
	 */
	private void scheduleTrackCart(Cart cart) {
		com.brasalio.tatacliq.analytics3.AnalyticsEvents.logPageView(null, null, null, AnalyticsKeys.pageTypeCart);
		final Handler handler = new Handler();
		handler.postDelayed(() -> trackCartView(cart), 1000L);
	}

	/**
	 * Sends a GST verify or remove request with a progress HUD and updates the GST views from the
	 * reply. A verify success stores the reply and locks both fields. A remove success clears the
	 * stored reply and unlocks them. A failure shows the server message except for source 101.
	 */
	private void verifyGst2(int source, String action, String gstin, String companyName) {
		showProgressHUD(false);
		HttpService.getInstance().verifyGst(source, action, gstin, companyName, isBuyNowCheckout).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GstDetailsResponse>() {

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(GstDetailsResponse gstDetailsResponse) {
						if (isFinishing()) {
							return;
						}
						// Any non-null reply to a verify request is saved as JSON, even an
						// unsuccessful one.
						if (gstDetailsResponse != null && action.equalsIgnoreCase(getString(R.string.verify_gstin))) {
							AppPreferences.getInstance(MyBagActivity.this).putString("PREF_GST_RESPONSE", new Gson().toJson(gstDetailsResponse));
						}
						if (gstDetailsResponse != null && gstDetailsResponse.isSuccess()
								&& action.equalsIgnoreCase(getString(R.string.verify_gstin))) {
							setGstFieldState(R.id.edt_gstin, false, gstDetailsResponse.getGstin());
							setGstFieldState(R.id.edt_company_name, false, gstDetailsResponse.getCompanyName());
							((TextView) findViewById(R.id.tv_invoice_state))
									.setText(gstDetailsResponse.getState() != null ? gstDetailsResponse.getState() : "");
							findViewById(R.id.ll_gstnote).setVisibility(View.VISIBLE);
							findViewById(R.id.btn_submit_gst_details).setVisibility(View.GONE);
							hideSoftKeypad();
						} else if (gstDetailsResponse != null && gstDetailsResponse.isSuccess()
								&& action.equalsIgnoreCase(getString(R.string.remove_gstin))) {
							AppPreferences.getInstance(MyBagActivity.this).putString("PREF_GST_RESPONSE", "");
							setGstFieldState(R.id.edt_company_name, true, "");
							setGstFieldState(R.id.edt_gstin, true, "");
							((TextView) findViewById(R.id.tv_invoice_state)).setText("");
							findViewById(R.id.ll_gstnote).setVisibility(View.GONE);
							findViewById(R.id.btn_submit_gst_details).setVisibility(View.VISIBLE);
							hideSoftKeypad();
						} else if (gstDetailsResponse != null && !gstDetailsResponse.isSuccess()) {
							// Source 101 is the automatic load, so its failure leaves the GSTIN
							// field without an error.
							if (source != 101) {
								((TextInputLayout) findViewById(R.id.input_layout_gstin))
										.setError(gstDetailsResponse.getMessage() != null ? gstDetailsResponse.getMessage() : "");
							}
							// After a failed verify the note is hidden and submit stays visible.
							// After a failed remove the note stays and submit stays hidden.
							findViewById(R.id.ll_gstnote)
									.setVisibility(action.equals(getString(R.string.verify_gstin)) ? View.GONE : View.VISIBLE);
							findViewById(R.id.btn_submit_gst_details)
									.setVisibility(action.equals(getString(R.string.verify_gstin)) ? View.VISIBLE : View.GONE);

						}
						// Reached for every reply while the activity is alive. An early return for
						// a finishing activity skips it.
						hideProgressHUD();
					}

					@Override
					public void onError(Throwable throwable) {
						hideProgressHUD();
						displayToastWithTrackErrorWithAPIName(getString(R.string.string_evergreen_technical_error),
								Toast.LENGTH_LONG, "checkout: my bag", false, true,
								"Cart", "verifyGst",
								throwable.getMessage());
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Applies remotely configured colour, background and text to the banner. Until remote config
	 * has been fetched, the layout defaults stay.
	 */
	private void applyBannerConfig() {
		if (!AnalyticsEvents.remoteConfigFetched) {
			return;
		}
		bannerText.setTextColor(Color.parseColor(AnalyticsEvents.cartCheckoutBtnTextColor()));
		// Checking that the value is non-empty first keeps substring(0, 1) in range.
		if (!AnalyticsEvents.cartCheckoutBtnBackgroundColor().isEmpty()) {
			// A value starting with "#" is parsed as a colour. Any other value is looked up as a
			// drawable name, and an unknown name resolves to 0, which clears the background.
			if (AnalyticsEvents.cartCheckoutBtnBackgroundColor().substring(0, 1).equals("#")) {
				bannerText.setBackgroundColor(Color.parseColor(AnalyticsEvents.cartCheckoutBtnBackgroundColor()));
			} else {
				int resID =
						getResources()
								.getIdentifier("drawable/" + AnalyticsEvents.cartCheckoutBtnBackgroundColor(), null, getPackageName());
				bannerText.setBackgroundResource(resID);
			}
		}

		bannerText.setText(AnalyticsEvents.cartCheckoutBtnText());
		// The remote coupon prompt is used only while no coupon is applied.
		if (appliedCoupon == null) {
			savingsText.setText(AnalyticsEvents.cartCouponCheckText());
		}
	}

	/**
	 * A signed-in user gets their addresses fetched and passed to the listener. A signed-out user
	 * gets the pin code sheet at once, without addresses.
	 */
	private void fetchAddresses(TaskResultListener listener) {
		if (GeneralUtils.isLoggedIn(HttpService.getInstance().getAppCustomer())) {
			HttpService.getInstance().getAllAddressesParallelly().subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddressDetailsList>() {
				@Override
				public void onSubscribe(Disposable d) {
					// The HUD appears when the request is subscribed. onAddressesLoaded or the
					// error branch hides it again.
					showProgressHUD(true);
				}

				@Override
				public void onNext(AddressDetailsList addressDetailsList) {
					if (listener != null) {
						listener.onTaskResult(new TaskResult(addressDetailsList));
					}
				}

				@Override
				public void onError(Throwable throwable) {
					if (isFinishing()) {
						return;
					}
					hideProgressHUD();
					handleRetrofitError(throwable, screenName, "Cart");
				}

				@Override
				public void onComplete() {
				}
			});
		} else {
			showPincodeSheet(1, null, this);
		}
	}

	/**
	 * Fetches the cart for the saved pin code and renders it. useCart is passed to the service.
	 * When the error handler asks for a retry and useCart was false, the call is repeated once
	 * with true; the second failure then goes straight to the offline view.
	 */
	private void loadCart(boolean showError, boolean useCart, boolean trackCartView) {
		findViewById(R.id.rl_offline_view).setVisibility(View.GONE);
		String pinCode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
		// Disposing the previous subscription means only the newest request can render, so an
		// older reply can't overwrite a newer one.
		if (null != disposable) {
			disposable.dispose();
		}
		HttpService.getInstance().getCartDetails(pinCode, useCart, isBuyNowCheckout).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Cart>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposable = d;
			}

			@Override
			public void onNext(Cart cart) {
				if (isFinishing()) {
					return;
				}
				hideProgressHUD();
				if (cart != null && cart.isSuccess()) {
					cartGuid = cart.getCartGuid();
					// Whenever the previous cart held addresses, they are carried into the new
					// cart object.
					if (latestCart != null && latestCart.getAddressDetailsList() != null && !GeneralUtils
							.isEmptyList(latestCart.getAddressDetailsList().getAddresses())) {
						cart.setAddressDetailsList(latestCart.getAddressDetailsList());
					}
					// The exchange reply is reset, so the first validation runs without appliance
					// data. If exchange details remain, checkApplianceExchange fetches them and
					// starts a second validation.
					ApplianceExchangeUtils.removeStaleExchangeDetails(cart.getProducts(), MyBagActivity.this);
					applianceExchangeResponse = null;
					if (ApplianceExchangeUtils.hasExchangeDetails(MyBagActivity.this)) {
						checkApplianceExchange(cart);
					}
					// latestCart is replaced before rendering, because renderPriceBreakup reads
					// latestCart.
					latestCart = new Cart();
					latestCart = cart;

					findViewById(R.id.white_layout_for_both).setVisibility(View.GONE);
					gstInvoicingAvailable = false;

					// The first product that allows GST invoicing sets the flag and runs the GST
					// setup. The loop then stops, so setup runs once per load.
					if (!GeneralUtils.isEmptyList(cart.getProducts())) {
						for (CartProduct product : cart.getProducts()) {
							if (product.isGstinvoicingAvailable()) {
								gstInvoicingAvailable = true;
								setupGstSection(101);
								break;
							}
						}
					}

					findViewById(R.id.trans_layout_for_prod)
							.setVisibility(gstInvoicingAvailable ? View.VISIBLE : View.GONE);

					// When a pending product matches a cart product by USSID (ignoring case), only
					// that adapter row is updated. renderPending then becomes false and reaches
					// the validation task as its hideProgressBar flag.
					if (productUpdatePending && !GeneralUtils.isEmptyList(cart.getProducts())) {
						boolean renderPending = true;
						for (CartProduct product : cart.getProducts()) {
							if (product != null && pendingProduct != null && !TextUtils.isEmpty(product.getUssid())
									&& product.getUssid().equalsIgnoreCase(pendingProduct.getUssid())
									&& cartAdapter != null) {
								cartAdapter.updateProduct(product);
								pendingProduct = null;
								renderPending = false;
								break;
							}
						}
						renderCartItems(showError, renderPending, cart);
					} else {
						renderCart(showError, cart);
					}
					productUpdatePending = false;

					// Page tracking waits 330 ms here and another second in scheduleTrackCart.
					if (trackCartView && cart != null) {
						final Handler handler = new Handler();
						handler.postDelayed(() -> onCartLoaded(cart), 330L);
					}
				} else {
					// An unsuccessful response shows the generic error toast and reports the error
					// code, or an empty code when the cart is null.
					displayToastWithTrackErrorWithAPIName(getString(R.string.string_evergreen_technical_error),
							Toast.LENGTH_LONG, "checkout: my bag", false, true,
							"Cart", "cartDetails",
							cart != null ? cart.getErrorCode() : "");
				}
			}

			@Override
			public void onError(Throwable throwable) {
				if (isFinishing()) {
					return;
				}
				// handleRetrofitError decides whether a retry is worth making. Either way, the
				// offline view appears when no retry follows.
				boolean retry = handleRetrofitError(throwable, "checkout: my bag", "Cart");
				if (retry && !useCart) {
					loadCart(showError, true, trackCartView);
				} else {
					hideProgressHUD();
					findViewById(R.id.layout_content).setVisibility(View.GONE);
					findViewById(R.id.rl_offline_view).setVisibility(View.VISIBLE);
					// The page is still tracked with the last successfully loaded cart, which may
					// be null.
					if (trackCartView) {
						scheduleTrackCart(latestCart);
					}
				}
			}

			@Override
			public void onComplete() {
			}
		});
	}

	/**
	 * Skips tracking when the activity finished during the 330 ms delay.
	 */
	private void onCartLoaded(Cart cart) {
		if (!isFinishing()) {
			scheduleTrackCart(cart);
		}
	}

	/**
	 * Shows the HUD first, so the user sees the full reload. refreshCart skips this.
	 */
	private void reloadCart(boolean showError, boolean trackCartView) {
		showProgressHUD(true);
		loadCart(showError, false, trackCartView);
	}

	/**
	 * Stores the fetched addresses, hides the HUD and opens the pin code sheet with them. The
	 * sheet gets no address list when the user is no longer signed in or the list is null.
	 */
	private void onAddressesLoaded(TaskResult taskResult) {
		if (isFinishing()) {
			return;
		}
		addressDetails = (AddressDetailsList) taskResult.getData();
		hideProgressHUD();
		if (GeneralUtils.isLoggedIn(HttpService.getInstance().getAppCustomer())) {
			showPincodeSheet(1,
					addressDetails != null ? addressDetails.getAddresses() : null, this);
		} else {
			showPincodeSheet(1, null, this);
		}
	}

	/**
	 * Runs only when focus is lost. Unlike the typing rule, it flags any invalid value regardless
	 * of length.
	 */
	private void validateGstinOnFocus(TextInputEditText edt_gstin, View view, boolean hasFocus) {
		if (!hasFocus) {
			((TextInputLayout) findViewById(R.id.input_layout_gstin))
					.setError(!GeneralUtils.isValidGstin(edt_gstin.getText().toString().trim()) ?
							getString(R.string.gstin_invalid) :
							null);
		}
	}

	/**
	 * Fills the CleverTap banner from the unit's first content only. The action URL and unit id
	 * are kept for the banner's click handler. Each part is applied only when non-empty; the
	 * banner is then shown and a viewed event is sent. When several units arrive, each overwrites
	 * the previous, so the last one with content wins.
	 */
	public void renderDisplayUnit(CleverTapDisplayUnit displayUnit) {
		if (displayUnit.getContents() != null && displayUnit.getContents().size() > 0) {
			displayUnitActionUrl = displayUnit.getContents().get(0).getActionUrl();
			displayUnitId = displayUnit.getUnitID();
			if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getMedia())) {
				// Glide delivers the background drawable into this target, which sets it on the
				// image view.
				CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
						((ImageView) findViewById(R.id.clevertap_iv_background)).setImageDrawable(resource);
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {
					}
				};
				GlideImageLoader.loadDrawable(this, displayUnit.getContents().get(0).getMedia(),
						false, 0, target);
			}
			if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getIcon())) {
				// The loyalty icon view is made visible only once its image has loaded.
				CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
						((ImageView) findViewById(R.id.clevertap_iv_loyalty_icon)).setImageDrawable(resource);
						findViewById(R.id.clevertap_iv_loyalty_icon).setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadCleared(Drawable placeholder) {
					}
				};
				GlideImageLoader.loadDrawable(this, displayUnit.getContents().get(0).getIcon(),
						false, 0, target);
			}
			if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getMessage())) {
				((TextView) findViewById(R.id.clevertap_tv_instruction))
						.setText(displayUnit.getContents().get(0).getMessage());
			}
			if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getMessageColor())) {
				((TextView) findViewById(R.id.clevertap_tv_instruction)).setTextColor(Color.parseColor(displayUnit.getContents().get(0).getMessageColor()));
			}
			if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getTitle())) {
				((TextView) findViewById(R.id.clevertap_tv_store_name)).setText(displayUnit.getContents().get(0).getTitle());
			}
			if (!TextUtils.isEmpty(displayUnit.getContents().get(0).getTitleColor())) {
				((TextView) findViewById(R.id.clevertap_tv_store_name)).setTextColor(Color.parseColor(displayUnit.getContents().get(0).getTitleColor()));
			}
			findViewById(R.id.clevertap_notification).setVisibility(View.VISIBLE);
			// The viewed event is sent for every unit that has content, even when none of its
			// optional fields are set.
			CleverTapAPI.getDefaultInstance(this).pushDisplayUnitViewedEventForID(displayUnit.getUnitID());
		}
	}

	/**
	 * Lets a caller flag that the next load should refresh only the pending product row.
	 */
	public void setProductUpdatePending(boolean productUpdatePending) {
		this.productUpdatePending = productUpdatePending;
	}

	/**
	 * Keeps the coupon only when the sheet marks it selected; anything else clears it. The coupon
	 * line and price breakup are then redrawn from the amounts in the response.
	 */
	@Override
	public void onCouponApplied(Coupons coupon, ApplyCouponsResponse applyCouponsResponse) {
		if (coupon != null && coupon.isSelected()) {
			appliedCoupon = coupon;
		} else {
			appliedCoupon = null;
		}
		updateCouponSection(applyCouponsResponse.getCartAmount());
		renderPriceBreakup(applyCouponsResponse.getCartAmount());
	}

	/**
	 * Full render; passes true so the validation task hides the HUD when it finishes.
	 */
	public void renderCart(boolean showError, Cart cart) {
		renderCartItems(showError, true, cart);
	}

	/**
	 * Renders the loaded cart in one of two modes. When checkout reported failed USSIDs, it looks
	 * for one of them in the cart. If one is found, checkout stays blocked and that row is
	 * scrolled to without running validation. If none is found, it renders again normally.
	 * Otherwise it shows or hides the bag sections and starts CartValidationTask for a non-empty
	 * cart.
	 */
	public void renderCartItems(boolean showPopup, boolean showProgressBar, Cart cart) {
		if (!TextUtils.isEmpty(cart.getShippingPromoMessage())) {
			findViewById(R.id.ll_loyalty_points_message).setVisibility(View.VISIBLE);
			GeneralUtils
					.setFormattedText((TextView) findViewById(R.id.tv_loyalty_points_message), cart.getShippingPromoMessage());
		} else {
			findViewById(R.id.ll_loyalty_points_message).setVisibility(View.GONE);
		}

		findViewById(R.id.layout_content).setVisibility(View.VISIBLE);

		// In this branch canCheckout is set directly, without CartValidationTask.
		if (!GeneralUtils.isEmptyList(failedUssids)) {
			hideProgressHUD();
			canCheckout = true;
			scrollTargetIndex = -1;

			// The loop stops at the first product whose USSID is in the failed list. Because the
			// index was just reset to -1, that first match is always the one stored.
			if (cart != null && !GeneralUtils.isEmptyList(cart.getProducts())) {
				int index = 0;
				for (CartProduct cartProduct : cart.getProducts()) {
					if (!TextUtils.isEmpty(cartProduct.getUssid()) && failedUssids
							.contains(cartProduct.getUssid())) {
						canCheckout = false;
						if (scrollTargetIndex == -1) {
							scrollTargetIndex = index;
						}
						break;
					}
					index++;
				}
			}

			if (!canCheckout) {
				// The adapter gets the failed USSIDs as one comma-joined string to mark those
				// rows.
				cartAdapter.setQuantityEditable(isBuyNowCheckout);
				cartAdapter.setExcludedUssids(TextUtils.join(",", failedUssids));
				cartAdapter.setCartData(cart != null ? cart.getProducts() : null,
						cart.getCartAmount().getTotalDiscountAmount());
				errorMessage = getString(R.string.ship_offer_inventory_failed_msg);
				displayToastWithTrackError(getString(R.string.ship_offer_inventory_failed_msg), Toast.LENGTH_LONG,
						screenName, false, false, "Cart");
				// getChildAt counts only attached children, so the scroll happens only when that
				// row currently has a view.
				if (scrollTargetIndex != -1 && cartRecyclerView != null && cartRecyclerView
						.getChildAt(scrollTargetIndex) != null) {
					scrollView.smoothScrollTo(0, (cartRecyclerView.getTop() + cartRecyclerView
							.getChildAt(scrollTargetIndex).getTop()));
				}
				// Cleared so the next render of this cart takes the normal path.
				failedUssids = null;
			} else {
				// None of the failed items remain, so the cart is rendered and validated normally.
				failedUssids = null;
				renderCartItems(showPopup, showProgressBar, cart);
			}
		} else {
			// Checkout stays blocked from here until CartValidationTask reports its result, so a
			// tap during validation shows the error instead.
			canCheckout = false;
			findViewById(R.id.rl_offline_view).setVisibility(View.GONE);
			if (cart != null && !GeneralUtils.isEmptyList(cart.getProducts())) {
				cartRecyclerView.setVisibility(View.VISIBLE);
				findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
				bagContainer.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_price_details).setVisibility(View.VISIBLE);
				findViewById(R.id.cv_price_details).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_checkout_footer).setVisibility(View.VISIBLE);
				findViewById(R.id.white_layout_for_both).setVisibility(View.GONE);

				// A coupon is rebuilt from the cart only when the cart names one and its amounts
				// carry a coupon discount. The rebuilt object holds only the code and the selected
				// flag.
				if (!TextUtils.isEmpty(cart.getAppliedCoupon()) && cart.getCartAmount() != null
						&& cart.getCartAmount().getCouponDiscountAmount() != null) {
					appliedCoupon = new Coupons();
					appliedCoupon.setCouponCode(cart.getAppliedCoupon());
					appliedCoupon.setSelected(true);
				} else {
					appliedCoupon = null;
				}

				updateCouponSection(cart.getCartAmount());

				renderPriceBreakup(cart.getCartAmount());

				cartAdapter.setQuantityEditable(isBuyNowCheckout);
				// The city comes from the first product's pin code reply. When that reply is
				// absent, the previous city remains.
				if (((CartProduct) cart.getProducts().get(0)).getPinCodeResponse() != null) {
					city = ((CartProduct) cart.getProducts().get(0)).getPinCodeResponse().getCity();
				}
				showShipTo(pinCode);
				cartAdapter.setCartData(cart.getProducts(),
						cart.getCartAmount().getTotalDiscountAmount());
				// Validation runs off the main thread. canCheckout, errorMessage and the banner
				// background change only when it completes.
				new CartValidationTask(MyBagActivity.this, showPopup, showProgressBar,
						applianceExchangeResponse).execute(cart);
			} else {
				// An empty bag hides every cart section and shows the empty layout. No validation
				// follows, so the HUD is hidden here.
				cartRecyclerView.setVisibility(View.GONE);
				findViewById(R.id.coupon_layout).setVisibility(View.GONE);
				bagContainer.setVisibility(View.GONE);
				findViewById(R.id.ll_price_details).setVisibility(View.GONE);
				findViewById(R.id.cv_price_details).setVisibility(View.GONE);
				findViewById(R.id.ll_checkout_footer).setVisibility(View.GONE);
				findViewById(R.id.white_layout_for_both).setVisibility(View.VISIBLE);
				hideProgressHUD();
			}
		}
	}

	/**
	 * Acts only when the chosen address has a different postal code from the saved pin
	 * (case-insensitive). It then records the address id that checkout after login uses, saves the
	 * pin and reloads without page tracking. The assignment inside the condition refreshes the
	 * pinCode field even when nothing else happens.
	 */
	@Override
	public void onAddressSelected(Address address) {
		if (!(pinCode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001"))
				.equalsIgnoreCase(address.getPostalCode())) {
			addressId = address.getId();
			pinCode = address.getPostalCode();
			AppPreferences.getInstance(this).putString("saved_pin_code", pinCode);

			showShipTo(pinCode);
			reloadCart(true, false);
		}
	}

	/**
	 * Starts the address fetch; the sheet opens from the callback once addresses arrive.
	 */
	public void openAddressSelection() {
		fetchAddresses(addressCallback);
	}

	/**
	 * Shows the message in a bottom sheet that closes when acknowledged.
	 */
	public void showBottomSheetMessage(String message) {
		final BottomSheetDialog dialog = new BottomSheetDialog(MyBagActivity.this,
				R.style.Theme_Design_Light_BottomSheetDialog);
		dialog.setContentView(R.layout.layout_taboo_message);
		((TextView) dialog.findViewById(R.id.tv_message_body)).setText(message);
		((TextView) dialog.findViewById(R.id.tv_acknowledge)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reloads without the HUD and without tracking. The argument only controls the error popup
	 * after validation.
	 */
	public void refreshCart(boolean markAsUpdated) {
		loadCart(markAsUpdated, false, false);
	}

	/**
	 * After finishing, a non-root task that was reordered to the front by a new intent is brought
	 * forward again, but only if REORDER_TASKS is granted. Exceptions from merging the buy-now
	 * cart are printed, so finish still completes.
	 */
	@Override
	public void finish() {
		super.finish();
		if (Build.VERSION.SDK_INT >= 21) {
			if (!isTaskRoot() && bringToFrontOnFinish) {
				ActivityManager mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.REORDER_TASKS)
						== PackageManager.PERMISSION_GRANTED && mAm != null) {
					mAm.moveTaskToFront(getTaskId(), 2);
				}
			}
		}

		try {
			mergeBuyNowCart();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	protected String getTagName() {
		return getClass().getSimpleName();
	}

	@Override
	protected void doOnOfflineTasks() {
	}

	@Override
	protected void doOnOnlineTasks() {
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.my_bag_header);
	}

	/**
	 * Asks whether the saved pin code supports appliance exchange for the cart's products; with no
	 * product codes it does nothing. A reply is stored, given to the adapter and triggers a second
	 * validation that shows its popup. Errors are ignored, which leaves the reply that loadCart
	 * reset as null.
	 */
	public void checkApplianceExchange(Cart cart) {
		StringBuilder useraApplianceName = ApplianceExchangeUtils.getApplianceProductCodes(cart, this);
		if (useraApplianceName.length() == 0) {
			return;
		}

		CompositeDisposable compositeDisposable = new CompositeDisposable();

		String pinCode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");

		HttpService.getInstance()
				.checkAppliancePincode(pinCode, useraApplianceName.toString())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApplianceExchangePincodeResponse>() {
			@Override
			public void onSubscribe(Disposable d) {
				compositeDisposable.add(d);
			}

			@Override
			public void onNext(ApplianceExchangePincodeResponse applianceExchangePincodeResponse) {
				if (applianceExchangePincodeResponse != null) {
					applianceExchangeResponse = applianceExchangePincodeResponse;
					if (cartAdapter != null) {
						cartAdapter.setApplianceResponse(applianceExchangeResponse);
						cartAdapter.notifyDataSetChanged();
					}
					new MyBagActivity.CartValidationTask(MyBagActivity.this,
							true, true, applianceExchangeResponse).execute(cart);
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
				// The disposable is released once the single reply completes.
				if (!compositeDisposable.isDisposed()) {
					compositeDisposable.dispose();
				}
			}
		});
	}

	/**
	 * Latest appliance exchange reply. loadCart resets it to null, and each validation run reads
	 * it.
	 */
	private ApplianceExchangePincodeResponse applianceExchangeResponse = null;

	/**
	 * Blocks checkout and greys the banner without running validation.
	 */
	public void setCheckoutDisabled() {
		bannerText.setBackground(this.getResources().getDrawable(R.drawable.place_order_disable_background));
		canCheckout = false;
	}

	/**
	 * Handles three results. Request 100 returns from checkout, 33 from a product edit and 32 from
	 * login. This runs before onResume, which reloads the cart, so any failed USSIDs or pending
	 * product stored here are used by that reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			invalidateOptionsMenu();
			pinCode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
			showShipTo(pinCode);
			// Result 19 carries the USSIDs that failed at checkout. The next render marks them and
			// blocks checkout.
			if (resultCode == 19) {
				if (data != null && data.getExtras() != null) {
					failedUssids = data
							.getStringArrayListExtra(
									"INTENT_PARAM_INVENTORY_FAILED_USSIDS_LIST");
				}
			} else {
				// Any other checkout result may carry a message under the empty key, which is
				// shown in a bottom sheet.
				if (data != null && data.getStringExtra("") != null) {
					showBottomSheetMessage(data.getStringExtra(""));
				}
			}
		} else if (requestCode == 33) {
			// The edited product is kept only when the adapter exists. The flag that makes the
			// next load use it is set through setProductUpdatePending.
			if (resultCode == RESULT_OK && data != null && data.hasExtra("INTENT_PARAM_CART_PRODUCT")) {
				if (cartAdapter != null) {
					pendingProduct = (CartProduct) data
							.getSerializableExtra("INTENT_PARAM_CART_PRODUCT");
				}
			} else {
				productUpdatePending = false;
				pendingProduct = null;
			}
		} else if (requestCode == 32) {
			if (resultCode == RESULT_OK) {
				invalidateOptionsMenu();
				boolean merged;
				if (data == null || data.getExtras() == null || !data
						.hasExtra("is_cart_merged")) {
					merged = false;
				} else {
					merged = data.getExtras().getBoolean("is_cart_merged");
				}

				// After a cart merge this returns, leaving the reload in onResume to show the
				// merged bag.
				if (merged) {
					return;
				}

				// After login, checkout continues only if the last validation allowed it.
				// Otherwise the last validation message is shown.
				if (canCheckout) {
					checkoutIntent = new Intent(this, CheckoutActivity.class);

					// The coupon code is sent only while the cart's amounts still carry a coupon
					// discount.
					if (appliedCoupon != null && (latestCart.getCartAmount() != null && latestCart
							.getCartAmount().getCouponDiscountAmount() != null)) {
						checkoutIntent.putExtra("INTENT_PARAM_COUPON_CODE", appliedCoupon.getCouponCode());
					}

					checkoutIntent.putExtra("is_buy_now_checkout", isBuyNowCheckout);
					checkoutIntent.putExtra("INTENT_PARAM_ADDRESS_ID", addressId);

					AnalyticsEvents.logBeginCheckoutList(this, latestCart != null ? latestCart.getProducts() : null);
					startActivityForResult(checkoutIntent, 100);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					if (latestCart != null && !GeneralUtils.isEmptyList(latestCart.getProducts())) {
						for (CartProduct product : latestCart.getProducts()) {
							CleverTapEvents.trackInitiatedCheckout(product);
						}
					}
				} else {
					displayToastWithTrackError(errorMessage, Toast.LENGTH_SHORT, screenName, false, false,
							"Cart");
				}
			}
		}
	}

	/**
	 * False when the product has no pin code reply.
	 */
	public boolean isExchangePickupAvailable(CartProduct product) {
		return product.getPinCodeResponse() != null && product.getPinCodeResponse().isPickupAvailableForExchange();
	}

	/**
	 * Serviceable means a pin code reply with a non-empty USSID and an "Y" flag, ignoring case.
	 */
	public boolean isServiceableForPincode(CartProduct product) {
		return product.getPinCodeResponse() != null && !TextUtils.isEmpty(product.getPinCodeResponse().getUssid())
				&& "Y".equalsIgnoreCase(product.getPinCodeResponse().getIsServicable());
	}

	/**
	 * Checks every cart product off the main thread and applies the verdict on the main thread.
	 * The weak reference lets a closed activity be collected while the task runs. The result is
	 * six flags in a fixed order: [0] serviceable, [1] delivery option present, [2] exchange
	 * pickup available, [3] all in stock, [4] exchange quote expired, [5] appliance pickup
	 * available.
	 */
	private static class CartValidationTask extends AsyncTask<Cart, String, Boolean[]> {

		private WeakReference<MyBagActivity> activityRef;
		boolean showErrorPopup;
		boolean hideProgressBar;
		private ApplianceExchangePincodeResponse applianceExchangePincodeResponse;

		CartValidationTask(MyBagActivity activity, boolean showErrorPopup, boolean hideProgressBar,
				ApplianceExchangePincodeResponse applianceExchangePincodeResponse) {
			activityRef = new WeakReference<>(activity);
			this.showErrorPopup = showErrorPopup;
			this.hideProgressBar = hideProgressBar;
			this.applianceExchangePincodeResponse = applianceExchangePincodeResponse;
		}

		@Override
		protected Boolean[] doInBackground(Cart... carts) {
			MyBagActivity activity = activityRef.get();
			boolean serviceable = true;
			boolean deliveryOptionPresent = true;
			boolean pickupAvailable = true;
			boolean allInStock = true;
			boolean exchangeExpired = false;
			boolean applianceAvailableOrNot = true;
			// With no live activity, the all-pass defaults are returned; onPostExecute then
			// returns early anyway.
			if (activity == null || activity.isFinishing()) {
				return new Boolean[]{serviceable, deliveryOptionPresent, pickupAvailable, allInStock, exchangeExpired,
						applianceAvailableOrNot};
			}

			if (carts[0] != null && !GeneralUtils.isEmptyList(carts[0].getProducts())) {
				int index = 0;
				for (CartProduct cartProduct : carts[0].getProducts()) {
					// Giveaway products are skipped by every check but still advance the index, so
					// indexes keep matching adapter positions.
					if (!"Y".equalsIgnoreCase(cartProduct.getIsGiveAway())) {
						if (cartProduct.isOutOfStock()) {
							allInStock = false;
						}
						// An unserviceable product or one without delivery modes stops the loop at
						// once. The remaining flags keep whatever they held so far.
						if (!activity.isServiceableForPincode(cartProduct)) {
							serviceable = false;
							break;
						}
						if (cartProduct.getDeliveryModesForPincodeAndQuantity().size() < 1) {
							deliveryOptionPresent = false;
							break;
						}
						if (cartProduct.getExchangeDetails() != null && !activity
								.isExchangePickupAvailable(cartProduct)) {
							pickupAvailable = false;
						}
						if (cartProduct.getExchangeDetails() != null
								&& cartProduct.getExchangeDetails().isQuoteExpired()) {
							exchangeExpired = true;
						}
						// The appliance reply is checked again for each product. Any data entry
						// without pickup sets the flag to false. A reply with no entries falls
						// back to its top-level pickup flag.
						if (applianceExchangePincodeResponse != null) {
							if (applianceExchangePincodeResponse.getDataList() != null && applianceExchangePincodeResponse
									.getDataList().size() > 0) {
								for (int i = 0; i < applianceExchangePincodeResponse.getDataList().size(); i++) {
									if (!applianceExchangePincodeResponse
											.getDataList().get(i).getValue().isPickupAvailableForAppliance()) {
										applianceAvailableOrNot = false;
										break;
									}
								}

							} else {
								applianceAvailableOrNot = applianceExchangePincodeResponse.isPickupAvailableForAppliance();
							}
						}
					}

					// The failure flags never reset, so the first failing product sets the index
					// and the -1 guard keeps it. The early breaks above skip this step.
					if (!allInStock || !pickupAvailable || exchangeExpired || !applianceAvailableOrNot) {
						if (activity.scrollTargetIndex == -1) {
							activity.scrollTargetIndex = index;
						}
					}
					index++;
				}
			}
			return new Boolean[]{serviceable, deliveryOptionPresent, pickupAvailable, allInStock, exchangeExpired,
					applianceAvailableOrNot};
		}

		@Override
		protected void onPostExecute(Boolean[] results) {
			super.onPostExecute(results);
			MyBagActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}

			// The cart passes only when every check passes and no exchange quote has expired.
			if (results[0] && results[1] && results[2] && results[3] && !results[4] && results[5]) {
				activity.scrollTargetIndex = -1;
				activity.canCheckout = true;
				if (showErrorPopup) {
					activity.bannerText.setBackground(activity.getResources().getDrawable(R.drawable.order_place));
					activity.displayToastWithTrackError(activity.getString(R.string.valid_cart_message), Toast.LENGTH_LONG,
							activity.screenName, false, false, "Cart");
				}
				// The count refresh runs in both outcomes with latestCart's product count.
				cartValid = true;
				if (latestCart != null && !GeneralUtils.isEmptyList(latestCart.getProducts())) {
					GeneralUtils.updateCartCount(0, latestCart.getProducts().size());
				}
			} else {
				activity.canCheckout = false;
				activity.bannerText.setBackground(activity.getResources().getDrawable(R.drawable.place_order_disable_background));
				// With exchange and appliance pickup both fine, a missing delivery option gives
				// the inventory message, out of stock gives the out-of-stock message, and anything
				// else gives the generic failure. Any pickup problem gives the no-return message.
				// For example, an unserviceable product stops the loop before flag [1] changes, so
				// it ends with the generic failure.
				activity.errorMessage =
						results[2] && results[5] ? (!results[1] ?
								activity.getString(R.string.ship_offer_inventory_failed_msg) :
								(!results[3] ?
										activity.getString(R.string.out_of_stock_message) :
										activity.getString(R.string.failure_message))) :
								activity.getString(R.string.ice_hardgood_add_to_cart_no_return_msg);
				if (activity.scrollTargetIndex != -1 && activity.cartRecyclerView != null
						&& activity.cartRecyclerView.getChildAt(activity.scrollTargetIndex)
						!= null) {
					activity.scrollView.smoothScrollTo(0, (activity.cartRecyclerView.getTop()
							+ (activity.cartRecyclerView.getChildAt(activity.scrollTargetIndex) != null
							? activity.cartRecyclerView.getChildAt(activity.scrollTargetIndex).getTop() : 0)));
				}
				if (showErrorPopup) {
					activity.displayToastWithTrackError(activity.errorMessage,
							Toast.LENGTH_LONG,
							activity.screenName, false, false,
							"Cart");
				}
				// Every failed validation is reported as an error event, with or without a popup.
				String pinCode = AppPreferences.getInstance(activity).getString("saved_pin_code", "110001");
				AnalyticsTracker
						.trackError(activity, activity.screenName, "Cart", pinCode, false,
								"server side", activity.errorMessage);
				cartValid = false;
				if (latestCart != null && !GeneralUtils.isEmptyList(latestCart.getProducts())) {
					GeneralUtils.updateCartCount(0, latestCart.getProducts().size());
				}
			}

			// The HUD is left alone when the caller asked for that, as in the single-product
			// update path.
			if (hideProgressBar) {
				activity.hideProgressHUD();
			}
		}
	}

	/**
	 * Enables checkout and restores the active banner without running validation.
	 */
	public void setCheckoutEnabled() {
		bannerText.setBackground(this.getResources().getDrawable(R.drawable.order_place));
		canCheckout = true;
	}

	/**
	 * Returns the static cart, which is null before any successful load.
	 */
	public Cart getCart() {
		return latestCart;
	}

	/**
	 * Saves the new pin, redraws the ship-to line and reloads without page tracking. The tracking
	 * call runs right away, so it reports canCheckout and latestCart from before the reload
	 * returns.
	 */
	@Override
	public void onOptionSelected(String pin, boolean couponChanged) {
		pinCode = pin;
		AppPreferences.getInstance(this).putString("saved_pin_code", pinCode);
		showShipTo(pinCode);
		reloadCart(true, false);
		String pinCodeStored = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
		AnalyticsTracker.trackPinCodeChangeCompleted(this, screenName, "Cart", pinCodeStored,
				canCheckout, "", "", "", "", latestCart, couponChanged, "");
	}

	/**
	 * An empty pin shows a location error but is still passed on to onOptionSelected.
	 */
	@Override
	public void onPincodeResolved(String pinCode) {
		if (TextUtils.isEmpty(pinCode)) {
			displayToastWithTrackError(getString(R.string.location_error), Toast.LENGTH_LONG, "checkout: my bag", true, true,
					"Cart");
		}
		onOptionSelected(pinCode, true);
	}

	@Override
	public int getMenuResource() {
		return R.menu.my_bag_menu;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_my_bag;
	}

	/**
	 * Closes a shown coupon sheet and drops the address callback, so a late fetch result reaches
	 * no listener.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != couponsSheet && couponsSheet.isAdded()) {
			couponsSheet.dismiss();
		}
		addressCallback = null;
	}

	/**
	 * Back first closes an open coupon panel; only a second press leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (couponPanelOpen) {
			couponPanelOpen = false;
			GeneralUtils.collapse(couponContainer);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Goes on to checkout from the bag: login first when signed out, else checkout when the bag
	 * validated, else the validation message.
	 */
	public void continueToCheckout() {
		// Checkout initiation is tracked before any branch, even when checkout then does not
		// proceed.
		String pinCode = AppPreferences.getInstance(MyBagActivity.this).getString("saved_pin_code", "110001");
		AnalyticsTracker
				.trackCheckoutInitiated(MyBagActivity.this, screenName, "Cart", pinCode, canCheckout, latestCart);
		com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackInitiatedCheckout(MyBagActivity.this, latestCart);
		if (couponPanelOpen) {
			GeneralUtils.collapse(couponContainer);
			// The panel was open here, so the toggle sets it to closed.
			couponPanelOpen = !couponPanelOpen;
		}
		if (!GeneralUtils.isLoggedIn(HttpService.getInstance().getAppCustomer())) {
			if (AppPreferences.getInstance(getApplicationContext())
					.getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
				// The mobile login screen opens with a transition from the content root when one
				// exists; otherwise it opens plainly.
				ViewGroup root =
						(ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
				Intent callingIntent = new Intent(MyBagActivity.this, ActivityMobileLogin.class);
				callingIntent.putExtra("isFromCheckout", true);
				callingIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "checkout");
				callingIntent.putExtra("INTENT_PARAM_SECTION_NAME", "checkout");
				if (root != null) {
					GeneralUtils.startActivityForResultWithTransition(MyBagActivity.this, root, true,
							32, callingIntent);
				} else {
					startActivityForResult(callingIntent, 32);
				}
			} else {
				Intent callingIntent = new Intent(MyBagActivity.this, LoginActivity.class);
				callingIntent.putExtra("isFromCheckout", true);
				callingIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "checkout");
				callingIntent.putExtra("INTENT_PARAM_SECTION_NAME", "checkout");
				startActivityForResult(callingIntent, 32);
			}
		} else if (canCheckout) {
			checkoutIntent = new Intent(MyBagActivity.this, CheckoutActivity.class);

			// As in the login result branch, the coupon code goes along only while the cart still
			// shows a coupon discount.
			if (appliedCoupon != null && (latestCart.getCartAmount() != null && latestCart
					.getCartAmount().getCouponDiscountAmount() != null)) {
				checkoutIntent.putExtra("INTENT_PARAM_COUPON_CODE", appliedCoupon.getCouponCode());
			}
			// Products are scanned in order. Each one without exchange details sends a
			// serviceability event. The first one with exchange details sends the
			// exchange-checkout event and ends the scan.
			if (latestCart != null && !GeneralUtils.isEmptyList(latestCart.getProducts())) {
				for (CartProduct product : latestCart.getProducts()) {
					if (product.getExchangeDetails() != null) {
						pinCode = AppPreferences.getInstance(MyBagActivity.this).getString("saved_pin_code", "110001");
						AnalyticsTracker
								.trackCartExchangeCheckout(MyBagActivity.this, screenName,
										"Cart", pinCode, canCheckout);
						break;
					} else {
						pinCode = AppPreferences.getInstance(MyBagActivity.this).getString("saved_pin_code", "110001");
						AnalyticsTracker
								.trackProductServiceability(MyBagActivity.this, screenName,
										"Cart", pinCode, isServiceableForPincode(product));
					}
				}
			}

			checkoutIntent.putExtra("is_buy_now_checkout", isBuyNowCheckout);
			startActivityForResult(checkoutIntent, 100);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			if (latestCart != null && !GeneralUtils.isEmptyList(latestCart.getProducts())) {
				for (CartProduct product : latestCart.getProducts()) {
					CleverTapEvents.trackInitiatedCheckout(product);
					AnalyticsEvents.logBeginCheckoutItem(MyBagActivity.this, product);
				}
				// Uses the pinCode field, which the loop above may just have refreshed from
				// preferences.
				AirshipTracker.trackEvent("checkout", MyBagActivity.this.pinCode, latestCart,
						AppPreferences
								.getInstance(MyBagActivity.this)
								.getBoolean("PREFERENCE_URBAN_AIRSHIP_ENABLED", false));
			}
		} else {
			// An empty validation message falls back to the generic failure text.
			displayToastWithTrackError(TextUtils.isEmpty(errorMessage) ? getString(R.string.failure_message) : errorMessage, Toast.LENGTH_LONG,
					screenName, false, false, "Cart");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The child flag and buy-now mode are set before super.onCreate, so they are already in
		// place while the base class's onCreate runs.
		setupAsChild = true;
		// Holds the launching intent until a checkout intent replaces it.
		checkoutIntent = getIntent();
		isBuyNowCheckout = checkoutIntent.getBooleanExtra("is_buy_now_checkout", false);
		super.onCreate(savedInstanceState);
		// Creation timestamp; each onResume stores the time elapsed since creation for cart
		// tracking.
		createdAtMs = System.currentTimeMillis();
		campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
		gclid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
		entrySource = getIntent().getStringExtra("INTENT_SOURCE_TO_MY_BAG");
		footerTabClicked = getIntent().getBooleanExtra("FOOTER_TAB_CLICK", false);
		pinCode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
		cartRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_cart);
		couponContainer = (LinearLayout) findViewById(R.id.ll_coupon_container);
		cartAdapter = new CartAdapter(this, isBuyNowCheckout);
		int dividerColor = ContextCompat.getColor(this, R.color.price_breakup_background_color);
		ListDividerDecoration divider = new ListDividerDecoration(this, dividerColor, 1.0F);
		cartRecyclerView.addItemDecoration(divider);
		shipToTextView = (TextView) findViewById(R.id.textview_ship_text);
		bagContainer = findViewById(R.id.layout_select_address);
		// The first ship-to line has no city; the city is added once a cart reply supplies it.
		showShipTo(pinCode);
		payableText = (TextView) findViewById(R.id.tv_info_display);
		savingsText = (TextView) findViewById(R.id.savings_text);
		bannerText = (TextView) findViewById(R.id.banner_text);
		scrollView = (NestedScrollView) findViewById(R.id.scroll_cart);

		cartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		cartRecyclerView.setAdapter(cartAdapter);

		findViewById(R.id.iv_loyalty_points).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				// Scrolls down to the bottom of the price details card.
				scrollView.smoothScrollTo(0, findViewById(R.id.cv_price_details).getBottom());
			}
		});

		bannerText.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				continueToCheckout();
			}
		});
		findViewById(R.id.tv_btn_reload).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				reloadCart(true, false);
			}
		});
		findViewById(R.id.layout_to_homepage).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				final Intent openHome = new Intent(MyBagActivity.this, MainActivity.class);
				openHome.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				openHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				openHome.setAction("showHome");
				MyBagActivity.this.startActivity(openHome);
				String pinCode = AppPreferences.getInstance(MyBagActivity.this).getString("saved_pin_code", "110001");
				AnalyticsTracker
						.trackContinueShopping(MyBagActivity.this, screenName,
								"Cart", pinCode, false);
			}
		});
		bagContainer.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				String pinCode = AppPreferences.getInstance(MyBagActivity.this).getString("saved_pin_code", "110001");
				AnalyticsTracker
						.trackPinCodeChange(MyBagActivity.this, screenName,
								"Cart", pinCode, canCheckout, "", "", "", latestCart,
								"");
				openAddressSelection();
			}
		});
		findViewById(R.id.coupon_layout).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				showCouponsSheet();
				// Reads products from the static latestCart, which a successful load fills.
				for (CartProduct product : latestCart.getProducts()) {
					CleverTapEvents.trackCouponCheck(product);
					AnalyticsEvents.logCheckForCoupon(MyBagActivity.this, "coupon checked", product);
				}
			}
		});
		savingsText.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View view) {
				for (CartProduct product : latestCart.getProducts()) {
					AnalyticsEvents.logCheckForCoupon(MyBagActivity.this, "coupon checked", product);
				}
			}
		});
		// Applies the remote banner settings before any cart is loaded.
		applyBannerConfig();
		CleverTapAPI.getDefaultInstance(this).setDisplayUnitListener(this);
		CleverTapEvents.trackPageViewed(screenName, "cart");
		AnalyticsEvents.logScreenViewed(this, screenName, pageTitle);
		// The banner click acts only after renderDisplayUnit stored a non-empty action URL.
		findViewById(R.id.clevertap_notification).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(displayUnitActionUrl)) {
					CleverTapAPI.getDefaultInstance(MyBagActivity.this).pushDisplayUnitClickedEventForID(displayUnitId);
					GeneralUtils.showNotificationSimple(MyBagActivity.this, displayUnitActionUrl, "", screenName, false, "", "", "");
				}
			}
		});
	}

	/**
	 * A reused activity takes the new intent's buy-now mode and failed USSIDs. A missing list
	 * extra resets failedUssids to null. The reorder-to-front flag arms the task move in finish.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		checkoutIntent = intent;
		isBuyNowCheckout = intent.getBooleanExtra("is_buy_now_checkout", false);
		super.onNewIntent(intent);
		int flag = intent.getFlags();
		if ((flag & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
			bringToFrontOnFinish = true;
		}
		failedUssids = intent.getStringArrayListExtra("INTENT_PARAM_INVENTORY_FAILED_USSIDS_LIST");
	}

	@Override
	protected void onPause() {
		super.onPause();
		GeneralUtils.onActivityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Measured from creation, not from the previous resume.
		timeSpentMs = System.currentTimeMillis() - createdAtMs;
		GeneralUtils.onActivityResumed();
		pinCode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
		showShipTo(pinCode);
		// Every resume reloads the cart with page tracking, which also applies any results stored
		// by onActivityResult or onNewIntent.
		reloadCart(true, true);
	}

	/**
	 * Renders each unit in order, so later units overwrite the banner fields set by earlier ones.
	 */
	@Override
	public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			renderDisplayUnit(arrayList.get(i));
		}
	}
}

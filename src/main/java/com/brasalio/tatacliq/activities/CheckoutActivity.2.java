package com.brasalio.tatacliq.activities;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressListAdapter;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.checkout.BankOffersFragment;
import com.brasalio.tatacliq.model.AdditionalDiscount;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CollectPaymentOrderRequest;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.PaymentModes;
import com.brasalio.tatacliq.model.ServiceableSlavesItemList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.AppConstants;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.CliqSpinner;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CheckoutActivity extends LocationActivity implements AddressListAdapter.AddressSelectionListener, BankCouponAdapter.CouponActionListener, DisplayUnitListener {

	private String couponCode = null;
	public ServiceableSlavesItemList serviceableSlaves = new ServiceableSlavesItemList();
	public CollectPaymentOrderRequest collectPaymentRequest = new CollectPaymentOrderRequest();

	private CliqSpinner titleSpinner;
	private CliqSpinner stateSpinner;
	private EditText nameField;
	private EditText addressLineInput;
	private EditText addressInput;
	private EditText addressLineField;
	private EditText pinField;
	private EditText addressLine1Field;
	private EditText addressLine2Input;
	private BankOffersFragment addressManager;
	Cart cart;
	private TextView cliqCashView;
	private PaymentModes paymentModes;
	private BankCoupon bankCoupon;

	private boolean isPaymentInProgress = false;
	private boolean checkoutPending = false;
	private String pendingPaymentId;
	private int checkoutStep;

	/**
	 * Rebuilds the price breakup list and the summary text views from amount strings that may
	 * carry a leading rupee sign. An empty or null argument means the row is absent, and a
	 * discount row appears only when its value parses above zero. Any amount that gets parsed must
	 * be a plain decimal once the rupee sign is stripped, or Double.parseDouble throws.
	 */
	final void showPriceBreakup(String bagTotal, String productDiscount,
			String tierDiscount, String loyaltyDiscount,
			String shppingCharge, AdditionalDiscount additionalDiscount,
			String giftGardDiscount,String walletAmount,String exchangeAmount,
			String discountedAmount,String cliqCash,String payableAmount,String totalSavings) {

		// The layout variant comes from preferences and defaults to 2. Scenario 1 shows order
		// total (bag minus product discount) after the product discount and moves shipping further
		// down; any other value shows shipping and payable amount right after the bag total. The
		// container is emptied first so repeated calls rebuild the list rather than append to it.
		int scenario = AppPreferences.getInstance(CheckoutActivity.this).getInt("PREFERENCE_CART_CHECKOUT_PRICE_BREAKUP_SENARIO", 2);
		((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).removeAllViews();

		// Bag Total
		if (!TextUtils.isEmpty(bagTotal)) {
			// Inflated with attachToRoot false so the container's layout params apply; the view is
			// then added explicitly in this block's order.
			View walletView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)walletView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_price_breakup_bag_total);
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView)walletView.findViewById(R.id.mylist_item_name)), bagTotal);
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(walletView);
			// The bag total is also mirrored into the separate summary view outside the breakup
			// list.
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView)findViewById(R.id.textViewBagTotal)), bagTotal);
		}

		// Shipping Charges
		if (scenario != 1) {
			View shippingChargeView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) shippingChargeView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_disp_checkout_shipping);
			// The FREE label depends on the cart's own shipping charge being exactly zero. The
			// amount shown otherwise comes from the shppingCharge argument, with "0" when that is
			// empty.
			if (cart != null && cart.getCartAmount()!=null && cart.getCartAmount().getShippingCharge()!=null && cart.getCartAmount().getShippingCharge().getDoubleValue() == 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(AppConstants.freeLabel);
				builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGreen)), 0,
						builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)).setTypeface(TypefaceProvider.getSecondaryTypeface(this));
				((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)).setText(builder);
			} else {
				GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)),
						!TextUtils.isEmpty(shppingCharge) ? shppingCharge : "0");
			}
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(shippingChargeView);
		}

		// Payable Amount
		if (scenario != 1) {
			View payableAmountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) payableAmountView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_price_breakup_order_total);
			String priceValue;
			if(TextUtils.isEmpty(payableAmount)){
				// With no payable amount from the caller, it is bag total plus shipping. For
				// example "₹1299" and "₹99" give "1398.0". This path needs a non-empty bagTotal.
				priceValue = String.valueOf(Double.parseDouble(bagTotal.replace("\u20b9", "")) + (!TextUtils.isEmpty(shppingCharge) ? Double.parseDouble(shppingCharge.replace("\u20b9", "")) : 0));
			}
			else {
				priceValue = payableAmount;
			}
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) payableAmountView.findViewById(R.id.mylist_item_name)),
					priceValue);
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(payableAmountView);
		}

		// Product Discount
		if (!TextUtils.isEmpty(productDiscount) && Double.parseDouble(productDiscount.replace("\u20b9", "")) > 0) {
			View prodcutDiscountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) prodcutDiscountView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_price_breakup_product_discount);
			((TextView) prodcutDiscountView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, productDiscount)));
			((TextView) prodcutDiscountView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(prodcutDiscountView);
			// Only the product discount and loyalty discount also fill dedicated summary views;
			// tier discount does not.
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView)findViewById(R.id.textViewProductDiscount)), productDiscount);
		}

		// Order Total
		if (scenario == 1) {
			View orderTotalView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) orderTotalView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_price_breakup_order_total);
			String orderTotalAmount = payableAmount;
			if(TextUtils.isEmpty(orderTotalAmount)){
				// Scenario 1 fallback: bag total minus product discount. For example "₹1299" and
				// "₹300" give "999.0", the default double formatting of String.valueOf.
				orderTotalAmount =String.valueOf(Double.parseDouble(bagTotal.replace("\u20b9", "")) - (!TextUtils.isEmpty(productDiscount) ? Double.parseDouble(productDiscount.replace("\u20b9", "")) : 0));
			}
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) orderTotalView.findViewById(R.id.mylist_item_name)),
					orderTotalAmount);
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(orderTotalView);
		}

		// Tier discounts
		if (!TextUtils.isEmpty(tierDiscount) && Double.parseDouble(tierDiscount.replace("\u20b9", "")) > 0) {
			View tierDiscountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) tierDiscountView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_price_breakup_tier_disocunt);
			((TextView) tierDiscountView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, tierDiscount)));
			((TextView) tierDiscountView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(tierDiscountView);
		}
		if (!TextUtils.isEmpty(loyaltyDiscount) && Double.parseDouble(loyaltyDiscount.replace("\u20b9", "")) > 0) {
			View loyaltyDiscountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) loyaltyDiscountView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_price_breakup_loyalty_disocunt);
			((TextView) loyaltyDiscountView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, loyaltyDiscount)));
			((TextView) loyaltyDiscountView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(loyaltyDiscountView);
			// The CliqCash savings section is visible only while a positive loyalty discount
			// exists and is hidden on every other call.
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView)findViewById(R.id.textViewLoyaltyDiscount)), loyaltyDiscount);
			findViewById(R.id.layoutCliqSavings).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(R.id.layoutCliqSavings).setVisibility(View.GONE);
		}

		// In scenario 1 exactly one shipping row is added. It goes here when there is neither an
		// exchange amount nor a bank offer amount, otherwise at the block further down, whose
		// condition is the complement of this one.
		if (scenario == 1 && TextUtils.isEmpty(exchangeAmount) &&
				TextUtils.isEmpty(discountedAmount)) {
			// Shipping Charges
			View shippingChargeView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) shippingChargeView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_disp_checkout_shipping);
			if (cart != null && cart.getCartAmount()!=null && cart.getCartAmount().getShippingCharge()!=null && cart.getCartAmount().getShippingCharge().getDoubleValue() == 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(AppConstants.freeLabel);
				builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorGreen)), 0,
						builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)).setTypeface(TypefaceProvider.getSecondaryTypeface(this));
				((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)).setText(builder);
			} else {
				GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)),
						!TextUtils.isEmpty(shppingCharge) ? shppingCharge : "0");
			}
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(shippingChargeView);
		}
		// The additional discount row goes here, before the wallet and exchange rows, unless a
		// selected bank coupon has produced a discounted amount. In that case the block further
		// down adds it after the bank offer row. The two conditions exclude each other, so the row
		// appears at most once.
		if (bankCoupon == null || !bankCoupon.isSelected() ||
				TextUtils.isEmpty(discountedAmount)) {
			if(additionalDiscount !=null && additionalDiscount.getTotalAdditionalDiscount() != null && additionalDiscount.getTotalAdditionalDiscount().getDoubleValue()>0) {
				View additionalDiscountView = LayoutInflater.from(CheckoutActivity.this)
						.inflate(R.layout.layout_price_breakup_item_expandable, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
								false);
				((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_selected_text)).setText(R.string.additional_offer_title);
				((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, additionalDiscount.getTotalAdditionalDiscount().getFormattedValue())));
				((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
				// The shipping part of the additional discount is nested inside the expandable
				// row's own container, not added to the main list.
				if(additionalDiscount.getShippingDiscount()!=null && additionalDiscount.getShippingDiscount().getDoubleValue()>0){
					View additionalDiscountExpandView = LayoutInflater.from(CheckoutActivity.this)
							.inflate(R.layout.layout_price_breakup_item, (ViewGroup) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandableContainer),
									false);
					((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_additional_offer_desc);
					((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_name).findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, additionalDiscount.getShippingDiscount().getFormattedValue())));
					((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
					(((LinearLayout) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandableContainer)))
							.addView(additionalDiscountExpandView);
				}
				((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(additionalDiscountView);
			}

		}


		// SIP Wallet
		if (!TextUtils.isEmpty(giftGardDiscount) && Double.parseDouble(giftGardDiscount.replace("\u20b9", "")) > 0) {
			View walletView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)walletView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.gift_card_sales_sip_wallet_value);
			((TextView)walletView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, giftGardDiscount)));
			((TextView)walletView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(walletView);
		}
		if(!TextUtils.isEmpty(walletAmount) && Double.parseDouble(walletAmount.replace("\u20b9", "")) > 0) {

			View walletView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)walletView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_price_breakup_wallet_benefit);
			((TextView)walletView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, walletAmount)));
			((TextView)walletView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(walletView);
		}
		if(!TextUtils.isEmpty(exchangeAmount) && Double.parseDouble(exchangeAmount.replace("\u20b9", "")) > 0) {
			View exchangeDiscoutView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)exchangeDiscoutView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_price_breakup_exchange_benefit);
			((TextView)exchangeDiscoutView.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, exchangeAmount)));
			((TextView)exchangeDiscoutView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(exchangeDiscoutView);
		}
		if(!TextUtils.isEmpty(discountedAmount) && Double.parseDouble(discountedAmount.replace("\u20b9", "")) > 0) {
			View bankOfferDiscountview = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)bankOfferDiscountview.findViewById(R.id.mylist_item_selected_text)).setText(R.string.checkout_additional_bank_offer);
			((TextView)bankOfferDiscountview.findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, discountedAmount)));
			((TextView)bankOfferDiscountview.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(bankOfferDiscountview);
		}

		if (scenario == 1 && (!TextUtils.isEmpty(exchangeAmount) ||
				!TextUtils.isEmpty(discountedAmount))) {
			// Shipping Charges
			View shippingChargeView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) shippingChargeView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.lbl_disp_checkout_shipping);
			// This later scenario 1 shipping row always shows a price and never the FREE label,
			// unlike the earlier placement.
			GeneralUtils.setPriceText(CheckoutActivity.this, ((TextView) shippingChargeView.findViewById(R.id.mylist_item_name)),
					!TextUtils.isEmpty(shppingCharge) ? shppingCharge : "0");
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(shippingChargeView);
		}

		// Same row as the earlier additional discount block, placed after the bank offer and
		// shipping rows when a selected bank coupon applied a discount.
		if (bankCoupon != null && bankCoupon.isSelected() && !TextUtils.isEmpty(discountedAmount)
				&& (additionalDiscount != null && additionalDiscount.getTotalAdditionalDiscount() != null && additionalDiscount.getTotalAdditionalDiscount().getDoubleValue()>0)) {
			View additionalDiscountView = LayoutInflater.from(CheckoutActivity.this)
					.inflate(R.layout.layout_price_breakup_item_expandable, (ViewGroup) findViewById(R.id.layoutPriceBreakupContainer),
							false);
			((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_selected_text)).setText(R.string.additional_offer_title);
			((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, additionalDiscount.getTotalAdditionalDiscount().getFormattedValue())));
			((TextView) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandable).findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
			if(additionalDiscount.getShippingDiscount()!=null && additionalDiscount.getShippingDiscount().getDoubleValue()>0){
				View additionalDiscountExpandView = LayoutInflater.from(CheckoutActivity.this)
						.inflate(R.layout.layout_price_breakup_item, (ViewGroup) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandableContainer),
								false);
				((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.label_additional_offer_desc);
				((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_name).findViewById(R.id.mylist_item_name)).setText(getString(R.string.format_discount, GeneralUtils.formatPrice(CheckoutActivity.this, additionalDiscount.getShippingDiscount().getFormattedValue())));
				((TextView) additionalDiscountExpandView.findViewById(R.id.mylist_item_name)).setTextColor(ContextCompat.getColor(this, R.color.green));
				((LinearLayout) additionalDiscountView.findViewById(R.id.layoutPriceBreakupExpandableContainer))
						.addView(additionalDiscountExpandView);
			}
			((LinearLayout) findViewById(R.id.layoutPriceBreakupContainer)).addView(additionalDiscountView);
		}

		// Unlike the discount rows, CliqCash has no greater-than-zero check. Any non-empty value
		// is shown, including zero.
		if(!TextUtils.isEmpty(cliqCash)) {
			View cliqCashView = LayoutInflater.from(CheckoutActivity.this).inflate(R.layout.layout_price_breakup_item,
					(ViewGroup) findViewById(R.id.layoutPriceBreakupContainer), false);
			((TextView)cliqCashView.findViewById(R.id.mylist_item_selected_text)).setText(R.string.cliqcash_applied);
			((TextView)cliqCashView.findViewById(R.id.mylist_item_selected_text)).setTypeface(ResourcesCompat.getFont(this, R.font.bold));
			GeneralUtils.setPriceText(this, (TextView)cliqCashView.findViewById(R.id.mylist_item_name), cliqCash);
			((TextView)cliqCashView.findViewById(R.id.mylist_item_name)).setTypeface(ResourcesCompat.getFont(this, R.font.bold));
			((LinearLayout)findViewById(R.id.layoutPriceBreakupContainer)).addView(cliqCashView);
			// The local cliqCashView shadows the field, so "this." is required to update the
			// activity's CliqCash label rather than the row just inflated.
			GeneralUtils.setPriceText(CheckoutActivity.this, this.cliqCashView, cliqCash);
			GeneralUtils.setPriceText(CheckoutActivity.this, (TextView) findViewById(R.id.textViewCliqCashApplied), cliqCash);
		}
		
		String totalSavingsDetails;
		// Fallback total savings sums product, tier, loyalty, exchange and bank offer discounts
		// plus the additional discount. Gift card, wallet, CliqCash and shipping are not included.
		// For example a product discount of "₹300", a tier discount of "₹50" and an additional
		// discount of 100 give "450.0".
		if (TextUtils.isEmpty(totalSavings)) {
			double totalSavingsValue = 0;
			if (!TextUtils.isEmpty(productDiscount)) {
				totalSavingsValue += Double.parseDouble(productDiscount.replace("\u20b9", ""));
			}
			if(!TextUtils.isEmpty(tierDiscount))
				totalSavingsValue += Double.parseDouble(tierDiscount.replace("\u20b9", ""));
			if(!TextUtils.isEmpty(loyaltyDiscount))
				totalSavingsValue += Double.parseDouble(loyaltyDiscount.replace("\u20b9", ""));
			if(!TextUtils.isEmpty(exchangeAmount))
				totalSavingsValue += Double.parseDouble(exchangeAmount.replace("\u20b9", ""));
			if(!TextUtils.isEmpty(discountedAmount))
				totalSavingsValue += Double.parseDouble(discountedAmount.replace("\u20b9", ""));
			// The additional discount is counted here whether or not its row was shown above.
			if (additionalDiscount != null && additionalDiscount.getTotalAdditionalDiscount()!=null)
				totalSavingsValue += additionalDiscount.getTotalAdditionalDiscount().getDoubleValue();
			
			totalSavingsDetails = String.valueOf(totalSavingsValue);
		}
		else {
			totalSavingsDetails = totalSavings;
		}

		// A non-zero exchange amount switches the savings line to a sentence that also names the
		// exchange cashback. Otherwise the format_total_savings string is used.
		if (cart.getTotalExchangeAmount() != null && cart.getTotalExchangeAmount().getDoubleValue()!=0
				) {
			TextView totalSavingsTextView = (TextView) findViewById(R.id.textViewTotalSavings);
			String sb = "You will save " + GeneralUtils.formatPrice(CheckoutActivity.this, totalSavingsDetails) + " and get" +
					" " + cart.getTotalExchangeAmount().getFormattedValue()
					+ " Exchange Cashback on this order ";

			totalSavingsTextView.setText(sb);
		}
		else {
			((TextView) findViewById(R.id.textViewTotalSavings)).setText(getString(R.string.format_total_savings, GeneralUtils.formatPrice(CheckoutActivity.this, totalSavingsDetails)));
		}
	}

	/**
	 * Does nothing until payment modes with loyalty details have been loaded.
	 */
	private void showLoyaltyDetails() {
		if (paymentModes != null && paymentModes.getLoyaltyDetails() != null) {
			applyLoyaltyRedemption(paymentModes.getLoyaltyDetails().getCliqCashBalance(),-1);
		}
	}

	/**
	 * Updates only the email, resending the other profile fields from the cached app customer. On
	 * success it stores the returned customer and then submits the address form.
	 */
	private void updateCustomerProfile(final String email) {
		Customer customer = HttpService.getInstance().getAppCustomer();
		HttpService.getInstance().updateProfile(customer.getFirstName(), customer.getLastName(), customer.getGender(),
				customer.getDateOfBirth(), email, customer.getMobileNumber(),null)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Customer>() {
					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Customer customer) {
						// The returned customer is cached as JSON under "customer_info_object"
						// before the address call, so the stored profile already holds the new
						// email.
						if (customer != null && customer.isSuccess()) {
							AppPreferences.getInstance(getApplicationContext()).putString(
									"customer_info_object",
									new Gson().toJson(customer));
							// Any state other than the male radio button checked sends the female
							// label. The address type is taken from the free-text field when it is
							// visible, otherwise from the spinner, where positions 0 and 1 send an
							// empty string.
							addNewAddress(
									addressLineInput.getText().toString().trim(),
									addressLineField.getText().toString().trim(),
									nameField.getText().toString().trim(),
									addressLine2Input.getText().toString().trim(),
									pinField.getText().toString().trim(), addressLine1Field.getText().toString().trim(),
									((AppCompatRadioButton) findViewById(R.id.radioButtonMale)).isChecked()
											? getString(R.string.lbl_disp_gender_male)
											: getString(R.string.lbl_disp_gender_female),
									"true",
									addressInput.getVisibility() == View.VISIBLE
											? addressInput.getText().toString().trim()
											: (titleSpinner.getSelectedItemPosition() <= 1) ? ""
											: titleSpinner.getSelectedItem().toString().trim(),
									stateSpinner.getSelectedItem().toString().trim());
						} else {
							// The progress HUD is hidden only on failure. On success it stays up
							// for the address request that follows.
							hideProgressHUD();
							displayToastWithTrackErrorWithAPIName(
									TextUtils.isEmpty(customer.getError()) ? getString(R.string.err_email_update)
											: customer.getError(),
									0, "checkout", false, true, "checkout","updateProfile",customer != null ? customer.getErrorCode(): "null");
						}
					}

					@Override
					public void onError(Throwable e) {
						// Network and parsing errors end the flow here: the HUD is dismissed and
						// no address is submitted.
						hideProgressHUD();
						handleRetrofitError(e, "checkout", "checkout");
					}
				});
	}



}

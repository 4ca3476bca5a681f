/*
 * Shows the confirmation screen for an order passed in the launching intent, reports the purchase
 * through several tracking calls, and sends the user back to HomeActivity. onCreate does almost
 * everything in one pass. It builds joined product strings for purchase tracking and fills the
 * headings, date, order number, item count, total, delivery or pickup details and payment method.
 * It then inflates one row per product, wires the keep-shopping button and calls trackOrder. The
 * order field is set once in onCreate and read later by onResume and by the background task in
 * trackOrder, so both depend on onCreate having run first.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.model.Address;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.DeliveryMode;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.Order;
import com.daldatec.unistore.model.OrderProduct;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderConfirmationActivity extends BaseActivity {

	/**
	 * Set from the intent in onCreate and shared with onResume and with the background task
	 * started by trackOrder.
	 */
	private Order order;

	@Override
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_confirmation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showToolbar = false;
		showDrawer = false;
		showCart = false;
		super.onCreate(savedInstanceState);

		// The activity must be started with an Order under this key, because it is dereferenced
		// without a null check below, starting with getProducts().
		order = (Order) getIntent().getSerializableExtra("INTENT_PARAM_ORDER");

		// Two encodings of the same product data are built: underscore-joined for trackPurchase
		// and comma-joined for trackOrderItems. Each append leaves a trailing separator, so
		// product codes P1 and P2 give "P1_P2_", which the substring calls below trim to "P1_P2".
		String products = "";
		String categories = "";
		String prices = "";
		String qtys = "";

		String products_cm = "";
		String categories_cm = "";
		String prices_cm = "";
		String qtys_cm = "";
		String ussidList = "";
		String sizeList = "";

		for (OrderProduct product : order.getProducts()) {
			products += product.getProductCode() + "_";
			categories += product.getProductCategory() + "_";
			prices += product.getPriceValue() + "_";
			qtys += product.getQuantity() + "_";
			products_cm += product.getProductCode() + ",";
			categories_cm += product.getProductCategory() + ",";
			prices_cm += product.getPriceValue() + ",";
			qtys_cm += product.getQuantity() + ",";
			ussidList += product.getUssid() + ",";
			sizeList += product.getProductSize() + ",";
		}

		// The guard matters because substring(0, length() - 1) on an empty string throws; with no
		// products every string is empty and tracking is skipped. Any exception inside the two
		// tracking calls is logged instead of stopping the rest of the screen from being built.
		if (!TextUtils.isEmpty(products) || !TextUtils.isEmpty(prices)) {
			try {
				AppUtils.trackPurchase(OrderConfirmationActivity.this,
						products.substring(0, products.length() - 1),
						categories.substring(0, categories.length() - 1),
						prices.substring(0, prices.length() - 1),
						qtys.substring(0, qtys.length() - 1));

				Analytics.trackOrderItems(
						OrderConfirmationActivity.this,
						products_cm.substring(0, products_cm.length() - 1),
						categories_cm.substring(0, categories_cm.length() - 1),
						prices_cm.substring(0, prices_cm.length() - 1),
						qtys_cm.substring(0, qtys_cm.length() - 1),
						ussidList.substring(0, ussidList.length() - 1),
						sizeList.substring(0, sizeList.length() - 1));
			} catch (Exception e) {
				AppUtils.logError(OrderConfirmationActivity.this, e);
			}
		}

		// Created On
		TextView tvCreatedOnHeading = (TextView) findViewById(R.id.createdOnHeading);
		// Order Items
		TextView tvOrderItemsHeading = (TextView) findViewById(R.id.itemsHeading);
		// Order Total
		TextView tvOrderTotalHeading = (TextView) findViewById(R.id.orderTotalHeading);

		tvCreatedOnHeading.setTypeface(FontUtils
				.getBoldTypeface(OrderConfirmationActivity.this));
		tvOrderItemsHeading.setTypeface(FontUtils
				.getBoldTypeface(OrderConfirmationActivity.this));
		tvOrderTotalHeading.setTypeface(FontUtils
				.getBoldTypeface(OrderConfirmationActivity.this));

		// Created On
		TextView tvCreatedOn = (TextView) findViewById(R.id.createdOn);
		// Order Items
		TextView tvOrderItems = (TextView) findViewById(R.id.orderItemsNum);
		// Order Total
		TextView tvOrderTotal = (TextView) findViewById(R.id.orderTotal);

		tvCreatedOn.setTypeface(FontUtils
				.getRegularTypeface(OrderConfirmationActivity.this));
		tvOrderItems.setTypeface(FontUtils
				.getRegularTypeface(OrderConfirmationActivity.this));
		tvOrderTotal.setTypeface(FontUtils
				.getBoldTypeface(OrderConfirmationActivity.this));

		TextView tvDeliveryAddrHeading = (TextView) findViewById(R.id.deliveryAddressHeading);
		TextView tvPaymentByHeading = (TextView) findViewById(R.id.paymentByHeading);
		tvDeliveryAddrHeading.setTypeface(FontUtils
				.getBoldTypeface(OrderConfirmationActivity.this));
		tvPaymentByHeading.setTypeface(FontUtils
				.getBoldTypeface(OrderConfirmationActivity.this));

		TextView tvName = (TextView) findViewById(R.id.name);
		TextView tvAddress = (TextView) findViewById(R.id.address);
		TextView tvAddress1 = (TextView) findViewById(R.id.address1);
		TextView tvPhone = (TextView) findViewById(R.id.phone);
		tvName.setTypeface(FontUtils
				.getRegularTypeface(OrderConfirmationActivity.this));
		tvAddress.setTypeface(FontUtils
				.getRegularTypeface(OrderConfirmationActivity.this));
		tvAddress1.setTypeface(FontUtils
				.getRegularTypeface(OrderConfirmationActivity.this));
		tvPhone.setTypeface(FontUtils
				.getRegularTypeface(OrderConfirmationActivity.this));
		
		LinearLayout delivery = (LinearLayout)findViewById(R.id.shippingAddLayout);
		LinearLayout pickup = (LinearLayout)findViewById(R.id.pickupLayout);
		
		TextView tvPickupPersonHeading = (TextView) findViewById(R.id.pickUpPersonText);
		TextView tvPickedUpPersonName = (TextView) findViewById(R.id.pickupAddress);
		tvPickupPersonHeading.setTypeface(FontUtils
				.getBoldTypeface(OrderConfirmationActivity.this));
		tvPickedUpPersonName.setTypeface(FontUtils
				.getRegularTypeface(OrderConfirmationActivity.this));
		

		// Formats as an English month abbreviation, two-digit day and four-digit year whatever the
		// device locale; the date view is left untouched when the order has no placed date.
		SimpleDateFormat orderSdf = new SimpleDateFormat("MMM dd, yyyy",
				Locale.ENGLISH);

		// Created Date
		if (order.getPlacedDate() != null) {
			tvCreatedOn.setText(orderSdf.format(order.getPlacedDate()));
		}

		// Order Number
		TextView orderId = (TextView) findViewById(R.id.orderId);
		orderId.setTypeface(FontUtils.getBoldTypeface(this));

		if (order.getOrderRefNo() != null) {
			// The localized prefix is followed directly by the reference number; nothing is shown
			// when the reference is null.
			orderId.setText(String.valueOf(getString(R.string.text_activity_order_confirmation_order_no)
					+ order.getOrderRefNo()));
		}

		// Order Items
		if ((order.getProducts() != null) && (order.getProducts().size() > 0)) {
			// The count is the number of product lines, not the sum of their quantities, and the
			// view is left unset for a null or empty list.
			tvOrderItems.setText(String.valueOf(order.getProducts().size()));
		}

		// Order Total
		if (order.getFinalAmount() != null) {
			tvOrderTotal.setText(order.getFinalAmount());
		}

		Address shippingAddress = order.getShippingAddress();

		boolean deliveryapplicable = false;
		boolean pickupapplicable = false;
		if (order.getProducts() != null) {
			for (int i = 0; i < order.getProducts().size(); i++) {
				if(!TextUtils.isEmpty(order.getPickupPersonName()) &&
						!TextUtils.isEmpty(order.getPickupPersonMobile())){
					pickupapplicable = true;
				}
				if (shippingAddress != null) {
					if (shippingAddress.getFirstName() != null
							&& shippingAddress.getLine1() != null){
						deliveryapplicable = true;
					}
				}
			}
		}
		
		if(deliveryapplicable){
			delivery.setVisibility(View.VISIBLE);
		}
		
		if(pickupapplicable){
			
			if(order.getPickupPersonName()!=null && order.getPickupPersonMobile()!=null){
				pickup.setVisibility(View.VISIBLE);
			}
			// Whenever pickupapplicable holds, the pickup text is set to the name, a comma and
			// space, then the mobile number.
			tvPickedUpPersonName.setText(order.getPickupPersonName()+", "
					+order.getPickupPersonMobile());
			
		}
		
		if (shippingAddress != null) {
			String fullName = shippingAddress.getFirstName();
			String addressLine = "";
			String addressLine1 = "";
			// shouldAddComa records whether the current address row already has text, and is reset
			// before the second address row.
			boolean shouldAddComa = false;

			if (!TextUtils.isEmpty(shippingAddress.getLastName())) {
				fullName += " " + shippingAddress.getLastName();
			}

			if (!TextUtils.isEmpty(shippingAddress.getLine1())) {
				addressLine += shippingAddress.getLine1();
				shouldAddComa = true;
			}

			if (!TextUtils.isEmpty(shippingAddress.getLine2())) {
				if (shouldAddComa) {
					addressLine += ", ";
				}
				addressLine += shippingAddress.getLine2();
				shouldAddComa = true;
			}

			if (!TextUtils.isEmpty(shippingAddress.getLine3())) {
				if (shouldAddComa) {
					addressLine += ", ";
				}
				addressLine += shippingAddress.getLine3();
			}

			shouldAddComa = false;
			// The second row joins town, state and postal code the same way; for example town
			// "Springfield", an empty state and postal code "12345" give "Springfield, 12345".
			if (!TextUtils.isEmpty(shippingAddress.getTown())) {
				addressLine1 += shippingAddress.getTown();
				shouldAddComa = true;
			}

			if (!TextUtils.isEmpty(shippingAddress.getState())) {
				if (shouldAddComa) {
					addressLine1 += ", ";
				}
				addressLine1 += shippingAddress.getState();
				shouldAddComa = true;
			}

			if (!TextUtils.isEmpty(shippingAddress.getPostalCode())) {
				if (shouldAddComa) {
					addressLine1 += ", ";
				}
				addressLine1 += shippingAddress.getPostalCode();
			}

			// This suffix is appended unconditionally, so an address with no town, state or postal
			// code still shows " IN" on the second row.
			addressLine1 += " IN";

			// Name
			tvName.setText(fullName);
			// Address
			tvAddress.setText(addressLine);
			// Address Row 2
			tvAddress1.setText(addressLine1);
			// Phone
			tvPhone.setText(shippingAddress.getPhone());
		}

		// Payment Methods
		TextView tvPaymentMethod = (TextView) findViewById(R.id.paymentBy);
		tvPaymentMethod.setTypeface(FontUtils.getRegularTypeface(this));

		if (order.getPaymentMethod() != null) {
			tvPaymentMethod.setText(order.getPaymentMethod());
		}

		LinearLayout productsLayout = (LinearLayout) findViewById(R.id.orderProductsLayout);
		// Clears any rows already in the container before one row per product is inflated and
		// added.
		productsLayout.removeAllViews();

		if (order.getProducts() != null) {
			int ix = 0;
            for (OrderProduct product : order.getProducts()) {
                // Each row is inflated with no parent and attached afterwards by addView at the
                // end of the loop.
                View view = LayoutInflater.from(this).inflate(
                        R.layout.item_order_list_product, null);

                TextView productName = (TextView) view
                        .findViewById(R.id.orderProductName);
                TextView productAttr = (TextView) view.
                        findViewById(R.id.orderProductAttributes);
                TextView productPrice = (TextView) view
                        .findViewById(R.id.orderProductPrice);

                TextView deliveryTextTV = (TextView) view
                        .findViewById(R.id.deliveryText);
                deliveryTextTV.setTypeface(FontUtils.getBoldTypeface(this));

                productName.setTypeface(FontUtils.getBoldTypeface(this));
                productPrice.setTypeface(FontUtils.getBoldTypeface(this));
                productAttr.setTypeface(FontUtils.getRegularTypeface(this));

                TextView storeDetailTV = (TextView) view.findViewById(R.id.storeDetail);
                storeDetailTV.setTypeface(FontUtils.getRegularTypeface(this));

                // The pick-up store line is shown only when the product has store details: a bold
                // heading from the string resource, then "name, city - postal code". A display
                // name, city or postal code that is missing stays null and is concatenated as the
                // text "null".
                if (product.getStoreDetails() != null) {
                    storeDetailTV.setVisibility(View.VISIBLE);
                    String displayName = null;
                    String city = null;
                    String postalCode = null;

                    if (product.getStoreDetails().getDisplayName() != null) {
                        displayName = product.getStoreDetails().getDisplayName();
                    }

                    if (product.getStoreDetails().getAddress() != null) {
                        if (product.getStoreDetails().getAddress().getCity() != null) {
                            city = product.getStoreDetails().getAddress().getCity();
                        }

                        if (product.getStoreDetails().getAddress().getPostalCode() != null) {
                            postalCode = product.getStoreDetails().getAddress().getPostalCode();
                        }
                    }

                    storeDetailTV.setText(Html.fromHtml("<font color='#414143'><b>"
                            + getString(R.string.text_pick_up_store)
                            + "</b></font>" + displayName + ", " + city + " - "
                            + postalCode));
                } else {
                    storeDetailTV.setVisibility(View.GONE);
                }

                // set image
                com.a.a_2 img = new com.a.a_2(view);
                com.a.a.b_2 conf = new com.a.a.b_2(
                        "imageuser@mail.example", "PASSWORD_PLACEHOLDER");
                // The address handed over is the product's image URL with "https:" put in front of
                // it.
                img.a(R.id.orderProductImage).a(conf)
                        .a("https:" + product.getImageURL(), false, true, 0, 0, null,
                                -2, Float.MAX_VALUE);

                productName.setText(product.getProductName());
                // The rupee-prefixed price shows only when the give-away flag equals "N" ignoring
                // case; any other value, including null, shows the free label instead.
                if ("N".equalsIgnoreCase(product.getIsGiveAway())) {
                    productPrice.setText(String.valueOf("\u20b9"
                            + product.getPriceValue()));
                } else {
                    productPrice
                            .setText(getString(R.string.text_activity_order_confirmation_free));
                }
                // set qty if available, else skip
                if (!TextUtils.isEmpty(product.getQuantity())) {
                    View productQtyLay = view
                            .findViewById(R.id.orderProductQtyLayout);
                    productQtyLay.setVisibility(View.VISIBLE);
                    TextView productQty = (TextView) view
                            .findViewById(R.id.orderProductQty);
                    productQty.setTypeface(FontUtils.getRegularTypeface(this));

                    productQty.setText(product.getQuantity());
                }
                if (TextUtils.isEmpty(product.getAttributeString())) {
                    productAttr.setVisibility(View.GONE);
                } else {
                    productAttr.setVisibility(View.VISIBLE);
                    productAttr.setText(product.getAttributeString());
                }

                // hide last item divider
                if (ix == order.getProducts().size() - 1) {
                    View divider = (View) view.findViewById(R.id.divider);
                    divider.setVisibility(View.GONE);
                } else {
                    View divider = (View) view.findViewById(R.id.divider);
                    divider.setVisibility(View.VISIBLE);
                }
                // The delivery mode section is revealed only when the product has a selected mode.
                DeliveryMode mode = product.getSelectedDeliveryMode();
                if (mode != null) {
                    TextView deliveryMode = (TextView) view.findViewById(R.id.deliveryModeText);
                    deliveryMode.setText(mode.getName());
                    view.findViewById(R.id.deliveryModeLayout).setVisibility(View.VISIBLE);
                }
                productsLayout.addView(view);
                ix++;
            }
		}

		// Keep Shopping Button
		Button keepShopping = (Button) findViewById(R.id.button_keep_shopping);
		keepShopping.setTypeface(FontUtils.getBoldTypeface(this));

		// Keep Shopping Click Listener
		findViewById(R.id.button_keep_shopping).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// CLEAR_TOP removes the activities above an existing HomeActivity in the
						// task, and the action and extras carry the discover-mode and clear-cart
						// flags to it.
						Intent intent = new Intent(OrderConfirmationActivity.this,
								HomeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
						intent.putExtra("INTENT_PARAM_HOME_CLEAR_CART", true);
						intent.putExtra("INTENT_PARAM_HOME_MODE_DISCOVER", true);
						startActivity(intent);
					}
				});

		trackOrder();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this screen first; HomeActivity is then started with the
		// same flags and extras as the keep-shopping button, so back leads to the same place.
		super.onBackPressed();
		Intent intent = new Intent(OrderConfirmationActivity.this,
				HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
		intent.putExtra("INTENT_PARAM_HOME_CLEAR_CART", true);
		intent.putExtra("INTENT_PARAM_HOME_MODE_DISCOVER", true);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on every resume, not only the first; any exception is printed so that tracking
			// cannot crash the screen.
			AnalyticsTracker.trackOrderView(order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports the placed order to the remote tracking service.
	 */
	private void trackOrder() {

		// Nothing is sent without a network connection. The work runs in doInBackground, off the
		// main thread, and reads the order field that onCreate set.
		if (AppUtils.isNetworkAvailable(this)) {
			new AsyncTask<Void, Void, GenericResponse>() {

				@Override
				protected GenericResponse doInBackground(Void... params) {
					GenericResponse resp = null;

					try {
						com.c.a.a.i endPoint = new com.c.a.a.i(
								"https://tulprod.infiniteanalytics.com",
								"STORE_ID_PLACEHOLDER");

						SharedPreferences prefs = HttpService.getInstance()
								.getSharedPreferences();

						String deviceId = prefs.getString(
								"PREFERENCE_DEVICE_ID", "");
						com.c.a.a.b_2 clientInfo = new com.c.a.a.b_2(deviceId,
								"android_app", "Android 4.1", "");

						com.c.a.a.e apiClient = new com.c.a.a.e(endPoint,
								clientInfo);

						boolean isSocialLogin = prefs.getBoolean(
								"PREFERENCE_SOCIAL_LOGIN", false);
						Customer appCustomer = HttpService.getInstance()
								.getAppCustomer();
						String loginType = "";
						// anonymous sessions are reported under the device id
						String userId = deviceId;
						// A valid customer is reported with their customer id, as "facebook" when
						// the social-login preference is set or as "site_user" otherwise. Anyone
						// else is reported as "session" under the device id, which is "" when that
						// preference is absent.
						boolean isLoggedIn = AppUtils
								.isCustomerValid(appCustomer);
						if (isLoggedIn) {
							if (isSocialLogin) {
								loginType = "facebook";
							} else {
								loginType = "site_user";
							}
							userId = appCustomer.getCustomerId();
						} else {
							loginType = "session";
						}

						// The three arrays are parallel by index, with one slot per product line,
						// and every variant entry is an empty string.
						String[] quantity = new String[order.getProducts()
								.size()];
						String[] productId = new String[order.getProducts()
								.size()];
						String[] variant = new String[order.getProducts()
								.size()];

						for (int i = 0; i < order.getProducts().size(); i++) {
							quantity[i] = order.getProducts().get(i)
									.getQuantity();
							productId[i] = order.getProducts().get(i)
									.getProductCode();
							variant[i] = "";
						}

						resp = new GenericResponse();
						SimpleDateFormat sdf = null;
						// d1 stays empty when the order has no placed date; otherwise it holds
						// year, month and day separated by slashes.
						String d1 = "";

						// The inner catch prints failures of the formatting or the send. Either
						// way the method returns the new, empty GenericResponse, or null if an
						// exception occurred before it was created.
						try {
							sdf = new SimpleDateFormat("yyyy/MM/dd",
									Locale.ENGLISH);

							if (order.getPlacedDate() != null) {
								d1 = sdf.format(order.getPlacedDate());
							}

							apiClient.a(userId,
									loginType,
									order.getOrderRefNo(),
									variant,
									quantity,
									productId,
									"",
									d1,
									order.getPaymentMethod());

						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					return resp;
				}

				@Override
				protected void onPostExecute(GenericResponse resp) {
				}
			}.execute();
		}

	}

}

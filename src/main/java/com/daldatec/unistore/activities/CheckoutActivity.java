/*
 * Runs a three-step checkout (login, delivery, payment) for a cart fetched from the server. It
 * swaps step fragments into R.id.frameLayout and recolours three step headers to show progress.
 * When the back stack is empty, onStart calls initViews2, which binds the headers and reads the
 * PIN code list, express flag and PIN code from the launching intent; it then calls loadCart
 * unless a DeliveryFragment is showing with a cart already held. Fragments call the public
 * methods, which chain Retrofit calls: PIN serviceability, address attach, inventory reservation,
 * order summary, then payment modes and saved cards. A failed serviceability or reservation check
 * finishes this activity and opens CartActivity with error extras.
 */
package com.daldatec.unistore.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldatec.unistore.UnistoreApplication;
import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.fragments.AddEditAddressFragment;
import com.daldatec.unistore.fragments.AddressListFragment;
import com.daldatec.unistore.fragments.DeliveryFragment;
import com.daldatec.unistore.fragments.LoginFragment;
import com.daldatec.unistore.fragments.OrderSummaryFragment;
import com.daldatec.unistore.fragments.PaymentFragment;
import com.daldatec.unistore.model.Address;
import com.daldatec.unistore.model.AddressDetailsList;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.CartProduct;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.InventoryCheckResponse;
import com.daldatec.unistore.model.PaymentModes;
import com.daldatec.unistore.model.PinCodeResponse;
import com.daldatec.unistore.model.PinCodeResponseList;
import com.daldatec.unistore.model.Reservation;
import com.daldatec.unistore.model.SavedCardResponse;
import com.daldatec.unistore.model.StoreDetails;
import com.daldatec.unistore.model.ValidDeliveryMode;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Reuses the login flow from LoginActivity. It overrides that class's hooks so a successful login
 * reloads the cart, and the base login screen is replaced by the checkout's own step layout.
 */
public class CheckoutActivity extends LoginActivity {

	public int stepIndex = 0;
	public boolean stepsInitialised = false;

	/**
	 * Latest cart from getCartDetailsCNC, or null until the first loadCart succeeds. It is passed
	 * to each step fragment's newInstance and searched by isDeliveryModeAvailable;
	 * showOrderSummary does not replace it.
	 */
	private Cart cart;

	/**
	 * The step header views below are bound only in initViews2, so they are null before it runs.
	 */
	private View loginStepLayout;
	private TextView loginStepText;
	private ImageView loginStepIcon;

	private View deliveryStepLayout;
	private TextView deliveryStepText;
	private ImageView deliveryStepIcon;

	private View paymentStepLayout;
	private TextView paymentStepText;
	private ImageView paymentStepIcon;

	/**
	 * Used as the background of the active step and as the text colour of inactive steps; set in
	 * initViews2.
	 */
	private int selectedColor;

	/**
	 * Taken from the cart on every loadCart success; addAddress appends to it locally and creates
	 * it when the cart had none.
	 */
	private AddressDetailsList addressDetailsList;
	/**
	 * Starts as the intent extra; verifyPinCodeAtCart replaces it with the server's answer when
	 * its size differs from the cart's product count.
	 */
	private PinCodeResponseList pinCodeResponseList;

	/**
	 * From the launching intent. It is passed to OrderSummaryFragment, and a back press on that
	 * summary finishes the activity when it is set.
	 */
	private boolean expressCheckout;
	/**
	 * Starts as the intent's PIN code; checkInventoryForPincode overwrites it, and the inventory
	 * and order summary calls read it.
	 */
	private String pinCode;

	@Override
	protected String getScreenName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_checkout;
	}

	/**
	 * Turns off the search and cart menu items for this screen.
	 */
	@Override
	protected void initViews() {
		showSearchMenu = false;
		showCartMenu = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so the two menu flags are already set when the base class's
		// onCreate executes.
		initViews();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// With one or more back-stack entries, the header binding and cart reload are skipped, so
		// returning to a stacked step keeps its fragment instead of restarting at login or
		// delivery.
		if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
			initViews2();
			Logger.info(getScreenName(), "Restoring Activity State..");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews2() {

		// Step 1 initialisations
		loginStepLayout = (View) findViewById(R.id.loginStepLayout);
		loginStepText = (TextView) findViewById(R.id.loginStepText);
		loginStepText.setTypeface(FontUtils.getRegularTypeface(this));
		loginStepIcon = (ImageView) findViewById(R.id.loginStepIcon);

		// Step 2 initialisations
		deliveryStepLayout = (View) findViewById(R.id.deliveryStepLayout);
		deliveryStepText = (TextView) findViewById(R.id.deliveryStepText);
		deliveryStepText.setTypeface(FontUtils.getRegularTypeface(this));
		deliveryStepIcon = (ImageView) findViewById(R.id.deliveryStepIcon);

		// Step 3 initialisations
		paymentStepLayout = (View) findViewById(R.id.paymentStepLayout);
		paymentStepText = (TextView) findViewById(R.id.paymentStepText);
		paymentStepText.setTypeface(FontUtils.getRegularTypeface(this));
		paymentStepIcon = (ImageView) findViewById(R.id.paymentStepIcon);

		// Resolved once here and reused by every select/mark method for both backgrounds and text.
		selectedColor = ContextCompat.getColor(this, R.color.color11);

		// retrieving intent params
		pinCodeResponseList = (PinCodeResponseList) getIntent()
				.getSerializableExtra(
						"INTENT_PARAM_PINCODE_RESPONSE_LIST");

		// A missing extra gives false, i.e. the normal (non-express) flow.
		expressCheckout = getIntent().getBooleanExtra(
				"INTENT_PARAM_EXPRESS_CHECKOUT", false);

		pinCode = getIntent()
				.getStringExtra("INTENT_PARAM_PINCODE");

		// The reload is skipped only when a DeliveryFragment is already visible and a cart is
		// held; any other case fetches the cart and re-routes to a step.
		if (!(getVisibleFragment() instanceof DeliveryFragment) || cart == null) {
			// Start loading cart at the background
			loadCart(true);
		}
	}

	/**
	 * Returns the current pinCode field, which checkInventoryForPincode can change after launch.
	 */
	public String trackLoginEvent() {
		return pinCode;
	}

	/**
	 * Fetches the cart and refreshes cart and addressDetailsList from it. Navigation depends on
	 * login state and the flag. A logged-out user always gets the login step. A logged-in user
	 * moves to delivery only when goToDelivery is true; with false (used after address delete or
	 * update), the data is refreshed without changing the step.
	 */
	public void loadCart(final boolean goToDelivery) {
		showProgressDialog(false, false);
		HttpService.getInstance().getCartDetailsCNC(new Callback<Cart>() {

			@Override
			public void success(Cart cart, Response response) {
				CheckoutActivity.this.cart = cart;

				CheckoutActivity.this.addressDetailsList = CheckoutActivity.this.cart
						.getAddressDetailsList();

				hideProgressDialog();
				// An empty cart shows a snackbar, and the step header strip stays hidden because
				// the visibility change is only in the non-empty branch.
				if (CheckoutActivity.this.cart.getProducts().isEmpty()) {
					Snackbar.make(
							CheckoutActivity.this.parentContainer,
									getString(R.string.snackbar_no_products_found),
									Snackbar.LENGTH_LONG)
							.show();
				} else {
					if (AppUtils.isLoggedIn(HttpService.getInstance()
							.getAppCustomer())) {
						Logger.debug(getScreenName(),
								"CheckoutActivity.success customer already logged in... going to delivery step");

						if (goToDelivery) {
							selectDeliveryStep();

							// Analytics
							Analytics.trackCheckout(CheckoutActivity.this,
									CheckoutActivity.this.cart
											.getTotalPrice());
						}
					} else {
						selectLoginStep();
					}
					findViewById(R.id.checkoutStepsLayout).setVisibility(
							View.VISIBLE);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				hideProgressDialog();
				handleRetrofitError(retrofitError);
			}

		}, false);
	}

	/**
	 * Empty override: a call from the base class shows nothing, and the checkout login screen
	 * comes from showLoginFragment2 in selectLoginStep.
	 */
	@Override
	protected void showLoginFragment() {
	}

	/**
	 * Highlights the login header, leaves delivery and payment unselected, then replaces the frame
	 * with a LoginFragment.
	 */
	private void selectLoginStep() {
		Logger.debug(getScreenName(), "CheckoutActivity.selectLoginStep");

		loginStepLayout.setBackgroundColor(selectedColor);
		loginStepText.setTextColor(Color.WHITE);
		loginStepIcon.setImageResource(R.drawable.icon_checkout_login_selected);

		deliveryStepLayout.setBackgroundColor(Color.TRANSPARENT);
		deliveryStepText.setTextColor(selectedColor);
		deliveryStepIcon.setImageResource(R.drawable.icon_checkout_delivery);

		paymentStepLayout.setBackgroundColor(Color.TRANSPARENT);
		paymentStepText.setTextColor(selectedColor);
		paymentStepIcon.setImageResource(R.drawable.icon_checkout_payment);

		showLoginFragment2();
	}
	/**
	 * The delivery header is marked first, but the delivery fragment appears only after
	 * verifyPinCodeAtCart decides the PIN code is serviceable.
	 */
	private void selectDeliveryStep() {
		Logger.debug(getScreenName(), "CheckoutActivity.selectDeliveryStep");
		markDeliveryStepDone();

		// Verify that all the products in cart satisfy the PIN code criteria
		verifyPinCodeAtCart();
	}

	/**
	 * Public so other code can reset the headers to the delivery step. A NullPointerException from
	 * headers not yet bound by initViews2 is logged instead of crashing.
	 */
	public void markDeliveryStepDone() {
		try {
			loginStepLayout.setBackgroundColor(Color.TRANSPARENT);
			loginStepText.setTextColor(selectedColor);
			loginStepIcon.setImageResource(R.drawable.icon_checkout_step_done);

			deliveryStepLayout.setBackgroundColor(selectedColor);
			deliveryStepText.setTextColor(Color.WHITE);
			deliveryStepIcon.setImageResource(R.drawable.icon_checkout_delivery_selected);

			paymentStepLayout.setBackgroundColor(Color.TRANSPARENT);
			paymentStepText.setTextColor(selectedColor);
			paymentStepIcon.setImageResource(R.drawable.icon_checkout_payment);
		} catch (NullPointerException e) {
			AppUtils.logException(this, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to request 111 is handled. Its code and store are forwarded to a
		// visible DeliveryFragment and dropped otherwise.
		if (requestCode == 111
				&& resultCode == RESULT_OK) {
			String orderCode = data
					.getStringExtra("INTENT_PARAM_SERVICEABLE_USSID");
			StoreDetails store = (StoreDetails) data
					.getSerializableExtra("INTENT_PARAM_CNC_STORE");
			Fragment visibleFragment = getVisibleFragment();
			if (visibleFragment instanceof DeliveryFragment) {
				((DeliveryFragment) visibleFragment).updateCncStore(
						orderCode, store);
			}
		}
	}

	/**
	 * When there is already one PIN response per cart product (e.g. 3 products, 3 responses from
	 * the intent), the delivery fragment is shown without a server call. With 3 products and 2
	 * responses, the cart's PIN codes are checked again with pinCode.
	 */
	private void verifyPinCodeAtCart() {
		if (cart.getProducts().size() == pinCodeResponseList
				.getPinCodeResponseList().size()) {
			showDeliveryFragment();
		} else {
			showProgressDialog(false, false);

			HttpService.getInstance().checkPinCodeAtCart(pinCode,
					new Callback<PinCodeResponseList>() {

						@Override
						public void success(
								PinCodeResponseList pinCodeResponseList,
								Response response) {

							hideProgressDialog();
							CheckoutActivity.this.pinCodeResponseList = pinCodeResponseList;

							// Serviceable only if the list is non-empty and every entry's
							// isServicable equals "Y" ignoring case. The loop stops at the first
							// other value, so [Y, N] gives false, and an empty list also gives
							// false.
							boolean pinServiceable = false;
							if (CheckoutActivity.this.pinCodeResponseList
									.getPinCodeResponseList().size() > 0) {
								pinServiceable = true;
								for (PinCodeResponse pinresponse : CheckoutActivity.this.pinCodeResponseList
										.getPinCodeResponseList()) {
									if (!"Y".equalsIgnoreCase(pinresponse
											.getIsServicable())) {
										pinServiceable = false;
										break;
									}
								}
							}

							if (pinServiceable) {
								showDeliveryFragment();
							} else {
								// This activity is finished before CartActivity opens with the PIN
								// code and the PIN error flag, so back from the cart does not
								// return here.
								finish();
								Intent intent = new Intent(
										CheckoutActivity.this,
										CartActivity.class);
								intent.putExtra(
										"INTENT_PARAM_PINCODE",
										pinCode);
								intent.putExtra("ITENT_PARAM_ERROR_PINCODE", true);
								startActivity(intent);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							hideProgressDialog();
							handleRetrofitError(retrofitError);
						}
					});
		}
	}

	/**
	 * Replaces the frame with a DeliveryFragment without adding to the back stack. When the
	 * application reports being in the background, nothing is shown; any exception from the
	 * transaction is only logged.
	 */
	private void showDeliveryFragment() {
		try {
			if (!((UnistoreApplication) getApplicationContext()).isAppInBackground()) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.frameLayout, DeliveryFragment.newInstance(cart));
				ft.commit();
			}
		} catch (Exception e) {
			AppUtils.logException(this, e);
		}
	}

	public void showLoginFragment2() {
		try {
			if (!((UnistoreApplication) getApplicationContext()).isAppInBackground()) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.frameLayout, LoginFragment.newInstance());
				ft.commit();
			}
		} catch (Exception e) {
			AppUtils.logException(this, e);
		}
	}

	/**
	 * With replaceNext, the transaction is pushed on the back stack so back returns to the
	 * previous fragment; without it, the list replaces the current step outright.
	 */
	public void showAddressSelection(boolean replaceNext) {
		try {
			if (!((UnistoreApplication) getApplicationContext()).isAppInBackground()) {

				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.frameLayout,
						AddressListFragment.newInstance(cart, false));
				if (replaceNext) {
					ft.addToBackStack("");
				}
				ft.commit();
			}
		} catch (Exception e) {
			AppUtils.logException(this, e);
		}
	}

	/**
	 * Same background check and back-stack rule as showAddressSelection. replaceNext is also
	 * handed to the form fragment itself.
	 */
	public void showAddressForm(final boolean replaceNext, Address address,
			boolean shouldUpdate) {
		try {
			if (!((UnistoreApplication) getApplicationContext()).isAppInBackground()) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.frameLayout, AddEditAddressFragment.newInstance(cart, address,
						shouldUpdate, replaceNext));
				if (replaceNext) {
					ft.addToBackStack("");
				}
				ft.commit();
			}
		} catch (Exception e) {
			AppUtils.logException(this, e);
		}
	}

	/**
	 * Reserves inventory for the current pinCode and goes to the payment step on success. Success
	 * needs a non-null response whose status is not "Failure", with a non-empty reservation list
	 * in which every reservation status is "success" ignoring case. Unlike
	 * checkInventoryForPincode, it leaves pinCode unchanged and skips the order summary.
	 */
	public void checkInventory(final Cart cart) {

		showProgressDialog(false, false);
		HttpService.getInstance().inventoryCheck(pinCode, "cart",
				new Callback<InventoryCheckResponse>() {

					@Override
					public void success(
							InventoryCheckResponse inventoryCheckResponse,
							Response response) {
						hideProgressDialog();

						boolean inventoryCheckSuccessful = false;
						if (inventoryCheckResponse != null
								&& !"Failure"
										.equalsIgnoreCase(inventoryCheckResponse
												.getStatus())
								&& inventoryCheckResponse.getReservationItem() != null
								&& !inventoryCheckResponse.getReservationItem()
										.isEmpty()) {
							inventoryCheckSuccessful = true;
							for (Reservation reservation : inventoryCheckResponse.getReservationItem()) {
								if (!"success".equalsIgnoreCase(reservation
										.getReservationStatus())) {
									inventoryCheckSuccessful = false;
									break;
								}
							}
						}

						if (inventoryCheckSuccessful) {
							showPaymentStep(cart);
						} else {
							finish();
							Intent intent = new Intent(CheckoutActivity.this,
									CartActivity.class);
							// Failed USSIDs are attached only when the list is non-empty; the cast
							// works only if the returned list is an ArrayList at runtime.
							if (inventoryCheckResponse != null
									&& inventoryCheckResponse.getFailedUSSIDs()
											.size() > 0) {
								intent.putStringArrayListExtra(
										"INTENT_PARAM_INVENTORY_FAILED_USSIDS_LIST",
										(ArrayList<String>) inventoryCheckResponse
												.getFailedUSSIDs());
							}
							startActivity(intent);
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						hideProgressDialog();
						handleRetrofitError(retrofitError);
					}
				});
	}

	/**
	 * Loads payment modes, then saved cards, one after the other. The progress dialog stays up
	 * across both calls and is hidden when saved cards arrive or either call fails, so the payment
	 * fragment needs both responses.
	 */
	private void showPaymentStep(final Cart cart) {
		Logger.debug(getScreenName(), "CheckoutActivity.selectPaymentStep");
		showProgressDialog(false, false);

		HttpService.getInstance().getPaymentModes(
				new Callback<PaymentModes>() {

					@Override
					public void success(final PaymentModes paymentModes,
							Response response) {
						HttpService.getInstance().getSavedCards(
								new Callback<SavedCardResponse>() {

									@Override
									public void success(
											SavedCardResponse savedCardResponse,
											Response response) {
										hideProgressDialog();
										showPaymentFragment(cart, paymentModes,
												savedCardResponse);
									}

									@Override
									public void failure(
											RetrofitError retrofitError) {
										hideProgressDialog();
										handleRetrofitError(retrofitError);
									}
								});
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						hideProgressDialog();
						handleRetrofitError(retrofitError);
					}
				});
	}

	/**
	 * Marks login and delivery as done and highlights payment, then pushes the PaymentFragment on
	 * the back stack. An IllegalStateException from the transaction is caught by the inner handler
	 * and any other exception by the outer one; both are only logged.
	 */
	private void showPaymentFragment(Cart cart, PaymentModes paymentModes,
			SavedCardResponse savedCardResponse) {
		try {
			try {
				if (!((UnistoreApplication) getApplicationContext()).isAppInBackground()) {
					// Indicate the step is done now
					loginStepLayout.setBackgroundColor(Color.TRANSPARENT);
					loginStepText.setTextColor(selectedColor);
					loginStepIcon
							.setImageResource(R.drawable.icon_checkout_step_done);

					deliveryStepLayout.setBackgroundColor(Color.TRANSPARENT);
					deliveryStepText.setTextColor(selectedColor);
					deliveryStepIcon
							.setImageResource(R.drawable.icon_checkout_step_done);

					paymentStepLayout.setBackgroundColor(selectedColor);
					paymentStepText.setTextColor(Color.WHITE);
					paymentStepIcon
							.setImageResource(R.drawable.icon_checkout_payment_selected);

					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					ft.replace(R.id.frameLayout,
							PaymentFragment.newInstance(cart, paymentModes,
									savedCardResponse));
					ft.addToBackStack("");
					ft.commit();
				}
			} catch (IllegalStateException e) {
				AppUtils.logException(this, e);
			}
		} catch (Exception e) {
			AppUtils.logException(this, e);
		}
	}

	/**
	 * Sends the new address to the server. On success in the foreground, it pops the back stack to
	 * close the form, shows a confirmation, and appends a locally built Address (without a server
	 * id) to addressDetailsList. With goToConfirmation, it then pushes the address list. A
	 * response with isSuccess false shows the server's error text, and exceptions in the callback
	 * are logged.
	 */
	public void addAddress(final String firstName, final String lastName,
			final String line1, final String line2, final String line3,
			final String postalCode, final String town, final String state,
			final String phone, final boolean goToConfirmation,
			boolean makeDefault) {
		showProgressDialog(false, false);
		HttpService.getInstance().addAddressToOrder(firstName, lastName,
				line1, line2, line3, postalCode, town, state, phone,
				makeDefault, new Callback<GenericResponse>() {

					@Override
					public void success(GenericResponse genericResponse,
							Response response) {
						try {
							hideProgressDialog();
							if (genericResponse.isSuccess()) {

								if (!((UnistoreApplication) getApplicationContext()).isAppInBackground()) {
									getSupportFragmentManager().popBackStack();

									Snackbar.make(parentContainer,
											getString(R.string.snackbar_address_added_successfully),
											Snackbar.LENGTH_LONG).show();

									Address address = new Address();
									address.setFirstName(firstName);
									address.setLastName(lastName);
									address.setLine1(line1);
									address.setLine2(line2);
									address.setLine3(line3);
									address.setPostalCode(postalCode);
									address.setTown(town);
									address.setState(state);
									address.setPhone(phone);
									// Needed when the cart carried no address list, so the append
									// below has a target.
									if (addressDetailsList == null) {
										addressDetailsList = new AddressDetailsList();
									}
									addressDetailsList.getAddresses().add(
											address);

									if (goToConfirmation) {
										showAddressSelection(true);
									}
								}
							} else {
								Snackbar.make(parentContainer, genericResponse.getError(),
										Snackbar.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							AppUtils.logException(CheckoutActivity.this, e);
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						hideProgressDialog();
						handleRetrofitError(retrofitError);
					}
				});
	}

	/**
	 * Sends a delete request for addressId. On success it reloads the cart with goToDelivery
	 * false, so the address data refreshes without moving to another step; a response with
	 * isSuccess false shows a generic failure snackbar.
	 */
	public void sanitizeName(String addressId) {

		showProgressDialog(false, false);
		HttpService.getInstance().deleteAddress(addressId,
				new Callback<GenericResponse>() {

					@Override
					public void success(GenericResponse genericResponse,
							Response response) {
						hideProgressDialog();
						if (genericResponse.isSuccess()) {
							Snackbar.make(
									parentContainer,
									getString(R.string.snackbar_address_deleted_successfully),
									Snackbar.LENGTH_LONG).show();
							loadCart(false);
						} else {
							Snackbar.make(
									parentContainer,
									getString(R.string.snackbar_unable_to_delete_address),
									Snackbar.LENGTH_LONG).show();
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						hideProgressDialog();
						handleRetrofitError(retrofitError);
					}
				});

	}

	/**
	 * Opens the address form for the given address on the back stack, with shouldUpdate passed as
	 * false.
	 */
	public void editAddress(Address selectedAddress) {
		showAddressForm(true, selectedAddress, false);

	}

	/**
	 * Sends the updated address. On success, the form is popped and the cart reloaded only when
	 * the app is in the foreground and finishActivity is true; cb.success is called in either
	 * case. A response with isSuccess false shows the server error and never calls cb. A network
	 * failure reaches cb.failure before the activity's own error handling.
	 */
	public void updateAddress3(final String firstName,
			final String lastName, final String line1, final String line2,
			final String line3, final String postalCode, final String town,
			final String state, final String phone, boolean makeDefault,
			final String addressId, final boolean finishActivity,
			final Callback<GenericResponse> cb) {
		showProgressDialog(false, false);
		HttpService.getInstance().updateAddress(firstName, lastName, line1,
				line2, line3, postalCode, town, state, phone, makeDefault,
				addressId, new Callback<GenericResponse>() {

					@Override
					public void success(GenericResponse genericResponse,
							Response response) {
						try {
							hideProgressDialog();
							if (genericResponse.isSuccess()) {

								if (!((UnistoreApplication) getApplicationContext()).isAppInBackground()
										&& finishActivity) {
									getSupportFragmentManager()
											.popBackStack();

									Snackbar.make(
											parentContainer,
											getString(R.string.snackbar_address_updated_successfully),
											Snackbar.LENGTH_LONG).show();

									loadCart(false);
								}
								if (cb != null) {
									cb.success(genericResponse, response);
								}
							} else {
								Snackbar.make(parentContainer, genericResponse.getError(),
										Snackbar.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							AppUtils.logException(CheckoutActivity.this, e);
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						if (cb != null) {
							cb.failure(retrofitError);
						}
						hideProgressDialog();
						handleRetrofitError(retrofitError);
					}
				});

	}

	/**
	 * A null address skips the PIN check and goes straight to inventory with the given pinCode.
	 * Otherwise, the address's postal code is checked, and there are three outcomes. If every
	 * product is serviceable with a valid delivery mode, the address is attached to the order and
	 * then inventory is checked. If a delivery mode is missing, a snackbar is shown and the user
	 * stays on this step. If the PIN is not serviceable, the user is sent to the cart.
	 */
	public void confirmAddress(final Address address, final String pinCode, final boolean goToPayment) {

		Logger.debug(getScreenName(),
				"CheckoutActivity.showConfirmationStep address: " + address);

		if (address == null) {
			checkInventoryForPincode(pinCode, goToPayment);
		} else {
			showProgressDialog(false, false);

			HttpService.getInstance().checkPinCodeAtCart(address.getPostalCode(),
					new Callback<PinCodeResponseList>() {

						@Override
						public void success(PinCodeResponseList pinCodeResponseList,
								Response response) {

							// The postal code is saved as the preferred PIN before serviceability
							// is evaluated, so it is stored even when the result redirects to the
							// cart.
							HttpService
									.getInstance()
									.getSharedPreferencesEditor()
									.putString("PREFERENCE_PIN_CODE",
											address.getPostalCode()).commit();
							// Both flags start true. A non-"Y" entry clears pinServiceable and
							// stops the loop with the delivery flag still true, which leads to the
							// cart redirect. A "Y" entry whose product lacks a matching mode
							// clears the delivery flag and stops, which leads to the snackbar. An
							// empty list clears only pinServiceable.
							boolean pinServiceable = true;
							boolean isDeliveryModeAvailable = true;

							if (pinCodeResponseList.getPinCodeResponseList().size() > 0) {
								for (PinCodeResponse pinresponse : pinCodeResponseList
										.getPinCodeResponseList()) {
									if (!"Y".equalsIgnoreCase(pinresponse
											.getIsServicable())) {
										pinServiceable = false;
										isDeliveryModeAvailable = true;
										break;
									}
									else {
										isDeliveryModeAvailable =
												isDeliveryModeAvailable(pinresponse.getValidDeliveryModes(),
														pinresponse.getUssid());
										if (!isDeliveryModeAvailable) {
											break;
										}
									}
								}
							} else {
								pinServiceable = false;
							}

							if (pinServiceable && isDeliveryModeAvailable) {
								// Captured so the attach callback checks inventory against this
								// address's postal code, which then becomes the pinCode field.
								final String thisPinCode = address.getPostalCode();
								HttpService.getInstance().addAddressToOrder(address.getId(), new Callback<GenericResponse>() {

									@Override
									public void success(
											GenericResponse genericResponse,
											Response response) {
										hideProgressDialog();

										checkInventoryForPincode(thisPinCode, goToPayment);
									}

									@Override
									public void failure(
											RetrofitError retrofitError) {

										hideProgressDialog();
										handleRetrofitError(retrofitError);
									}
								});
							} else if (!isDeliveryModeAvailable) {
								hideProgressDialog();
								Snackbar.make(parentContainer, R.string.snackbar_delivery_mode_not_available_for_address,
										Snackbar.LENGTH_LONG).show();
							}
							else {
								finish();
								Intent intent = new Intent(CheckoutActivity.this,
										CartActivity.class);
								intent.putExtra("INTENT_PARAM_PINCODE",
										address.getPostalCode());
								intent.putExtra("ITENT_PARAM_ERROR_PINCODE", true);
								startActivity(intent);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {
							hideProgressDialog();
							handleRetrofitError(retrofitError);
						}
					});
		}
	}

	/**
	 * Looks up the first cart product with the given USSID and checks only that product. The
	 * result is false when the cart is null or empty, when no product matches, or when the product
	 * has no selected delivery mode.
	 */
	private boolean isDeliveryModeAvailable(List<ValidDeliveryMode> validDeliveryModes, String ussid) {
		boolean isDeliveryModeAvailable = false;
		if (this.cart != null && this.cart.getProducts() != null
				&& !this.cart.getProducts().isEmpty()) {
			for (CartProduct cartProduct : this.cart.getProducts()) {
				if (cartProduct.getUssid().equals(ussid)) {
					// Only the first product with this USSID is checked
					isDeliveryModeAvailable = cartProduct.getSelectedDeliveryMode() != null
							&& matchesDeliveryMode(validDeliveryModes, cartProduct);
					break;
				}
			}
		}
		return isDeliveryModeAvailable;
	}

	/**
	 * Returns true at the first valid mode whose type matches the product's selected code: "HD"
	 * with "home-delivery", "CNC" with "click-and-collect", "ED" with "express-delivery". Other
	 * types are ignored. Example: valid [CNC, HD] with "home-delivery" selected fails on CNC,
	 * matches on HD, and returns true; an empty list returns false.
	 */
	private boolean matchesDeliveryMode(List<ValidDeliveryMode> validDeliveryModes,
			CartProduct cartProduct) {
		for (ValidDeliveryMode validDeliveryMode : validDeliveryModes) {
			switch (validDeliveryMode.getType()) {
				case "HD":
					if (cartProduct.getSelectedDeliveryMode().getCode().
							equals("home-delivery")) {
						return true;
					}
					break;
				case "CNC":
					if (cartProduct.getSelectedDeliveryMode().getCode().
							equals("click-and-collect")) {
						return true;
					}
					break;
				case "ED":
					if (cartProduct.getSelectedDeliveryMode().getCode().
							equals("express-delivery")) {
						return true;
					}
					break;
			}
		}
		return false;
	}

	private void checkInventoryForPincode(String pinCode,
			final boolean goToPayment) {
		// Stored first so showOrderSummary and later inventory calls use the PIN code of the
		// confirmed address.
		this.pinCode = pinCode;
		showProgressDialog(false, false);
		HttpService.getInstance().inventoryCheck(pinCode, "cart",
				new Callback<InventoryCheckResponse>() {

					@Override
					public void success(
							InventoryCheckResponse inventoryCheckResponse,
							Response response) {
						hideProgressDialog();
						// Same success rule as checkInventory: status not "Failure", a non-empty
						// reservation list, and every reservation "success". Success leads to the
						// order summary instead of payment.
						boolean inventoryCheckSuccessful = false;
						if (inventoryCheckResponse != null
								&& !"Failure".equalsIgnoreCase(inventoryCheckResponse.getStatus())
								&& inventoryCheckResponse.getReservationItem() != null
								&& !inventoryCheckResponse.getReservationItem().isEmpty()) {
							inventoryCheckSuccessful = true;
							for (Reservation reservation : inventoryCheckResponse
									.getReservationItem()) {
								if (!"success".equalsIgnoreCase(reservation
										.getReservationStatus())) {
									inventoryCheckSuccessful = false;
									break;
								}
							}
						}

						if (inventoryCheckSuccessful) {
							showOrderSummary(goToPayment);
						} else {
							finish();
							Intent intent = new Intent(CheckoutActivity.this, CartActivity.class);
							if (inventoryCheckResponse != null
									&& inventoryCheckResponse.getFailedUSSIDs()
											.size() > 0) {
								intent.putStringArrayListExtra(
										"INTENT_PARAM_INVENTORY_FAILED_USSIDS_LIST",
										(ArrayList<String>) inventoryCheckResponse
												.getFailedUSSIDs());
							}

							startActivity(intent);
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						hideProgressDialog();
						handleRetrofitError(retrofitError);
					}
				});
	}

	/**
	 * Fetches the order summary for pinCode and stores its cart GUID in preferences. If a summary
	 * fragment is already visible, its "cart" argument is replaced and it is detached and
	 * reattached to rebuild with the new cart. Otherwise a new one replaces the frame and is
	 * pushed on the back stack only when goToPayment is true.
	 */
	public void showOrderSummary(final boolean goToPayment) {
		showProgressDialog(false, false);
		HttpService.getInstance().getOrderSummary(pinCode,
				new Callback<Cart>() {

					@Override
					public void success(Cart cart, Response response) {
						hideProgressDialog();
						try {
							HttpService.getInstance().getSharedPreferencesEditor().putString("PREFERENCE_CART_GUID", cart.getCartGuid()).commit();
							if (!((UnistoreApplication) getApplicationContext()).isAppInBackground()) {
								Fragment fragment = getVisibleFragment();
								if (fragment != null && fragment instanceof OrderSummaryFragment) {
									fragment.getArguments().putSerializable(
											"cart", cart);
									getSupportFragmentManager()
											.beginTransaction()
											.detach(fragment).attach(fragment)
											.commit();
								} else {
									FragmentTransaction ft = getSupportFragmentManager()
											.beginTransaction();
									ft.replace(
											R.id.frameLayout,
											OrderSummaryFragment
													.newInstance(cart,
															expressCheckout));
									if (goToPayment) {
										ft.addToBackStack("");
									}
									ft.commit();
								}
							}
						} catch (Exception e) {
							AppUtils.logException(CheckoutActivity.this, e);
						}
					}

					@Override
					public void failure(RetrofitError retrofitError) {
						hideProgressDialog();
						handleRetrofitError(retrofitError);
					}
				});
	}

	/**
	 * After login or signup, the cart is reloaded with goToDelivery true so a logged-in user moves
	 * straight to the delivery step.
	 */
	@Override
	protected void navigateAfterLogin() {
		Logger.debug(getScreenName(), "CheckoutActivity.handleLoginSignupSuccess");
		loadCart(true);
	}

	/**
	 * Returns the first visible fragment in the manager's list order, or null when none is visible
	 * or the list is null.
	 */
	public Fragment getVisibleFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null && fragment.isVisible()) {
					return fragment;
				}
			}
		}
		return null;
	}

	/**
	 * Back on the delivery step leaves checkout. On the order summary, back first closes an open
	 * totals overlay; otherwise it finishes in express checkout or falls back to default handling.
	 * On a payment step whose order was created, back asks for confirmation.
	 */
	@Override
	public void onBackPressed() {
		Fragment visibleFragment = getVisibleFragment();
		if (visibleFragment != null
				&& visibleFragment instanceof DeliveryFragment) {
			finish();
		} else if (visibleFragment != null
				&& visibleFragment instanceof OrderSummaryFragment) {
			OrderSummaryFragment orderSummaryFragment = (OrderSummaryFragment) visibleFragment;
			if (visibleFragment.getView() != null) {
				View transparentLayer = visibleFragment.getView()
						.findViewById(R.id.transparentLayer);
				View redeemLayout = visibleFragment.getView().findViewById(
						R.id.totalDetailsLayout);
				if (transparentLayer.getVisibility() == View.VISIBLE) {
					orderSummaryFragment.hideTotalDetails(transparentLayer,
							redeemLayout);
				} else if (expressCheckout) {
					finish();
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		} else if (visibleFragment != null && visibleFragment instanceof PaymentFragment
				&& ((PaymentFragment) visibleFragment).orderCreated) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.message_erase_cart))
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							// Confirming finishes checkout and opens HomeActivity in discover mode
							// with the clear-cart extra, clearing activities above it; "No" only
							// dismisses the dialog.
							public void onClick(DialogInterface dialog, int id) {
								finish();

								Intent intent = new Intent(CheckoutActivity.this, HomeActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
								intent.putExtra("INTENT_PARAM_HOME_CLEAR_CART", true);
								intent.putExtra(
										"INTENT_PARAM_HOME_MODE_DISCOVER", true);
								startActivity(intent);
							}
						})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

			builder.show().show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results go only to a PaymentFragment held in frameLayout, always with request code 2000
		// in place of the incoming requestCode; for any other fragment the result is dropped.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
		if (fragment != null && fragment instanceof PaymentFragment) {
			fragment.onRequestPermissionsResult(2000, permissions, grantResults);
		}
	}
}

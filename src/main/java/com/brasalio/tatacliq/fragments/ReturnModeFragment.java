/*
 * Lets the user choose how to return an ordered product (quick drop at a store, a scheduled pickup
 * or self courier), showing only the modes the return details allow. newInstance packs the order,
 * product and return objects into arguments, setupViews reads them back, and the confirm button
 * records the chosen method on the ReturnInitiate before showing the matching next fragment
 * through CancelOrReturnActivity. The three radio buttons are kept mutually exclusive by hand,
 * with selectedMode holding the id of the chosen one or -1. Choosing quick drop opens
 * SelectStoreActivity for request 121, and a returned store fills the store ids and clicks confirm
 * automatically.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CancelOrReturnActivity;
import com.brasalio.tatacliq.activities.SelectStoreActivity;
import com.brasalio.tatacliq.adapters.OrderProductAdapter4;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnInitiate;
import com.brasalio.tatacliq.model.ReturnModesModel;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class ReturnModeFragment extends ToolbarFragment implements CompoundButton.OnCheckedChangeListener {

	private OrderProduct orderProduct;
	private Order order;
	private ReturnProductDetailResponse productDetail;
	private ReturnRequestResponse returnRequest;
	private ReturnInitiate returnInitiate;

	/**
	 * Id of the checked radio button (rb_self, rb_quick_drop or rb_schedule), or -1 when nothing
	 * is chosen; the confirm handler branches on it.
	 */
	private int selectedMode = -1;
	private RecyclerView productList;
	private View rootView = null;

	/**
	 * Starts as the modes from the product details and is replaced in onResume when the activity
	 * holds its own set.
	 */
	private ReturnModesModel returnModes;
	private TextView confirmButton;
	private AppCompatRadioButton quickDropRadio;
	private AppCompatRadioButton selfShipRadio;
	private AppCompatRadioButton scheduleRadio;
	private LinearLayout quickDropLayout;
	private LinearLayout schedulePickupLayout;
	private LinearLayout selfCourierLayout;
	private CancelOrReturnActivity returnActivity;
	/**
	 * Store returned by SelectStoreActivity; it is attached to the return request when quick drop
	 * is confirmed.
	 */
	private StoreDetails selectedStore = null;

	/**
	 * Each mode's row is shown only when the current returnModes allows it, so a mode that is not
	 * offered cannot be picked.
	 */
	private void updateModeVisibility() {
		quickDropLayout.setVisibility(returnModes.isQuickDrop() ? View.VISIBLE : View.GONE);
		schedulePickupLayout.setVisibility(returnModes.isSchedulePickup() ? View.VISIBLE : View.GONE);
		selfCourierLayout.setVisibility(returnModes.isSelfCourier() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reads the arguments written by newInstance, so the fragment has to be created through it.
	 * productDetail must be present, because its product list fills the summary and its return
	 * modes decide which rows appear. order stays null on a new fragment when that argument is
	 * absent.
	 */
	private void setupViews() {
		orderProduct = (OrderProduct) getArguments().getSerializable("INTENT_PARAM_ORDER_PRODUCT");
		if((Order)getArguments().getSerializable("INTENT_PARAM_ORDER")!=null) {
			order=(Order)getArguments().getSerializable("INTENT_PARAM_ORDER");
		}
		productDetail = ((ReturnProductDetailResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS"));
		returnRequest = (ReturnRequestResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL");
		returnInitiate = ((ReturnInitiate) getArguments().getSerializable("INTENT_PARAM_RETURN_INITIATE"));
		((TextView) rootView.findViewById(R.id.txt_title)).setText(getString(R.string.return_mode_field_error));

		quickDropLayout = rootView.findViewById(R.id.ll_quick_drop);
		schedulePickupLayout = rootView.findViewById(R.id.ll_schedule_pickup);
		selfCourierLayout = rootView.findViewById(R.id.ll_self_courier);

		productList = (RecyclerView) rootView.findViewById(R.id.rv_order_summary);
		productList.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(returnActivity, LinearLayoutManager.VERTICAL, false);
		productList.setLayoutManager(linearLayoutManager);
		productList.setAdapter(new OrderProductAdapter4(returnActivity, productDetail.getOrderProductList()));

		quickDropRadio = rootView.findViewById(R.id.rb_quick_drop);

		scheduleRadio = rootView.findViewById(R.id.rb_schedule);

		selfShipRadio = rootView.findViewById(R.id.rb_self);

		returnModes = productDetail.getReturnModes();
		updateModeVisibility();

		confirmButton = rootView.findViewById(R.id.btnConfirm);

		setupClickListeners();
	}

	/**
	 * Every object is stored with putSerializable, so all five arguments must be Serializable;
	 * null values are stored as null.
	 */
	public static ReturnModeFragment newInstance(OrderProduct orderProduct, Order order, ReturnProductDetailResponse productDetail, ReturnRequestResponse returnRequest, ReturnInitiate returnInitiate) {

		ReturnModeFragment returnModeFragment = new ReturnModeFragment();

		Bundle args = new Bundle();
		args.putSerializable("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
		args.putSerializable("INTENT_PARAM_ORDER",order);
		args.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", productDetail);
		args.putSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequest);
		args.putSerializable("INTENT_PARAM_RETURN_INITIATE", returnInitiate);

		returnModeFragment.setArguments(args);

		return returnModeFragment;
	}

	private void setupClickListeners() {
		// The confirm handler is always attached and checks the network on each click. A
		// snackbar is shown if the network is down when the view is built.
		if (!GeneralUtils.isNetworkConnected(returnActivity)) {
			Snackbar.make(returnActivity.findViewById(android.R.id.content), getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
		}
		confirmButton.setOnClickListener(new SafeClickListener() {
				@Override
				public void onSafeClick(View v) {
					// Checks run in order: network first, then no selection, then the chosen mode.
					// Schedule leads to ReturnAddressFragment, quick drop to
					// ReturnInitiateFragment, and the remaining case, self courier, to
					// ReturnSelfCourierFragment; each sets the return method first and is shown
					// with showFragment(..., true).
					if (!GeneralUtils.isNetworkConnected(returnActivity)) {
						Snackbar.make(returnActivity.findViewById(android.R.id.content), getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
					} else if (selectedMode == -1) {
						returnActivity.displayToastWithTrackError(getString(R.string.return_mode_field_error), 1, "my account: return mode select", true, true, "Returns Info Screen");
					} else if (selectedMode == R.id.rb_schedule) {
						returnInitiate.setReturnMethod("schedule");
						ReturnAddressFragment returnAddressFragment = ReturnAddressFragment.newInstance(orderProduct,order, productDetail, returnRequest, returnInitiate, "my account: return mode select");
						returnActivity.showFragment(returnAddressFragment, true);
					} else if (selectedMode == R.id.rb_quick_drop) {
						returnInitiate.setReturnMethod("quickdrop");
						// Quick drop needs at least one store id, and only onActivityResult sets
						// one after a store is picked; without it the user gets the
						// please-select-store message and stays on this screen.
						if(returnInitiate.getStoreIds()==null|| returnInitiate.getStoreIds().size()<=0) {
							returnActivity.displayToastWithTrackError(getString(R.string.please_select_store), 1, "my account: return mode select", true, true, "Returns Info Screen");
							return;
						}
						returnRequest.setSelectedStore(selectedStore);
						returnRequest.setComingFromStore(true);
						ReturnInitiateFragment returnInitiateFragment = ReturnInitiateFragment.newInstance(orderProduct, order,productDetail, returnRequest,null, returnInitiate, "my account: return mode select");
						returnActivity.showFragment(returnInitiateFragment, true);
					} else {
						returnInitiate.setReturnMethod("selfShipment");
						ReturnSelfCourierFragment returnSelfCourierFragment = ReturnSelfCourierFragment.newInstance(orderProduct, order,productDetail, returnRequest, returnInitiate);
						returnActivity.showFragment(returnSelfCourierFragment, true);
					}
				}
		});

		rootView.findViewById(R.id.iv_close_return).setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				returnActivity.finish();
			}
		});
	}

	/**
	 * Only a successful result for request 121 that carries a store keeps quick drop selected: the
	 * store's slave id becomes the single store id, and performClick runs the confirm handler so
	 * the flow moves straight to the next step. A cancelled result, a missing store or any other
	 * request code clears the selection and unchecks quick drop. That uncheck is not a press, so
	 * onCheckedChanged ignores it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==121){
			if((resultCode == Activity.RESULT_OK)){
				selectedStore = (StoreDetails)data.getSerializableExtra("INTENT_PARAM_SELECTED_STORE");
				if(selectedStore!=null){
					List<String> storeRNs = new ArrayList<String>();
					storeRNs.add(selectedStore.getSlaveId());
					returnInitiate.setStoreIds(storeRNs);
					confirmButton.performClick();
				}
				else{
					selectedMode = -1;
					quickDropRadio.setChecked(false);
				}
			}
			else{
				selectedMode = -1;
				quickDropRadio.setChecked(false);
			}
		}
		else {
			selectedMode = -1;
			quickDropRadio.setChecked(false);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a CancelOrReturnActivity; all navigation, toasts and the progress HUD
		// go through it.
		this.returnActivity = (CancelOrReturnActivity) context;
	}

	/**
	 * Keeps the three radio buttons exclusive by hand. Only a check that comes from a press is
	 * acted on, so the setChecked(false) calls made here and elsewhere cause no further changes.
	 * While offline, any change clears all three buttons and the selection and shows the
	 * no-internet snackbar.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (GeneralUtils.isNetworkConnected(returnActivity)) {
			switch (compoundButton.getId()) {
				case R.id.rb_self:
					if (isChecked && compoundButton.isPressed()) {
						scheduleRadio.setChecked(false);
						quickDropRadio.setChecked(false);
						selectedMode = compoundButton.getId();
					}
					break;
				case R.id.rb_quick_drop:
					if (isChecked && compoundButton.isPressed()) {
						scheduleRadio.setChecked(false);
						selfShipRadio.setChecked(false);
						selectedMode = compoundButton.getId();
						// The pin code is the order's delivery postal code if it is non-empty,
						// else the store return pin, else null; for example, an order delivered to
						// 400001 sends 400001 even when the store pin differs.
						String pinCode = null;
						if (order.getDeliveryAddress() != null && order.getDeliveryAddress().getPostalCode() != null && order.getDeliveryAddress().getPostalCode().length() > 0)
							pinCode = order.getDeliveryAddress().getPostalCode();
						else if (orderProduct.getStoreDetails() != null && orderProduct.getStoreDetails().getReturnPin() != null && orderProduct.getStoreDetails().getReturnPin().length() > 0)
							pinCode = orderProduct.getStoreDetails().getReturnPin();
						// The progress HUD is hidden as soon as the launch call returns; the
						// chosen store arrives later in onActivityResult with request code 121.
						returnActivity.showProgressHUD(true);
						Intent intent = new Intent(returnActivity, SelectStoreActivity.class);
						intent.putExtra("INTENT_PARAM_PIN_CODE", pinCode);
						intent.putExtra("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
						intent.putExtra("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequest);

						intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: select cnc store");
						intent.putExtra("INTENT_PARAM_SECTION_NAME", "my account");
						startActivityForResult(intent, 121);
						returnActivity.hideProgressHUD();
					}
					break;
				case R.id.rb_schedule:
					if (isChecked && compoundButton.isPressed()) {
						quickDropRadio.setChecked(false);
						selfShipRadio.setChecked(false);
						selectedMode = compoundButton.getId();
					}
					break;
			}
		} else {
			selectedMode = -1;
			selfShipRadio.setChecked(false);
			scheduleRadio.setChecked(false);
			quickDropRadio.setChecked(false);
			Snackbar.make(returnActivity.findViewById(android.R.id.content), getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_return_mode, container, false);
		setupViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the activity holds updated return modes, they replace the local copy and the
		// visible rows are refreshed; isComingFromAddressNotAvailable also clears the selection. A
		// self courier button that is still checked then restores selectedMode, so that choice
		// survives the reset.
		if (returnActivity.isReturnModesSet()) {
			returnModes = returnActivity.getReturnModes();
			if(returnModes.isComingFromAddressNotAvailable())
				selectedMode = -1;
			updateModeVisibility();
		}

		if (selfShipRadio.isChecked()) {
			selectedMode = R.id.rb_self;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Radio listeners are always attached; onCheckedChanged checks the network on each change.
		quickDropRadio.setOnCheckedChangeListener(this);
		scheduleRadio.setOnCheckedChangeListener(this);
		selfShipRadio.setOnCheckedChangeListener(this);
		if (!GeneralUtils.isNetworkConnected(returnActivity)) {
			Snackbar.make(returnActivity.findViewById(android.R.id.content), getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Reports the return-mode screen to campaign tracking each time the fragment becomes
		// visible, defaulting the pin code to 110001.
		if (menuVisible) {
			AnalyticsTracker.trackCampaignLink(returnActivity, "my account: return mode select", "Returns Info Screen",
					AppPreferences.getInstance(returnActivity).getString2("saved_pin_code",
							"110001"), false, "");
		}
	}
}

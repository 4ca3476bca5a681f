/*
 * Lets the user choose a store from a map with numbered markers and a swipeable pager of store
 * cards, then hands the choice back to the caller through setResult. onCreate reads intent extras
 * that pick the flow: an order product means a return to store; otherwise a cart product or
 * product detail drives a pickup purchase. onMapReady sets up the map and pager and seeds the
 * store list, either from store ids in a pin code response's "CNC" delivery modes matched against
 * every store at the pin code, or from the return request's own store list. Markers and pager
 * pages share zero-based indexes through markerIndexMap and indexMarkerMap, so tapping a marker
 * moves the pager and paging moves the camera. A new pin code reruns fetchPinCodeStores or
 * loadQuickDropStores, both of which use the map and pager that onMapReady creates.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.adapters.StoreDetailsPagerAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.fragments.StoreItemFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.PickUpPerson;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.PinCodeResponseListProduct;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.QuickDropStoresList;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.model.Stores;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.ScalePageTransformer;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.android.material.snackbar.Snackbar;

/**
 * Besides the map callbacks it takes the store card and address listener roles; onMapLoaded and
 * onAddressSelected do nothing here.
 */
public class SelectStoreActivity extends LocationActivity implements OnMapReadyCallback,
    GoogleMap.OnMapLoadedCallback, StoreItemFragment.StoreFragmentListener,
    AddressAdapter.AddressSelectionListener {
  /**
   * When true, createAdapter turns direct checkout off even if no product detail was passed.
   */
  private boolean isCartScreen;
  /**
   * A non-null orderProduct switches every branch to the return flow; otherwise productDetail is
   * used when present and cartProduct when it is not.
   */
  private CartProduct cartProduct;
  private OrderProduct orderProduct;
  private PickUpPerson pickUpPerson;
  /**
   * Visible only after a store is chosen in a purchase flow; onBackPressed checks it to decide
   * between going back to the list and leaving the screen.
   */
  private View pickUpForm;
  private GoogleMap map;
  private StoreDetailsPagerAdapter storeAdapter;
  private AppCompatEditText pinCodeInput;
  private ProductDetail productDetail;
  private ViewPager storePager;
  /**
   * Minimum stock a store must report in collectServiceableStores; taken from the cart quantity
   * and reset to 1 if that fails to parse.
   */
  private int quantity = 1;
  /**
   * Replaced in onCreate by the intent's pin code or the saved one, and later by each accepted
   * search.
   */
  private String pinCode = "110001";
  /**
   * The marker now drawn with the selected icon; addStoreMarkers resets it to null because
   * map.clear removes every marker.
   */
  private Marker selectedMarker;
  /**
   * Every store returned for the pin code, before filtering against storeIds.
   */
  private List<StoreDetails> allStores = new ArrayList<>();
  /**
   * The stores shown in the pager; its positions match marker indexes.
   */
  private List<StoreDetails> serviceableStores = new ArrayList<>();
  /**
   * Store ids gathered from "CNC" delivery data; isServiceable checks allStores entries against
   * it.
   */
  private List<String> storeIds = new ArrayList<>();
  /**
   * Maps each marker to its zero-based pager position, used when a marker is tapped.
   */
  private HashMap<Marker, Integer> markerIndexMap = new HashMap<>();
  @SuppressLint("UseSparseArrays")
  private HashMap<Integer, Marker> indexMarkerMap = new HashMap<>();
  /**
   * ussid is set in setupPager and handed to every adapter; screenName tags analytics and error
   * tracking.
   */
  private String ussid, screenName;
  /**
   * Raw delivery date string of the last "CNC" mode seen, read as MM-dd-yyyy HH:mm:ss by
   * formatDeliveryDate.
   */
  private String deliveryDate;
  private ViewGroup contentView;
  private StoreDetails selectedStore;
  /**
   * Zero-based position of the selected pager page; reset to 0 whenever markers are rebuilt.
   */
  private int currentPage = 0;

  /**
   * Gets the current page from selectMarker each time a marker is selected; exposed through
   * getPageData.
   */
  private MutableLiveData<Integer> currentPageData = new MutableLiveData<>();

  /**
   * Swaps the selection icon from the old marker to the new one, then publishes currentPage
   * through the page LiveData.
   */
  private void selectMarker(Marker selectedMarker) {
    // Restore the previously selected marker to its numbered icon
    if (this.selectedMarker != null) {
      // The old marker's tag holds its 1-based number, so the second store's marker is redrawn
      // showing "2".
      View markerView = LayoutInflater.from(this)
          .inflate(R.layout.item_store_marker, contentView, false);
      ((TextView) markerView.findViewById(R.id.tv_index))
          .setText(String.valueOf(this.selectedMarker.getTag()));
      Bitmap markerBitmap = GeneralUtils.getBitmapFromView(this, markerView);
      this.selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
    }
    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_store));
    this.selectedMarker = selectedMarker;
    // setValue is a main-thread LiveData call; callers here run on the main thread through the
    // pager listener or Rx callbacks observed on the main scheduler.
    if (getPageData() == null) {
      currentPageData = new MutableLiveData<>();
    } else {
      getPageData().setValue(currentPage);
    }
  }

  /**
   * Asks the server which stores can serve this product at pinCode, keeps the ids of those that
   * qualify, and on completion either loads the full store list or shows the empty state.
   */
  private void fetchPinCodeStores() {
    // Cleared first so ids from an earlier pin code cannot mark stores as serviceable for the new
    // one.
    storeIds.clear();
    HttpService.getInstance().checkPinCodeForProductAtPinCode(pinCode,
        productDetail == null ? cartProduct.getProductCode()
            : productDetail.getProductListingId(), false)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<PinCodeResponseListOfDataList>() {
          @Override
          public void onSubscribe(Disposable disposable) {
            showProgressHUD(true);
          }

          @Override
          public void onNext(PinCodeResponseListOfDataList responseListOfDataList) {
            // Results that arrive after the screen starts closing are dropped.
            if (isFinishing()) {
              return;
            }
            if (responseListOfDataList != null && !GeneralUtils.isNullOrEmpty(
                responseListOfDataList.getListOfDataList())) {
              PinCodeResponseListProduct.PincodeListResponseData responseData = responseListOfDataList
                  .getListOfDataList().get(0).getValue();
              if (responseData != null && !GeneralUtils.isNullOrEmpty(
                  responseData.getPincodeListResponse())) {
                // Only the first response whose ussid matches the product's winning ussid, or the
                // cart item's ussid, is used; the loop stops there.
                for (PinCodeResponse pinCodeResponse : responseData.getPincodeListResponse()) {
                  if (pinCodeResponse.getUssid() != null
                      && pinCodeResponse.getUssid().equals(
                      productDetail == null ? cartProduct.getUssid()
                          : productDetail.getWinningUssID())) {
                    collectServiceableStores(pinCodeResponse);
                    break;
                  }
                }
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            // A failed check shows the no-store state instead of keeping the old stores.
            showNoStores();
          }

          @Override
          public void onComplete() {
            // Runs after onNext, so storeIds already holds whatever this response supplied; if it
            // is empty, no store list is fetched.
            if (GeneralUtils.isNullOrEmpty(storeIds)) {
              showNoStores();
            } else {
              loadAllStores();
            }
          }

        });
  }

  /**
   * Fetches every store at pinCode, keeps only those whose slave id is in storeIds, and rebuilds
   * the pager and markers from that subset.
   */
  private void loadAllStores() {
    findViewById(R.id.group_disabled_overlay).setVisibility(View.GONE);
    showProgressHUD(true);
    HttpService.getInstance().getAllStores(pinCode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Stores>() {

          @Override
          public void onSubscribe(Disposable disposable) {

          }

          @Override
          public void onNext(Stores stores) {
            allStores.clear();
            // With no map yet, the response is ignored and allStores stays empty.
            if (map != null) {
              if (stores != null
                  && !GeneralUtils.isNullOrEmpty(
                  stores.getStores())) {
                allStores.addAll(stores.getStores());
                filterServiceableStores();
                storePager.setAdapter(createAdapter());
                storeAdapter.notifyDataSetChanged();
                if (GeneralUtils.isNullOrEmpty(serviceableStores)) {
                  displayToastWithTrackError(getString(
                      R.string.text_no_store_found),
                      Toast.LENGTH_LONG, screenName,
                      false, true, "Store Map");
                  findViewById(R.id.group_no_stores)
                      .setVisibility(View.VISIBLE);
                } else {
                  findViewById(R.id.group_no_stores)
                      .setVisibility(View.GONE);
                }
                // addStoreMarkers also hides the progress HUD that was shown before the request.
                addStoreMarkers();
                // In the product-detail flow the overlay comes back after loading; tapping it
                // opens the pin code sheet set up in onCreate.
                if (productDetail != null) {
                  findViewById(R.id.group_disabled_overlay)
                      .setVisibility(View.VISIBLE);
                }
              } else {
                showNoStores();
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            showNoStores();
          }

          @Override
          public void onComplete() {
            Logger.logDebug("", "sdfa");
          }
        });
  }

  /**
   * Direct checkout is allowed only with no product detail and not on the cart screen: a cart item
   * opened outside the cart gets true, the same item from the cart screen gets false, and a
   * product detail always gets false.
   */
  private StoreDetailsPagerAdapter createAdapter() {
    boolean allowDirectCheckout = productDetail == null;
    if (isCartScreen) {
      allowDirectCheckout = false;
    }
    // The orderProduct != null argument marks the return flow for the adapter.
    return new StoreDetailsPagerAdapter(this, serviceableStores,
        allowDirectCheckout, ussid, getSupportFragmentManager(),
        orderProduct != null, screenName, isBuyNowCheckout);
  }

  /**
   * In the return flow, loads drop-off stores for the pin code and the order's ussid and shows
   * them as they are, with no matching against storeIds.
   */
  private void loadQuickDropStores() {
    showProgressHUD(true);
    HttpService.getInstance().
        getQuickDropStores(pinCode, orderProduct.getUssid())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<QuickDropStoresList>() {

          @Override
          public void onSubscribe(Disposable disposable) {
            showProgressHUD(true);
          }

          @Override
          public void onNext(QuickDropStoresList quickDropStoresList) {
            findViewById(R.id.group_disabled_overlay)
                .setVisibility(View.GONE);
            // The status is logged before the list is read, so a null response fails here and is
            // not handled as an empty list.
            Logger.logDebug("status", quickDropStoresList.getStatus()
                + "check");
            serviceableStores.clear();
            if (!GeneralUtils.isNullOrEmpty(
                quickDropStoresList.getReturnStoreDetailsList())) {
              serviceableStores.addAll(quickDropStoresList
                  .getReturnStoreDetailsList());
            }
            // Markers are rebuilt before the new adapter is set, so indexMarkerMap already lists
            // the new stores.
            addStoreMarkers();
            storePager.setAdapter(null);
            storePager.setAdapter(createAdapter());
            storeAdapter.notifyDataSetChanged();
            if (GeneralUtils.isNullOrEmpty(serviceableStores)) {
              displayToastWithTrackError(getString(
                  R.string.text_no_store_found),
                  Toast.LENGTH_LONG, screenName,
                  false, true, "Store Map");
              findViewById(R.id.group_no_stores)
                  .setVisibility(View.VISIBLE);
            } else {
              findViewById(R.id.group_no_stores)
                  .setVisibility(View.GONE);
            }

          }

          // Unlike the other loaders, a failure here keeps the current stores and only reports the
          // error.
          @Override
          public void onError(Throwable e) {
            hideProgressHUD();
            handleRetrofitError(e, screenName, "Store Map");
            Logger.logDebug("error", e.getMessage() + "check");
          }

          @Override
          public void onComplete() {
          }

        });
  }

  /**
   * Adds to storeIds the stores under every "CNC" delivery mode that have enough stock, and
   * records that mode's delivery date. For example, with quantity 2 a store reporting 1 is skipped
   * in a purchase flow but kept in a return flow. A null response or one without delivery modes
   * adds nothing.
   */
  private void collectServiceableStores(PinCodeResponse pinCodeResponse) {
    if (pinCodeResponse != null && !GeneralUtils.isNullOrEmpty(
        pinCodeResponse.getValidDeliveryModes())) {
      for (ValidDeliveryMode delMod : pinCodeResponse
          .getValidDeliveryModes()) {
        if ("CNC".equalsIgnoreCase(delMod.getType())
            && !GeneralUtils.isNullOrEmpty(
            delMod.getCNCServiceableSlavesData())) {
          // Return flows accept every store; otherwise the store must stock the quantity
          for (CNCServiceableSlavesData sd : delMod
              .getCNCServiceableSlavesData()) {
            if (sd.getQty().intValue() >= quantity
                || orderProduct != null) {
              storeIds.add(sd.getStoreId());
            }
          }
          // When several "CNC" modes are present, the last one's date is the one kept.
          deliveryDate = delMod.getDeliveryDate();
        }
      }
    }
  }

  /**
   * Clears the map, both store lists and the pager, then shows the no-store banner and toast.
   */
  private void showNoStores() {
    map.clear();
    allStores.clear();
    serviceableStores.clear();
    storePager.setAdapter(null);
    storeAdapter.notifyDataSetChanged();
    hideProgressHUD();
    findViewById(R.id.group_no_stores).setVisibility(
        View.VISIBLE);
    displayToastWithTrackError(getString(
        R.string.text_no_store_found),
        Toast.LENGTH_LONG, screenName,
        false, true, "Store Map");
  }

  /**
   * Back from the pickup form goes back to the store list; back from the list closes the screen
   * with RESULT_CANCELED.
   */
  @Override
  public void onBackPressed() {
    if (pickUpForm.getVisibility() == View.VISIBLE) {
      showStoreList();
    } else {
      setResult(Activity.RESULT_CANCELED);
      super.onBackPressed();
    }
  }

  /**
   * Reverses showSelectedStore: hides the map group and form, shows the list and restores the back
   * arrow icon.
   */
  private void showStoreList() {
    setNavIcon(R.drawable.ic_arrow_left_white);
    findViewById(R.id.group_map).setVisibility(View.GONE);
    pickUpForm.setVisibility(View.GONE);
    findViewById(R.id.group_store_list).setVisibility(
        View.VISIBLE);
  }

  /**
   * Reads the flow-defining extras, builds the screen and requests the map; store loading waits
   * for onMapReady.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // These inherited flags are set before super.onCreate; views are looked up only after it.
    setupAsChild = true;
    Intent intent = getIntent();
    cartProduct = (CartProduct) intent
        .getSerializableExtra("INTENT_PARAM_CART_PRODUCT");
    isBuyNowCheckout = intent
        .getBooleanExtra("is_buy_now_checkout", false);
    isCartScreen = intent.getBooleanExtra(
        "INTENT_PARAM_IS_CART_SCREEN", false);
    if (cartProduct != null) {
      showToolbarIcon = false;
    }
    super.onCreate(savedInstanceState);

    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
        .findFragmentById(R.id.map_ll);
    if (mapFragment != null) {
      // Store loading starts in onMapReady, which getMapAsync calls once the map exists.
      mapFragment.getMapAsync(this);
    }
    contentView = findViewById(android.R.id.content);
    findViewById(R.id.btn_filter).setOnClickListener(
        new SafeClickListener() {
          @Override
          public void onSafeClick(View v) {
            // Starts a location lookup in the base activity.
            startLocationFetch();
          }
        });
    screenName = getIntent().getStringExtra(
        "INTENT_PARAM_SCREEN_NAME");
    pinCodeInput = findViewById(R.id.ed_pin_code);
    // Pin code priority: a non-empty intent extra, then the saved preference, then the built-in
    // fallback.
    pinCode = !TextUtils.isEmpty(intent
        .getStringExtra("INTENT_PARAM_PIN_CODE")) ? intent
        .getStringExtra("INTENT_PARAM_PIN_CODE") : AppPreferences
        .getInstance(this).getString(
            "saved_pin_code",
            "110001");
    orderProduct = (OrderProduct) intent
        .getSerializableExtra("INTENT_PARAM_ORDER_PRODUCT");
    productDetail = (ProductDetail) getIntent()
        .getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");
    pinCodeInput.setText(pinCode);
    pinCodeInput.clearFocus();
    ((AppCompatEditText) findViewById(R.id.ed_pin_code))
        .setOnEditorActionListener(
            (v, actionId, event) -> onPinCodeEditorAction(v,
                actionId, event));
    if (orderProduct != null) {
      setToolBarTitle(getString(R.string.return_to_store));
    }
    // In the cart flow the pin code is fixed: the field is disabled, its container hidden and the
    // filter button made unclickable.
    if (cartProduct != null) {
      pinCodeInput.setEnabled(false);
      pinCodeInput.setFocusable(false);
      findViewById(R.id.pincode_parent)
          .setVisibility(View.GONE);
      findViewById(R.id.btn_filter).setClickable(false);
    }
    findViewById(R.id.group_disabled_overlay).setOnClickListener(
        new SafeClickListener() {
          @Override
          public void onSafeClick(View v) {
            showPincodeSheet(1, null, SelectStoreActivity.this);
          }
        });
    // Looked up only here, so onBackPressed relies on onCreate having run.
    pickUpForm = findViewById(R.id.form_pick_up_name_number);
    getIntent().getStringExtra("INTENT_PARAM_SECTION_NAME");
    AnalyticsTracker.trackCampaignLink(this, screenName,
        "Store Map",
        AppPreferences.getInstance(this).getString(
            "saved_pin_code",
            "110001"), false,
        "");

    AnalyticsEvents.logScreenViewed(this, screenName,
        "Store Map");
  }

  /**
   * Configures the map, builds the pager, then seeds stores by flow: purchase flows take store ids
   * from the pin code response passed in the intent and fetch stores only if any ids were found;
   * the return flow shows the return request's stores directly.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    map = googleMap;
    configureMap();
    // Opening view at a fixed point and zoom 4 until markers are added and the camera fits them.
    map.animateCamera(CameraUpdateFactory.newLatLngZoom(
        new LatLng(20.5937, 78.9629), 4));
    // Must come before any store loading, because loadAllStores and addStoreMarkers use storePager
    // and storeAdapter.
    setupPager();
    if (orderProduct == null) {
      if (cartProduct == null) {
        ((TextView) findViewById(R.id.tv_product_name))
            .setText(productDetail.getProductName());
      } else {
        // A pickup person passed in is kept so showSelectedStore can prefill the form with it.
        pickUpPerson = (PickUpPerson) getIntent()
            .getSerializableExtra(
                "INTENT_PARAM_PICKUP_PERSON");
        try {
          quantity = Integer.parseInt(cartProduct
              .getQtySelectedByUser());
          ((TextView) findViewById(R.id.tv_product_name))
              .setText(cartProduct.getProductName());
        } catch (Exception e) {
          // A quantity that fails to parse falls back to 1, so stores with any stock qualify.
          quantity = 1;
          GeneralUtils.handleException(this, e);
        }
        ((EditText) findViewById(R.id.ed_pick_up_person_number))
            .setOnEditorActionListener((v, actionId, event)
                -> onPickUpNumberEditorAction(v,
                actionId, event));
        pickUpForm.setOnClickListener(new SafeClickListener() {
          @Override
          public void onSafeClick(View v) {
            submitPickUpDetails();
          }
        });
      }
      showProgressHUD(true);
      if (cartProduct == null) {
        PinCodeResponse pinCodeResponse = (PinCodeResponse) getIntent()
            .getSerializableExtra(
                "INTENT_PARAM_PIN_CODE_RESPONSE");
        collectServiceableStores(pinCodeResponse);
      } else {
        collectServiceableStores(cartProduct
            .getPinCodeResponse());
      }
      // No matching store ids means no store request; the HUD is hidden and the list stays empty.
      if (storeIds.size() > 0) {
        loadAllStores();
      } else {
        hideProgressHUD();
      }
    } else {
      ((TextView) findViewById(R.id.tv_product_name))
          .setText(orderProduct.getProductName());
      ReturnRequestResponse returnRequestResponse = (ReturnRequestResponse) getIntent()
          .getSerializableExtra("INTENT_PARAM_RETURN_REQUEST_DETAIL");
      if (!GeneralUtils.isNullOrEmpty(
          returnRequestResponse.getReturnStoreDetailsList())) {
        serviceableStores.addAll(returnRequestResponse
            .getReturnStoreDetailsList());
      } else {
        displayToastWithTrackError(getString(
            R.string.text_no_store_found),
            Toast.LENGTH_LONG, screenName, false, true,
            "Store Map");
        findViewById(R.id.group_no_stores)
            .setVisibility(View.VISIBLE);
      }
      // Markers for the return stores are drawn one second later; refreshStoreMarkers skips this
      // if the screen is closing.
      new Handler().postDelayed(this::refreshStoreMarkers,
          1000);
      storePager.setAdapter(createAdapter());
      storeAdapter.notifyDataSetChanged();
    }
    // A style that fails to parse or a missing style resource only logs; the map keeps its default
    // look.
    try {
      boolean success = googleMap.setMapStyle(
          MapStyleOptions.loadRawResourceStyle(this,
              R.raw.map_style));
      if (!success) {
        Logger.logDebug(getTagName(), "Style parsing failed.");
      }
    } catch (Resources.NotFoundException e) {
      Logger.logError(getTagName(), "Can't find style. Error: ", e);
    }
    map.setOnMarkerClickListener(this::onMarkerClick);
  }

  @Override
  protected void onPause() {
    super.onPause();
    GeneralUtils.onAppPaused();
  }

  @Override
  protected void onResume() {
    super.onResume();
    GeneralUtils.onAppResumed();
  }

  /**
   * Runs from the delayed handler in onMapReady, so the finishing check avoids touching the map
   * after the screen closes.
   */
  private void refreshStoreMarkers() {
    if (!isFinishing()) {
      addStoreMarkers();
    }
  }

  @Override
  public void onMapLoaded() {
  }

  /**
   * Returning false lets the map also run its default marker-click behaviour.
   */
  private boolean onMarkerClick(Marker marker) {
    highlightStore(marker);
    return false;
  }

  /**
   * Keeps allStores order, so with stores A, B, C and only A and C serviceable, the pager shows A
   * then C.
   */
  private void filterServiceableStores() {
    serviceableStores.clear();
    for (StoreDetails store : allStores) {
      if (isServiceable(store.getSlaveId())) {
        serviceableStores.add(store);
      }
    }
  }

  /**
   * Moves the pager to the tapped marker's store; the page change then recenters the camera and
   * updates the marker icon. A marker missing from markerIndexMap gives null, which fails on
   * unboxing and is passed to handleException.
   */
  private void highlightStore(Marker marker) {
    try {
      int index = markerIndexMap.get(marker);
      serviceableStores.get(index).setHighLighted(true);
      storePager.setCurrentItem(index);
    } catch (Exception e) {
      GeneralUtils.handleException(this, e);
    }
  }

  /**
   * Only the GO action starts a search and is consumed; other actions fall through to default
   * handling.
   */
  private boolean onPinCodeEditorAction(TextView v, int actionId,
      KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_GO) {
      searchByPinCode();
      return true;
    }
    return false;
  }

  /**
   * The GO action on the number field submits the form just as tapping the form does.
   */
  private boolean onPickUpNumberEditorAction(TextView v,
      int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_GO) {
      submitPickUpDetails();
      return true;
    }
    return false;
  }

  /**
   * Checks the pickup name and number, then returns the chosen store and pickup person as
   * RESULT_OK. A name of three characters or a number under ten characters stops it with a
   * snackbar.
   */
  private void submitPickUpDetails() {
    AnalyticsTracker.trackSelectStore(this, screenName,
        "Store Map", AppPreferences.getInstance(this).getString(
            "saved_pin_code",
            "110001"), false);
    String personName = String
        .valueOf(((AppCompatEditText) findViewById(R.id.ed_pick_up_person))
            .getText());
    if (personName.length() < 4) {
      showSnackBarWithTrackError(mToolbar,
          getString(R.string.snackbar_invalid_pickup_person_name), Snackbar.LENGTH_LONG, screenName,
          true, true, "Store Map");
      return;
    }
    if (pickUpPerson == null) {
      pickUpPerson = new PickUpPerson();
    }
    // The name is stored before the number is checked, so a rejected number still leaves the new
    // name on pickUpPerson.
    pickUpPerson.setPickUpPersonName(personName);
    String personNumber = String
        .valueOf(((AppCompatEditText) findViewById(R.id.ed_pick_up_person_number))
            .getText());
    if (personNumber.length() < 10) {
      showSnackBarWithTrackError(mToolbar,
          getString(R.string.mobile_length_10_digit), Snackbar.LENGTH_LONG, screenName,
          true, true, "Store Map");
      return;
    }
    if (!GeneralUtils.isValidMobileNumber(personNumber)) {
      showSnackBarWithTrackError(mToolbar,
          getString(R.string.invalid_mobile_no), Snackbar.LENGTH_LONG,
          screenName, true, true, "Store Map");
      return;
    }
    pickUpPerson.setPickUpPersonNumber(personNumber);
    Intent returnIntent = new Intent();
    returnIntent.putExtra("INTENT_PARAM_SELECTED_STORE", selectedStore);
    returnIntent.putExtra("INTENT_PARAM_PICKUP_PERSON",
        pickUpPerson);
    setResult(Activity.RESULT_OK, returnIntent);
    finish();
  }

  /**
   * Accepts exactly six characters not starting with '0': "560001" searches, "056001" and "56001"
   * show the invalid pin code snackbar. The accepted code replaces pinCode before the flow's
   * loader runs.
   */
  private void searchByPinCode() {
    String enteredPinCode = String.valueOf(pinCodeInput.getText());
    if (enteredPinCode.length() == 6
        && !enteredPinCode.startsWith("0")) {
      this.pinCode = enteredPinCode;
      if (orderProduct != null) {
        loadQuickDropStores();
      } else {
        fetchPinCodeStores();
      }
    } else {
      showSnackBarWithTrackError(mToolbar,
          getString(R.string.snackbar_invalid_pincode), Snackbar.LENGTH_LONG, screenName,
          true, true, "Store Map");
    }
  }

  /**
   * Linear match of a store's slave id against storeIds; the first equal id returns true.
   */
  private boolean isServiceable(String slaveId) {
    for (String id : storeIds) {
      if (slaveId.equals(id)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Rotation is off while tilt and scroll stay on; the map toolbar is hidden.
   */
  private void configureMap() {
    map.setIndoorEnabled(false);
    map.setBuildingsEnabled(true);
    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    UiSettings mapSettings = map.getUiSettings();
    mapSettings.setCompassEnabled(true);
    mapSettings.setRotateGesturesEnabled(false);
    mapSettings.setTiltGesturesEnabled(true);
    mapSettings.setScrollGesturesEnabled(true);
    mapSettings.setMapToolbarEnabled(false);
  }

  /**
   * Builds the store pager; clipChildren false with a page margin and the scale transformer lets
   * neighbouring cards show at the sides. Page changes drive the camera and marker selection.
   */
  private void setupPager() {
    storePager = findViewById(R.id.pager_stores);
    storePager.setClipChildren(false);
    storePager
        .setPageMargin(getResources().getDimensionPixelOffset(
            R.dimen.plp_attribute_side));
    storePager.setOffscreenPageLimit(3);
    storePager.setPageTransformer(false,
        new ScalePageTransformer(this,
            180, 0.21f, false));
    storePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // A position with no marker yet throws on getPosition; the exception is caught and
        // reported instead of crashing.
        try {
          if (map != null) {
            currentPage = position;
            map.animateCamera(CameraUpdateFactory
                .newLatLng(indexMarkerMap
                    .get(position).getPosition()));
            selectMarker(indexMarkerMap.get(position));
          }
        } catch (Exception e) {
          GeneralUtils.handleException(SelectStoreActivity.this, e);
        }
      }

      @Override
      public void onPageScrolled(int position,
          float positionOffset,
          int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    // ussid must be set before createAdapter, which passes it to the adapter; with neither cart
    // nor order product it is empty.
    ussid = cartProduct != null ? cartProduct.getUssid()
        : (orderProduct != null ? orderProduct.getUssid() : "");
    storeAdapter = createAdapter();
    storePager.setAdapter(storeAdapter);
  }

  /**
   * Redraws one numbered marker per serviceable store, selects the first, then fits the camera to
   * all of them. For the third store the label and tag are 3 and its pager index is 2.
   */
  private void addStoreMarkers() {
    map.clear();
    markerIndexMap.clear();
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    selectedMarker = null;
    int i = 0;
    currentPage = 0;
    // With no stores, the bounds builder stays empty and animateToBounds catches the exception
    // that build() throws.
    for (StoreDetails store : serviceableStores) {
      View markerView = LayoutInflater.from(this)
          .inflate(R.layout.item_store_marker, contentView, false);
      ((TextView) markerView.findViewById(R.id.tv_index))
          .setText(String.valueOf(++i));
      Bitmap markerBitmap = GeneralUtils.getBitmapFromView(this, markerView);
      LatLng latlng = new LatLng(store.getGeoPoint()
          .getLatitude(), store.getGeoPoint().getLongitude());
      builder.include(latlng);
      MarkerOptions markerOptions = new MarkerOptions().position(
          latlng).icon(
          BitmapDescriptorFactory.fromBitmap(markerBitmap));
      Marker newMarker = map.addMarker(markerOptions);
      // The first marker is selected before its tag is set; its tag is read only later, when
      // another marker replaces it.
      if (i == 1) {
        selectMarker(newMarker);
      }
      newMarker.setTag(i);
      markerIndexMap.put(newMarker, i - 1);
      indexMarkerMap.put(i - 1, newMarker);
      markerBitmap.recycle();
    }
    hideProgressHUD();
    animateToBounds(builder, 100);
  }

  /**
   * A pin code picked from the sheet goes through the same validation and loading as typed input.
   */
  @Override
  public void onOptionSelected(String pinCode, boolean isCityOption) {
    pinCodeInput.setText(pinCode);
    searchByPinCode();
  }

  /**
   * Called with a store the user confirms; the return flow finishes at once with that store,
   * purchase flows open the pickup form first.
   */
  public void selectStore(StoreDetails store) {
    displayToastWithTrackError(
        store.getDisplayName() + " selected",
        Toast.LENGTH_LONG, "",
        false, false, "Store Map");
    selectedStore = store;
    map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(store.getGeoPoint()
        .getLatitude(), store.getGeoPoint().getLongitude())));
    if (orderProduct == null) {
      showSelectedStore();
    } else {
      Intent returnIntent = new Intent();
      returnIntent.putExtra("INTENT_PARAM_SELECTED_STORE", store);
      setResult(Activity.RESULT_OK, returnIntent);
      finish();
    }
  }

  /**
   * Fills the store name, address, delivery text and timings, and prefills the pickup fields: a
   * passed pickUpPerson takes precedence over the logged-in customer's name and mobile.
   */
  private void showSelectedStore() {
    if (selectedStore != null) {
      ((AppCompatTextView) findViewById(R.id.tv_store_name))
          .setText(selectedStore.getDisplayName());
      ((AppCompatTextView) findViewById(R.id.tv_store_address))
          .setText(selectedStore.getCustomFormattedAddress());
      ((AppCompatTextView) findViewById(R.id.tv_delivery_in))
          .setText(GeneralUtils.formatWithPrefix(formatDeliveryDate(), "after "));
    }
    String workingDays = GeneralUtils.formatWorkingDays(this,
        selectedStore.getMplWorkingDays());
    String openAndCloseDays = getString(
        R.string.text_store_timings,
        selectedStore.getMplOpeningTimeAMPM(),
        selectedStore.getMplClosingTimeAMPM(), workingDays);
    ((TextView) findViewById(R.id.tv_open_days_store_open))
        .setText(openAndCloseDays);
    Customer customer = HttpService.getInstance().getAppCustomer();
    String name = "", number = "";
    // The last name is appended only when both names are non-blank, so "A" and "B" give "A B"
    // while "A" with a blank last name gives "A".
    if (GeneralUtils.isLoggedIn(customer)) {
      if (!TextUtils.isEmpty(customer.getFirstName())
          && !TextUtils.isEmpty(customer.getFirstName()
          .replace(" ", ""))) {
        name += customer.getFirstName();
        name += !TextUtils.isEmpty(customer.getLastName())
            && !TextUtils.isEmpty(customer.getLastName()
            .replace(" ", "")) ? " "
            + customer.getLastName() : "";
      }
      if (!TextUtils.isEmpty(customer.getMobileNumber())) {
        number += customer.getMobileNumber();
      }
    }
    if (pickUpPerson != null) {
      ((AppCompatEditText) findViewById(R.id.ed_pick_up_person))
          .setText(pickUpPerson.getPickUpPersonName());
      ((AppCompatEditText) findViewById(R.id.ed_pick_up_person_number))
          .setText(pickUpPerson.getPickUpPersonNumber());
    } else {
      if (!TextUtils.isEmpty(name)) {
        ((AppCompatEditText) findViewById(R.id.ed_pick_up_person))
            .setText(name);
      }
      if (!TextUtils.isEmpty(number)) {
        ((AppCompatEditText) findViewById(R.id.ed_pick_up_person_number))
            .setText(number);
      }
    }
    // Swaps the list for the map and form and shows a cross icon; showStoreList undoes each step.
    findViewById(R.id.group_store_list).setVisibility(View.GONE);
    findViewById(R.id.group_map).setVisibility(View.VISIBLE);
    pickUpForm.setVisibility(View.VISIBLE);
    setNavIcon(R.drawable.ic_cross_white);
  }

  /**
   * Returns an empty string when no "CNC" delivery date was recorded, as in the return flow.
   */
  public String formatDeliveryDate() {
    if (TextUtils.isEmpty(deliveryDate)) {
      return "";
    }
    return GeneralUtils.formatDate(this.deliveryDate,
        "MM-dd-yyyy HH:mm:ss", true, false, true);
  }

  /**
   * A pin code resolved by the base activity is written into the field and searched like typed
   * input.
   */
  @Override
  protected void onPincodeResolved(String pincode) {
    this.pinCode = pincode;
    pinCodeInput.setText(pincode);
    searchByPinCode();
  }

  /**
   * Fits all markers with the given pixel padding, then zooms to the first store's marker at level
   * 15 once that animation finishes; a cancelled animation skips the zoom.
   */
  public void animateToBounds(LatLngBounds.Builder builder, int padding) {
    try {
      LatLngBounds bounds = builder.build();
      CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
      map.animateCamera(cu, new GoogleMap.CancelableCallback() {

        @Override
        public void onFinish() {
          map.animateCamera(CameraUpdateFactory
              .newLatLngZoom(
                  indexMarkerMap.get(0).getPosition(), 15));
        }

        @Override
        public void onCancel() {
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Exposes the LiveData that selectMarker updates with the current page.
   */
  public MutableLiveData<Integer> getPageData() {
    return currentPageData;
  }

  public int getCurrentPage() {
    return currentPage;
  }

  /**
   * Simple class name, used as the tag for style loading logs.
   */
  @Override
  protected String getTagName() {
    return this.getClass().getSimpleName();
  }

  @Override
  protected void doOnOfflineTasks() {
  }

  @Override
  protected void doOnOnlineTasks() {
  }

  @Override
  public void onAddressSelected(Address address) {
  }

  /**
   * Title shown in the toolbar; the return flow replaces it in onCreate.
   */
  @Override
  protected String getToolbarTitle() {
    return getString(R.string.title_cliq_and_piq);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_select_store;
  }

}

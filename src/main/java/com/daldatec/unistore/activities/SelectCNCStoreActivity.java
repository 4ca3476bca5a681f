/*
 * Shows stores where a product can be collected, on a map and in a list, for a pincode. onCreate
 * reads the intent extras. A non-empty store list among them switches to pick-up mode: that list
 * decides which stores appear and the pincode field is disabled. Otherwise the product's per-store
 * stock is fetched for the pincode, and only stores with enough quantity are kept. Both paths end
 * in fetchAllStores, which filters every store for the pincode into nearbyStores, the list the
 * adapter shares, then draws numbered markers. Tapping a marker scrolls to that store's row and
 * highlights it.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.auth.BasicHandle;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.daldatec.unistore.adapters.StoreListAdapter;
import com.daldatec.unistore.model.Ats;
import com.daldatec.unistore.model.CartProduct;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.StoreATS;
import com.daldatec.unistore.model.StoreDetails;
import com.daldatec.unistore.model.Stores;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectCNCStoreActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private CameraUpdate cameraUpdate;

    private final int cameraPadding = 100;
    /**
     * Holds the bitmap rendered for the latest marker; it is passed back into createBitmap for the
     * next marker and recycled once that marker is added.
     */
    private Bitmap markerBitmap;

    private String pincode = "";
    private RecyclerView storesRecyclerView;
    private EditText pincodeEditText;
    /**
     * Filled from the intent and may be null when the extra is absent; a non-empty list is what
     * turns on pick-up mode.
     */
    private ArrayList<Ats> pickUpStores = new ArrayList<>();

    private TextView disclaimerText;

    /**
     * allStores is the raw response; nearbyStores is the filtered subset and is the same list
     * object given to the adapter, so it is cleared and refilled in place, never replaced.
     */
    private List<StoreDetails> allStores = new ArrayList<>();
    private List<StoreDetails> nearbyStores = new ArrayList<>();
    /**
     * Stock entries from the cart-mode response whose quantity covers what the user selected; only
     * these count in cart mode.
     */
    private List<Ats> availableAts = new ArrayList<>();

    private StoreListAdapter storeAdapter;
    private CartProduct cartProduct;
    private ProductDetail productDetail;

    private boolean pickUpMode;
    private ScrollView scrollView;

    private GoogleMap.OnMapLoadedCallback mapLoadedCallback = new GoogleMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            Logger.log("Pincode", pincode);
        }
    };

    /**
     * Maps each marker on the map to its index in nearbyStores; rebuilt on every showStoreMarkers
     * call so that marker taps find the right row.
     */
    private HashMap<Marker, Integer> markerIndexes = new HashMap<>();

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_cnc_store;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isRestoring = false;
        super.onCreate(savedInstanceState);
        setLoading(false, false);
        initViews();
        pincode = getIntent().getStringExtra("INTENT_PARAM_PINCODE");
        cartProduct = (CartProduct) getIntent().getSerializableExtra("INTENT_PARAM_CART_PRODUCT");
        pickUpStores = getIntent().getParcelableArrayListExtra("INTENT_PARAM_STOREATS");
        productDetail = (ProductDetail) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");

        AppCompatButton applyButton = (AppCompatButton) findViewById(R.id.buttonApply);

        scrollView = (ScrollView) findViewById(in.dortarix.godel.R.id.scrollView);

        pincodeEditText = (EditText) findViewById(R.id.edtPincode);
        // Null or empty extras leave pickUpMode at its default false, which is cart mode, where
        // cartProduct must be present.
        if (pickUpStores != null && !pickUpStores.isEmpty()) {
            pickUpMode = true;
            setToolbarTitle(getResources().getString(R.string.title_pick_up_store));
            applyButton.setVisibility(View.GONE);
            pincodeEditText.setEnabled(false);
        }

        disclaimerText = (TextView) findViewById(R.id.textViewDisclaimer);
        pincodeEditText.setHint(getString(R.string.store_close_to) + pincode);
        // Tapping the field clears any text and swaps the "close to" hint for the plain entry
        // prompt.
        pincodeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pincodeEditText.setHint(getString(R.string.enter_pincode));
                pincodeEditText.setText("");
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed value replaces pincode before it is checked. Any value shorter than 6
                // characters, e.g. "5600", shows an error and no request is made. Six or more
                // characters trigger a new fetch.
                pincode = pincodeEditText.getText().toString();
                pincodeEditText.setText("");
                if (pincode.length() < 6) {
                    pincodeEditText.setError(getString(R.string.snackbar_enter_valid_pincode));
                    hideProgress();
                } else {
                    pincodeEditText.setHint(getString(R.string.store_close_to) + pincode);
                    pincodeEditText.clearFocus();
                    setLoading(false, false);
                    fetchCncStores();
                }

            }
        });
        storesRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewCNCStores);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        storesRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is off so the list scrolls with the outer ScrollView; this is why
        // marker selection scrolls the ScrollView by a pixel offset rather than the list.
        storesRecyclerView.setNestedScrollingEnabled(false);
        String imageUrl;
        if (!pickUpMode) {
            imageUrl = "https:" + cartProduct.getImageURL();

            TextView productName = (TextView) findViewById(R.id.text_information_product_name);
            productName.setText(cartProduct.getProductName());

            TextView productPrice = (TextView) findViewById(R.id.text_information_product_price);
            productPrice.setText(String.valueOf("₹ " + cartProduct.getDisplaySellingPrice()));
            storeAdapter = new StoreListAdapter(this, nearbyStores, cartProduct.getUssid(), pickUpMode);
            storeAdapter.setHasStableIds(true);
            storesRecyclerView.setAdapter(storeAdapter);
        } else {
            disclaimerText.setText(getString(R.string.text_disclaimer_available_pickup_store));

            imageUrl = getIntent().getStringExtra("INTENT_PARAM_PRODUCT_URL");



            TextView productName = (TextView) findViewById(R.id.text_information_product_name);
            productName.setText(productDetail.getProductName());

            // The selling price is shown only when it is non-empty and differs from the MRP. For
            // example, MRP "999" with MOP "799" shows 799, while an empty or equal MOP shows 999.
            // getMrp must not be null here.
            if (!TextUtils.isEmpty(productDetail.getWinningSellerMOP()) && !productDetail.getMrp().equals(productDetail.getWinningSellerMOP())) {
                ((TextView) findViewById(R.id.text_information_product_price)).setText(productDetail.getWinningSellerMOP());
            } else {
                ((TextView) findViewById(R.id.text_information_product_price)).setText(productDetail.getMrp());
            }

            storeAdapter = new StoreListAdapter(this, nearbyStores, productDetail.getWinningUssID(), pickUpMode);
            storeAdapter.setHasStableIds(true);
            storesRecyclerView.setAdapter(storeAdapter);
        }
        //Display product on the banner
        new AQuery(this).id(R.id.image_information_bar).auth(new
                BasicHandle("user@company.example", "PASSWORD_PLACEHOLDER"))
                .image(imageUrl, false, true, 0, 0, null, -2, Float.MAX_VALUE);

        // Starts the first load with the pincode from the intent; later loads come from the apply
        // button.
        fetchCncStores();
    }

    /**
     * setupMapFragment must run first because it assigns googleMap, which the three calls after it
     * dereference.
     */
    private void initViews() {
        setupMapFragment();
        configureMapUi();
        setMapTypeNormal();
        setBuildingsEnabled();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    private void setupMapFragment() {
        googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id
                .mapFragment)).getMap();
        mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id
                .mapFragment));

        // Handles touches on the overlay above the map. On down and move it stops the ScrollView
        // from stealing the gesture and returns false, so the events reach the map and drags pan
        // it. On up it lets the ScrollView intercept again and returns true.
        findViewById(R.id.mapShadowImage).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean status = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Activate ScrollView
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        status = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        status = true;
                        break;
                }

                return status;

            }
        });
        mapFragment.getMapAsync(this);

        // Removes itself on the first layout pass and does nothing else. Before Jelly Bean the
        // older removeGlobalOnLayoutListener name is the only one available.
        mapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(new
                ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build
                                .VERSION_CODES.JELLY_BEAN) {
                            findViewById(R.id.mapFragment).getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            findViewById(R.id.mapFragment).getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    public void configureMapUi() {

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setMapToolbarEnabled(false);

        // Returning false keeps the map's default marker handling, centering and info window, in
        // addition to the scroll and highlight.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                onMarkerSelected(marker);
                return false;
            }
        });
    }

    /**
     * The scroll target is 305dp for the content above the list plus index times the height of row
     * 0, so rows are taken to be equal height. At density 2.0 with 150px rows, index 3 gives 610 +
     * 450 = 1060px. The item animator is removed so the changed row redraws without the change
     * animation.
     */
    private void onMarkerSelected(Marker marker) {
        int paddingInSpace = 305;
        int padding = dpToPx(paddingInSpace);
        int position = markerIndexes.get(marker);
        scrollToPosition(padding + (position * storeAdapter.getItemHeight(0)));
        nearbyStores.get(position).setIsHighLighted(true);
        storesRecyclerView.setItemAnimator(null);
        clearHighlight(position);
        storeAdapter.notifyItemChanged(position);
    }

    /**
     * Runs one second later on a Handler bound to the creating thread's looper, which is the UI
     * thread when it is called from a marker tap; it only resets the flag, without notifying the
     * adapter.
     */
    private void clearHighlight(final int position) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nearbyStores.get(position).setIsHighLighted(false);
            }
        }, 1000);
    }

    /**
     * Posting defers the scroll until after the current layout pass, so it runs after the
     * highlighted row has been rebound.
     */
    private void scrollToPosition(final int y) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, y);
            }
        });
    }

    private int dpToPx(int value) {
        Resources r = getResources();
        // Converts dp to pixels by multiplying by display density and truncating, e.g. 305 at
        // density 1.5 gives 457.5, which becomes 457.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
        return px;
    }

    public void setMapTypeNormal() {
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    public void setBuildingsEnabled() {
        googleMap.setIndoorEnabled(false);
        googleMap.setBuildingsEnabled(true);
    }


    /**
     * Both modes finish here. A non-null response replaces allStores, filters it, refreshes the
     * list and draws markers; showStoreMarkers hides the progress. A null body clears the map and
     * shows the no-pickup message instead.
     */
    void fetchAllStores() {
        HttpService.getInstance().getAllStores(pincode, new Callback<Stores>() {
            @Override
            public void success(Stores stores, Response response) {
                onStoresLoaded(stores, response);
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgress();
                handleError(error);
            }

            public void onStoresLoaded(Stores stores, Response response) {
                // Cleared before the null check, so a null response leaves no stale stores behind.
                allStores.clear();
                if (stores != null) {
                    allStores.addAll(stores.getStores());
                    filterNearbyStores();
                    storeAdapter.notifyDataSetChanged();
                    showStoreMarkers();
                } else {
                    if (googleMap != null) googleMap.clear();
                    storeAdapter.notifyDataSetChanged();
                    hideProgress();
                    disclaimerText.setText(getResources().getString(R.string.text_checkout_no_pickup_persons_found));
                }
            }
        });
    }

    private void fetchCncStores() {
        // Pick-up mode skips the stock request because the intent's store list already names the
        // eligible stores.
        if (pickUpMode) {
            fetchAllStores();
        } else {
            HttpService.getInstance().getProductCNCStores(pincode, cartProduct.getUssid(), new Callback<StoreATS>() {
                @Override
                public void success(StoreATS storeATS, Response response) {
                    onCncStoresLoaded(storeATS, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgress();
                    handleError(error);
                }

                // A null body reports the HTTP reason and a status other than the exact string
                // "Success" reports the server error; getStatus must not be null.
                public void onCncStoresLoaded(StoreATS storeATS, Response response) {
                    if (storeATS == null) {
                        showError(response.getReason());
                    } else if (!storeATS.getStatus().equals("Success")) {
                        showError(storeATS.getError());
                    } else {
                        disclaimerText.setText(getString(R.string.text_disclaimer_tap_to_select_cnc));
                        availableAts.clear();
                        if (storeATS.getAts() != null) {
                            for (Ats ats : storeATS.getAts()) {
                                // Keeps a store only if its quantity covers the selected quantity.
                                // With "2" selected, stores holding 1, 2 and 5 keep the last two.
                                // The selected quantity must parse as an int or parseInt throws.
                                if (Integer.parseInt(cartProduct.getQtySelectedByUser()) <= ats.getQuantity()) {
                                    availableAts.add(ats);
                                }
                            }
                        }
                        // With no qualifying store the full store list is never requested and the
                        // error path empties the map and list.
                        if (availableAts.isEmpty()) {
                            showError(getString(R.string.error_no_store_found_at_pincode));
                        } else {
                            fetchAllStores();
                        }
                    }
                }
            });
        }
    }

    /**
     * Empties the map and list and shows msg in a snackbar. The disclaimer is always set to the
     * generic no-store text, whatever msg says.
     */
    private void showError(String msg) {
        googleMap.clear();
        nearbyStores.clear();
        Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG).show();
        hideProgress();
        disclaimerText.setText(getString(R.string.error_no_store_found_at_pincode));
        pincodeEditText.setText("");
        storeAdapter.notifyDataSetChanged();
    }

    /**
     * Each marker's label is the 1-based count, while markerIndexes stores count-1, so label 1
     * maps to row 0 and marker numbers match list order. A new inflater and layout are made per
     * store and rendered into a bitmap.
     */
    private void showStoreMarkers() {
        int count = 0;
        googleMap.clear();
        markerIndexes.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Marker marker = null;
        for (StoreDetails store : nearbyStores) {
            count++;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View markerLayout = inflater.inflate(R.layout.store_locator_custom_marker, null);
            TextView initialsTextView = (TextView) markerLayout.findViewById(R.id.textViewBrandInitials);
            initialsTextView.setText(String.valueOf(count));
            initialsTextView.setTypeface(FontUtils.getTypeface(this));
            ImageView markerImage = (ImageView) markerLayout.findViewById(R.id.imageMarker);
            markerImage.setColorFilter(ContextCompat.getColor(this, R.color.toolbarColor), PorterDuff.Mode.SRC_ATOP);
            markerBitmap = AppUtils.createBitmap(this, markerLayout, markerBitmap);
            LatLng coordinates = new LatLng(store.getGeoPoint().getLatitude(), store.getGeoPoint().getLongitude());
            builder.include(coordinates);
            MarkerOptions options = new MarkerOptions().position(coordinates).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
            marker = googleMap.addMarker(options);
            markerIndexes.put(marker, count-1);
            // Recycled after addMarker, so each marker is drawn from a fresh bitmap.
            markerBitmap.recycle();
        }

        hideProgress();
        // Fits the camera around all marker positions with 100px padding. With no stores the
        // builder has no points and build throws, which animateCameraToBounds catches, leaving the
        // camera unmoved.
        animateCameraToBounds(builder, 100);
    }

    /**
     * Padding is in pixels. newLatLngBounds can also throw if the map has not been laid out yet;
     * both failures are only printed.
     */
    public void animateCameraToBounds(LatLngBounds.Builder builder, int padding) {
        try {
            cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
            googleMap.animateCamera(cameraUpdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Preserves the order of allStores, and that order fixes both list row positions and marker
     * numbers.
     */
    private void filterNearbyStores() {
        if (!nearbyStores.isEmpty()) nearbyStores.clear();
        for (StoreDetails store : allStores) {
            if (isStoreAvailable(store.getSlaveId())) nearbyStores.add(store);
        }

    }

    /**
     * Linear scan matching the store's slaveId exactly against each stock entry's store id.
     * Pick-up mode checks the intent's list and cart mode checks availableAts.
     */
    private boolean isStoreAvailable(String slaveId) {
        if (pickUpMode) {
            for (Ats ats : pickUpStores) {
                if (ats.getStoreId().equals(slaveId)) return true;
            }
        } else {
            for (Ats ats : availableAts) {
                if (ats.getStoreId().equals(slaveId)) return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

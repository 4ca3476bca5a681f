/*
 * Shows nearby stores on a map and in a selectable list, driven by a six-character pin code that
 * comes from saved preferences, typed input or a location lookup. A pin code passes through
 * searchByPinCode to fetchStores, and both the network response and the map's load callback call
 * renderStoresOnMap, which draws only once both flags are set, so whichever arrives second
 * triggers the drawing. Rendering fills storesBySellerId (one entry per seller, holding its color
 * and pin bitmap), markersByStore (one marker per store) and visibleStores, which backs the list
 * adapter. Filter choices live on the StoreDetails objects as a not-selected flag and are applied
 * to markers by seller ID; tapping a marker hides the others and opens a details panel.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.model.Stores;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;
import com.google.android.material.snackbar.Snackbar;

public class StoresNearYouActivity extends LocationActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, TextView.OnEditorActionListener {
    /**
     * Cloned snapshot of visibleStores, taken when the filter panel opens, so that a back press
     * can throw away unapplied checkbox changes.
     */
    private ArrayList<StoreDetails> storesBackup = new ArrayList<StoreDetails>();
    /**
     * Set by onMapLoaded; together with storesLoaded it gates renderStoresOnMap.
     */
    private boolean mapLoaded;
    private boolean storesLoaded;
    private GoogleMap map;
    private LatLngBounds storeBounds;
    /**
     * Stores from the latest successful response; it is replaced, not merged, on each search.
     */
    private List<StoreDetails> fetchedStores= new ArrayList();
    /**
     * One marker per store drawn. Filtering later matches these entries by seller ID rather than
     * by key identity, so it still works after visibleStores is replaced by clones.
     */
    private HashMap<StoreDetails, Marker> markersByStore = new HashMap<>();
    /**
     * Holds the first store seen for each seller ID in the current response and is cleared at the
     * start of each response. It provides the list entries and the reused pin bitmap for later
     * stores of the same seller.
     */
    private HashMap<String, StoreDetails> storesBySellerId = new HashMap<>();
    /**
     * Null until the first render with stores; it is rebuilt from storesBySellerId, so the list
     * shows one row per seller even when several stores share a seller ID.
     */
    private ArrayList<StoreDetails> visibleStores;
    private StoreAdapter storeAdapter;
    private AppCompatTextView statusText, clearText, searchButton, directionsButton;
    private AppCompatEditText pinCodeInput;
    private View resultsPanel, detailsPanel;
    private String pinCode;
    private String campaignId;
    /**
     * Kept so onDestroy can cancel an in-flight store request.
     */
    private Disposable storesDisposable;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_activity_stores_nearby);
    }

    @Override
    protected String getTagName() {
        return this.getLocalClassName();
    }

    public int computeStoreColor(StoreDetails storeDetails) {
        // Masking with 0xEEEEEE keeps 24 RGB bits and clears the lowest bit of each hex digit. For
        // example, a hash ending in 0x345678 becomes 0x244668, which gives "#ff244668".
        int colorIdentifier = storeDetails.getSellerId().hashCode() & 0xEEEEEE;
        String hex = String.format("#ff" + "%06X", colorIdentifier);
        int color = Color.parseColor(hex);
        // On a clash the color is recomputed once from the seller ID joined with the display name;
        // the second color is not checked again.
        if (hasColorConflict(color))
            color = Color.parseColor(String.format("#ff" + "%06X", (storeDetails.getSellerId() + storeDetails.getDisplayName()).hashCode() & 0xEEEEEE));
        return color;
    }

    /**
     * Treats two colors as conflicting when the decimal form of the new color starts with
     * the first five digits of a color already assigned to a store.
     */
    private boolean hasColorConflict(int color) {
        // With alpha ff, every assigned color is a negative int, so each decimal string starts
        // with "-" and the five-character prefix covers the sign plus four digits.
        for (String sellerId : storesBySellerId.keySet())
            if ((color + "").startsWith((storesBySellerId.get(sellerId).getColor().intValue() + "").substring(0, 5)))
                return true;
        return false;
    }

    /**
     * Pads the stores' bounding box by 90 pixels on each side; the empty callbacks mean nothing
     * runs after the camera finishes or is cancelled.
     */
    private void fitMapToBounds() {
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(storeBounds, 90), new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void renderStoresOnMap() {
        // Drawing needs a loaded map and a store list; when stores have arrived but the list is
        // empty, the else branch clears the map and reports no stores instead.
        if (mapLoaded && storesLoaded && !GeneralUtils.isNullOrEmpty(fetchedStores)) {
            // Markers from any earlier search are removed before the new set is drawn.
            map.clear();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            Bitmap customIconBitmap = null;
            for (StoreDetails storeDetails : fetchedStores) {
                StoreDetails existingInfo = storesBySellerId.get(storeDetails.getSellerId());
                // Only the first store of each seller gets a color and a rendered pin; later
                // stores of that seller skip this block and reuse the cached bitmap at the marker
                // step.
                if (existingInfo == null || existingInfo.getColor() == null) {
                    storeDetails.setColor(computeStoreColor(storeDetails));
                    ViewGroup rootView = findViewById(android.R.id.content);
                    // The pin layout is inflated against the content root only to get layout
                    // params, then rendered off-screen to a bitmap.
                    View markerView = LayoutInflater.from(this).inflate(R.layout.map_pin, rootView, false);
                    TextView pinLabel = (TextView) markerView.findViewById(R.id.map_pin_text);
                    // The pin shows the first character of the display name, tinted with the
                    // seller's color.
                    pinLabel.setText(String.valueOf(storeDetails.getDisplayName().charAt(0)));
                    ((ImageView) markerView.findViewById(R.id.map_pin_image)).setColorFilter(storeDetails.getColor().intValue(), PorterDuff.Mode.SRC_ATOP);

                    customIconBitmap = GeneralUtils.captureViewBitmap(this, markerView);
                    storeDetails.setBitmap(customIconBitmap);
                    storesBySellerId.put(storeDetails.getSellerId(), storeDetails);
                }
                LatLng markerPosition = new LatLng(storeDetails.getGeoPoint().getLatitude(), storeDetails.getGeoPoint().getLongitude());
                boundsBuilder.include(markerPosition);
                MarkerOptions markerOptions = new MarkerOptions();
                // A store that found a cached seller entry uses that entry's bitmap; otherwise it
                // uses the bitmap just built in this iteration.
                markerOptions = markerOptions.position(markerPosition).icon(BitmapDescriptorFactory.fromBitmap(existingInfo != null ? existingInfo.getBitmap() : customIconBitmap));
                Marker mapMarker = map.addMarker(markerOptions);
                // The tag carries the store to showStoreDetails when the marker is tapped.
                mapMarker.setTag(storeDetails);
                markersByStore.put(storeDetails, mapMarker);
            }
            // Every store, including repeats of a seller, contributes its position to the bounds
            // the camera fits.
            storeBounds = boundsBuilder.build();
            hideProgressHUD();
            fitMapToBounds();
            statusText.setText(getString(R.string.label_was_kya));
            // List rows come from the per-seller map, not from fetchedStores, so duplicate sellers
            // appear once.
            visibleStores = new ArrayList<>(storesBySellerId.values());
            storeAdapter.notifyDataSetChanged();
        } else if (storesLoaded) {
            if (map != null) map.clear();
            hideProgressHUD();
            statusText.setText(getString(R.string.label_no_store_available));
        }
    }

    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        renderStoresOnMap();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.setOnMapLoadedCallback(this);
        try {
            if (!googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))) {
                Logger.logMessage(getTagName(), "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Logger.logException(getTagName(), "Can't find style. Error: ", e);
        }
        setupMap();
    }

    private boolean showStoreDetails(Marker marker) {
        // A failed cast or missing tag gives null here, and the null check below then returns
        // false; under the maps API that lets the default marker-click behaviour run.
        StoreDetails storeDetails = (StoreDetails) marker.getTag();
        // Other markers are hidden and the camera zooms to level 20 before the address check, so
        // this happens even when no panel is shown.
        filterMarkers(false, marker);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude), 20));
        if (marker.getTag() == null || storeDetails == null || storeDetails.getAddress() == null) {
            return false;
        }
        detailsPanel.setVisibility(View.VISIBLE);
        try {
            // The logo is the seller's cached pin bitmap, looked up by seller ID rather than taken
            // from the tapped store.
            if (storesBySellerId.get(storeDetails.getSellerId()) != null) {
                ImageView storeLogo = (ImageView) findViewById(R.id.store_details_logo);
                storeLogo.setImageBitmap(storesBySellerId.get(storeDetails.getSellerId()).getBitmap());
            }
        } catch (Exception e) {
            GeneralUtils.logError(this, e);
        }

        TextView storeName = (TextView) findViewById(R.id.store_details_brand);
        storeName.setText(storeDetails.getDisplayName());
        TextView address1 = (TextView) findViewById(R.id.store_details_address1);
        address1.setText(TextUtils.isEmpty(storeDetails.getAddress().getLine1()) ? "" : storeDetails.getAddress().getLine1().trim());
        TextView address2 = (TextView) findViewById(R.id.store_details_address2);
        address2.setText(TextUtils.isEmpty(storeDetails.getAddress().getLine2()) ? "" : storeDetails.getAddress().getLine2().trim());
        TextView address3 = (TextView) findViewById(R.id.store_details_address3);
        // The postal code is always printed; " - city" and " state" are appended only when
        // present, for example "400001 - Mumbai Maharashtra".
        address3.setText(storeDetails.getAddress().getPostalCode() + (TextUtils.isEmpty(storeDetails.getAddress().getCity()) ? "" : " - " + storeDetails.getAddress().getCity()) + (TextUtils.isEmpty(storeDetails.getAddress().getState()) ? "" : (" " + storeDetails.getAddress().getState())));
        TextView storeEmail = (TextView) findViewById(R.id.store_details_email);
        storeEmail.setText(storeDetails.getEmail0());
        TextView storeTiming = (TextView) findViewById(R.id.store_details_timings);
        // Times are expected as "HH:mm" strings; each one is split on ':' and formatted to 12-hour
        // form.
        storeTiming.setText(formatTime(storeDetails.getMplOpeningTime().split(":")) + " to " + formatTime(storeDetails.getMplClosingTime().split(":")));
        String closedDaysText = GeneralUtils.formatClosedDays(this, storeDetails.getMplWorkingDays());
        TextView closedText = (TextView) findViewById(R.id.store_details_closed);
        closedText.setText(closedDaysText);
        // The listener is replaced on every tap so Directions always targets the marker opened
        // most recently.
        directionsButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openDirections(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
            }
        });
        return true;
    }

    private void openDirections(LatLng latLng) {
        Intent directionsIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + "&daddr=" + latLng.latitude + "," + latLng.longitude));
        // The resolve check comes first so an unhandled view intent shows a message instead of
        // failing in startActivity.
        if (canHandleIntent(directionsIntent)) {
            startActivity(directionsIntent);
        } else {
            hideProgressHUD();
            showSnackBarWithTrackError(mToolbar, "Google maps not installed", Snackbar.LENGTH_LONG, "our stores", true, true, "stores");
        }
    }

    private void setupMap() {
        // Map display and gesture settings run once the map is ready, before any stores are drawn.
        map.setIndoorEnabled(false);
        map.setBuildingsEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(true);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setMapToolbarEnabled(false);
        // The fixed centre at zoom 4 is the starting view until stores arrive and fitMapToBounds
        // moves the camera.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(20.5937, 78.9629), 4));
        // Marker taps go to showStoreDetails; its boolean result decides whether the map also
        // applies its default click handling.
        map.setOnMarkerClickListener(marker -> showStoreDetails(marker));
    }

    private String formatTime(String[] timeParts) {

        // Hours above 12 lose 12 and get PM, hour 12 keeps its value with PM, and all other hours
        // are kept as written with AM: "14:30" gives "2:30 PM", "12:05" gives "12:05 PM" and
        // "09:00" gives "09:00 AM".
        return (Integer.parseInt(timeParts[0])) > 12 ? (Integer.parseInt(timeParts[0]) - 12) + ":" + timeParts[1] + " PM" : timeParts[0] + ":" + timeParts[1] + (Integer.parseInt(timeParts[0]) == 12 ? " PM" : " AM");
    }

    private boolean canHandleIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the result to activities that can take the intent as an
        // implicit default.
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Shows all markers when showAll is set; otherwise hides every marker except the selected one.
     */
    private void filterMarkers(boolean showAll, Marker selected) {
        for (Map.Entry<StoreDetails, Marker> entry : markersByStore.entrySet()) {
            try {
                if (showAll) {
                    // In hide mode the selected marker is left untouched, not forced visible.
                    entry.getValue().setVisible(true);
                } else if (!entry.getValue().getId().equals(selected.getId())) {
                    entry.getValue().setVisible(false);
                }
            } catch (NullPointerException e) {
                // Errors are logged per marker so one bad entry does not stop the remaining
                // markers from updating.
                GeneralUtils.logError(this, e);
            }
        }
    }

    private void searchByPinCode(String pinCode) {
        // Only a non-empty value of exactly six characters starts a search; the characters are not
        // checked to be digits.
        if (!TextUtils.isEmpty(pinCode) && (TextUtils.isEmpty(pinCode) || pinCode.length() == 6)) {
            fetchStores(pinCode);
            return;
        }
        statusText.setText(getString(R.string.label_no_store_available));
        displayToastWithTrackError(getString(R.string.message_invalid_pin), Toast.LENGTH_LONG, "our stores", false, true, "stores");
    }

    private void fetchStores(String pinCode) {
        HttpService.getInstance().getAllStores(pinCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Stores>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        storesDisposable = d;
                        showProgressHUD(true);
                    }

                    @Override
                    public void onNext(Stores storeResponse) {
                        // All per-search caches are emptied before the response is inspected, so
                        // colors and markers from the previous pin code never mix with the new
                        // ones.
                        fetchedStores.clear();
                        markersByStore.clear();
                        storesBySellerId.clear();
                        // The search button stays hidden after any response until the text watcher
                        // shows it again.
                        searchButton.setVisibility(View.GONE);
                        // A response counts as a failure only when it is unsuccessful and also
                        // carries a status; any other response has its store list rendered.
                        if (!storeResponse.isSuccess() && !TextUtils.isEmpty(storeResponse.getStatus())) {
                            map.clear();
                            detailsPanel.setVisibility(View.GONE);
                            statusText.setText(getString(R.string.label_no_store_available));
                            hideProgressHUD();
                            displayToastWithTrackErrorWithAPIName(GeneralUtils.isGenericErrorMessage(storeResponse.getFormattedError())
                                    ? getString(R.string.generic_error) : storeResponse.getFormattedError(), Toast.LENGTH_LONG, "our stores", false, true, "stores", "allStores", storeResponse.getErrorCode());
                        } else {
                            // Setting this flag before rendering lets renderStoresOnMap proceed,
                            // or show the empty-list message, even when the map has not loaded
                            // yet.
                            storesLoaded = true;
                            fetchedStores = storeResponse.getStores();
                            renderStoresOnMap();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "our stores", "stores");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        setupViews();
        // The campaign ID is reported once in onResume and then cleared.
        campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        startLocationFetch();
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_stores_nearby;
    }

    private void setupViews() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.stores_nearby_map);
        mapFragment.getMapAsync(this);
        // The saved pin code is read here; the search itself is triggered by the handlers and
        // callbacks below.
        pinCode = AppPreferences.getInstance(this).getString("saved_pin_code", "110001");
        pinCodeInput = (AppCompatEditText) findViewById(R.id.stores_nearby_pin_code);
        resultsPanel = findViewById(R.id.stores_nearby_list_layout);
        detailsPanel = findViewById(R.id.store_details_layout);
        RecyclerView storeList = (RecyclerView) findViewById(R.id.stores_nearby_list_view);
        storeList.setHasFixedSize(true);
        storeList.setLayoutManager(new LinearLayoutManager(this));
        storeList.setAdapter(storeAdapter = new StoreAdapter());
        statusText = (AppCompatTextView) findViewById(R.id.stores_nearby_status_text);
        clearText = (AppCompatTextView) findViewById(R.id.stores_nearby_clear_pin_code_text);
        searchButton = (AppCompatTextView) findViewById(R.id.stores_nearby_search_button);
        directionsButton = (AppCompatTextView) findViewById(R.id.store_details_directions_link);
        findViewById(R.id.stores_nearby_filter_layout).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The panel opens only after a render has filled storesBySellerId, which also
                // guarantees that visibleStores is not null.
                if (storesBySellerId.size() > 0) {
                    resultsPanel.setVisibility(View.VISIBLE);
                    storesBackup.clear();

                    for (StoreDetails details : visibleStores) {
                        try {
                            // Clones are stored, not references, so toggling checkboxes in the
                            // open panel does not change the snapshot.
                            storesBackup.add((StoreDetails) details.clone());
                        } catch (CloneNotSupportedException e1) {
                            e1.printStackTrace();
                        }
                    }
                    storeAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.stores_nearby_gps_text).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startLocationFetch();
            }
        });

        findViewById(R.id.stores_nearby_filter_deselect_all_text).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only list state changes here; markers stay as they are until Apply is tapped.
                for (StoreDetails details : visibleStores)
                    details.setNotSelected(true);
                storeAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.stores_nearby_filter_select_all_text).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                for (StoreDetails details : visibleStores) {
                    details.setNotSelected(false);
                }
                storeAdapter.notifyDataSetChanged();
                // Select All shows every marker, refits to the full bounds and closes the panel,
                // without needing Apply.
                filterMarkers(true, null);
                fitMapToBounds();
                resultsPanel.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.stores_nearby_filter_apply_text).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showSelectedStores();
            }
        });
        searchButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                pinCode = pinCodeInput.getText().toString();
                searchByPinCode(pinCode);
            }
        });
        // the clear control shown while the field holds text empties it
        clearText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                pinCodeInput.setText("");
            }
        });
        pinCodeInput.setOnEditorActionListener(this);
        pinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button appears only at exactly six characters, which matches the
                // length searchByPinCode accepts.
                searchButton.setVisibility(s.length() == 6 ? View.VISIBLE : View.GONE);
                clearText.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showSelectedStores() {
        // Seller IDs of rows still checked; markers are matched against these IDs, so every store
        // of a checked seller is shown.
        List<String> filtered = new ArrayList<String>();
        for (StoreDetails details : visibleStores) {
            if (!details.isNotSelected())
                filtered.add(details.getSellerId());
        }
        // Returning early on an empty selection also keeps build() from being called on a bounds
        // builder with no points.
        if (filtered.size() == 0) {
            displayToastWithTrackError(getString(R.string.message_select_one_store), Toast.LENGTH_SHORT, "our stores", true, true, "stores");
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (Map.Entry<StoreDetails, Marker> entry : markersByStore.entrySet()) {
            if (filtered.contains(entry.getKey().getSellerId())) {
                entry.getValue().setVisible(true);
                boundsBuilder.include(new LatLng(entry.getValue().getPosition().latitude, entry.getValue().getPosition().longitude));
            } else {
                entry.getValue().setVisible(false);
            }
        }
        resultsPanel.setVisibility(View.GONE);
        try {
            // Errors from building the bounds or moving the camera are logged instead of ending
            // the activity.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 90));
        } catch (Exception e) {
            GeneralUtils.logError(this, e);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Go action is consumed whenever it comes from the pin field, but it searches only
        // when the text is six characters long.
        if (v.getId() == R.id.stores_nearby_pin_code && actionId == EditorInfo.IME_ACTION_GO) {
            if (pinCodeInput.getText().toString().length() == 6) {
                pinCode = pinCodeInput.getText().toString();
                searchByPinCode(pinCode);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
        AnalyticsTracker.trackCampaignLink(this, "our stores", "stores", AppPreferences.getInstance(this).getString("saved_pin_code", "110001"), false,campaignId);
        AnalyticsEvents.logScreenViewed(this, "our stores", "stores");
        // Clearing the ID after tracking stops later resumes from reporting the same campaign
        // again.
        campaignId = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels a pending store request so its callbacks do not touch views after
        // destruction.
        if (storesDisposable != null) storesDisposable.dispose();
        super.onDestroy();
    }

    class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {
        class StoreViewHolder extends RecyclerView.ViewHolder {
            AppCompatTextView nameText, initialText;
            AppCompatImageView selectionIcon;

            StoreViewHolder(View itemView) {
                super(itemView);
                nameText = (AppCompatTextView) itemView.findViewById(R.id.stores_nearby_list_item_name);
                initialText = (AppCompatTextView) itemView.findViewById(R.id.stores_nearby_list_item_initial);
                selectionIcon = (AppCompatImageView) itemView.findViewById(R.id.stores_nearby_list_item_check_icon);
            }
        }

        @Override
        public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(StoresNearYouActivity.this).inflate(R.layout.stores_nearby_list_item, parent, false);

            return new StoreViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final StoreViewHolder holder, final int position) {
            if (position == RecyclerView.NO_POSITION)
                return;
            final StoreDetails store = visibleStores.get(position);
            // Only the first word of the display name is shown, followed by its initial in
            // parentheses, tinted with the seller color.
            holder.nameText.setText(store.getDisplayName().split(" ")[0]);
            holder.initialText.setTextColor(store.getColor().intValue());
            holder.initialText.setText(String.format("(%s)", store.getDisplayName().charAt(0)));
            holder.selectionIcon.setImageResource(store.isNotSelected() ? R.drawable.checkbox : R.drawable.checkbox_filled);
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Toggling changes the shared StoreDetails object, which showSelectedStores
                    // reads when Apply is tapped.
                    store.setNotSelected(!store.isNotSelected());
                    // The position captured at bind time is refreshed, so only the tapped row is
                    // redrawn.
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return visibleStores.size();
        }
    }

    @Override
    protected void onPincodeResolved(String pincode) {
        pinCode = pincode;
        // Setting the text also runs the text watcher, which updates the search and clear
        // controls.
        pinCodeInput.setText(pincode);
        searchByPinCode(pinCode);
    }

    @Override
    public void onBackPressed() {
        if (findViewById(R.id.store_details_layout).getVisibility() == View.VISIBLE) {
            findViewById(R.id.store_details_layout).setVisibility(View.GONE);
            // Re-applying the current filter restores the markers that showStoreDetails hid.
            showSelectedStores();
        } else if (resultsPanel.getVisibility() == View.VISIBLE) {
            resultsPanel.setVisibility(View.GONE);

            // Closing the panel with back discards unapplied toggles by replacing the list
            // contents with clones of the snapshot taken when the panel opened.
            visibleStores.clear();
            for (StoreDetails details : storesBackup) {
                try {
                    visibleStores.add((StoreDetails) details.clone());
                } catch (CloneNotSupportedException e1) {
                    e1.printStackTrace();
                }
            }
            storesBackup.clear();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }
}

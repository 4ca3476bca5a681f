/*
 * Shows, on a map, the stores that a server returns for a six-digit pincode, and lets the user
 * pick, filter and get directions to one of them. The pincode comes from one of two paths. One is
 * the device's last known location: the permission request, the Play services client connection,
 * the location settings check and reverse geocoding run in that order. The other is a place chosen
 * in the autocomplete screen. searchPincode stores the code and registers a map-loaded callback
 * that fetches the stores and adds one bouncing, seller-colored marker per store. Tapping a store
 * hides the other stores and opens a detail sheet, with nearby place markers and a route drawn
 * after background parsing; back restores the map. The side drawer filters by seller, and a
 * freehand drawing limits markers to the drawn polygon; markerByStore, hiddenSellerIds and
 * drawnPoints tie these flows together.
 */
package com.daldatec.unistore.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.GooglePathPojo;
import com.daldatec.unistore.model.StoreDetails;
import com.daldatec.unistore.model.Stores;
import com.daldatec.unistore.model.places.NearByPlaces;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.DirectionsParser;
import com.daldatec.unistore.util.FontUtils;
import com.daldatec.unistore.util.Logger;
import com.daldatec.unistore.util.OnTouchDrawView;
import com.daldatec.unistore.util.StoreMarker;
import com.brasalio.tatacliq.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is itself the target of the Play services client's connection and failure
 * callbacks, the location settings result callback and the map-ready callback, so each of those
 * arrives as a method of this class on the same instance.
 */
@SuppressLint({"InflateParams", "RtlHardcoded"})
public class StoreLocatorActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback, OnMapReadyCallback {

    // Rebuilt by finishDrawing from drawnPoints. drawnPolygon is the outline now on the map. It is
    // removed when drawing starts again, by resetFilters, and when a nearby-places response
    // arrives.
    PolygonOptions polygonOptions;
    Polygon drawnPolygon;
    // Set from the map while the user draws. recLatitude and recLongitude hold the latest touch
    // position converted to map coordinates, and the next drawn point is built from them.
    Projection projection;
    public double recLatitude, recLongitude;
    // Static, so the value carries over between calls and is shared by every instance.
    // getMarkerDelay raises it per marker to stagger the bounces, and the map-loaded callback sets
    // it back to 1200 before each new batch.
    private static int markerDelayMillis = 1200;
    private Button drawButton;
    private GoogleMap map;
    // Stores from the last successful response. The reset button and resetFilters rebuild the
    // seller list in the drawer from it.
    private ArrayList<StoreDetails> stores;
    // Built lazily by getMarkerMap and filled through putMarker. Besides the store markers,
    // showUserLocation adds an entry for the user's own marker, so loops over its keys see that
    // entry too.
    private HashMap<StoreMarker, Marker> markerByStore;
    private StoreMarker currentStore;
    private Marker userLocationMarker;
    // Either the last known device fix or the coordinates of a place picked in search. It is the
    // origin of the route request and of the external directions link.
    private Location userLocation;
    private LinearLayout bottomSheet, buttonContainer;
    // True while the store detail sheet is shown. onBackPressed uses it to decide what back does,
    // and RouteTask draws its polyline only while it is still true.
    private boolean bottomSheetVisible;
    private TextView storeNameView;
    // Set by selectStoreMarker to the tapped store's coordinates. The nearby-places request, the
    // route request and openDirections all read it.
    private LatLng selectedPosition;
    private GoogleApiClient apiClient;
    // Request codes for the autocomplete screen and the permission prompt. The location settings
    // dialog uses the literal code 1 instead, and onActivityResult matches it separately.
    private final int placeRequestCode = 1110, permissionRequestCode = 1111;
    // Initial camera target and zoom, applied by initMapCamera before any user location is known.
    private final LatLng defaultPosition = new LatLng(22.7246313, 79.6610202);
    private final int defaultZoom = 3;
    // Padding in pixels around the store bounds when zoomToStores frames all markers after a
    // search.
    private final int boundsPadding = 75;
    private final int drawerGravity = Gravity.RIGHT;
    // Seller ids whose checkbox the user has cleared in the drawer. showFilters empties the list
    // every time it rebuilds the drawer, because all new checkboxes start checked.
    private ArrayList<String> hiddenSellerIds = new ArrayList<>();
    // Caches one color per seller id, so a seller keeps its color across searches. The store loop
    // in the map-loaded callback fills it before showFilters runs, and addFilterItem relies on the
    // entry being present.
    private HashMap<String, Integer> sellerColors = new HashMap<>();
    // hiddenMarkers holds the store markers hidden when one store was selected, so resetSelection
    // can show them again. placeMarkers holds the nearby ATM, food and fuel markers, so back can
    // remove them.
    private List<Marker> hiddenMarkers = new ArrayList<>(), placeMarkers = new ArrayList<>();
    private ImageView openMapsButton;
    // Set by searchPincode. The map-loaded callback reads it to request stores, and
    // updateSearchVisibility shows it underlined in the search label.
    private String pincode = "";
    // The last rendered marker image. Each render in addStoreMarker and addFilterItem passes it
    // back to AppUtils.getBitmapFromView and stores the result here.
    private Bitmap markerBitmap;
    private Polyline routePolyline = null;
    // True when freehand drawing is off. The touch listener consumes events and records points
    // only while it is false.
    Boolean drawingOff = true;
    // Map coordinates of the freehand path. It is kept after finishDrawing so that applyFilters
    // can still limit markers to the polygon, and it is emptied when drawing is toggled and by
    // resetFilters.
    private ArrayList<LatLng> drawnPoints = new ArrayList<>();
    // Turned off once a store is selected, so further marker taps do nothing until back restores
    // the map.
    private boolean markerClickEnabled = true;
    // Counts retries of resolveCurrentPincode. connectLocationClient resets it to 0, and tapping
    // the searched-location label sets it to 5 so that no pending retry schedules another.
    private int locationRetryCount = 0;

    @Override
    protected String getActivityName() {
        // Used as the log tag in this class.
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_locator;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        // The client is disconnected here but not reconnected on start. The my-location button or
        // a permission grant builds a new one through connectLocationClient.
        super.onStop();

        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // Wires the views and buttons. The rest of the map setup happens later in onMapReady, once the
    // fragment hands over the map. The network check at the end only reports the problem; setup
    // still continues.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        customLayout = true;
        super.onCreate(savedInstanceState);
        showLoading(true, false);
        initMapFragment();
        storeNameView = (TextView) findViewById(R.id.textViewStore);
        bottomSheet = (LinearLayout) findViewById(R.id.llBottomSheet);
        openMapsButton = (ImageView) findViewById(R.id.imageViewOpenMaps);
        buttonContainer = (LinearLayout) findViewById(R.id.llButtonView);

        // Starts external directions from userLocation to the selected store. The button is shown
        // by showStoreDetails, so selectedPosition is set by the time it can be tapped.
        findViewById(R.id.imageViewOpenMaps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDirections(selectedPosition);
            }
        });

        // Restarts the whole location flow from the permission check. That also resets the retry
        // counter to 0.
        findViewById(R.id.imageViewMyLoc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectLocationClient();
            }
        });

        // Returns to the search row. Setting the counter to 5 makes a retry already queued by
        // resolveCurrentPincode stop rescheduling itself.
        findViewById(R.id.textViewSearchedStore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationRetryCount = 5;
                bottomSheet.setVisibility(View.GONE);
                storeNameView.setVisibility(View.GONE);
                updateSearchVisibility(true);
            }
        });

        findViewById(R.id.textViewSearchStores).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The autocomplete screen opens only with a network connection; otherwise the
                // loading indicator is hidden and a message is shown instead.
                if (!AppUtils.isNetworkAvailable(StoreLocatorActivity.this)) {
                    hideLoading();
                    Snackbar.make(snackbarView, getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG).show();
                } else startPlaceSearch();
            }
        });

        /*Drawer Settings*/
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.rightDrawerLayout);
        // Locking the drawer closed blocks swipe gestures, so it opens only through the filter
        // icon below; an openDrawer call still works under this lock mode.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findViewById(R.id.imageViewFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(drawerGravity);
            }
        });
        if (!AppUtils.isNetworkAvailable(StoreLocatorActivity.this)) {
            hideLoading();
            Snackbar.make(snackbarView, getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG).show();
        }
    }

    // The steps run in this order after the map exists: map UI and marker clicks, map type, camera
    // and drawing tools, then the location flow that ends in a store search.
    private void setupMap() {
        configureMap();
        setNormalMapType();
        initMapCamera();
        connectLocationClient();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        setupMap();
    }

    // The chosen place comes back in onActivityResult under placeRequestCode. If Play services is
    // missing or out of date, both exceptions are swallowed and no screen opens.
    private void startPlaceSearch() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this);
            startActivityForResult(intent, placeRequestCode);
            showLoading(false, false);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date.
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
        }
    }

    // Replaces any earlier user marker with a new one and records it in markerByStore under a
    // StoreMarker built from the userLocation field, not from latLng. Callers therefore update
    // userLocation to the same coordinates first. The camera then zooms to level 11 on the point.
    private void showUserLocation(LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_you));
        if (userLocationMarker != null) userLocationMarker.remove();
        userLocationMarker = map.addMarker(markerOptions);
        StoreMarker userStoreMarker = new StoreMarker(userLocation);
        putMarker(userStoreMarker, userLocationMarker);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == placeRequestCode) {
            // A chosen place hides the shadow overlay and sets the user location to the place's
            // coordinates before the pincode is looked up.
            if (resultCode == Activity.RESULT_OK) {
                findViewById(R.id.rlCastShadow).setVisibility(View.GONE);
                showLoading(false, false);
                Place place = PlaceAutocomplete.getPlace(this, data);
                if (place == null) {
                    Snackbar.make(snackbarView, getString(R.string.snackbar_no_pincode_error), Snackbar.LENGTH_LONG).show();
                } else {
                    // A Location with an empty provider string is created only to hold the place's
                    // coordinates when no device fix exists yet.
                    if (userLocation == null)
                        userLocation = new Location("");
                    userLocation.setLatitude(place.getLatLng().latitude);
                    userLocation.setLongitude(place.getLatLng().longitude);
                    showUserLocation(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude));
                    // Sources are tried in turn: the geocoder's postal code, then a six-digit run
                    // in the geocoded address lines, then one in the place's address. If the
                    // result is empty or not six characters long, a place name of exactly six
                    // digits, such as "123456", is used instead.
                    String pincode = geocodePincode(place.getAddress().toString(), userLocation.getLatitude(), userLocation.getLongitude());
                    if (TextUtils.isEmpty(pincode) || pincode.length() != 6)
                        if (place.getName() != null && place.getName().length() == 6 && TextUtils.isDigitsOnly(place.getName()))
                            pincode = place.getName().toString();
                    if (TextUtils.isEmpty(pincode)) {
                        hideLoading();
                        Snackbar.make(snackbarView, getResources().getString(R.string.snackbar_no_pincode_error), Snackbar.LENGTH_LONG).show();
                    } else {
                        // searchPincode runs before updateSearchVisibility because the label reads
                        // the pincode field, which searchPincode sets; the local variable here
                        // hides that field.
                        searchPincode(pincode);
                        updateSearchVisibility(false);
                        storeNameView.setVisibility(View.GONE);
                    }
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                hideLoading();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                hideLoading();
            }
        } else {
            // Code 1 is the location settings dialog started in handleLocationSettings.
            switch (requestCode) {
                case 1:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            // All required changes were successfully made
                            Logger.debug(getActivityName(), "User agreed to make required location settings changes.");
                            // Once the user has turned location on, this waits 2500 ms before
                            // reading the last location. If that still finds none, the retries in
                            // resolveCurrentPincode take over.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resolveCurrentPincode();
                                }
                            }, 2500);

                            break;
                        case Activity.RESULT_CANCELED:
                            hideLoading();
                            // The user was asked to change settings, but chose not to
                            Logger.debug(getActivityName(), "User chose not to make required location settings changes.");
                            break;
                    }
                    break;
            }
        }
    }

    // The device location is turned into a pincode search. The branches are: no network, location
    // not yet available (retry), location still null (give up), or geocode and search. Any
    // exception, including one from geocoding or from the location client, ends in the "location
    // not found" message.
    private void resolveCurrentPincode() {
        try {
            if (!AppUtils.isNetworkAvailable(StoreLocatorActivity.this)) {
                hideLoading();
                Snackbar.make(snackbarView, getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG).show();
            } else if (!updateLastLocation() && locationRetryCount < 5) {
                Snackbar.make(snackbarView, getString(R.string.snackbar_retrieveing_location), Snackbar.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resolveCurrentPincode();
                        locationRetryCount++;
                    }
                }, 2100);
            } else if (userLocation == null) {
                hideLoading();
                Snackbar.make(snackbarView, getString(R.string.snackbar_location_not_found), Snackbar.LENGTH_LONG).show();
            } else {
                findViewById(R.id.rlCastShadow).setVisibility(View.GONE);
                // Passing null for the address text means only the geocoder's result can supply
                // the code here.
                String pincode = geocodePincode(null, userLocation.getLatitude(), userLocation.getLongitude());
                if (TextUtils.isEmpty(pincode)) {
                    hideLoading();
                    Snackbar.make(snackbarView, getString(R.string.snackbar_no_pincode_error), Snackbar.LENGTH_LONG).show();
                } else {
                    searchPincode(pincode);
                    updateSearchVisibility(false);
                }
            }
        } catch (Exception e) {
            Logger.error(getActivityName(), e.getMessage());
            hideLoading();
            Snackbar.make(snackbarView, getString(R.string.snackbar_location_not_found), Snackbar.LENGTH_LONG).show();
        }
    }

    // getMap hands over a map at once if one exists, and getMapAsync later calls onMapReady, which
    // sets the same field and runs setupMap.
    private void initMapFragment() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        map = mapFragment.getMap();

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        fragment.getMapAsync(this);

        if (fragment.getView() != null) {
            // The listener removes itself on the first layout pass. API 16 and newer use
            // removeOnGlobalLayoutListener, and older levels use the earlier method name.
            fragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16)
                        findViewById(R.id.mapFragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        findViewById(R.id.mapFragment).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    // The draw and reset buttons appear on any map tap or camera move and hide again 2000 ms after
    // the last one. The draw button toggles freehand mode, and touches on the map frame become
    // polygon points. Any exception during setup is printed and leaves the tools partly wired.
    private void setupDrawTools() {
        try {
            drawButton = (Button) findViewById(R.id.btn_draw_State);
            final Button resetButton = (Button) findViewById(R.id.btn_reset_State);

            // Leaves drawing mode and clears every filter and the drawn polygon, then rebuilds the
            // seller list from the last store response.
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.black_overlay).setVisibility(View.GONE);
                    findViewById(R.id.onTouchDrawView).setVisibility(View.GONE);
                    drawingOff = true;
                    resetFilters();
                    showFilters(stores);
                }
            });

            // A single shared runnable hides both buttons. Each tap or camera move removes the
            // pending copy and posts it again, so the 2000 ms countdown restarts.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    drawButton.setVisibility(View.GONE);
                    resetButton.setVisibility(View.GONE);
                }
            };
            // The map listeners are attached 3000 ms after setup, so camera moves before then,
            // including the first camera animation, do not reveal the buttons.
            drawButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                        @Override
                        public void onMapClick(LatLng point) {
                            drawButton.removeCallbacks(runnable);
                            drawButton.setVisibility(View.VISIBLE);
                            resetButton.setVisibility(View.VISIBLE);
                            drawButton.postDelayed(runnable, 2000);
                        }
                    });

                    map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                        public void onCameraChange(CameraPosition arg0) {
                            drawButton.removeCallbacks(runnable);
                            drawButton.setVisibility(View.VISIBLE);
                            resetButton.setVisibility(View.VISIBLE);
                            drawButton.postDelayed(runnable, 2000);
                        }
                    });
                }
            }, 3000);


            final FrameLayout layout = (FrameLayout) findViewById(R.id.fram_map);

            // Toggles drawing mode. Turning it on shows the dark overlay and the drawing view,
            // removes any earlier polygon, clears old points and hides store markers. Turning it
            // off undoes this without building a polygon. Only entries whose store details have a
            // display name are toggled.
            drawButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (drawingOff == false) {
                        findViewById(R.id.black_overlay).setVisibility(View.GONE);
                        findViewById(R.id.onTouchDrawView).setVisibility(View.GONE);
                        drawingOff = true;
                        drawnPoints.clear();
                        for (StoreMarker marker : getMarkerMap().keySet()) {
                            if (marker.getStoreDetails().getDisplayName() != null) {
                                Marker localMarker = markerByStore.get(marker);
                                localMarker.setVisible(true);
                            }
                        }
                    } else {
                        findViewById(R.id.black_overlay).setVisibility(View.VISIBLE);
                        if (drawnPolygon != null && drawnPolygon.isVisible()) {
                            drawnPolygon.remove();
                        }

                        findViewById(R.id.onTouchDrawView).setVisibility(View.VISIBLE);
                        drawingOff = false;
                        drawnPoints.clear();
                        for (StoreMarker marker : getMarkerMap().keySet()) {
                            if (marker.getStoreDetails().getDisplayName() != null) {
                                Marker localMarker = markerByStore.get(marker);
                                localMarker.setVisible(false);
                            }

                        }
                    }
                }
            });

            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //when drawing on drawView Disable Map scroll.
                    if (drawingOff == false) {
                        // The touch position on the frame is converted to map coordinates through
                        // the current projection, and every event records the converted point.
                        float winX = event.getX();
                        float winY = event.getY();

                        int x = Math.round(winX);
                        int y = Math.round(winY);
                        projection = map.getProjection();
                        Point point = new Point(x, y);

                        final LatLng location = map.getProjection().fromScreenLocation(point);

                        recLatitude = location.latitude;
                        recLongitude = location.longitude;

                        switch (event.getAction()) {
                            // ACTION_DOWN starts a new stroke on the drawing view. ACTION_MOVE
                            // extends it and redraws it. Each adds the matching map point to
                            // drawnPoints, so the on-screen line and the polygon follow the same
                            // path.
                            case MotionEvent.ACTION_DOWN:
                                //do draw
                                ((OnTouchDrawView) findViewById(R.id.onTouchDrawView)).path.moveTo(winX, winY);
                                drawnPoints.add(new LatLng(recLatitude, recLongitude));
                                break;
                            case MotionEvent.ACTION_MOVE:
                                ((OnTouchDrawView) findViewById(R.id.onTouchDrawView)).path.lineTo(winX, winY);
                                findViewById(R.id.onTouchDrawView).invalidate();
                                drawnPoints.add(new LatLng(recLatitude, recLongitude));

                                break;
                            // Lifting the finger ends the stroke. The points gathered from DOWN
                            // through the MOVE events become the polygon and the filter.
                            case MotionEvent.ACTION_UP:
                                finishDrawing();
                                break;

                        }
                        // Consuming the event while drawing keeps the map underneath from panning.
                        // With drawing off, false lets the map handle touches as usual.
                        return true;
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rotation is off and tilt is on. Returning false from the marker click listener keeps the
    // map's default marker behavior as well as running the store selection.
    public void configureMap() {
        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(true);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(true);
        settings.setMapToolbarEnabled(false);
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerClickEnabled) onStoreMarkerSelected(marker);
                return false;
            }
        });
    }

    public void setNormalMapType() {
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    // The drawing tools are set up here because their listeners need the map that now exists.
    public void initMapCamera() {
        map.setIndoorEnabled(false);
        map.setBuildingsEnabled(true);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultPosition, defaultZoom));
        setupDrawTools();
    }

    // On Android M and newer without fine location permission, the request is made and the method
    // returns. onRequestPermissionsResult calls this method again after a grant, and the second
    // pass reaches the client setup.
    private void connectLocationClient() {
        locationRetryCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?

                Logger.debug("Permission Denied", "asking");
                // Both branches make the same request, so the rationale check does not change the
                // outcome.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            permissionRequestCode);

                } else {

                    // No explanation needed, we can request the permission.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            permissionRequestCode);
                }
                return;
            } else {
                Logger.debug("Permission granted", "asking");
            }
        }
        // A new client is built on every call, after the one before is disconnected. onStop
        // disconnects it, and nothing in onStart reconnects.
        if (apiClient != null) apiClient.disconnect();
        // The client bundles the Places and location APIs. Once connected, onConnected starts the
        // location settings check.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    /**
     * Get current markerDelay value
     *
     * @param requestedValue Upper bound for markerDelayMillis
     * @return markerDelayMillis, first incremented by 100 if it is still below requestedValue
     */
    private int getMarkerDelay(int requestedValue) {
        // Worked trace with requestedValue 3000: the value starts at 1200, the first call returns
        // 1300, the next 1400, and so on. After 18 calls it reaches 3000 and stays there, so later
        // markers in a large batch all bounce at 3000 ms.
        markerDelayMillis = markerDelayMillis < requestedValue ? markerDelayMillis + 100 : markerDelayMillis;
        return markerDelayMillis;
    }

    // Draws the marker from a custom view showing the first character of the display name, tinted
    // with the seller color. The display name must therefore be non-empty. The marker is added
    // hidden and registered in markerByStore, and it becomes visible only when its delayed bounce
    // starts.
    private void addStoreMarker(StoreMarker storeMarker, int sellerColor) {
        final LatLng latLng = new LatLng(storeMarker.getLatitude(), storeMarker.getLongitude());
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.store_locator_custom_marker, null);
        ((TextView) markerView.findViewById(R.id.textViewBrandInitials)).setText(String.valueOf(storeMarker.getStoreDetails().getDisplayName().charAt(0)));
        ((TextView) markerView.findViewById(R.id.textViewBrandInitials)).setTypeface(FontUtils.getTypeface(this));
        ((ImageView) markerView.findViewById(R.id.imageMarker)).setColorFilter(sellerColor, PorterDuff.Mode.SRC_ATOP);
        markerBitmap = AppUtils.getBitmapFromView(this, markerView, markerBitmap);
        storeMarker.setBitmap(markerBitmap);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        final Marker marker = map.addMarker(markerOptions);
        marker.setVisible(false);
        putMarker(storeMarker, marker);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateMarkerBounce(marker);
            }
        }, getMarkerDelay(3000));
    }

    public void putMarker(StoreMarker storeMarker, Marker marker) {
        // Goes through getMarkerMap so the map exists even if nothing has been added yet.
        getMarkerMap().put(storeMarker, marker);
    }

    public HashMap<StoreMarker, Marker> getMarkerMap() {
        if (markerByStore == null) {
            markerByStore = new HashMap<>();
        }
        return markerByStore;
    }

    // Makes the marker visible, then moves it from a point 100 screen pixels above its real
    // position down to that position over 400 ms. The BounceInterpolator supplies the blend
    // factor, and the frame is posted again every 16 ms until the interpolated value reaches 1.
    public void animateMarkerBounce(final Marker marker) {
        final Handler handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final LatLng markerLatLng = marker.getPosition();
        Projection proj = map.getProjection();

        Point startPoint = proj.toScreenLocation(markerLatLng);
        // A negative y offset moves the start point up the screen. It is converted back to map
        // coordinates so the fall is the same 100 pixels at any zoom.
        startPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 400;
        final Interpolator interpolator = new BounceInterpolator();
        marker.setVisible(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // Linear blend between the start and the real position: at t = 0 the marker sits
                // at the start, and at t = 1 it sits on the store.
                double lng = t * markerLatLng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatLng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    // Frames every entry in markerByStore, including the user's own entry when one was added.
    // LatLngBounds.Builder.build throws IllegalStateException when nothing was included, so this
    // needs at least one entry.
    public void zoomToStores(int padding) {
        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Map.Entry<StoreMarker, Marker> markerByName : markerByStore.entrySet()) {
            StoreMarker storeMarker = markerByName.getKey();
            bounds.include(new LatLng(storeMarker.getLatitude(), storeMarker.getLongitude()));
        }
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds.build(), padding);
        map.animateCamera(cu);
    }

    // Ignores taps on the user's own marker. For a store marker, it hides the other stores, locks
    // further marker taps and opens the detail sheet. It then requests nearby places and, when a
    // user location exists, a route whose distance fills the sheet and whose path RouteTask draws.
    private void onStoreMarkerSelected(Marker marker) {
        if (!AppUtils.isNetworkAvailable(StoreLocatorActivity.this)) {
            hideLoading();
            Snackbar.make(snackbarView, getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG).show();
        } else {
            if (!marker.getId().equals(userLocationMarker.getId())) {
                buttonContainer.setVisibility(View.GONE);
                StoreMarker selectedStore = selectStoreMarker(marker);
                markerClickEnabled = false;
                if (selectedStore != null) {
                    storeNameView.setVisibility(View.VISIBLE);
                    storeNameView.setText(selectedStore.getStoreDetails().getDisplayName());
                    showLoading(false, false);
                    // Nearby places around the selected store are requested with a radius given as
                    // the string "2000". Only results with an ATM, food or fuel type get a marker.
                    HttpService.getInstance().getNearByPlaces(String.valueOf(selectedPosition.latitude), String.valueOf(selectedPosition.longitude), "2000", new retrofit.Callback<NearByPlaces>() {
                        @Override
                        public void success(NearByPlaces places, Response response) {
                            hideLoading();
                            List<com.daldatec.unistore.model.places.Result> results = places.getResults(3);
                            for (com.daldatec.unistore.model.places.Result result : results) {
                                int placeResId = getPlaceIconRes(result.getTypes());
                                if (placeResId != -1) {
                                    final LatLng loc = new LatLng(result.getGeometry().getLocation().getLat(), result.getGeometry().getLocation().getLng());
                                    MarkerOptions mOptions = new MarkerOptions();
                                    mOptions.position(loc).title(TextUtils.isEmpty(result.getName()) ? "NA" : result.getName());
                                    mOptions.icon(BitmapDescriptorFactory.fromResource(placeResId));
                                    Marker placeMarker = map.addMarker(mOptions);
                                    placeMarkers.add(placeMarker);
                                    // Any drawn polygon is taken off the map once a nearby place
                                    // marker is added.
                                    if (drawnPolygon != null && drawnPolygon.isVisible()) {
                                        drawnPolygon.remove();
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideLoading();
                            Logger.error(getActivityName(), error.getMessage());
                            handleError(error);
                        }
                    });

                    // A missing location is read once more here. If it is still missing, the route
                    // and distance are simply not requested.
                    if (userLocation == null) {
                        updateLastLocation();
                    }

                    if (userLocation != null) {
                        HttpService.getInstance().getPathWaypoints(String.valueOf(userLocation.getLatitude()), String.valueOf(userLocation.getLongitude()),
                                String.valueOf(selectedPosition.latitude), String.valueOf(selectedPosition.longitude), new retrofit.Callback<GooglePathPojo>() {

                                    @Override
                                    public void success(GooglePathPojo googlePathPojo, Response response) {
                                        hideLoading();
                                        // The response object is turned back into JSON so
                                        // RouteTask can parse it off the main thread with
                                        // DirectionsParser.
                                        String data = new Gson().toJson(googlePathPojo);
                                        new RouteTask().execute(new String[]{data});
                                        // Example: 3400 meters with a distance text of "3.4 km"
                                        // shows "3.4" and "KM"; 800 meters with "800 m" shows
                                        // "800" and "M". The number is the first space-separated
                                        // token of the text.
                                        String distanceUnit = googlePathPojo.getDistanceInMeters() < 1000 ? "M" : "KM";
                                        ((TextView) findViewById(R.id.textViewStoreDistance)).setText(googlePathPojo.getDistance().split(" ")[0]);
                                        ((TextView) findViewById(R.id.textViewDistanceUnit)).setText(distanceUnit);
                                        findViewById(R.id.textViewDistanceUnit).setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        hideLoading();
                                        Logger.error(getActivityName(), error.getMessage());
                                        handleError(error);
                                    }
                                }
                        );
                    }

                    ((ImageView) findViewById(R.id.imageViewStoreIC)).setImageBitmap(selectedStore.getBitmap());

                    // Fills the sheet from the store details and marks it visible, which also lets
                    // RouteTask draw when it finishes.
                    showStoreDetails(selectedStore.getStoreDetails());

                    String TAG = "marker:CMarker LatLng";
                    Logger.debug(TAG, marker.getPosition().latitude + "," + marker.getPosition().longitude + " : " + selectedStore.getLatitude() + "," + selectedStore.getLongitude());
                }
            }
        }

    }

    // The first type in list order that matches wins. For ["food", "atm"] the restaurant icon is
    // returned. -1 means no marker is added for that place.
    private int getPlaceIconRes(List<String> types) {
        for (String type : types) {
            if (type.equalsIgnoreCase("atm")) return R.drawable.ic_marker_atm;
            if (type.equalsIgnoreCase("restaurant") || type.equalsIgnoreCase("food"))
                return R.drawable.ic_marker_restaurant;
            if (type.equalsIgnoreCase("gas_station")) return R.drawable.ic_marker_gas_station;
        }
        return -1;
    }

    // Turns day codes into a label, with 0 for Sunday through 6 for Saturday. Example: "1, 2,3"
    // gives "(Mon, Tue, Wed)". Tokens are trimmed, and unknown tokens add nothing. Null or empty
    // input returns null.
    private String formatWorkingDays(String mplWorkingDays) {
        /*1 : Mon, 0. : Sunday*/
        int workingDayCount = 0;
        StringBuffer workingDaysFormatted = null;
        String result = null;
        if (!TextUtils.isEmpty(mplWorkingDays)) {
            if (mplWorkingDays.length() > 0) {
                workingDaysFormatted = new StringBuffer("(");
                String[] workingDaysArray = mplWorkingDays.split(",");
                for (String workingDay : workingDaysArray) {
                    switch (workingDay.trim()) {
                        case "1":
                            workingDaysFormatted.append("Mon, ");
                            workingDayCount++;
                            break;
                        case "2":
                            workingDaysFormatted.append("Tue, ");
                            workingDayCount++;
                            break;
                        case "3":
                            workingDaysFormatted.append("Wed, ");
                            workingDayCount++;
                            break;
                        case "4":
                            workingDaysFormatted.append("Thu, ");
                            workingDayCount++;
                            break;
                        case "5":
                            workingDaysFormatted.append("Fri, ");
                            workingDayCount++;
                            break;
                        case "6":
                            workingDaysFormatted.append("Sat, ");
                            workingDayCount++;
                            break;
                        case "0":
                            workingDaysFormatted.append("Sun, ");
                            workingDayCount++;
                            break;
                    }
                }
                // Two deletions drop the trailing ", " left by the last appended day, before the
                // closing parenthesis is added.
                workingDaysFormatted.deleteCharAt(workingDaysFormatted.length() - 1);
                workingDaysFormatted.deleteCharAt(workingDaysFormatted.length() - 1);
                workingDaysFormatted.append(")");
            }
            Logger.debug("I/P working days", mplWorkingDays);
            Logger.debug("O/P working days", String.valueOf(workingDaysFormatted));
            // More than five recognized tokens give the all-days string instead of the list. The
            // count is of tokens, so repeated codes also count.
            result = workingDayCount > 5 ? getString(R.string.text_all_days_working) : String.valueOf(workingDaysFormatted);
        }
        return result;
    }

    private String formatTime(String[] openingTimeArray) {
        // Hours from 12 up get " PM", with 12 subtracted above 12, e.g. "18:30" → "6:30 PM". Hours
        // from 1 to 11 keep their original text and get " AM", e.g. "09:15" → "09:15 AM", and hour
        // 0 is shown as 12 AM. Only the first two colon-separated parts are used.
        int hour = Integer.parseInt(openingTimeArray[0]);
        return hour >= 12 ?
                (hour == 12 ? 12 : hour - 12) + ":" + openingTimeArray[1] + " PM" :
                (hour == 0 ? "12" : openingTimeArray[0]) + ":" + openingTimeArray[1] + " AM";
    }

    // Splits "H:MM" on the colon into minutes since midnight. Example: "09:15" gives 9 × 60 + 15 =
    // 555. Input without a colon or with non-numeric parts throws.
    public static int parseMinutes(String time) {
        String[] hourAndMinutes = time.split(":");
        int hours = Integer.parseInt(hourAndMinutes[0]);
        int minutes = Integer.parseInt(hourAndMinutes[1]);
        return hours * 60 + minutes;
    }

    // Both bounds are exclusive. With opening 555 and closing 1260, the store reads as closed at
    // exactly 09:15 and open at 09:16.
    public static boolean isOpenNow(String workingDays, int openingTimeInMinutes, int closingTimeInMinutes) {
        // Open if today is a working day and the current time lies between opening and closing time
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 gives the same 0–6
        // codes that formatWorkingDays reads.
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1; //returns 0-6
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // The day check is a substring test on the raw string. Wednesday, code 3, matches "1,2,3".
        // A null string counts as every day.
        return (openingTimeInMinutes < currentTime && currentTime < closingTimeInMinutes && (workingDays == null || workingDays.contains(String.valueOf(currentDay))));
    }

    // Always returns ten entries in slot order, 0 to 9, with whatever each getter holds, empty or
    // null included.
    private ArrayList<String> getPhoneNumbers(StoreDetails storeDetails) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(storeDetails.getPhoneNo0());
        list.add(storeDetails.getPhoneNo1());
        list.add(storeDetails.getPhoneNo2());
        list.add(storeDetails.getPhoneNo3());
        list.add(storeDetails.getPhoneNo4());
        list.add(storeDetails.getPhoneNo5());
        list.add(storeDetails.getPhoneNo6());
        list.add(storeDetails.getPhoneNo7());
        list.add(storeDetails.getPhoneNo8());
        list.add(storeDetails.getPhoneNo9());
        return list;
    }

    // Opening and closing times must be colon-separated strings, since formatTime and parseMinutes
    // both split them. The postal line reads, for example, "400001 - City State", with the city
    // and state parts left out when empty.
    private void showStoreDetails(StoreDetails storeDetails) {
        bottomSheet.setVisibility(View.VISIBLE);
        bottomSheetVisible = true;
        findViewById(R.id.imageViewOpenMaps).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textViewStoreName)).setText(storeDetails.getDisplayName());
        ((TextView) findViewById(R.id.textViewAddress1)).setText(storeDetails.getAddress().getLine1().trim());
        ((TextView) findViewById(R.id.textViewAddress2)).setText(storeDetails.getAddress().getLine2().trim());
        ((TextView) findViewById(R.id.textViewAddressPinCode)).setText(new StringBuilder()
                .append(storeDetails.getAddress().getPostalCode())
                .append(TextUtils.isEmpty(storeDetails.getAddress().getCity()) ? "" : " - " + storeDetails.getAddress().getCity())
                .append(TextUtils.isEmpty(storeDetails.getAddress().getState()) ? "" : " " + storeDetails.getAddress().getState())
                .toString()
        );
        // Only the first two of the ten phone slots are shown, joined with ", ".
        ArrayList<String> list = getPhoneNumbers(storeDetails);
        ((TextView) findViewById(R.id.textViewContactNos)).setText(String.valueOf(new StringBuilder()
                .append(TextUtils.isEmpty(list.get(0)) ? "" : list.get(0))
                .append(TextUtils.isEmpty(list.get(1)) ? "" : ", " + list.get(1))));
        ((TextView) findViewById(R.id.textViewEmailWebsite)).setText(storeDetails.getEmail0());

        String openingTime = storeDetails.getMplOpeningTime();
        String closingTime = storeDetails.getMplClosingTime();

        String[] openingTimeArray = openingTime.split(":");
        String[] closingTimeArray = closingTime.split(":");
        ((TextView) findViewById(R.id.textViewWorkHoursWeekDays)).setText(formatTime(openingTimeArray) + " to " + formatTime(closingTimeArray));

        // An empty label, from empty input, shows the all-days text. The open or closed check
        // below uses the raw day codes, not this label.
        String workingDays = formatWorkingDays(storeDetails.getMplWorkingDays());
        ((TextView) findViewById(R.id.textViewWorkHoursWeekends)).setText(TextUtils.isEmpty(workingDays) ? getString(R.string.text_all_days_working) : workingDays);

        TextView textViewOpenOrClose = ((TextView) findViewById(R.id.textViewOpenOrClose));
        if (isOpenNow(storeDetails.getMplWorkingDays(), parseMinutes(openingTime), parseMinutes(closingTime))) {
            textViewOpenOrClose.setText(getString(R.string.text_open_now));
            textViewOpenOrClose.setTextColor(ContextCompat.getColor(this, R.color.open_now));
        } else {
            textViewOpenOrClose.setText(getString(R.string.text_closed));
            textViewOpenOrClose.setTextColor(Color.RED);
        }
    }

    // Markers are matched by id. The tapped store's key is returned and its coordinates go to
    // selectedPosition. Every other marker except the user's is hidden and remembered in
    // hiddenMarkers. Null comes back when no store marker matches.
    private StoreMarker selectStoreMarker(Marker selectedMarker) {
        StoreMarker selectedStoreMarker = null;

        for (Map.Entry<StoreMarker, Marker> markerByStorekey : markerByStore.entrySet()) {
            Marker storeMarker = markerByStorekey.getValue();
            if (storeMarker.getId().equals(selectedMarker.getId())) {
                selectedStoreMarker = markerByStorekey.getKey();
                selectedPosition = new LatLng(selectedStoreMarker.getLatitude(), selectedStoreMarker.getLongitude());
            } else {
                if (!storeMarker.getId().equals(userLocationMarker.getId())) {
                    storeMarker.setVisible(false);
                    hiddenMarkers.add(storeMarker);
                }
            }
        }
        return selectedStoreMarker;
    }

    // Undoes selectStoreMarker: the remembered markers are shown again and the list is emptied, so
    // a later selection starts fresh.
    private void resetSelection() {
        for (Marker marker : hiddenMarkers)
            marker.setVisible(true);
        hiddenMarkers.clear();
        bottomSheet.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.VISIBLE);
        bottomSheetVisible = false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A high-accuracy request with a 2000 ms interval and a 500 ms fastest interval. It is
        // used only to ask whether current settings would satisfy it; no updates are requested
        // here.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(2000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Asks for the settings dialog to be shown whenever a change is needed.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        // The result goes to onResult on this activity, which passes it to handleLocationSettings.
        result.setResultCallback(this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is reopened on the same client.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.debug(getActivityName(), "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    // Runs after searchPincode has cleared the map. It requests the stores for the saved pincode,
    // rebuilds every marker and the drawer, and frames the result. Nothing is requested when the
    // pincode is empty.
    private GoogleMap.OnMapLoadedCallback mapLoadedCallback = new GoogleMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            markerDelayMillis = 1200;
            if (!TextUtils.isEmpty(pincode)) {
                showLoading(true, false);
                bottomSheet.setVisibility(View.GONE);
                Logger.debug("Pincode StoreL", pincode);
                HttpService.getInstance().getAllStores(pincode, new retrofit.Callback<Stores>() {
                    @Override
                    public void success(Stores stores, Response response) {
                        // map.clear removes every marker, route and polygon, so markerByStore is
                        // emptied to match, and the user's marker is added back before the stores.
                        map.clear();
                        buttonContainer.setVisibility(View.GONE);
                        if (markerByStore != null)
                            markerByStore.clear();
                        if (userLocation != null)
                            showUserLocation(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
                        // An empty or missing response shows the no-stores message and the empty
                        // drawer state.
                        if (stores == null || response == null || stores.getStores().size() < 1) {
                            Snackbar.make(snackbarView, getString(R.string.snackbar_no_store_error), Snackbar.LENGTH_LONG).show();
                            showFilters(null);
                        } else {
                            StoreLocatorActivity.this.stores = new ArrayList<>();
                            StoreLocatorActivity.this.stores.addAll(stores.getStores());
                            for (StoreDetails store : StoreLocatorActivity.this.stores) {
                                int sellerColor;
                                // Colors are looked up first, so a seller seen in an earlier
                                // search keeps its color, and a new color is computed only once
                                // per seller id.
                                if (sellerColors.containsKey(store.getSellerId())) {
                                    sellerColor = sellerColors.get(store.getSellerId());
                                } else {
                                    sellerColor = getSellerColor(store);
                                    sellerColors.put(store.getSellerId(), sellerColor);
                                }
                                currentStore = new StoreMarker(store);
                                addStoreMarker(currentStore, sellerColor);
                            }
                            // Filters are built after all markers are added, because addFilterItem
                            // reads each seller's cached color.
                            hideLoading();
                            showFilters(StoreLocatorActivity.this.stores);
                            // Framing includes the user's marker entry added above, so the view
                            // spans both the user and the stores.
                            zoomToStores(boundsPadding);
                            buttonContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showFilters(null);
                        hideLoading();
                        handleError(error);
                    }
                });
            }
        }
    };

    // Stores the pincode and registers the loaded callback first, then clears the map. The store
    // request itself is sent from the map's loaded callback, not from here.
    private void searchPincode(String pincode) {
        this.pincode = pincode;
        map.setOnMapLoadedCallback(mapLoadedCallback);
        showLoading(true, false);
        map.clear();
    }

    // Rebuilds the drawer. Every checkbox starts checked, so hiddenSellerIds is emptied first. A
    // null or empty list shows the no-stores state; otherwise one row is added for the first store
    // of each distinct seller id.
    private void showFilters(List<StoreDetails> stores) {
        hiddenSellerIds.clear();
        LinearLayout layoutFilters = (LinearLayout) findViewById(R.id.layout_filters);
        layoutFilters.removeAllViews();
        if (stores == null || stores.size() == 0) {
            findViewById(R.id.mainlayoutFilter).setVisibility(View.GONE);
            findViewById(R.id.no_stores_filter).setVisibility(View.VISIBLE);
            hideLoading();
            Snackbar.make(layoutFilters, getString(R.string.snackbar_no_store_error), Snackbar.LENGTH_SHORT).show();
        } else {
            findViewById(R.id.mainlayoutFilter).setVisibility(View.VISIBLE);
            findViewById(R.id.no_stores_filter).setVisibility(View.GONE);
            ArrayList<String> alreadyAddedIds = new ArrayList<>();
            for (StoreDetails store : stores) {
                // The first store of a seller supplies the row's name and marker letter; later
                // stores of the same seller are skipped.
                if (!alreadyAddedIds.contains(store.getSellerId())) {
                    addFilterItem(layoutFilters, store);
                    alreadyAddedIds.add(store.getSellerId());
                }
            }
            findViewById(R.id.button_right_drawer_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetFilters();
                }
            });
        }
    }

    // Builds one drawer row. Checking or unchecking it updates hiddenSellerIds and applies the
    // filters at once. The row's marker icon needs the seller's color already in sellerColors.
    private void addFilterItem(LinearLayout layoutFilter, final StoreDetails details) {
        final View itemView = getLayoutInflater().inflate(R.layout.item_store_locator_right_drawer, null);
        String name = details.getDisplayName();
        // Only the first word is kept, for example "Acme Store North" becomes "Acme", and the
        // marker letter is taken from that word.
        if (name.contains(" ")) {
            name = name.substring(0, name.indexOf(" "));
        }
        ((TextView) itemView.findViewById(R.id.name)).setText(name);
        ((CheckBox) itemView.findViewById(R.id.checkBox)).setChecked(true);
        ((CheckBox) itemView.findViewById(R.id.checkBox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking removes the seller id from the hidden list and unchecking adds it. Each
                // change runs applyFilters straight away.
                if (isChecked) {
                    if (hiddenSellerIds.contains(details.getSellerId()))
                        hiddenSellerIds.remove(details.getSellerId());
                } else hiddenSellerIds.add(details.getSellerId());
                applyFilters();
            }
        });

        // Tapping anywhere on the row flips the checkbox, which fires the listener above.
        itemView.findViewById(R.id.baseLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) itemView.findViewById(R.id.checkBox)).isChecked()) {
                    ((CheckBox) itemView.findViewById(R.id.checkBox)).setChecked(false);
                } else {
                    ((CheckBox) itemView.findViewById(R.id.checkBox)).setChecked(true);
                }
            }
        });

        // Show marker in filter item
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the parent but without attaching gives the view the parent's layout
        // parameters, so it can be drawn to a bitmap.
        View markerView = inflater.inflate(R.layout.store_locator_custom_marker, layoutFilter, false);
        ((TextView) markerView.findViewById(R.id.textViewBrandInitials)).setText(String.valueOf(name.charAt(0)));
        ((TextView) markerView.findViewById(R.id.textViewBrandInitials)).setTypeface(FontUtils.getTypeface(this));
        ((ImageView) markerView.findViewById(R.id.imageMarker)).setColorFilter(sellerColors.get(details.getSellerId()), PorterDuff.Mode.SRC_ATOP);
        markerBitmap = AppUtils.getBitmapFromView(this, markerView, markerBitmap);
        ((ImageView) itemView.findViewById(R.id.marker)).setImageBitmap(markerBitmap);
        layoutFilter.addView(itemView);
    }

    // Without a drawn area, each store marker is shown unless its seller is unchecked. With an
    // area, unchecked sellers are hidden, and the others are shown only if inside the polygon.
    private void applyFilters() {
        if (drawnPoints == null || drawnPoints.size() == 0) {
            for (StoreMarker currentMarker : markerByStore.keySet()) {
                Marker marker = markerByStore.get(currentMarker);
                if (hiddenSellerIds.contains(currentMarker.getStoreDetails().getSellerId())) {
                    marker.setVisible(false);
                } else {
                    marker.setVisible(true);
                }

            }
        } else {
            for (StoreMarker currentMarker : markerByStore.keySet()) {
                Marker marker = markerByStore.get(currentMarker);
                if (hiddenSellerIds.contains(currentMarker.getStoreDetails().getSellerId())) {
                    marker.setVisible(false);
                } else {
                    // Markers outside the polygon are left as they are; filterByPolygon already
                    // hid them when the area was drawn.
                    boolean isContains = PolyUtil.containsLocation(marker.getPosition(), drawnPoints, false);
                    if (isContains) {
                        marker.setVisible(true);
                    }
                }
            }
        }
    }

    // Masks the seller id's hash with 0xEEEEEE and prefixes full alpha. Example: a hash ending
    // 0x345678 gives 0x244668 after the mask, so "#ff244668". The mask keeps the value
    // non-negative even for negative hashes. If isColorTaken reports a clash, one second color
    // comes from the hash of seller id plus display name, without a further check.
    public int getSellerColor(StoreDetails details) {
        String colorString = String.format("#ff" + "%06X", (0xEEEEEE & details.getSellerId().hashCode()));
        int color = Color.parseColor(colorString);
        if (isColorTaken(color)) {
            String colorString1 = String.format("#ff" + "%06X", (0xEEEEEE & (details.getSellerId() + details.getDisplayName()).hashCode()));
            color = Color.parseColor(colorString1);
        }
        return color;
    }

    // Compares decimal strings of the packed color ints. Opaque colors are negative, so 0xff244668
    // prints as "-14399896". Any given color whose string starts with "-1439", the first five
    // characters, counts as taken.
    private boolean isColorTaken(int givenColor) {
        for (String sellerId : sellerColors.keySet()) {
            int color = sellerColors.get(sellerId);
            if (("" + givenColor).startsWith(("" + color).substring(0, 5))) {
                return true;
            }
        }
        return false;
    }

    // Reverse-geocodes the coordinates to one address. Its postal code is used first; otherwise
    // the first six-digit run in its address lines, then one in possibleAddressStr. If the
    // geocoder returns nothing or fails, the result is null and the address string is not tried.
    private String geocodePincode(String possibleAddressStr, Double lat, Double lng) {
        List<Address> addressList = new ArrayList<>();
        String pincode = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // I/O and argument errors are logged in debug builds only and leave the list empty, so
            // the method returns null.
            addressList = geocoder.getFromLocation(lat, lng, 1);
        } catch (IOException ioException) {
            // Catch network or other I/O problems
            if (AppConfig.DEBUG)
                Log.e("LocationService", "service_not_available" + ioException.getMessage());
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values
            if (AppConfig.DEBUG)
                Log.e("LocationService", "invalid_lat_long_used. Latitude = " + lat + ", Longitude = " + lng, illegalArgumentException);
        }
        if (addressList != null && addressList.size() != 0) {
            Address address = addressList.get(0);
            if (TextUtils.isEmpty(address.getPostalCode())) {
                ArrayList<String> addressFragments = new ArrayList<String>();
                // The lines are joined through List.toString, which gives "[line0, line1]", before
                // the digit search.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) addressFragments.add(address.getAddressLine(i));
                Logger.debug("User Address", String.valueOf(addressFragments));
                pincode = extractPincode(addressFragments.toString());
                if (pincode == null)
                    pincode = null;
            } else {
                pincode = address.getPostalCode();
            }
            if (TextUtils.isEmpty(pincode)) {
                if (!TextUtils.isEmpty(possibleAddressStr)) {
                    pincode = extractPincode(possibleAddressStr);
                    if (pincode == null)
                        pincode = null;
                }
            }
        }
        return pincode;
    }

    // Returns the first six consecutive digits anywhere in the text, for example "Block 12, 400001
    // City" gives "400001". A longer digit run yields its first six digits, and no match yields
    // null.
    private String extractPincode(String possiblePincode) {
        Pattern p = Pattern.compile("(\\d{6})");
        Matcher m = p.matcher(possiblePincode);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }

    private boolean updateLastLocation() {
        // Either fine or coarse permission is enough to read the last known fix. userLocation is
        // overwritten, possibly with null, only when a permission is held and the client is
        // connected. An unconnected client is connected, and false tells the caller to retry.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Connecting and returning false makes resolveCurrentPincode schedule a retry rather
            // than read a fix from a client that is not ready.
            if (!apiClient.isConnected()) {
                apiClient.connect();
                return false;
            }
            userLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (userLocation != null) {
                showUserLocation(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()));
                Logger.debug("User Location", userLocation.getLatitude() + ":" + userLocation.getLongitude());
                return true;
            }
        }
        return false;
    }

    // The only pending result given this callback is the location settings check, so the cast
    // holds.
    @Override
    public void onResult(@NonNull Result result) {
        final LocationSettingsResult locationSettingsResult = (LocationSettingsResult) result;
        handleLocationSettings(locationSettingsResult);
    }

    // SUCCESS goes straight to the location and pincode lookup. RESOLUTION_REQUIRED opens the
    // system dialog under request code 1, and onActivityResult handles the answer.
    // SETTINGS_CHANGE_UNAVAILABLE is only logged.
    public void handleLocationSettings(@NonNull LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                resolveCurrentPincode();
                Logger.debug(getActivityName(), "All location settings are satisfied.");
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Logger.debug(getActivityName(), "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                    status.startResolutionForResult(StoreLocatorActivity.this, 1);
                } catch (IntentSender.SendIntentException e) {
                    Logger.debug(getActivityName(), "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Logger.debug(getActivityName(), "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // A grant runs connectLocationClient again, which now passes the permission check. A
            // denial or cancelled prompt, given as empty arrays, does nothing further.
            case permissionRequestCode:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted, connect to the location services.
                    connectLocationClient();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    // The label shows the stored pincode underlined after the prefix text. The searched row and
    // the search row are always set opposite to each other.
    private void updateSearchVisibility(boolean searchVisible) {
        ((TextView) findViewById(R.id.textViewSearchedStore)).setText(Html.fromHtml(getString(R.string.string_text_stores_close_to) + "<u>" + pincode + "</u>"));
        findViewById(R.id.rlLocSearched).setVisibility(searchVisible ? View.GONE : View.VISIBLE);
        findViewById(R.id.rlLocSearch).setVisibility(searchVisible ? View.VISIBLE : View.GONE);
    }

    // Opens an external maps web URL with the user's coordinates as start and the store as
    // destination. userLocation must be set. If no app can handle the intent, a message is shown
    // instead.
    private void openDirections(LatLng destLatLng) {
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + userLocation.getLatitude() + "," + userLocation.getLongitude() + "&daddr=" + destLatLng.latitude + "," + destLatLng.longitude));
        if (isIntentResolvable(navigation)) {
            startActivity(navigation);
        } else {
            hideLoading();
            Snackbar.make(snackbarView, getString(R.string.snackbar_maps_not_installed), Snackbar.LENGTH_LONG).show();
        }
    }

    private boolean isIntentResolvable(Intent navigation) {
        PackageManager packageManager = getPackageManager();
        // With MATCH_DEFAULT_ONLY, only activities that accept the default category count; any
        // match lets the intent start.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(navigation, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;
        return isIntentSafe;
    }

    // Clears the drawn area and the seller filters, rebuilds the drawer, closes it, shows every
    // marker and frames them. An empty or missing markerByStore makes the bounds build throw; the
    // exception is caught and printed after the drawer work is done.
    private void resetFilters() {
        try {
            if (drawnPolygon != null && drawnPolygon.isVisible()) {
                drawnPolygon.remove();
            }
            drawnPoints.clear();
            hiddenSellerIds.clear();
            if (stores != null) showFilters(stores);
            ((DrawerLayout) findViewById(R.id.rightDrawerLayout)).closeDrawer(drawerGravity);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (StoreMarker currentMarker : markerByStore.keySet()) {
                Marker marker = markerByStore.get(currentMarker);
                marker.setVisible(true);
                builder.include(marker.getPosition());
            }
            // A 10 pixel padding frames the markers more tightly than the 75 used after a search.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);
            map.animateCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Called on ACTION_UP. It clears the stroke from the drawing view, draws the polygon from
    // drawnPoints, leaves drawing mode and filters the stores to the area. drawnPoints is kept for
    // later filter changes.
    public void finishDrawing() {
        try {
            ((OnTouchDrawView) findViewById(R.id.onTouchDrawView)).clearPath();
            // Outline the drawn area as a polygon on the map
            polygonOptions = new PolygonOptions();
            polygonOptions.addAll(drawnPoints);
            polygonOptions.strokeColor(ContextCompat.getColor(this, R.color.toolbarColor));
            polygonOptions.strokeWidth(10);
            drawnPolygon = map.addPolygon(polygonOptions);
            findViewById(R.id.black_overlay).setVisibility(View.GONE);
            findViewById(R.id.onTouchDrawView).setVisibility(View.GONE);
            drawingOff = true;
            filterByPolygon(drawnPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the store markers inside the polygon and hides the rest. The drawer is rebuilt with
    // only the sellers inside, which also clears hiddenSellerIds, and the camera frames the drawn
    // area with 70 pixels of padding. An empty polygon makes the bounds build throw, which is
    // caught.
    private void filterByPolygon(ArrayList<LatLng> polygon) {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < polygon.size(); i++) builder.include(polygon.get(i));
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 70);

            ArrayList<StoreDetails> filteredStores = new ArrayList<>();
            for (StoreMarker currentMarkerKey : markerByStore.keySet()) {
                if (currentMarkerKey.getStoreDetails().getDisplayName() != null) {
                    Marker marker = markerByStore.get(currentMarkerKey);
                    // The false argument tests against straight segments rather than geodesic
                    // ones, matching the straight lines drawn on screen.
                    boolean isContains = PolyUtil.containsLocation(marker.getPosition(), polygon, false);
                    if (isContains) {
                        marker.setVisible(true);
                        filteredStores.add(currentMarkerKey.getStoreDetails());
                    } else {
                        marker.setVisible(false);
                    }
                }
            }
            showFilters(filteredStores);

            map.animateCamera(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Removes the nearby place markers from the map and forgets them, so the next store selection
    // starts without them.
    private void clearPlaceMarkers() {
        for (Marker marker : placeMarkers) {
            marker.remove();
        }
        placeMarkers.clear();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Next, with a store selected, it restores the map:
        // hidden markers, marker taps, place markers, route, buttons and filters. Only otherwise
        // does it leave the screen.
        if (((DrawerLayout) findViewById(R.id.rightDrawerLayout)).isDrawerOpen(drawerGravity)) {
            ((DrawerLayout) findViewById(R.id.rightDrawerLayout)).closeDrawer(drawerGravity);
        } else if (bottomSheetVisible) {
            try {
                resetSelection();
                markerClickEnabled = true;
                clearPlaceMarkers();
                if (routePolyline != null) routePolyline.remove();
                openMapsButton.setVisibility(View.GONE);
                storeNameView.setVisibility(View.GONE);
                resetFilters();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(getActivityName(), e.getMessage());
            }
        } else super.onBackPressed();
    }

    // Parses the directions JSON off the main thread and draws the result on the main thread. A
    // parse failure returns null, and no route is drawn.
    private class RouteTask extends AsyncTask {
        PolylineOptions polylineOptions;

        @Override
        protected Object doInBackground(Object[] params) {
            return parseDirections((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            drawRoute((List<List<HashMap<String, String>>>) result);
        }

        /**
         * DirectionsParser yields one list per route, each a list of points stored as maps with
         * "lat" and "lng" strings.
         */
        protected List<List<HashMap<String, String>>> parseDirections(String... json) {
            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jsonObject = new JSONObject(json[0]);
                DirectionsParser parser = new DirectionsParser();
                routes = parser.parse(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        /**
         * Each route overwrites polylineOptions, so only the last parsed route is drawn, in blue
         * at width 9.
         */
        protected void drawRoute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points = null;

            for (int i = 0; result != null && i < result.size(); i++) {
                points = new ArrayList<LatLng>();
                polylineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = result.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    // Each point's coordinates are parsed from the strings stored under "lat" and
                    // "lng".
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                polylineOptions.addAll(points);
                polylineOptions.width(9);
                polylineOptions.color(Color.BLUE);
            }
            // The route is drawn only if the store sheet is still open when parsing finishes and a
            // route was parsed. Otherwise no polyline is added and routePolyline stays null.
            routePolyline = bottomSheetVisible && polylineOptions != null ? map.addPolyline(polylineOptions) : null;
            hideLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifies the analytics tracker each time the screen comes back to the foreground.
        AnalyticsTracker.onActivityResumed();
    }
}

/*
 * Shows one order, or one transaction within an order, and hosts the actions started from its
 * product rows: returns, cancellations, address changes, bank details and the self-courier AWB
 * image upload. onCreate reads the order and transaction ids from the intent. initViews then wires
 * the views and starts three independent async loads: the order itself, a custom-component config,
 * and an Adobe Target request whose flags decide which of three recommendation carousels may
 * appear. bindOrder stores the loaded order in a field that later actions and the
 * frequently-bought carousel rely on. Child screens report back through onActivityResult, where
 * most request codes trigger a reload, and shouldSetResult makes a back press return RESULT_OK to
 * the caller once something has changed.
 */
package com.brasalio.tatacliq.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.OrderDetailAdapter;
import com.brasalio.tatacliq.adapters.ProductCarouselAdapter2;
import com.brasalio.tatacliq.adapters.RecommendationAdapter3;
import com.brasalio.tatacliq.adapters.StringListAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.checkout.ConfirmationDialog;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.model.BankDetails;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.CustomComponentResponse;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnForHOTC;
import com.brasalio.tatacliq.model.msd.MsdRecommendationResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.DecimalInputFilter;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.android.material.snackbar.Snackbar;

/**
 * Implements ConfirmationDialog.ConfirmationListener so the HOTC return confirmation dialog opened
 * by showHotcReturnDialog can call back onConfirm and onCancel on this activity.
 */
public class OrderDetailsActivity extends BaseActivity implements ConfirmationDialog.ConfirmationListener {


    /**
     * Selects the endpoint loadOrderDetails uses: true fetches the single transaction named by
     * transactionId, false fetches the whole order. It comes from the intent and can be switched
     * again by a 289 result.
     */
    private boolean isTransactionDetails = false;

    /**
     * orderNumber and transactionId identify what is loaded, and transactionId is also overwritten
     * by onConfirm and by a transaction_screen result. photoFileName is set only after an image is
     * captured or picked, and validateAwbForm refuses to submit while it is empty.
     */
    private String orderNumber, transactionId, photoFileName;
    /**
     * Uri of the AWB image to upload. It holds a file Uri for the camera output or for a resolved
     * gallery path, or the raw picked Uri when the gallery query returns no cursor.
     * submitCourierReturn reads its path.
     */
    private Uri photoUri;
    /**
     * Filled by validateAwbForm from the AWB sheet and then sent by submitCourierReturn, so they
     * hold the values from the last submit tap.
     */
    private String pickupPersonName, pickupPersonMobile, pickupAmount;
    /**
     * Kept in a field so onConfirm and onCancel can dismiss the same dialog that
     * showHotcReturnDialog opened.
     */
    private ConfirmationDialog confirmDialog;
    private View customComponentContainer;
    /**
     * Last order passed to bindOrder, and null until the first successful load. startReturnFlow,
     * startCancelOrReturn, validateAwbForm and submitCourierReturn call methods on it, and
     * handleTargetResponse reads its first product code.
     */
    private Order order;
    /**
     * Campaign id from the launching intent. onResume reports it and then clears it, so it is
     * attributed only on the first resume and showAwbUpdateSheet later passes an empty string.
     */
    private String externalCampaignId;
    /**
     * Turns true after a return, a cancellation or an update that leaves the current transaction
     * DELIVERED. onBackPressed then sets RESULT_OK so the calling screen knows the order changed.
     */
    private boolean shouldSetResult = false;
    /**
     * Milliseconds from onCreate to the most recent onResume. bindOrder sends it with the
     * page-view event, and it stays 0 until onResume has run once.
     */
    private long screenTimeMillis = 0;
    private long screenStartMillis = 0;

    /**
     * Containers for the three recommendation carousels. A load that yields nothing hides its
     * container only when that carousel shows no items yet.
     */
    private LinearLayout frequentlyBoughtContainer, topPicksContainer, recentlyViewedContainer;
    /**
     * View-all links, each shown or hidden from its section's ViewAllVisible value in the Target
     * response and wired in setupViewAllClicks.
     */
    private TextView topPicksViewAll;
    private TextView recentlyViewedViewAll;
    private TextView frequentlyBoughtViewAll;
    /**
     * Set only by handleTargetResponse. Each carousel loader builds its adapter only if its flag
     * is already true when the data arrives, so data that comes back before the Target answer
     * leaves the carousel unfilled.
     */
    private boolean topPicksVisible;
    private boolean recentlyViewedVisible;
    private boolean frequentlyBoughtVisible;
    /**
     * Adapters are rebuilt on each successful load. Their item counts decide whether a later empty
     * or failed load may hide the carousel.
     */
    private RecommendationAdapter3 frequentlyBoughtAdapter;
    private ProductCarouselAdapter2 topPicksAdapter;
    private ProductCarouselAdapter2 recentlyViewedAdapter;
    /**
     * Item buffers behind the carousels. frequentlyBoughtItems is cleared before every fill, while
     * topPicksItems and recentlyViewedItems are only appended to, so another response adds to the
     * items they already hold.
     */
    private final List<JSONObject> topPicksItems = new ArrayList<>();
    private final List<JSONObject> recentlyViewedItems = new ArrayList<>();
    private final List<JSONObject> frequentlyBoughtItems = new ArrayList<>();
    /**
     * Reloads the order in its current mode when a local "rating-submitted" broadcast arrives. It
     * is registered in initViews and unregistered in onDestroy.
     */
    private final BroadcastReceiver ratingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadOrderDetails(false, "");
        }
    };
    private RecyclerView recentlyViewedList,topPicksList,frequentlyBoughtList;
        /**
         * Supplies the layout resource for this screen to BaseActivity.
         */
        @Override
        protected int getLayoutResource () {
            return R.layout.activity_order_details;
        }

        @Override
        protected void onCreate (Bundle savedInstanceState){
            setupAsChild = true;
            // The extras are read before super.onCreate, so isTransactionDetails and orderNumber
            // already hold their values if base-class setup calls back into overridden methods
            // such as getToolbarTitle.
            if (getIntent() != null && getIntent().getExtras() != null) {
                orderNumber = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");
                transactionId = getIntent().getStringExtra("INTENT_PARAM_TRANSACTION_ID");
                externalCampaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
                getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
                isTransactionDetails = getIntent().getBooleanExtra("INTENT_IS_TRANSACTION_DETAILS", false);
            }
            super.onCreate(savedInstanceState);
            // Start time for screenTimeMillis, taken after base setup has finished.
            screenStartMillis = System.currentTimeMillis();
            // initViews looks up views and starts all loads, so it must come after super.onCreate
            // has run.
            initViews();
        }

        @Override
        protected void doOnOnlineTasks () {
        }

        @Override
        protected void doOnOfflineTasks () {

        }

        @Override
        public void onRequestPermissionsResult (int requestCode, String[] permissions,
        int[] grantResults){
            // The picker reopens only when this request code returns and the first result entry is
            // granted. Any other outcome ends the flow without a message, and the user has to tap
            // the picker button again.
            if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImagePickerDialog();
            }
        }

        private RecyclerView orderProductsList;
        private OrderDetailAdapter orderProductsAdapter;
        private TextView retryView;

        /**
         * Returns true when the image picker may be shown. On API 23 and later it collects
         * whichever of storage-write and camera permissions are missing, requests them together
         * under REQUEST_CAMERA_PERMISSION and returns false, leaving onRequestPermissionsResult to
         * continue. Below API 23 permissions are granted at install time, so it returns true.
         */
        private boolean checkCameraPermissions () {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                int writeExternalPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                List<String> permissions = new ArrayList<String>(2);
                if (writeExternalPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CAMERA);
                }
                if (!permissions.isEmpty()) {
                    String[] params = permissions.toArray(new String[permissions.size()]);
                    requestPermissions(params, REQUEST_CAMERA_PERMISSION);
                    return false;
                }
            }
            return true;
        }

        /**
         * Parses the configured JSON with Gson and fills the custom-component block. The container
         * is shown only for a non-null, non-empty response. Header, image and description are each
         * set only when present, so a missing part keeps what the layout shows. Malformed JSON
         * throws out of fromJson and is caught by the caller in fetchCustomComponentConfig.
         */
        private void loadCustomComponent (String data){
            CustomComponentResponse customComponentResponse = new Gson().fromJson(data, CustomComponentResponse.class);
            if (customComponentResponse != null && !customComponentResponse.isObjEmpty()) {
                customComponentContainer.setVisibility(View.VISIBLE);
                TextView customComponentHeader = findViewById(R.id.customComponentHeader);
                AppCompatImageView customComponentImageView = findViewById(R.id.customComponentImage);
                RecyclerView customComponentListView = findViewById(R.id.customComponentList);
                customComponentListView.setLayoutManager(new LinearLayoutManager(this));
                if (customComponentResponse.getHeader() != null) {
                    customComponentHeader.setText(customComponentResponse.getHeader().trim());
                }
                if (customComponentResponse.getImage() != null) {
                    GlideImageLoader.loadImage(this, customComponentImageView, customComponentResponse.getImage().trim(), false, 0);
                }
                if (customComponentResponse.getDescription() != null && customComponentResponse.getDescription().size() > 0)
                    customComponentListView.setAdapter(new StringListAdapter(this, customComponentResponse.getDescription()));
            }
        }

        /**
         * Central reload used by retry, the rating receiver, onConfirm and most activity results.
         * Transaction mode needs both orderNumber and transactionId, and order mode needs only
         * orderNumber. For example, isTransactionDetails true with an empty transactionId fails
         * both branches and shows the Invalid Order snackbar. showMessage and message pass through
         * to bindOrder for the post-update bottom sheet.
         */
        private void loadOrderDetails ( boolean showMessage, String message){
            if (isTransactionDetails && !TextUtils.isEmpty(orderNumber)
                    && !TextUtils.isEmpty(transactionId))
                fetchSelectedTransaction(showMessage, message);
            else if (!isTransactionDetails && !TextUtils.isEmpty(orderNumber))
                fetchOrderDetails(orderNumber, showMessage, message);
            else {
                showSnackBarWithTrackError(mToolbar, "Invalid Order", Snackbar.LENGTH_LONG, "my account: order detail", false, true, "My Account - Order Details");
            }
        }

        /**
         * Asks Adobe Target for the orderDetailsRecos location with empty parameters. The callback
         * receives either the served offer or the given default "defaultContent". On the default,
         * nothing changes and all three carousel flags stay false. Any exception while building or
         * sending the request is printed and otherwise ignored.
         */
        private void fetchTargetRecommendations(){
            try{
                HashMap<String, String> recommendationParams = new HashMap<>();
                String mboxName = "orderDetailsRecos";

                // Step 1: Targeting  Parameters
                TargetParameters targetParameters = new TargetParameters.Builder()
                        .parameters(recommendationParams)
                        .build();

                // Step 2. Prepare Target Request
                TargetRequest targetRequest = new TargetRequest(
                        mboxName,
                        targetParameters,
                        "defaultContent",
                        new AdobeCallback<String>() {
                            @Override
                            public void call(String recommendations) {
                                Logger.logWarning("HELPME",">>>>>>>>>>>> value: "+recommendations);
                                // Matching the default string given to the request means no offer
                                // was served, so the carousels are left alone.
                                if(recommendations.equalsIgnoreCase("defaultContent")){
                                    return;
                                }
                                handleTargetResponse(recommendations);
                            }
                        }
                );

                List<TargetRequest> requests = new ArrayList<>();
                requests.add(targetRequest);

                // Step 3. Load
                HashMap<String, String> globalMboxParameters = new HashMap<>();
                TargetParameters globalMboxTargetParams = new TargetParameters.Builder().profileParameters(globalMboxParameters).build();

                Target.retrieveLocationContent(requests, globalMboxTargetParams);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Reads three JSON sections, frequentlyBoughtTogether, topPicks and recentlyViewed. Each
         * has optional layoutVisibility and ViewAllVisible values, compared as text with "true".
         * For example, a topPicks section with layoutVisibility true and ViewAllVisible "false"
         * sets topPicksVisible, calls loadTopPicksRecommendations and hides topPicksViewAll. A
         * true layoutVisibility in any section stores the flag before starting that section's
         * load, so the load's callback sees it.
         */
        private void handleTargetResponse(String recommendations) {
            if(recommendations !=null && !TextUtils.isEmpty(recommendations)){
                try {
                    JSONObject dataJson = new JSONObject(recommendations);
                    // Processing needs a frequentlyBoughtTogether key. getJSONObject throws when
                    // topPicks or recentlyViewed is absent or not an object, and the catch then
                    // skips every step after that point, including those for later sections.
                    if(dataJson.has("frequentlyBoughtTogether") && dataJson.getJSONObject("topPicks")!=null){
                        if (dataJson.getJSONObject("frequentlyBoughtTogether").has("layoutVisibility")){
                            setFrequentlyBoughtVisible(dataJson.getJSONObject("frequentlyBoughtTogether").get("layoutVisibility").toString().equalsIgnoreCase("true"));
                            if(dataJson.getJSONObject("frequentlyBoughtTogether").get("layoutVisibility").toString().equalsIgnoreCase("true")){
                                // The frequently-bought load needs the first product code, so it
                                // starts here only if bindOrder has already stored an order.
                                // Otherwise bindOrder starts it, and the callback that arrives
                                // after the flag is set is the one that renders the carousel.
                                if (order != null && !GeneralUtils.isNullOrEmpty(order.getProducts()) && !TextUtils.isEmpty(order.getProducts().get(0).getProductCode())) {
                                    loadBrandSimilarItems(order.getProducts().get(0).getProductCode());
                                }
                            }
                        }
                        if(dataJson.getJSONObject("frequentlyBoughtTogether").has("ViewAllVisible")){
                            frequentlyBoughtViewAll.setVisibility(dataJson.getJSONObject("frequentlyBoughtTogether").get("ViewAllVisible").toString().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
                        }
                        if (dataJson.getJSONObject("topPicks").has("layoutVisibility")){
                            setTopPicksVisible(dataJson.getJSONObject("topPicks").get("layoutVisibility").toString().equalsIgnoreCase("true"));
                            if(dataJson.getJSONObject("topPicks").get("layoutVisibility").toString().equalsIgnoreCase("true")){
                                loadTopPicksRecommendations();
                            }
                        }
                        if (dataJson.getJSONObject("topPicks").has("ViewAllVisible")){
                            topPicksViewAll.setVisibility(dataJson.getJSONObject("topPicks").get("ViewAllVisible").toString().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
                        }
                        if(dataJson.getJSONObject("recentlyViewed").has("layoutVisibility")){
                            setRecentlyViewedVisible(dataJson.getJSONObject("recentlyViewed").get("layoutVisibility").toString().equalsIgnoreCase("true"));
                            if(dataJson.getJSONObject("recentlyViewed").get("layoutVisibility").toString().equalsIgnoreCase("true")){
                                loadRecentlyViewedRecommendations();
                            }
                        } if(dataJson.getJSONObject("recentlyViewed").has("ViewAllVisible")){
                            recentlyViewedViewAll.setVisibility(dataJson.getJSONObject("recentlyViewed").get("ViewAllVisible").toString().equalsIgnoreCase("true")? View.VISIBLE : View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Fetches the application property MPL_GET_CUSTOM_COMPONENT and passes its trimmed value
         * to loadCustomComponent. Network errors are ignored, so the block is simply left
         * unfilled. Parse failures are logged through GeneralUtils.logException and do not affect
         * the rest of the screen.
         */
        private void fetchCustomComponentConfig () {
            final String[] funnelKeys = new String[]{"MPL_GET_CUSTOM_COMPONENT"};
            HttpService.getInstance().getApplicationProperties(funnelKeys).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApplicationPropertyList>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Nothing to do. It's fine
                        }

                        @Override
                        public void onNext(ApplicationPropertyList o) {
                            if (o == null || GeneralUtils.isNullOrEmpty(o.getApplicationProperties()))
                                return;
                            for (ApplicationProperty applicationProperty : o.getApplicationProperties()) {
                                if ("MPL_GET_CUSTOM_COMPONENT".equals(applicationProperty.getName())) {
                                    try {
                                        if (!TextUtils.isEmpty(applicationProperty.getValue()))
                                            loadCustomComponent(applicationProperty.getValue().trim());
                                    } catch (Exception e) {
                                        GeneralUtils.logException(e);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSubscribe ( Disposable disposable){
                            // Nothing to do
                        }
                    });
        }

        /**
         * Request codes matched in onRequestPermissionsResult and onActivityResult. The other
         * child screens use the literal codes 112, 285, 287, 289 and 1067.
         */
        private static final int REQUEST_CAMERA_PERMISSION = 1292;
        private static final int REQUEST_IMAGE_CAPTURE = 55, REQUEST_IMAGE_FROM_GALLERY = 51;

        /**
         * Lets any app that can pick an image return one. onActivityResult resolves the result to
         * a file path under REQUEST_IMAGE_FROM_GALLERY.
         */
        private void openGalleryPicker () {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
            pickPhoto.setType("image/*");
            startActivityForResult(pickPhoto, REQUEST_IMAGE_FROM_GALLERY);
        }

        /**
         * Shows the take-photo, gallery and cancel options only once permissions are held.
         * Otherwise checkCameraPermissions has just requested them, this call does nothing, and
         * the permission callback calls it again.
         */
        private void showImagePickerDialog () {
            if (checkCameraPermissions()) {
                final CharSequence[] options = new CharSequence[3];
                options[0] = getString(R.string.take_photo);
                options[1] = getString(R.string.choose_from_gallery);
                options[2] = getString(R.string.cancel);
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.title_add_photo);
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // The tapped label is compared with the same string resources, so the
                        // option text, not its index, decides the action.
                        if (options[item].equals(getString(R.string.take_photo))) {
                            launchCamera();
                        } else if (options[item].equals(getString(R.string.choose_from_gallery))) {
                            openGalleryPicker();
                        } else if (options[item].equals(getString(R.string.cancel))) {
                            dialog.dismiss();
                        }
                    }
                });
                // Showing a dialog for an activity that is finishing fails to attach its window,
                // so the dialog is skipped in that case.
                if (!isFinishing())
                    builder.show();
            }
        }



        /**
         * Loads the full order. The HUD is hidden in onComplete on success and in onError on
         * failure. On failure the product list is hidden and retryView offers another attempt. A
         * null order is skipped without binding.
         */
        private void fetchOrderDetails (String orderNumber,boolean showMessage, String message){
            retryView.setVisibility(View.GONE);
            showProgressHUD(true);
            retryView.setVisibility(View.GONE);

            HttpService.getInstance().getOrderDetails(orderNumber).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Order>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Nothing to do
                        }

                        @Override
                        public void onNext(Order order) {
                            if (order != null)
                                bindOrder(order,showMessage,message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressHUD();
                            handleRetrofitError(e, "my account: order detail", "My Account - Order Details");
                            orderProductsList.setVisibility(View.GONE);
                            retryView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onComplete() {
                            hideProgressHUD();
                        }
                    });
        }
        /**
         * Public entry for changing the delivery address of the given order. It fetches the saved
         * addresses first so the next screen opens with them. The result returns under 112, which
         * reloads the order. A null address list hides the HUD and opens nothing.
         */
        public void openChangeAddress(Order order){
            showProgressHUD(false);
            HttpService.getInstance().getAllAddresses().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddressDetailsList>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(AddressDetailsList addressDetailsList) {
                            hideProgressHUD();
                            if (addressDetailsList != null) {
                                Intent intent = new Intent(OrderDetailsActivity.this, ChangeDeliveryAddressActivity.class);
                                intent.putExtra("addressDetailsList", addressDetailsList);
                                intent.putExtra("INTENT_PARAM_ORDER", order);
                                startActivityForResult(intent, 112);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressHUD();
                            handleRetrofitError(e, "my account: order detail", "My Account - Order Details");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Transaction-mode counterpart of fetchOrderDetails, using the orderNumber and
         * transactionId fields. Errors only report and do not show retryView. A null result still
         * reaches bindOrder, which ignores it.
         */
        private void fetchSelectedTransaction ( boolean showMessage, String message){
            showProgressHUD(false);
            HttpService.getInstance().getSelectedTransaction(orderNumber, transactionId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Order>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Nothing to do
                        }

                        @Override
                        public void onNext(Order order) {
                            hideProgressHUD();
                            bindOrder(order,showMessage,message);
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressHUD();
                            handleRetrofitError(e, "my account: order detail", "My Account - Order Details");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    /**
     * Requests one widget, AnalyticsKeys.valueSeven, with page code 10, both sent as multipart
     * JSON-array strings such as "[10]", and with no product id. Each list in the response data is
     * re-serialized by Gson and parsed into JSONObjects for the adapter. The carousel is shown
     * only if recentlyViewedVisible is already true. Empty data, exceptions and errors hide it
     * unless an adapter already holds items.
     */
    private void loadRecentlyViewedRecommendations() {
        RequestBody callFromPageMap = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + 10 +"]");
        RequestBody widgetNames = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueSeven +"]");
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(null,callFromPageMap,widgetNames,null, true, true).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Nothing to do
            }

            @Override
            public void onNext(MsdRecommendationResponse responseModel) {
                // Callbacks can arrive after the user has left the screen, so view updates are
                // skipped while the activity is finishing.
                if (isFinishing()) return;
                if(responseModel!=null) {
                    try {
                        // Only List entries in the data are used, and other entries are skipped.
                        // Each list becomes JSON text and then a JSONArray, so every element must
                        // be a JSON object or getJSONObject throws into the catch below.
                        for (Object obj : responseModel.getData()) {
                            if (obj instanceof List) {
                                List<?> list = (List<?>) obj;
                                if (!GeneralUtils.isNullOrEmpty(list)) {
                                    String data = new Gson().toJson(obj, new TypeToken<ArrayList<Object>>() {
                                    }.getType());
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        recentlyViewedItems.add(array.getJSONObject(i));
                                    }
                                }

                            }
                        }
                        if (recentlyViewedItems == null || GeneralUtils.isNullOrEmpty(recentlyViewedItems)) {
                            // A carousel that already shows items is kept rather than blanked by
                            // an empty refresh. The same guard appears in each failure branch of
                            // all three loaders.
                            if(recentlyViewedAdapter!=null && recentlyViewedAdapter.getItemCount() > 0)return;
                            recentlyViewedContainer.setVisibility(View.GONE);
                            return;
                        }

                        if(isRecentlyViewedVisible()){
                            recentlyViewedContainer.setVisibility(View.VISIBLE);
                            // Each successful load builds a new adapter over the same shared item
                            // list.
                            recentlyViewedAdapter = new ProductCarouselAdapter2(OrderDetailsActivity.this,null,"orderdetailpage",getString(R.string.recentlyViewed),false,"orderdetail",
                                    "Order Details",recentlyViewedItems,false);
                            recentlyViewedList.setAdapter(recentlyViewedAdapter);
                            recentlyViewedAdapter.notifyDataSetChanged();
                            recentlyViewedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);

                                    // When the scroll state is neither settling nor dragging,
                                    // scrolling has come to rest, and the adapter reports the
                                    // carousel through trackEvent.
                                    if ( (newState != RecyclerView.SCROLL_STATE_SETTLING) && (newState != RecyclerView.SCROLL_STATE_DRAGGING)) {
                                        recentlyViewedAdapter.trackEvent("Order Details", "");
                                    }

                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(recentlyViewedAdapter!=null && recentlyViewedAdapter.getItemCount() > 0)return;
                        recentlyViewedContainer.setVisibility(View.GONE);
                    }
                }else{
                    if(recentlyViewedAdapter!=null && recentlyViewedAdapter.getItemCount() > 0)return;
                    recentlyViewedContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(recentlyViewedAdapter!=null && recentlyViewedAdapter.getItemCount() > 0)return;
                recentlyViewedContainer.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // Nothing to do
            }
        });
    }
    /**
     * Same flow as loadRecentlyViewedRecommendations, but with widget AnalyticsKeys.valueEleven,
     * the trending title, the topPicksVisible flag and true as the adapter's last argument.
     */
    private void loadTopPicksRecommendations() {
        RequestBody callFromPageMap = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + 10 +"]");
        RequestBody widgetNames = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueEleven +"]");
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(null,callFromPageMap,widgetNames,null, true, true).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MsdRecommendationResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Nothing to do
            }

            @Override
            public void onNext(MsdRecommendationResponse responseModel) {
                if (isFinishing()) return;
                if(responseModel!=null) {
                    try {
                        for (Object obj : responseModel.getData()) {
                            if (obj instanceof List) {
                                List<?> list = (List<?>) obj;
                                if (!GeneralUtils.isNullOrEmpty(list)) {
                                    String data = new Gson().toJson(obj, new TypeToken<ArrayList<Object>>() {
                                    }.getType());
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        topPicksItems.add(array.getJSONObject(i));
                                    }
                                }

                            }
                        }
                        if (topPicksItems == null || GeneralUtils.isNullOrEmpty(topPicksItems)) {
                            if(topPicksAdapter!=null && topPicksAdapter.getItemCount() > 0)return;
                            topPicksContainer.setVisibility(View.GONE);
                            return;
                        }

                        if(isTopPicksVisible()){
                            topPicksContainer.setVisibility(View.VISIBLE);
                            topPicksAdapter = new ProductCarouselAdapter2(OrderDetailsActivity.this,null,"orderdetailpage",getString(R.string.trending_in_fashion),false,"orderdetail",
                                    "Order Details",topPicksItems,true);
                            topPicksList.setAdapter(topPicksAdapter);
                            topPicksAdapter.notifyDataSetChanged();
                            topPicksList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);

                                    if ( (newState != RecyclerView.SCROLL_STATE_SETTLING) && (newState != RecyclerView.SCROLL_STATE_DRAGGING)) {
                                        topPicksAdapter.trackEvent("Order Details", "");
                                    }

                                }

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(topPicksAdapter!=null && topPicksAdapter.getItemCount() > 0)return;
                        topPicksContainer.setVisibility(View.GONE);
                    }
                }else{
                    if(topPicksAdapter!=null && topPicksAdapter.getItemCount() > 0)return;
                    topPicksContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(topPicksAdapter!=null && topPicksAdapter.getItemCount() > 0)return;
                topPicksContainer.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // Nothing to do
            }
        });
    }
    /**
     * Requests widget AnalyticsKeys.valueFour for one product id. It is called from bindOrder on
     * every order load and again from handleTargetResponse, so it can run twice. The list is
     * cleared first, so each response replaces the items instead of extending them. The view is
     * filled only if frequentlyBoughtVisible is true at that moment.
     */
    private void loadBrandSimilarItems(String productCode) {
        RequestBody callFromPageMap = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + 10 +"]");
        RequestBody widgetNames = RequestBody.create(MediaType.parse("multipart/form-data"), "[" + AnalyticsKeys.valueFour +"]");
        RequestBody pid = RequestBody.create(MediaType.parse("multipart/form-data"), productCode);
        HttpService.getInstance().getMSDBrandInfoAndSimilarData(pid,callFromPageMap,widgetNames,null, true, true).subscribeOn(Schedulers.io()).
               observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Observer<MsdRecommendationResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Nothing to do
            }

            @Override
            public void onNext(MsdRecommendationResponse responseModel) {
                if (isFinishing()) return;
                if(responseModel!=null) {
                    try {
                        frequentlyBoughtItems.clear();
                        for (Object obj : responseModel.getData()) {
                            if (obj instanceof List) {
                                List<?> list = (List<?>) obj;
                                if (!GeneralUtils.isNullOrEmpty(list)) {
                                    String data = new Gson().toJson(obj, new TypeToken<ArrayList<Object>>() {
                                    }.getType());
                                    JSONArray array = new JSONArray(data);
                                    for (int i = 0; i < array.length(); i++) {
                                        frequentlyBoughtItems.add(array.getJSONObject(i));
                                    }
                                }

                            }
                        }
                        if (frequentlyBoughtItems == null || GeneralUtils.isNullOrEmpty(frequentlyBoughtItems)) {
                            if(frequentlyBoughtAdapter!=null && frequentlyBoughtAdapter.getItemCount() > 0)return;
                            frequentlyBoughtContainer.setVisibility(View.GONE);
                            return;
                        }

                        if(!GeneralUtils.isNullOrEmpty(frequentlyBoughtItems)){
                            // Passes the items and a limit of 10 to
                            // GeneralUtils.selectDiverseItems and hands only its result to the
                            // adapter. The full list stays in frequentlyBoughtItems.
                            List<JSONObject> filteredList = GeneralUtils.selectDiverseItems(frequentlyBoughtItems,10);
                            if(isFrequentlyBoughtVisible()){
                                frequentlyBoughtContainer.setVisibility(View.VISIBLE);
                                frequentlyBoughtAdapter = new RecommendationAdapter3(OrderDetailsActivity.this,filteredList,null, 2,  "my account: order detail", AnalyticsKeys.valueFour,"",null, "Order Details",false,false,null,"NA","");
                                frequentlyBoughtList.setAdapter(frequentlyBoughtAdapter);
                                frequentlyBoughtAdapter.notifyDataSetChanged();
                                // Old listeners are cleared first, so after repeated loads one
                                // listener remains, and it reports through the newest adapter.
                                frequentlyBoughtList.clearOnScrollListeners();
                                frequentlyBoughtList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);

                                        if ( (newState != RecyclerView.SCROLL_STATE_SETTLING) && (newState != RecyclerView.SCROLL_STATE_DRAGGING)) {
                                            frequentlyBoughtAdapter.trackEvent("Order Details");
                                        }

                                    }

                                    @Override
                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(frequentlyBoughtAdapter!=null && frequentlyBoughtAdapter.getItemCount() > 0)return;
                        frequentlyBoughtContainer.setVisibility(View.GONE);
                    }
                }else{
                    if(frequentlyBoughtAdapter!=null && frequentlyBoughtAdapter.getItemCount() > 0)return;
                    frequentlyBoughtContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(frequentlyBoughtAdapter!=null && frequentlyBoughtAdapter.getItemCount() > 0)return;
                frequentlyBoughtContainer.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                // Nothing to do
            }
        });

    }

    /**
     * Binds views, then starts the order load, the custom-component config and the Target request.
     * The carousel lists are configured after those loads have been started. This works because
     * every network callback is delivered on the main thread, after initViews has returned.
     */
    private void initViews () {
        recentlyViewedContainer = findViewById(R.id.order_details_reverse_pickup_container);
        topPicksContainer = findViewById(R.id.order_details_top_picks_container);
        frequentlyBoughtContainer = findViewById(R.id.order_details_frequently_bought_container);
        topPicksViewAll = findViewById(R.id.order_details_top_picks_view_all);
        recentlyViewedViewAll = findViewById(R.id.order_details_recently_viewed);
        frequentlyBoughtViewAll = findViewById(R.id.order_details_frequently_viewed);
        customComponentContainer = findViewById(R.id.customComponentContainer);
        orderProductsList = findViewById(R.id.orderProductsList);
        retryView = findViewById(R.id.retryView);
        // The products adapter is created here but attached to the list only in bindOrder, once it
        // has an order.
        orderProductsAdapter = new OrderDetailAdapter(this, this);
        orderProductsList.setLayoutManager(new LinearLayoutManager(this));

        // Retry goes through loadOrderDetails, so the current mode, order or transaction, is kept.
        retryView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick (View v){
                loadOrderDetails(false, "");
            }
        });

        loadOrderDetails(false, "");
        fetchCustomComponentConfig();

        setupFrequentlyBoughtList();
        setupTopPicksList();
        setupRecentlyViewedList();

        setupViewAllClicks();
        fetchTargetRecommendations();

        LocalBroadcastManager.getInstance(this).registerReceiver(ratingReceiver,
                new IntentFilter("rating-submitted"));
    }

    /**
     * Horizontal carousel. setHasFixedSize tells RecyclerView that the list's own size does not
     * depend on its contents.
     */
    private void setupFrequentlyBoughtList(){
        frequentlyBoughtList = findViewById(R.id.recyclerview_order_details_frequently_bought);
        frequentlyBoughtList.setHasFixedSize(true);

        LinearLayoutManager frequentlyBoughtListLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        frequentlyBoughtList.setLayoutManager(frequentlyBoughtListLayoutManager);
    }

    private void setupTopPicksList(){
        topPicksList = findViewById(R.id.recyclerview_order_details_top_picks);
        topPicksList.setHasFixedSize(true);

        LinearLayoutManager topPicksListLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        topPicksList.setLayoutManager(topPicksListLayoutManager);
    }

    private void setupRecentlyViewedList(){
        recentlyViewedList = findViewById(R.id.recyclerview_order_details_recently_viewed);
        recentlyViewedList.setHasFixedSize(true);

        LinearLayoutManager recentlyViewedListLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recentlyViewedList.setLayoutManager(recentlyViewedListLayoutManager);
    }

     /**
      * Each link opens the listing screen with only a widget id, the same id used for that
      * carousel's recommendation request.
      */
     private void setupViewAllClicks(){
        topPicksViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductListing("","", AnalyticsKeys.valueEleven);
            }
        });
        recentlyViewedViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductListing("","",AnalyticsKeys.valueSeven);
            }
        });
        frequentlyBoughtViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductListing("","", AnalyticsKeys.valueFour);
            }
        });
    }

        /**
         * Stores the order, starts the frequently-bought load from the first product, sends a page
         * view with up to three category names from that product, and shows the products. With
         * showMessage set, it either shows message in a bottom sheet or, when the product matching
         * transactionId is DELIVERED, sets shouldSetResult instead.
         */
        private void bindOrder ( Order order, boolean showMessage, String error){
            retryView.setVisibility(View.GONE);
            if (order != null) {
                this.order = order;
                String cat1, cat2, cat3;
                if (order.getProducts() != null && !GeneralUtils.isNullOrEmpty(order.getProducts())) {
                    if(!TextUtils.isEmpty(order.getProducts().get(0).getProductCode()))loadBrandSimilarItems(order.getProducts().get(0).getProductCode());
                    if (!GeneralUtils.isNullOrEmpty(order.getProducts().get(0).getCategoryHierarchy())) {
                        // Category levels come from the first product's hierarchy, and missing
                        // levels become empty strings. For example, a hierarchy of two entries
                        // gives cat1 and cat2 their names and cat3 "".
                        cat1 = order.getProducts().get(0).getCategoryHierarchy().size() > 0 ? order.getProducts().get(0).getCategoryHierarchy().get(0).getCategoryName() : "";
                        cat2 = order.getProducts().get(0).getCategoryHierarchy().size() > 1 ? order.getProducts().get(0).getCategoryHierarchy().get(1).getCategoryName() : "";
                        cat3 = order.getProducts().get(0).getCategoryHierarchy().size() > 2 ? order.getProducts().get(0).getCategoryHierarchy().get(2).getCategoryName() : "";
                    } else {
                        cat1 = "";
                        cat2 = "";
                        cat3 = "";
                    }
                } else {
                    cat1 = "";
                    cat2 = "";
                    cat3 = "";
                }
                AnalyticsTracker.trackPlpPageView(this, "my account: order detail", "My Account - Order Details", "My Account", cat1,
                        cat2, cat3, "", String.valueOf(screenTimeMillis), AppPreferences.getInstance(this).getStringValue("saved_pin_code", "110001"), false,
                        null, "", false);
                orderProductsList.setVisibility(View.VISIBLE);
                orderProductsAdapter.setOrder(order, isTransactionDetails);
                orderProductsAdapter.showAll = false;
                // The adapter is attached again after setOrder and the showAll reset, so the list
                // redraws from the new data.
                orderProductsList.setAdapter(orderProductsAdapter);
                if (showMessage) {
                    // Example: transactionId T1 with product T1 in status DELIVERED sets canGoBack
                    // false, so no sheet appears and a back press returns RESULT_OK. Any other
                    // status, or no matching product, shows the message sheet.
                    boolean canGoBack = true;
                    if (!GeneralUtils.isNullOrEmpty(order.getProducts())) {
                        for (OrderProduct products : order.getProducts()) {
                            if (!TextUtils.isEmpty(transactionId)
                                    && transactionId.equalsIgnoreCase(products.getTransactionId())
                                    && "DELIVERED".equalsIgnoreCase(products.getConsignmentStatus())) {
                                canGoBack = false;
                                break;
                            }
                        }
                    }
                    if (canGoBack) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_order_status, null);
                        TextView createMessage = contentView.findViewById(R.id.createMessage);
                        createMessage.setText(error);
                        contentView.findViewById(R.id.gotItButton).setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick (View v){
                                dismissBottomSheet();
                            }
                        });
                        showBottomSheet(contentView);
                    } else {
                        shouldSetResult = true;
                    }
                }
            }
        }

        @Override
        protected String getToolbarTitle () {
            // Transaction mode gets its own toolbar title, and order mode uses the order-details
            // title.
            if (isTransactionDetails)
                return getResources().getString(R.string.viewtransactiondetails);
            return getString(R.string.order_details);
        }

        @Override
        protected String getTagName () {
            return getClass().getSimpleName();
        }

        /**
         * Routes a product's return. A product that is both returned and HOTC-returnable goes to
         * the confirmation dialog. Otherwise the reason screen opens, with the whole order
         * attached only when isReturned, and result code 287 or 289 tells onActivityResult which
         * reload rules apply. The order field must be bound, since its id is read here.
         */
        public void startReturnFlow ( boolean isReturned, OrderProduct orderProduct){
            if (orderProduct.isReturned() && orderProduct.isHOTCReturnable()) {
                showHotcReturnDialog(orderProduct);
            } else {
                Intent intent = new Intent(OrderDetailsActivity.this, SelectReasonForCancelAndReturnActivity.class);
                intent.putExtra("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", orderProduct);
                if (isReturned) {
                    intent.putExtra("INTENT_PARAM_RETURN_ORDER", order);
                }
                intent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
                intent.putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct.getTransactionId());
                intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", orderProduct.getSellerOrderNo());
                intent.putExtra("INTENT_PARAM_IS_RETURN", orderProduct.isReturned());
                startActivityForResult(intent, isReturned ? 287 : 289);
            }
        }

        /**
         * Opens the same reason screen under 285, with RETURN_REQUEST_CANCEL carrying isReturned.
         * Its OK result sets shouldSetResult and reloads.
         */
        public void startCancelOrReturn ( boolean isReturned, OrderProduct orderProduct){
            Intent intent = new Intent(OrderDetailsActivity.this, SelectReasonForCancelAndReturnActivity.class);
            intent.putExtra("INTENT_PARAM_ORDER_ID", order.getOrderId());
            intent.putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct.getTransactionId());
            intent.putExtra("INTENT_PARAM_SELLER_ORDER_NUMBER", orderProduct.getSellerOrderNo());
            intent.putExtra("RETURN_REQUEST_CANCEL", isReturned);
            startActivityForResult(intent, 285);
        }

        /**
         * Builds the AWB sheet: an amount field limited by DecimalInputFilter, a picker button
         * that runs the permission and image flow, and a submit button that validates the form.
         * onActivityResult later writes the picked image name into this sheet through
         * getBottomSheetDialog, so the sheet must still be showing when the picker returns.
         */
        public void showAwbUpdateSheet ( OrderProduct orderProduct){
            View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet_update_awb_info, null);
            TextView submitButton = contentView.findViewById(R.id.updateAwbSubmitButton);
            EditText edtAmt = contentView.findViewById(R.id.updateAwbAmount);
            InputFilter filter = new DecimalInputFilter();
            edtAmt.setFilters(new InputFilter[]{filter});
            contentView.findViewById(R.id.updateAwbPickerButton).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick (View v){
                    showImagePickerDialog();
                }
            });
            submitButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick (View v){
                    validateAwbForm(orderProduct, contentView);
                }
            });
            AnalyticsTracker.trackCampaignLink(getBaseContext(), "my account: return update awb info", "My Account - Order Details", AppPreferences.getInstance(getBaseContext()).getStringValue("saved_pin_code", "110001"), false, externalCampaignId);

            showBottomSheet(contentView);
        }

        /**
         * Existing bank details are attached only when present. The result under 1067 updates the
         * cashback text and shows a confirmation sheet.
         */
        public void openAddBankDetails (BankDetails bankDetails, OrderProduct product){
            Intent intent = new Intent(this, AddBankDetailsActivity.class);
            intent.putExtra("INTENT_PARAM_ORDER_ID", product.getOrderId());
            intent.putExtra("INTENT_PARAM_TRANSACTION_ID", product.getTransactionId());
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "Exchange");
            if (bankDetails != null) {
                intent.putExtra("INTENT_PARAM_BANK_DETAILS_OBJECT", bankDetails);
            }
            intent.putExtra("INTENT_PARAM_ORDER", product);
            startActivityForResult(intent, 1067);
        }

        /**
         * The dialog receives the seller order number under the order-id key, plus the product's
         * transaction id and the delivery-confirmation action. onConfirm reads the transaction id
         * back from the result bundle.
         */
        private void showHotcReturnDialog (OrderProduct orderProduct){
            confirmDialog = new ConfirmationDialog();
            Bundle orderIdBundle = new Bundle();
            orderIdBundle.putString("INTENT_PARAM_ORDER_ID", orderProduct.getSellerOrderNo());
            orderIdBundle.putString("INTENT_PARAM_TRANSACTION_ID", orderProduct.getTransactionId());
            orderIdBundle.putString("INTENT_PARAM_CONFIRMATION_DIALOG_ACTION", "action_order_product_deliver_confirmation");
            confirmDialog.setArguments(orderIdBundle);
            confirmDialog.setConfirmationListener(this);
            confirmDialog.show(getSupportFragmentManager(), "blur_sample");
        }

        @Override
        public void onConfirm (Bundle result){
            // Needs both ids in the result. The update call uses the orderNumber field, not the
            // order id in the bundle. transactionId is overwritten first, so later
            // transaction-mode reloads target the confirmed product.
            if (result != null
                    && result.containsKey("INTENT_PARAM_ORDER_ID")
                    && result.containsKey("INTENT_PARAM_TRANSACTION_ID")) {
                showProgressHUD(false);
                transactionId = result.getString("INTENT_PARAM_TRANSACTION_ID");
                HttpService.getInstance().updateReturnForHOTC(orderNumber, transactionId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ReturnForHOTC>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Nothing to do
                            }

                            @Override
                            public void onNext(final ReturnForHOTC returnForHOTC) {

                                if (returnForHOTC != null) {
                                    if (returnForHOTC.isSuccess()) {
                                        if (confirmDialog != null && confirmDialog.isAdded()) {
                                            confirmDialog.dismiss();
                                        }
                                        // After a 3000 ms delay the order reloads with showMessage
                                        // true and the success callout, which bindOrder shows in a
                                        // sheet or turns into shouldSetResult. The HUD stays up
                                        // through the delay, and the reload's own handlers hide
                                        // it.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadOrderDetails(true, returnForHOTC.getSuccessCallout());
                                            }
                                        }, 3000);
                                    } else {
                                        hideProgressHUD();
                                    }
                                    // The server message is toasted whether or not the update
                                    // succeeded.
                                    if (!TextUtils.isEmpty(returnForHOTC.getMessage())) {
                                        displayToastWithTrackError(returnForHOTC.getMessage(), Toast.LENGTH_LONG, "my account: order detail", false, false, "My Account - Order Details");
                                    }
                                } else {
                                    hideProgressHUD();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                hideProgressHUD();
                                handleRetrofitError(e, "my account: order detail", "My Account - Order Details");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }

        @Override
        public void onCancel () {
            if (confirmDialog != null && confirmDialog.isAdded()) {
                confirmDialog.dismiss();
            }
        }

        /**
         * The camera writes to Pic.jpg at the external storage root through the app's
         * FileProvider, so every capture reuses the same file. photoUri keeps a file Uri for it so
         * its path can be read for the upload.
         */
        private void launchCamera () {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File f = new File(Environment.getExternalStorageDirectory(), "Pic.jpg");
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(OrderDetailsActivity.this, getPackageName() + ".provider", f));
            photoUri = Uri.fromFile(f);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }

        /**
         * Clears old errors, then checks all three fields so every empty field shows its error at
         * once. Submission also needs a picked image and non-empty order and transaction ids. A
         * missing image only shows a toast and leaves the sheet open.
         */
        private void validateAwbForm (OrderProduct orderProduct, View sheetView){
            TextInputLayout name = sheetView.findViewById(R.id.updateAwbNameContainer);
            TextInputLayout mobile = sheetView.findViewById(R.id.updateAwbMobileContainer);
            TextInputLayout orderValue = sheetView.findViewById(R.id.updateAwbAmountContainer);
            name.setError(null);
            mobile.setError(null);
            orderValue.setError(null);
            boolean isValid = true;
            pickupPersonName = ((AppCompatEditText) sheetView.findViewById(R.id.updateAwbName)).getText().toString().trim();
            if (TextUtils.isEmpty(pickupPersonName)) {
                name.setError(getString(R.string.enter_name));
                isValid = false;
            }
            pickupPersonMobile = ((AppCompatEditText) sheetView.findViewById(R.id.updateAwbMobile)).getText().toString().trim();
            if (TextUtils.isEmpty(pickupPersonMobile)) {
                mobile.setError(getString(R.string.enter_your_number));
                isValid = false;
            }
            EditText editTextTotalAmount = ((EditText) sheetView.findViewById(R.id.updateAwbAmount));
            pickupAmount = editTextTotalAmount.getText().toString().trim();
            // The tag records that the watcher was added, so repeated submit taps do not stack
            // watchers on the same field. The watcher applies only after the first submit tap.
            if (editTextTotalAmount.getTag() == null) {
                editTextTotalAmount.setTag(Boolean.TRUE);
                editTextTotalAmount.addTextChangedListener(new TextWatcher() {
                    // Keeps a single decimal point with at most two digits after it.
                    public void afterTextChanged(Editable editable) {
                        String text = editable.toString();
                        // Example: "12.345" splits into "12" and "345" and is cut to "12.34". A
                        // second point, as in "1.2.", makes the last character drop, giving "1.2".
                        // The replace fires the watcher again, which then finds nothing to change.
                        if (text.contains(".")) {
                            String[] textArray = text.split("\\.", 2);
                            if (textArray[0].contains(".") || textArray[1].contains("."))
                                editable.replace(0, editable.length(), text.substring(0, text.length() - 1));
                            else if (textArray[1].length() > 2) {
                                editable.replace(0, editable.length(), textArray[0] + "." + textArray[1].substring(0, 2));
                            }
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
            }
            if (TextUtils.isEmpty(pickupAmount)) {
                orderValue.setError(getString(R.string.enter_order_amt));
                isValid = false;
            }
            if (isValid && !order.getOrderId().isEmpty() && !orderProduct.getTransactionId().isEmpty()) {
                if (TextUtils.isEmpty(photoFileName)) {
                    displayToastWithTrackError(getString(R.string.upload_awb_doc), Toast.LENGTH_SHORT, "", false, false, "My Account - Order Details");
                    return;
                }
                submitCourierReturn(orderProduct, sheetView);
            }
        }

        /**
         * Uploads the image at photoUri's path as the part named "file", using the name shown in
         * the sheet as its file name. Name, mobile, amount, order id and transaction id go as text
         * parts. On success it shows a toast and finishes the activity. Otherwise the server
         * status is toasted and the sheet stays open.
         */
        private void submitCourierReturn (OrderProduct orderProduct, View sheetView){
            showProgressHUD(true);
            String orderId = order.getOrderId();
            String transId = orderProduct.getTransactionId();
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(photoUri.getPath()));
            MultipartBody.Part documentImage = MultipartBody.Part.createFormData("file", ((TextView) sheetView.findViewById(R.id.updateAwbDocument)).getText().toString().trim(), requestBody);
            RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), pickupPersonName);
            RequestBody mobile = RequestBody.create(MediaType.parse("multipart/form-data"), pickupPersonMobile);
            RequestBody totalAmount = RequestBody.create(MediaType.parse("multipart/form-data"), pickupAmount);
            RequestBody order_id = RequestBody.create(MediaType.parse("multipart/form-data"), orderId);
            RequestBody transaction_id = RequestBody.create(MediaType.parse("multipart/form-data"), transId);
            HttpService.getInstance().submitSelfCourierRetrunInfo(documentImage, name, mobile, totalAmount, order_id, transaction_id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            hideProgressHUD();
                            if (baseResponse.isSuccess()) {
                                Logger.logDebug("status", baseResponse.getStatus() + "check");
                                displayToastWithTrackError(getString(R.string.courier_return_success), Toast.LENGTH_LONG, "", false, false, "My Account - Order Details");
                                finish();
                            } else
                                displayToastWithTrackError(baseResponse.getStatus(), Toast.LENGTH_LONG, "", false, false, "My Account - Order Details");
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressHUD();
                            handleRetrofitError(e, "my account: order detail", "My Account - Order Details");
                            Logger.logDebug("error", e.getMessage() + "check");
                        }

                        @Override
                        public void onComplete() {
                            hideProgressHUD();
                        }
                    });
        }

        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            // Any non-OK result is ignored, including a cancelled capture or pick, so the previous
            // image and state are kept.
            if (resultCode != RESULT_OK)
                return;
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // Cleared first, so a capture without photoUri leaves validateAwbForm seeing no
                // image.
                photoFileName = "";
                if (photoUri != null) {
                    photoFileName = new File(photoUri.getPath()).getName();
                    if (getBottomSheetDialog() != null && !TextUtils.isEmpty(photoFileName)) {
                        TextView document = getBottomSheetDialog().findViewById(R.id.updateAwbDocument);
                        document.setText(photoFileName);
                    }
                }
                if (!TextUtils.isEmpty(photoFileName)) {
                    // Takes the last segment after "/", so "/storage/emulated/0/DCIM/a.jpg" gives
                    // "a.jpg". The camera name is already bare, so the same text is written a
                    // second time.
                    String[] name = photoFileName.split("/");
                    List<String> nameList = Arrays.asList(name);
                    String imageName = nameList.get(nameList.size() - 1);
                    if (getBottomSheetDialog() != null) {
                        TextView document = getBottomSheetDialog().findViewById(R.id.updateAwbDocument);
                        document.setText(imageName);
                    }
                }
            } else if (requestCode == REQUEST_IMAGE_FROM_GALLERY) {
                photoFileName = "";
                if (data == null) {
                    displayToastWithTrackError(getString(R.string.failed_to_get), Toast.LENGTH_SHORT, "", false, false, "My Account - Order Details");
                    return;
                }

                Uri selectedImage = data.getData();
                // Resolves the picked content Uri to a file path through the MediaStore DATA
                // column. With no cursor, the Uri's own path and the Uri itself are used instead.
                final String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // A null DATA value leaves photoFileName null and photoUri unchanged, which
                    // validateAwbForm treats as no image.
                    photoFileName = cursor.getString(0);
                    if (photoFileName != null)
                        photoUri = Uri.fromFile(new File(photoFileName));
                    cursor.close();
                } else {
                    photoFileName = data.getData().getPath();
                    photoUri = data.getData();
                }
                if (!TextUtils.isEmpty(photoFileName)) {
                    String[] name = photoFileName.split("/");
                    List<String> nameList = Arrays.asList(name);
                    String imageName = nameList.get(nameList.size() - 1);
                    if (getBottomSheetDialog() != null) {
                        TextView document = getBottomSheetDialog().findViewById(R.id.updateAwbDocument);
                        document.setText(imageName);
                    }
                }
            } else if (requestCode == 289) {
                // The reason screen may name the view to come back to. order_screen switches to
                // the whole order, transaction_screen switches to the transaction id it returns,
                // and anything else reloads the current mode.
                shouldSetResult = true;
                if (data != null && data.hasExtra("INTENT_PARAM_SELECTED_REASON_DESC") && "order_screen".equalsIgnoreCase(data.getStringExtra("INTENT_PARAM_SELECTED_REASON_DESC"))) {
                    isTransactionDetails = false;
                    loadOrderDetails(false, "");
                } else if (data != null && data.hasExtra("INTENT_PARAM_SELECTED_REASON_DESC") && "transaction_screen".equalsIgnoreCase(data.getStringExtra("INTENT_PARAM_SELECTED_REASON_DESC"))) {
                    isTransactionDetails = true;
                    transactionId = data.getStringExtra("INTENT_PARAM_TRANSACTION_ID");
                    loadOrderDetails(false, "");
                } else
                    loadOrderDetails(false, "");
            } else if (requestCode == 112) {
                // 112 comes back from the change-address screen and only reloads, without setting
                // shouldSetResult.
                loadOrderDetails(false, "");
            } else if (requestCode == 287 || requestCode == 285) {
                shouldSetResult = true;
                loadOrderDetails(false, "");
            } else if (requestCode == 1067 && data != null) {
                // Message holds HTML and is written to a static TextView held by
                // OrderDetailAdapter. The bank-name extra chooses between the bank-account text
                // and the Store Cash wallet text.
                OrderDetailAdapter.exchangeCashbackText.setText(Html.fromHtml(data.getExtras().getString("Message")));
                String bankName = data.getStringExtra("INTENT_PARAM_BANK_DETAILS_OBJECT");
                if (bankName != null) {
                    showCashbackBottomSheet("You will receive Exchange Cashback in your ac " + bankName + " within 48 hours, post old phone pick up");
                } else {
                    showCashbackBottomSheet("You will receive Exchange Cashback credited in your Store Cash wallet within 48 hours, post old phone pick up");
                }
            }
        }

        /**
         * A standalone BottomSheetDialog, separate from the sheet used by showBottomSheet and
         * dismissBottomSheet, closed by its OK button.
         */
        private void showCashbackBottomSheet (String msg){
            BottomSheetDialog bottomSheetDialogFragment = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
            bottomSheetDialogFragment.setContentView(R.layout.exchange_success_bottom_sheet);
            TextView tvBottomSheetOk = bottomSheetDialogFragment.findViewById(R.id.tvBottomSheetOk);
            TextView tvBottomSheetMsg = bottomSheetDialogFragment.findViewById(R.id.tvBottomSheetMsg);
            tvBottomSheetOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    bottomSheetDialogFragment.dismiss();

                }
            });
            tvBottomSheetMsg.setText(msg);
            bottomSheetDialogFragment.show();
        }

        /**
         * Sends pickup-person details. On any delivered response, if the activity is still open,
         * it shows a toast, closes the sheet and reloads, without reading the response body.
         * Errors only hide the HUD and report.
         */
        public void submitPickupPerson (String
        pickupPersonName, String pickupPersonMobile, String pickupAmount){
            showProgressHUD(false);
            HttpService.getInstance().updatePickupPersonDetails(pickupPersonName, pickupPersonMobile, pickupAmount).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // Nothing to do
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            if (!isFinishing()) {
                                hideProgressHUD();
                                Toast.makeText(getApplicationContext(), getString(R.string.updated_pickup_person), Toast.LENGTH_LONG)
                                        .show();
                                dismissBottomSheet();
                                loadOrderDetails(false, "");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressHUD();
                            handleRetrofitError(e, "my account: order detail", "My Account - Order Details");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @Override
        public void onBackPressed () {
            // Both paths finish the activity. RESULT_OK is set only after a change recorded in
            // shouldSetResult, so otherwise the caller gets the default result.
            if (shouldSetResult) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        }

        @Override
        protected void onDestroy () {
            super.onDestroy();
            // Matches the registration in initViews, so the receiver cannot reload a destroyed
            // activity.
            if (ratingReceiver != null)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(ratingReceiver);
        }

        @Override
        protected void onPause () {
            super.onPause();
            // Paired with GeneralUtils.setupAnalytics in onResume.
            GeneralUtils.resetAnalytics();
        }

        @Override
        protected void onResume () {
            super.onResume();
            // Measured on every resume, so the value grows each time the user comes back to this
            // screen.
            screenTimeMillis = System.currentTimeMillis() - screenStartMillis;
            GeneralUtils.setupAnalytics();
            AnalyticsTracker.trackCampaignLink(this, "my account: order detail", "My Account - Order Details", AppPreferences.getInstance(this).getStringValue("saved_pin_code", "110001"), false, externalCampaignId);
            CleverTapEvents.trackPageViewed("my account: order detail", "order details");
            AnalyticsEvents.logScreenViewed(this, "my account: order detail", "My Account - Order Details");
            // Cleared after reporting, so the campaign is attributed only once.
            externalCampaignId = "";
        }

    public boolean isFrequentlyBoughtVisible() {
        return frequentlyBoughtVisible;
    }

    public boolean isRecentlyViewedVisible() {
        return recentlyViewedVisible;
    }

    public boolean isTopPicksVisible() {
        return topPicksVisible;
    }

    /**
     * Empty product and category ids are left out of the intent. The widget id and an empty
     * profile id are always sent.
     */
    public void openProductListing(String prodId, String categoryId,String widgetId) {
        Intent intent = new Intent(OrderDetailsActivity.this, MSDDrivenPLPActivity.class);
        if(!TextUtils.isEmpty(prodId)) {
            intent.putExtra("INTENT_MSD_PLP_PRODID", prodId);
        }
        if(!TextUtils.isEmpty(categoryId)) {
            intent.putExtra("INTENT_MSD_PLP_CATID", categoryId);
        }
        intent.putExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW",false);
        intent.putExtra("INTENT_PARAM_MSD_WIDGET_ID",widgetId);
        intent.putExtra("INTENT_PARAM_MSD_PROFILE_ID","");

        startActivity(intent);
    }

    /**
     * Written only from handleTargetResponse. The loaders read these flags when their data
     * arrives.
     */
    public void setFrequentlyBoughtVisible(boolean frequentlyBoughtVisible) {
        this.frequentlyBoughtVisible = frequentlyBoughtVisible;
    }

    public void setRecentlyViewedVisible(boolean recentlyViewedVisible) {
        this.recentlyViewedVisible = recentlyViewedVisible;
    }

    public void setTopPicksVisible(boolean topPicksVisible) {
        this.topPicksVisible = topPicksVisible;
    }
}

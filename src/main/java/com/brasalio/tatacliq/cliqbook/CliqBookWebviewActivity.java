/*
 * Shows a booking web page in a WebView and relays the page's camera and location requests to
 * Android runtime permissions. onCreate loads the page only when fine location is already granted;
 * otherwise it shows a denied layout whose retry button restarts the location fetch of
 * LocationActivity, and onPincodeResolved then loads the page. The chrome client keeps a pending
 * permission request or geolocation callback in fields and asks Android with request code 101 or
 * 102. onRequestPermissionsResult then answers the stored request with the user's choice.
 */
package com.brasalio.tatacliq.cliqbook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;

@SuppressLint("SetJavaScriptEnabled")
public class CliqBookWebviewActivity  extends LocationActivity {
    private WebView webView;
    /**
     * Replaced by the INTENT_PARAM_URL extra when one is present, otherwise extended with the
     * encoded customer id in loadCliqBookUrl.
     */
    private String url = "https://booking.store.example/login/";
    RelativeLayout permissionDeniedLayout;
    RelativeLayout webContainerLayout;
    Button retryButton;
    ImageView homeButton;
    /**
     * These fields hold a page's permission request between the prompt and
     * onRequestPermissionsResult; the geolocation pair is cleared at each new prompt.
     */
    PermissionRequest pendingPermissionRequest;
    private String[] pendingPermissionResources;
    private String pendingGeoOrigin;
    private GeolocationPermissions.Callback pendingGeoCallback;


    @Override
    protected int getLayoutResource() {
        return R.layout.cliqbook_activity;
    }

    @Override
    protected String getTagName() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return "Book Appointment";
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.showToolbarIcon = false;
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.cliqBookWebView);
        permissionDeniedLayout=(RelativeLayout) findViewById(R.id.permissionDeniedLayout);
        webContainerLayout=(RelativeLayout) findViewById(R.id.webContainerLayout);
        retryButton=(Button)findViewById(R.id.retryButton);
        homeButton=(ImageView)findViewById(R.id.homeButton);




        // Without fine location the web container is hidden and the denied layout is shown; in
        // that case the page loads only later, through onPincodeResolved.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            webContainerLayout.setVisibility(View.GONE);
            permissionDeniedLayout.setVisibility(View.VISIBLE);
        }else {
            loadCliqBookUrl();
        }

        retryButton.setOnClickListener(view -> onRetryClicked(view));
        homeButton.setOnClickListener(view -> onHomeClicked(view));

    }
    /**
     * Encrypts the customer id, or the literal anonlogin for an incomplete customer, with
     * CryptoHelper.encryptAes and then Base64-encodes the result twice.
     */
    private String getEncodedCustomerId(){
        Customer customer= HttpService.getInstance().getAppCustomer();
        if(GeneralUtils.isCustomerComplete(customer)){
            return CryptoHelper.encodeBase64(CryptoHelper.encodeBase64(CryptoHelper.encryptAes(customer.getCustomerId().
                    getBytes())).getBytes());
        }else {
            return CryptoHelper.encodeBase64(CryptoHelper.encodeBase64(CryptoHelper.encryptAes("anonlogin".
                    getBytes())).getBytes());
        }
    }
    /**
     * Retry does not load the page itself; it restarts the location flow, whose result arrives in
     * onPincodeResolved.
     */
    private  void onRetryClicked(View view){
        startLocationFetch();
    }
    /**
     * Returns to MainActivity with the action showHome, clearing the activities above it, and
     * finishes this one.
     */
    private void onHomeClicked(View view){
        Intent intent = new Intent(CliqBookWebviewActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("showHome");
        startActivity(intent);
        finish();
    }
    /**
     * Shows the web container before loading; an INTENT_PARAM_URL extra replaces the built address
     * entirely.
     */
    private void loadCliqBookUrl(){
        webContainerLayout.setVisibility(View.VISIBLE);
        permissionDeniedLayout.setVisibility(View.GONE);
        if(getIntent()!=null && getIntent().getStringExtra("INTENT_PARAM_URL")!=null){
           url = getIntent().getStringExtra("INTENT_PARAM_URL");
        }else {
            String encodedCustomerId = getEncodedCustomerId();
            url+="YOUR_APP_ID/"+encodedCustomerId+"/mp/default";
            Logger.logVerbose("CliqBookWebviewActivity","URL : "+ url);
        }


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new CliqBookWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        // The page's camera and geolocation prompts reach this activity only through this chrome
        // client.
        webView.setWebChromeClient(new PermissionWebChromeClient());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus(View.FOCUS_DOWN);


        webView.loadUrl(url);
    }

    public class PermissionWebChromeClient extends WebChromeClient {

        /**
         * Only a video-capture resource is handled: when one is present the whole resource list is
         * granted or held for the user, and any other request is denied.
         */
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            pendingPermissionResources= request.getResources();

            for (String resource: pendingPermissionResources ) {
                if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    // Check if camera permission has been granted
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Without the app's camera permission the user is asked first: Allow
                        // stores the request and asks Android with code 101, and Deny refuses the
                        // page's request.
                        new AlertDialog.Builder(CliqBookWebviewActivity.this)
                                .setTitle("Allow Permission to camera")
                                .setPositiveButton("Allow",(di,i)->onAllowCameraClicked(request,di,i))
                                .setNegativeButton("Deny",(di,i)->{onDenyCameraClicked(request,di,i);}).create().show();
                        return;
                    } else {
                        // Grant the permission request
                        request.grant(pendingPermissionResources);
                        return;
                    }
                }
            }
            request.deny();
        }

        /**
         * Clears any earlier origin and callback, then either answers at once when location is
         * already granted or defers the answer to the code 102 result; the final false tells
         * WebView not to remember the decision.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            pendingGeoOrigin=null;
            pendingGeoCallback=null;
            if (ContextCompat.checkSelfPermission(CliqBookWebviewActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
                pendingGeoOrigin = origin;
                pendingGeoCallback = callback;
                requestLocationPermission2();
            } else {
                callback.invoke(origin, true, false);
            }
        }


        private  void onAllowCameraClicked(final PermissionRequest request, final DialogInterface dialog,final int which){
            dialog.dismiss();
            pendingPermissionRequest=request;
            requestCameraPermission();
        }
        private  void onDenyCameraClicked(final PermissionRequest request, final DialogInterface dialog,final int which){
            dialog.dismiss();
            pendingPermissionRequest=request;
            request.deny();
        }


    }

    /**
     * Every link is loaded inside this WebView except tel: links, which open the dialer; both
     * branches return true, so the default handling never runs.
     */
    private class CliqBookWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
    /**
     * Back first walks the WebView history and leaves the activity only when there is no earlier
     * page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPincodeResolved(String pincode) {
        loadCliqBookUrl();
    }

    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
    }
    private void requestLocationPermission2(){
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                102);
    }

    /**
     * Code 101 answers the stored camera request and 102 the stored geolocation callback; an empty
     * grantResults, as when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Check if permission was granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Grant the permission request
                if(pendingPermissionResources!=null){
                    pendingPermissionRequest.grant(pendingPermissionResources);
                    Logger.logVerbose("CliqBookWebviewActivity", "Camera granted");
                }
            } else if (pendingPermissionRequest != null) {
                pendingPermissionRequest.deny();
            }
        }else if (requestCode == 102) {
            // Check if permission was granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingGeoCallback != null) {
                    pendingGeoCallback.invoke(pendingGeoOrigin, true, false);
                }
                Logger.logVerbose("CliqBookWebviewActivity", "Location granted");
            } else if (pendingGeoCallback != null) {
                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
            }
        }
    }
}

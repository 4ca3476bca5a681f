/*
 * Hosts a WebView that shows either a game page or an authentication URL, chosen by the intent's
 * for-game flag. onCreate reads the intent extras and turns on JavaScript, storage and cookies. It
 * installs a client that shows the progress HUD while pages load. It then loads either a game URL
 * built from the game id, publisher id and customer id, or the auth URL. shouldOverrideUrlLoading
 * keeps navigation inside the WebView: game mode is limited to a single host, and links go to
 * other apps only when no auth URL is set. onActivityResult can swap in a new auth URL, and
 * onPause requests game scores for the signed-in customer.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.GameScoreData;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AuthWebViewActivity extends BaseActivity {

    WebView webView;
    private GameScoreData gameScore;
    /**
     * Registered as the JavaScript object "Android" only in game mode, so game pages can call
     * gameStats.
     */
    public class GameStatsBridge {
        GameStatsBridge(Context context) {

        }

        @JavascriptInterface
        public void gameStats(Object score) {
            gameScore = (GameScoreData) score;
        }


    }

    String gameId = "";
    String title = "";
    String gameUrl = "";
    String forGame = "";
    String authUrl="";
    /**
     * Set only when the app customer is complete. Game URLs get a sub parameter, and onPause
     * fetches scores, only while it is set.
     */
    Customer customer;
    String gamePubId;

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        if(!TextUtils.isEmpty(title)){
        }

       return "";
    }

    @Override
    protected int getLayoutResource() {
        return 2131558463;
    }


    @Override
    public void onActivityResult(int requestCode, int Code, Intent Intent) {
        super.onActivityResult(requestCode, Code, Intent);

        // -1 is Activity.RESULT_OK. On success the returned auth URL replaces authUrl and is
        // loaded; any exception, such as one from a null result intent, is swallowed.
        if (Code == -1) {
            try {
                authUrl = Intent.getStringExtra("INTENT_PARAM_AUTH_WEBVIEW_URL");
                webView.loadUrl(authUrl);
            } catch (Exception ex) {
            }
        }

    }


    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.webview);
        gameId = getIntent().getStringExtra("INTENT_PARAM_GAME_ID");
        forGame = getIntent().getStringExtra("INTENT_PARAM_FOR_GAME");
        gamePubId=getIntent().getStringExtra("INTENT_PARAM_GAME_PUB_ID");
        title = getIntent().getStringExtra("INTENT_PARAM_TITLE");
        authUrl = getIntent().getStringExtra("INTENT_PARAM_AUTH_WEBVIEW_URL");

        webView.setWebChromeClient(new WebChromeClient());
        // This client is replaced further down by the one that handles the progress HUD and URL
        // overriding.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setSoundEffectsEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        //For transparent background
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webView.getSettings().setDatabaseEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies and the mixed-content mode exist only from Lollipop onward. Mixed
        // content is refused, so an HTTPS page cannot load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Shows the WebView and hides the HUD that onPageStarted raised.
                webView.setVisibility(View.VISIBLE);
                hideProgressHUD();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressHUD(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link on its own.
                // Allowed links are loaded explicitly, and links to other hosts in game mode are
                // dropped.
                String host=Uri.parse(url).getHost();
                // Game mode means forGame is the string "true", compared ignoring case; any other
                // value, or none, means auth mode.
                if(!TextUtils.isEmpty(forGame)&&forGame.equalsIgnoreCase("true"))
                {
                    if (host != null && host.equalsIgnoreCase("www.gamezop.com")) {
                        view.loadUrl(url);
                    }
                }
                else {
                    // In auth mode every link stays in the WebView while an auth URL is set.
                    // Without one, links go to an external app if one can handle them.
                    if(!TextUtils.isEmpty(authUrl)) {
                        view.loadUrl(url);
                    }
                    else
                        openExternalUrl(view, url);
                }
                return true;
            }

        });

        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {

            customer = HttpService.getInstance().getAppCustomer();
        }
        if(!TextUtils.isEmpty(forGame)&&forGame.equalsIgnoreCase("true")) {
            // The game URL needs both ids; if either is missing, the fixed default game URL is
            // used instead.
            if (!TextUtils.isEmpty(gamePubId) && !TextUtils.isEmpty(gameId)) {
                gameUrl = "https://www.gamezop.com/g/" + gameId + "?id=" + gamePubId;
            }
            if (TextUtils.isEmpty(gameUrl)) {
                gameUrl = "https://www.gamezop.com/g/SJ8X6zyPcyX?id=GAMEZOP_PUB_ID";
            }
            // The customer id is appended as the sub parameter only when a complete customer with
            // a non-empty id exists.
            if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
                gameUrl = gameUrl + "&sub=" + customer.getCustomerId();
            }
            // Added before loadUrl so the bridge is already present for the first page that loads.
            webView.addJavascriptInterface(new GameStatsBridge(this), "Android");

            webView.loadUrl(gameUrl);
        }
        else
        {
            if(!TextUtils.isEmpty(authUrl))
            {
                webView.loadUrl(authUrl);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.resetAnalytics();
        if (customer != null) {
            // Fetches scores for the game that was shown, or for the default game id when none was
            // passed.
            fetchGameScores(TextUtils.isEmpty(gameId) ? "SJ8X6zyPcyX" : gameId, customer.getCustomerId());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
        AnalyticsTracker.trackCampaignLink(getBaseContext(),"web page: Custom Page","Info","",false,"");
        AnalyticsEvents.logScreenViewed(this,"web page: Custom Page","Info");

    }

    private void openExternalUrl(WebView view, String url) {
        // Otherwise allow the OS to handle it
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The intent is started only if some activity can resolve it, so a link with no handler is
        // silently ignored rather than throwing.
        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            view.getContext().startActivity(intent);
        }
    }

    public void fetchGameScores(String gameId, String gameSourceId) {

        try {
            // Only exceptions thrown while building the subscription reach the catch below;
            // network errors are delivered to onError on the main thread.
            HttpService.getInstance().fetchUserGameSource(gameId, gameSourceId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GameScoreData>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(GameScoreData gameScoreData) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a web page from the INTENT_PARAM_URL extra, using INTENT_PARAM_TITLE as the action bar
 * title and as the screen name reported in onResume. The WebView stays hidden until a page
 * finishes loading, and every navigation goes through the client. A login URL other than the
 * password-change page runs redirectAfterPasswordChange, a shop URL whose last path segment starts
 * with "p-" opens ProductDetailsActivity, and any other URL loads in the same WebView. onNewIntent
 * repeats this setup when an existing instance receives a new intent.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;

public class WebViewActivity extends BaseActivity {

	/**
	 * Kept in a field so onResume can report it; onNewIntent replaces it.
	 */
	private String pageTitle;

	@Override
	protected String getActivityName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		final String url = intent.getStringExtra("INTENT_PARAM_URL");
		pageTitle = intent.getStringExtra("INTENT_PARAM_TITLE");
		if (!TextUtils.isEmpty(pageTitle))
			getSupportActionBar().setTitle(pageTitle);
		if (AppConfig.isDebug)
			Log.d(getActivityName(), "WebViewActivity.onCreate url: " + url);
		final WebView webView = (WebView) findViewById(R.id.webView);
		// Hidden until onPageFinished makes it visible.
		webView.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url.contains("www.shop.example/login") && !url.contains("www.shop.example/login/pw/change")) redirectAfterPasswordChange();
					else if (!TextUtils.isEmpty(url) && url.contains("www.shop.example") && Uri.parse(url).getLastPathSegment() != null && Uri.parse(url).getLastPathSegment().startsWith("p-")) {
						String lastPath = Uri.parse(url).getLastPathSegment();
						int index = lastPath.indexOf("?");
						// A last segment "p-mp123?x=1" gives product ID "MP123": anything from "?"
						// on is dropped, then the two-character prefix, and the rest is
						// upper-cased.
						if (index != -1) lastPath = lastPath.substring(0, index);
						Intent intent = new Intent(WebViewActivity.this, ProductDetailsActivity.class);
						intent.putExtra("INTENT_PARAM_PRODUCT_ID", lastPath.substring(2).toUpperCase());
						startActivity(intent);
					} else view.loadUrl(url);

				} catch (Exception e) {
					AppUtils.handleException(WebViewActivity.this, e);
				}
				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This client passes true as the second argument, while the one installed in
				// onNewIntent passes false.
				showLoading(true, true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// Revealed after every finished load, including URLs loaded by the else branch
				// above.
				webView.setVisibility(View.VISIBLE);

				hideLoading();
				super.onPageFinished(view, url);

			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same URL and title handling as onCreate, for an existing instance.
		String url = intent.getStringExtra("INTENT_PARAM_URL");
		String title = intent.getStringExtra("INTENT_PARAM_TITLE");
		pageTitle = title;
		if (!TextUtils.isEmpty(title)) getSupportActionBar().setTitle(title);
		if (AppConfig.isDebug) Log.d(getActivityName(), "WebViewActivity.onCreate url: " + url);
		final WebView webView = (WebView) findViewById(R.id.webView);
		webView.setVisibility(View.GONE);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);
		// A new intent reuses the same WebView and installs a client with the same product and
		// login handling as onCreate.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url.contains("www.shop.example/login") && !url.contains("www.shop.example/login/pw/change")) redirectAfterPasswordChange();
					else if (!TextUtils.isEmpty(url) && url.contains("www.shop.example") && Uri.parse(url).getLastPathSegment() != null && Uri.parse(url).getLastPathSegment().startsWith("p-")) {
						String lastPath = Uri.parse(url).getLastPathSegment();
						int index = lastPath.indexOf("?");
						if (index != -1) lastPath = lastPath.substring(0, index);
						Intent intent = new Intent(WebViewActivity.this, ProductDetailsActivity.class);
						intent.putExtra("INTENT_PARAM_PRODUCT_ID", lastPath.substring(2).toUpperCase());
						startActivity(intent);
					} else view.loadUrl(url);
				} catch (Exception e) {
					AppUtils.handleException(WebViewActivity.this, e);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoading(true, false);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				webView.setVisibility(View.VISIBLE);

				hideLoading();
				super.onPageFinished(view, url);

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// pageTitle is null when the intent carried no title.
		AnalyticsTracker.trackScreenView(pageTitle);
	}

	/**
	 * Runs when the site navigates to its login page: it hides the keyboard, shows the
	 * password-change success toast, and finishes this screen after starting the next one.
	 * REORDER_TO_FRONT brings an existing instance of the target activity forward rather than
	 * stacking a new one.
	 */
	protected void redirectAfterPasswordChange() {
		// Both checks guard the keyboard call, which needs the focused view's window token.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		Toast.makeText(this, getString(R.string.pwd_change_success_message), Toast.LENGTH_LONG).show();
		Customer customer = HttpService.getInstance().getAppCustomer();
		// A valid signed-in customer goes home, anyone else to the login screen
		if (customer != null && AppUtils.isValidCustomer(customer)) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
	}
}

/*
 * Shows a URL passed in the launching Intent inside a WebView, with JavaScript and DOM storage on
 * and file-URL cross access off. onCreate reads the extras, sets up a WebViewClient that drives
 * the progress HUD and routes navigations, and loads the page. When the "Download Form" extra is
 * set, it first makes sure storage permission is held and attaches itself as DownloadListener, so
 * a download hands the file to the system DownloadManager and closes the screen. onResume and
 * onPause bracket analytics, and onResume reports the campaign id and CTA map once per launch
 * before clearing them.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.binding.WebContentBinding;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements DownloadListener {

	/**
	 * View binding for the web_content layout; created in onCreate and used by the client, the
	 * permission callback and page loading.
	 */
	WebContentBinding binding;
	private String url;
	private String title;
	private String campaignId;
	/**
	 * JSON object of string pairs from the Intent. It is parsed into the CTA map on the first
	 * onResume and then emptied, so later resumes send an empty map.
	 */
	private String ctaMapJson = "";

	@Override
	protected String getTagName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.web_content;
	}

	@Override
	protected String getToolbarTitle() {
		return getIntent().getStringExtra("INTENT_PARAM_TITLE");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupAsChild = true;
		super.onCreate(savedInstanceState);
		binding = (WebContentBinding) bindView(R.layout.web_content);
		Intent intent = getIntent();

		campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
		getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
		url = intent.getStringExtra("INTENT_PARAM_URL");
		title = intent.getStringExtra("INTENT_PARAM_TITLE");
		ctaMapJson = getIntent().getStringExtra("ADDITIONAL_CTA_MAP_JSON");

		boolean openInPWA = intent.getBooleanExtra("openInPWA", false);
		// With openInPWA true, the pwa_open string resource is appended to the URL as is;
		// otherwise the URL is used unchanged.
		url = openInPWA ? url + getString(R.string.pwa_open) : url;

		binding.webView.getSettings().setJavaScriptEnabled(true);
		binding.webView.getSettings().setDomStorageEnabled(true);
		binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
		binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		binding.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The WebView is made visible only once a page has finished, and the progress HUD
				// shown in onPageStarted is hidden here.
				binding.webView.setVisibility(View.VISIBLE);
				hideProgressHUD();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Loading
				super.onPageStarted(view, url, favicon);
				showProgressHUD(true);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					// In download mode every navigation is loaded in place and the activity is
					// attached again as DownloadListener, so file links reach onDownloadStart.
					if (getIntent().getBooleanExtra("Download Form", false)) {
						view.loadUrl(url);
						view.setDownloadListener(WebViewActivity.this);
					} else {
						if (url.startsWith("intent://") && url.contains("tatacliqluxury.page.link")) {
							try {
								Context context = view.getContext();
								Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

								if (intent != null) {
									intent.addCategory(Intent.CATEGORY_BROWSABLE);
									// Clearing component and selector leaves resolution to the
									// action, data and BROWSABLE category, so the parsed URI
									// cannot name a specific component.
									intent.setComponent(null);
									intent.setSelector(null);
									view.stopLoading();

									PackageManager packageManager = context.getPackageManager();
									// If some activity can handle the intent, it is started and
									// this screen closes; otherwise the browser_fallback_url extra
									// carried in the URI is loaded instead. Returning true tells
									// the WebView the navigation was handled.
									ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
									if (info != null) {
										context.startActivity(intent);
										finish();
									} else {
										String fallbackUrl = intent.getStringExtra("browser_fallback_url");
										view.loadUrl(fallbackUrl);
									}
									return true;
								}
							} catch (URISyntaxException e) {
								// A malformed intent URI is only logged and falls through to
								// return false.
								GeneralUtils.logError(WebViewActivity.this, e);
							}
						} else
							view.loadUrl(url);
					}
				} catch (Exception e) {
					GeneralUtils.logError(WebViewActivity.this, e);
				}
				return false;
			}
		});

		if (getIntent().getBooleanExtra("Download Form", false)) {
			// WRITE_EXTERNAL_STORAGE is a runtime permission from API 23. Without it, the request
			// (code 3099) is made and onCreate returns before loading, leaving
			// onRequestPermissionsResult to attach the listener and load the URL.
			if (Build.VERSION.SDK_INT >= 23) {
				int hasStoragePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
					String[] permissions = new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
					requestPermissions(permissions, 3099);
					return;
				} else {
					binding.webView.setDownloadListener(this);
				}
			} else {
				binding.webView.setDownloadListener(this);
			}

		}

		binding.webView.loadUrl(url);
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			Toast.makeText(getApplicationContext(), "Downloading form..", Toast.LENGTH_SHORT).show();
			// The file name is guessed from the URL, the Content-Disposition header and the MIME
			// type, and is also used as the notification title.
			String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
			DownloadManager.Request request	= new DownloadManager.Request(Uri.parse(url));
			request.allowScanningByMediaScanner();
			request.setTitle(fileName);
			// The WebView's cookies and user agent are copied onto the request so the download
			// runs in the same session as the page.
			String cookies = CookieManager.getInstance().getCookie(url);
			request.addRequestHeader("cookie", cookies);
			request.addRequestHeader("User-Agent", userAgent);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

			DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			request.setMimeType(mimetype);
			// Saves into the public Downloads folder under the guessed name. The request is
			// enqueued only if the download service is available, and the activity finishes either
			// way.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

			if (dm != null) {
				dm.enqueue(request);
			}

			finish();
		} catch (Exception e) {
			// Any failure while building or enqueuing the request shows the downloading_error
			// toast, tracked against this page's title.
			displayToastWithTrackError(getString(R.string.downloading_error), Toast.LENGTH_LONG, "web page: " + title, false, true, "Info");
		}
	}

	@Override
	protected void doOnOfflineTasks() {
	}

	@Override
	protected void doOnOnlineTasks() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		GeneralUtils.resetAnalytics();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == 3099) {
			// An empty grantResults array counts as denial. On grant, the listener is attached and
			// the URL loaded, which onCreate skipped.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				binding.webView.setDownloadListener(this);
				binding.webView.loadUrl(url);
			} else {
				finish();
				displayToastWithTrackError(getString(R.string.storage_permission_denied_msg), Toast.LENGTH_LONG, "web page: " + title, false, true, "Info");
			}

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		GeneralUtils.setupAnalytics();
		// Starts empty, so tracking always gets a map even without CTA JSON.
		LinkedHashMap<String, String> ctaMap = new LinkedHashMap();
		if (!TextUtils.isEmpty(ctaMapJson)) {
			Gson gson = new Gson();
			Type stringStringMap = new TypeToken<LinkedHashMap<String, String>>() {
			}.getType();
			ctaMap = gson.fromJson(ctaMapJson, stringStringMap);
			ctaMapJson = "";
		}

		AnalyticsTracker.trackCampaignWithParams(getBaseContext(), "web page: " + title, "Info", "", false, campaignId, ctaMap);
		AnalyticsEvents.logScreenViewed(this, "web page: " + title, "Info");
		// Cleared after tracking so a later resume of the same screen reports no campaign.
		campaignId = "";
	}

}

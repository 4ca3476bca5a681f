/*
 * Shows one magazine post full screen: a YouTube clip or a header image, then the post's web page,
 * with share and favourite controls. onCreate reads the post from the launching intent, fills the
 * header, and wires the web view, whose client turns store product links into product screens and
 * reveals the content once a page finishes with a network present. toggleFav sends add or remove
 * calls and keeps the icon, the count and the post object in step. onBackPressed returns
 * favChangedAction so the caller can tell whether any favourite changed.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.UnistoreApplication;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.QueMagazineFavRequest;
import com.daldatec.unistore.model.QueMagazineFavResponse;
import com.daldatec.unistore.model.QueMagzinePosts;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.views.LoadingDialog;
import com.brasalio.tatacliq.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Needs the extras "queMagzinePosts" (a serializable post) and "FromWCMS" in its launching intent;
 * onCreate reads both without null checks.
 */
public class QueMagazineExpendView extends AppCompatActivity {
    private String title;
    private TextView favTextView;
    private WebView webView;
    /**
     * Sent back as the result intent's action in onBackPressed; set to "true" only by a successful
     * add or remove, and never reset.
     */
    private String favChangedAction = "false";
    private Toolbar toolbar;
    /**
     * When true, back navigation goes through the default handler and no result is set for the
     * caller.
     */
    private boolean fromWcms;

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * Elapsed-realtime time of the last accepted share tap, used to drop repeat taps within one
     * second.
     */
    private long lastShareClickTime = 0;

    /**
     * Set before a favourite call and cleared in both callbacks, so taps made while a call is
     * pending are ignored.
     */
    private boolean favRequestInFlight = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.que_magazine_expend_view);
        // The video area stays hidden until onPageFinished decides between video and image.
        findViewById(R.id.youtube_view).setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        favTextView = (TextView) findViewById(R.id.que_fav1);
        webView = new WebView(this);
        webView = (WebView) findViewById(R.id.expend_webView);
        // Hidden here and made visible only in onPageFinished when a network is active, so the
        // page never shows half-loaded.
        webView.setVisibility(View.INVISIBLE);
        ((ScrollView) findViewById(R.id.scrollview)).fullScroll(View.FOCUS_UP);
        ((ScrollView) findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
        Bundle extras = getIntent().getExtras();
        final QueMagzinePosts post = (QueMagzinePosts) extras.getSerializable("queMagzinePosts");
        fromWcms = extras.getBoolean("FromWCMS");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(post.getTitle());
        this.title = post.getTitle();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A video URL takes precedence: the image, author and favourite controls are set up only
        // when there is no video.
        if (!TextUtils.isEmpty(post.getVideoUrl())) {
            YouTubePlayerSupportFragment youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_view);
            youTubePlayerFragment.initialize(getResources().getString(R.string.google_map_api_key), new YouTubePlayer.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

                    // On a restored player the previously cued video is kept, so the clip is cued
                    // only on a fresh start.
                    if (!wasRestored) {
                        String youtubeVideoId = extractYoutubeId(post.getVideoUrl());
                        if(AppConfig.DEBUG){ Log.d(getLogTag(), "youtubeVideoId=" + youtubeVideoId); }
                        youTubePlayer.cueVideo(youtubeVideoId);
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    }
                }

                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                    // Recoverable errors show the library's own dialog; anything else shows the
                    // result text as a long toast.
                    if (youTubeInitializationResult.isUserRecoverableError()) {
                        youTubeInitializationResult.getErrorDialog(QueMagazineExpendView.this, 1).show();
                    } else {
                        Toast.makeText(QueMagazineExpendView.this, youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(post.getImgUrl())) {
            com.a.a_2 imageLoader = new com.a.a_2(findViewById(R.id.content_image));
            imageLoader.a(R.id.content_image).b(R.id.progress).a(post.getImgUrl(), false, true, 500, 0, null, -2, 0);
            ((TextView) findViewById(R.id.author_text)).setText(getString(R.string.author));
            ((TextView) findViewById(R.id.author_name)).setText(post.getAutherName());

            // The count and its selected or plain icon come from the post as delivered; toggleFav
            // later changes both only after the server answers.
            favTextView.setText(String.valueOf(post.getTotalFavs()));
            if (post.isUserFav()) {
                favTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite_selected, 0);
            } else {
                favTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite, 0);
            }
            favTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFav(v, post);
                }
            });
        }

        if (!TextUtils.isEmpty(post.getTitle())) {
            ((TextView) findViewById(R.id.content_title)).setText(post.getTitle());
            findViewById(R.id.que_share1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounce: with the last tap accepted at 5000 ms, a tap at 5600 ms gives 600
                    // < 1000 and is ignored, while one at 6100 ms opens the share sheet.
                    if (SystemClock.elapsedRealtime() - lastShareClickTime < 1000) {
                        return;
                    }
                    lastShareClickTime = SystemClock.elapsedRealtime();
                    shareText(v, post.getShareUrl());
                }
            });
        }
        // JavaScript is enabled because the post body is a full web page loaded from the post's
        // detail URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(post.getPostDetailUrl());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (AppConfig.DEBUG) {
                    Log.d(getLogTag(), "shouldOverrideUrlLoading URL = " + url);
                }
                // Every path returns true, so the web view never follows a link on its own: store
                // links open the product screen, and any other non-empty URL is consumed without
                // loading.
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("www.store.example")) {
                        // String.split drops trailing empty tokens, so the last element is the
                        // final non-empty path segment even when the URL ends in a slash.
                        List<String> urlTokens = Arrays.asList(url.split("/"));
                        String pid = urlTokens.get(urlTokens.size() - 1);
                        // A segment like "p-mp000123?src=x" loses its query to give "p-mp000123",
                        // then its first two characters to give the id "MP000123"; without the
                        // prefix the whole segment, minus any query, becomes the id.
                        if (pid.startsWith("p-")) {
                            if (pid.contains("?")) {
                                int pos = pid.indexOf("?");
                                pid = pid.substring(0, pos);
                            }
                            Intent intent = new Intent(QueMagazineExpendView.this, ProductDetailsActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", pid.substring(2).toUpperCase());
                            intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Quemagazine article");
                            startActivity(intent);

                        } else {
                            if (pid.contains("?")) {
                                int pos = pid.indexOf("?");
                                pid = pid.substring(0, pos);
                            }
                            Intent intent = new Intent(QueMagazineExpendView.this, ProductDetailsActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", pid.toUpperCase());
                            intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "Quemagazine article");
                            startActivity(intent);
                        }
                    }
                } else {
                    hideProgress();
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // isDefault is true here, so a dialog left over from an earlier page load is
                // reused rather than rebuilt.
                showProgress(true, true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) //checking whether internet connected or not
            {
                ConnectivityManager conMgr = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network is treated as offline; the content stays hidden and a
                // retry snackbar is shown instead.
                if (conMgr.getActiveNetworkInfo() != null) {
                    ((ScrollView) findViewById(R.id.scrollview)).fullScroll(View.FOCUS_UP);
                    ((ScrollView) findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
                    findViewById(R.id.scrollview).setFocusable(false);
                    // Same rule as in onCreate: a post with a video shows the player and hides the
                    // image block.
                    if (!TextUtils.isEmpty(post.getVideoUrl())) {
                        findViewById(R.id.imageRelativeView).setVisibility(View.GONE);
                        findViewById(R.id.youtube_view).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.imageRelativeView).setVisibility(View.VISIBLE);
                        findViewById(R.id.youtube_view).setVisibility(View.GONE);
                    }
                    findViewById(R.id.nameRelativeView).setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    Snackbar.make(view, getString(R.string.snackbar_no_internet), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(QueMagazineExpendView.this,
                                    R.color.colorAccent))
                            .setAction(getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry restarts this screen with its original intent, with
                                    // transitions and animation turned off, so it looks like an
                                    // in-place reload.
                                    Intent refresh = getIntent();
                                    overridePendingTransition(0, 0);
                                    refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(refresh);
                                }
                            }).show();
                }
                // Runs in both branches, so the spinner started in onPageStarted is always
                // dismissed.
                hideProgress();
                super.onPageFinished(view, url);
            }
        });
    }

    public static String extractYoutubeId(String url) {
        if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
            // Group 7 takes every character up to the first "#", "&" or "?" after one of the known
            // path markers; the match ignores case, but the "http" test above does not.
            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = url;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                String groupIndex = matcher.group(7);
                // Any id that is not exactly 11 characters is rejected, and the method falls
                // through to "".
                if (groupIndex != null && groupIndex.length() == 11)
                    return groupIndex;
            }
        }
        return "";
    }

    /**
     * Logged-in users trigger an add or remove call chosen by the post's current favourite flag;
     * logged-out users get a snackbar offering login. The icon and count change only in the
     * callbacks, never before the request.
     */
    private void toggleFav(View v, final QueMagzinePosts post) {
        final Customer customer = HttpService.getInstance().getAppCustomer();
        if (AppUtils.isLoggedIn(customer)) {
            if (favRequestInFlight) {
                return;
            }
            favRequestInFlight = true;
            final String emailId = customer.getEmailId();
            // Both branches send the same request shape, the customer's email and the post id, and
            // differ only in the endpoint and in how the callbacks update the count.
            if (post.isUserFav()) {
                showProgress(true, false);
                QueMagazineFavRequest queMagazineFavRequest = new QueMagazineFavRequest();
                queMagazineFavRequest.setEmailId(emailId);
                queMagazineFavRequest.setPostId(post.getPostId());
                HttpService.getInstance().removeUserFavPost(queMagazineFavRequest, new Callback<QueMagazineFavResponse>() {
                    @Override
                    public void success(QueMagazineFavResponse favResponse, Response response) {
                        favRequestInFlight = false;
                        hideProgress();
                        // On a successful remove the count drops by one: a post with 12 favourites
                        // shows 11 and the flag is cleared.
                        favChangedAction = "true";
                        post.setUserFav(false);
                        favTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite, 0);
                        post.setTotalFavs(post.getTotalFavs() - 1);
                        favTextView.setText(String.valueOf(post.getTotalFavs()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        favRequestInFlight = false;
                        hideProgress();
                        // On failure the flag and icon are put back to the state before the tap,
                        // and the count is redrawn unchanged.
                        post.setUserFav(true);
                        favTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite_selected, 0);
                        favTextView.setText(String.valueOf(post.getTotalFavs()));
                    }
                });
            } else {
                showProgress(true, false);
                QueMagazineFavRequest queMagazineFavRequest = new QueMagazineFavRequest();
                queMagazineFavRequest.setEmailId(emailId);
                queMagazineFavRequest.setPostId(post.getPostId());
                HttpService.getInstance().addToFavPost(queMagazineFavRequest, new Callback<QueMagazineFavResponse>() {
                    @Override
                    public void success(QueMagazineFavResponse favResponse, Response response) {
                        favRequestInFlight = false;
                        hideProgress();
                        favChangedAction = "true";
                        post.setUserFav(true);
                        favTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite_selected, 0);
                        // On a successful add the count rises by one, from 12 to 13, and the
                        // selected icon is shown.
                        post.setTotalFavs(post.getTotalFavs() + 1);
                        favTextView.setText(String.valueOf(post.getTotalFavs()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        favRequestInFlight = false;
                        hideProgress();
                        post.setUserFav(false);
                        favTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite, 0);
                        favTextView.setText(String.valueOf(post.getTotalFavs()));
                    }
                });
            }
        } else {
            // The snackbar is anchored on the toolbar; its action opens the login screen, and the
            // favourite is not retried after login.
            Snackbar.make(toolbar, getString(R.string.snackbar_login_to_mark_as_fav_que), Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(QueMagazineExpendView.this, R.color.colorAccent))
                    .setAction(getString(R.string.text_activity_login_full_screen_login), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show sign in
                            Intent intent = new Intent(QueMagazineExpendView.this, com.daldatec.unistore.activities.LoginActivity.class);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * Sends the post's share URL as plain text through the system share chooser, started from the
     * tapped view's context.
     */
    private void shareText(View v, String postShareUrl) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, postShareUrl);
        shareIntent.setType("text/plain");
        v.getContext().startActivity(shareIntent);
    }

    @Override
    public void onBackPressed() {
        try {
            UnistoreApplication application = (UnistoreApplication) getApplicationContext();
            // While the app is reported as backgrounded, back presses are ignored and the screen
            // stays open.
            if (!application.isAppInBackground()) {
                if (fromWcms) {
                    super.onBackPressed();
                } else {
                    Intent data = new Intent();
                    // The string "true" or "false" travels as the intent action with RESULT_OK so
                    // the opener can refresh favourites.
                    data.setAction(favChangedAction);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        } catch (Exception e) {
            // Any failure here, including the application cast, is passed to the shared exception
            // handler rather than crashing.
            AppUtils.handleException(this, e);
        }
    }

    /**
     * Single loading dialog shared by page loads and favourite calls; showProgress and
     * hideProgress are its only users.
     */
    private LoadingDialog progressDialog;

    /**
     * When the activity is finishing, nothing is shown. A non-default request (favourite calls)
     * always drops the old dialog and builds a new one; a default request (page loads) reuses an
     * existing dialog, updating its cancel settings and showing it again.
     */
    public void showProgress(boolean isCancellable, boolean isDefault) {
        try {
            if (isFinishing()) {
                if(AppConfig.DEBUG){   Log.d("","Activity is Finishing.... NOT SHOWING HUD");}
            } else {
                if (progressDialog != null && !isDefault) {
                    hideProgress();
                    progressDialog = null;
                }
                if (progressDialog == null) {
                    if (isDefault) {
                        progressDialog = LoadingDialog.show(this, isCancellable, cancelListener, true);
                    } else {
                        progressDialog = LoadingDialog.show(this, isCancellable, cancelListener, false);
                    }
                } else {
                    progressDialog.setCancelable(isCancellable);
                    progressDialog.setOnCancelListener(cancelListener);
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only dismisses; the dialog object is kept so a later default showProgress call can show it
     * again.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the dialog just hides it; the page load or favourite request it covered keeps
     * running.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            hideProgress();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is tracked with the post title read in onCreate, so each post is reported
        // separately.
        AnalyticsTracker.trackScreen("Que:" + title);
    }
}

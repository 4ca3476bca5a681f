/*
 * Shows one magazine post passed in through the launching Intent. A post is shown as either a
 * YouTube video or a header image with author and favourite counter, plus a title with a share
 * button and the post body loaded into a JavaScript-enabled WebView. Every link tapped in that
 * WebView is intercepted, and links on the app's base URL open ProductDetailActivity with an id
 * cut from the last path segment. The favourite counter calls the add or remove endpoint through
 * HttpService and updates the post and counter only when the response arrives. Tag search text of
 * three or more characters fills a cursor-backed suggestion list, and a picked suggestion either
 * opens another instance of this screen or sets QueMagazineFragment's static tag fields. On back,
 * the favourite outcome is returned to the caller as the result Intent's action.
 */
package com.brasalio.tatacliq.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.adapters.TagsCursorAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.QueMagazineFragment;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineFavRequest;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineFavResponse;
import com.brasalio.tatacliq.model.quemagazine.QueMagazinePosts;
import com.brasalio.tatacliq.model.quemagazine.QueTags;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.LoadingDialog;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import com.brasalio.tatacliq.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

/**
 * Besides showing the post, listens to searchViewQueMag's query-text and suggestion events to
 * drive the tag lookup.
 */
public class QueMagazineExpandActivity extends BaseActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

    private Toolbar toolbar;

    private WebView webView;

    /**
     * The one loading dialog of this screen; showProgressHUD either reuses it or replaces it, and
     * it stays null until the first call.
     */
    private LoadingDialog progressDialog;

    /**
     * Scrolled to the top once in onCreate and again each time a page finishes loading while
     * connected.
     */
    private NestedScrollView scrollView;

    /**
     * Sent back as the action of the result Intent in onBackPressed; it starts as "false" and
     * becomes "true" after any add or remove favourite call succeeds, and it never returns to
     * "false".
     */
    private String favResult = "false";

    /**
     * Set just before a favourite request is sent and cleared in that request's onNext or onError;
     * while it is set, further taps on the counter return at once.
     */
    private boolean favRequestInFlight = false;

    /**
     * Read from the INTENT_PARAM_IS_FROM_WCMS extra; when true, back runs the base behaviour and
     * no result Intent is set.
     */
    private boolean isFromWcms;

    /**
     * Shows the favourite total as text, with detail_faved or detail_fav as its right compound
     * drawable to mark the user's state; onCreate and every favourite callback keep both in step
     * with the post object.
     */
    private TextView favCountView;

    /**
     * Holds the clock time from onCreate until onPause overwrites it with the milliseconds elapsed
     * since then.
     */
    private long startTime = 0;
    /**
     * Subscription of the most recent tag lookup; each new lookup disposes the one before it, and
     * onDestroy disposes whatever is left.
     */
    private Disposable tagSearchDisposable;

    /**
     * Passed to every dialog showProgressHUD creates or reuses, so cancelling the dialog goes
     * through hideProgressHUD.
     */
    private DialogInterface.OnCancelListener cancelListener = this::onProgressCancelled;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_que_magazine;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    private void onProgressCancelled(DialogInterface dialog) {
        hideProgressHUD();
    }

    /**
     * Writes the chosen id into QueMagazineFragment's static categoryId and clears its static
     * tagId, then hides the keyboard; no screen is started here.
     */
    private void openTagSearch(String tagId) {

        QueMagazineFragment.tagId = null;
        QueMagazineFragment.categoryId = tagId;
        hideKeyboard();
    }

    /**
     * Snackbar action for signing in; it takes a View so it can be passed as a click-listener
     * method reference. When the stored flag is true (also the default when it is absent),
     * ActivityMobileLogin is shown through GeneralUtils.showJoinScreenForActivity; otherwise
     * LoginActivity is started directly. Both intents carry the same screen and section names.
     */
    private void startLogin(View view) {
        if (com.brasalio.tatacliq.prefs.AppPreferences.getInstance(getApplicationContext()).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
            Intent intent = new Intent(QueMagazineExpandActivity.this, ActivityMobileLogin.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME","que detail");
            intent.putExtra("INTENT_PARAM_SECTION_NAME","que magazine");
            // Child 0 of the android.R.id.content frame is the root of this activity's inflated
            // layout; if it is missing, the login screen is started plainly.
            ViewGroup contentView = (ViewGroup) (((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
            if (contentView != null) {
                GeneralUtils.showJoinScreenForActivity(QueMagazineExpandActivity.this,contentView,false,0,intent);
            } else {
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(QueMagazineExpandActivity.this, LoginActivity.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME","que detail");
            intent.putExtra("INTENT_PARAM_SECTION_NAME","que magazine");
            startActivity(intent);
        }
    }

    /**
     * Flips the post's favourite state on the server. Only a customer that
     * GeneralUtils.isCustomerComplete accepts may do this; anyone else gets a snackbar offering
     * login. The request carries the customer's email and the post id, and post.isUserFav() picks
     * the call: true removes, false adds. The post object and the counter change only in the
     * callbacks, never before the response.
     */
    private void toggleFavorite(QueMagazinePosts post) {

        Customer customer = HttpService.getInstance().getAppCustomer();
        if (GeneralUtils.isCustomerComplete(customer)) {
            // A tap while a request is outstanding returns here, so two overlapping requests never
            // both change the count.
            if (favRequestInFlight) {
                return;
            }
            favRequestInFlight = true;

            String userId = customer.getEmailId();
            // Fav
            if (post.isUserFav()) {
                // Remove from fav

                showProgressHUD(true, false);

                final QueMagazineFavRequest queMagazineFavRequest = new QueMagazineFavRequest();

                queMagazineFavRequest.setEmailId(userId);
                queMagazineFavRequest.setPostId(post.getPostId());

                // The network call runs on the io scheduler and its callbacks on the main thread,
                // because they update views.
                HttpService.getInstance().removeUserFavPost(queMagazineFavRequest)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<QueMagazineFavResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(QueMagazineFavResponse queMagazineFavResponse) {
                                // On a successful remove, the flag and dialog are released, the
                                // post is marked not favourite and its total drops by one: a total
                                // of 12 becomes 11, and the counter shows 11 with detail_fav.
                                favRequestInFlight = false;
                                hideProgressHUD();
                                favResult = "true";

                                post.setUserFav(false);
                                favCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_fav, 0);
                                post.setTotalFavs(post.getTotalFavs() - 1);
                                favCountView.setText(String.valueOf(post.getTotalFavs()));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the total is left as it was and the favourite state
                                // from before the tap is shown again, after handleRetrofitError
                                // reports the error under this screen's names.
                                favRequestInFlight = false;
                                hideProgressHUD();

                                handleRetrofitError(e,"que detail: " + post.getTitle(),"Que Blog Post");

                                post.setUserFav(true);
                                favCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_faved, 0);
                                favCountView.setText(String.valueOf(post.getTotalFavs()));

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            } else {
                // Add to fav

                showProgressHUD(true, false);

                final QueMagazineFavRequest queMagazineFavRequest = new QueMagazineFavRequest();

                queMagazineFavRequest.setEmailId(userId);
                queMagazineFavRequest.setPostId(post.getPostId());

                HttpService.getInstance().addToFavPost(queMagazineFavRequest)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<QueMagazineFavResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(QueMagazineFavResponse queMagazineFavResponse) {
                                // On a successful add, the post is marked favourite and its total
                                // rises by one: a total of 5 becomes 6, shown with detail_faved.
                                favRequestInFlight = false;
                                hideProgressHUD();
                                favResult = "true";

                                post.setUserFav(true);
                                favCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_faved, 0);
                                post.setTotalFavs(post.getTotalFavs() + 1);
                                favCountView.setText(String.valueOf(post.getTotalFavs()));
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the post stays not favourite and the counter shows
                                // the unchanged total again.
                                favRequestInFlight = false;
                                hideProgressHUD();

                                handleRetrofitError(e,"que detail: " + post.getTitle(),"Que Blog Post");

                                post.setUserFav(false);
                                favCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_fav, 0);
                                favCountView.setText(String.valueOf(post.getTotalFavs()));

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            // Customer NOT Logged In

            // Show Snack bar
            Snackbar.make(toolbar, getString(R.string.must_login_fav), Snackbar.LENGTH_LONG)
                    .setActionTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent))
                    .setAction(getString(R.string.snackbar_login), this::startLogin).show();
        }
    }

    // TAG Handling

    public void handleTagSelection(QueTags queTags, boolean openInNewScreen) {

        // Dispatches a tag or post suggestion by its type, compared without regard to case. When
        // openInNewScreen is true, both types start a new instance of this activity for the
        // attached post with request code 111. When it is false, a Tag goes to openTagSearch and a
        // Post does nothing.
        String tagWC = queTags.getId();
        String type = queTags.getType();

        if ("Tag".equalsIgnoreCase(type)) {

            if (openInNewScreen) {

                hideKeyboard();
                Intent intent = new Intent(this, QueMagazineExpandActivity.class);
                // The post travels in the same extra that onCreate reads back with
                // getSerializableExtra.
                intent.putExtra("INTENT_PARAM_QUE_MAGAZINE_POSTS", queTags.getPost());
                startActivityForResult(intent, 111);

            } else {
                // Default
                openTagSearch(tagWC);
            }

        } else if ("Post".equalsIgnoreCase(type)) {

            // Post
            if (openInNewScreen) {

                hideKeyboard();
                Intent intent = new Intent(this, QueMagazineExpandActivity.class);
                intent.putExtra("INTENT_PARAM_QUE_MAGAZINE_POSTS", queTags.getPost());
                startActivityForResult(intent, 111);

            }
        }
    }

    /**
     * Acts only when some view holds focus: it hides the soft keyboard from that view's window and
     * then clears focus from searchViewQueMag.
     */
    public void hideKeyboard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            searchViewQueMag.clearFocus();
        }
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.magazineTitle);
    }

    @Override
    public void hideProgressHUD() {

        // Any exception from dismiss is printed and swallowed, so a callback that arrives late
        // cannot crash the screen through this call.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the activity is finishing. With forceNew false, any existing dialog is
     * dismissed and dropped, so createLoadingDialog is always called with a last argument of
     * false. With forceNew true, an existing dialog is kept: its cancelable flag and cancel
     * listener are reset and show() is called again, and a new one (last argument true) is made
     * only when none exists.
     */
    public void showProgressHUD(boolean cancelable, boolean forceNew) {

        try {
            if (isFinishing()) {
                Logger.logVerbose("", "Activity is Finishing.... NOT SHOWING HUD");
            } else {
                if (progressDialog != null && !forceNew) {
                    hideProgressHUD();
                    progressDialog = null;
                }

                if (progressDialog == null) {
                    if (forceNew) {
                        progressDialog = LoadingDialog.createLoadingDialog(this, cancelable, cancelListener, true);
                    } else {
                        progressDialog = LoadingDialog.createLoadingDialog(this, cancelable, cancelListener, false);
                    }

                } else {
                    progressDialog.setCancelable(cancelable);
                    progressDialog.setOnCancelListener(cancelListener);
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMenuResource() {
        return -1;
    }

    /**
     * Only logs the position; returning false lets the search view apply its default handling to a
     * highlighted suggestion.
     */
    @Override
    public boolean onSuggestionSelect(int position) {
        Logger.logVerbose(getTagName(), "onSuggestionSelect item: " + position);
        return false;
    }

    /**
     * Unless the INTENT_PARAM_IS_FROM_WCMS extra was set, finishes with RESULT_OK and favResult as
     * the Intent action. A caller such as handleTagSelection, which uses request code 111, can
     * then read whether a favourite changed. Any exception is passed to GeneralUtils.logError.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isFromWcms) {
                super.onBackPressed();
            } else {
                Intent returnIntent = new Intent();
                returnIntent.setAction(favResult);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        } catch (Exception e) {
            GeneralUtils.logError(this, e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;

        super.onCreate(savedInstanceState);

        // The start of the timing that onPause turns into an elapsed duration.
        startTime = System.currentTimeMillis();

        // CAMPAIGN/TRACKING ID
        String campaignId = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");

        getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");

        // The player view stays hidden until onPageFinished, on a connected load, chooses between
        // the video and the image block.
        final YouTubePlayerView youTubePlayerView = this.findViewById(R.id.youtube_player_view);
        youTubePlayerView.setVisibility(View.GONE);

        toolbar = findViewById(R.id.cliqToolBar);
        favCountView = findViewById(R.id.id_fav_count);

        webView = new WebView(this);
        webView = findViewById(R.id.webview_details);
        // Kept invisible until onPageFinished reveals it, so a page that is still loading is not
        // shown.
        webView.setVisibility(View.INVISIBLE);

        scrollView = findViewById(R.id.quemag_scrollview);
        scrollView.fullScroll(View.FOCUS_UP);
        scrollView.smoothScrollTo(0, 0);

        // Without this Serializable extra the method returns early, after only the views above are
        // set up, so no content, listeners, page load or analytics follow.
        final QueMagazinePosts queMagazinePosts = (QueMagazinePosts) getIntent().getSerializableExtra("INTENT_PARAM_QUE_MAGAZINE_POSTS");

        // Launch Flag
        isFromWcms = getIntent().getBooleanExtra("INTENT_PARAM_IS_FROM_WCMS", false);

        if (queMagazinePosts == null) {
            // Error
            return;
        }

        toolbar.setNavigationOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

                onBackPressed();
            }
        });

        // Video and image are exclusive: a non-empty video URL wins. The image, author, favourite
        // counter and its click listener are set only when there is no video URL but there is an
        // image URL. A video URL from which no id can be parsed shows neither.
        if (!TextUtils.isEmpty(queMagazinePosts.getVideoUrl())) {

            // Video
            final String videoId = GeneralUtils.parseYoutubeVideoId(queMagazinePosts.getVideoUrl());
            if (!TextUtils.isEmpty(videoId)) {

                // Registered as a lifecycle observer so the player follows the activity's
                // lifecycle.
                getLifecycle().addObserver(youTubePlayerView);

                youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // loadOrCueVideo starts playback at 0 seconds when the lifecycle is
                        // resumed, and otherwise only cues the video.
                        YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), videoId, 0.0F);
                    }
                });
            }
        } else if (!TextUtils.isEmpty(queMagazinePosts.getImgUrl())) {

            // Image Post

            // Load Image
            GlideImageLoader.loadIntoView(this, findViewById(R.id.blog_detail_image), queMagazinePosts.getImgUrl(), false, 0);

            TextView textView;

            textView = findViewById(R.id.blog_detail_tag);
            textView.setText(getString(R.string.magazine));

            textView = findViewById(R.id.blog_detail_by);
            textView.setText(queMagazinePosts.getAutherName());

            favCountView.setText(String.valueOf(queMagazinePosts.getTotalFavs()));
            if (queMagazinePosts.isUserFav()) {

                favCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_faved, 0);

            } else {

                favCountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.detail_fav, 0);
            }

            favCountView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {

                    toggleFavorite(queMagazinePosts);
                }
            });
        }

        // Title
        if (!TextUtils.isEmpty(queMagazinePosts.getTitle())) {
            TextView textView = findViewById(R.id.blog_detail_title);
            textView.setText(queMagazinePosts.getTitle());

            // The share action is wired only when the post has a title; it shares the post's share
            // URL as plain text.
            findViewById(R.id.id_share_count).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {

                    GeneralUtils.shareText(QueMagazineExpandActivity.this, queMagazinePosts.getShareUrl());
                }
            });
        }

        // Enabling the JS on the Web page for dynamic content
        webView.getSettings().setJavaScriptEnabled(true);

        // Loads the post body from its detail URL; the client set next handles link taps and the
        // loading dialog.
        webView.loadUrl(queMagazinePosts.getPostDetailUrl());

        // Every navigation is answered with true, so the WebView never follows a link by itself;
        // each link is handled in code or dropped.
        webView.setWebViewClient((new WebViewClient() {

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // On Navigation
                Logger.logVerbose(getTagName(), "shouldOverrideUrlLoading URL = " + url);

                // Handle URL (for product detail)

                if (!TextUtils.isEmpty(url)) {

                    // A URL that does not contain the app's base URL is dropped, so nothing opens
                    // and the post stays on screen.
                    if (url.contains(CliqApplication.getInstance().appLifecycleState.getBaseUrl())) {

                        String productId = null;

                        // The id comes from the last '/' segment with any query removed. If that
                        // segment is p-ab12?x=1, the query is cut to give p-ab12, substring(2)
                        // drops the p- prefix, and AB12 is sent.
                        List<String> items = Arrays.asList(url.split("/"));
                        if (items.get(items.size() - 1).startsWith("p-")) {

                            productId = items.get(items.size() - 1);
                            if (productId.contains("?")) {
                                productId = productId.substring(0, productId.indexOf("?"));
                            }

                            Intent intent = new Intent(QueMagazineExpandActivity.this, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId.substring(2).toUpperCase());
                            intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "que detail: " + queMagazinePosts.getTitle());
                            startActivity(intent);

                            return true;


                        } else {

                            // WC Deeplink
                            productId = items.get(items.size() - 1);
                            if (productId.contains("?")) {
                                productId = productId.substring(0, productId.indexOf("?"));
                            }

                            Intent intent = new Intent(QueMagazineExpandActivity.this, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId.toUpperCase());
                            intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "que detail: " + queMagazinePosts.getTitle());
                            startActivity(intent);

                        }
                    }

                    return true;

                } else {
                    // Reached only when the URL is empty; the dialog is hidden and that empty URL
                    // is passed back to loadUrl.
                    hideProgressHUD();
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // forceNew true reuses a dialog that is already showing, so several page starts in
                // a row do not stack dialogs.
                showProgressHUD(true, true);
                super.onPageStarted(view, url, favicon);
            }

            // Retry action for a lost connection: finishes this screen and starts it again with
            // the same Intent and no transition animation, so onCreate reloads the post from the
            // unchanged extras.
            private void restartActivity(View view){
                Intent intent = getIntent();
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                QueMagazineExpandActivity.this.finish();

                overridePendingTransition(0, 0);
                startActivity(intent);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // When connected, the page is revealed scrolled to the top, with either the player
                // or the image block shown depending on whether the post has a video URL. When
                // offline, a snackbar offers a retry and the WebView stays invisible. In both
                // cases the dialog is hidden afterwards.
                if (GeneralUtils.isNetworkConnected(QueMagazineExpandActivity.this)) {
                    scrollView.fullScroll(View.FOCUS_UP);
                    scrollView.smoothScrollTo(0, 0);
                    scrollView.setFocusable(false);

                    if (!TextUtils.isEmpty(queMagazinePosts.getVideoUrl())) {
                        findViewById(R.id.blog_detail_image_layout).setVisibility(View.GONE);
                        youTubePlayerView.setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.blog_detail_image_layout).setVisibility(View.VISIBLE);
                        youTubePlayerView.setVisibility(View.GONE);
                    }
                    findViewById(R.id.aline).setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);



                }else{
                    Snackbar.make(view, getString(R.string.connection_lost), Snackbar.LENGTH_LONG)
                            .setActionTextColor(androidx.core.content.ContextCompat.getColor(QueMagazineExpandActivity.this, R.color.colorAccent))
                            .setAction(getString(R.string.retry), this::restartActivity).show();
                }
                hideProgressHUD();

                super.onPageFinished(view, url);
            }

        }));

        // Google Analytics
        AnalyticsTracker.trackCampaignLink(this,
                "que detail: " + queMagazinePosts.getTitle(),
                "Que Blog Post",
                AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, campaignId);


        // Both analytics calls name the screen "que detail: " plus the post title; the campaign
        // hit above also uses the campaign id from the Intent and the saved pin code, or a fixed
        // default when none is saved.
        AnalyticsEvents.logScreenViewed(this,"que detail: " + queMagazinePosts.getTitle(),"Que Blog Post");
    }

    /**
     * Disposes any outstanding tag lookup so its callbacks no longer touch this screen's views,
     * and dismisses a dialog that is still showing so its window is not left attached to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tagSearchDisposable != null) {
            tagSearchDisposable.dispose();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // Analytics is reset here and set up again in onResume.
        super.onPause();
        GeneralUtils.resetAnalytics();
        // Turns the stored start into elapsed milliseconds: a start at 1000 and a pause at 4500
        // gives 3500.
        startTime = System.currentTimeMillis() - startTime;
    }

    /**
     * Returning true marks a submit as handled, so the search view runs no default submit action;
     * suggestions come only from onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Fewer than three characters clears the suggestions and sends no request: "ab" clears the
        // list, while "abc" calls getTagByName.
        if (newText.length() < 3) {
            searchViewQueMag.setSuggestionsAdapter(null);
            return true;
        }

        HttpService.getInstance().getTagByName(newText)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QueTags>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the previous subscription means only the newest query's
                        // results can reach onNext, so fast typing cannot show tags for an older
                        // query.
                        if (tagSearchDisposable != null) {
                            tagSearchDisposable.dispose();
                        }
                        tagSearchDisposable = d;
                    }

                    @Override
                    public void onNext(List<QueTags> queTagsList) {

                        // A null or empty result, like an error, leaves the previous suggestions
                        // in place.
                        if (queTagsList != null && queTagsList.size() > 0) {
                            Logger.logVerbose(getTagName(), "result " + queTagsList.size());

                            // The _id column is needed by cursor adapters. Row i holds tag i's
                            // name, so a clicked position maps straight back to queTagsList.
                            String[] columns = new String[]
                                    {
                                            BaseColumns._ID,
                                            "text"
                                    };

                            // One array is filled again for each row before addRow.
                            Object[] temp = new Object[]
                                    {
                                            0, "default"
                                    };

                            MatrixCursor cursor = new MatrixCursor(columns);

                            for (int i = 0; i < queTagsList.size(); i++) {
                                temp[0] = i;
                                temp[1] = queTagsList.get(i).getName();
                                cursor.addRow(temp);
                            }

                            BaseAdapter suggestionAdapter = searchViewQueMag.getSuggestionsAdapter();
                            if (suggestionAdapter != null) {
                                suggestionAdapter.notifyDataSetChanged();
                            }

                            // The adapter also keeps the QueTags list, so a click can recover the
                            // whole tag and not just its name.
                            TagsCursorAdapter tagsCursorAdapter = new TagsCursorAdapter(getBaseContext(), cursor, queTagsList);
                            searchViewQueMag.setSuggestionsAdapter(tagsCursorAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Looks up the QueTags at the clicked position, then clears the query, collapses and unfocuses
     * the search view and drops its suggestions before acting. Returning true tells the search
     * view the click is handled.
     */
    @Override
    public boolean onSuggestionClick(int position) {
        Logger.logVerbose(getTagName(), "onSuggestionClick item: " + position);

        // The adapter is read before setSuggestionsAdapter(null) below removes it together with
        // the list that position refers to.
        TagsCursorAdapter cursorAdapter = (TagsCursorAdapter) searchViewQueMag.getSuggestionsAdapter();
        QueTags queTags = (QueTags) cursorAdapter.getTags().get(position);

        searchViewQueMag.setQuery("", true);
        searchViewQueMag.setIconified(true);
        searchViewQueMag.clearFocus();
        searchViewQueMag.setSuggestionsAdapter(null);

        if ("Tag".equalsIgnoreCase(queTags.getType())) {

            // A Tag with an attached post and a post count of exactly 1 opens that post directly;
            // a count of 3, or a missing post, goes to openTagSearch instead.
            if (queTags.getPost() != null && queTags.getPostCount() == 1) {

                handleTagSelection(queTags, true);
                queTags.getPostCount();
            } else {

                handleTagSelection(queTags, false);
                queTags.getPostCount();
            }

        } else if ("Post".equalsIgnoreCase(queTags.getType())) {

            // A Post suggestion without an attached post is ignored.
            if (queTags.getPost() != null) {

                handleTagSelection(queTags, true);
            }
        }

        return true;
    }
}

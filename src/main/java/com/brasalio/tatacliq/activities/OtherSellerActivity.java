/*
 * Shows the other sellers of one product, passed in through intent extras, and lets the user add
 * the chosen seller's offer to the bag or buy it now. onCreate calls initViews, which reads the
 * product and the exchange flag, then setupList fills the list and wires both buttons, and
 * applyButtonStyles applies remotely configured texts and colours. Each tap goes through
 * handleBuyAction, which picks one outcome: add to cart, an express buy-now with a login check, a
 * warning dialog, or opening MyBagActivity. The cartCount and exchangeInCart fields carry cart
 * state between calls, and the add-to-bag label also acts as state, since a "go to bag" label
 * turns the next tap into opening the bag.
 */
package com.brasalio.tatacliq.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.OtherSellersAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.GalleryImagesList;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponseListOfDataList;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.dynamicComponent.CustomerCart;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OtherSellerActivity extends BaseActivity implements CartCountListener {
    /**
     * Read from the intent in initViews. If it is missing the activity finishes before the list is
     * built, so the other methods can assume it is set once the screen is shown.
     */
    public ProductDetail productDetail;
    public PinCodeResponseListOfDataList pinCodeResponse;
    public AppCompatTextView buyNowButton;
    public AppCompatTextView addToBagButton;
    /**
     * Passed as the page source to each add-to-cart and buy-now analytics call. It starts empty.
     */
    public String pageSource = "";
    public String priceString;
    /**
     * Taken from the intent flag in initViews. When true, setupList drops every seller that offers
     * no exchange.
     */
    boolean exchangeOnly = false;
    /**
     * Set to true by isSellerInCart when the matching cart entry has an exchange id.
     * handleBuyAction reads it to choose the exchange warning dialog over a plain add or retry.
     */
    boolean exchangeInCart = false;
    private OtherSellersAdapter sellersAdapter;
    private RecyclerView recyclerView;
    private ArrayList<OtherSellers> otherSellers;
    /**
     * Screen name sent with page-view, cart and error tracking calls.
     */
    private String screenName = "product details: other seller";
    /**
     * Latest successful cart snapshot, stored by getBagCount or onCartCountChanged. It stays null
     * until one arrives, and while null isSellerInCart treats every seller as not in the cart.
     */
    private CartCount cartCount;
    /**
     * Set in onCreate and read in onResume to report how long the page took to load.
     */
    private long startTime = 0;

    /**
     * Squashes the button vertically to 20% of its height and springs it back, with a vibration.
     * Each half runs for 160 ms, so the whole press lasts 320 ms.
     */
    private void animateButtonPress(View buttonView) {

        ObjectAnimator anim = ObjectAnimator.ofFloat(buttonView, "scaleY", 1f, 0.2f);
        ObjectAnimator anim_2 = ObjectAnimator.ofFloat(buttonView, "scaleY", 0.2f, 1f);

        anim.setInterpolator(new DecelerateInterpolator());
        anim_2.setInterpolator(new AccelerateDecelerateInterpolator());

        anim.setDuration(160);
        anim_2.setDuration(160);
        // The second animator starts only from the first one's end callback, so the shrink and the
        // restore run one after the other rather than at the same time.
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                anim_2.start();
            }
        });


        // Vibrates for 500 ms only when a vibrator service exists and the device reports one.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {

            // Android 8.0 (API 26) and later take a VibrationEffect. Older releases fall back to
            // the plain duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(500);
            }
        }

        anim.start();

    }

    /**
     * Sends one add-to-cart or buy-now action to several analytics sinks: the Facebook event, both
     * AnalyticsEvents helpers, an AnalyticsTracker, and CleverTap. Callers run it after a
     * successful add, or before an express buy-now or the bag is opened.
     */
    private void trackAddToCartEvents(boolean isBuyNow, OtherSellers seller) {
        String imageUrl = "";
        String firstCategoryId = "";
        // The value passed in the image slot of the Facebook event is the brand name when it has
        // one, and an empty string when it does not.
        if (!TextUtils.isEmpty(productDetail.getBrandName())) {
            imageUrl = productDetail.getBrandName();
        }
        if (!TextUtils.isEmpty(productDetail.getRootCategory())) {
            firstCategoryId = productDetail.getRootCategory();
        }


        GeneralUtils.logFacebookEvent(this,
                pageSource,
                productDetail.getProductListingId(), "fb_mobile_add_to_cart", productDetail.getCategoryHierarchy(), imageUrl, firstCategoryId);

        AnalyticsEvents.logAddToCart(this, productDetail, pageSource, "", "");
        // Category levels 0 to 2 are each checked against the hierarchy's size and name, so a null
        // or short hierarchy gives empty strings. For example, a two-entry hierarchy sends two
        // names and "" for level 2. The saved pin code falls back to "110001" when none is stored.
        if (!isBuyNow) {
            AnalyticsTracker.trackAddToCart(
                    OtherSellerActivity.this,
                    screenName,
                    "Product Seller List Page",
                    AppPreferences.getInstance(OtherSellerActivity.this).getString2("saved_pin_code", "110001"),
                    !productDetail.isAllOOStock(),
                    productDetail.getProductCategoryName(),
                    productDetail.getProductCategoryId(),
                    productDetail.getProductListingId(),
                    String.valueOf(productDetail.getDiscount()),
                    productDetail.getProdColor(),
                    productDetail.getProdSizeOnPageLoad(),
                    productDetail.getWinningSellerID(),
                    "",
                    cartCount != null && cartCount.getCountInInteger() == 0,
                    productDetail.getBrandName(),
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size()) &&
                            !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName()) ? productDetail.getCategoryHierarchy().get(0).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size()) &&
                            !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName()) ? productDetail.getCategoryHierarchy().get(1).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size()) &&
                            !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName()) ? productDetail.getCategoryHierarchy().get(2).getCategoryName() : "",
                    "",
                    "");
        } else {
            // The buy-now variant takes the same product fields but has no first-cart-item flag.
            AnalyticsTracker.trackBuyNow(
                    OtherSellerActivity.this,
                    screenName,
                    "Product Seller List Page",
                    AppPreferences.getInstance(OtherSellerActivity.this).getString2("saved_pin_code", "110001"),
                    !productDetail.isAllOOStock(),
                    productDetail.getProductCategoryName(),
                    productDetail.getProductCategoryId(),
                    productDetail.getProductListingId(),
                    String.valueOf(productDetail.getDiscount()),
                    productDetail.getProdColor(),
                    productDetail.getProdSizeOnPageLoad(),
                    productDetail.getWinningSellerID(),
                    "",
                    productDetail.getBrandName(),
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(0, productDetail.getCategoryHierarchy().size()) &&
                            !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(0).getCategoryName()) ? productDetail.getCategoryHierarchy().get(0).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(1, productDetail.getCategoryHierarchy().size()) &&
                            !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(1).getCategoryName()) ? productDetail.getCategoryHierarchy().get(1).getCategoryName() : "",
                    !GeneralUtils.isNullOrEmpty(productDetail.getCategoryHierarchy()) && GeneralUtils.isLessThan(2, productDetail.getCategoryHierarchy().size()) &&
                            !TextUtils.isEmpty(productDetail.getCategoryHierarchy().get(2).getCategoryName()) ? productDetail.getCategoryHierarchy().get(2).getCategoryName() : "",
                    "");
        }


        // These two calls run for both add-to-bag and buy-now.
        com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackAddToCart(this, productDetail.getProductListingId(), pageSource);
        com.brasalio.tatacliq.analytics3.AnalyticsEvents.logAddToCart(productDetail.getProductListingId(), productDetail.getProductCategoryId(), pageSource, AnalyticsKeys.pageTypeOtherSeller);

        // A buy-now also logs its own event with AnalyticsEvents and CleverTap. An add-to-bag only
        // sends the CleverTap cart event.
        if (isBuyNow) {
            AnalyticsEvents.logBuyNow(this, productDetail, pageSource, "", "");
            CleverTapEvents.trackBuyNow(productDetail, "", "");
        } else {
            CleverTapEvents.trackAddToCart(productDetail, "", "");
        }
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_other_seller;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_other_seller;
    }

    private void setupList() {
        otherSellers = new ArrayList<>();
        // Replaces the empty list made on the line above with the intent's list. The unchecked
        // cast requires the extra to hold an ArrayList of OtherSellers.
        otherSellers = (ArrayList<OtherSellers>) getIntent().getSerializableExtra("INTENT_PARAM_OTHER_SELLER_LIST");

        // In exchange mode only sellers offering an exchange are listed
        if (exchangeOnly) {
            Iterator<OtherSellers> iterator = otherSellers.iterator();
            while (iterator.hasNext()) {
                OtherSellers sellers = iterator.next();
                if (!sellers.isExchangeAvailable()) {
                    // Removing through the iterator keeps the loop valid. A remove on the list
                    // inside a for-each loop would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
        }
        pinCodeResponse = (PinCodeResponseListOfDataList) getIntent().getSerializableExtra("INTENT_PARAM_PIN_CODE_RESPONSE");
        sellersAdapter = new OtherSellersAdapter(this);
        // The adapter gets the filtered list together with the pin-code response from the same
        // intent. Its selected seller is what handleBuyAction acts on.
        sellersAdapter.setSellers(otherSellers, pinCodeResponse);
        recyclerView.setAdapter(sellersAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both buttons go into handleBuyAction and differ only in the isBuyNow flag.
        addToBagButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                handleBuyAction(false);

            }
        });
        buyNowButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                handleBuyAction(true);
            }
        });
    }

    /**
     * Decides what a tap on either button does. Nothing happens when the product is missing or the
     * seller list is empty. When offline, only a snackbar is shown.
     */
    private void handleBuyAction(boolean isBuyNow) {
        if (GeneralUtils.isNetworkConnected(this)) {
            if (productDetail != null && !GeneralUtils.isNullOrEmpty(otherSellers)) {
                boolean isBuyNowExpressCheckoutEnable = AppPreferences.getInstance(this).getBoolean("PREFERENCE_IS_BUY_NOW_EXPRESS_CHECKOUT_ENABLE", false);
                // Because && binds tighter than ||, this reads as (express buy-now) or (the label
                // is not the go-to-bag text). For example, with express checkout off, once an add
                // has changed the label to go-to-bag, even Buy Now falls to the else branch below
                // and opens the bag.
                if (isBuyNow && isBuyNowExpressCheckoutEnable || !addToBagButton.getText().toString().equalsIgnoreCase(com.brasalio.tatacliq.analytics2.AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.goToBagPdpText() : getString(R.string.txt_goto_my_bag))) {
                    if (sellersAdapter.getSelectedSeller() != null) {
                        OtherSellers seller = sellersAdapter.getSelectedSeller();
                        // Express buy-now skips the cart check entirely: it tracks the event, then
                        // either checks out or asks the user to log in.
                        if (isBuyNow && isBuyNowExpressCheckoutEnable) {
                            trackAddToCartEvents(true, seller);
                            requireLoginForBuyNow(seller);
                        } else if (!isSellerInCart(seller.getUSSID(), cartCount)) {
                            if (exchangeInCart) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                                // The dialog's Yes button opens the bag instead of adding, so a
                                // cart that holds an exchange is never added to from here.
                                dialogBuilder.setMessage(getString(R.string.msg_dialog_already_have_exchnage))
                                        .setPositiveButton(getString(R.string.txt_alert_yes), (dialog, _id) -> openBagDialogSeller(dialog, _id))
                                        .setNegativeButton(getString(R.string.txt_cancel), (dialog, id) -> dialog.cancel());
                                AlertDialog dialog = dialogBuilder.create();
                                // The dialog is shown only while the activity is not finishing,
                                // since a finishing activity has no window to attach it to.
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            } else {
                                startAddToCart(seller, isBuyNow);
                            }
                        } else if (isBuyNow) {
                            trackAddToCartEvents(true, seller);
                            startActivity(new Intent(this, MyBagActivity.class));
                        } else {
                            // Add to Bag for a seller already in the cart shows one of two
                            // dialogs, with exchange or retry wording. In both, Yes only opens the
                            // bag.
                            if (exchangeInCart) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                                dialogBuilder.setMessage(getString(R.string.msg_dialog_already_have_exchnage))
                                        .setPositiveButton(getString(R.string.txt_alert_yes), (dialog, id) -> openBagDialogExchange(dialog, id))
                                        .setNegativeButton(getString(R.string.txt_cancel), (dialog, id) -> dialog.cancel());
                                AlertDialog dialog = dialogBuilder.create();
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            } else {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                                dialogBuilder.setMessage(getString(R.string.msg_dialog_already_have_try_again))
                                        .setPositiveButton(getString(R.string.txt_alert_yes), (dialog, id) -> openBagDialogRetry(dialog, id))
                                        .setNegativeButton(getString(R.string.txt_cancel), (dialog, id) -> dialog.cancel());
                                AlertDialog dialog = dialogBuilder.create();
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            }
                        }
                    } else {
                        // Shown when no seller has been picked in the list.
                        Snackbar.make(mToolbar, getString(R.string.msg_select_a_seller),
                                Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // The label already reads go-to-bag, so the tap opens the bag with the source
                    // extra.
                    Intent intent = new Intent(this, MyBagActivity.class);
                    intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "Other Seller");
                    startActivity(intent);
                }
            }
        } else {
            Snackbar.make(mToolbar, getString(R.string.err_msg_internet_not_connected),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Adds one unit of the seller's USSID at the saved pin code. The request runs on the io
     * scheduler and the result is handled on the main thread. isRetry allows at most one automatic
     * retry after an error.
     */
    private void addItemToCart(OtherSellers seller, boolean isBuyNow, boolean isRetry) {
        HttpService.getInstance()
                .addItemToCart(productDetail.getProductListingId(), seller.getUSSID(), 1, null, null, null, AppPreferences.getInstance(OtherSellerActivity.this).getString2("saved_pin_code", "110001"),false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CartCount cartCount) {
                        // A null body, or any body that arrives while the activity is finishing,
                        // goes to the generic error branch at the end.
                        if (cartCount != null && !isFinishing()) {
                            if (cartCount.isSuccess()) {
                                // Buttons are turned back on here because startAddToCart disabled
                                // them before the request.
                                addToBagButton.setClickable(true);
                                addToBagButton.setEnabled(true);
                                buyNowButton.setClickable(true);
                                buyNowButton.setEnabled(true);
                                trackAddToCartEvents(isBuyNow, seller);
                                if (!isBuyNow) {
                                    boolean userFlowChanges= com.brasalio.tatacliq.analytics2.AnalyticsEvents.remoteConfigFetched;
                                    animateButtonPress(addToBagButton);
                                    // Switching the label to the go-to-bag text is what makes
                                    // handleBuyAction and onCartCountChanged treat the item as
                                    // added. The next Add to Bag tap then opens the bag.
                                    addToBagButton.setText(userFlowChanges ? AnalyticsEvents.goToBagPdpText() : getString(R.string.txt_goto_my_bag));
                                    Toast.makeText(getApplicationContext(), getString(R.string.msg_added_to_cart), Toast.LENGTH_SHORT).show();
                                } else {
                                    startActivity(new Intent(OtherSellerActivity.this, MyBagActivity.class));
                                }
                                updateCartBadge(cartCount, screenName, "Product Seller List Page");
                            } else {
                                if (!TextUtils.isEmpty(cartCount.getError())) {
                                    // The server's error text is shown when present, and the
                                    // generic message otherwise. Both are tracked under the API
                                    // name "productAdditionToCart_V1" with the error code.
                                    showSnackBarWithTrackErrorWithAPIName(mToolbar, cartCount.getError(), Toast.LENGTH_SHORT, screenName, false, true, "Product Seller List Page", "productAdditionToCart_V1", cartCount != null ? cartCount.getErrorCode() : "null");
                                    setButtonsEnabled(true);
                                } else {
                                    showSnackBarWithTrackErrorWithAPIName(mToolbar, getString(R.string.err_msg_something_went_wrong), Toast.LENGTH_SHORT, screenName, false, true, "Product Seller List Page", "productAdditionToCart_V1", cartCount != null ? cartCount.getErrorCode() : "null");
                                    setButtonsEnabled(true);
                                }
                            }
                        } else {
                            showSnackBarWithTrackErrorWithAPIName(mToolbar, getString(R.string.err_msg_something_went_wrong), Toast.LENGTH_SHORT, screenName, false, true, "Product Seller List Page", "productAdditionToCart_V1", cartCount != null ? cartCount.getErrorCode() : "null");
                            setButtonsEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Retries once when handleRetrofitError returns true on the first attempt.
                        // On the second failure, or on an error it does not report as retryable,
                        // the HUD is hidden and the buttons come back.
                        if (handleRetrofitError(e, screenName, "Product Seller List Page") && !isRetry) {
                            addItemToCart(seller, isBuyNow, true);
                        } else {
                            hideProgressHUD();
                            setButtonsEnabled(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The success path in onNext leaves the progress HUD up, and it is hidden
                        // here once the stream completes.
                        hideProgressHUD();
                    }
                });
    }

    /**
     * Express buy-now: asks the server for a buy-now cart for this listing and seller, then opens
     * the bag in checkout mode. The HUD is hidden on every response or error, and there is no
     * automatic retry.
     */
    private void buyNowExpress(OtherSellers seller) {
        showProgressHUD(true);
        HttpService.getInstance()
                .getBuyNowCart(productDetail.getProductListingId(), seller.getUSSID(), null, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerCart>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomerCart customerCart) {
                        hideProgressHUD();
                        if (customerCart != null && customerCart.isSuccess()) {
                            Intent intent = new Intent(OtherSellerActivity.this, MyBagActivity.class);
                            // The is_buy_now_checkout extra tells MyBagActivity this is the
                            // express buy-now flow.
                            intent.putExtra("is_buy_now_checkout", true);
                            intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "Other Seller");
                            startActivity(intent);
                        } else {
                            // A null or unsuccessful cart shows a tracked toast under the API name
                            // "expressBuy", and the user stays on this screen.
                            displayToastWithTrackErrorWithAPIName(getString(R.string.err_msg_something_went_wrong_pay), Toast.LENGTH_SHORT, screenName, false, true, "Product Seller List Page", "expressBuy","customer cart is null");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, screenName, "Product Seller List Page");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the bag count and keeps it as the cart snapshot. Both buttons stay disabled until a
     * response or error arrives, so handleBuyAction cannot act on a stale snapshot.
     */
    public void getBagCount(boolean isRetry) {
        setButtonsEnabled(false);
        HttpService.getInstance().getBagCount(isRetry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CartCount cartCount) {
                        if (cartCount != null && cartCount.isSuccess()) {
                            // Stored for isSellerInCart and trackAddToCartEvents.
                            OtherSellerActivity.this.cartCount = cartCount;
                            updateCartBadge(cartCount, screenName, "Product Seller List Page");
                            setButtonsEnabled(true);
                        } else if (!isRetry && cartCount != null && !cartCount.isSuccess() && "CART001".equalsIgnoreCase(cartCount.getErrorCode())) {
                            getBagCount(true);
                        } else {
                            setButtonsEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same single-retry rule as addItemToCart: retry only when
                        // handleRetrofitError returns true and this was the first attempt.
                        if (handleRetrofitError(e, screenName, "Product Seller List Page") && !isRetry) {
                            getBagCount(true);
                        } else {
                            hideProgressHUD();
                            setButtonsEnabled(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgressHUD();
                    }
                });
    }

    // Applies the remotely configured texts, colours and backgrounds to the action buttons
    private void applyButtonStyles() {

        // Nothing changes unless remote config has been fetched, and then the buttons keep their
        // layout styling.
        boolean userFlowChanges= com.brasalio.tatacliq.analytics2.AnalyticsEvents.remoteConfigFetched;

        if(userFlowChanges)
        {
            buyNowButton.setText(AnalyticsEvents.buyNowPdpText());
            // The configured text colours must be strings Color.parseColor accepts, such as
            // "#RRGGBB", or this throws IllegalArgumentException.
            buyNowButton.setTextColor(Color.parseColor(AnalyticsEvents.buyNowPdpTextColor()));
            if (!AnalyticsEvents.buyNowPdpBackgroundColor().isEmpty()) {
                // A background value starting with "#" is parsed as a colour. Any other value is
                // looked up as a drawable by name, so "#FF0000" paints red while "bg_buy" loads
                // R.drawable.bg_buy.
                if (AnalyticsEvents.buyNowPdpBackgroundColor().substring(0, 1).equals("#")) {
                    buyNowButton.setBackgroundColor(Color.parseColor(AnalyticsEvents.buyNowPdpBackgroundColor()));
                } else {
                    int id = getResources().getIdentifier("drawable/" + AnalyticsEvents.buyNowPdpBackgroundColor(), null, getPackageName());
                    buyNowButton.setBackgroundResource(id);

                }
            }

            // Keeps the go-to-bag look if an add already happened, for example when styles are
            // applied with that label showing. Otherwise the add-to-cart text and colour are used.
            boolean isGotoBag = addToBagButton.getText().toString().equalsIgnoreCase(com.brasalio.tatacliq.analytics2.AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.goToBagPdpText() : getString(R.string.txt_goto_my_bag));
            addToBagButton.setText(isGotoBag ? AnalyticsEvents.goToBagPdpText() : AnalyticsEvents.addToCartPdpText());
            addToBagButton.setTextColor(Color.parseColor(isGotoBag ? AnalyticsEvents.goToBagPdpTextColor(): AnalyticsEvents.addToCartPdpTextColor()));

            // A go-to-bag colour wins whichever label is showing, then the add-to-cart colour.
            // Only when neither is a colour is the drawable picked by the current label. For
            // example, go-to-bag "bg_x" with add-to-cart "#000000" gives a black background even
            // in go-to-bag state.
            if (!AnalyticsEvents.goToBagPdpBackgroundColor().isEmpty() || !AnalyticsEvents.addToCartPdpBackgroundColor().isEmpty()) {
                if (AnalyticsEvents.goToBagPdpBackgroundColor().startsWith("#")) {
                    addToBagButton.setBackgroundColor(Color.parseColor(AnalyticsEvents.goToBagPdpBackgroundColor()));
                } else {
                    if(AnalyticsEvents.addToCartPdpBackgroundColor().startsWith("#")){
                        addToBagButton.setBackgroundColor(Color.parseColor(AnalyticsEvents.addToCartPdpBackgroundColor()));
                    }else {
                        int id = getResources().getIdentifier("drawable/" + (isGotoBag ? AnalyticsEvents.goToBagPdpBackgroundColor() : AnalyticsEvents.addToCartPdpBackgroundColor()), null, getPackageName());
                        addToBagButton.setBackgroundResource(id);

                    }

                }
            }
        }


    }

    /**
     * Views must be bound before setupList, because it sets the adapter and click listeners on
     * them. The exchange flag must also be read before it, because setupList filters on it.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list_seller);
        buyNowButton = (AppCompatTextView) findViewById(R.id.btn_buy_now);
        addToBagButton = (AppCompatTextView) findViewById(R.id.btn_add_to_bag);
        productDetail = (ProductDetail) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");
        exchangeOnly = getIntent().getBooleanExtra("INTENT_FLAG_OTHER_SELLER_EXCHANGE", false);
        if (productDetail != null) {
            setupList();
            applyButtonStyles();
        } else {
            finish();
        }
    }

    // Also records whether the matching cart entry carries an exchange
    private boolean isSellerInCart(String ussId, CartCount cartCount) {
        // A null snapshot means the cart has not loaded yet and counts as "not in cart". The first
        // entry whose USSID equals the seller's decides the result.
        if (cartCount != null) {
            if (GeneralUtils.isNullOrEmpty(cartCount.getProducts())) {
                return false;
            }
            for (CartProduct cartProduct : cartCount.getProducts()) {
                if (cartProduct.getUssid().equals(ussId)) {
                    if (cartProduct.getExchangeId() != null) {
                        this.exchangeInCart = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each of the three dialog Yes handlers opens MyBagActivity with the source extra "Other
     * Seller".
     */
    private void openBagDialogRetry(DialogInterface dialog, int id) {
        Intent intent = new Intent(this, MyBagActivity.class);
        intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "Other Seller");
        startActivity(intent);
    }

    private void openBagDialogSeller(DialogInterface dialog, int id) {
        Intent intent = new Intent(OtherSellerActivity.this, MyBagActivity.class);
        intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "Other Seller");
        startActivity(intent);
    }

    private void openBagDialogExchange(DialogInterface dialog, int id) {
        Intent intent = new Intent(this, MyBagActivity.class);
        intent.putExtra("INTENT_SOURCE_TO_MY_BAG", "Other Seller");
        startActivity(intent);
    }

    /**
     * Sets clickable and enabled together on both buttons. Callers turn them off before a request
     * and back on when it ends, so a second tap cannot send a duplicate request.
     */
    private void setButtonsEnabled(boolean flag) {
        addToBagButton.setClickable(flag);
        addToBagButton.setEnabled(flag);
        buyNowButton.setClickable(flag);
        buyNowButton.setEnabled(flag);
    }

    /**
     * Goes straight to express checkout when the customer profile is complete. Otherwise it starts
     * a login flow whose result comes back through onActivityResult with the buy-now request code.
     */
    private void requireLoginForBuyNow(OtherSellers seller) {
        boolean isCustomerComplete = GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer());
        if (isCustomerComplete) {
            buyNowExpress(seller);
        } else {
            // This preference defaults to true and selects mobile login over LoginActivity.
            if (AppPreferences.getInstance(getApplicationContext()).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {

                // The join screen is placed over the first child of the content view. When that
                // child is absent, the mobile login activity is started for a result instead.
                ViewGroup viewGroup = ((ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
                Intent intent = new Intent(OtherSellerActivity.this, ActivityMobileLogin.class);
                intent.setAction("action_login_for_buy_now");
                if (viewGroup != null) {
                    GeneralUtils.showJoinScreenForActivity(OtherSellerActivity.this,
                            viewGroup,
                            true,
                            ProductDetailActivity.USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO,
                            intent);
                } else {
                    startActivityForResult(intent, ProductDetailActivity.USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO);
                }
            } else {
                Intent intent = new Intent(OtherSellerActivity.this, LoginActivity.class);
                intent.setAction("action_login_for_buy_now");
                startActivityForResult(intent, ProductDetailActivity.USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO);
            }
        }
    }

    /**
     * Needs both the product and the seller's USSID. Otherwise a "product not found" snackbar is
     * shown. The buttons are disabled and the HUD shown before the first, non-retry add attempt.
     */
    public void startAddToCart(OtherSellers seller, boolean isBuyNow) {
        if (productDetail != null && seller.getUSSID() != null) {
            setButtonsEnabled(false);
            showProgressHUD(true);
            addItemToCart(seller, isBuyNow, false);
        } else {
            Snackbar.make(mToolbar, getString(R.string.err_msg_product_not_found),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCartCountChanged(CartCount cartCount) {
        hideProgressHUD();
        if (cartCount != null) {
            this.cartCount = cartCount;
            boolean userFlowChanges= com.brasalio.tatacliq.analytics2.AnalyticsEvents.remoteConfigFetched;

            if (addToBagButton.getText().toString().equalsIgnoreCase(userFlowChanges ? AnalyticsEvents.goToBagPdpText() : getString(R.string.txt_goto_my_bag))) {
                // With no selected seller, or an empty or null product list, the label goes back
                // to the add text, since nothing can match.
                if (productDetail != null && sellersAdapter.getSelectedSeller() != null && cartCount.getProducts() != null && cartCount.getProducts().size()>0) {
                    boolean found = false;
                    for (CartProduct cartProduct : cartCount.getProducts()) {
                        if (cartProduct.getUssid().equals(sellersAdapter.getSelectedSeller().getUSSID())) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        // A match leaves the label on the go-to-bag text it already shows.
                        addToBagButton.setText(com.brasalio.tatacliq.analytics2.AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.goToBagPdpText() : getString(R.string.txt_goto_my_bag));
                    } else {
                        addToBagButton.setText(com.brasalio.tatacliq.analytics2.AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.addToCartPdpText() : getString(R.string.text_add_to_bag));
                    }
                } else {
                    addToBagButton.setText(com.brasalio.tatacliq.analytics2.AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.addToCartPdpText() : getString(R.string.text_add_to_bag));
                }
            }
        }
    }

    // Returns the "searchPage" image URL of the first non-video gallery entry
    public String getSearchPageImage(ProductDetail productDetail) {
        // Only the first non-video gallery entry is examined, because of the break below. The
        // result is empty when there is no non-video entry or that entry has no "searchPage" key.
        String requiredImageUrl = "";
        for (GalleryImagesList galleryImagesList : productDetail.getGalleryImagesList()) {
            if (!"Video".equalsIgnoreCase(galleryImagesList.getMediaType())) {
                Map<String, String> imageUrlMap = new HashMap<>(10);
                for (Classification2 classification : galleryImagesList.getGalleryImages()) {
                    if (classification.getKey() != null && classification.getValue() != null) {
                        imageUrlMap.put(classification.getKey(), "https:" + classification.getValue());
                    }
                }
                if (imageUrlMap.get("searchPage") != null) {
                    requiredImageUrl = imageUrlMap.get("searchPage");
                }
                break;
            }
        }
        return requiredImageUrl;
    }

    /**
     * Takes each seller's special price when present, else the MRP, and keeps the minimum
     * truncated to an int. For example, sellers at 1000.0 and 499.9 give "499". An empty list, or
     * no priced seller, gives "0".
     */
    public String getLowestPrice(ArrayList<OtherSellers> otherSellers) {
        int lowestPrice = 0;
        for (OtherSellers sellers : otherSellers) {
            if (sellers.getMrpSeller() != null || sellers.getSpecialPriceSeller() != null) {
                try {
                    double curPrice;
                    if (sellers.getSpecialPriceSeller() != null) {
                        curPrice = sellers.getSpecialPriceSeller().getDoubleValue();
                    } else {
                        curPrice = sellers.getMrpSeller().getDoubleValue();
                    }
                    // 0 means "not set yet", so the first priced seller always replaces it. A
                    // price that fails getDoubleValue throws into the empty catch, and that seller
                    // is skipped.
                    if (lowestPrice == 0) {
                        lowestPrice = (int) curPrice;
                    }
                    if (curPrice < lowestPrice) {
                        lowestPrice = (int) curPrice;
                    }
                } catch (Exception e) {
                }
            }
        }
        return "" + lowestPrice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the buy-now login request is handled here. A successful login runs the same Buy Now
        // path again, so the selected seller is checked out without another tap.
        if (requestCode == ProductDetailActivity.USER_LOGGED_IN_FROM_BUY_NOW_SCENARIO) {
            if (resultCode == RESULT_OK) {
                handleBuyAction(true);
            }
        }
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        isPdpMenu = true;
        setOnCartLoadListener(this);
        super.onCreate(savedInstanceState);
        // Taken after the base onCreate, so the load time reported in onResume does not include
        // the base class's setup.
        startTime = System.currentTimeMillis();
        toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.black));
        toolbarTitle.setText("");
        // initViews runs last because it needs the content view the base class sets from
        // getLayoutResource.
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the analytics state that onResume sets up, so the two calls pair up over each
        // foreground period.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Computes the elapsed milliseconds since the creation timestamp before they are reported.
        // For example, created at 1000 and resumed at 1350 gives "350".
        long loadTime = System.currentTimeMillis() - startTime;
        GeneralUtils.setupAnalytics();

        // startTime is only set in onCreate, so a later resume reports the time since creation.
        // For example, created at 1000 and resumed again at 60000 gives "59000".
        AnalyticsTracker.trackPlpPageView(this, screenName, "Product Seller List Page", "PDP", "", "", "", "", String.valueOf(loadTime), AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, null, "",
                false);
        AnalyticsEvents.logScreenViewed(OtherSellerActivity.this, screenName, "product");
    }

}

/*
 * Shows the screen that follows checkout. It reads the order id and flag extras from the launching
 * intent, clears the stored cart, and then loads the order from the server to fill the summary,
 * address, seller, voucher card, custom component and warranty banner. Prepaid orders wait seven
 * seconds before fetching order details; other orders fetch the confirmation right away. Each
 * response drives both the views and a batch of analytics calls. Star ratings, exchange-cashback
 * sheets and bank-detail entry branch off from there. Most subscriptions go into one
 * CompositeDisposable and the delayed fetch into a Handler, and onDestroy releases both.
 */
package com.brasalio.tatacliq.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.OrderProductAdapter4;
import com.brasalio.tatacliq.adapters.StringListAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.model.BankDetails;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CategoryHierarchy;
import com.brasalio.tatacliq.model.CollectAccountInfoExchange;
import com.brasalio.tatacliq.model.CustomComponentResponse;
import com.brasalio.tatacliq.model.ExchangePaymentDetails;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.partners.ConversionTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.PriceFormatter;
import com.brasalio.tatacliq.views.SafeClickListener;


import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.google.android.material.snackbar.Snackbar;

public class OrderConfirmationActivity extends BaseActivity implements DisplayUnitListener {


    /**
     * The exchange sheet's submit handler sets this to the last payment detail whose mode matches
     * the chosen option (CLIQ or BANK). If no entry matches on a later submit, the value from the
     * earlier submit is kept and sent again by submitExchangeDetails.
     */
    ExchangePaymentDetails selectedExchangePayment;
    /**
     * Read from the intent in initViews. Every server call here is keyed on it, the exchange flow
     * copies it onto the product before opening bank details, and trackAdobeTarget does nothing
     * when it is empty.
     */
    private String orderId;
    /**
     * isFreshCheckout starts true. initViews turns it false when CheckoutActivity.currentCart is
     * null, and that makes trackOrderAnalytics send the order-based purchase events in place of
     * the cart-based ones initViews would have sent.
     */
    private boolean isGiftCardCheckout, isFreshCheckout = true;
    /**
     * onCreate sets this to the current wall-clock millis, and onResume replaces it with the
     * difference from now. The checkout trackers receive it as a string with whatever value it
     * holds when they run: the raw timestamp inside initViews, and the difference once onResume
     * has run.
     */
    private long startTime = 0L;
    /**
     * Chooses between two flows. The prepaid flow uses a delayed order-details fetch, bag-total
     * amounts, order ids and the exchange sheet. The regular flow uses an immediate confirmation
     * fetch, the final amount and the order reference number.
     */
    private boolean isPrepaidOrder;
    /**
     * When true, initViews leaves the stored cart preferences untouched. Otherwise they are
     * cleared after a successful checkout.
     */
    private boolean isFailedCheckout;
    private CardView primaryCard;
    private CardView secondaryCard;
    private TextView egvTitleText, egvAmountText, egvAmountFractionText, cashbackOffersText, orderMessageText, subtitleText, orderRefText, amountText, sellerNameText;
    private View customComponentContainer;
    private AppCompatImageView ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5;
    /**
     * Rating threshold taken from the intent, defaulting to 0. A submitted rating at or above it
     * opens the store-rating dialog. With the default of 0, every rating from 1 to 5 qualifies.
     */
    private int inAppRatingLimit;
    private RecyclerView productsRecyclerView;
    /**
     * Holds the subscriptions of the fetch and rating calls. onDestroy disposes them so their
     * callbacks no longer reach views after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Carries the delayed prepaid fetch from fetchOrderConfirmation. onDestroy removes all its
     * callbacks, so a fetch still pending at that point never runs.
     */
    private final Handler orderDetailsHandler = new Handler();
    /**
     * All five stars share this listener. It tints only the tapped star with the accent color,
     * leaves the others as they are, and maps the view id to a rating from 1 to 5. The response or
     * error handler later greys that same star again.
     */
    private SafeClickListener ratingClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            int rating = 0;
            switch (view.getId()) {
                case R.id.star1:
                    ratingStar1.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorAccent));
                    rating = 1;
                    break;
                case R.id.star2:
                    ratingStar2.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorAccent));
                    rating = 2;
                    break;
                case R.id.star3:
                    ratingStar3.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorAccent));
                    rating = 3;
                    break;
                case R.id.star4:
                    ratingStar4.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorAccent));
                    rating = 4;
                    break;
                case R.id.star5:
                    ratingStar5.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorAccent));
                    rating = 5;
                    break;
            }
            // A view id outside the five stars would leave rating at 0. Only the stars are
            // registered with this listener in initViews.
            submitCustomerExperience(rating);
        }
    };

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_confirmation;
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    /**
     * isPrepaidOrder must already hold its final value when this runs, which is why onCreate reads
     * it from the intent before calling super.onCreate.
     */
    @Override
    protected String getToolbarTitle() {
        return getString(isPrepaidOrder ? R.string.order_confirmation : R.string.thank_you);
    }

    /**
     * Handles two request codes. 9988 comes back from the order details or history screens opened
     * here, and this screen then sends the user home. 1067 comes back from AddBankDetailsActivity,
     * and the cashback message depends on whether a bank string was returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9988) {
            onBackPressed();
        }
        if (requestCode == 1067 && data != null) {
            String bankDetailsStr = data.getStringExtra("INTENT_PARAM_BANK_DETAILS_OBJECT");
            if (bankDetailsStr != null) {

                // The returned string is shown after eight asterisks, so a returned "1234" becomes
                // "********1234" in the message.
                bankDetailsStr = "********" + bankDetailsStr;

                showBottomSheetMessage("You will receive Exchange Cashback in your ac " + bankDetailsStr + " within 48 hours, post old phone pick up");

            } else {
                // No returned bank string means the wallet message is shown.
                showBottomSheetMessage("You will receive Exchange Cashback credited in your CLiQ Cash wallet within 48 hours, post old phone pick up");
            }
        }
    }

    /**
     * Back never returns into checkout. It opens MainActivity with the "showHome" action and
     * FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing MainActivity in the task,
     * and then finishes this screen. The skip button and the 9988 result both reuse this method.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction("showHome");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate so the base setup sees them from
        // the start.
        setupAsChild = true;
        backCrossIcon = true;
        // The failed-checkout and prepaid flags are read here, ahead of super.onCreate and
        // initViews, because the toolbar title and most view choices in initViews depend on them.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isFailedCheckout = getIntent().getBooleanExtra("is_failed_checkout", false);
            isPrepaidOrder = getIntent().getBooleanExtra("INTENT_PARAM_IS_PREPAID_ORDER", false);
        }
        super.onCreate(savedInstanceState);
        // The timestamp is taken before initViews, so the cart checkout tracker inside initViews
        // receives this raw value.
        startTime = System.currentTimeMillis();
        // Binds views, and also starts the order, custom-component and Adobe Target requests.
        initViews();

        CleverTapAPI clevertap = CleverTapAPI.getDefaultInstance(this);
        // This activity becomes CleverTap's display-unit listener, so loaded units arrive in
        // onDisplayUnitsLoaded.
        clevertap.setDisplayUnitListener(OrderConfirmationActivity.this);

        AnalyticsEvents.logScreenViewed(this, "Order Confirmation", "Order confirmation");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending delayed prepaid fetch, if any, before the disposables are released.
        orderDetailsHandler.removeCallbacksAndMessages(null);
        disposables.dispose();
        try {
            // Stored exchange data is cleared whenever this screen is destroyed. Any failure is
            // only printed and does not stop teardown.
            AppPreferences.getInstance(getApplicationContext()).removeExchangeData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDisplayUnitsLoaded(ArrayList<CleverTapDisplayUnit> units) {
        for (int i = 0; i < units.size(); i++) {
            CleverTapDisplayUnit unit = units.get(i);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the analytics setup on pause, and onResume sets it up again.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first onResume this holds the milliseconds elapsed since onCreate, for example
        // 1200 when resume follows 1.2 s later.
        startTime = System.currentTimeMillis() - startTime;
        GeneralUtils.setupAnalytics();
    }

    /**
     * Shows the dialog unless the activity is finishing.
     *
     * @param dialog       The dialog to show.
     * @param layoutParams The layout parameters for the dialog window.
     */
    private void showDialogSafely(Dialog dialog, WindowManager.LayoutParams layoutParams) {
        if (!isFinishing()) {
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Logs a Facebook purchase for the cart. Product codes and user-selected quantities go in as
     * two JSON array strings. The value is the bag total for prepaid orders and the total price
     * otherwise, with the rupee sign removed and 0 used when the text is empty.
     */
    private void trackCartPurchase(Cart cart) {
        try {
            Bundle params = new Bundle();
            JsonArray contentIdsArray = new JsonArray();
            JsonArray numItemsArray = new JsonArray();
            for (CartProduct cartProduct : cart.getProducts()) {
                contentIdsArray.add(cartProduct.getProductCode());
                numItemsArray.add(cartProduct.getQtySelectedByUser());
            }
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, new Gson().toJson(contentIdsArray));
            params.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, new Gson().toJson(numItemsArray));
            AppEventsLogger logger = AppEventsLogger.newLogger(this);

            if (isPrepaidOrder) {
                // For example, a formatted bag total of "₹1499" becomes 1499.0. Text that is still
                // not a plain number after the sign is removed makes parseDouble throw, and the
                // catch below logs it and skips the event.
                logger.logPurchase(BigDecimal.valueOf(cart.getCartAmount() != null && cart.getCartAmount().getBagTotal() != null && !TextUtils.isEmpty(cart.getCartAmount().getBagTotal().getFormattedValue()) ? Double.parseDouble(cart.getCartAmount().getBagTotal().getFormattedValue().replace("₹", "")) : 0),
                        Currency.getInstance("INR"), params);
            } else {
                logger.logPurchase(BigDecimal.valueOf(!TextUtils.isEmpty(cart.getTotalPrice()) ? Double.parseDouble(cart.getTotalPrice().replace("₹", "")) : 0),
                        Currency.getInstance("INR"), params);
            }

        } catch (Exception e) {
            // Any failure, including a null product list, is logged, and no purchase event is
            // sent.
            GeneralUtils.logError(this, e);
        }
    }

    /**
     * Does the same as trackCartPurchase but for a fetched Order. It uses OrderProduct quantities,
     * and uses the final amount in place of the cart total for non-prepaid orders.
     */
    private void trackOrderPurchase(Order order) {
        try {
            Bundle params = new Bundle();
            JsonArray contentIdsArray = new JsonArray();
            JsonArray numItemsArray = new JsonArray();
            for (OrderProduct orderProduct : order.getProducts()) {
                contentIdsArray.add(orderProduct.getProductCode());
                numItemsArray.add(orderProduct.getQuantity());
            }
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, new Gson().toJson(contentIdsArray));
            params.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, new Gson().toJson(numItemsArray));
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            if (isPrepaidOrder) {
                logger.logPurchase(BigDecimal.valueOf(order.getOrderAmount() != null && order.getOrderAmount().getBagTotal() != null && !TextUtils.isEmpty(order.getOrderAmount().getBagTotal().getFormattedValue()) ? Double.parseDouble(order.getOrderAmount().getBagTotal().getFormattedValue().replace("₹", "")) : 0),
                        Currency.getInstance("INR"), params);
            } else {
                // An empty final amount logs a purchase of 0. A non-numeric one throws and is
                // caught below.
                logger.logPurchase(BigDecimal.valueOf(!TextUtils.isEmpty(order.getFinalAmount()) ? Double.parseDouble(order.getFinalAmount().replace("₹", "")) : 0),
                        Currency.getInstance("INR"), params);
            }
        } catch (Exception e) {
            GeneralUtils.logError(this, e);
        }
    }

    /**
     * Fills the regular confirmation layout and is reached only from the non-prepaid confirmation
     * response. It swaps the post-order layout for the confirmation layout, binds products and
     * amounts, and shows the voucher or address sections depending on isGiftCardCheckout. It ends
     * by checking for a warranty banner.
     */
    private void populateOrderDetails(Order order) {
        findViewById(R.id.orderConfirmLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.postOrderLayout).setVisibility(View.GONE);

        // A new adapter and layout manager are attached on each call, built from this order.
        productsRecyclerView.setAdapter(new OrderProductAdapter4(this, order, false, true));
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The reference title is hidden together with its value when the order has no reference
        // number.
        if (!TextUtils.isEmpty(order.getOrderRefNo())) {
            findViewById(R.id.orderRefTitle).setVisibility(View.VISIBLE);
            orderRefText.setText(order.getOrderRefNo());
        } else {
            findViewById(R.id.orderRefTitle).setVisibility(View.GONE);
        }

        GeneralUtils.setPriceText(this, amountText, order.getFinalAmount());

        // Gift-card orders show the balance check and the e-voucher message, and fire the
        // gift-card submit event with the saved pin code or the fallback value.
        if (isGiftCardCheckout) {
            findViewById(R.id.gv_check_balance).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.orderRoadMapTxt)).setText(getString(R.string.your_e_voucher_will_be));

            //track buy gift card submit event
            AnalyticsTracker.trackBuyGiftCardSubmit(OrderConfirmationActivity.this, "Order Confirmation", "Order Confirmation Screen", AppPreferences.getInstance(OrderConfirmationActivity.this).getString2("saved_pin_code", "110001"), false);
        } else {
            findViewById(R.id.gv_check_balance).setVisibility(View.GONE);
        }

        // The address line starts with the first name, appended unconditionally. Each non-empty
        // part follows, joined by ", ", and the phone goes on its own line. For example, first
        // "A", last "B", line1 "12 Road" and city "X" give "A B, 12 Road, X" followed by a newline
        // and the formatted phone.
        if (!isGiftCardCheckout) {
            //customer details
            String text = "";
            Address shippingAddress = order.getShippingAddress();
            if (shippingAddress != null) {
                text = text + shippingAddress.getFirstName();

                if (!TextUtils.isEmpty(shippingAddress.getLastName()))
                    text = text + " " + shippingAddress.getLastName();

                if (!TextUtils.isEmpty(shippingAddress.getLine1()))
                    text = text + ", " + shippingAddress.getLine1();

                if (!TextUtils.isEmpty(shippingAddress.getLine2()))
                    text = text + ", " + shippingAddress.getLine2();

                if (!TextUtils.isEmpty(shippingAddress.getLine3()))
                    text = text + ", " + shippingAddress.getLine3();

                if (!TextUtils.isEmpty(shippingAddress.getLandmark()))
                    text = text + ", " + shippingAddress.getLandmark();

                if (!TextUtils.isEmpty(shippingAddress.getCity()))
                    text = text + ", " + shippingAddress.getCity();

                if (!TextUtils.isEmpty(shippingAddress.getState()))
                    text = text + ", " + shippingAddress.getState();

                if (!TextUtils.isEmpty(shippingAddress.getPostalCode()))
                    text = text + ", " + shippingAddress.getPostalCode();

                if (!TextUtils.isEmpty(shippingAddress.getPhone()))
                    text = text + "\n" + GeneralUtils.formatWithResource(this, shippingAddress.getPhone());
            }
            // With no shipping address the text stays empty, and the whole delivery block is
            // hidden.
            if (!TextUtils.isEmpty(text)) {
                findViewById(R.id.deliveryAddressContainer).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.deliveryAddressTxt)).setText(text);
            } else {
                findViewById(R.id.deliveryAddressContainer).setVisibility(View.GONE);
            }
            //pickup details
            if (!TextUtils.isEmpty(order.getPickupPersonName()) && !TextUtils.isEmpty(order.getPickupPersonMobile())) {
                findViewById(R.id.pickupDetailsLayout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.pickupDetailsTxt)).setText(getString(R.string.order_will_be_picked, order.getPickupPersonName(), GeneralUtils.formatWithResource(this, order.getPickupPersonMobile())));
            } else
                findViewById(R.id.pickupDetailsLayout).setVisibility(View.GONE);
        } else {
            // Gift-card orders have no delivery or pickup data, so the billing container is
            // hidden.
            findViewById(R.id.billingDetailsContainer).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(order.getSellerName())) {
            sellerNameText.setVisibility(View.VISIBLE);
            // The seller name is inserted into an HTML string resource, so it is rendered through
            // setHtmlText.
            GeneralUtils.setHtmlText(sellerNameText, getString(R.string.sold_by, order.getSellerName()));
        } else {
            sellerNameText.setVisibility(View.GONE);
        }
        //show the warranty details
        showWarrantyBanner(order);
    }

    /**
     * Reads a JSON config from preferences that maps category ids to deep links under
     * "categoryCodes", with an image URL under "bannerUrl". It searches the order's products for a
     * matching category. On a match it builds a non-cancellable dialog, loads the banner bitmap
     * into it and shows it two seconds later. Tapping the image takes the user home with the deep
     * link.
     */
    @SuppressWarnings("unchecked")
    private void showWarrantyBanner(Order order) {
        Map<String, Object> rootTree = null;
        try {
            // A missing preference yields an empty string, for which Gson returns null, so the
            // method stops at the next check. Malformed JSON is logged, and rootTree stays null.
            rootTree = (Map<String, Object>) new Gson().fromJson(AppPreferences.getInstance(this).getString2("ORDER_CONFIRMATION_WARRENTY_BANNER", ""), Object.class);
        } catch (Exception e) {
            GeneralUtils.logError(this, e);
        }
        if (rootTree == null) {
            return;
        }
        Map<String, String> categoryCodes = ((Map<String, String>) rootTree.get("categoryCodes"));
        String bannerUrl = (String) rootTree.get("bannerUrl");
        // Both the map and a non-empty banner URL are required, and without them no dialog is
        // built.
        if (categoryCodes == null || TextUtils.isEmpty(bannerUrl)) {
            return;
        }

        String deepLinkUrl = "";
        // The first match wins. Products are scanned in order and each product's hierarchy from
        // its start. For example, product A with hierarchy [c1, c2] and a map {c2: link} yields
        // link, and later products are not examined. The inner break ends the hierarchy scan, and
        // the outer break ends the product scan.
        for (OrderProduct orderProduct : order.getProducts()) {
            //check on categoryId of each product to find deepLinkUrl for warranty banner
            if (!GeneralUtils.isNullOrEmpty(orderProduct.getCategoryHierarchy())) {
                for (CategoryHierarchy categoryHierarchy : orderProduct.getCategoryHierarchy()) {
                    if (!TextUtils.isEmpty(categoryCodes.get(categoryHierarchy.getCategoryId()))) {
                        deepLinkUrl = categoryCodes.get(categoryHierarchy.getCategoryId());
                        break;
                    }
                }

                if (!TextUtils.isEmpty(deepLinkUrl)) {
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(deepLinkUrl)) {
            Dialog dialog = new Dialog(this, R.style.WarrantyBannerDialogmCartSearchView);
            dialog.setContentView(R.layout.dialog_warrenty_banner);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back presses and outside touches cannot dismiss the dialog. Only the close view or a
            // tap on the banner image closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // The runnable goes through a new Handler, not orderDetailsHandler, so onDestroy does
            // not remove it. The isFinishing check inside showDialogSafely is what keeps it from
            // showing on a closing screen.
            if (!isFinishing()) {
                new Handler().postDelayed(
                        () -> showDialogSafely(dialog, layoutParams),
                        2000
                );
            }

            // Views are looked up right after setContentView, so listeners and the image target
            // can be attached before the dialog is shown two seconds later.
            AppCompatImageView bannerImageView = dialog.findViewById(R.id.warrantyBannerImageView);
            dialog.findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    dialog.dismiss();
                }
            });

            // The bitmap arrives asynchronously and can land before or after the dialog appears.
            // Either way it is set on the same image view.
            GlideImageLoader.loadBitmapWithoutAnimation(this, bannerUrl, false, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    bannerImageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

            // The listener below needs an effectively final copy of the loop-assigned link.
            String finalDeepLinkUrl = deepLinkUrl;
            // A banner tap dismisses the dialog and opens home with the deep link as an extra, the
            // same way onBackPressed does, and then finishes this screen.
            bannerImageView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    dialog.dismiss();

                    Intent intent = new Intent(OrderConfirmationActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("showHome");
                    intent.putExtra("deepLinkUrlFromOrderConfirm", finalDeepLinkUrl);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Shows a one-message bottom sheet, used for both the exchange-cashback results and the
     * bank-details results. Its link opens the account section of MainActivity through the
     * "MY_ACC" action. Unlike onBackPressed, this does not finish the current screen.
     */
    private void showBottomSheetMessage(String message) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.bottom_sheet_bank_account_exchange_result);

        TextView openMyAccountTxt = dialog.findViewById(R.id.openMyAccountTxt);
        TextView bottomSheetMsgTxt = dialog.findViewById(R.id.bottomSheetMsgTxt);

        openMyAccountTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(OrderConfirmationActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("MY_ACC");
                startActivity(intent);
            }
        });
        bottomSheetMsgTxt.setText(message);
        dialog.show();
    }

    /**
     * Builds the exchange-cashback sheet from the payment details. "default" shows the summary
     * layout and any other value shows the change layout. Submit sends the selection through
     * submitExchangeDetails, or routes to AddBankDetailsActivity when a bank account still has to
     * be added.
     */
    private void showExchangeBottomSheet(ArrayList<ExchangePaymentDetails> exchangePaymentDetails, OrderProduct orderProduct, String isDefault) {

        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.exchange_bottom_sheet_layout);

        RelativeLayout changeLayout = dialog.findViewById(R.id.rl_change);
        RelativeLayout defaultLayout = dialog.findViewById(R.id.rl_default);
        RadioButton bankAccountRadio = dialog.findViewById(R.id.radio_bank_account);
        RadioButton cliqCashRadio = dialog.findViewById(R.id.radio_cliq_cash);
        ImageView closeOption = dialog.findViewById(R.id.img_close);
        ImageView closeOption2 = dialog.findViewById(R.id.img_close2);
        TextView changeAcNumber = dialog.findViewById(R.id.txt_change_account);
        TextView accHolderName = dialog.findViewById(R.id.edt_acc_holder_name);
        TextView bankName = dialog.findViewById(R.id.edt_bank_name);
        TextView ifscCode = dialog.findViewById(R.id.edt_ifsc_code);
        TextView accountNumber = dialog.findViewById(R.id.edt_account_number);
        TextView submit = dialog.findViewById(R.id.txt_submit);
        TextView addaccount = dialog.findViewById(R.id.txt_new_account);
        TextView txt_cashback_credited_to = dialog.findViewById(R.id.txt_cashback_credited_to);
        LinearLayout layout_bank_account_details = dialog.findViewById(R.id.ll_account_details);

        //setting default data

        for (ExchangePaymentDetails exchangePaymentDetail : exchangePaymentDetails) {


            if (exchangePaymentDetails.size() >= 1) {
                if (exchangePaymentDetail.getExchangePaymentMode().contains("BANK_ACCOUNT")) {
                    StringBuilder displayAccountNumber = new StringBuilder("");
                    // Every character except the last four becomes an asterisk. For example, a
                    // 12-character number ending in "9012" shows as "********9012".
                    for (int i = 0; i < exchangePaymentDetail.getAccountNumber().length() - 4; i++) {
                        displayAccountNumber.append("*");
                    }
                    String maskedAccountNumber = displayAccountNumber + exchangePaymentDetail.getAccountNumber().substring(exchangePaymentDetail.getAccountNumber().length() - 4);

                    txt_cashback_credited_to.setText(Html.fromHtml("Exchange Cashback will be credited in your ac. no. <b>" + maskedAccountNumber + "</b> within 48hours, post old phone pick up.  \n\nYou can also change it later from Order Details Page"));
                    bankAccountRadio.setText("Your Account");
                    // Only the characters from index 7 onward are shown. An 11-character code
                    // therefore displays its last four characters.
                    ifscCode.setText(exchangePaymentDetail.getiFSCCode().substring(7));

                    // A second masked copy goes into the account-number field. Submit masks that
                    // field again later, which leaves the string unchanged.
                    StringBuilder displayaccNumber = new StringBuilder("");
                    for (int i = 0; i < exchangePaymentDetail.getAccountNumber().length() - 4; i++) {
                        displayaccNumber.append("*");
                    }
                    String displayaccNumberString2 = displayaccNumber + exchangePaymentDetail.getAccountNumber().substring(exchangePaymentDetail.getAccountNumber().length() - 4);

                    accountNumber.setText(displayaccNumberString2);
                    accHolderName.setText(exchangePaymentDetail.getAccountHolderName());
                    bankName.setText(exchangePaymentDetail.getBankName());
                } else {
                    txt_cashback_credited_to.setText(Html.fromHtml("Exchange Cashback will be credited in your <b>CLiQ Cash wallet</b> within 48hours, post old phone pick up.  \n\nYou can also change it later from Order Details Page"));

                }
            }
        }
        // The mode is compared case-insensitively. trackOrderAnalytics passes "default" and
        // fetchExchangeAccountInfo passes "change".
        if (isDefault.equalsIgnoreCase("default")) {
            defaultLayout.setVisibility(View.VISIBLE);
            changeLayout.setVisibility(View.GONE);
        } else {
            defaultLayout.setVisibility(View.GONE);
            changeLayout.setVisibility(View.VISIBLE);
        }


        //open a new activity to add Account details
        addaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackOcChangeAccount(OrderConfirmationActivity.this, "Order Confirmation", "My Account - Order Details", AppPreferences.getInstance(OrderConfirmationActivity.this).getString2("saved_pin_code", "110001"), false);

                dialog.dismiss();
                // The intent order id is stored on the product because openAddBankDetails reads it
                // from there.
                orderProduct.setOrderId(orderId);
                BankDetails bankDetails = new BankDetails();
                bankDetails.setAccountHolderName(exchangePaymentDetails.get(0).getAccountHolderName());
                bankDetails.setAccountNumber(exchangePaymentDetails.get(0).getAccountNumber());
                bankDetails.setBankName(exchangePaymentDetails.get(0).getBankName());
                bankDetails.setIfscCode(exchangePaymentDetails.get(0).getiFSCCode());
                bankDetails.setTitle(exchangePaymentDetails.get(0).getTitle());
                openAddBankDetails(bankDetails, orderProduct);

            }
        });
        //fetch the account info again and reopen this sheet in change mode
        changeAcNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                fetchExchangeAccountInfo(orderProduct);

            }
        });
        closeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closeOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //on click of submit button

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                orderProduct.setOrderId(orderId);
                // The radios are checked independently, so a state with neither one checked falls
                // through to the bank branch.
                if (cliqCashRadio.isChecked()) {
                    if (exchangePaymentDetails != null) {
                        for (ExchangePaymentDetails payment_details : exchangePaymentDetails) {
                            if (payment_details.getExchangePaymentMode().contains("CLIQ"))
                                selectedExchangePayment = payment_details;
                        }

                    }
                    AnalyticsTracker.trackOcAccountDetailsCm(OrderConfirmationActivity.this, "Order Confirmation", "My Account - Order Details", AppPreferences.getInstance(OrderConfirmationActivity.this).getString2("saved_pin_code", "110001"), false);

                    dialog.dismiss();
                    submitExchangeDetails(selectedExchangePayment, "You will receive Exchange Cashback credited in your CLiQ Cash wallet, post old phone pick up.");
                } else {
                    AnalyticsTracker.trackOcAccountDetailsCm(OrderConfirmationActivity.this, "Order Confirmation", "My Account - Order Details", AppPreferences.getInstance(OrderConfirmationActivity.this).getString2("saved_pin_code", "110001"), false);
                    // The "Add" check depends on the radio's label. That label is replaced by
                    // "Your Account" whenever a bank-mode entry was present when the sheet was
                    // built.
                    if (bankAccountRadio.isChecked() && bankAccountRadio.getText().toString().contains("Add")) {

                        dialog.dismiss();
                        if (exchangePaymentDetails != null) {
                            BankDetails bankDetails = new BankDetails();
                            bankDetails.setAccountHolderName(exchangePaymentDetails.get(0).getAccountHolderName());
                            bankDetails.setAccountNumber(exchangePaymentDetails.get(0).getAccountNumber());
                            bankDetails.setBankName(exchangePaymentDetails.get(0).getBankName());
                            bankDetails.setIfscCode(exchangePaymentDetails.get(0).getiFSCCode());
                            bankDetails.setTitle(exchangePaymentDetails.get(0).getTitle());
                            openAddBankDetails(bankDetails, orderProduct);
                        } else {
                            // With no payment list, the bank screen opens without prefilled
                            // details.
                            openAddBankDetails(null, orderProduct);
                        }

                    } else {


                        dialog.dismiss();
                        if (exchangePaymentDetails != null) {
                            for (ExchangePaymentDetails payment_details : exchangePaymentDetails) {
                                if (payment_details.getExchangePaymentMode().contains("BANK"))
                                    selectedExchangePayment = payment_details;
                            }
                        }

                        // The field already holds a masked value, so masking it again keeps the
                        // same text. For example, "********9012" stays "********9012" in the
                        // message.
                        StringBuilder display_accNo_string = new StringBuilder();
                        for (int i = 0; i < accountNumber.getText().toString().length() - 4; i++) {
                            display_accNo_string.append("*");
                        }

                        String display_accNo_string2 = display_accNo_string + accountNumber.getText().toString().substring(accountNumber.getText().toString().length() - 4);
                        submitExchangeDetails(selectedExchangePayment, "You will receive Exchange Cashback credited in your a/c no. " + display_accNo_string2 + ", post old phone pick up.");
                    }

                }
            }
        });

        // Each radio's listener unchecks the other, which keeps the two choices mutually
        // exclusive. The bank listener also fires the bank-selected analytics event.
        bankAccountRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AnalyticsTracker.trackOcBankAccountSelected(OrderConfirmationActivity.this, "Order Confirmation", "My Account - Order Details", AppPreferences.getInstance(OrderConfirmationActivity.this).getString2("saved_pin_code", "110001"), false);

                    cliqCashRadio.setChecked(false);
                    // An "Add" label means there is no saved account to show, so the details block
                    // stays hidden.
                    if (bankAccountRadio.getText().toString().contains("Add")) {
                        layout_bank_account_details.setVisibility(View.GONE);

                    } else layout_bank_account_details.setVisibility(View.VISIBLE);


                }
            }
        });


        cliqCashRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bankAccountRadio.setChecked(false);
                    // Choosing the wallet hides the bank details block.
                    layout_bank_account_details.setVisibility(View.GONE);
                }
            }
        });


        dialog.show();

    }

    /**
     * This subscription's Disposable is not added to disposables, so onDestroy does not cancel the
     * call. The isFinishing check in onNext is the guard instead. The two null arguments are
     * passed to submitExchangePaymentInfo as given.
     */
    private void submitExchangeDetails(ExchangePaymentDetails selectedExchangePayment, String message) {

        // The confirmation sheet appears only when the submit call emits a response. Errors are
        // reported through the shared error handler.
        HttpService.getInstance().submitExchangePaymentInfo(orderId, null, null, selectedExchangePayment).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {

            @Override
            public void onSubscribe(Disposable d) {
                //got the disposable
            }

            @Override
            public void onNext(BaseResponse response) {
                // The choice is still saved when the screen closes first; only the sheet is skipped.
                if (!isFinishing()) {
                    showBottomSheetMessage(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                handleRetrofitError(e, "checkout: order confirmation",
                        "Order Confirmation Screen");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends every purchase-related analytics event for a fetched order. When the cart path in
     * initViews did not run, it adds the order-based checkout, Facebook and analytics purchase
     * events. It then sends the CleverTap and per-item events and the joined product lists for
     * trackPurchase and ConversionTracker. For prepaid orders it can finish by opening the
     * exchange sheet.
     */
    private void trackOrderAnalytics(Order order) {
        if (!isFreshCheckout) {
            ArrayList<String> impressions = new ArrayList<>();
            // Reads the first product, so the order must contain at least one product. The
            // checkout event fires only when that product has a category hierarchy.
            if (!GeneralUtils.isNullOrEmpty(order.getProducts().get(0).getCategoryHierarchy()))
                AnalyticsTracker.trackOrderCheckout(this, "Order Confirmation", "Order Confirmation Screen", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), true, order, String.valueOf(startTime), isGiftCardCheckout, isPrepaidOrder);
            trackOrderPurchase(order);

            AnalyticsEvents.logPurchaseFromOrder(this, order);
        }

        // Regular orders report the final amount to CleverTap. Prepaid orders report the bag total
        // without decimals, and nothing is sent when the chosen value is missing.
        if (!isPrepaidOrder && !TextUtils.isEmpty(order.getFinalAmount())) {
            CleverTapEvents.trackPurchase(order.getFinalAmount(), order);
        } else if (isPrepaidOrder && order.getOrderAmount() != null && order.getOrderAmount().getBagTotal() != null && !TextUtils.isEmpty(order.getOrderAmount().getBagTotal().getFormattedValueNoDecimal())) {
            CleverTapEvents.trackPurchase(order.getOrderAmount().getBagTotal().getFormattedValueNoDecimal(), order);
        }

        // There are two sets of builders. The comma-joined set feeds trackPurchase and the
        // underscore-joined set feeds ConversionTracker. Each value is appended with a trailing
        // separator that is cut off after the loop.
        StringBuilder productIds = new StringBuilder();
        StringBuilder productCats = new StringBuilder();
        StringBuilder productPrices = new StringBuilder();
        StringBuilder productQty = new StringBuilder();
        StringBuilder currencies = new StringBuilder();

        StringBuilder prod_ids = new StringBuilder();
        StringBuilder prod_cats = new StringBuilder();
        StringBuilder prod_prices = new StringBuilder();
        StringBuilder prod_qtys = new StringBuilder();

        for (OrderProduct orderProduct : order.getProducts()) {
            CleverTapEvents.trackItemPurchased(orderProduct, order);
            AnalyticsEvents.logItemPurchased(this, orderProduct, order);


            // Regular orders use the price without the rupee sign, the category name and the order
            // reference. Prepaid orders use the raw price, the category id and the order's own id.
            if (!isPrepaidOrder) {
                String sPrice = !TextUtils.isEmpty(orderProduct.getPriceValue()) ? orderProduct.getPriceValue().replace("₹", "") : "";
                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackPurchaseItem(OrderConfirmationActivity.this, !TextUtils.isEmpty(order.getOrderRefNo()) ? order.getOrderRefNo() : "", !TextUtils.isEmpty(orderProduct.getProductCode()) ? orderProduct.getProductCode() : "", sPrice, !TextUtils.isEmpty(orderProduct.getQuantity()) ? orderProduct.getQuantity() : "", !TextUtils.isEmpty(orderProduct.getProductCategory()) ? orderProduct.getProductCategory() : "");


                // The comma lists take the raw price value, while the underscore lists take sPrice
                // with the sign removed.
                prod_ids.append(orderProduct.getProductCode()).append(",");
                prod_cats.append(orderProduct.getProductCategory()).append(",");
                prod_prices.append(orderProduct.getPriceValue()).append(",");
                prod_qtys.append(orderProduct.getQuantity()).append(",");


                productIds.append(orderProduct.getProductCode()).append("_");
                productCats.append(orderProduct.getProductCategory()).append("_");
                productPrices.append(sPrice).append("_");
                productQty.append(orderProduct.getQuantity()).append("_");
                currencies.append("INR").append("_");
            } else {
                String sPrice = !TextUtils.isEmpty(orderProduct.getPrice()) ? orderProduct.getPrice() : "";

                // This local variable shadows the field, so the per-item event carries the id from
                // the response and not the id from the intent.
                String orderId = !TextUtils.isEmpty(order.getOrderId()) ? order.getOrderId() : "";
                String productCode = !TextUtils.isEmpty(orderProduct.getProductCode()) ? orderProduct.getProductCode() : "";
                String quantity = !TextUtils.isEmpty(orderProduct.getQuantity()) ? orderProduct.getQuantity() : "";
                String productCategory = !TextUtils.isEmpty(orderProduct.getProductCategoryId()) ? orderProduct.getProductCategoryId() : "";

                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackPurchaseItem(OrderConfirmationActivity.this, orderId, productCode, sPrice, quantity, productCategory);

                prod_ids.append(orderProduct.getProductCode()).append(",");
                prod_cats.append(orderProduct.getProductCategoryId()).append(",");
                prod_prices.append(orderProduct.getPrice()).append(",");
                // For prepaid orders a missing quantity counts as "1" in both lists. The per-item
                // event above receives "" in that case.
                prod_qtys.append(!TextUtils.isEmpty(orderProduct.getQuantity()) ? orderProduct.getQuantity() : "1").append(",");


                productIds.append(orderProduct.getProductCode()).append("_");
                productCats.append(orderProduct.getProductCategoryId()).append("_");
                productPrices.append(sPrice).append("_");
                productQty.append(!TextUtils.isEmpty(orderProduct.getQuantity()) ? orderProduct.getQuantity() : "1").append("_");
                currencies.append("INR").append("_");
            }
        }

        if (!isPrepaidOrder) {
            // Trailing separators are dropped with substring. For example, "P1,P2," becomes
            // "P1,P2", and an empty builder yields "".
            com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackPurchase(OrderConfirmationActivity.this, !TextUtils.isEmpty(order.getOrderRefNo()) ? order.getOrderRefNo() : "", prod_ids.length() > 0 ? prod_ids.substring(0, prod_ids.length() - 1) : "", prod_prices.length() > 0 ? prod_prices.substring(0, prod_prices.length() - 1) : "", prod_qtys.length() > 0 ? prod_qtys.substring(0, prod_qtys.length() - 1) : "",
                    !TextUtils.isEmpty(order.getFinalAmount()) ? order.getFinalAmount() : "",
                    prod_cats.length() > 0 ? prod_cats.substring(0, prod_cats.length() - 1) : "");
        } else {
            // For prepaid orders the total is the bag total's formatted value. The emptiness check
            // is made on the no-decimal form.
            com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackPurchase(OrderConfirmationActivity.this, !TextUtils.isEmpty(order.getOrderId()) ? order.getOrderId() : "", prod_ids.length() > 0 ? prod_ids.substring(0, prod_ids.length() - 1) : "", prod_prices.length() > 0 ? prod_prices.substring(0, prod_prices.length() - 1) : "", prod_qtys.length() > 0 ? prod_qtys.substring(0, prod_qtys.length() - 1) : "",
                    (order.getOrderAmount() != null && order.getOrderAmount().getBagTotal() != null && !TextUtils.isEmpty(order.getOrderAmount().getBagTotal().getFormattedValueNoDecimal())) ? order.getOrderAmount().getBagTotal().getFormattedValue() : "",
                    prod_cats.length() > 0 ? prod_cats.substring(0, prod_cats.length() - 1) : "");
        }

        // ConversionTracker receives five underscore-joined lists of equal length. For example,
        // two products give "P1_P2" and "INR_INR".
        ConversionTracker.trackConversion(productIds.length() > 0 ? productIds.substring(0, productIds.length() - 1) : "",
                productCats.length() > 0 ? productCats.substring(0, productCats.length() - 1) : "",
                productPrices.length() > 0 ? productPrices.substring(0, productPrices.length() - 1) : "",
                productQty.length() > 0 ? productQty.substring(0, productQty.length() - 1) : "",
                currencies.length() > 0 ? currencies.substring(0, currencies.length() - 1) : "");

        if (isPrepaidOrder) {

            boolean isGoExchangeType = false;
            // This loop sets the flag when any product has exchange details. The sheet itself
            // needs the first product's payment details, and without them no sheet is shown.
            for (int i = 0; i < order.getProducts().size(); i++) {
                if (order.getProducts().get(i).getExchangeDetails() != null)
                    isGoExchangeType = true;
            }

            if (isGoExchangeType && order.getProducts().get(0).getExchangeDetails() != null && order.getProducts().get(0).getExchangeDetails().getExchangePaymentDetails() != null)
                showExchangeBottomSheet(order.getProducts().get(0).getExchangeDetails().getExchangePaymentDetails(), order.getProducts().get(0), "default");
        }
    }

    /**
     * Parses the property JSON into a CustomComponentResponse. A null result or an empty object
     * leaves the container hidden. Otherwise it shows the header, image and description list, each
     * one only when present. Malformed JSON throws here, and fetchCustomComponent catches it.
     */
    private void loadCustomComponent(String property) {
        CustomComponentResponse customComponentResponse = new Gson().fromJson(property, CustomComponentResponse.class);
        if (customComponentResponse == null || customComponentResponse.isObjEmpty()) {
            //no component found
        } else {
            customComponentContainer.setVisibility(View.VISIBLE);

            TextView headerTextView = findViewById(R.id.headerText);
            AppCompatImageView headerImageView = findViewById(R.id.headerImage);
            RecyclerView descriptionRecyclerView = findViewById(R.id.descriptionRecyclerView);

            // The layout manager is attached even when there are no descriptions, in which case
            // the list gets no adapter.
            descriptionRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            if (customComponentResponse.getHeader() != null) {
                headerTextView.setText(customComponentResponse.getHeader().trim());
            }
            if (customComponentResponse.getImage() != null) {
                // Header text and image URL are trimmed before use.
                GlideImageLoader.loadIntoView(this, headerImageView, customComponentResponse.getImage().trim(), false, 0);
            }
            if (customComponentResponse.getDescription() != null && customComponentResponse.getDescription().size() > 0) {
                descriptionRecyclerView.setAdapter(new StringListAdapter(this, customComponentResponse.getDescription()));
            }
        }
    }

    /**
     * Reads the remaining intent extras and clears the stored cart after a real checkout. It binds
     * views and wires listeners according to the gift-card and prepaid flags, and sends cart-based
     * purchase analytics once. It then starts the confirmation, custom-component and Adobe Target
     * requests, in that order.
     */
    private void initViews() {
        if (getIntent() != null) {
            isGiftCardCheckout = getIntent().getBooleanExtra("INTENT_PARAM_GIFT_CARD_CHECKOUT", false);
            // A missing rating limit becomes 0, which lets every rating open the store prompt.
            inAppRatingLimit = getIntent().getIntExtra("IN_APP_RATING_ABOVE_LIMIT", 0);
            if (getIntent().getExtras() != null) {
                orderId = getIntent().getStringExtra("INTENT_PARAM_ORDER_ID");
                isBuyNowCheckout = getIntent().getBooleanExtra("is_buy_now_checkout", false);
            }
        }

        // Gift-card and failed checkouts keep the stored cart. A buy-now checkout clears only its
        // own cart key, and the other kinds clear the cart id and the user cart.
        if (!isGiftCardCheckout && !isFailedCheckout) {
            if (isBuyNowCheckout)
                AppPreferences.getInstance(this).putString2("PREF_BUY_NOW_CART_OBJECT_WITH_GUID", "");
            else {
                AppPreferences.getInstance(this).putString2("pref_cart_id", "");
                AppPreferences.getInstance(this).putString2("PREFERENCE_USER_CART", "");
            }
        }

        //Egv order views
        primaryCard = findViewById(R.id.primaryCard);
        secondaryCard = findViewById(R.id.secondaryCard);
        cashbackOffersText = findViewById(R.id.cashbackOffersText);
        egvTitleText = findViewById(R.id.egvTitleText);
        egvAmountText = findViewById(R.id.egvAmountText);
        egvAmountFractionText = findViewById(R.id.egvAmountFractionText);
        customComponentContainer = findViewById(R.id.customComponentContainer);

        //rating views
        ratingStar1 = findViewById(R.id.star1);
        ratingStar2 = findViewById(R.id.star2);
        ratingStar3 = findViewById(R.id.star3);
        ratingStar4 = findViewById(R.id.star4);
        ratingStar5 = findViewById(R.id.star5);
        ratingStar1.setOnClickListener(ratingClickListener);
        ratingStar2.setOnClickListener(ratingClickListener);
        ratingStar3.setOnClickListener(ratingClickListener);
        ratingStar4.setOnClickListener(ratingClickListener);
        ratingStar5.setOnClickListener(ratingClickListener);

        //Post Order views
        TextView thankYouTextView = findViewById(R.id.thankYouTextView);
        subtitleText = findViewById(R.id.subtitleText);
        // Prepaid orders show the prepaid subtitle and message. Other orders format the delivery
        // message with orderId.
        if (isPrepaidOrder)
            subtitleText.setText(getString(R.string.get_ready_with_goexchange));
        else
            subtitleText.setText(getString(R.string.steps_followed, ""));
        orderMessageText = findViewById(R.id.orderMessageText);
        if (isPrepaidOrder) {
            orderMessageText.setText(getString(R.string.you_will_receive));
        } else {
            orderMessageText.setText(getString(R.string.delivery_details_shared, orderId));
        }
        orderRefText = findViewById(R.id.orderRefText);
        productsRecyclerView = findViewById(R.id.productRecyclerView);
        amountText = findViewById(R.id.amountText);
        TextView billingDetailsHeaderTxt = findViewById(R.id.billingDetailsHeaderTxt);
        TextView customerDetailsHeaderTxt = findViewById(R.id.customerDetailsHeaderTxt);
        sellerNameText = findViewById(R.id.sellerNameText);
        View helpTextView = findViewById(R.id.helpTextView);
        // Prepaid orders get the prepaid help text and an all-caps skip label.
        if (isPrepaidOrder) {
            ((TextView) helpTextView).setText(getString(R.string.prepaid_help_text));
            ((TextView) findViewById(R.id.skipTextView)).setAllCaps(true);
        }
        View orderDetailsLayout = findViewById(R.id.orderDetailsLayout);

        // Non-gift orders open order details with orderId under request 9988, so returning sends
        // the user home. Help opens order history for prepaid orders, with no id, and order
        // details for the others.
        if (!isGiftCardCheckout) {
            orderDetailsLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Intent intent = new Intent(OrderConfirmationActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
                    startActivityForResult(intent, 9988);
                }
            });
            helpTextView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Intent intent;
                    if (isPrepaidOrder)
                        intent = new Intent(OrderConfirmationActivity.this, OrderHistoryActivity.class);
                    else
                        intent = new Intent(OrderConfirmationActivity.this, OrderDetailsActivity.class);
                    if (!isPrepaidOrder) {
                        intent.putExtra("INTENT_PARAM_ORDER_ID", orderId);
                    }
                    startActivityForResult(intent, 9988);
                }
            });
        } else {
            if (isPrepaidOrder) {
                helpTextView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        Intent intent = new Intent(OrderConfirmationActivity.this, OrderHistoryActivity.class);
                        startActivityForResult(intent, 9988);
                    }
                });
            }
            if (!isPrepaidOrder) {
                helpTextView.setVisibility(View.GONE);
            }
            orderDetailsLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.skipTextView).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });

        // The cart left by CheckoutActivity is tracked once and then nulled, so a later instance
        // of this screen does not log it again. When no cart is left, isFreshCheckout turns false,
        // and trackOrderAnalytics sends the order-based events in its place.
        if (isFreshCheckout) {
            if (CheckoutActivity.currentCart != null) {
                AnalyticsTracker.trackCartCheckout(this, "Order Confirmation", "Order Confirmation Screen", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), true, CheckoutActivity.currentCart, String.valueOf(startTime), isGiftCardCheckout, isPrepaidOrder, orderId, CheckoutActivity.paymentMode);
                trackCartPurchase(CheckoutActivity.currentCart);

                AnalyticsEvents.logPurchaseFromCart(this, CheckoutActivity.currentCart);
                CheckoutActivity.currentCart = null;
            } else {
                isFreshCheckout = false;
            }
        }
        // Both cards start hidden for gift-card orders, and only the primary card shows for
        // others. showEgvDetails reveals the secondary card later for voucher orders.
        if (isGiftCardCheckout) {
            primaryCard.setVisibility(View.GONE);
            secondaryCard.setVisibility(View.GONE);
        } else {
            primaryCard.setVisibility(View.VISIBLE);
            secondaryCard.setVisibility(View.GONE);
        }

        // These three requests run independently. Only the first one shows and hides the progress
        // HUD.
        fetchOrderConfirmation();
        fetchCustomComponent();
        trackAdobeTarget();
    }

    /**
     * Used only on the prepaid path, after the seven-second delay. It fills the voucher card and
     * analytics but does not call populateOrderDetails, so the confirmation layout is not switched
     * on here.
     */
    private void fetchOrderDetails() {
        HttpService.getInstance().getOrderDetails(orderId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Order>() {

            @Override
            public void onSubscribe(Disposable d) {
                //got the disposable
                disposables.add(d);
            }

            @Override
            public void onNext(Order order) {
                // showEgvDetails does nothing unless the order is a voucher order. Analytics run
                // for every response.
                showEgvDetails(order);
                trackOrderAnalytics(order);
            }

            @Override
            public void onComplete() {
                // The HUD shown in fetchOrderConfirmation is hidden here or in onError.
                hideProgressHUD();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();
                handleRetrofitError(e, "checkout: payment confirmation",
                        "Order Confirmation Screen");
            }
        });
    }

    /**
     * The HUD is shown right away. On the prepaid path it stays up through the seven-second delay
     * until the details request ends.
     */
    private void fetchOrderConfirmation() {
        showProgressHUD(false);

        if (isPrepaidOrder) {
            // The delayed call goes through orderDetailsHandler, so onDestroy can cancel it before
            // it fires.
            orderDetailsHandler.postDelayed(() -> fetchOrderDetails(),
                    7000);

        } else {
            HttpService.getInstance().getOrderConfirmation(orderId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Order>() {

                @Override
                public void onSubscribe(Disposable d) {
                    //got the disposable
                    disposables.add(d);
                }

                @Override
                public void onNext(Order order) {
                    // Views are filled before analytics, so a failure in tracking cannot leave the
                    // confirmation layout unshown.
                    populateOrderDetails(order);
                    showEgvDetails(order);
                    trackOrderAnalytics(order);
                }

                @Override
                public void onError(Throwable e) {
                    hideProgressHUD();

                    handleRetrofitError(e, "checkout: order confirmation",
                            "Order Confirmation Screen");
                }

                @Override
                public void onComplete() {
                    hideProgressHUD();
                }
            });
        }
    }

    /**
     * Requests Adobe Target location content for "orderConfirmPage", with OrderId and
     * Order=success as profile parameters and an empty global parameter set. It returns early when
     * the screen is finishing or orderId is empty. Any exception is printed and not rethrown.
     */
    private void trackAdobeTarget() {
        try {
            if (isFinishing()) {
                return;
            }
            if (TextUtils.isEmpty(orderId)) {
                return;
            }
            Map<String, String> params = new HashMap<>();

            params.put("OrderId", orderId);
            params.put("Order", "success");

            TargetParameters.Builder builder = new TargetParameters.Builder();
            // generate target parameters
            builder.profileParameters(params);
            TargetParameters parameters = builder.build();

            TargetRequest targetRequest = new TargetRequest("orderConfirmPage", parameters, "defaultContent", new AdobeCallback<String>() {

                @Override
                public void call(String s) {
                    // "defaultContent" is the fallback passed to the request above, so receiving
                    // it means no targeted content was served.
                    if (s.equalsIgnoreCase("defaultContent")) {
                        return;
                    }

                }
            });

            List<TargetRequest> listOfRequests = new ArrayList<>();
            listOfRequests.add(targetRequest);

            Map<String, String> globalparameters = new HashMap<String, String>();
            TargetParameters.Builder globalbuilder = new TargetParameters.Builder();
            globalbuilder.profileParameters(globalparameters);
            TargetParameters globalparametersParams = globalbuilder.build();

            Target.retrieveLocationContent(listOfRequests, globalparametersParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the single custom-component property. It passes only a non-empty value with that
     * exact name to loadCustomComponent. Parse failures are logged, and request errors are
     * ignored, so the container simply stays hidden.
     */
    private void fetchCustomComponent() {
        String[] properties = new String[]{"MPL_GET_CUSTOM_COMPONENT"};
        HttpService.getInstance().getApplicationProperties(properties).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApplicationPropertyList>() {

            @Override
            public void onSubscribe(Disposable d) {
                //got the disposable
                disposables.add(d);
            }

            @Override
            public void onNext(ApplicationPropertyList applicationPropertyList) {
                if (applicationPropertyList == null || GeneralUtils.isNullOrEmpty(applicationPropertyList.getApplicationProperties())) {
                    //no app properties
                } else {
                    for (ApplicationProperty applicationProperty : applicationPropertyList.getApplicationProperties()) {
                        if ("MPL_GET_CUSTOM_COMPONENT".equals(applicationProperty.getName())) {
                            try {
                                if (TextUtils.isEmpty(applicationProperty.getValue())) {
                                    //do nothing as property value is empty
                                } else {
                                    // The value is trimmed before parsing, so surrounding
                                    // whitespace does not reach Gson.
                                    loadCustomComponent(applicationProperty.getValue().trim());
                                }
                            } catch (Exception exception) {
                                GeneralUtils.logException(exception);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fills the voucher card only for voucher orders. The cashback line depends on a stored flag.
     * The title switches to the top-up string when the first product is named "TopUp", compared
     * case-insensitively. The two amount views show the bag total when it is present.
     */
    private void showEgvDetails(Order order) {
        if (order != null && order.isEgvOrder()) {
            secondaryCard.setVisibility(View.VISIBLE);
            if (AppPreferences.getInstance(this).getBoolean("PREFERENCE_IS_CASHBACK_OFFERS_AVAILABLE", false)) {
                cashbackOffersText.setVisibility(View.VISIBLE);
            } else {
                cashbackOffersText.setVisibility(View.GONE);
            }

            boolean isTopup = false;
            if (!GeneralUtils.isNullOrEmpty(order.getProducts()) && order.getProducts().get(0).getProductName() != null && order.getProducts().get(0).getProductName().equalsIgnoreCase("TopUp")) {
                isTopup = true;
            }
            if (isTopup) {
                egvTitleText.setText(getString(R.string.egv_topup_order_placed));
            } else {
                egvTitleText.setText(getString(R.string.egv_order_placed));
            }
            if (order.getOrderAmount() != null && order.getOrderAmount().getBagTotal() != null) {
                // The no-decimal formatted string goes through formatAmount, which shrinks its
                // first character.
                egvAmountText.setText(formatAmount(order.getOrderAmount().getBagTotal().getFormattedValueNoDecimal()));
                // The cast truncates toward zero, so a value of 1499.75 is formatted as 1499.
                egvAmountFractionText.setText(PriceFormatter.format((int) order.getOrderAmount().getBagTotal().getValue()));
            }
        }
    }

    /**
     * Posts the tapped rating for orderId with the HUD showing. A successful response collapses
     * the rating step, greys the tapped star and shows the server message. A rating at or above
     * inAppRatingLimit opens the store-rating dialog, whether the call succeeds or fails.
     */
    private void submitCustomerExperience(int rating) {
        showProgressHUD(false);
        HttpService.getInstance().captureCustomerExperience(orderId, rating).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {

            @Override
            public void onSubscribe(Disposable d) {
                //got the disposable
                disposables.add(d);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (response != null) {
                    // The rating step collapses only when the status is non-empty and the response
                    // reports success. The star reset, the message and the prompt run for any
                    // non-null response.
                    if (!TextUtils.isEmpty(response.getStatus()) && response.isSuccess()) {
                        GeneralUtils.collapseView(findViewById(R.id.step3Layout));
                    }
                    //grey color when rating call completes
                    if (rating == 1) {
                        ratingStar1.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                    } else if (rating == 2) {
                        ratingStar2.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                    } else if (rating == 3) {
                        ratingStar3.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                    } else if (rating == 4) {
                        ratingStar4.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                    } else if (rating == 5) {
                        ratingStar5.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                    }
                    showSnackBarWithTrackError(mToolbar, response.getMessage(), Snackbar.LENGTH_LONG, "checkout: order confirmation", false, true, "Order Confirmation Screen");
                    // For example, with a limit of 4, a rating of 4 or 5 opens the dialog and a
                    // rating of 3 does not. With the default limit of 0, every rating opens it.
                    if (rating >= inAppRatingLimit) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderConfirmationActivity.this);
                        builder.setMessage(getString(R.string.check_out_this_app_and_leave_us_a_five_star_rating))
                                .setTitle(getString(R.string.we_are_happy_you_love_us))
                                .setPositiveButton(getString(R.string.label_report_issue), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The positive button opens the app's store listing, and
                                        // the negative button only closes the dialog.
                                        GeneralUtils.openPlayStore(OrderConfirmationActivity.this, "checkout: order confirmation");
                                    }
                                })
                                .setNegativeButton(getString(R.string.label_done), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        // The response can arrive after the user has left, so the dialog is
                        // created only while the screen is not finishing.
                        if (!isFinishing()) {
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgressHUD();

                handleRetrofitError(e, "checkout: order confirmation",
                        "Order Confirmation Screen");
                //grey color when rating failed
                if (rating == 1) {
                    ratingStar1.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                } else if (rating == 2) {
                    ratingStar2.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                } else if (rating == 3) {
                    ratingStar3.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                } else if (rating == 4) {
                    ratingStar4.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                } else if (rating == 5) {
                    ratingStar5.setImageTintList(ContextCompat.getColorStateList(OrderConfirmationActivity.this, R.color.colorGray));
                }

                // The store prompt is offered even when the rating call failed.
                if (rating >= inAppRatingLimit) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderConfirmationActivity.this);
                    builder.setMessage(getString(R.string.check_out_this_app_and_leave_us_a_five_star_rating))
                            .setTitle(getString(R.string.we_are_happy_you_love_us))
                            .setPositiveButton(getString(R.string.label_report_issue), (dialog, id) -> {
                                GeneralUtils.openPlayStore(OrderConfirmationActivity.this, "checkout: order confirmation");
                            })
                            .setNegativeButton(getString(R.string.label_done), (dialog, id) -> {
                            });
                    if (!isFinishing()) {
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }

            @Override
            public void onComplete() {
                hideProgressHUD();
            }
        });
    }

    /**
     * Opens AddBankDetailsActivity for the exchange flow. It passes the product's order and
     * transaction ids, the screen name "Exchange", the product, and the prefilled details when
     * they are given. The result comes back under request code 1067 in onActivityResult.
     */
    public void openAddBankDetails(BankDetails bankDetails, OrderProduct orderProduct) {
        Intent intent = new Intent(this, AddBankDetailsActivity.class);
        intent.putExtra("INTENT_PARAM_ORDER_ID", orderProduct.getOrderId());
        intent.putExtra("INTENT_PARAM_TRANSACTION_ID", orderProduct.getTransactionId());
        intent.putExtra("INTENT_PARAM_SCREEN_NAME", "Exchange");
        if (bankDetails != null) {
            intent.putExtra("INTENT_PARAM_BANK_DETAILS_OBJECT", bankDetails);
        }
        intent.putExtra("INTENT_PARAM_ORDER", orderProduct);
        startActivityForResult(intent, 1067);
    }

    /**
     * Shrinks the first character to 60% in every case. When a decimal point is present, the first
     * character and everything after the point are shrunk and set in the brand font. For example,
     * in "₹1,499.00" the "₹" and the "00" get both spans, and "1,499." keeps the normal style.
     */
    SpannableStringBuilder formatAmount(String amount) {
        SpannableStringBuilder builder = new SpannableStringBuilder(amount);
        int decimalIndex = amount.indexOf(".");
        if (decimalIndex != -1) {
            Typeface brandFont = ResourcesCompat.getFont(this, R.font.brand_font);
            // set smaller text size
            builder.setSpan(new RelativeSizeSpan(0.60f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // set brand font
            builder.setSpan(new CustomTypefaceSpan("", brandFont), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // set smaller text size
            builder.setSpan(new RelativeSizeSpan(0.60f), decimalIndex + 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // set brand font
            builder.setSpan(new CustomTypefaceSpan("", brandFont), decimalIndex + 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // set smaller text size
            builder.setSpan(new RelativeSizeSpan(0.60f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Fetches the exchange payment details for orderId, with an empty second argument. Only a
     * "Success" status, compared case-insensitively, reopens the sheet in change mode. Other
     * statuses and errors leave the screen without the sheet.
     */
    public void fetchExchangeAccountInfo(OrderProduct orderProduct) {

        HttpService.getInstance().getAccountInfoExchange(orderId, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CollectAccountInfoExchange>() {

            @Override
            public void onSubscribe(Disposable d) {
                //got the disposable
                disposables.add(d);
            }

            @Override
            public void onNext(CollectAccountInfoExchange collectAccountInfoExchange) {

                if (collectAccountInfoExchange.getStatus().equalsIgnoreCase("Success")) {
                    showExchangeBottomSheet(collectAccountInfoExchange.getExchangePaymentDetails(), orderProduct, "change");

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

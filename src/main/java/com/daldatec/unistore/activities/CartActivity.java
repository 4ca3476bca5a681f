/*
 * Shows the shopping cart and checks whether its items can be delivered to a six-character PIN
 * code. The base activity loads the cart and reports back through ActivityCallback; onCartLoaded
 * renders it with showCart, quietly checks the saved PIN, and sends a cart_view event.
 * checkPinCode and proceedToCheckout each send the PIN to HttpService and push the per-item
 * answers into the list adapter; checkout only starts when every answer is serviceable. The fields
 * cart, pinCodeResponses and failedUssids are shared by these callbacks, and the PIN is written to
 * PREFERENCE_PIN_CODE on every check and read back on create and resume. Recommendations and
 * cart-view events go through the recommendation SDK on AsyncTasks.
 */
package com.daldatec.unistore.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.recommendation.sdk.client.ApiClientInfo;
import com.recommendation.sdk.client.ApiEndpoint;
import com.recommendation.sdk.client.EventClient;
import com.recommendation.sdk.client.RecommendationClient;
import com.recommendation.sdk.client.RecommendationRequest;
import com.recommendation.sdk.client.RecommendationType;
import com.recommendation.sdk.client.TrackingEvent;
import com.daldatec.unistore.adapters.CartProductAdapter2;
import com.daldatec.unistore.adapters.RecommendationAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.ApplyCouponsResponse;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.CartProduct;
import com.daldatec.unistore.model.Customer;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.IAResponse;
import com.daldatec.unistore.model.PinCodeResponse;
import com.daldatec.unistore.model.PinCodeResponseList;
import com.daldatec.unistore.model.RecommendedProduct;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.daldatec.unistore.util.Logger;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CartActivity extends BaseActivity implements BaseActivity.ActivityCallback {

    /**
     * Hidden in onCreate and made visible only by showCart, once the cart is known to have
     * products.
     */
    private View contentView;
    private View bottomBarLayout;
    private RecyclerView productsRecyclerView;
    private CartProductAdapter2 cartAdapter;
    /**
     * The text of this field is the only source of the PIN for checkPinCode and proceedToCheckout.
     */
    private EditText pinCodeEditText;
    /**
     * Null until the first load finishes. onCartLoaded and the loadCartDetails callback set it;
     * showCart, checkPinCode, proceedToCheckout and trackCartView read it.
     */
    private Cart cart;

    /**
     * Starts empty and is replaced, not merged, by each server answer. The adapter only sees a new
     * list when setPinCodeResponses is called.
     */
    private List<PinCodeResponse> pinCodeResponses = new ArrayList<>(0);
    private RecyclerView similarProductsRecyclerView;
    /**
     * Set by onNewIntent. It may be null when the extra is absent. checkPinCode uses it once and
     * then sets it to null.
     */
    private List<String> failedUssids = new ArrayList<>(0);

    @Override
    protected String getScreenName() {
        // Gives the name "CartActivity", which is also used as the log tag in fetchIaResponse.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced on every new intent, even when the flag below is false. A later non-continuing
        // checkPinCode would still apply these ussids.
        failedUssids = intent.getStringArrayListExtra("INTENT_PARAM_INVENTORY_FAILED_USSIDS_LIST");
        String errorPincode = intent.getStringExtra("INTENT_PARAM_PINCODE");
        boolean isPincodeNsvcb = intent.getBooleanExtra("ITENT_PARAM_ERROR_PINCODE", false);
        // if there's a pincode error, need to show a snackbar saying some items are not serviceable
        if (isPincodeNsvcb) {
            pinCodeEditText.setText(errorPincode);
            // Passing continueCart=false sends the answer down the path that marks each
            // failedUssids entry as not serviceable.
            checkPinCode(true, false, false);
            Snackbar.make(rootView, getString(R.string.snackbar_some_items_not_serviceable), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Releases the coupon saved for the cart whose id is in PREFERENCE_CART_ID. The flag only
     * controls retrying: the first call passes false, so its failure calls again with true, and
     * that second failure stops. This means at most two requests are made.
     */
    private void releaseCoupon(final boolean eighteenPlusRestriction){
        SharedPreferences sharefPrefs  = HttpService.getInstance().getSharedPreferences();
        String cartId = sharefPrefs.getString("PREFERENCE_CART_ID", "");
        String couponName = sharefPrefs.getString("PREFERENCE_COUPON_USED","");
        // An empty preference means no coupon is applied, so no request is sent.
        if(couponName.length()>0){
            HttpService.getInstance().releaseCoupon(couponName, cartId,
                    new Callback<ApplyCouponsResponse>() {
                        @Override
                        public void success(ApplyCouponsResponse applyCouponsResponse, Response response) {
                           handleCouponReleased(applyCouponsResponse, response);
                        }

                        public void handleCouponReleased(ApplyCouponsResponse applyCouponsResponse, Response response){
                            // The saved coupon is cleared only when the status is "success" (any
                            // case). For any other status the preference stays, and the next cart
                            // load tries again.
                            if (applyCouponsResponse.getStatus().equalsIgnoreCase("success")){
                                HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_COUPON_USED", "").apply();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if(!eighteenPlusRestriction) {
                                releaseCoupon(true);
                            }
                        }
                    }
            );
    }
    }

     @Override
    protected int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, so they are already in place while the base
        // activity's onCreate runs.
        shouldLoadCart = true;
        setActivityCallback(this);
        super.onCreate(savedInstanceState);

        TextView pinCodeText = (TextView)findViewById(R.id.pinCodeText);
        pinCodeEditText = (EditText)findViewById(R.id.pinCodeEditText);
        
        String pinCode  = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_PIN_CODE", "");
        pinCodeEditText.setText(pinCode);

        TextView addFromWishlistText = (TextView)findViewById(R.id.addFromWishlistText);
        contentView = findViewById(R.id.contentView);
        // Both stay hidden until showCart decides between the cart content and the empty layout.
        contentView.setVisibility(View.GONE);
        bottomBarLayout = findViewById(R.id.bottomBarLayout);
        bottomBarLayout.setVisibility(View.GONE);
        similarProductsRecyclerView = (RecyclerView) findViewById(R.id.similarProductsRecyclerView);
        similarProductsRecyclerView.setHasFixedSize(true);
        // Any touch on the base layout hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so child views still get it.
        findViewById(R.id.baseLayout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
                return false;
            }
        });

        LinearLayoutManager horizontalManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        similarProductsRecyclerView.setLayoutManager(horizontalManager);
        pinCodeText.setTypeface(FontUtils.getDefaultTypeface(this));
        pinCodeEditText.setTypeface(FontUtils.getDefaultTypeface(this));
        addFromWishlistText.setTypeface(FontUtils.getDefaultTypeface(this));
        ((TextView) findViewById(R.id.text_similar_products_header)).setTypeface(FontUtils.getDefaultTypeface(this));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        productsRecyclerView = (RecyclerView) findViewById(R.id.cartProductsListView);
        productsRecyclerView.setHasFixedSize(true);
        productsRecyclerView.setLayoutManager(manager);
        // Turns off nested scrolling so the enclosing scroll container handles scrolling instead
        // of this list.
        productsRecyclerView.setNestedScrollingEnabled(false);

        // Tapping the dimmed layer closes the totals panel, the same as pressing back while it is
        // open.
        findViewById(R.id.transparentLayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTotalDetails();
            }
        });

        setupCheckPinCodeButton();

        // setup add from wishlist form
        findViewById(R.id.addFromWishlistLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Customer customer = HttpService.getInstance().getAppCustomer();
                if(AppUtils.isLoggedIn(customer)) {
                    openWishlist();
                } else {
                    Snackbar.make(rootView, getString(R.string.snackbar_login_to_view_wishlist), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(CartActivity.this, R.color.colorAccent))
                            .setAction(getString(R.string.text_nav_header_home_login), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent loginActivityIntent = new Intent(CartActivity.this, LoginActivity.class);
                            startActivity(loginActivityIntent);
                        }
                    }).show();
                }
            }
        });

        // Set pin code listener to check for serviceable at pin code when done button is pressed
        pinCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action triggers a check. Returning false leaves the default editor
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkPinCode(true, false, true);
                    AnalyticsTracker.trackEvent("Pincode Serviceability");
                }
                return false;
            }
        });

        // set up adapter
        cartAdapter = new CartProductAdapter2(this, new Cart(), pinCodeResponses, getString(R.string.text_item_cart_product_not_serviceable));
        productsRecyclerView.setAdapter(cartAdapter);
    }

    private void setupCheckPinCodeButton() {
        // Does the same as the keyboard Done action: a check that shows a Snackbar for an invalid
        // PIN and confirms when everything is serviceable.
        findViewById(R.id.button_check_pincode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPinCode(true, false, true);
                AnalyticsTracker.trackEvent("Pincode Serviceability");
            }
        });
    }

    /**
     * Flags: isValidFromEditor shows the invalid-PIN Snackbar; continueCart reloads the cart after
     * the check (or right away if the PIN is invalid) instead of updating the list;
     * popupServicable shows the all-serviceable Snackbar. Example: "56001" has five characters, so
     * it is rejected without a request. Only the length is checked, not the digits.
     */
    public void checkPinCode(boolean isValidFromEditor, final boolean continueCart, final boolean popupServicable) {
        final String pin = pinCodeEditText.getText().toString();
        
        // The PIN is stored even when it is invalid, so onResume and onCreate restore whatever was
        // typed.
        HttpService.getInstance().getSharedPreferences()
                .edit().putString("PREFERENCE_PIN_CODE", pin).apply();
        if (TextUtils.isEmpty(pin) || pin.length() != 6) { // validate PIN code length
            if (isValidFromEditor) {
                Snackbar.make(rootView, getString(R.string.snackbar_enter_valid_pincode), Snackbar.LENGTH_LONG).show();
            }
            if (continueCart) {
                loadCartDetails();
            }
        } else {
            // The progress dialog shown here is hidden in both success and failure.
            showProgressDialog(true, false);
            HttpService.getInstance().checkPinCodeAtCart(pin, new Callback<PinCodeResponseList>() {
                @Override
                public void success(PinCodeResponseList pinCodeResponseList, Response response) {
                    onPinCodeResponse(pinCodeResponseList, response);
                }

                public void onPinCodeResponse(PinCodeResponseList pinCodeResponseList, Response response){
                    hideProgressDialog();
                    // In the continueCart path these answers are not given to the adapter.
                    // loadCartDetails leads to showCart, which builds an adapter with null
                    // responses.
                    pinCodeResponses = pinCodeResponseList.getPinCodeResponseList();
                    if (continueCart) {
                        loadCartDetails();
                    } else {
                        // Failed-inventory path: any response whose ussid equals an entry of
                        // failedUssids is marked "N". For example, failed ["U12"] marks U12 but
                        // not U1. The early return also skips serviceability tracking.
                        if (!(AppUtils.isEmpty(failedUssids))) {
                            String ussidIdsToCompare = TextUtils.join(",",failedUssids);
                            for (PinCodeResponse eachPinCodeResponse : pinCodeResponses) {
                                if (failedUssids.contains(eachPinCodeResponse.getUssid())) {
                                    eachPinCodeResponse.setIsServicable("N");
                                }
                            }
                            ((CartProductAdapter2) productsRecyclerView.getAdapter()).setPinCodeResponses(pinCodeResponses, getString(R.string.text_not_enough_quantities));
                            productsRecyclerView.getAdapter().notifyDataSetChanged();
                            Snackbar.make(rootView, getString(R.string.snackbar_not_enough_quantities), Snackbar.LENGTH_LONG).show();
                            // Cleared so the next check takes the normal serviceability path. The
                            // return also skips the tracking call below.
                            failedUssids = null;
                            return;
                        } else {
                            ((CartProductAdapter2) productsRecyclerView.getAdapter()).setPinCodeResponses(pinCodeResponses, getString(R.string.text_item_cart_product_not_serviceable));
                            productsRecyclerView.getAdapter().notifyDataSetChanged();
                            try {
                                boolean allServicable = true;
                                // Any exception here, for example from a cart that has not been
                                // loaded, is printed and no Snackbar appears.
                                for (CartProduct eachProduct : cart.getProducts()) {
                                    // Only products with a non-empty flag other than "Y" are
                                    // checked. Example: "N" is checked, while "y", "Y", empty or
                                    // null are skipped, so products without the flag never make
                                    // the cart unserviceable.
                                    boolean notGiveAway = !TextUtils.isEmpty(eachProduct.getIsGiveAway()) && !"Y".equalsIgnoreCase(eachProduct.getIsGiveAway().toUpperCase());
                                    if (notGiveAway && !CartProductAdapter2.isServiceable(eachProduct, pinCodeResponses)) {
                                        allServicable = false;
                                    }
                                }

                                // cart is serviceable
                                if (allServicable) {
                                    // The all-serviceable message depends on the flag, but the
                                    // not-serviceable message below is always shown.
                                    if (popupServicable) {
                                        Snackbar.make(rootView, getString(R.string.snackbar_all_items_serviceable), Snackbar.LENGTH_LONG).show();
                                    }
                                }
                                // cart is not serviceable, show popup
                                else {
                                    Snackbar.make(rootView, getString(R.string.snackbar_some_items_not_serviceable), Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // content for pincode serviceability tracking
                    AnalyticsTracker.trackPincodeServiceability(cart, pinCodeResponseList, pin);
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();
                    handleRetrofitError(error);
                }
            });
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing MyAccountActivity forward instead of stacking a new one.
     * The extra asks it to show the wishlist.
     */
    private void openWishlist() {
        Intent myAccountIntent = new Intent(this, MyAccountActivity.class);
        myAccountIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        myAccountIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        myAccountIntent.putExtra("INTENT_PARAM_VIEW_WISHLIST", true);
        startActivity(myAccountIntent);
    }

    /**
     * Fetches the cart again, stores it, passes it to updateCart, and then renders it with
     * showCart.
     */
    private void loadCartDetails() {
        showProgressDialog(true, false);
        HttpService.getInstance().getCartDetails(new Callback<Cart>() {
            @Override
            public void success(Cart cart, Response response) {
                onCartDetailsLoaded(cart, response);
            }

            public void onCartDetailsLoaded(Cart cart, Response response){
                hideProgressDialog();
                // The callback parameter shadows the field, so the field is reached through
                // CartActivity.this.
                CartActivity.this.cart = cart;
                updateCart(CartActivity.this.cart);
                showCart();
            }

            @Override
            public void failure(RetrofitError error) {
                hideProgressDialog();
                handleRetrofitError(error);
            }
        }, false, true);
    }

    private void showCart() {
        // Only a non-null cart with a non-null, empty product list counts as empty. Every other
        // case takes the products branch.
        if (cart != null && cart.getProducts() != null && cart.getProducts().isEmpty()) { // empty cart
            contentView.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
            findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);

            ((TextView)findViewById(R.id.emptyText)).setTypeface(FontUtils.getDefaultTypeface(this));
            ((AppCompatButton)findViewById(R.id.continueShopBtn)).setTypeface(FontUtils.getButtonTypeface(this), Typeface.BOLD);
            findViewById(R.id.continueShopBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent homeActivityIntent = new Intent(v.getContext(), HomeActivity.class);
                    // CLEAR_TOP returns to an existing HomeActivity and removes the activities
                    // above it. The action and the extra both ask for discover mode.
                    homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    homeActivityIntent.setAction("INTENT_PARAM_HOME_MODE_DISCOVER");
                    homeActivityIntent.putExtra("INTENT_PARAM_HOME_MODE_DISCOVER", true);
                    startActivity(homeActivityIntent);
                }
            });
            
        } else { // cart has products - set up a new adapter
            findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);

            // Built with null responses, so no serviceability text appears until a later
            // setPinCodeResponses. onCartLoaded provides this through checkPinCode.
            cartAdapter = new CartProductAdapter2(this, cart, null, getString(R.string.text_item_cart_product_not_serviceable));
            productsRecyclerView.setAdapter(cartAdapter);
            cartAdapter.notifyDataSetChanged();

            // Set data in the total button
            AppCompatButton cartTotalBtn = (AppCompatButton)findViewById(R.id.cartTotalBtn);

            // The total is shown as the label, a space, the rupee sign, and the server's total
            // price string.
            cartTotalBtn.setText(getString(R.string.text_activity_cart_total) + " \u20b9" + cart.getTotalPrice());
            cartTotalBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTotalDetails();
                }
            });

            // fill in the total details info in the table
            if (!TextUtils.isEmpty(cart.getDiscountPrice())) {
                ((TextView) findViewById(R.id.cartDiscount)).setText(String.valueOf(("- \u20b9" + cart.getDiscountPrice()))); //Discounts
            } else {
                ((TextView) findViewById(R.id.cartDiscount)).setText("");
            }
            ((TextView) findViewById(R.id.cartTotalNoDiscount)).setText(String.valueOf("\u20b9" + cart.getSubtotalPrice()));  //MRP total
            ((TextView) findViewById(R.id.payableAmount)).setText(String.valueOf("\u20b9" + cart.getTotalPrice())); //total

            findViewById(R.id.expressCheckoutBtn).setOnClickListener(new View.OnClickListener() {
                // Both this button and the regular checkout button pass false, so
                // INTENT_PARAM_EXPRESS_CHECKOUT is false from either one.
                @Override
                public void onClick(View view) {
                    proceedToCheckout(false);
                    AnalyticsTracker.trackCheckoutStart();
                }
            });
            findViewById(R.id.checkoutBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    proceedToCheckout(false);
                    AnalyticsTracker.trackCheckoutStart();
                }
            });

            // Recommendations are requested only when this preference flag is true.
            boolean isCWoCeligo = HttpService.getInstance().getSharedPreferences().getBoolean(
                    "PREFERENCE_IA_COMPLETE_THE_LOOK_WIDGET", false);
            if(isCWoCeligo) {
                loadCompleteTheLook(cart);
            }
        }

        // NOTE: the content is the same whether cart is empty or not
        AnalyticsTracker.trackProductList(cart != null ? cart.getProducts() : null, "cart");
    }

    /**
     * The visibility of the dimmed layer is the open or closed state of the totals panel. Both
     * directions run a 200 ms fade on the layer alongside a 200 ms slide of the panel over its own
     * height.
     */
    private void toggleTotalDetails(){
        final View curTransparentLayer = findViewById(R.id.transparentLayer);
        final View curTotalDetailsLayout = findViewById(R.id.totalDetailsLayout);

        // details are being shown, need to hide and slide down
        if(curTransparentLayer.getVisibility() == View.VISIBLE){
            curTransparentLayer.animate()
                    .alpha(0)
                    .setDuration(200)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The slide's end listener also hides the layer. Both finish after 200
                            // ms, so whichever runs last leaves it GONE.
                            curTransparentLayer.setVisibility(View.GONE);
                        }
                    }).start();

            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    curTotalDetailsLayout.setVisibility(View.GONE);
                    curTransparentLayer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            curTotalDetailsLayout.startAnimation(anim);
        } else {
            // The layer must be visible before its alpha animates from the current value up to
            // 0.6.
            curTransparentLayer.setVisibility(View.VISIBLE);
            curTransparentLayer.animate()
                    .alpha(0.6f)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();

            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            anim.setDuration(200);

            curTotalDetailsLayout.startAnimation(anim);
            // Set visible right after starting the slide, so the panel is drawn while it moves up
            // from one height below.
            curTotalDetailsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checks the PIN again before leaving for CheckoutActivity. The buttons are disabled during
     * the request to block repeated taps. They are re-enabled on an invalid PIN, a failure, or an
     * unserviceable cart; on success they stay disabled until onResume or onCartLoaded.
     */
    private void proceedToCheckout(final boolean isExpressCheckout) {
        final String pin = pinCodeEditText.getText().toString();
        HttpService.getInstance().getSharedPreferences()
                .edit().putString("PREFERENCE_PIN_CODE", pin).apply();
        if (TextUtils.isEmpty(pin) || pin.length() != 6) { // validate PIN code length
            setCheckoutButtonsEnabled(true);
            Snackbar.make(rootView, getString(R.string.snackbar_enter_valid_pincode), Snackbar.LENGTH_LONG).show();
        } else {
            showProgressDialog(false, false);
            setCheckoutButtonsEnabled(false);
            HttpService.getInstance().checkPinCodeAtCart(pin, new Callback<PinCodeResponseList>() {
                @Override
                public void success(PinCodeResponseList pinCodeResponseList, Response response) {
                    onCheckoutPinCodeResponse(pinCodeResponseList, response);
                }

                public void onCheckoutPinCodeResponse(PinCodeResponseList pinCodeResponseList, Response response){
                    pinCodeResponses = pinCodeResponseList.getPinCodeResponseList();
                    ((CartProductAdapter2) productsRecyclerView.getAdapter())
                            .setPinCodeResponses(pinCodeResponses, getString(R.string.text_item_cart_product_not_serviceable));
                    productsRecyclerView.getAdapter().notifyDataSetChanged();
                    // False for an empty list, and true only when every answer is "Y" in any case.
                    // Example: [Y, N] gives false and [] gives false. Unlike checkPinCode, this
                    // counts every answer, including give-away items.
                    boolean allServicable = false;
                    if (pinCodeResponses.size() > 0){
                        allServicable = true;
                        for (PinCodeResponse eachResponse : pinCodeResponses) {
                            if (!"Y".equalsIgnoreCase(eachResponse.getIsServicable())) {
                                allServicable = false;
                                break;
                            }
                        }
                    }
                    try {
                        List<CartProduct> productList = CartActivity.this.cart.getProducts();
                        String productIds = "";
                        String categoryIds = "";
                        String prices = "";
                        String quantity = "";
                        // Builds four underscore-joined lists in product order; for example, codes
                        // A and B give "A_B" once the trailing underscore is cut. An empty list
                        // makes substring(0, -1) throw, and the catch absorbs it, so no tracking
                        // call is made.
                        for (CartProduct eachProduct : productList) {
                            productIds = productIds + eachProduct.getProductCode() + "_";
                            categoryIds = categoryIds + eachProduct.getProductCategoryId() + "_";
                            prices = prices + eachProduct.getDisplaySellingPrice() + "_";
                            quantity = quantity + eachProduct.getQtySelectedByUser() + "_";
                        }
                        productIds = productIds.substring(0, productIds.length() - 1);
                        categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
                        prices = prices.substring(0, prices.length() - 1);
                        quantity = quantity.substring(0, quantity.length() - 1);
                        AppUtils.trackCheckoutProducts(CartActivity.this, productIds
                                , categoryIds, prices, quantity);

                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                    if (allServicable) {
                        // seems all good, time to head to checkout
                        Intent intent = new Intent(CartActivity.this, CheckoutActivity.class);
                        // Checkout gets the full answer list together with the PIN that produced
                        // it.
                        intent.putExtra("INTENT_PARAM_PINCODE_RESPONSE_LIST", pinCodeResponseList);
                        intent.putExtra("INTENT_PARAM_EXPRESS_CHECKOUT", isExpressCheckout);
                        intent.putExtra("INTENT_PARAM_PINCODE", pin);
                        startActivity(intent);
                    } else {
                        Snackbar.make(rootView, getString(R.string.snackbar_some_items_not_serviceable), Snackbar.LENGTH_LONG).show();
                        setCheckoutButtonsEnabled(true);
                    }

                    // content for pincode serviceability tracking
                    AnalyticsTracker.trackPincodeServiceability(cart, pinCodeResponseList, pin);
                    // Hidden last, after the checkout activity has been started or the Snackbar
                    // has been shown.
                    hideProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    hideProgressDialog();
                    handleRetrofitError(error);
                    setCheckoutButtonsEnabled(true);
                }
            });
        }
    }

    /**
     * Asks for "complete the look" products for the cart. The network call and JSON parsing run in
     * doInBackground, and the result is applied on the UI thread in onPostExecute.
     */
    private void loadCompleteTheLook(final Cart cart) {
        new AsyncTask<Void, Void, IAResponse>() {

            @Override
            protected IAResponse doInBackground(Void... params) {
                return fetchIaResponse(params);
            }

            @Override
            protected void onPostExecute(IAResponse response) {
                handleIaResponse(response);
            }

            protected IAResponse fetchIaResponse(Void[] params){
                ApiEndpoint dataEndpointConfig = new ApiEndpoint("http://api.recommendations.example", "prod.shop.example");
                String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
                Logger.log(CartActivity.this.getScreenName(), "IA SessionID: " + deviceId);
                ApiClientInfo clientInfo = new ApiClientInfo(deviceId, "android_app", "Android 4.1", "");

                RecommendationClient recoClient = new RecommendationClient(dataEndpointConfig, clientInfo);
                SharedPreferences prefs = HttpService.getInstance().getSharedPreferences();
                // A logged-in customer is sent by customer id, typed as the social login type or
                // site_user depending on this flag. Otherwise the device id is sent as a session
                // user.
                boolean socialLogin = prefs.getBoolean("PREFERENCE_SOCIAL_LOGIN", false);

                Customer appCustomer = HttpService.getInstance().getAppCustomer();
                String userType, userId;
                if(AppUtils.isLoggedIn(appCustomer)) {
                    userType = socialLogin ? "facebook" : "site_user";
                    userId = appCustomer.getCustomerId();
                } else {
                    userType = "session";
                    userId = deviceId;
                }
                RecommendationRequest rtmInfo = new RecommendationRequest(userId, userType, "cartPage", "");
                String sC_string = "";
                List<CartProduct> productList = cart.getProducts();
                // The product codes are comma-joined, and the trailing comma is removed next; for
                // example, "P1,P2," becomes "P1,P2".
                for(CartProduct eachCartProduct : productList) {
                    sC_string = sC_string+eachCartProduct.getProductCode()+",";
                }
                rtmInfo.setProductIds(sC_string.substring(0, sC_string.length() - 1));
                String responseStr = "";
                // Starts as an empty IAResponse, so a request or parse exception returns this
                // object instead of propagating.
                IAResponse iaResponse = new IAResponse();
                Gson gson = new Gson();
                try {
                    responseStr = recoClient.getRecommendations(RecommendationType.PRODUCTS, rtmInfo);
                    iaResponse = gson.fromJson(responseStr, IAResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return iaResponse;
            }

            // Runs on the UI thread. A null response is skipped, and anything else is handed to
            // showCompleteTheLook.
            protected void handleIaResponse(IAResponse iaResponse){
                hideProgressDialog();
                if (iaResponse != null){
                    showCompleteTheLook(iaResponse);
                }
            }

        }.execute();
    }

    /**
     * Shows the recommendation row when the response has at least one recommendation and hides it
     * otherwise. Any exception, such as a response without recommendation data, also hides it.
     */
    private void showCompleteTheLook(IAResponse iaResponse){
        try {
            ((TextView) findViewById(R.id.text_similar_products_header)).setText(getString(R.string.text_activity_cart_complete_the_look));
            List<RecommendedProduct> recommendations = iaResponse.getRecommendationData().getRecommendations();
            if(recommendations != null && recommendations.size() > 0) {
                // The adapter is tagged with page type "cart" and the response's request id, in
                // addition to the recommendations.
                RecommendationAdapter recommendationAdapter = new RecommendationAdapter(this, getString(R.string.text_activity_cart_complete_the_look));
                recommendationAdapter.setRecommendations(recommendations);
                recommendationAdapter.setPageType("cart");
                recommendationAdapter.setRequestId(iaResponse.getRequestId());
                similarProductsRecyclerView.setAdapter(recommendationAdapter);
                similarProductsRecyclerView.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_similar_products_parent).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_similar_products_parent).setVisibility(View.GONE);
                similarProductsRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            findViewById(R.id.layout_similar_products_parent).setVisibility(View.GONE);
            similarProductsRecyclerView.setVisibility(View.GONE);
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void onBackPressed() {
        if(findViewById(R.id.transparentLayer).getVisibility() == View.VISIBLE){
            toggleTotalDetails();
        } else {
            if(getIntent().getBooleanExtra("INTENT_PARAM_IS_DEEPLINKED", false)){
                startActivity(new Intent(this, HomeActivity.class));
            }
            super.onBackPressed();
            setCheckoutButtonsEnabled(true);
        }
    }

    /**
     * Both enabled and clickable are switched, for the express and regular checkout buttons alike.
     */
    private void setCheckoutButtonsEnabled(boolean enabled){
        findViewById(R.id.expressCheckoutBtn).setEnabled(enabled);
        findViewById(R.id.checkoutBtn).setEnabled(enabled);
        findViewById(R.id.expressCheckoutBtn).setClickable(enabled);
        findViewById(R.id.checkoutBtn).setClickable(enabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCheckoutButtonsEnabled(true);

        // restore the saved pin code
        String pinCode = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_PIN_CODE", "");
        pinCodeEditText.setText(pinCode);
    }

    @Override
    public void onCartLoadStarted() {
        showProgressDialog(true, true);
        // remove any coupon saved in the preferences
        releaseCoupon(false);
    }

    @Override
    public void onCartLoaded(Cart cart) {
        this.cart = cart;
        showCart();

        hideProgressDialog();

        if(cart != null && cart.getProducts() != null && !cart.getProducts().isEmpty()){
            // check serviceability for the saved pin code
            checkPinCode(false, false, false);

            // track cart
            trackCartView(cart);
        }

        setCheckoutButtonsEnabled(true);
        hideProgressDialog();
    }

    @Override
    public void onCartError(RetrofitError error) {
        hideProgressDialog();
        handleRetrofitError(error);
        setCheckoutButtonsEnabled(true);
    }
    
    private void trackCartView(final Cart cart) {
        // Sends the event only when a network connection is present. The returned GenericResponse
        // is a new empty object, and onPostExecute ignores it.
        if (AppUtils.isNetworkConnected(this)) {
            new AsyncTask<Void, Void, GenericResponse>() {

                @Override
                protected GenericResponse doInBackground(Void... params) {
                    return sendCartView(params);
                }

                @Override
                protected void onPostExecute(GenericResponse response) {
                    onCartViewSent(response);
                }

                protected GenericResponse sendCartView(Void[] params){
                    ApiEndpoint dataEndpointConfig = new ApiEndpoint("http://api.recommendations.example", "prod.shop.example");
                    String deviceId = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_DEVICE_ID", "");
                    ApiClientInfo clientInfo = new ApiClientInfo(deviceId, "android_app", "Android 4.1", "");

                    EventClient csClient1 = new EventClient(dataEndpointConfig, clientInfo);
                    SharedPreferences prefs = HttpService.getInstance().getSharedPreferences();
                    boolean socialLogin = prefs.getBoolean("PREFERENCE_SOCIAL_LOGIN", false);
                    Customer appCustomer = HttpService.getInstance().getAppCustomer();
                    String userType1, userId1;
                    if(AppUtils.isLoggedIn(appCustomer)) {
                        userType1 = socialLogin ? "facebook" : "site_user";
                        userId1 = appCustomer.getCustomerId();
                    } else {
                        userType1 = "session";
                        userId1 = deviceId;
                    }
                    GenericResponse csResponse = new GenericResponse();
                    try {
                        // Keys and values are parallel lists: product ids and quantities, each
                        // comma-joined in the same product order; for example, codes P1,P2 with
                        // quantities 1,3 give "P1,P2" and "1,3".
                        ArrayList<String> eventKeys = new ArrayList<>(2);
                        eventKeys.add("site_product_id");
                        eventKeys.add("quantity");
                        String sC_string="";
                        String sS_string="";
                        for(CartProduct eachCartProduct : cart.getProducts()) {
                            sC_string=sC_string+eachCartProduct.getProductCode()+",";
                            sS_string=sS_string+eachCartProduct.getQtySelectedByUser()+",";
                        }

                        // Trimmed only when something was appended, so an empty cart sends two
                        // empty strings instead of throwing.
                        if(sC_string.endsWith(",")){
                            sC_string = sC_string.substring(0, sC_string.length() - 1);
                            sS_string = sS_string.substring(0, sS_string.length() - 1);
                        }
                        ArrayList<String> eventVals = new ArrayList<>(2);
                        eventVals.add(sC_string);
                        eventVals.add(sS_string);


                        TrackingEvent csEvent = new TrackingEvent(userId1, userType1, "", "cart_view", eventKeys, eventVals);

                        csClient1.sendEvent(csEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return csResponse;
                }

                protected void onCartViewSent(GenericResponse genericResponse){

                }
            }.execute();
        }
    }
}

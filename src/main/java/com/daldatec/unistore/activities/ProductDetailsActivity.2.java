/*
 * Product details screen logic covering the right-hand cart drawer, the add-to-cart and buy-now
 * flow, wishlist toggling and results returned from started screens. The cart, productDetail,
 * selectedSize, the size fields and the delivery flags are shared fields that these methods read
 * to decide which branch runs. Purchase requests go through addToCart, which checks size selection
 * and then deliverability before proceedWithPurchase decides between adding the item, opening the
 * cart or asking the user. Wishlist and checkout calls go through the HttpService singleton with
 * Retrofit callbacks, and each callback first hides the progress indicator it was paired with.
 * Drawer checkout only opens CheckoutActivity when the pincode check reports every returned entry
 * as serviceable.
 */
package com.daldatec.unistore.activities;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.daldatec.unistore.adapters.CartProductAdapter;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.CartProduct;
import com.daldatec.unistore.model.CustomerWishLists;
import com.daldatec.unistore.model.PinCodeResponse;
import com.daldatec.unistore.model.PinCodeResponseList;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also acts as the scroll callback target and a BaseActivity callback; the wishlist handlers use
 * the optionsMenu and rootView fields, so the options menu must exist before a wishlist request
 * succeeds.
 */
public class ProductDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseActivity.ActivityCallback {

    public ProductDetail productDetail;
    /**
     * An empty string means nothing is selected; addToCart tests it with TextUtils.isEmpty when
     * the product has size options.
     */
    public String selectedColor = "";
    public String selectedSize = "";
    private Cart cart;
    private String productId;

    private ObservableScrollView scrollView;

    /**
     * Changed only in the success callbacks of the wishlist requests, so a failed request leaves
     * it as it was.
     */
    private boolean isInWishList = false;
    /**
     * When false, addToCart shows the product-not-at-pincode dialog; when true, at least one of
     * the three delivery flags below must also be true before a purchase goes ahead.
     */
    private boolean deliverable = false;
    private boolean homeDeliveryAvailable = false;
    private boolean expressDeliveryAvailable = false;
    private boolean clickAndCollectAvailable = false;
    /**
     * Together with a non-empty availableSizes, a true value makes addToCart demand a selected
     * size; a product with no listed sizes is never blocked here.
     */
    private boolean hasSizeOptions;
    private ArrayList<String> availableSizes = new ArrayList<>();
    private String pendingValue = "";
    private String productUrl = "";
    /**
     * Sent to the cart pincode check and passed on to CheckoutActivity with the response list.
     */
    private String pinCode;


    /**
     * Rebuilds the drawer from the current cart: an empty product list shows only the empty
     * layout, otherwise the total, the item count and a new CartProductAdapter are shown and both
     * drawer buttons get fresh listeners.
     */
    private void updateCartDrawer() {
        // Hidden before the branch, so it ends up gone whether the cart is empty or not.
        findViewById(R.id.cpb).setVisibility(View.GONE);
        if (cart.getProducts().isEmpty()) {
            findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.mainlayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            findViewById(R.id.mainlayout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_right_drawer_total)).setText(
                    getString(R.string.text_productdetailsactivity_total) + "₹" + cart.getTotalPrice());
            // The count arrives as a string; a value that fails to parse (for example "abc" or
            // null) is logged and shown as "(0)", while "3" shows "(3)".
            int count = 0;
            try {
                count = Integer.parseInt(cart.getCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.text_right_drawer_count)).setText("(" + count + ")");

            ((ListView) findViewById(R.id.list_right_drawer))
                    .setAdapter(new CartProductAdapter(this, cart.getProducts()));

            findViewById(R.id.button_right_drawer_cart).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    closeRightDrawer();
                    // The 150 ms delay lets the drawer start closing before CartActivity is opened
                    // on top of it.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                            startActivity(intent);
                        }
                    }, 150);

                }

            });

            findViewById(R.id.button_right_drawer_checkout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    showProgress(false, false);
                    // Checks serviceability of the cart against the stored pinCode before allowing
                    // checkout.
                    HttpService.getInstance().checkPinCodeAtCart(pinCode, new Callback<PinCodeResponseList>() {

                        @Override
                        public void success(PinCodeResponseList pinCodeResponseList, Response response) {
                            hideProgress();

                            // Starts false so an empty response list never leads to checkout.
                            boolean continueToCheckOut = false;

                            if (pinCodeResponseList.getPinCodeResponseList().size() > 0) {
                                // Every entry must report "Y" (any case): for [Y, y] the flag ends
                                // true, for [Y, N, Y] it becomes false at the second entry and the
                                // loop stops there.
                                for (PinCodeResponse pinCodeResponse : pinCodeResponseList.getPinCodeResponseList()) {
                                    if ("Y".equalsIgnoreCase(pinCodeResponse.getIsServicable())) {
                                        continueToCheckOut = true;
                                    } else {
                                        continueToCheckOut = false;
                                        break;
                                    }
                                }
                            }

                            if (continueToCheckOut) {
                                closeRightDrawer();
                                Intent intent = new Intent(ProductDetailsActivity.this, CheckoutActivity.class);
                                // The full response list and the pincode travel to
                                // CheckoutActivity as extras, so the checkout screen does not need
                                // to repeat the check.
                                intent.putExtra("INTENT_PARAM_PINCODE_RESPONSE_LIST", pinCodeResponseList);
                                intent.putExtra("INTENT_PARAM_PINCODE", pinCode);
                                startActivity(intent);
                            } else {
                                Snackbar.make(rootView, getString(R.string.snackbar_some_items_not_serviceable), Snackbar.LENGTH_LONG).show();
                            }
                            // Tracked after either outcome, so non-serviceable results are
                            // recorded too.
                            AnalyticsTracker.trackPinCodeCheck(cart, pinCodeResponseList, pinCode);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            hideProgress();
                            // Progress is hidden before the error is handed to the shared handler,
                            // so the indicator does not stay up on failure.
                            handleError(error);
                        }
                    });
                }

            });
        }

    }

    /**
     * Wires the add-to-cart, buy-now and like buttons; the cart actions run even before
     * productDetail is loaded, and only their analytics calls wait for it.
     */
    private void bindActionButtons() {
        findViewById(R.id.button_add_to_cart).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View arg0) {
                // false keeps the user on this screen after adding; buy now below passes true.
                addToCart(false);
                if (productDetail != null) {
                    AnalyticsTracker.trackCartAdd();
                }
            }
        });

        findViewById(R.id.button_buy_now).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View arg0) {
                addToCart(true);
                if (productDetail != null) {
                    // Buy-now tracking needs the product's listing id, which is why it is skipped
                    // when productDetail is null.
                    AnalyticsTracker.trackBuyNow(productDetail.getProductListingId());
                }
            }
        });

        findViewById(R.id.image_like).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View arg0) {
                // toggleWishlist decides between addToWishList and removeFromWishList.
                toggleWishlist();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 reloads the product whatever the result code is; request 1001 acts only
        // when the result code is 1.
        if (requestCode == 1000) {
            loadProduct(productId, true, false);
        } else if (requestCode == 1001 && resultCode == 1) {
            // Refreshes the cart and offers a snackbar action that opens CartActivity directly.
            loadCartDetails(true);
            Snackbar.make(rootView, getString(R.string.snackbar_item_added_to_bag), Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setAction(getString(R.string.view_bag), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    /**
     * Adds the current product to the wishlist using its winning USS id; with no productDetail
     * nothing happens at all, and with no USS id only a not-available snackbar is shown.
     */
    private void addToWishList() {
        if (productDetail != null) {
            if (productDetail.getWinningUssID() != null) {
                showProgress(true, false);

                // Tracking uses the displayed price text and runs before the request, so it is
                // recorded even when the request later fails.
                AppUtils.trackWishListAdd(this,
                        productId,
                        productDetail.getProductCategoryId(),
                        ((TextView) findViewById(R.id.text_showing_price)).getText().toString());

                HttpService.getInstance().addProductToWishList(productId, productDetail.getWinningUssID(), new Callback<CustomerWishLists>() {

                    @Override
                    public void success(CustomerWishLists customerWishLists, Response response) {
                        hideProgress();
                        isInWishList = true;
                        ImageView likeButton = (ImageView) findViewById(R.id.image_like);
                        // The toolbar wishlist icon is switched to filled on success; it is looked
                        // up through the menu item's action view.
                        ImageView wishListView = (ImageView) MenuItemCompat.getActionView(optionsMenu.findItem(R.id.action_wishlist)).findViewById(R.id.view);
                        wishListView.setImageResource(R.drawable.ic_action_wishlist_fill);
                        // The null check guards only the like button, so the confirmation snackbar
                        // appears only when that button exists in the layout.
                        if (likeButton != null) {
                            likeButton.setImageResource(R.drawable.productlist_icon_wishlist_selected);
                            likeButton.setContentDescription(getString(R.string.remove_from_wishlist_button));
                            Snackbar.make(rootView, getString(R.string.snackbar_item_added_to_wishlist), Snackbar.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgress();
                        handleError(error);
                    }
                });
            } else {
                Snackbar.make(rootView, getString(R.string.snackbar_item_not_available), Snackbar.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Reverses addToWishList; the removal request is keyed only by the winning USS id, while
     * productId is used only for tracking.
     */
    private void removeFromWishList() {
        if (productDetail.getWinningUssID() != null) {
            if (productDetail != null) {
                showProgress(true, false);

                AppUtils.trackWishListRemove(this,
                        productId,
                        productDetail.getProductCategoryId(),
                        ((TextView) findViewById(R.id.text_showing_price)).getText().toString());

                HttpService.getInstance().removeProductFromWishList(productDetail.getWinningUssID(), new Callback<CustomerWishLists>() {

                    @Override
                    public void success(CustomerWishLists customerWishLists, Response response) {
                        hideProgress();
                        // Cleared only after the server confirms, keeping the flag in step with
                        // the icons updated below.
                        isInWishList = false;
                        ImageView wishListView = (ImageView) MenuItemCompat.getActionView(optionsMenu.findItem(R.id.action_wishlist)).findViewById(R.id.view);
                        wishListView.setImageResource(R.drawable.ic_action_wishlist);
                        ImageView likeButton = (ImageView) findViewById(R.id.image_like);
                        if (likeButton != null) {
                            likeButton.setImageResource(R.drawable.productlist_icon_wishlist);
                            likeButton.setContentDescription(getString(R.string.add_to_wishlist));
                            Snackbar.make(rootView, getString(R.string.snackbar_item_removed_from_wishlist), Snackbar.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        hideProgress();
                        handleError(error);
                    }
                });

            }
        } else {
            // Reached when the product has no winning USS id; no request is sent.
            Snackbar.make(rootView, getString(R.string.snackbar_item_not_available), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * proceedToCart is passed through to proceedWithPurchase as its buyNow argument and is not
     * used anywhere else in this method.
     */
    private void addToCart(final boolean proceedToCart) {

        // Blocks the purchase only when sizes are offered, at least one is listed and none is
        // chosen.
        if (hasSizeOptions && availableSizes.size() > 0 && TextUtils.isEmpty(selectedSize)) {
            Snackbar.make(rootView, getString(R.string.snackbar_select_size), Snackbar.LENGTH_LONG).show();
            // Scrolls to 60 px above the dots layout over one second; if its top is 800, scrollY
            // animates to 740.
            int finalX = findViewById(R.id.dotsLayout).getTop();
            ObjectAnimator oa2 = ObjectAnimator.ofInt(findViewById(R.id.scroll_view), "scrollY", finalX - 60);
            oa2.setDuration(1000);
            oa2.start();

        } else {
            // Deliverable with at least one delivery mode goes ahead; deliverable with no mode
            // shows the delivery-not-at-pincode dialog; not deliverable shows the
            // product-not-at-pincode dialog.
            if (deliverable) {
                if (homeDeliveryAvailable || expressDeliveryAvailable || clickAndCollectAvailable) {
                    proceedWithPurchase(proceedToCart);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.delivery_not_at_pincode))
                            .setTitle(getString(R.string.item_not_available))
                            .setPositiveButton(getString(R.string.yes_small),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Runs 200 ms after the tap while the dialog is
                                            // cancelled at once; it scrolls to the bottom of the
                                            // view pager, focuses the pincode field and sends it a
                                            // synthetic press and release at (0, 0) so the field
                                            // handles it like a tap.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    findViewById(R.id.scroll_view).scrollTo(0, findViewById(R.id.view_pager).getBottom());
                                                    findViewById(R.id.text_ship_to_pincde).requestFocus();
                                                    findViewById(R.id.text_ship_to_pincde).dispatchTouchEvent(MotionEvent.obtain(
                                                            SystemClock.uptimeMillis(),
                                                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                                                    findViewById(R.id.text_ship_to_pincde).dispatchTouchEvent(MotionEvent.obtain(
                                                            SystemClock.uptimeMillis(),
                                                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0));
                                                    ((EditText) findViewById(R.id.text_ship_to_pincde)).setSelection(((EditText) findViewById(R.id.text_ship_to_pincde)).getText().length());

                                                }
                                            }, 200);
                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.no_small),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Declining only closes the dialog; nothing is added.
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.product_not_at_pincode))
                        .setTitle(getString(R.string.item_not_available))
                        .setPositiveButton(getString(R.string.yes_small),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Same delayed scroll, focus and synthetic tap as the
                                        // other dialog, here for a product that is not deliverable
                                        // at the entered pincode.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                findViewById(R.id.scroll_view).scrollTo(0, findViewById(R.id.view_pager).getBottom());
                                                findViewById(R.id.text_ship_to_pincde).requestFocus();
                                                findViewById(R.id.text_ship_to_pincde).dispatchTouchEvent(MotionEvent.obtain(
                                                        SystemClock.uptimeMillis(),
                                                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0));
                                                findViewById(R.id.text_ship_to_pincde).dispatchTouchEvent(MotionEvent.obtain(
                                                        SystemClock.uptimeMillis(),
                                                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0));
                                                ((EditText) findViewById(R.id.text_ship_to_pincde)).setSelection(((EditText) findViewById(R.id.text_ship_to_pincde)).getText().length());

                                            }
                                        }, 200);
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton(getString(R.string.no_small),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Adds the product unless it is already in the cart; when it is, buy now opens CartActivity
     * and plain add asks the user through showAlreadyInCartDialog.
     */
    private void proceedWithPurchase(boolean buyNow) {

        // Falls back to 0 when the cart count cannot be parsed, which sends the flow straight to
        // addProductToCart.
        int cartCount = 0;
        try {
            cartCount = Integer.parseInt(cart.getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no product details or an empty cart there is nothing to compare against, so the
        // product is added directly.
        if (cart == null || productDetail == null || cartCount <= 0) {
            addProductToCart(buyNow);
        } else {
            boolean productAlreadyInCart = false;
            // Scans the whole list without stopping; any match sets the flag, so duplicates do not
            // change the outcome.
            for (CartProduct product :
                    cart.getProducts()) {
                // Matches cart items by USS id; with cart ids [A, B] and winning id B the product
                // counts as already in the cart.
                if (product.getUssid().equals(productDetail.getWinningUssID())) {
                    productAlreadyInCart = true;
                }
            }
            if (productAlreadyInCart) {
                // Buy now skips the dialog because its goal of reaching the cart is met by opening
                // CartActivity.
                if (buyNow) {
                    startActivity(new Intent(this, CartActivity.class));
                } else {
                    showAlreadyInCartDialog();
                }
            } else {
                addProductToCart(buyNow);
            }
        }
    }

    /**
     * Asks whether to open the cart for an item already in it; Yes starts CartActivity and No only
     * dismisses, so in neither case is a second copy added.
     */
    private void showAlreadyInCartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                getString(R.string.item_already_in_cart))
                .setPositiveButton(getString(R.string.yes_small),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(ProductDetailsActivity.this, CartActivity.class);
                                startActivity(intent);
                            }
                        })
                .setNegativeButton(getString(R.string.no_small),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}

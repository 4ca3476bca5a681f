/*
 * Drives a product details screen. It turns a pincode check response and the winning seller's
 * stock into the stock header, delivery-mode rows, price and name dimming, EMI and COD rows, and
 * the enabled state of add-to-cart and buy-now. It also builds the colour and size variant data
 * and wires the toolbar's share, bag and wishlist action views. Shared fields link the steps:
 * selectedColor, selectedSize, availableSizes, firstLoad and hasSizeOptions are read by both
 * updateDeliveryAvailability and toggleWishlist, and populateVariants rebuilds availableSizes and
 * selectedColor. showKeyFeatures ends by calling populateVariants, so the detail rows and variant
 * pickers are filled in one pass.
 */
package com.daldatec.unistore.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.Color;
import com.daldatec.unistore.model.PincodeListResponse;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.Size;
import com.daldatec.unistore.model.ValidDeliveryMode;
import com.daldatec.unistore.model.Variant;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ProductDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseActivity.ActivityCallback {
    /**
     * When true, populateVariants also takes selectedSize from the variant whose colour url ends
     * with productId, not just selectedColor.
     */
    private boolean isLoading;
    /**
     * While true and sizes exist, updateDeliveryAvailability shows the product as not in stock,
     * and toggleWishlist skips its select-size prompt.
     */
    private boolean firstLoad = true;
    /**
     * selectedColor holds the hex code of the variant matching productId, and only sizes of that
     * colour go into availableSizes; selectedSize empty means no size picked yet.
     */
    public String selectedColor = "", selectedSize = "";
    public ProductDetail productDetail;
    private String productId;
    private String couponCode = "";
    /**
     * cncChecked decides whether toggleWishlist removes or adds. updateDeliveryAvailability only
     * ever sets the three availability flags to true; it does not clear them on a later call.
     */
    private boolean cncChecked = false, deliverable = false, homeDeliveryAvailable = false, expressDeliveryAvailable = false, clickAndCollectAvailable = false;
    /**
     * When one of these is empty, its delivery row stays hidden even though the matching mode is
     * valid and its flag is set.
     */
    private String homeDeliveryInfo = "", expressDeliveryInfo = "";
    private Cart cart;
    /**
     * Set by populateVariants to whether more than one distinct colour hex code was found.
     */
    private boolean cartLoaded;
    /**
     * shareProduct strips the rupee sign from this value and writes the result back.
     */
    private String displayPrice = "";
    private String pinCode;
    private boolean hasSizeOptions;
    /**
     * Distinct sizes for selectedColor in variant order; populateVariants replaces it with a new
     * list on each call.
     */
    private ArrayList<String> availableSizes = new ArrayList<>();
    /**
     * Elapsed-realtime stamp of the last share, used to ignore repeat share taps within one
     * second.
     */
    private long lastRefreshTime = 0;

    /**
     * Rebuilds the stock and delivery section from a pincode response, which may be null, and
     * productDetail, which must already be set. Three outcomes are possible: in stock with
     * delivery modes, in stock but not serviceable, or not in stock. It then sets EMI and COD
     * visibility and, for logged-in users only, enables or disables the purchase buttons.
     */
    private void updateDeliveryAvailability(PincodeListResponse pinCodeCheckResponse, boolean isLoggedInUser) {
        boolean inStock = false;
        // set when stock is available but the pincode cannot be served
        boolean notServiceable = false;

        // Starts from a known state on every call: the stock and delivery containers are shown and
        // every optional mode row is hidden, so only modes in the current response reappear.
        findViewById(R.id.layout_in_stock).setVisibility(View.VISIBLE);
        findViewById(R.id.deleivery_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.stock_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.text_bullet)).setText("\u2022");
        ((TextView) findViewById(R.id.text_bullet)).setTypeface(FontUtils.getTypeface(this));
        findViewById(R.id.layout_cnc).setVisibility(View.GONE);
        findViewById(R.id.text_info_about_delivery_mode_selection).setVisibility(View.GONE);
        findViewById(R.id.layout_home_delivery).setVisibility(View.GONE);
        findViewById(R.id.layout_express_delivery).setVisibility(View.GONE);
        // deliverable needs a non-null response whose serviceable flag equals "Y", ignoring case.
        deliverable = pinCodeCheckResponse != null && pinCodeCheckResponse.getIsServicable().equalsIgnoreCase("Y");
        // isSelectedAll is false only when sizes exist and this is still the first load. For
        // example, availableSizes [S, M] with firstLoad true gives false, so the final
        // not-in-stock branch runs whatever the stock is.
        boolean isSelectedAll = availableSizes.size() > 0 && firstLoad ? false : true;
        // The full in-stock path needs a response with stock above zero, winning-seller stock
        // above zero, and isSelectedAll.
        if (pinCodeCheckResponse != null && pinCodeCheckResponse.getStockCount() > 0 && productDetail.getWinningSellerAvailableStock() > 0 && isSelectedAll) {
            ((TextView) findViewById(R.id.text_in_stock_header)).setText(getString(R.string.text_activity_product_details_in_stock));
            ((ImageView) findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_check);
            findViewById(R.id.productPriceLayout).setAlpha(1f);
            findViewById(R.id.productNameLayout).setAlpha(1f);
            boolean validDeliveryOption = false;
            // Mode types are compared ignoring case; any type other than HD, ED or CNC is skipped
            // and adds no row.
            for (ValidDeliveryMode validDeliveryMode : pinCodeCheckResponse.getValidDeliveryModes()) {
                if (validDeliveryMode.getType().equalsIgnoreCase("HD")) {
                    homeDeliveryAvailable = true;
                    ((TextView) findViewById(R.id.text_home_delivery_available))
                            .setText(getString(R.string.text_activity_product_details_home_delivery));
                    if (homeDeliveryInfo.length() > 0) {
                        ((TextView) findViewById(R.id.text_home_delivery_available_info)).setText(homeDeliveryInfo);
                        findViewById(R.id.layout_home_delivery).setVisibility(View.VISIBLE);
                    }
                    validDeliveryOption = true;
                } else if (validDeliveryMode.getType().equalsIgnoreCase("ED")) {
                    expressDeliveryAvailable = true;
                    ((TextView) findViewById(R.id.text_express_delivery_available))
                            .setText(getString(R.string.text_activity_product_details_express_delivery_available));
                    if (expressDeliveryInfo.length() > 0) {
                        ((TextView) findViewById(R.id.text_express_delivery_available_info)).setText(expressDeliveryInfo);
                        findViewById(R.id.layout_express_delivery).setVisibility(View.VISIBLE);
                    }
                    validDeliveryOption = true;
                } else if (validDeliveryMode.getType().equalsIgnoreCase("CNC")) {
                    clickAndCollectAvailable = true;
                    findViewById(R.id.layout_cnc).setVisibility(View.VISIBLE);
                    validDeliveryOption = true;
                }
            }
            // The hint about choosing a delivery mode appears only when at least one recognised
            // mode was found.
            if (validDeliveryOption) {
                findViewById(R.id.text_info_about_delivery_mode_selection).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.text_not_servicable).setVisibility(View.GONE);
            findViewById(R.id.btn_add_to_wishlist).setVisibility(View.GONE);
            inStock = true;
        } else if (isSelectedAll) {
            // Reached when the response is null or reports no stock. Seller stock then decides
            // between in stock but not serviceable, with full opacity and the not-serviceable
            // notice, and not in stock, with price and name dimmed to 0.2.
            if (productDetail.getWinningSellerAvailableStock() > 0) {
                inStock = true;
                notServiceable = true;
                findViewById(R.id.text_not_servicable).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_add_to_wishlist).setVisibility(View.GONE);
                findViewById(R.id.productPriceLayout).setAlpha(1f);
                findViewById(R.id.productNameLayout).setAlpha(1f);
                ((TextView) findViewById(R.id.text_in_stock_header)).setText(getString(R.string.text_activity_product_details_in_stock));
                ((ImageView) findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_check);
            } else {
                ((TextView) findViewById(R.id.text_in_stock_header)).setText(getString(R.string.text_activity_product_details_not_in_stock));
                ((ImageView) findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_close);
                findViewById(R.id.text_not_servicable).setVisibility(View.GONE);
                findViewById(R.id.productPriceLayout).setAlpha(0.2f);
                findViewById(R.id.productNameLayout).setAlpha(0.2f);
            }
        } else {
            ((TextView) findViewById(R.id.text_in_stock_header)).setText(getString(R.string.text_activity_product_details_not_in_stock));
            ((ImageView) findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_close);
            // Sizes exist but nothing is selected on the first load, so the product is shown as
            // not in stock and dimmed.
            findViewById(R.id.text_not_servicable).setVisibility(View.GONE);
            findViewById(R.id.productPriceLayout).setAlpha(0.2f);
            findViewById(R.id.productNameLayout).setAlpha(0.2f);
        }
        // EMI and COD rows each need their "Y" flag and inStock. The in-stock-but-not-serviceable
        // case still counts as in stock here.
        if (productDetail.getIsEMIEligible() != null && productDetail.getIsEMIEligible().equalsIgnoreCase("Y")
                && inStock) {
            findViewById(R.id.emi_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.emi_layout).setVisibility(View.GONE);
        }
        if (productDetail.getIsCOD() != null && productDetail.getIsCOD().equalsIgnoreCase("Y")
                && inStock) {
            findViewById(R.id.cod_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cod_layout).setVisibility(View.GONE);
        }
        // Button state is changed only for logged-in users; for others the buttons keep whatever
        // state they already had.
        if (isLoggedInUser) {
            if (hasSizeOptions) {
                // When every variant is out of stock, both buttons are disabled whatever size is
                // selected.
                if (productDetail.isAllOOStock()) {
                    findViewById(R.id.button_add_to_cart).setEnabled(false);
                    findViewById(R.id.button_buy_now).setEnabled(false);
                    findViewById(R.id.add_to_cart).setAlpha(0.4f);
                    findViewById(R.id.button_buy_now).setAlpha(0.4f);
                } else if (availableSizes.size() > 0 && !TextUtils.isEmpty(selectedSize)) {
                    // With a size picked, all four conditions must hold. A null response passes
                    // the stock-count test, but with seller stock it has already set
                    // notServiceable, so the buttons end up disabled.
                    if (productDetail.getWinningSellerAvailableStock() > 0
                            && (pinCodeCheckResponse == null || pinCodeCheckResponse.getStockCount() > 0)
                            && !notServiceable
                            && inStock) {
                        findViewById(R.id.button_add_to_cart).setEnabled(true);
                        findViewById(R.id.button_buy_now).setEnabled(true);
                        findViewById(R.id.add_to_cart).setAlpha(1f);
                        findViewById(R.id.button_buy_now).setAlpha(1f);
                    } else {
                        findViewById(R.id.button_add_to_cart).setEnabled(false);
                        findViewById(R.id.button_buy_now).setEnabled(false);
                        findViewById(R.id.add_to_cart).setAlpha(0.4f);
                        findViewById(R.id.button_buy_now).setAlpha(0.4f);
                    }
                } else if (!inStock) {
                    // No size is picked here, so availability alone decides: not in stock disables
                    // both buttons.
                    findViewById(R.id.button_add_to_cart).setEnabled(false);
                    findViewById(R.id.button_buy_now).setEnabled(false);
                    findViewById(R.id.add_to_cart).setAlpha(0.4f);
                    findViewById(R.id.button_buy_now).setAlpha(0.4f);
                } else {
                    // No size is picked but the item is in stock, so the buttons are enabled; this
                    // includes the not-serviceable case, since notServiceable is not checked in
                    // this branch.
                    findViewById(R.id.button_add_to_cart).setEnabled(true);
                    findViewById(R.id.button_buy_now).setEnabled(true);
                    findViewById(R.id.add_to_cart).setAlpha(1f);
                    findViewById(R.id.button_buy_now).setAlpha(1f);
                }
            } else {
                // Without size options the inStock check is skipped. A null or zero-stock response
                // with seller stock still disables the buttons, because that path set
                // notServiceable.
                if (productDetail.getWinningSellerAvailableStock() > 0
                        && (pinCodeCheckResponse == null || pinCodeCheckResponse.getStockCount() > 0)
                        && !notServiceable) {
                    findViewById(R.id.button_add_to_cart).setEnabled(true);
                    findViewById(R.id.button_buy_now).setEnabled(true);
                    findViewById(R.id.add_to_cart).setAlpha(1f);
                    findViewById(R.id.button_buy_now).setAlpha(1f);
                } else {
                    findViewById(R.id.button_add_to_cart).setEnabled(false);
                    findViewById(R.id.button_buy_now).setEnabled(false);
                    findViewById(R.id.add_to_cart).setAlpha(0.4f);
                    findViewById(R.id.button_buy_now).setAlpha(0.4f);
                }
            }
        }
    }

    /**
     * Does nothing until productDetail is loaded. It then either asks for a size, toggles the
     * wishlist for a logged-in customer, or offers a login shortcut.
     */
    private void toggleWishlist() {
        if (productDetail != null) {
            // The size prompt applies only after the first load, when sizes exist, none is chosen
            // and not everything is out of stock.
            if (hasSizeOptions && availableSizes.size() > 0 && !firstLoad
                    && TextUtils.isEmpty(selectedSize) && !productDetail.isAllOOStock()) {
                Snackbar.make(rootView, getString(R.string.snackbar_select_size), Snackbar.LENGTH_LONG).show();
                // Scrolls scroll_view over one second to 60 pixels above the top of dotsLayout, so
                // the size picker comes into view with the snackbar.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(findViewById(R.id.scroll_view), "scrollY", findViewById(R.id.dotsLayout).getTop() - 60);
                objectAnimator.setDuration(1000);
                objectAnimator.start();
            } else if (AppUtils.isLoggedIn(HttpService.getInstance().getAppCustomer())) {
                // cncChecked picks the direction, and the analytics call records the same
                // direction: false for removal, true for adding.
                if (cncChecked) {
                    removeFromWishList();
                    AnalyticsTracker.trackWishlist(productDetail.getProductListingId(), false);
                } else {
                    addToWishList();
                    AnalyticsTracker.trackWishlist(productDetail.getProductListingId(), true);
                }
            } else {
                // Logged-out users get a long snackbar whose accent-coloured action opens
                // LoginActivity.
                Snackbar.make(rootView, getString(R.string.snackbar_login_to_add_to_wishlist), Snackbar.LENGTH_LONG)
                        .setActionTextColor(ContextCompat.getColor(ProductDetailsActivity.this, R.color.colorAccent))
                        .setAction(getString(R.string.text_nav_header_home_login),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(ProductDetailsActivity.this, LoginActivity.class));
                                    }
                                })
                        .show();
            }
        }
    }
    /**
     * Opens the system share sheet with the product's shared text, then logs the share to the
     * trackers with the price and coupon code.
     */
    private void shareProduct() {
        // Throttle: with the last share at 5000 ms and a tap at 5600 ms, the gap of 600 is under
        // 1000, so the tap is ignored.
        if ((SystemClock.elapsedRealtime() - lastRefreshTime) < 1000)
            return;

        if (productDetail != null) {
            // The stamp is updated only when there is a product to share, so taps before loading
            // never start the throttle window.
            lastRefreshTime = SystemClock.elapsedRealtime();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    productDetail.getSharedText());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            AnalyticsTracker.trackShare("Product Detail Page",
                    productDetail.getProductListingId());
            AppUtils.logShare(ProductDetailsActivity.this,
                    productDetail.getProductListingId(),productDetail.getProductCategoryId(), "generalShare");
            // Strips the rupee sign, so "₹1,299" becomes "1,299". Because the result is stored
            // back, later shares strip an already plain value and leave it unchanged.
            if (displayPrice != null) {
                String displayPriceString = displayPrice;
                displayPriceString = displayPriceString.replace("₹", "");
                displayPrice = displayPriceString;
            }
            Analytics.trackProductShare(ProductDetailsActivity.this, productDetail, displayPrice
                    , couponCode);

        }
    }

    /**
     * Inflates the shared home menu, leaves only the bag and share icons visible, and attaches
     * custom action views. Once an action view is set, taps reach its own listener rather than the
     * menu item's.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        // Keeps the menu in the inherited field so other code in the class can reach its items
        // after inflation.
        this.menu = menu;
        MenuItem searchIcon = menu.findItem(R.id.action_search_icon);
        MenuItem notificationIcon = menu.findItem(R.id.action_notification);
        MenuItem bagIcon = menu.findItem(R.id.action_bag);
        MenuItem quesMagIcon = menu.findItem(R.id.action_search_que_mag);
        MenuItem shareIcon = menu.findItem(R.id.action_share);
        MenuItem wishlistIcon = menu.findItem(R.id.action_wishlist);
        searchIcon.setVisible(false);
        notificationIcon.setVisible(false);
        quesMagIcon.setVisible(false);
        bagIcon.setVisible(true);
        wishlistIcon.setVisible(false);
        shareIcon.setVisible(true);

        shareIcon.setActionView(R.layout.menu_share);
        View viewShare = MenuItemCompat.getActionView(shareIcon);
        viewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeRightDrawer();
                shareProduct();
            }
        });

        bagIcon.setActionView(R.layout.menu_cart);
        View view = MenuItemCompat.getActionView(bagIcon);
        // Runs after the bag's action view is attached, so the badge is refreshed against the view
        // just set.
        refreshCartBadge();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                closeRightDrawer();
                // Waits 150 ms after closing the drawer before starting CartActivity.
                // REORDER_TO_FRONT brings an existing cart instance forward instead of stacking a
                // new one.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(v.getContext(), CartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }, 150);
            }
        });

        // The wishlist item is hidden above, but its action view is still wired to toggleWishlist
        // after the same 150 ms delay.
        wishlistIcon.setActionView(R.layout.menu_wishlist);
        View viewWishlist = MenuItemCompat.getActionView(wishlistIcon);
        viewWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                closeRightDrawer();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleWishlist();
                    }
                }, 150);
            }
        });

        // Coach marks are anchored to the share action view created above.
        showCoachMarks(viewShare);
        return true;
    }

    /**
     * Closes the end-side drawer only when it is open, so calling it with the drawer closed does
     * nothing.
     */
    private void closeRightDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.rightDrawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * A null or empty know-more list hides the section. Otherwise one row per item is appended to
     * layout_know_more_details on top of whatever it already holds.
     */
    private void showKnowMore(final ProductDetail productDetail) {
        if (productDetail.getKnowMore() != null && productDetail.getKnowMore().size() > 0) {
            findViewById(R.id.layout_know_more).setVisibility(View.VISIBLE);
            findViewById(R.id.text_know_more).setVisibility(View.VISIBLE);

            ArrayList<String> knowMoreItems = getKnowMoreItems(productDetail);
            for (String item : knowMoreItems) {
                View view = getLayoutInflater().inflate(R.layout.item_product_details_row, null);
                ((TextView) view.findViewById(R.id.text_info)).setText(item);
                ((TextView) view.findViewById(R.id.text_info)).setTypeface(FontUtils.getTypeface(this));
                ((LinearLayout) findViewById(R.id.layout_know_more_details)).addView(view);
            }
        } else {
            findViewById(R.id.layout_know_more).setVisibility(View.GONE);
        }
    }

    /**
     * Before filling the detail rows, optional recommendation widgets are loaded according to two
     * boolean preferences, both false by default.
     */
    private void showKeyFeatures(final ProductDetail productDetail) {
        SharedPreferences sharedPreferences = HttpService.getInstance().getSharedPreferences();
        if (sharedPreferences.getBoolean("PREFERENCE_MSD_YOU_MIGHT_ALSO_LIKE_WIDGET", false)) {
            loadVisuallySimilarProducts();
        }

        if (sharedPreferences.getBoolean("PREFERENCE_IA_YOU_KNOW_YOU_WANT_THIS_WIDGET", false)) {
            // With the IA widget enabled, a remote boolean chooses between apparel DWH products
            // and the general recommendations.
            if (HttpService.getInstance().getApptimizeBoolValue("Pdp Apparel IA or DWH widgets")) {
                loadDwhProducts(getString(R.string.apparel));
            } else {
                loadRecommendations();
            }
        }

        // The brand, if present, goes to index 0 so it is listed before the other details.
        ArrayList<String> detailsList = getDetailsList(productDetail);

        if (productDetail.getBrandName() != null && productDetail.getBrandName().length() > 0) {
            detailsList.add(0, "Brand : " + productDetail.getBrandName());
        }

        // The key-features section is hidden only when there is neither a detail nor a brand to
        // show.
        if (detailsList.size() == 0) {
            findViewById(R.id.layout_key_features).setVisibility(View.GONE);
        } else {
            findViewById(R.id.text_key_features_header).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_key_features_header)).setText(R.string.text_productdetailsactivity_details);
            for (String item : detailsList) {
                View view = getLayoutInflater().inflate(R.layout.item_product_details_row, null);
                ((TextView) view.findViewById(R.id.text_info)).setText(item);
                ((TextView) view.findViewById(R.id.text_info)).setTypeface(FontUtils.getTypeface(this));
                ((LinearLayout) findViewById(R.id.layout_key_features_details)).addView(view);
            }
        }
        if (productDetail.getStyleNote() != null && productDetail.getStyleNote().length() > 0) {
            findViewById(R.id.layout_style_note).setVisibility(View.VISIBLE);
            findViewById(R.id.text_style_note_header).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_style_note)).setText(productDetail.getStyleNote());
        } else {
            findViewById(R.id.layout_style_note).setVisibility(View.GONE);
        }

        // The summary layout is always hidden on this screen.
        findViewById(R.id.layout_summary).setVisibility(View.GONE);
        findViewById(R.id.image_size_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size guide receives the listing id and root category of the product passed
                // in, not the field of the same name.
                Intent sizeDetailsIntent = new Intent(ProductDetailsActivity.this,
                        ProductSizingDetailsActivity.class);
                sizeDetailsIntent.putExtra("INTENT_PARAM_PRODUCT_ID",
                        productDetail.getProductListingId());
                sizeDetailsIntent.putExtra("INTENT_PARAM_ROOT_CATEGORY",
                        productDetail.getRootCategory());
                startActivity(sizeDetailsIntent);
            }
        });
        // Variants are filled last, after the detail sections are laid out.
        populateVariants(productDetail);
    }

    /**
     * Groups variants by colour hex code and collects the sizes offered for the selected colour,
     * then hands both to the option builders. It needs productId set and productDetail's variant
     * list to be non-null.
     */
    private void populateVariants(final ProductDetail productDetail) {
        final LinkedHashMap<String, ArrayList<Color>> colorMap = new LinkedHashMap();
        ArrayList<Size> sizes = new ArrayList<>();
        final HashMap<String, Size> selectedSizeMap = new HashMap<>();
        // First pass finds the current colour. The colour url is uppercased and compared with
        // productId as is, so the match depends on productId being uppercase. If several variants
        // match, the last one sets selectedColor and selectedSize.
        for (Variant variant : productDetail.getVariantOptions()) {
            if (variant.getColorlink() != null
                    && variant.getColorlink().getColorurl().toUpperCase().endsWith(productId)) {
                selectedColor = variant.getColorlink().getColorHexCode();
                if (isLoading && variant.getSizeLink() != null) {
                    selectedSize = variant.getSizeLink().getSize();
                }
            }
        }
        availableSizes = new ArrayList<>();
        boolean sizeLinkFound = false;
        for (Variant variant : productDetail.getVariantOptions()) {
            // layout_colour stays visible once any variant shows it, and is hidden only while
            // none has. The same applies to layout_sizes below.
            if (variant.getColorlink() != null) {
                if (variant.getColorlink().getColor() != null
                        && variant.getColorlink().getColorHexCode() != null) {
                    findViewById(R.id.layout_colour).setVisibility(View.VISIBLE);
                    // colorMap keeps hex codes in first-seen order, and variants sharing a hex
                    // code are grouped in one list; variants without a colour name or hex code are
                    // left out.
                    if (colorMap.containsKey(variant.getColorlink().getColorHexCode())) {
                        colorMap.get(variant.getColorlink().
                                getColorHexCode()).add(variant.getColorlink());
                    } else {
                        ArrayList<Color> colors = new ArrayList<>();
                        colors.add(variant.getColorlink());
                        colorMap.put(variant.getColorlink().getColorHexCode(), colors);
                    }
                }
            } else if (colorMap.isEmpty()) {
                findViewById(R.id.layout_colour).setVisibility(View.GONE);
            }
            if (variant.getSizeLink() != null && variant.getSizeLink().getSize() != null) {
                findViewById(R.id.layout_sizes).setVisibility(View.VISIBLE);
                sizeLinkFound = true;
                // A size counts only for variants whose hex code equals selectedColor, and a size
                // already in availableSizes is not added to sizes again.
                if (variant.getColorlink() != null
                        && variant.getColorlink().getColor() != null
                        && variant.getColorlink() != null
                        && variant.getColorlink().getColorHexCode() != null
                        && variant.getColorlink().getColorHexCode().equals(selectedColor)) {
                    if (!availableSizes.contains(variant.getSizeLink().getSize())) {
                        availableSizes.add(variant.getSizeLink().getSize());
                        sizes.add(variant.getSizeLink());
                    }
                    // Both branches store a size only when its key is absent, because an empty map
                    // has no keys, so selectedSizeMap keeps the first Size object seen for each
                    // size string.
                    if (selectedSizeMap.size() > 0) {
                        if (!selectedSizeMap.containsKey(variant.getSizeLink().getSize())) {
                            selectedSizeMap.put(variant.getSizeLink().getSize(), variant.getSizeLink());
                        }
                    } else {
                        selectedSizeMap.put(variant.getSizeLink().getSize(), variant.getSizeLink());
                    }
                }
            } else if (!sizeLinkFound) {
                findViewById(R.id.layout_sizes).setVisibility(View.GONE);
            }
        }
        // For example, variants with hex codes A, A and B give two keys, so cartLoaded becomes
        // true.
        cartLoaded = colorMap.size() > 1;
        // Any exception from building the colour or size options is caught and printed, so the
        // rest of the screen setup carries on.
        try {
            populateColorOptions(colorMap);
            populateSizeOptions(sizes, selectedSizeMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

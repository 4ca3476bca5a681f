/*
 * Shows whether a product can be delivered to the shopper's pincode and sets the page's stock,
 * delivery-mode, EMI, COD and purchase-button state to match. loadDeliveryOptions reads the
 * delivery info texts from productDetail, fills the pincode field from shared preferences, then
 * either calls checkPinCode asynchronously or, with no saved pincode, goes straight to
 * refreshStockState. The change-pincode button runs validatePincodeInput, which saves a six-digit
 * pincode and reruns loadDeliveryOptions with forceRefresh true. Fields such as productDetail,
 * selectedSize, availableSizes and firstLoad are shared by all three methods, and productDetail
 * must be set before loadDeliveryOptions or it only hides the progress indicator.
 */
package com.daldatec.unistore.activities;

import android.animation.ObjectAnimator;
import android.support.design.widget.Snackbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.model.EligibleDeliveryModes;
import com.daldatec.unistore.model.PinCodeResponseListOfDataList;
import com.daldatec.unistore.model.PinCodeResponseListProduct;
import com.daldatec.unistore.model.PincodeListResponse;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.Specifications;
import com.daldatec.unistore.services.HttpService;
import com.brasalio.tatacliq.R;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseActivity.ActivityCallback{

    /**
     * When true, validatePincodeInput and the button refresh expect a size choice first.
     */
    private boolean hasSizeOptions;
    private String pinCode;
    /**
     * Only picks which out-of-stock snackbar text is shown when no size is chosen on first load.
     */
    private boolean cartLoaded;
    /**
     * Replaced only when a response carries a non-null pincode list for its first product, so an
     * empty or failed check keeps the earlier value.
     */
    private PinCodeResponseListOfDataList pinCodeResponse;
    private String productId;
    public ProductDetail productDetail;
    /**
     * An empty string means no size is chosen; every check uses TextUtils.isEmpty.
     */
    public String selectedSize = "";
    /**
     * refreshStockState sets inStock both ways, but sets the three delivery flags below only to
     * true when a matching mode code appears; nothing here sets them back to false.
     */
    private boolean inStock = false;
    private boolean homeDeliveryAvailable = false;
    private boolean expressDeliveryAvailable = false;
    private boolean clickAndCollectAvailable = false;
    /**
     * Decides whether the out-of-stock look and the out-of-stock size prompts apply; this code
     * reads it but does not change it.
     */
    private boolean firstLoad = true;
    private ArrayList<String> availableSizes = new ArrayList<String>();
    /**
     * Empty means no info line; loadDeliveryOptions fills these before any path reaches
     * refreshStockState, which shows the info layouts only when they are non-empty.
     */
    private String homeDeliveryInfo = "";
    private String expressDeliveryInfo = "";

    /**
     * Set to true while a pincode check runs and back to false on success, on failure, or when no
     * pincode is saved.
     */
    private Boolean isCoachMarksShown = false;

    /**
     * forceRefresh is passed on as the shouldRefreshButton flag, so the add-to-cart and buy-now
     * buttons are reset only on a forced reload.
     */
    private void loadDeliveryOptions(final boolean forceRefresh) {
        isCoachMarksShown = true;

        if (productDetail == null) {
            hideProgress();
            return;
        } else {
            // Keys match case-insensitively, other keys are ignored, and if a key repeats the last
            // value wins.
            if (productDetail.getDeliveryModesATP() != null && productDetail.getDeliveryModesATP().size() > 0) {
                for (Specifications modes:productDetail.getDeliveryModesATP()) {
                    if ("home-delivery".equalsIgnoreCase(modes.getKey())) {
                        homeDeliveryInfo = modes.getValue();
                    } else if ("express-delivery".equalsIgnoreCase(modes.getKey())) {
                        expressDeliveryInfo = modes.getValue();
                    }
                }
            }

            // The empty default sends the code down the no-network branch below.
            pinCode = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_PIN_CODE", "");
            final EditText editPincode = (EditText) findViewById(R.id.text_ship_to_pincde);

            editPincode.setText(pinCode);
            editPincode.setHint("Pincode");
            editPincode.setInputType(InputType.TYPE_CLASS_NUMBER);
            editPincode.setMaxLines(1);
            // Puts the cursor after the restored pincode.
            editPincode.setSelection(editPincode.getText().length());
            editPincode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            if (!TextUtils.isEmpty(pinCode)) {
                // Callback is raw, so the success body is cast to the expected response type.
                HttpService.getInstance().checkPinCode(pinCode, productId, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        onPincodeResponse((PinCodeResponseListOfDataList) o, response);
                    }

                    public void onPincodeResponse(final PinCodeResponseListOfDataList pinCodeResponse, Response response) {
                        hideProgress();
                        boolean isDeliveryAvailableForCurrentSeller = false;

                        try {
                            if (pinCodeResponse.getListOfDataList() != null) {
                                // Only the first entry of the data list is read; an empty list
                                // throws and lands in the catch below.
                                if (((PinCodeResponseListProduct) pinCodeResponse.getListOfDataList().get(0)).getValue().getPincodeListResponse() != null) {
                                    ProductDetailsActivity.this.pinCodeResponse = pinCodeResponse;
                                    for (PincodeListResponse pincodeListResponse : ((PinCodeResponseListProduct) pinCodeResponse.getListOfDataList().get(0)).getValue().getPincodeListResponse()) {
                                        // Entries are matched to the winning seller by USSID; the
                                        // loop keeps going, so every matching entry repeats the
                                        // store load and availability update.
                                        if (pincodeListResponse.getUssid().equals(productDetail.getWinningUssID())) {
                                            loadCncStores(pinCode, productDetail.getWinningUssID());
                                            updateDeliveryAvailability(pincodeListResponse, forceRefresh);
                                            isDeliveryAvailableForCurrentSeller = true;
                                        }
                                    }
                                    // Runs whether or not the winning seller matched.
                                    loadOtherSellers(pinCode);
                                    // Passes null when the winning seller had no entry in the
                                    // response.
                                    if (!isDeliveryAvailableForCurrentSeller) {
                                        updateDeliveryAvailability(null, forceRefresh);
                                    }
                                } else {
                                    // No pincode list at all is handled like no match, and the
                                    // other-sellers label is hidden as well.
                                    updateDeliveryAvailability(null, forceRefresh);
                                    findViewById(R.id.text_other_sellers).setVisibility(View.GONE);
                                }
                            } else {
                                updateDeliveryAvailability(null, forceRefresh);
                                findViewById(R.id.text_other_sellers).setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            refreshStockState(forceRefresh);
                            loadOtherSellers(pinCode);
                            e.printStackTrace();
                        }

                        isCoachMarksShown = false;

                    try{
                        // Kept in its own try so a missing response part cannot undo the UI
                        // updates above. Any exception while reading the response is caught.
                        AnalyticsTracker.trackPincodeCheck(productId,productDetail.getWinningUssID(),
                                ((PinCodeResponseListProduct) pinCodeResponse.getListOfDataList().get(0)).getValue(),pinCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }

                    // Shows the same local fallback as the no-pincode branch before passing the
                    // error on.
                    @Override
                    public void failure(RetrofitError error) {
                        refreshStockState(forceRefresh);
                        loadOtherSellers(pinCode);
                        isCoachMarksShown = false;
                        ProductDetailsActivity.this.hideProgress();
                        handleError(error);
                    }
                });
            } else {
                // No saved pincode: nothing is sent and the page shows only the stock from
                // productDetail.
                isCoachMarksShown = false;
                ProductDetailsActivity.this.hideProgress();
                refreshStockState(forceRefresh);
                loadOtherSellers(pinCode);
            }

            // Setting the listener again on each call replaces the previous one, since a view
            // keeps a single click listener.
            findViewById(R.id.button_change_pincode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validatePincodeInput(editPincode);
                }
            });
        }
    }

    /**
     * Returns true when it reached the pincode check, whether or not the pincode was valid, and
     * false when it stopped to prompt for a size. Example: hasSizeOptions true, availableSizes
     * ["S","M"], selectedSize "" and firstLoad false reach the select-size snackbar and return
     * false.
     */
    private boolean validatePincodeInput(EditText editPincode) {
        if (hasSizeOptions && availableSizes.size() > 0) {
            // The first two branches differ only in the message, chosen by cartLoaded.
            if (cartLoaded && TextUtils.isEmpty(selectedSize) && firstLoad) {
                Snackbar.make(rootView, getString(R.string.snackbar_product_out_of_stock_for_current_color), Snackbar.LENGTH_LONG).show();
                // Scrolls over one second so the size selector sits 60 pixels below the top of the
                // scroll view.
                ObjectAnimator animX = ObjectAnimator.ofInt(findViewById(R.id.scroll_view), "scrollY", findViewById(R.id.dotsLayout).getTop() - 60);
                animX.setDuration(1000);
                animX.start();
            } else if (!cartLoaded && TextUtils.isEmpty(selectedSize) && firstLoad) {
                Snackbar.make(rootView, getString(R.string.snackbar_product_out_of_stock), Snackbar.LENGTH_LONG).show();
                ObjectAnimator animX = ObjectAnimator.ofInt(findViewById(R.id.scroll_view), "scrollY", findViewById(R.id.dotsLayout).getTop() - 60);
                animX.setDuration(1000);
                animX.start();
            } else if (TextUtils.isEmpty(selectedSize)) {
                Snackbar.make(rootView, getString(R.string.snackbar_select_size), Snackbar.LENGTH_LONG).show();
                ObjectAnimator animX = ObjectAnimator.ofInt(findViewById(R.id.scroll_view), "scrollY", findViewById(R.id.dotsLayout).getTop() - 60);
                animX.setDuration(1000);
                animX.start();
            } else {
                // Exactly six characters; with the length filter of six this means the field is
                // full, so "56001" with five characters only gets the error.
                if (editPincode.getText().toString().length() == 6) {
                    // Hides the in-stock block until the new result redraws it.
                    findViewById(R.id.layout_in_stock).setVisibility(View.GONE);
                    // Saved before loadDeliveryOptions because that method reads the pincode back
                    // from preferences; apply updates the in-memory value at once, so the read
                    // sees it.
                    HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_PIN_CODE", editPincode.getText().toString()).apply();
                    refreshDeliveryState(true, false);
                    loadDeliveryOptions(true);
                    AnalyticsTracker.trackEvent("Pincode Serviceability");
                } else {
                    editPincode.setError(getString(R.string.enter_valid_pincode));
                }

                return true;
            }
        } else {
            // Products without size options go straight to the same pincode check.
            if (editPincode.getText().toString().length() == 6) {
                findViewById(R.id.layout_in_stock).setVisibility(View.GONE);
                HttpService.getInstance().getSharedPreferences().edit().putString("PREFERENCE_PIN_CODE", editPincode.getText().toString()).apply();
                refreshDeliveryState(true, false);
                loadDeliveryOptions(true);
                AnalyticsTracker.trackEvent("Pincode Serviceability");
            } else {
                editPincode.setError(getString(R.string.enter_valid_pincode));
            }
            return true;
        }
        return false;
    }

    /**
     * Draws stock and delivery state from productDetail alone, without any pincode result.
     */
    private void refreshStockState(boolean shouldRefreshButton) {
        if (productDetail == null)
            return;


        // All three mode layouts are hidden first and re-shown per eligible mode, so modes from an
        // earlier call do not linger.
        findViewById(R.id.deleivery_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.stock_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_in_stock).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_home_delivery).setVisibility(View.GONE);
        findViewById(R.id.layout_express_delivery).setVisibility(View.GONE);
        findViewById(R.id.layout_cnc).setVisibility(View.GONE);

        // When sizes exist on first load, the product is always treated as not available whatever
        // its stock count. Example: stock 5, availableSizes ["M"], firstLoad true takes the else
        // branch, dims the page to 0.2 and sets showAsAvailable false.
        boolean skipOutOfStockCheck = true;
        if (availableSizes.size() > 0 && firstLoad) {
            skipOutOfStockCheck = false;
        }
        // Whether the product is shown as available; the out-of-stock state is only shown on first load
        boolean showAsAvailable;
        if (productDetail.getWinningSellerAvailableStock() > 0 && skipOutOfStockCheck) {
            inStock = true;
            findViewById(R.id.productPriceLayout).setAlpha(1);
            findViewById(R.id.productNameLayout).setAlpha(1);
            ((TextView) findViewById(R.id.text_in_stock_header)).setText(getString(R.string.text_activity_product_details_in_stock));
            ((ImageView) findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_check);
            findViewById(R.id.btn_add_to_wishlist).setVisibility(View.GONE);
            // Any of the three mode codes, matched case-insensitively, marks delivery as allowed
            // even when its info text is empty.
            if (productDetail.getEligibleDeliveryModes().size() > 0) {
                boolean isDeliveryALlowed = false;
                for (EligibleDeliveryModes modes : productDetail.getEligibleDeliveryModes()) {
                    if (modes.getCode().equalsIgnoreCase("home-delivery")) {
                        homeDeliveryAvailable = true;
                        isDeliveryALlowed = true;
                        ((TextView) findViewById(R.id.text_home_delivery_available)).setText(getString(R.string.text_activity_product_details_home_delivery));
                        // The mode's label text is always set, but its layout is shown only when
                        // the delivery info text is non-empty.
                        if (homeDeliveryInfo.length() > 0) {
                            isDeliveryALlowed = true;
                            findViewById(R.id.layout_home_delivery).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.text_home_delivery_available_info)).setText(homeDeliveryInfo);
                        }
                    } else if (modes.getCode().equalsIgnoreCase("express-delivery")) {
                        expressDeliveryAvailable = true;
                        isDeliveryALlowed = true;
                        ((TextView) findViewById(R.id.text_express_delivery_available)).setText(getString(R.string.text_activity_product_details_express_delivery));
                        if (expressDeliveryInfo.length() > 0) {
                            findViewById(R.id.layout_express_delivery).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.text_express_delivery_available_info)).setText(expressDeliveryInfo);
                        }
                    } else if (modes.getCode().equalsIgnoreCase("click-and-collect")) {
                        clickAndCollectAvailable = true;
                        isDeliveryALlowed = true;
                        findViewById(R.id.layout_cnc).setVisibility(View.VISIBLE);
                        findViewById(R.id.text_cnc_available_info_for_pincode).setVisibility(View.GONE);
                        findViewById(R.id.text_cnc_available_info).setVisibility(View.VISIBLE);
                    }
                }

                if (isDeliveryALlowed) {
                    findViewById(R.id.text_info_about_delivery_mode_selection).setVisibility(View.VISIBLE);
                }
            }
            showAsAvailable = true;
        } else {
            inStock = false;
            if (firstLoad) {
                findViewById(R.id.productPriceLayout).setAlpha(0.2f);
                findViewById(R.id.productNameLayout).setAlpha(0.2f);
                ((TextView) findViewById(R.id.text_in_stock_header)).setText(getString(R.string.text_activity_product_details_not_in_stock));
                ((ImageView) findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_close);
                showAsAvailable = false;
            } else {
                findViewById(R.id.productPriceLayout).setAlpha(1);
                findViewById(R.id.productNameLayout).setAlpha(1);
                ((TextView) findViewById(R.id.text_in_stock_header)).setText(getString(R.string.text_activity_product_details_in_stock));
                ((ImageView) findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_check);
                showAsAvailable = true;
            }
        }

        // EMI and COD each need the flag "Y", matched case-insensitively, and the page shown as
        // available; otherwise the block is hidden.
        if (productDetail.getIsEMIEligible() != null && productDetail.getIsEMIEligible().equalsIgnoreCase("Y") && showAsAvailable) {
            findViewById(R.id.emi_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.emi_layout).setVisibility(View.GONE);
        }

        if (productDetail.getIsCOD() != null && productDetail.getIsCOD().equalsIgnoreCase("Y") && showAsAvailable) {
            findViewById(R.id.cod_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cod_layout).setVisibility(View.GONE);
        }

        // A disabled button is also drawn at 0.4 alpha and an enabled one at full alpha.
        if (shouldRefreshButton) {
            if (hasSizeOptions) {
                // All sizes out of stock disables both buttons before any other check.
                if (productDetail.isAllOOStock()) {
                    findViewById(R.id.button_add_to_cart).setEnabled(false);
                    findViewById(R.id.button_buy_now).setEnabled(false);
                    findViewById(R.id.add_to_cart).setAlpha(0.4f);
                    findViewById(R.id.button_buy_now).setAlpha(0.4f);
                } else if (availableSizes.size() > 0 && !TextUtils.isEmpty(selectedSize)) {
                    if (productDetail.getWinningSellerAvailableStock() > 0 && showAsAvailable) {
                        findViewById(R.id.button_add_to_cart).setEnabled(true);
                        findViewById(R.id.button_buy_now).setEnabled(true);
                        findViewById(R.id.add_to_cart).setAlpha(1);
                        findViewById(R.id.button_buy_now).setAlpha(1);
                    } else {
                        findViewById(R.id.button_add_to_cart).setEnabled(false);
                        findViewById(R.id.button_buy_now).setEnabled(false);
                        findViewById(R.id.add_to_cart).setAlpha(0.4f);
                        findViewById(R.id.button_buy_now).setAlpha(0.4f);
                    }
                } else if (!showAsAvailable) {
                    findViewById(R.id.button_add_to_cart).setEnabled(false);
                    findViewById(R.id.button_buy_now).setEnabled(false);
                    findViewById(R.id.add_to_cart).setAlpha(0.4f);
                    findViewById(R.id.button_buy_now).setAlpha(0.4f);
                } else {
                    findViewById(R.id.button_add_to_cart).setEnabled(true);
                    findViewById(R.id.button_buy_now).setEnabled(true);
                    findViewById(R.id.add_to_cart).setAlpha(1);
                    findViewById(R.id.button_buy_now).setAlpha(1);
                }
            } else {
                // Without size options the same stock-and-available rule as a chosen size applies.
                if (productDetail.getWinningSellerAvailableStock() > 0 && showAsAvailable) {
                    findViewById(R.id.button_add_to_cart).setEnabled(true);
                    findViewById(R.id.button_buy_now).setEnabled(true);
                    findViewById(R.id.add_to_cart).setAlpha(1);
                    findViewById(R.id.button_buy_now).setAlpha(1);
                } else {
                    findViewById(R.id.button_add_to_cart).setEnabled(false);
                    findViewById(R.id.button_buy_now).setEnabled(false);
                    findViewById(R.id.add_to_cart).setAlpha(0.4f);
                    findViewById(R.id.button_buy_now).setAlpha(0.4f);
                }
            }
        }
    }

}

/*
 * Binds a fetched product record to the product details screen and keeps that screen's seller and
 * wishlist state in step with it. showProductDetails resets the offer, price, variant and content
 * sections, fills them from the record, enables the purchase buttons, and then starts the delivery
 * lookup and the tracking calls. It picks one display price, which is shared through a field with
 * the tracking step. updateWishlistIcon compares the product's winning USSID against the wishlist
 * stored in shared preferences. loadOtherSellers filters the other sellers by stock and, once a
 * pin code response is held, by serviceability, then links to the other-sellers screen.
 */
package com.daldatec.unistore.activities;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.OtherSellers;
import com.daldatec.unistore.model.PinCodeResponseListOfDataList;
import com.daldatec.unistore.model.PinCodeResponseListProduct;
import com.daldatec.unistore.model.PincodeListResponse;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.Variant;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.tracking.ProductTracker;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen for one product. It listens to the observable scroll view and receives BaseActivity
 * callbacks; the fields below carry state between binding, the delivery lookup and the
 * other-sellers screen.
 */
public class ProductDetailsActivity extends BaseActivity implements ObservableScrollViewCallbacks, BaseActivity.ActivityCallback {

    /**
     * The product most recently bound by showProductDetails. The other-sellers click listener
     * reads it at click time, so it sends the current product rather than the one captured when
     * the listener was set.
     */
    public ProductDetail productDetail;
    /**
     * True exactly when the last updateWishlistIcon call found this product's winning USSID in the
     * stored wishlist.
     */
    private boolean cncChecked = false;
    /**
     * Becomes true only at the end of a successful bind, at the same point where the cart and buy
     * buttons are enabled.
     */
    private boolean detailsLoaded;
    /**
     * Serviceability result for the customer's pin code. While it is null, other sellers are
     * filtered by stock alone.
     */
    private PinCodeResponseListOfDataList pinCodeResponse;
    /**
     * Passed unchanged to the other-sellers screen.
     */
    private Cart cart;

    /**
     * True only when the product has a non-empty variant list. Together with availableSizes and
     * firstLoad, it decides which flag loadDeliveryOptions receives.
     */
    private boolean hasSizeOptions;
    private boolean expressDeliveryAvailable = false;
    /**
     * While true, every bind passes true to loadDeliveryOptions and ignores the caller's coupon
     * flag.
     */
    private boolean firstLoad = true;
    /**
     * Holds the price that wins the selection in showProductDetails. The rupee sign is stripped
     * from it before it is sent to ProductTracker.
     */
    private String displayPrice = "";
    /**
     * Size of the last variant that has a size link. It keeps its old value if no variant in the
     * current product has one.
     */
    private String sizeLabel = "";
    private String couponCode = "";

    /**
     * Must be non-empty for the size-based delivery branches in showProductDetails to apply.
     */
    private ArrayList<String> availableSizes = new ArrayList<>();

    /**
     * Re-renders the whole screen from productDetail. Every section is hidden or cleared first,
     * then shown again only if the record has data for it, so a bind can safely be repeated.
     * appliedDeliveryCoupon reaches loadDeliveryOptions only on a later bind of an in-stock
     * product that has sizes.
     */
    private void showProductDetails(final ProductDetail productDetail, boolean appliedDeliveryCoupon) {
        this.productDetail = productDetail;
        // Reads the price text view before the price blocks below rewrite it, so the logged price
        // is whatever that view showed before this call.
        AppUtils.logProductView(this, productDetail.getProductListingId(), productDetail.getProductCategoryId(), ((TextView) findViewById(R.id.text_information_showing_price)).getText().toString());
        trackProductView2(productDetail);
        updateWishlistIcon();
        // Hides all offer views up front so that offers from an earlier product do not remain on
        // screen when the new product has fewer or none.
        findViewById(R.id.layout_offer).setVisibility(View.GONE);
        findViewById(R.id.pdp_offer_details_layout).setVisibility(View.GONE);
        findViewById(R.id.pdp_offer_details_layout2).setVisibility(View.GONE);
        findViewById(R.id.line).setVisibility(View.GONE);
        if (productDetail.getPotentialPromotions() != null) {
            ((LinearLayout) findViewById(R.id.pdp_offer_details_layout)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_offer_title)).setText(productDetail.getPotentialPromotions().getTitle());
            ((TextView) findViewById(R.id.text_offer_detail)).setText(productDetail.getPotentialPromotions().getDescription());
            // Builds the promotion's end-date label from its space-separated tokens. For tokens "A
            // B C D E F" the label is "A B C, F". A string with fewer than three tokens throws,
            // and the catch leaves the date view unchanged.
            if (productDetail.getPotentialPromotions().getEndDate() != null) {
                try {
                    String endDate = productDetail.getPotentialPromotions().getEndDate();

                    // First three words of the end date, then its last word as the year
                    String[] temp = endDate.split("\\s+");
                    String concatenatedDate = temp[0] + " " + temp[1] + " " + temp[2];

                    String year = endDate.substring(endDate.lastIndexOf(" ") + 1);

                    String finalDate = concatenatedDate + ", " + year;
                    if (TextUtils.isEmpty(finalDate))
                        ((TextView) findViewById(R.id.text_offer_date)).setText(R.string.text_productdetailsactivity_valid_till);
                    else
                        ((TextView) findViewById(R.id.text_offer_date)).setText(getString(R.string.text_productdetailsactivity_valid_till) + finalDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if (productDetail.getProductOfferMsg() != null) {
            ((LinearLayout) findViewById(R.id.pdp_offer_details_layout2)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_offer_title2)).setText(productDetail.getProductOfferMsg().getMessageID());
            ((TextView) findViewById(R.id.text_offer_detail2)).setText(productDetail.getProductOfferMsg().getMessageDetails());
            // Reformats an ISO-style year-month-day end date as weekday, month abbreviation,
            // two-digit day, comma and four-digit year, in English. A parse failure is caught, and
            // the date view keeps its old text.
            if (productDetail.getProductOfferMsg().getEndDate() != null) {
                try {
                    String endDate = productDetail.getProductOfferMsg().getEndDate();

                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = inputFormat.parse(endDate);
                    DateFormat outputFormat = new SimpleDateFormat("EEE MMM dd, yyyy", Locale.ENGLISH);
                    String outputDateStr = outputFormat.format(date);

                    if (TextUtils.isEmpty(outputDateStr))
                        ((TextView) findViewById(R.id.text_offer_date2)).setText(R.string.text_productdetailsactivity_valid_till);
                    else
                        ((TextView) findViewById(R.id.text_offer_date2)).setText(getString(R.string.text_productdetailsactivity_valid_till) + outputDateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // The offer strip appears if either offer exists, and the divider appears only when both
        // exist. Tapping the strip fades the dim layer to 0.6 alpha over 300 ms and slides up the
        // offer detail panel. Tapping the dim layer closes it again through hideOfferDetails.
        if (productDetail.getPotentialPromotions() != null || productDetail.getProductOfferMsg() != null) {
            final View transparentLayer = findViewById(R.id.transparentLayer2);
            findViewById(R.id.layout_offer).setVisibility(View.VISIBLE);

            if (productDetail.getPotentialPromotions() != null && productDetail.getProductOfferMsg() != null) {
                findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.layout_offer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transparentLayer.setVisibility(View.VISIBLE);
                    transparentLayer.animate()
                            .alpha(0.6f)
                            .setDuration(300)
                            .setInterpolator(new DecelerateInterpolator())
                            .start();

                    View dialog = findViewById(R.id.offerDetailLayout);
                    Animation bottomDown = AnimationUtils.loadAnimation(ProductDetailsActivity.this, R.anim.bottom_up);
                    dialog.startAnimation(bottomDown);
                    dialog.setVisibility(View.VISIBLE);
                }
            });

            transparentLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideOfferDetails(transparentLayer);
                }
            });
        }
        ((LinearLayout) findViewById(R.id.layout_colour_options)).removeAllViews();
        ((LinearLayout) findViewById(R.id.layout_size_options)).removeAllViews();
        ((LinearLayout) findViewById(R.id.layout_key_features_details)).removeAllViews();
        ((LinearLayout) findViewById(R.id.layout_know_more_details)).removeAllViews();
        ((LinearLayout) findViewById(R.id.viewPagerCountDots)).removeAllViews();
        ((TextView) findViewById(R.id.text_product_name)).setText(productDetail.getProductName());

        /*Image pager adapter*/
        setupGallery(productDetail);

        // Runs before the summary and price blocks, right after the views above are cleared and
        // the gallery is rebuilt.
        showKnowMore(productDetail);

        // A null or empty description hides the whole summary block.
        if (productDetail.getProductDescription() != null && productDetail.getProductDescription().length() > 0) {
            ((TextView) findViewById(R.id.text_summary)).setText(productDetail.getProductDescription());
            findViewById(R.id.text_summary_header).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_summary).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_summary).setVisibility(View.GONE);
        }

        findViewById(R.id.deleivery_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.stock_layout).setVisibility(View.VISIBLE);
        // The seller row is shown only when a winning seller name exists. showOtherSellers later
        // decides whether its "other sellers" text is visible.
        if (productDetail.getWinningSellerName() != null && productDetail.getWinningSellerName().length() > 0) {
            findViewById(R.id.layout_other_sellers).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_seller_name)).setText(productDetail.getWinningSellerName());
        } else {
            findViewById(R.id.layout_other_sellers).setVisibility(View.GONE);
        }
        // Price selection runs in order. A winning-seller MOP that differs from the MRP is shown
        // with the MRP struck through; otherwise the MRP alone is shown. Both the header price and
        // the information price views are updated each time.
        if (!TextUtils.isEmpty(productDetail.getWinningSellerMOP()) && !productDetail.getMrp().equals(productDetail.getWinningSellerMOP())) {
            displayPrice = productDetail.getWinningSellerMOP();
            ((TextView) findViewById(R.id.text_showing_price)).setText(productDetail.getWinningSellerMOP());
            findViewById(R.id.text_cancelled_price).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_cancelled_price)).setText(productDetail.getMrp());
            ((TextView) findViewById(R.id.text_cancelled_price)).setPaintFlags(((TextView) findViewById(R.id.text_cancelled_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            findViewById(R.id.text_information_cancelled_price).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_information_showing_price)).setText(productDetail.getWinningSellerMOP());
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setText(productDetail.getMrp());
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setPaintFlags(((TextView) findViewById(R.id.text_information_cancelled_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            displayPrice = productDetail.getMrp();
            ((TextView) findViewById(R.id.text_showing_price)).setText(productDetail.getMrp());
            findViewById(R.id.text_cancelled_price).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.text_information_showing_price)).setText(productDetail.getMrp());
            findViewById(R.id.text_information_cancelled_price).setVisibility(View.GONE);
        }
        // A special price is applied after the MOP/MRP step, so it always overrides that choice.
        // For example, MRP ₹999, MOP ₹899 and special ₹799 displays ₹799 with ₹999 struck through.
        if (!TextUtils.isEmpty(productDetail.getWinningSellerSpecialPrice())) {
            displayPrice = productDetail.getWinningSellerSpecialPrice();
            ((TextView) findViewById(R.id.text_showing_price)).setText(productDetail.getWinningSellerSpecialPrice());
            ((TextView) findViewById(R.id.text_cancelled_price)).setText(productDetail.getMrp());
            ((TextView) findViewById(R.id.text_cancelled_price)).setPaintFlags(((TextView) findViewById(R.id.text_cancelled_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            findViewById(R.id.text_cancelled_price).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_information_showing_price)).setText(productDetail.getWinningSellerSpecialPrice());
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setText(productDetail.getMrp());
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setPaintFlags(((TextView) findViewById(R.id.text_information_cancelled_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            findViewById(R.id.text_information_cancelled_price).setVisibility(View.VISIBLE);
        }
        // Must run after both price blocks, because the colour depends on whether a struck-through
        // price ended up visible.
        if (findViewById(R.id.text_cancelled_price).getVisibility() == View.VISIBLE) {
            ((TextView) findViewById(R.id.text_showing_price)).setTextColor(ContextCompat.getColor(this, R.color.slashed_price));
            ((TextView) findViewById(R.id.text_cancelled_price)).setTextColor(ContextCompat.getColor(this, R.color.color29));
            ((TextView) findViewById(R.id.text_information_showing_price)).setTextColor(ContextCompat.getColor(this, R.color.slashed_price));
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setTextColor(ContextCompat.getColor(this, R.color.color29));
        } else {
            ((TextView) findViewById(R.id.text_showing_price)).setTextColor(ContextCompat.getColor(this, R.color.gray));
            ((TextView) findViewById(R.id.text_information_showing_price)).setTextColor(ContextCompat.getColor(this, R.color.gray));
        }


        try {
            // Shows a discount such as "12.5" as "(-12.5%)". Empty text, a value of zero or less,
            // or text that is not a number hides the badge.
            if (!TextUtils.isEmpty(productDetail.getDiscount()) && Float.parseFloat(productDetail.getDiscount()) > 0) {
                ((TextView) findViewById(R.id.text_discount_percent)).setText("(-" + productDetail.getDiscount() + "%)");
                findViewById(R.id.text_discount_percent).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.text_discount_percent).setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            findViewById(R.id.text_discount_percent).setVisibility(View.GONE);
            e.printStackTrace();
        }
        // A non-empty variant list goes through populateVariants. A null or empty list goes
        // straight to bindDetailSections.
        if (productDetail.getVariantOptions() != null) {
            if (!productDetail.getVariantOptions().isEmpty()) {
                hasSizeOptions = true;
                populateVariants(productDetail);
            } else {
                hasSizeOptions = false;
                bindDetailSections(productDetail);
            }
        } else {
            hasSizeOptions = false;
            bindDetailSections(productDetail);
        }
        if (productDetail.getAPlusContent() != null && productDetail.getAPlusContent().getProductContent() != null && productDetail.getAPlusContent().getProductContent().size() > 0) {
            setupAPlusContent(productDetail);
        }
        // The flag and the buttons are set only after all sections are bound, so they cannot be
        // used with a half-filled screen.
        detailsLoaded = true;
        findViewById(R.id.button_add_to_cart).setEnabled(true);
        findViewById(R.id.button_buy_now).setEnabled(true);

        // Every combination passes true except one: an in-stock product with sizes on a bind after
        // the first load. That case forwards the caller's appliedDeliveryCoupon.
        if (hasSizeOptions && availableSizes.size() > 0 && !productDetail.isAllOOStock() && firstLoad) {
            loadDeliveryOptions(true);
        } else if (hasSizeOptions && availableSizes.size() > 0 && !productDetail.isAllOOStock() && !firstLoad) {
            loadDeliveryOptions(appliedDeliveryCoupon);
        } else if (hasSizeOptions && availableSizes.size() > 0 && productDetail.isAllOOStock()) {
            loadDeliveryOptions(true);
        } else {
            loadDeliveryOptions(true);
        }
        // Overwritten for each variant that has a size link, so the last such variant wins.
        if (productDetail.getVariantOptions() != null) {
            for (Variant variant : productDetail.getVariantOptions()) {
                if (variant.getSizeLink() != null)
                    sizeLabel = variant.getSizeLink().getSize();
            }
        }
        // Tracking failures are caught so they cannot interrupt a completed bind.
        try {

            if (displayPrice != null)
                displayPrice = displayPrice.replace("₹", "");
            ProductTracker.sendProductDetails(this, productDetail, displayPrice, sizeLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The wishlist is stored as a JSON array under PREFERENCE_CUSTOMER_WISHLIST_PRODUCTS. An empty
     * preference or malformed JSON leaves an empty list, which marks the product as not
     * wishlisted.
     */
    private void updateWishlistIcon() {
        List<String> customerWishList = new ArrayList<>();
        String customerWishListString = HttpService.getInstance().getSharedPreferences().getString("PREFERENCE_CUSTOMER_WISHLIST_PRODUCTS", "");
        if (!TextUtils.isEmpty(customerWishListString)) {
            try {
                customerWishList = new Gson().fromJson(customerWishListString, List.class);
            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
            }
        }
        // The throwaway ImageView stands in when the options menu is absent. In that case only the
        // in-page like icon is changed, because every menu update is guarded by the optionsMenu
        // check.
        if (productDetail != null && customerWishList != null) {
            ImageView imageView = new ImageView(this);
            if (optionsMenu != null) {
                imageView = (ImageView) MenuItemCompat.getActionView(optionsMenu.findItem(R.id.action_wishlist)).findViewById(R.id.view);
            }
            // Membership is checked against the winning seller's USSID, not the listing id, so
            // changing the winning seller can change the icon.
            if (customerWishList.contains(productDetail.getWinningUssID())) {
                cncChecked = true;
                ((ImageView) findViewById(R.id.image_like)).setImageResource(R.drawable.productlist_icon_wishlist_selected);
                if (optionsMenu != null) {
                    imageView.setImageResource(R.drawable.ic_action_wishlist_fill);
                }

            } else {
                cncChecked = false;
                ((ImageView) findViewById(R.id.image_like)).setImageResource(R.drawable.productlist_icon_wishlist);
                if (optionsMenu != null) {
                    imageView.setImageResource(R.drawable.ic_action_wishlist);
                }
            }
        }
    }

        /**
         * Skips the work when no product is bound yet. Any exception from filtering, such as stock
         * text that is not a number, is caught so the screen keeps its current seller text.
         */
        private void loadOtherSellers(String pinCode) {
        try {
            if (productDetail != null) {
                showOtherSellers(pinCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With no other sellers in the record, nothing changes and the seller text keeps its previous
     * visibility. Otherwise the text is shown and then hidden again if no seller passes the
     * filter.
     */
    private void showOtherSellers(final String customerPincode) {
        if (productDetail.getOtherSellers() != null && productDetail.getOtherSellers().size() > 0) {
            findViewById(R.id.text_other_sellers).setVisibility(View.VISIBLE);
            ArrayList<OtherSellers> availableSellers = new ArrayList<>();
            for (OtherSellers otherSellers : productDetail.getOtherSellers()) {
                if (pinCodeResponse != null) {
                    // Collects the serviceable USSIDs from the first entry of the pin code
                    // response as "U1, U2, ". This list is rebuilt for every seller.
                    StringBuilder pinCodes = new StringBuilder();
                    for (PincodeListResponse pincodeListResponse : ((PinCodeResponseListProduct) pinCodeResponse.getListOfDataList().get(0)).getValue().getPincodeListResponse()) {
                        if (pincodeListResponse.getIsServicable().equalsIgnoreCase("Y")) {
                            pinCodes.append(pincodeListResponse.getUssid() + ", ");
                        }
                    }
                    String stringOfPinCodes = pinCodes.toString();
                    // Adding ", " to the front makes each id in the list bounded on both sides, so
                    // only whole ids match. With list ", A1, B2, " the search for ", B2, "
                    // matches, but the search for ", B, " does not. The seller must also have
                    // positive stock.
                    if (Integer.parseInt(otherSellers.getAvailableStock()) > 0 && (", " + stringOfPinCodes).contains(", " + otherSellers.getUSSID() + ", ")) {
                        availableSellers.add(otherSellers);
                    }
                } else {
                    if (Integer.parseInt(otherSellers.getAvailableStock()) > 0) {
                        availableSellers.add(otherSellers);
                    }
                }
            }
            // The label shows the count of available sellers and their lowest price in two
            // colours, rendered as HTML.
            if (availableSellers.size() > 0) {
                String lowestPrice = getLowestPrice(availableSellers);
                String info = "<font color=" + getResources().getColor(R.color.color3) + ">" + getString(R.string.text_productdetailsactivity_other_seller_string_1) + availableSellers.size() + getString(R.string.text_productdetailsactivity_other_seller_string_2) + "</font> <font color=" + getResources().getColor(R.color.gray) + ">" + getString(R.string.text_productdetailsactivity_other_seller_string_3) + lowestPrice + "</font>";
                ((TextView) findViewById(R.id.text_other_sellers)).setText(Html.fromHtml(info));
                // The listener checks visibility at click time, so a row whose seller text was
                // later hidden does nothing.
                findViewById(R.id.layout_other_sellers).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (findViewById(R.id.text_other_sellers).getVisibility() == View.VISIBLE) {
                            Intent intent = new Intent(ProductDetailsActivity.this, ProductDetailsOtherSellersActivity.class);
                            intent.putExtra("INTENT_PARAM_CART", cart);
                            intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS", productDetail);
                            // The pin code data and the serviceable USSID string, in the same "U1,
                            // U2, " form, are sent only when a serviceability result exists.
                            if (pinCodeResponse != null) {
                                intent.putExtra("INTENT_PARAM_PRODUCT_DETAILS_PIN_CODE_RESPONSE", pinCodeResponse);
                                StringBuilder pinCodes = new StringBuilder();
                                for (PincodeListResponse pincodeListResponse : ((PinCodeResponseListProduct) pinCodeResponse.getListOfDataList().get(0)).getValue().getPincodeListResponse()) {
                                    if (pincodeListResponse.getIsServicable().equalsIgnoreCase("Y")) {
                                        pinCodes.append(pincodeListResponse.getUssid() + ", ");
                                    }
                                }
                                intent.putExtra("INTENT_PARAM_SERVICEABLE_USSID", pinCodes.toString());
                                intent.putExtra("INTENT_PARAM_PINCODE", customerPincode);
                            }

                            // The result from the other-sellers screen returns under request code
                            // 1001.
                            startActivityForResult(intent, 1001);
                        }
                    }
                });
            } else {
                findViewById(R.id.text_other_sellers).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses each seller's special price if it is set, otherwise the seller's MOP. The first
     * character, the currency sign, is dropped before parsing. Zero doubles as "not set yet", so
     * the first price always becomes the starting minimum. For ₹499 and ₹399 the result is
     * "399.0", because a double is concatenated to a string.
     */
    private String getLowestPrice(ArrayList<OtherSellers> availableSellers) {
        double lowest = 0;
        for (OtherSellers seller : availableSellers) {
            // Prices carry a leading currency sign
            String price = TextUtils.isEmpty(seller.getSellerSpecialPrice()) ? seller.getSellerMOP().substring(1) : seller.getSellerSpecialPrice().substring(1);
            double currentPrice = Double.parseDouble(price);
            if (lowest == 0) {
                lowest = currentPrice;
            }
            if (currentPrice < lowest) {
                lowest = currentPrice;
            }
        }
        return "" + lowest;
    }


}

/*
 * Lists every other seller of one product as an inflated row showing price, stock state, delivery
 * options and an add-to-cart button, and lets the user add one seller's offer to the cart.
 * onCreate reads the cart, product detail, an optional serviceable USSID and an optional pin code
 * response from the launching intent. populateOtherSellers then turns the pin code response into a
 * map of valid delivery modes per USSID and calls addSellerView for sellers with stock above zero.
 * The row's button either starts addToCart, which calls the cart service and finishes with result
 * 1 on success, or, when the USSID is already in the cart, offers to open CartActivity instead.
 */
package com.daldatec.unistore.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldatec.unistore.analytics.Analytics;
import com.daldatec.unistore.tracking.AnalyticsTracker;
import com.daldatec.unistore.model.Cart;
import com.daldatec.unistore.model.CartProduct;
import com.daldatec.unistore.model.DeliveryMode;
import com.daldatec.unistore.model.GenericResponse;
import com.daldatec.unistore.model.OtherSellers;
import com.daldatec.unistore.model.PinCodeResponseListOfDataList;
import com.daldatec.unistore.model.PinCodeResponseListProduct;
import com.daldatec.unistore.model.PincodeListResponse;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.Specifications;
import com.daldatec.unistore.model.ValidDeliveryMode;
import com.daldatec.unistore.model.Variant;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;

import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductDetailsOtherSellersActivity extends com.daldatec.unistore.activities.BaseActivity {

    private ProductDetail productDetail;
    /**
     * Optional; when the intent carries none, mValidDeliveryModesByUssid stays null.
     */
    private PinCodeResponseListOfDataList pinCodeResponse;
    /**
     * USSID to its valid delivery modes, filled only from the first entry of the pin code
     * response; null when no pin code response was passed.
     */
    private HashMap<String, List<ValidDeliveryMode>> mValidDeliveryModesByUssid;
    /**
     * Cart snapshot taken from the intent; it is only read by isProductInCart and is not updated
     * when this screen adds an item.
     */
    private Cart cart;
    /**
     * Only whether this is null matters here: it chooses between pin code rows and rows built from
     * each seller's eligible delivery modes.
     */
    private String serviceableUssid;
    /**
     * The button whose tap started the running add-to-cart request, kept so the network callbacks
     * can enable it again.
     */
    private View mAddToCartButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_details_other_sellers;
    }

    @Override
    protected String getTrackingName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        showToolbar = true;
        showCartIcon = false;
        super.onCreate(savedInstanceState);
        // The intent keys must match the launching screen, and productDetail must be non-null
        // because populateOtherSellers reads its seller list directly.
        cart = (Cart) getIntent().getSerializableExtra("INTENT_PARAM_CART");
        productDetail = (ProductDetail)getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");
        serviceableUssid = getIntent().getStringExtra("INTENT_PARAM_SERVICEABLE_USSID");

        pinCodeResponse = (PinCodeResponseListOfDataList) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS_PIN_CODE_RESPONSE");
        // populate other sellers
        populateOtherSellers(productDetail);

    }

    private void populateOtherSellers(ProductDetail productDetail) {

        // With no pin code response the map is left null, which in populateOtherSellers suppresses
        // every row whenever a serviceable USSID was passed.
        if(pinCodeResponse != null){
            mValidDeliveryModesByUssid = new HashMap<>();

            // only the first entry of the pin code response is used
            PinCodeResponseListProduct pinCodeResponseListProduct = (PinCodeResponseListProduct) pinCodeResponse.getListOfDataList().get(0);
            // Expects the data list to hold at least one entry; if a USSID repeats in the list,
            // the later entry's modes replace the earlier ones.
            for (PincodeListResponse pincodeListResponse : pinCodeResponseListProduct.getValue().getPincodeListResponse()) {

                mValidDeliveryModesByUssid.put(pincodeListResponse.getUssid(), pincodeListResponse.getValidDeliveryModes());

            }
        }
        // The container is shown before rows are added, so it is visible even when no seller row
        // passes the filters below.
        findViewById(R.id.layout_custom_info).setVisibility(View.VISIBLE);
        // Rows appear in the order of getOtherSellers; the stock string must parse as an int, and
        // sellers with stock of zero or less get no row at all.
        for (final OtherSellers otherSellers : productDetail.getOtherSellers()) {
            // With a serviceable USSID, rows start with the button off and addSellerView enables
            // it only for sellers that have valid modes in the map; without one, every stocked
            // seller gets an enabled button.
            if(serviceableUssid!= null) {
                    if (Integer.parseInt(otherSellers.getAvailableStock()) > 0 && mValidDeliveryModesByUssid != null) {
                        addSellerView(otherSellers, true,false);
                    }
            }else{
                    if (Integer.parseInt(otherSellers.getAvailableStock()) > 0) {
                        addSellerView(otherSellers, false,true);
                    }
               }



        }
    }

    /**
     * Builds one seller row and appends it to layout_custom_info. isPinCodeEntered picks where
     * delivery modes come from (the pin code map or the seller's eligible modes), and
     * isAddToCartEnable may be switched on here when the map lists at least one valid mode for
     * this seller.
     */
    private void addSellerView(final OtherSellers otherSellers, boolean isPinCodeEntered , boolean isAddToCartEnable) {
        View view = getLayoutInflater().inflate(R.layout.item_other_sellers, null);
        ((TextView) view.findViewById(R.id.text_seller_name)).setText(otherSellers.getSellerName());
        ((TextView) view.findViewById(R.id.text_price)).setText(otherSellers.getSellerMOP());

        // The comparison is textual and ignores case, so "500" and "500.00" count as different and
        // show a struck-through MRP.
        if (!otherSellers.getSellerMOP().equalsIgnoreCase(otherSellers.getSellerMRP())) {
            view.findViewById(R.id.text_price_cancelled).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.text_price_cancelled)).setText(otherSellers.getSellerMRP());
            ((TextView) view.findViewById(R.id.text_price_cancelled)).setPaintFlags(((TextView) view.findViewById(R.id.text_price_cancelled)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
                view.findViewById(R.id.text_price_cancelled).setVisibility(View.GONE);
        }

        // A non-empty special price replaces the MOP in text_price, but whether the struck MRP
        // shows was already decided from the MOP.
        if (!TextUtils.isEmpty(otherSellers.getSellerSpecialPrice())) {
            ((TextView) view.findViewById(R.id.text_price)).setText(otherSellers.getSellerSpecialPrice());
        }
        // The COD and EMI checks are independent ifs, so both badges can show; the disabled branch
        // at the end hides them again.
        if(otherSellers.getIsCOD().equalsIgnoreCase("y")){
            view.findViewById(R.id.deleivery_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cod_layout).setVisibility(View.VISIBLE);
        }if(otherSellers.getIsEMIEligible().equalsIgnoreCase("y")){
            view.findViewById(R.id.deleivery_layout).setVisibility(View.VISIBLE);

            view.findViewById(R.id.emi_layout).setVisibility(View.VISIBLE);
        }
        // Empty strings mean no ATP time is known; if a key repeats, the later value wins.
        String homeDeliveryTime ="";
        String expressDeliveryTime = "";
        if(otherSellers.getDeliveryModesATP().size()>0){
            for(Specifications deliveryModesATP : otherSellers.getDeliveryModesATP()){
                if("home-delivery".equalsIgnoreCase(deliveryModesATP.getKey())){
                    homeDeliveryTime = deliveryModesATP.getValue();
                }else if("express-delivery".equalsIgnoreCase(deliveryModesATP.getKey())){
                    expressDeliveryTime = deliveryModesATP.getValue();
                }
            }
        }

        // Set when any delivery mode is recognized, and then reveals the explanatory text about
        // choosing a delivery mode.
        boolean aboutDeliveryMode = false;

        if(isPinCodeEntered) {
            // A seller missing from the map keeps the button state passed in, which is false from
            // populateOtherSellers.
            List<ValidDeliveryMode> validDeliveryMode = mValidDeliveryModesByUssid.get(otherSellers.getUSSID());

            if (validDeliveryMode != null) {
                // Any non-empty list enables the button, even if none of its types is HD, ED or
                // CNC.
                if(validDeliveryMode.size()>0){
                    isAddToCartEnable = true;
                }
                for (ValidDeliveryMode validDeliveryMode1 : validDeliveryMode) {
                    // HD and ED mark a mode as found but show their row only when the matching ATP
                    // time is non-empty; CNC needs no time.
                    if (validDeliveryMode1.getType().equalsIgnoreCase("HD")) {
                        aboutDeliveryMode = true;
                        if(homeDeliveryTime.length()>0) {
                            ((TextView) view.findViewById(R.id.text_home_delivery_info)).setText(homeDeliveryTime);
                            view.findViewById(R.id.layout_home_delivery).setVisibility(View.VISIBLE);
                        }
                    } else if (validDeliveryMode1.getType().equalsIgnoreCase("ED")) {
                        aboutDeliveryMode = true;
                        if(expressDeliveryTime.length()>0) {
                            ((TextView) view.findViewById(R.id.text_express_delivery_info)).setText(expressDeliveryTime);
                            view.findViewById(R.id.layout_express_delivery).setVisibility(View.VISIBLE);
                        }
                    } else if (validDeliveryMode1.getType().equalsIgnoreCase("CNC")) {
                        aboutDeliveryMode = true;
                        view.findViewById(R.id.layout_cnc).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.text_cnc_available_info).setVisibility(View.VISIBLE);
                    }
                }
            }
        }else{

            // Without a pin code, every code other than home or express delivery is shown as
            // click-and-collect.
            for (DeliveryMode deliveryModesATP : otherSellers.getEligibleDeliveryModes()) {
                if (deliveryModesATP.getCode().equalsIgnoreCase("home-delivery")){
                    aboutDeliveryMode = true;
                    if(homeDeliveryTime.length()>0) {
                        ((TextView) view.findViewById(R.id.text_home_delivery_info)).setText(homeDeliveryTime);
                        view.findViewById(R.id.layout_home_delivery).setVisibility(View.VISIBLE);
                    }
                } else if (deliveryModesATP.getCode().equalsIgnoreCase("express-delivery")){
                    aboutDeliveryMode = true;
                    if(expressDeliveryTime.length()>0) {
                        ((TextView) view.findViewById(R.id.text_express_delivery_info)).setText(expressDeliveryTime);
                        view.findViewById(R.id.layout_express_delivery).setVisibility(View.VISIBLE);
                    }
                } else {
                    aboutDeliveryMode = true;
                    view.findViewById(R.id.layout_cnc).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.text_cnc_available_info).setVisibility(View.VISIBLE);
                }

            }
        }

        if(aboutDeliveryMode) {
            view.findViewById(R.id.text_info_about_delivery_mode_selection_other).setVisibility(View.VISIBLE);
        }

        // Both branches append the row to the same container; only the button, the stock icon and
        // header, and the EMI and COD badges differ.
        if (isAddToCartEnable) {
            view.findViewById(R.id.button_add_to_cart).setVisibility(View.VISIBLE);
            view.findViewById(R.id.button_add_to_cart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    boolean productAlreadyExistsInCart = false;
                    // Matches the USSID against the cart snapshot from the intent, so items added
                    // earlier by this screen are not seen.
                    productAlreadyExistsInCart = isProductInCart(otherSellers.getUSSID());

                    if(!productAlreadyExistsInCart){
                        // Stored before the request so addToCart can disable exactly this button.
                        mAddToCartButton = v;
                        addToCart(otherSellers);
                    }else{
                        // Asks whether to open the cart instead of adding the same seller's item a
                        // second time.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetailsOtherSellersActivity.this);
                        builder.setMessage(getString(R.string.item_already_in_cart)).setPositiveButton(getString(R.string.yes_small),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // open the cart instead of adding the item again
                                        Intent returnIntent = new Intent(ProductDetailsOtherSellersActivity.this, CartActivity.class);

                                        startActivity(returnIntent);
                                        // RESULT_CANCELED tells the caller nothing was added here,
                                        // even though the cart screen was opened.
                                        ProductDetailsOtherSellersActivity.this.setResult(Activity.RESULT_CANCELED);
                                        ProductDetailsOtherSellersActivity.this.finish();
                                    }
                                }).setNegativeButton(getString(R.string.no_small),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });

            view.findViewById(R.id.deleivery_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.stock_layout).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_check);
            ((TextView) view.findViewById(R.id.text_in_stock_header)).setText(getResources().getString(R.string.text_activity_product_details_in_stock));
            ((LinearLayout) findViewById(R.id.layout_custom_info)).addView(view);
        } else {
            // The out-of-stock state overrides the COD and EMI badges that may have been made
            // visible earlier in this method.
            view.findViewById(R.id.button_add_to_cart).setVisibility(View.GONE);
            view.findViewById(R.id.deleivery_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.stock_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.emi_layout).setVisibility(View.GONE);
            view.findViewById(R.id.cod_layout).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.text_in_stock_header)).setText(getResources().getString(R.string.text_activity_product_details_not_in_stock));
            ((ImageView) view.findViewById(R.id.image_in_stock)).setImageResource(R.drawable.ic_close);
            ((LinearLayout) findViewById(R.id.layout_custom_info)).addView(view);
        }
    }

    /**
     * Checks that a product and USSID exist, checks stock again, then sends the add request;
     * mAddToCartButton must already be set by the click handler.
     */
    private void addToCart(final OtherSellers otherSellers) {
        if (productDetail == null || otherSellers.getUSSID() == null) {
            Snackbar.make(rootView, getString(R.string.snackbar_item_cant_be_added_to_bag), Snackbar.LENGTH_LONG).show();
            return;
        }
        if (Long.parseLong(otherSellers.getAvailableStock()) > 0) {
            // The button stays disabled and the progress dialog is shown until success or failure
            // runs, which stops repeated taps from sending duplicate requests.
            mAddToCartButton.setEnabled(false);
            showProgressDialog(true, false);
            HttpService.getInstance().addProductToCart(productDetail.getProductListingId(), otherSellers.getUSSID(), new retrofit.Callback<GenericResponse>() {
                @Override
                public void success(GenericResponse genericResponse, Response response) {
                    handleResponse(genericResponse, response);
                }

                // Helper inside the callback, not a callback method; it hides the progress dialog
                // and enables the button before it looks at the result.
                public void handleResponse(GenericResponse genericResponse, Response response) {
                    hideProgressDialog();
                    mAddToCartButton.setEnabled(true);
                    if (genericResponse.isSuccess()) {
                        try {
                            // The price reported is the special price when non-empty, otherwise
                            // the MOP, the same choice the row displays.
                            AppUtils.sendAddToCartEvent(ProductDetailsOtherSellersActivity.this, productDetail.getProductListingId(), productDetail.getProductCategoryId(), !TextUtils.isEmpty(otherSellers.getSellerSpecialPrice()) ? otherSellers.getSellerSpecialPrice() : otherSellers.getSellerMOP());
                            String[] prices = new String[1];
                            prices[0] = !TextUtils.isEmpty(otherSellers.getSellerSpecialPrice()) ? otherSellers.getSellerSpecialPrice() : otherSellers.getSellerMOP();
                            String[] mrps = new String[1];
                            // The MRP comes from the product detail, not the seller, and falls
                            // back to "0" when empty.
                            mrps[0] = !TextUtils.isEmpty(productDetail.getMrp()) ? productDetail.getMrp() : "0";
                            // A count of exactly "1" is reported to the tracker as
                            // isNetCartVisited true; any other count gives false.
                            boolean isNetCartVisited = genericResponse.getCount().equalsIgnoreCase("1");
                            String size = null;
                            // Keeps the size of the last variant that has a size link; stays null
                            // when none has one.
                            for(Variant v:productDetail.getVariantOptions()){
                                if(v.getSizeLink()!=null){
                                    size = v.getSizeLink().getSize();
                                }
                            }
                            AnalyticsTracker.trackAddToCart(productDetail.getProductListingId(), otherSellers.getUSSID(), prices, mrps, isNetCartVisited);
                            String mPrice = prices[0];
                            if(mPrice.contains("\u20B9")){
                                mPrice = mPrice.replace("\u20B9", "");
                            }
                            String productCategoryId = productDetail.getProductCategoryId();
                            Analytics.logAddToCart(ProductDetailsOtherSellersActivity.this,productDetail.getProductListingId(),otherSellers.getUSSID() ,productCategoryId ,mPrice,size);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        // Result code 1 tells the caller an item was added to the cart.
                        setResult(1);
                        finish();
                    } else {
                        // On an unsuccessful response the server's error text is shown and the
                        // screen stays open for another try.
                        Snackbar.make(rootView, genericResponse.getError(), Snackbar.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Same cleanup as on success, so the button is usable again after a network
                    // error.
                    hideProgressDialog();
                    mAddToCartButton.setEnabled(true);
                    handleRetrofitError(error);
                }
            });
        } else {
            // Reached when stock parses as zero or less; no request is sent.
            Snackbar.make(rootView, getString(R.string.snackbar_stock_count_not_available), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Linear scan with exact, case-sensitive USSID matching; cart must be non-null, and an empty
     * product list gives false.
     */
    private boolean isProductInCart(String ussid){
        if (!AppUtils.isEmpty(cart.getProducts())) {
            for (CartProduct product : cart.getProducts()) {
                if(product.getUssid().equals(ussid)){
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Shows the rows of a cart list. Each row has the product name, a delivery line chosen by the
 * selected delivery mode's code, exchange details and the first bundled digital item. Exchange
 * details come from the product when present. Otherwise they come from an appliance-exchange
 * payload stored as JSON in AppPreferences, used when ApplianceExchangeUtils reports the product's
 * ussid as in exchange. Each holder reads the adapter's shared products list by position in
 * bindProduct.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.ApplianceExchangePayload;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class CartAdapter2 extends RecyclerView.Adapter<CartAdapter2.CartViewHolder> {


    private Context context;
    private List<CartProduct> products;


    public CartAdapter2(Context context, List<CartProduct> cartProducts) {
        this.context = context;
        this.products = cartProducts;

    }

    @Override
    public void onBindViewHolder(final CartViewHolder holder, int position) {
        holder.bindProduct(position);
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 0, so no row is ever bound against it.
        return !GeneralUtils.isNullOrEmpty(products) ? products.size() : 0;
    }


    /**
     * The holder caches every view once so that bindProduct can set them again each time the view
     * is recycled.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        private TextView productName, deliveryInfo;
        private TextView exchangeModelName, pickupCharge, exchangeCashback, bundledItemName,exchangeDeviceLabel;
        LinearLayout exchangeLayout,bundleLayout, exchangeDeviceLayout;

        CartViewHolder(View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.product_name);
            deliveryInfo = itemView.findViewById(R.id.delivery_info);
            exchangeModelName = itemView.findViewById(R.id.exchange_model);
            pickupCharge = itemView.findViewById(R.id.pickup_charge);
            exchangeCashback = itemView.findViewById(R.id.exchangeCashback);
            exchangeLayout = itemView.findViewById(R.id.cart_exchange_details);
            bundleLayout=itemView.findViewById(R.id.bundle_layout);
            bundledItemName=itemView.findViewById(R.id.bundle_product);
            exchangeDeviceLabel=itemView.findViewById(R.id.exchange_device_label);
            exchangeDeviceLayout=itemView.findViewById(R.id.exchange_device_layout);


        }

        /**
         * A null entry at the position sets nothing on the row.
         */
        public void bindProduct(int position) {
            CartProduct cartProduct = products.get(position);
            if (cartProduct != null) {
                productName.setText(cartProduct.getProductName());
                String deliveryDate = "";
                String preText = "";
                if(cartProduct.getSelectedDeliveryMode()!=null) {
                    // Each mode matches either its long code or its short code, ignoring case; for
                    // example "sdd" and "same-day-delivery" both select same-day delivery.
                    if ("same-day-delivery".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())|| "SDD".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())) {
                        //expected delivery by date --same day delivery
                        deliveryDate = GeneralUtils.formatDayLabel(cartProduct.getSelectedDeliveryMode().getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                        // Same-day and express build both a formatted date and a prefix line, and
                        // only one of them is shown below.
                        preText = context.getString(R.string.expect_by_date) + ": " + cartProduct.getSelectedDeliveryMode().getDesc();
                    } else if ("express-delivery".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())|| "ED".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())) {
                        deliveryDate = GeneralUtils.formatDayLabel(cartProduct.getSelectedDeliveryMode().getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                        preText = context.getString(R.string.delivery_by_date) + ": " + cartProduct.getSelectedDeliveryMode().getDesc();
                    } else if ("home-delivery".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())
                    || "HD".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())){
                        //Expected Delivery by
                        deliveryDate = "by " + GeneralUtils.formatDayLabel(cartProduct.getSelectedDeliveryMode().getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                        // Home delivery puts "by " before the formatted date, so its deliveryDate
                        // is never empty even if formatting returns nothing.
                        preText = context.getString(R.string.home_delivery) + ": " + cartProduct.getSelectedDeliveryMode().getDesc();

                    } else if ("click-and-collect".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())|| "CNC".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode()))
                    {
                        // Click-and-collect has no date, so this prefix line is what the row
                        // shows. The store name and address are added only when store details
                        // exist.
                        preText = context.getString(R.string.store_name) + ": ";
                        if (cartProduct.getStoreDetails() != null) {
                            preText += cartProduct.getStoreDetails().getDisplayName() + ", " + cartProduct.getStoreDetails().getCustomFormattedAddress();
                        }

                    }
                    // A non-empty date wins and is shown as HTML through the delivery_later_info
                    // template; the plain prefix text is the fallback.
                    if (!TextUtils.isEmpty(deliveryDate)) {
                        GeneralUtils.setHtmlText(deliveryInfo, context.getString(R.string.delivery_later_info, deliveryDate));
                    } else {
                        deliveryInfo.setText(preText);
                    }


                } else {
                    // With no delivery mode the line is cleared, so a recycled row keeps no
                    // earlier text.
                    deliveryInfo.setText("");
                }

                // Product-level exchange details show both exchange layouts. They read the model
                // name, the pickup charge and the total cashback from the price detail chain.
                if (cartProduct.getExchangeDetails() != null) {
                    exchangeLayout.setVisibility(View.VISIBLE);
                    exchangeDeviceLayout.setVisibility(View.VISIBLE);
                    exchangeModelName.setText(cartProduct.getExchangeDetails().getExchangeModelName());

                    // The charge is shown only if its formatted value holds a digit from 1 to 9.
                    // For example "0" clears the text, while "49" is shown in bold through
                    // Html.fromHtml.
                    if(cartProduct.getExchangeDetails().getExchangePriceDetail().getPickupCharge().getFormattedValueNoDecimal().matches(".*[1-9].*"))
                    {
                    pickupCharge.setText(Html.fromHtml("Pick Up Charge: <b>" + cartProduct.getExchangeDetails().getExchangePriceDetail().getPickupCharge().getFormattedValueNoDecimal() + "</b>"));
                    } else {
                        pickupCharge.setText("");
                    }
                    exchangeCashback.setText(cartProduct.getExchangeDetails().getExchangePriceDetail().getTotalExchangeCashback().getFormattedValueNoDecimal());
                }
                else {
                    // With no exchange details on the product, the stored payload is the second
                    // source, checked by the product's ussid.
                    if(ApplianceExchangeUtils.isUssidInExchange(cartProduct.getUssid(),context)){
                        Gson gson = new Gson();
                        // The payload is parsed with Gson from the JSON string saved under
                        // APPLIANCE_EXCHANGE_PAYLOAD.
                        ApplianceExchangePayload payload = gson.fromJson(AppPreferences.getInstance(context).getString("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);
                        // Every payload entry is checked, so if several share the ussid the last
                        // one sets the text, in the form brand, "-", model type and " AC".
                        for (int i = 0; i < payload.getExchangeDetails().size(); i++) {
                            if (payload.getExchangeDetails().get(i).getUssid().equals(cartProduct.getUssid())) {
                                exchangeModelName.setText(payload.getExchangeDetails().get(i).getBrandName()+"-"+payload.getExchangeDetails().get(i).getModelType()+" "+"AC");
                            }
                        }
                        // In this path the device layout is hidden while the exchange section
                        // stays visible, and the label is changed to "Exchange Device: ".
                        exchangeDeviceLayout.setVisibility(View.GONE);
                        exchangeLayout.setVisibility(View.VISIBLE);
                        exchangeDeviceLabel.setText("Exchange Device: ");

                    }else{
                    // The exchange section is hidden only when neither the product nor the stored
                    // payload has exchange data.
                    exchangeLayout.setVisibility(View.GONE);
                }
                }

                // Any non-null bundled list shows the section, and only the name of its first
                // entry is displayed.
                if(cartProduct.getBundledDigitalItems()!=null)
                {
                    bundleLayout.setVisibility(View.VISIBLE);
                    bundledItemName.setText(cartProduct.getBundledDigitalItems().get(0).getProductName());
                } else {
                    bundleLayout.setVisibility(View.GONE);
                }


            }
        }

    }

}

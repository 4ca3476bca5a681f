/*
 * Binds each CartProduct of a checkout list to a row that shows its image, name, size, colour
 * swatch, prices, any bundled digital item, the delivery options offered for it, and any exchange
 * details. bindItem first clears the holder's per-row state, because RecyclerView reuses holders.
 * It then fills the four DeliveryMode fields from the product's offered modes, and the click
 * listeners read those fields later. Tapping a delivery option writes the chosen mode back onto
 * the CartProduct in the shared list. Tapping click-and-collect also records selectedProduct and
 * opens SelectStoreActivity for a result from the hosting CheckoutActivity.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CheckoutActivity;
import com.brasalio.tatacliq.activities.SelectStoreActivity;
import com.brasalio.tatacliq.adapter.holder.ColorSwatchViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.ApplianceExchangePayload;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.DeliveryMode;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import com.brasalio.tatacliq.util.AppConstants;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

/**
 * Holds the caller's list by reference, so delivery-mode choices made in the rows change the
 * CartProduct objects the caller can read back through getCartProducts.
 */
public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> {

    /**
     * Forwarded unchanged to SelectStoreActivity as the "is_buy_now_checkout" extra.
     */
    private boolean buyNowCheckout;
    /**
     * Indexed directly by adapter position in bindItem, so its size must match what getItemCount
     * reports whenever the RecyclerView binds.
     */
    private List<CartProduct> cartProducts;
    private Context context;
    /**
     * Adapter-wide rather than per holder: every bindItem call on any row resets it to null, and
     * only a click-and-collect tap sets it.
     */
    private CartProduct selectedProduct;

    public CartItemAdapter(Context context, List<CartProduct> cartProducts, boolean buyNowCheckout) {
        this.context = context;
        this.buyNowCheckout = buyNowCheckout;
        this.cartProducts = cartProducts;
    }

    /**
     * Returns true only when the context is a CheckoutActivity whose cart, cart amount and
     * shipping charge are all non-null. When true, each delivery option shows the mode's
     * ready-made charge string. Otherwise the row formats the charge itself from the mode's
     * delivery cost.
     */
    private boolean isShippingChargeAvailable() {
        if (context instanceof CheckoutActivity) {
            CheckoutActivity mCheckOutActivity = (CheckoutActivity) context;
            if (mCheckOutActivity.getCart() != null
                    && mCheckOutActivity.getCart().getCartAmount() != null
                    && mCheckOutActivity.getCart().getCartAmount().getShippingCharge() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so any insert or removal in it has to be
        // followed by a notify call before the next layout.
        return this.cartProducts.size();
    }

    /**
     * Returns the product whose click-and-collect option was tapped last, or null once any row has
     * been bound after that tap.
     */
    public CartProduct getSelectedProduct() {
        return this.selectedProduct;
    }

    /**
     * Returns the same list object the adapter was built with, including any delivery modes the
     * rows have written onto its items.
     */
    public List<CartProduct> getCartProducts() {
        return this.cartProducts;
    }

    @Override
    public void onBindViewHolder(CartItemViewHolder cartItemViewHolder, int i) {
        cartItemViewHolder.bindItem(i);
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without adding it to the parent; RecyclerView attaches the view itself.
        return new CartItemViewHolder(LayoutInflater.from(this.context).inflate( R.layout.row_checkout_product , parent, false));
    }


    /**
     * One checkout row. Its views are found once in the constructor, and bindItem repaints all of
     * them on every bind. The four DeliveryMode fields hold the modes found for the product bound
     * most recently, so the click listeners act on that product.
     */
    public class CartItemViewHolder extends ColorSwatchViewHolder {
        private TextView bundledOfferPriceText;
        private TextView bundledOriginalPriceText;
        private ImageView bundledImage;
        private TextView bundledProductNameText;
        private LinearLayout bundledContainer;
        private LinearLayout exchangeDetailsContainer;
        private TextView cashbackText;
        private TextView pickupChargeText;
        private TextView exchangeModelText;
        private LinearLayout exchangeContainer;
        private ImageView exchangeArrow;
        private TextView sizeLabelText;
        private TextView sizeValueText;
        private ImageView deliveryIcon;
        private View pickupContainer;
        private TextView pickupStoreText;
        private TextView expressCutoffText;
        private TextView sameDayCutoffText;
        private TextView homeChargeText;
        private TextView expressChargeText;
        private TextView sameDayChargeText;
        private TextView storeQuantityText;
        private TextView homeDateText;
        private TextView expressDateText;
        private TextView sameDayDateText;
        private View homeContainer;
        private View clickAndCollectContainer;
        private View expressContainer;
        private View sameDayContainer;
        private AppCompatCheckBox homeCheckBox;
        private AppCompatCheckBox expressCheckBox;
        private AppCompatCheckBox sameDayCheckBox;
        private TextView originalPriceText;
        private TextView offerPriceText;
        private TextView productName;
        private ImageView productImage;
        private DeliveryMode sameDayMode;
        private DeliveryMode expressMode;
        private DeliveryMode homeDeliveryMode;
        private DeliveryMode clickAndCollectMode;
        private TextView exchangeDeviceLabel;
        /**
         * Initial text of the exchange-device label, kept so a reused holder can restore it after
         * the appliance-exchange branch has overwritten it.
         */
        private CharSequence exchangeDeviceDefaultLabel;

        public CartItemViewHolder(View itemView) {
            super(itemView, context);
            this.productImage = itemView.findViewById(R.id.product_image);
            this.productName = itemView.findViewById(R.id.product_name);
            this.offerPriceText = itemView.findViewById(R.id.offer_price_text);
            this.originalPriceText = itemView.findViewById(R.id.original_price_text);
            // Paint.STRIKE_THRU_TEXT_FLAG draws the original price struck
            // through. OR-ing it in keeps the other paint flags.
            this.originalPriceText.setPaintFlags(this.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.sameDayCheckBox = itemView.findViewById(R.id.same_day_check_box);
            this.expressCheckBox = itemView.findViewById(R.id.express_check_box);
            this.homeCheckBox = itemView.findViewById(R.id.home_delery_check_box);
            this.sameDayContainer = itemView.findViewById(R.id.same_day_container);
            this.expressContainer = itemView.findViewById(R.id.express_delivery_container);
            this.clickAndCollectContainer = itemView.findViewById(R.id.click_and_collect_container);
            this.homeContainer = itemView.findViewById(R.id.delvery_container);
            this.sameDayDateText = itemView.findViewById(R.id.same_day_delvery_text);
            this.expressDateText = itemView.findViewById(R.id.express_delvery_text);
            this.homeDateText = itemView.findViewById(R.id.delvery_text);
            this.storeQuantityText = itemView.findViewById(R.id.store_quantity);
            this.sameDayChargeText = itemView.findViewById(R.id.same_day_charge_text);
            this.expressChargeText = itemView.findViewById(R.id.express_charge_text);
            this.homeChargeText = itemView.findViewById(R.id.home_delery_charge_text);
            this.sameDayCutoffText = itemView.findViewById(R.id.same_day_timerText);
            this.expressCutoffText = itemView.findViewById(R.id.express_day_timerText);
            this.pickupStoreText = itemView.findViewById(R.id.pick_up_store_text);
            this.pickupContainer = itemView.findViewById(R.id.pickup_counter);
            this.deliveryIcon = itemView.findViewById(R.id.delivery_icon);
            this.sizeValueText = itemView.findViewById(R.id.size_value);
            this.sizeLabelText = itemView.findViewById(R.id.is_size_or_length);
            ImageView variantArrowImage = itemView.findViewById(R.id.variant_arrow_image);

            exchangeArrow = itemView.findViewById(R.id.exchange_arrow);
            exchangeContainer = itemView.findViewById(R.id.exchange_container);
            exchangeModelText = itemView.findViewById(R.id.exchange_model_text);
            pickupChargeText = itemView.findViewById(R.id.exchange_pickup_charge_text);
            cashbackText = itemView.findViewById(R.id.cashback_text);
            exchangeDetailsContainer = itemView.findViewById(R.id.exchange_details_container);

            bundledContainer = itemView.findViewById(R.id.bundled_container);
            bundledProductNameText = itemView.findViewById(R.id.bundled_product_name);
            bundledImage = itemView.findViewById(R.id.product_image_view);
            bundledOriginalPriceText = itemView.findViewById(R.id.bundled_original_price);
            bundledOfferPriceText = itemView.findViewById(R.id.bundled_offer_price);
            exchangeDeviceLabel = itemView.findViewById(R.id.exchange_device_label);
            // Read here, before any bind, so it holds the label's text as inflated from the
            // layout.
            exchangeDeviceDefaultLabel = exchangeDeviceLabel.getText();
        }

        /**
         * Paints the row at the given position in this order: basics and size, prices, bundled
         * item, delivery options, then exchange details. Each group resets visibility and checked
         * state explicitly, so nothing from a product the holder showed earlier leaks into this
         * one.
         */
        public void bindItem(int position) {
            final CartProduct cartProduct = cartProducts.get(position);
            // Cleared before the loop below refills the mode fields. A mode this product lacks
            // therefore stays null instead of keeping another product's value.
            selectedProduct = null;
            sameDayMode = null;
            expressMode = null;
            homeDeliveryMode = null;
            clickAndCollectMode = null;
            if (cartProduct != null) {
                GlideImageLoader.loadIntoView(context, this.productImage, cartProduct.getImageURL(), true, 0);
                this.productName.setText(cartProduct.getProductName());
                // Placeholder only; for a non-giveaway product with a price, the price branches
                // below replace this text.
                this.offerPriceText.setText(context.getString(R.string.variant_code));
                // The size row shows only when the product has a size, and it is hidden otherwise
                // so a reused holder does not show the previous product's size.
                if (!TextUtils.isEmpty(cartProduct.getSize())) {
                    itemView.findViewById(R.id.refinement_layout).setVisibility(View.VISIBLE);
                    // The label uses the product's own word when it equals the length or volume
                    // resource string, ignoring case. For example, "Length" gives "Length: ". Any
                    // other value, including empty, falls back to the generic size label.
                    if (!TextUtils.isEmpty(cartProduct.getIsSizeOrLength()) && cartProduct.getIsSizeOrLength().equalsIgnoreCase(context.getResources().getString(R.string.length))) {
                        this.sizeLabelText.setText(cartProduct.getIsSizeOrLength().concat(": "));
                    } else if (!TextUtils.isEmpty(cartProduct.getIsSizeOrLength()) && cartProduct.getIsSizeOrLength().equalsIgnoreCase(context.getResources().getString(R.string.volume))) {
                        this.sizeLabelText.setText(cartProduct.getIsSizeOrLength().concat(": "));
                    } else {
                        this.sizeLabelText.setText(context.getResources().getString(R.string.size_label));
                    }
                    this.sizeValueText.setText(cartProduct.getSize());
                } else {
                    itemView.findViewById(R.id.refinement_layout).setVisibility(View.GONE);
                }
                // applySwatch comes from ColorSwatchViewHolder and is given the colour swatch view
                // of this row.
                applySwatch(cartProduct.getColor(), itemView.findViewById(R.id.color_swatch));
                // Products flagged "Y" as giveaways skip this whole block: no prices, bundled item
                // or delivery options are set for them.
                if (!"Y".equalsIgnoreCase(cartProduct.getIsGiveAway())) {
                    this.offerPriceText.setVisibility(View.VISIBLE);
                    this.originalPriceText.setVisibility(View.VISIBLE);
                    // There are four price cases. With price "1999" and offer "1499", both are
                    // shown and the original is struck through. With "1999" and "1999", only the
                    // offer price is shown. With both empty, both views are hidden. With only one
                    // present, that value goes in the offer view and the original view is hidden.
                    if (!TextUtils.isEmpty(cartProduct.getOfferPrice()) && !TextUtils.isEmpty(cartProduct.getPrice())) {
                        if (!cartProduct.getPrice().equalsIgnoreCase(cartProduct.getOfferPrice())) {
                            GeneralUtils.setPriceText(context, this.offerPriceText, cartProduct.getOfferPrice());
                            GeneralUtils.setPriceText(context, this.originalPriceText, cartProduct.getPrice());
                        } else {
                            GeneralUtils.setPriceText(context, this.offerPriceText, cartProduct.getOfferPrice());
                            this.originalPriceText.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.isEmpty(cartProduct.getOfferPrice()) && TextUtils.isEmpty(cartProduct.getPrice())) {
                        this.offerPriceText.setVisibility(View.GONE);
                        this.originalPriceText.setVisibility(View.GONE);
                    } else {
                        this.originalPriceText.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(cartProduct.getOfferPrice())) {
                            GeneralUtils.setPriceText(context, this.offerPriceText, cartProduct.getOfferPrice());
                        } else {
                            GeneralUtils.setPriceText(context, this.offerPriceText, cartProduct.getPrice());
                        }
                    }

                    // Only the first bundled item is shown. Its prices follow the same rule as the
                    // main product: when the price and offer differ, the original is struck
                    // through beside the offer, and when they are equal only the offer shows.
                    if (cartProduct.getBundledDigitalItems() != null) {
                        bundledContainer.setVisibility(View.VISIBLE);
                        // Setting the strike-through on every bind is harmless, because OR-ing a
                        // flag that is already set leaves the flags unchanged.
                        bundledOriginalPriceText.setPaintFlags(bundledOriginalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        bundledProductNameText.setText(cartProduct.getBundledDigitalItems().get(0).getProductName());

                        if (!cartProduct.getBundledDigitalItems().get(0).getPrice().equalsIgnoreCase(cartProduct.getBundledDigitalItems().get(0).getOfferPrice())) {
                            GeneralUtils.setPriceText(context, bundledOfferPriceText, cartProduct.getBundledDigitalItems().get(0).getOfferPrice());
                            GeneralUtils.setPriceText(context, bundledOriginalPriceText, cartProduct.getBundledDigitalItems().get(0).getPrice());
                            bundledOriginalPriceText.setVisibility(View.VISIBLE);
                        } else {
                            GeneralUtils.setPriceText(context, bundledOfferPriceText, cartProduct.getBundledDigitalItems().get(0).getOfferPrice());
                            bundledOriginalPriceText.setVisibility(View.GONE);
                        }

                        GlideImageLoader.loadIntoView(context, bundledImage, cartProduct.getBundledDigitalItems().get(0).getImageURL(), true, 0);
                    } else {
                        bundledContainer.setVisibility(View.GONE);
                    }

                    // The checkboxes are reset to unchecked and grey here, and the store text and
                    // icon to defaults below, so only the product's saved mode ends up ticked.
                    expressCheckBox.setVisibility(View.VISIBLE);
                    homeCheckBox.setVisibility(View.VISIBLE);

                    sameDayCheckBox.setChecked(false);
                    expressCheckBox.setChecked(false);
                    homeCheckBox.setChecked(false);
                    sameDayCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                    expressCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                    homeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));

                    // Default pickup label; it is replaced below only when the saved mode is
                    // click-and-collect and store details exist.
                    GeneralUtils.setHtmlText(pickupStoreText, context.getString(R.string.pickup_at_store_label));
                    deliveryIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));

                    // Maps the saved mode's code, ignoring case, to the checkbox to tick.
                    // Click-and-collect ticks no checkbox. Instead it shows the chosen store and
                    // turns the delivery icon green.
                    if (cartProduct.getSelectedDeliveryMode() != null) {
                        if ("same-day-delivery".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())) {
                            this.sameDayCheckBox.setChecked(true);
                            this.sameDayCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                        } else if ("express-delivery".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())) {
                            expressCheckBox.setChecked(true);
                            expressCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                        } else if ("home-delivery".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())) {
                            homeCheckBox.setChecked(true);
                            homeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                        } else if ("click-and-collect".equalsIgnoreCase(cartProduct.getSelectedDeliveryMode().getCode())) {
                            // The store line is built as "<display name>, <city>" plus "Today by
                            // <closing time>" and inserted into the pickup pattern string as HTML.
                            if (cartProduct.getStoreDetails() != null) {
                                String validateTime = String.format("Today by %s", new Object[]{cartProduct.getStoreDetails().getMplClosingTimeAMPM()});
                                String storeText = context.getString(R.string.pick_up_store_label_pattern, new Object[]{cartProduct.getStoreDetails().getDisplayName() + ", " + cartProduct.getStoreDetails().getAddress().getCity(), validateTime});
                                GeneralUtils.setHtmlText(pickupStoreText, storeText);
                                pickupStoreText.setVisibility(View.VISIBLE);
                                storeQuantityText.setVisibility(View.GONE);
                                pickupContainer.setVisibility(View.VISIBLE);
                                deliveryIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_tick));
                            }
                        }
                    }


                    // Each home-delivery style option behaves like one radio button: it ticks its
                    // own box, unticks the other two, greys the click-and-collect icon and writes
                    // its mode onto the product. The mode is read from the holder field at tap
                    // time, so it is the one found for this product by the loop below.
                    sameDayContainer.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // Because the box is set checked on the line before, the isChecked
                            // test after it holds on every tap.
                            sameDayCheckBox.setChecked(true);
                            if (sameDayCheckBox.isChecked()) {
                                sameDayCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                                if (homeCheckBox.isChecked()) {
                                    homeCheckBox.setChecked(false);
                                    homeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                }
                                if (expressCheckBox.isChecked()) {
                                    expressCheckBox.setChecked(false);
                                    expressCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                }
                                deliveryIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                // sameDayMode is only non-null when the loop found an "SDD" mode,
                                // and the container is only visible in that case.
                                cartProduct.setSelectedDeliveryMode(sameDayMode);
                                return;
                            }
                            sameDayCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                        }
                    });


                    // Same radio behaviour as the same-day option, for express delivery.
                    expressContainer.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            expressCheckBox.setChecked(true);
                            if (expressCheckBox.isChecked()) {
                                expressCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                                if (sameDayCheckBox.isChecked()) {
                                    sameDayCheckBox.setChecked(false);
                                    sameDayCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                }
                                if (homeCheckBox.isChecked()) {
                                    homeCheckBox.setChecked(false);
                                    homeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                }
                                deliveryIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                cartProduct.setSelectedDeliveryMode(expressMode);
                                return;
                            }
                            expressCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                        }
                    });


                    // Same radio behaviour again, for standard home delivery.
                    homeContainer.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            homeCheckBox.setChecked(true);
                            if (homeCheckBox.isChecked()) {
                                homeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                                if (sameDayCheckBox.isChecked()) {
                                    sameDayCheckBox.setChecked(false);
                                    sameDayCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                }
                                if (expressCheckBox.isChecked()) {
                                    expressCheckBox.setChecked(false);
                                    expressCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                }
                                deliveryIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                                cartProduct.setSelectedDeliveryMode(homeDeliveryMode);
                                return;
                            }
                            homeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                        }
                    });


                    // Click-and-collect clears all three home-delivery ticks, stores its mode,
                    // records this product as selectedProduct, logs the choice with the saved pin
                    // code and then opens the store picker. The literal pin code is used as the
                    // default when none is saved.
                    clickAndCollectContainer.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            sameDayCheckBox.setChecked(false);
                            expressCheckBox.setChecked(false);
                            homeCheckBox.setChecked(false);
                            sameDayCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                            expressCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                            homeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.checkbox_grey));
                            cartProduct.setSelectedDeliveryMode(clickAndCollectMode);
                            // Set after the mode so the activity handling the result finds both on
                            // the same product; any later bind of any row clears this field again.
                            selectedProduct = cartProduct;
                            AnalyticsTracker.trackCliqPiqOption(
                                    context,
                                    "checkout",
                                    "cliqandpiq delivery mode selected",
                                    AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                    false);
                            // Store selection result is delivered to the hosting CheckoutActivity
                            Intent intent = new Intent(context, SelectStoreActivity.class);
                            intent.putExtra("is_buy_now_checkout", buyNowCheckout);
                            intent.putExtra("INTENT_PARAM_CART_PRODUCT", cartProduct);
                            // Both this cast and the one starting the activity require the
                            // adapter's context to be a CheckoutActivity; any other context makes
                            // the tap throw ClassCastException.
                            intent.putExtra("INTENT_PARAM_PICKUP_PERSON", (((CheckoutActivity) context).getPickUpPerson()));
                            intent.putExtra("saved_pin_code", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"));
                            ((CheckoutActivity) context).startActivityForResult(intent, 22);
                        }
                    });
                    // All four options start hidden, and the loop below reveals only those the
                    // product offers for the current pin code and quantity.
                    sameDayContainer.setVisibility(View.GONE);
                    expressContainer.setVisibility(View.GONE);
                    homeContainer.setVisibility(View.GONE);
                    clickAndCollectContainer.setVisibility(View.GONE);

                    // Each offered mode fills the option matching its type: "SDD" is same day,
                    // "ED" is express, "HD" is home delivery and "CNC" is click-and-collect.
                    // Unknown types are skipped. When a type appears more than once, the last one
                    // fills the row and its mode field.
                    for (DeliveryMode deliveryMode : cartProduct.getDeliveryModesForPincodeAndQuantity()) {

                        String validExpressDate;
                        switch (deliveryMode.getType()) {
                            case "SDD":
                                // An empty formatted date falls back to the mode's plain
                                // description.
                                validExpressDate = GeneralUtils.formatDayLabel(deliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                                if (!TextUtils.isEmpty(validExpressDate)) {
                                    GeneralUtils.setHtmlText(sameDayDateText, context.getString(R.string.delivery_date_pattern, new Object[]{validExpressDate}));
                                } else {
                                    sameDayDateText.setText(deliveryMode.getDesc());
                                }
                                // Copies the listed mode's type onto the saved mode when their
                                // codes match, so the saved mode carries the type of the option it
                                // belongs to.
                                if (cartProduct.getSelectedDeliveryMode() != null && cartProduct.getSelectedDeliveryMode().getCode().equals(deliveryMode.getCode())) {
                                    cartProduct.getSelectedDeliveryMode().setType(deliveryMode.getType());
                                }
                                String cost = null;
                                // Shown in one of three ways. With a cart shipping charge, the
                                // mode's charge string is rendered as HTML. With a delivery cost,
                                // the cost is parsed. With no cost, a green HTML "free" label is
                                // shown.
                                if (isShippingChargeAvailable()) {
                                    GeneralUtils.setHtmlText(sameDayChargeText, deliveryMode.getChargeString());
                                } else if (!TextUtils.isEmpty(deliveryMode.getDeliveryCost())) {
                                    try {
                                        // The cost is cut to an int before display. For example,
                                        // "49.99" parses to 49.99 and shows as 49 in the rupee
                                        // pattern, while "0" or "0.00" shows "Free". A cost that
                                        // does not parse is caught and logged, and the charge text
                                        // keeps whatever it showed before.
                                        cost = String.valueOf((int) Double.parseDouble(deliveryMode.getDeliveryCost()));
                                        sameDayChargeText.setText(context.getString(R.string.delivery_charge_pattern, new Object[]{Double.parseDouble(deliveryMode.getDeliveryCost()) == 0.0d ? "Free" : context.getString(R.string.rupee_pattern, new Object[]{cost})}));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    GeneralUtils.setHtmlText(sameDayChargeText, "| <span style='color:#00964d'><strong>" + AppConstants.freeLabel + "</strong></span>");
                                }
                                sameDayChargeText.setVisibility(View.VISIBLE);
                                sameDayContainer.setVisibility(View.VISIBLE);
                                // Only the same-day and express options run a countdown to the
                                // mode's cutoff time.
                                GeneralUtils.startCountdownTimer(sameDayCutoffText, deliveryMode.getCutoffTime());
                                // Stored for the same-day click listener above, which reads it
                                // when tapped.
                                sameDayMode = deliveryMode;
                                break;
                            case "ED":
                                validExpressDate = GeneralUtils.formatDayLabel(deliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                                if (!TextUtils.isEmpty(validExpressDate)) {
                                    GeneralUtils.setHtmlText(expressDateText, context.getString(R.string.delivery_date_pattern, new Object[]{validExpressDate}));
                                } else {
                                    expressDateText.setText(deliveryMode.getDesc());
                                }
                                if (cartProduct.getSelectedDeliveryMode() != null && cartProduct.getSelectedDeliveryMode().getCode().equals(deliveryMode.getCode())) {
                                    cartProduct.getSelectedDeliveryMode().setType(deliveryMode.getType());
                                }
                                cost = null;
                                if (isShippingChargeAvailable()) {
                                    GeneralUtils.setHtmlText(expressChargeText, deliveryMode.getChargeString());
                                } else if (!TextUtils.isEmpty(deliveryMode.getDeliveryCost())) {
                                    try {
                                        cost = String.valueOf((int) Double.parseDouble(deliveryMode.getDeliveryCost()));
                                        expressChargeText.setText(context.getString(R.string.delivery_charge_pattern, new Object[]{Double.parseDouble(deliveryMode.getDeliveryCost()) == 0.0d ? "Free" : context.getString(R.string.rupee_pattern, new Object[]{cost})}));
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                } else {
                                    GeneralUtils.setHtmlText(expressChargeText, "| <span style='color:#00964d'><strong>" + AppConstants.freeLabel + "</strong></span>");
                                }
                                expressChargeText.setVisibility(View.VISIBLE);
                                expressContainer.setVisibility(View.VISIBLE);
                                GeneralUtils.startCountdownTimer(expressCutoffText, deliveryMode.getCutoffTime());
                                expressMode = deliveryMode;
                                break;
                            // Home delivery uses a different flag for the date formatter and a
                            // separate "estimated date" pattern. Unlike the other three cases, it
                            // does not copy its type onto the saved mode.
                            case "HD":
                                validExpressDate = GeneralUtils.formatDayLabel(deliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", false, false, false);
                                if (!TextUtils.isEmpty(validExpressDate)) {
                                    GeneralUtils.setHtmlText(homeDateText, context.getString(R.string.home_delivery_estimated_date, new Object[]{validExpressDate}));
                                } else {
                                    homeDateText.setText(deliveryMode.getDesc());
                                }
                                cost = null;
                                if (isShippingChargeAvailable()) {
                                    GeneralUtils.setHtmlText(homeChargeText, deliveryMode.getChargeString());
                                } else if (!TextUtils.isEmpty(deliveryMode.getDeliveryCost())) {
                                    try {
                                        cost = String.valueOf((int) Double.parseDouble(deliveryMode.getDeliveryCost()));
                                        homeChargeText.setText(context.getString(R.string.delivery_charge_pattern, new Object[]{Double.parseDouble(deliveryMode.getDeliveryCost()) == 0.0d ? "Free" : context.getString(R.string.rupee_pattern, new Object[]{cost})}));
                                    } catch (Exception e22) {
                                        e22.printStackTrace();
                                    }
                                } else {
                                    GeneralUtils.setHtmlText(homeChargeText, "| <span style='color:#00964d'><strong>" + AppConstants.freeLabel + "</strong></span>");
                                }
                                homeChargeText.setVisibility(View.VISIBLE);
                                homeContainer.setVisibility(View.VISIBLE);
                                homeDeliveryMode = deliveryMode;
                                break;
                            // Click-and-collect has no date or charge; it shows the mode's count
                            // of stores holding stock and stores the mode for the
                            // click-and-collect listener.
                            case "CNC":
                                if (cartProduct.getSelectedDeliveryMode() != null && cartProduct.getSelectedDeliveryMode().getCode().equals(deliveryMode.getCode())) {
                                    cartProduct.getSelectedDeliveryMode().setType(deliveryMode.getType());
                                }
                                storeQuantityText.setText(context.getString(R.string.more_stores_with_stock, new Object[]{deliveryMode.getStoreQuantity()}));
                                clickAndCollectContainer.setVisibility(View.VISIBLE);
                                clickAndCollectMode = deliveryMode;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // When the product has exactly one eligible mode, the first of same day, express
                // or home delivery that the loop found gets a green tick background. Only the
                // background changes; the checkbox is not set checked.
                if (!(cartProduct.getElligibleDeliveryMode() == null || cartProduct.getElligibleDeliveryMode().size() != 1 || sameDayMode == null)) {
                    this.sameDayCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                } else if (!(cartProduct.getElligibleDeliveryMode() == null || cartProduct.getElligibleDeliveryMode().size() != 1 || expressMode == null)) {
                    this.expressCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                } else if (!(cartProduct.getElligibleDeliveryMode() == null || cartProduct.getElligibleDeliveryMode().size() != 1 || homeDeliveryMode == null)) {
                    this.homeCheckBox.setBackground(ContextCompat.getDrawable(context, R.drawable.green_tick));
                }
            } else if (cartProduct != null && "Y".equalsIgnoreCase(cartProduct.getIsGiveAway())) {
                itemView.findViewById(R.id.delivery_modes_layout).setVisibility(View.GONE);
            }

            // An exchange attached to the cart item takes precedence. Otherwise a stored
            // appliance-exchange entry matching the product's USSID is used, and with neither the
            // section is hidden.
            if (cartProduct != null && cartProduct.getExchangeDetails() != null) {
                exchangeContainer.setVisibility(View.VISIBLE);
                exchangeArrow.setVisibility(View.VISIBLE);
                // Restores the layout's label, because a reused holder may still show the
                // appliance branch's "Exchange Device: " text.
                exchangeDeviceLabel.setText(exchangeDeviceDefaultLabel);
                exchangeModelText.setText(cartProduct.getExchangeDetails().getExchangeModelName());
                // Non-digits are stripped before testing for zero. For example, "Rs. 0" becomes
                // "0" and matches, so no pickup charge line is set, while "Rs. 49" becomes "49"
                // and is shown in bold. When the charge is zero, the text is left as it was.
                if (!cartProduct.getExchangeDetails().getExchangePriceDetail().getPickupCharge().getFormattedValueNoDecimal().replaceAll("\\D", "").matches("0+")) {
                    pickupChargeText.setText(Html.fromHtml("Pick Up Charge: <b>" + cartProduct.getExchangeDetails().getExchangePriceDetail().getPickupCharge().getFormattedValueNoDecimal() + "</b>"));
                }
                // The cashback is shown as the formatted value with no decimals, taken from the
                // exchange price detail.
                cashbackText.setText(cartProduct.getExchangeDetails().getExchangePriceDetail().getTotalExchangeCashback().getFormattedValueNoDecimal());
            } else if (cartProduct != null && ApplianceExchangeUtils.isUssidInExchange(cartProduct.getUssid(), context)) {
                // Reads the appliance-exchange payload saved in preferences as JSON and parses it
                // with Gson into ApplianceExchangePayload.
                ApplianceExchangePayload applianceExchangePayload = new Gson().fromJson(AppPreferences.getInstance(context).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);
                // Scans every stored exchange entry; when more than one USSID matches, the last
                // match sets the model text, shown as "<brand>-<model type> AC".
                for (int i = 0; i < applianceExchangePayload.getExchangeDetails().size(); i++) {
                    if (applianceExchangePayload.getExchangeDetails().get(i).getUssid().equals(cartProduct.getUssid())) {
                        exchangeModelText.setText(applianceExchangePayload.getExchangeDetails().get(i).getBrandName() + "-" + applianceExchangePayload.getExchangeDetails().get(i).getModelType() + " AC");
                    }
                }
                // The arrow is hidden in this branch, but the container stays tappable and still
                // toggles the details panel.
                exchangeArrow.setVisibility(View.GONE);
                exchangeContainer.setVisibility(View.VISIBLE);
                exchangeDeviceLabel.setText("Exchange Device: ");
            } else {
                // Hides the whole section, so neither tapping nor stale exchange text can show for
                // a product without an exchange.
                exchangeContainer.setVisibility(View.GONE);
            }
            // Set on every bind, replacing any earlier listener, so each reused holder has exactly
            // one toggle.
            exchangeContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the details panel between shown and hidden, and swaps the arrow to
                    // point down when closed and up when open.
                    if (exchangeDetailsContainer.getVisibility() == View.VISIBLE) {
                        exchangeDetailsContainer.setVisibility(View.GONE);
                        exchangeArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.bottomarrowgrey));
                    } else {
                        exchangeDetailsContainer.setVisibility(View.VISIBLE);
                        exchangeArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.uparrowgrey));
                    }
                }
            });
        }

    }

}

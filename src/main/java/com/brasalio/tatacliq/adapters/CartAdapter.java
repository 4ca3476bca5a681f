/*
 * Binds the shopping bag's product rows to a RecyclerView and turns taps on a row into cart
 * network calls. For each row, bind fills in prices, the quantity spinner, delivery options, size,
 * combo and bundle offers and exchange details, and it adds an overlay with actions when the row
 * cannot go to checkout as it is. Each action calls an adapter method that sends an RxJava request
 * on the io scheduler and handles the reply on the main thread, and most of these end by asking
 * MyBagActivity to refresh the cart, which sends new rows back through setCartData. Appliance
 * exchange state is read from, and written back to, a Gson JSON payload in AppPreferences. Several
 * view fields live on the adapter and are shared by all rows.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.MyBagActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.SelectStoreActivity;
import com.brasalio.tatacliq.adapter.holder.ColorSwatchViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.analytics2.CleverTapEvents;
import com.brasalio.tatacliq.checkout.ExchangeInfoSheet;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.ApplianceExchangePayload;
import com.brasalio.tatacliq.model.ApplianceExchangePincodeResponse;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CNCServiceableSlavesData;
import com.brasalio.tatacliq.model.CancelExchange;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.CustomerWishLists;
import com.brasalio.tatacliq.model.DeliveryMode;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.SuggestionBundle;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.model.VerifyIMEINew;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.ApplianceExchangeUtils;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartItemViewHolder> {
    /**
     * Position of the row that was bound most recently. bind writes it, and promptWishlistAdd
     * passes it on to addToWishlist because it has no position of its own.
     */
    int selectedPosition;
    /**
     * These bundle-suggestion views are held on the adapter, not on the holder. Each holder's
     * constructor assigns them again, so they point at the views of the holder created last.
     * addBundleToCart hides bundleContainer through this field.
     */
    LinearLayout bundleContainer;
    ImageView bundleImage;
    TextView bundleName;
    TextView bundlePrice;
    TextView bundleMrp;
    TextView bundleDescription;
    TextView bundleSavings;
    TextView bundleComboLink;
    TextView comboOfferLabel;
    /**
     * Suggested bundle item of the row that most recently bound one. The add button reads the
     * row's own product instead of this field.
     */
    BundleProducts bundleProduct;
    /**
     * Position recorded when a row schedules a bundle-suggestion fetch. The fetch itself uses the
     * position captured in its own closure.
     */
    int bundlePosition;
    /**
     * Assigned in every holder's constructor, like the bundle views. removeExchangeDetail,
     * cancelExchange2 and bind show or hide it through this shared reference.
     */
    private FrameLayout exchangeContainer;
    /**
     * The exchange info sheet currently shown, if any. showExchangeInfo dismisses it before
     * showing a new one, so only one is attached at a time.
     */
    public ExchangeInfoSheet exchangeSheet;
    private MyBagActivity activity;
    private LayoutInflater inflater;
    /**
     * Rows owned by the adapter. setCartData replaces the whole contents, while updateProduct and
     * loadBundleSuggestion change single entries in place.
     */
    private List<CartProduct> cartProducts = new ArrayList<>();
    /**
     * Screen name passed to every analytics call and every error toast sent from this adapter.
     */
    private String screenName = "checkout: my bag";
    /**
     * Passed unchanged to the remove, update-quantity and add-bundle requests.
     */
    private boolean quantityEditable;
    /**
     * Price details received through setCartData and forwarded to the analytics calls in bind.
     */
    private ProductPrice productPrice;
    /**
     * Exchange pickup data set by setApplianceResponse and read only by isPickupAvailable. While
     * it is null, pickup counts as available.
     */
    private ApplianceExchangePincodeResponse applianceResponse;
    /**
     * Comma-separated ussids whose rows bind marks as not serviceable. The matching rule is shown
     * at the check in bind.
     */
    private String excludedUssids;
    private FrameLayout bundleFrame;
    private FrameLayout gstInvoiceContainer;

    /**
     * The bag screen serves both as the Context and as the callback target: the progress HUD,
     * toasts, cart refresh and checkout state all go through it.
     */
    public CartAdapter(MyBagActivity activity, boolean quantityEditable) {
        this.activity = activity;
        this.quantityEditable = quantityEditable;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * A row counts as serviceable only when it has a pin code response with a non-empty ussid and
     * an isServicable flag of Y, in any case. bind may set that flag to N before the overlay check
     * reads it again.
     */
    private boolean isPinCodeServiceable(CartProduct cartProduct) {
        return cartProduct.getPinCodeResponse() != null && !TextUtils.isEmpty(cartProduct.getPinCodeResponse().getUssid()) && "Y".equalsIgnoreCase(cartProduct.getPinCodeResponse().getIsServicable());
    }

    /**
     * Gates every delivery-mode charge label in bind. Charges show only when the activity's cart
     * has a shipping charge in its amount. A null cart or a null amount hides all of them.
     */
    private boolean hasShippingCharge() {
        Cart cart = activity.getCart();
        return cart != null && cart.getCartAmount() != null && cart.getCartAmount().getShippingCharge() != null;
    }

    @Override
    public void onBindViewHolder(CartItemViewHolder holder, int position) {
        // Holders are kept out of the recycled pool. Each row's views, overlays and click
        // listeners, which capture that row's product and position, stay with the holder that
        // bound them.
        holder.setIsRecyclable(false);
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return cartProducts.size();
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent only for layout params and not attached; RecyclerView attaches
        // it.
        View view = inflater.inflate(R.layout.item_my_bag, parent, false);
        return new CartItemViewHolder(view);
    }

    /**
     * Removes the stored exchange entry for a ussid from the JSON payload kept in preferences and
     * saves the rest back. An empty stored string makes Gson return null, so nothing happens. If
     * the payload holds several entries with the same ussid, only the last match is removed. The
     * shared exchange container is hidden, and the whole list is redrawn only when notify is true.
     */
    public void removeExchangeDetail(String ussid, boolean notify) {

        Gson gson = new Gson();

        ApplianceExchangePayload application = gson.fromJson(AppPreferences.getInstance(activity).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);


        if (application != null) {
            if (application.getExchangeDetails() != null && application.getExchangeDetails().size() > 0) {
                int matchIndex = -1;
                for (int i = 0; i < application.getExchangeDetails().size(); i++) {
                    // Each stored entry needs a non-null ussid, because equals is called on it.
                    // The loop does not stop at the first match.
                    if (application.getExchangeDetails().get(i).getUssid().equals(ussid)) {
                        matchIndex = i;
                    }
                }

                if (matchIndex != -1) {
                    application.getExchangeDetails().remove(matchIndex);
                    // Writes back the full payload, so the exchange entries of other products are
                    // kept.
                    AppPreferences.getInstance(activity).putString2("APPLIANCE_EXCHANGE_PAYLOAD", gson.toJson(application));
                    exchangeContainer.setVisibility(View.GONE);
                    // Callers that are about to refresh the cart anyway pass false, which avoids a
                    // second redraw.
                    if (notify) {
                        notifyDataSetChanged();
                    }

                }

            }

        }

    }

    /**
     * Cancels the exchange attached to a cart entry on the server. Whatever the reply, the
     * activity's bottom sheet is dismissed and the shared exchange container is hidden. Only a
     * status of success, in any case, refreshes the cart; a null or other status shows the
     * server's message as a toast instead. A network error hides the HUD, shows a generic toast
     * and dismisses the sheet.
     */
    public void cancelExchange2(String cartGuid, String entryNumber, String quoteId, String iMEINumber) {

        activity.showProgressHUD(true);
        HttpService.getInstance().cancelExchange(cartGuid, entryNumber, quoteId, iMEINumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancelExchange>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CancelExchange cancelExchange) {
                        activity.hideProgressHUD();
                        if (cancelExchange.getStatus() != null && cancelExchange.getStatus().equalsIgnoreCase("success")) {
                            activity.dismissBottomSheet();
                            exchangeContainer.setVisibility(View.GONE);
                            activity.refreshCart(false);
                        } else {
                            activity.dismissBottomSheet();
                            exchangeContainer.setVisibility(View.GONE);
                            activity.displayToastWithTrackError(cancelExchange.getMessage(), Toast.LENGTH_SHORT, screenName, false, false, "Cart");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideProgressHUD();
                        Toast.makeText(activity, "Something went wrong ", Toast.LENGTH_SHORT).show();
                        activity.dismissBottomSheet();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Shows ExchangeInfoSheet with the given button text, replacing any sheet still attached.
     * Nothing happens once the fragment manager has saved its state, because committing a
     * transaction then throws. The sheet is also not shown while the activity is finishing.
     */
    public void showExchangeInfo(String buttonText) {
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            if (this.exchangeSheet != null && this.exchangeSheet.isAdded()) {
                this.exchangeSheet.dismiss();
            }
            exchangeSheet = ExchangeInfoSheet.newInstance(buttonText);
            if(!activity.isFinishing()) {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                exchangeSheet.show(fragmentTransaction, exchangeSheet.getTag());
            }
        }

    }

    /**
     * Holder for one bag row. The constructor looks up every view once, and bind resets and
     * refills those views for each product. The holder also inflates two detached overlays, one
     * for the whole row and one for the bundled item. bind attaches them only when the row needs a
     * user action.
     */
    public class CartItemViewHolder extends ColorSwatchViewHolder {
        private TextView dortavelAmountText;
        private TextView tulBumpValue;
        private TextView dortavelMinMaxValue;
        private TextView pickupChargeText;
        private TextView expandToggle;
        private ImageView productImage;
        private TextView productName;
        private TextView offerPrice;
        private TextView mrpPrice;
        private View sameDayRow, homeRow, expressRow, cncRow;
        private TextView sameDayText, sameDayCharge, sameDayCutoff;
        private TextView homeText, homeCharge;
        private TextView expressText, expressCharge, expressCutoff;
        private TextView cncText;
        private TextView wishlistButton;
        private TextView removeButton;
        private TextView sizeValue;
        private TextView sizeLabel;

        CartItemViewHolder(View itemView) {
            super(itemView, activity);
            expandToggle = itemView.findViewById(R.id.text_view_show_more);
            productImage = itemView.findViewById(R.id.item_image);
            productName = itemView.findViewById(R.id.item_name);
            offerPrice = itemView.findViewById(R.id.slp);
            mrpPrice = itemView.findViewById(R.id.mrp);
            // Strike-through is set once here; bind only changes the MRP's text and visibility.
            mrpPrice.setPaintFlags(mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            sameDayRow = itemView.findViewById(R.id.layout_same_day_delivery);
            sameDayText = itemView.findViewById(R.id.text_view_same_day_delivery);
            sameDayCharge = itemView.findViewById(R.id.text_view_same_day_shipping);
            sameDayCutoff = itemView.findViewById(R.id.text_view_same_hour);
            expressText = itemView.findViewById(R.id.text_view_express_delivery);
            expressCharge = itemView.findViewById(R.id.text_view_express_shipping);
            expressCutoff = itemView.findViewById(R.id.text_view_express_hour);
            homeRow = itemView.findViewById(R.id.layout_home_delivery);
            homeText = itemView.findViewById(R.id.text_view_home_delivery);
            homeCharge = itemView.findViewById(R.id.text_view_home_shipping);
            expressRow = itemView.findViewById(R.id.layout_express_delivery);
            cncText = itemView.findViewById(R.id.text_view_cnc_delivery);
            wishlistButton = itemView.findViewById(R.id.cart_wishlist_button);
            removeButton = itemView.findViewById(R.id.cart_remove_button);
            quantitySpinner = itemView.findViewById(R.id.spinner_quantity);
            cncRow = itemView.findViewById(R.id.layout_cnc_delivery);
            sizeValue = itemView.findViewById(R.id.item_size_value);
            sizeLabel = itemView.findViewById(R.id.item_size_label);

            // Row overlay, inflated detached and using the content view only for layout params.
            // bind sizes it to the row and adds it to overlayContainer when needed.
            overlayView = inflater.inflate(R.layout.item_overlay_layout, (ViewGroup) activity.findViewById(android.R.id.content), false);
            statusText = overlayView.findViewById(R.id.text_view_message);
            primaryButton = overlayView.findViewById(R.id.button_primary);
            secondaryButton = overlayView.findViewById(R.id.button_secondary);


            overlayContainer = itemView.findViewById(R.id.frame_layout_overlay_container);
            hideDetailsLink = itemView.findViewById(R.id.text_view_hide_details);
            knowMoreLink = itemView.findViewById(R.id.text_view_know_more);
            exchangeTncLink = itemView.findViewById(R.id.tvExchangeTnc);
            exchangeAmountText = itemView.findViewById(R.id.tv_exchangeamountwillcredit);
            exchangeModelText = itemView.findViewById(R.id.tv_exchangedmodel);
            dortavelAmountText = itemView.findViewById(R.id.text_view_dortavel_amount);
            tulBumpValue = itemView.findViewById(R.id.text_view_tulbump_value);
            pickupChargeText = itemView.findViewById(R.id.text_view_exchange_pickup_charge);
            dortavelMinMaxValue = itemView.findViewById(R.id.text_view_dortavel_maxvalue);
            dortavelPanel = itemView.findViewById(R.id.layout_dortavel_area);
            gstInvoiceLink = itemView.findViewById(R.id.add_gst_invoice_button);
            exchangeDetailsPanel = itemView.findViewById(R.id.layout_exchange_details);
            tulBumpPanel = itemView.findViewById(R.id.layout_tulbump);
            removeIcon = itemView.findViewById(R.id.item_primary_action);
            // Keeps the exchange remove icon drawn above any overlapping siblings in its parent.
            removeIcon.bringToFront();
            // exchangeContainer, gstInvoiceContainer, bundleFrame and the bundle suggestion views
            // below are adapter fields. Each new holder replaces what earlier holders stored in
            // them.
            exchangeContainer = itemView.findViewById(R.id.fl_exchange_container);
            gstInvoiceContainer = itemView.findViewById(R.id.fl_gst_invoice_container);
            gstinLink = itemView.findViewById(R.id.tv_add_gst_invoice_exchange_container);
            bundleFrame = itemView.findViewById(R.id.bundle_frame);
            bundleItemName = itemView.findViewById(R.id.bundle_item_name);
            bundleRemoveIcon = itemView.findViewById(R.id.bundle_item_primary_action);
            bundleItemImage = itemView.findViewById(R.id.bundle_item_image);
            bundleOriginalPrice = itemView.findViewById(R.id.bundle_tv_om);
            bundleOfferPrice = itemView.findViewById(R.id.bundle_tv_op);
            bundleContainer = itemView.findViewById(R.id.product_bundle_container);
            bundleMrp = itemView.findViewById(R.id.text_view_product_bundle_item_mrp);
            bundleName = itemView.findViewById(R.id.text_view_product_bundle_name);
            bundleDescription = itemView.findViewById(R.id.text_view_product_bundle_details);
            bundleSavings = itemView.findViewById(R.id.text_view_product_bundle_saving);
            comboOfferLabel = itemView.findViewById(R.id.tv_combo_offer_label);
            bundleComboLink = itemView.findViewById(R.id.tv_combo_offer_link);
            bundleImage = itemView.findViewById(R.id.product_bundle_item_image);
            bundlePrice = itemView.findViewById(R.id.text_view_product_bundle_price);
            bundleAddButton = itemView.findViewById(R.id.product_bundle_action_button);
            // Overlay for the bundled digital item, inflated the same way. It is attached to
            // bundleFrame only when that item is not serviceable.
            bundleOverlay = inflater.inflate(R.layout.item_cart_bundled_digital_item_overlay, (ViewGroup) activity.findViewById(android.R.id.content), false);
            bundleStatus = bundleOverlay.findViewById(R.id.tv_bundle_status);
            bundleAction1 = bundleOverlay.findViewById(R.id.tv_bundle_action1);
            bundleAction2 = bundleOverlay.findViewById(R.id.tv_bundle_action2);

        }

        /**
         * Views of the row overlay, the exchange area, the GST links and the bundled item. All are
         * looked up in the constructor and get new listeners on every bind.
         */
        TextView statusText, primaryButton, secondaryButton, hideDetailsLink, knowMoreLink, exchangeTncLink, exchangeAmountText, exchangeModelText;
        LinearLayout dortavelPanel, exchangeDetailsPanel, tulBumpPanel;
        FrameLayout overlayContainer;
        ImageView removeIcon, bundleRemoveIcon, bundleItemImage;
        TextView gstInvoiceLink, gstinLink, bundleItemName, bundleOriginalPrice, bundleOfferPrice, bundleAddButton, bundleStatus, bundleAction1, bundleAction2;
        private CliqSpinner quantitySpinner;
        private View overlayView, bundleOverlay;
        /**
         * Counts spinner callbacks since the last bind. Only callbacks after the first send a
         * quantity update.
         */
        private int spinnerEventCount;
        /**
         * Kept so that updateQuantity can detach and then reattach this exact listener.
         */
        private AdapterView.OnItemSelectedListener spinnerListener;

        /**
         * Opens the combo sheet for the first bundled digital item. No quantities are passed, so
         * the label never gets a count suffix. Without a comboDiscountWith value the tap does
         * nothing.
         */
        private void onBundleComboClick(CartProduct rowData, View v) {


            if (rowData.getBundledDigitalItems().get(0).getComboDiscountWith() != null) {
                showComboOffer("Combo offer with " + rowData.getBundledDigitalItems().get(0).getComboDiscountWith(), rowData.getBundledDigitalItems().get(0).getComboDiscount(), null, null);
            }
        }

        /**
         * Toggles exchange removal for a row. If the ussid is in the locally stored exchange
         * payload, only that local record is removed and the list is redrawn. Otherwise a prompt
         * offers to cancel the server exchange, using the cart GUID from preferences, or the
         * static MyBagActivity.cartGuid when that is empty.
         */
        private void onExchangeClick(CartProduct rowData, View v) {

            if (ApplianceExchangeUtils.isUssidInExchange(rowData.getUssid(), activity)) {

                removeExchangeDetail(rowData.getUssid(), true);


            } else {

                if (!AppPreferences.getInstance(activity).getString2("CART_GUID", "").isEmpty()) {

                    showRemoveExchangePrompt(AppPreferences.getInstance(activity).getString2("CART_GUID", ""), rowData);

                } else {
                    showRemoveExchangePrompt(MyBagActivity.cartGuid, rowData);
                }

            }


        }

        /**
         * Fills the exchange texts from the locally stored payload for this ussid. The amount view
         * is made visible whenever the payload has any entries, even if none of them matches. With
         * several matches, the values of the last one stay.
         */
        private void showExchangeDetails(String ussid) {
            Gson gson = new Gson();
            ApplianceExchangePayload applianceExchangePayload = gson.fromJson(AppPreferences.getInstance(activity).getString2("APPLIANCE_EXCHANGE_PAYLOAD", ""), ApplianceExchangePayload.class);
            if (applianceExchangePayload != null && applianceExchangePayload.getExchangeDetails() != null && applianceExchangePayload.getExchangeDetails().size() > 0) {
                exchangeAmountText.setVisibility(View.VISIBLE);
                for (int i = 0; i < applianceExchangePayload.getExchangeDetails().size(); i++) {
                    if (applianceExchangePayload.getExchangeDetails().get(i).getUssid().equals(ussid)) {
                        exchangeAmountText.setText(applianceExchangePayload.getExchangeDetails().get(i).getTotalExchangeAmount());
                        exchangeModelText.setText("for " + applianceExchangePayload.getExchangeDetails().get(i).getBrandName() + "-" + applianceExchangePayload.getExchangeDetails().get(i).getModelType() + " AC");
                        // The built text always starts with "for ", so index 4 is the first
                        // character of the brand. For brand Foo and model Split the view reads
                        // "for Foo-Split AC", with "Foo-Split AC" in bold.
                        SpannableString spannableString = new SpannableString(exchangeModelText.getText().toString().trim());
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        exchangeModelText.setText(spannableString);
                    }
                }

                knowMoreLink.setText("Know more");
            }
        }

        /**
         * Shows a server-verified exchange on the row and switches the activity's checkout state.
         * An expired quote hides the amount, shows gstInvoiceLink (whose click re-verifies through
         * verifyImei), disables checkout and toasts the expiry message. A live quote does the
         * reverse and fills in the amounts. A null argument changes nothing.
         */
        private void bindExchangeDetails(VerifyIMEI verifyIMEI) {

            if (verifyIMEI != null) {

                if (verifyIMEI.isQuoteExpired()) {

                    exchangeAmountText.setVisibility(View.GONE);
                    gstInvoiceLink.setVisibility(View.VISIBLE);
                    activity.setCheckoutDisabled();
                    Toast toast = Toast.makeText(activity, verifyIMEI.getQuoteExpiredMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    knowMoreLink.setVisibility(View.GONE);
                    String modelTypeStyled = "for <b>" + verifyIMEI.getExchangeModelName() + "</b> has changed";
                    exchangeModelText.setText(Html.fromHtml(modelTypeStyled));

                } else {

                    exchangeAmountText.setVisibility(View.VISIBLE);
                    gstInvoiceLink.setVisibility(View.GONE);
                    activity.setCheckoutEnabled();
                    // The know-more link stays hidden while the detail panel is already open, so
                    // only one of the two is shown.
                    if (exchangeDetailsPanel.getVisibility() == View.VISIBLE) {
                        knowMoreLink.setVisibility(View.GONE);
                    } else {
                        knowMoreLink.setVisibility(View.VISIBLE);
                    }
                    String modelTypeStyled = "for <b>" + verifyIMEI.getExchangeModelName() + "</b>";
                    exchangeModelText.setText(Html.fromHtml(modelTypeStyled));

                    // Amounts come from the nested price detail when it is present, and otherwise
                    // from the fields of the same name on the response itself. Both branches fill
                    // the same views.
                    if (verifyIMEI.getExchangePriceDetail() != null) {

                        exchangeAmountText.setText(verifyIMEI.getExchangePriceDetail().getTotalExchangeCashback().getFormattedValueNoDecimal());

                        if (verifyIMEI.getExchangePriceDetail().getGetDortavelMinMax() != null) {
                            dortavelPanel.setVisibility(View.VISIBLE);
                            dortavelMinMaxValue.setText(verifyIMEI.getExchangePriceDetail().getGetDortavelMinMax().getFormattedValueNoDecimal());
                        } else {
                            dortavelPanel.setVisibility(View.GONE);
                        }
                        if (verifyIMEI.getExchangePriceDetail().getTULBump() != null) {
                            tulBumpPanel.setVisibility(View.VISIBLE);
                            tulBumpValue.setText(verifyIMEI.getExchangePriceDetail().getTULBump().getFormattedValueNoDecimal());
                        } else {
                            tulBumpPanel.setVisibility(View.GONE);
                        }
                        dortavelAmountText.setText(verifyIMEI.getExchangePriceDetail().getExchangeAmountDortavel().getFormattedValueNoDecimal());
                        // The pickup line is written only for a non-zero charge. With a zero
                        // charge the view keeps whatever text it already had.
                        if (verifyIMEI.getExchangePriceDetail().getPickupCharge().getDoubleValue() != 0) {
                            String exchangePickupMessage = "Pick Up Charge: <b>" + verifyIMEI.getExchangePriceDetail().getPickupCharge().getFormattedValueNoDecimal() + "</b>";
                            pickupChargeText.setText(Html.fromHtml(exchangePickupMessage));
                        }

                    } else {

                        exchangeAmountText.setText(verifyIMEI.getTotalExchangeCashback().getFormattedValueNoDecimal());

                        if (verifyIMEI.getDortavelMinMax() != null) {
                            dortavelPanel.setVisibility(View.VISIBLE);
                            dortavelMinMaxValue.setText(verifyIMEI.getDortavelMinMax().getFormattedValueNoDecimal());
                        } else {
                            dortavelPanel.setVisibility(View.GONE);
                        }
                        if (verifyIMEI.getTULBump() != null) {
                            tulBumpPanel.setVisibility(View.VISIBLE);
                            tulBumpValue.setText(verifyIMEI.getTULBump().getFormattedValueNoDecimal());
                        } else {
                            tulBumpPanel.setVisibility(View.GONE);
                        }
                        dortavelAmountText.setText(verifyIMEI.getExchangeAmountDortavel().getFormattedValueNoDecimal());
                        if (verifyIMEI.getPickupCharge().getDoubleValue() != 0) {
                            String exchangePickupMessage = "Pick Up Charge: <b>" + verifyIMEI.getPickupCharge().getFormattedValueNoDecimal() + "</b>";
                            pickupChargeText.setText(Html.fromHtml(exchangePickupMessage));
                        }

                    }

                }
            }
        }

        /**
         * Chooses which delivery rows are shown. On the first bind, or when an expanded row is
         * collapsed, only one row shows, picked in the order SDD, ED, CNC, HD. Otherwise every
         * available mode shows. For types [HD, SDD], the collapsed row shows only same day and the
         * expanded row shows both. A list with none of these types leaves the rows as they were.
         */
        private void updateDeliveryVisibility(boolean isInitialLoad, List<String> validDeliveryModeTypes) {
            // Reads the row's flag through getAdapterPosition, so this must run while the holder
            // is bound to a position.
            if (isInitialLoad || cartProducts.get(getAdapterPosition()).isExpanded()) {
                if (validDeliveryModeTypes.contains("SDD")) {
                    sameDayRow.setVisibility(View.VISIBLE);
                    expressRow.setVisibility(View.GONE);
                    cncRow.setVisibility(View.GONE);
                    homeRow.setVisibility(View.GONE);
                } else if (validDeliveryModeTypes.contains("ED")) {
                    sameDayRow.setVisibility(View.GONE);
                    expressRow.setVisibility(View.VISIBLE);
                    cncRow.setVisibility(View.GONE);
                    homeRow.setVisibility(View.GONE);
                } else if (validDeliveryModeTypes.contains("CNC")) {
                    sameDayRow.setVisibility(View.GONE);
                    expressRow.setVisibility(View.GONE);
                    cncRow.setVisibility(View.VISIBLE);
                    homeRow.setVisibility(View.GONE);
                } else if (validDeliveryModeTypes.contains("HD")) {
                    sameDayRow.setVisibility(View.GONE);
                    expressRow.setVisibility(View.GONE);
                    cncRow.setVisibility(View.GONE);
                    homeRow.setVisibility(View.VISIBLE);
                }
            } else {
                sameDayRow.setVisibility(validDeliveryModeTypes.contains("SDD") ? View.VISIBLE : View.GONE);
                expressRow.setVisibility(validDeliveryModeTypes.contains("ED") ? View.VISIBLE : View.GONE);
                cncRow.setVisibility(validDeliveryModeTypes.contains("CNC") ? View.VISIBLE : View.GONE);
                homeRow.setVisibility(validDeliveryModeTypes.contains("HD") ? View.VISIBLE : View.GONE);
            }
            // Only a toggle tap flips the stored expanded flag. The label set here describes what
            // the next tap will do, so a row that was expanded becomes collapsed and reads show
            // more.
            if (!isInitialLoad) {
                expandToggle.setText(cartProducts.get(getAdapterPosition()).isExpanded() ? activity.getString(R.string.show_more) : activity.getString(R.string.show_less));
                cartProducts.get(getAdapterPosition()).setExpanded(!cartProducts.get(getAdapterPosition()).isExpanded());
            }
        }

        /**
         * Rebuilds the whole row for the product at position. The steps run in order, and several
         * later steps overwrite earlier ones, mainly the quantity spinner's enabled state and the
         * serviceability flag, which is changed before the overlay check at the end reads it.
         * Click listeners capture product and position, so they act on the row as it was bound.
         */
        public void bind(int position) {
            final CartProduct product = cartProducts.get(position);
            // Recorded for promptWishlistAdd, which has no position of its own.
            selectedPosition = position;
            itemView.findViewById(R.id.divider_first).setVisibility(View.GONE);
            // The divider is hidden before this check, so a null entry still hides it and leaves
            // the rest of the row untouched.
            if (product == null) {
                return;
            }

            itemView.findViewById(R.id.item_details_container).setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Rows whose product is not clickable ignore taps on their details.
                    if (product.isClickable()) {
                        AnalyticsTracker.trackCartViewDetails(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                                isPinCodeServiceable(product), product, productPrice);
                        Intent intent = new Intent(activity, ProductDetailActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductCode());
                        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "checkout: my bag");
                        activity.startActivity(intent);
                    }
                }
            });
            // All four delivery rows start hidden. updateDeliveryVisibility shows some of them
            // only when the pin code response lists valid modes.
            sameDayRow.setVisibility(View.GONE);
            expressRow.setVisibility(View.GONE);
            homeRow.setVisibility(View.GONE);
            cncRow.setVisibility(View.GONE);
            cncRow.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    Intent selectStoreIntent = new Intent(activity, SelectStoreActivity.class);
                    selectStoreIntent.putExtra("INTENT_PARAM_CART_PRODUCT", product);
                    selectStoreIntent.putExtra("INTENT_PARAM_IS_CART_SCREEN", true);
                    selectStoreIntent.putExtra("INTENT_PARAM_PIN_CODE", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"));
                    selectStoreIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "product details: view cnc store");
                    selectStoreIntent.putExtra("INTENT_PARAM_SECTION_NAME", "my bag: view cnc store");
                    activity.startActivity(selectStoreIntent);
                }
            });
            if (product.isExpanded()) {
                expandToggle.setText(activity.getString(R.string.show_less));
            } else {
                expandToggle.setText(activity.getString(R.string.show_more));
            }
            // Holds a description and a charge string for each mode code. The descriptions are
            // fallbacks when the pin code response gives no formatted delivery date, and the
            // charge strings become the charge labels. Codes other than the three below are
            // ignored, and a repeated code keeps its last value.
            String expressDeliveryText = "", homeDeliveryText = "", sameDayDeliveryText = "";
            String expressDeliveryShipping = "", homeDeliveryShipping = "", sameDayDeliveryShipping = "";
            boolean isInitialLoad = true;
            if (!GeneralUtils.isNullOrEmpty(product.getDeliveryModesForPincodeAndQuantity())) {
                for (DeliveryMode mode : product.getDeliveryModesForPincodeAndQuantity()) {
                    switch (mode.getCode()) {
                        case "express-delivery":
                            expressDeliveryText = mode.getDesc();
                            expressDeliveryShipping = mode.getChargeString();
                            break;
                        case "home-delivery":
                            homeDeliveryText = mode.getDesc();
                            homeDeliveryShipping = mode.getChargeString();
                            break;
                        case "same-day-delivery":
                            sameDayDeliveryText = mode.getDesc();
                            sameDayDeliveryShipping = mode.getChargeString();
                            break;
                    }
                }
            }
            // Collects the mode types in the order the response lists them. The toggle listener
            // below keeps and reuses this same list.
            List<String> validDeliveryModeTypes = new ArrayList<>();
            if (product.getPinCodeResponse() != null) {
                List<ValidDeliveryMode> validDeliveryModes = product.getPinCodeResponse().getValidDeliveryModes();
                if (!GeneralUtils.isNullOrEmpty(validDeliveryModes)) {
                    for (ValidDeliveryMode validDeliveryMode : validDeliveryModes) {
                        switch (validDeliveryMode.getType()) {
                            case "SDD":
                                validDeliveryModeTypes.add("SDD");
                                // The local variable date is declared in this case and reused by
                                // the later cases, which share the switch's scope. Each case
                                // assigns it before reading it.
                                String date = GeneralUtils.formatDayLabel(validDeliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                                if (!TextUtils.isEmpty(date)) {
                                    // A non-empty formatted date replaces the mode description
                                    // with the delivered-by string.
                                    GeneralUtils.setHtmlText(sameDayText, activity.getString(R.string.sdd_delivered_by, date));
                                } else {
                                    sameDayText.setText(sameDayDeliveryText);
                                }
                                if (hasShippingCharge()) {
                                    GeneralUtils.setHtmlText(sameDayCharge, sameDayDeliveryShipping);
                                    sameDayCharge.setVisibility(View.VISIBLE);
                                } else {
                                    sameDayCharge.setVisibility(View.GONE);
                                }
                                // Same-day and express rows also run a countdown to the mode's
                                // cutoff time; home delivery has none.
                                GeneralUtils.startCountdownTimer(sameDayCutoff, validDeliveryMode.getCutoffTime());
                                break;
                            case "ED":
                                validDeliveryModeTypes.add("ED");
                                date = GeneralUtils.formatDayLabel(validDeliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                                if (!TextUtils.isEmpty(date)) {
                                    GeneralUtils.setHtmlText(expressText, activity.getString(R.string.sdd_delivered_by, date));
                                } else {
                                    expressText.setText(expressDeliveryText);
                                }
                                if (hasShippingCharge()) {
                                    GeneralUtils.setHtmlText(expressCharge, expressDeliveryShipping);
                                    expressCharge.setVisibility(View.VISIBLE);
                                } else {
                                    expressCharge.setVisibility(View.GONE);
                                }
                                GeneralUtils.startCountdownTimer(expressCutoff, validDeliveryMode.getCutoffTime());
                                break;
                            case "HD":
                                validDeliveryModeTypes.add("HD");
                                // Home delivery formats the date with a different first flag from
                                // the same-day and express cases.
                                date = GeneralUtils.formatDayLabel(validDeliveryMode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", false, false, false);
                                if (!TextUtils.isEmpty(date)) {
                                    GeneralUtils.setHtmlText(homeText, activity.getString(R.string.hd_delivered_by, date));
                                } else {
                                    homeText.setText(homeDeliveryText);
                                }
                                if (hasShippingCharge()) {
                                    GeneralUtils.setHtmlText(homeCharge, homeDeliveryShipping);
                                    homeCharge.setVisibility(View.VISIBLE);
                                } else {
                                    homeCharge.setVisibility(View.GONE);
                                }
                                break;
                            case "CNC":
                                validDeliveryModeTypes.add("CNC");
                                // Counts only stores holding at least one unit. For stores with
                                // quantities 0, 2 and 1, the label gets 2.
                                int storesAvailableCount = 0;
                                if (!GeneralUtils.isNullOrEmpty(validDeliveryMode.getCNCServiceableSlavesData())) {
                                    for (CNCServiceableSlavesData store : validDeliveryMode.getCNCServiceableSlavesData()) {
                                        if (store.getQty() >= 1) {
                                            storesAvailableCount++;
                                        }
                                    }
                                }
                                cncText.setText(activity.getString(R.string.cnc_select_store, storesAvailableCount));
                                break;
                        }
                    }
                    // Runs only when the response had at least one valid mode.
                    updateDeliveryVisibility(isInitialLoad, validDeliveryModeTypes);
                    // With one mode or none there is nothing to expand, so the toggle is hidden
                    // and its listener is cleared.
                    if (validDeliveryModeTypes.size() <= 1) {
                        expandToggle.setVisibility(View.GONE);
                        expandToggle.setOnClickListener(null);
                    } else {
                        expandToggle.setVisibility(View.VISIBLE);
                        expandToggle.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // This is not the first load, so the tap either shows all modes or
                                // collapses to one, and it flips the stored flag.
                                updateDeliveryVisibility(false, validDeliveryModeTypes);
                            }
                        });
                    }
                }
            }

            if (!TextUtils.isEmpty(product.getSize())) {
                itemView.findViewById(R.id.item_size_container).setVisibility(View.VISIBLE);

                // The product's own label is shown only when it equals one of the two size label
                // strings, in any case. Any other value falls back to the actual_size string.
                if (!TextUtils.isEmpty(product.getIsSizeOrLength()) && product.getIsSizeOrLength().equalsIgnoreCase(activity.getResources().getString(R.string.label_size))) {
                    sizeLabel.setText(product.getIsSizeOrLength().concat(": "));

                } else if (!TextUtils.isEmpty(product.getIsSizeOrLength()) && product.getIsSizeOrLength().equalsIgnoreCase(activity.getResources().getString(R.string.label_sizeUS))) {
                    sizeLabel.setText(product.getIsSizeOrLength().concat(": "));
                } else {
                    sizeLabel.setText(activity.getResources().getString(R.string.actual_size));
                }
                sizeValue.setText(product.getSize());
            } else {
                itemView.findViewById(R.id.item_size_container).setVisibility(View.GONE);
            }
            View colorSwatch = itemView.findViewById(R.id.item_color_swatch);
            applySwatch(product.getColor(), colorSwatch);

            // Marks non-giveaway rows as not serviceable by changing the pin code response in
            // place, when the row has no delivery modes or its ussid is in the excluded list.
            // Wrapping both sides in commas matches whole entries: with "A1,B2", the text
            // ",A1,B2," contains ",B2," but not ",B,".
            if (!"Y".equalsIgnoreCase(product.getIsGiveAway())) {
                if (isPinCodeServiceable(product)) {

                    if (product.getDeliveryModesForPincodeAndQuantity().size() < 1 ||
                            (excludedUssids != null && ("," + excludedUssids + ",").contains("," + product.getUssid() + ","))) {
                        product.getPinCodeResponse().setIsServicable("N");
                    }
                }
            }

            // The combo discount must be numeric text, because Double.parseDouble throws for
            // anything else. A value such as "0" or "0.00" hides the label.
            if (product.getComboDiscount() != null && Double.parseDouble(product.getComboDiscount()) != 0) {

                comboOfferLabel.setVisibility(View.VISIBLE);

            } else {
                comboOfferLabel.setVisibility(View.GONE);
            }


            comboOfferLabel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Without a comboDiscountWith value, the sheet names the product itself.
                    if (product.getComboDiscountWith() != null) {
                        showComboOffer("Combo offer with " + product.getComboDiscountWith(), product.getComboDiscount(), product.getComboDiscountAppliedQuantity(), product.getQtySelectedByUser());
                    } else {
                        showComboOffer("Combo offer with " + product.getProductName(), product.getComboDiscount(), product.getComboDiscountAppliedQuantity(), product.getQtySelectedByUser());
                    }
                }
            });


            // The image path is relative and is joined to the app's image base URL.
            String imageUrl = CliqApplication.getInstance().appLifecycleState.getImageBaseUrl() + product.getImageURL();
            GlideImageLoader.loadIntoView(activity, productImage, imageUrl, true, 0);
            productName.setText(product.getProductName());
            List<String> spinnerData = new ArrayList<>();
            // maxQuantityAllowed, and qtySelectedByUser where it is parsed later, must both be
            // integer text. The spinner's top value is the smaller of the allowed and available
            // counts: allowed "5" with 3 available gives the entries 1, 2 and 3.
            int spinnerMaxValue = Integer.parseInt(product.getMaxQuantityAllowed());
            // The old adapter is dropped and the counter reset, so the selection made by
            // setSelectItem is treated as the first, silent callback.
            quantitySpinner.setAdapter(null);
            spinnerEventCount = 0;
            spinnerMaxValue = product.getMaxQuantityAvailable() <= spinnerMaxValue ? product.getMaxQuantityAvailable() : spinnerMaxValue;
            // Only products whose giveaway flag is N get a choice. Giveaways, and products with a
            // null flag, get a single entry holding the current quantity.
            if ("N".equalsIgnoreCase(product.getIsGiveAway())) {
                for (int i = 1; i <= spinnerMaxValue; i++) {
                    spinnerData.add(String.valueOf(i));
                }
            } else {
                spinnerData.add(product.getQtySelectedByUser());
            }
            quantitySpinner.setData(spinnerData);
            quantitySpinner.setSelectItem(product.getQtySelectedByUser());

            spinnerListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // the first callback comes from setting the initial selection
                    if (spinnerEventCount++ > 0) {
                        AnalyticsTracker.trackProductQuantityChange(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                                isPinCodeServiceable(product), product, productPrice);
                        // Any valid position sends an update, including the first entry in the
                        // list.
                        if (quantitySpinner.getSelectedItemPosition() >= 0) {
                            activity.showProgressHUD(true);
                            // The spinner and its listener are passed along so that a failed
                            // update can restore the previous value without firing this listener
                            // again.
                            updateQuantity(product, (String) quantitySpinner.getSelectedItem(), quantitySpinner, spinnerListener, false);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };
            // Set after the data and the selection. The first callback that follows is still
            // absorbed by spinnerEventCount.
            quantitySpinner.setOnItemSelectedListener(spinnerListener);
            removeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    AnalyticsTracker.trackProductRemoval(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            isPinCodeServiceable(product), product, productPrice);
                    activity.showProgressHUD(true);
                    // Passes the position captured at bind time, not the holder's current adapter
                    // position.
                    removeProduct(product, false, position, false);
                }
            });

            // Only a flag of N enables the wishlist, remove and quantity controls. A flag of Y, or
            // a null flag, dims them to 0.2 alpha, hides the MRP and the discount, and labels the
            // price as free.
            if (product.getIsGiveAway() != null && "N".equalsIgnoreCase(product.getIsGiveAway())) {
                wishlistButton.setAlpha(1f);
                wishlistButton.setClickable(true);
                wishlistButton.setEnabled(true);

                removeButton.setAlpha(1f);
                removeButton.setClickable(true);
                removeButton.setEnabled(true);
                itemView.findViewById(R.id.rl_discount_percent).setVisibility(View.VISIBLE);
                // Re-enabled rows also get back the stroked box background that giveaway rows
                // lose.
                quantitySpinner.setBackground(ContextCompat.getDrawable(activity, R.drawable.drawable_box_with_stroke));
                quantitySpinner.setEnabled(true);
                mrpPrice.setVisibility(View.VISIBLE);


            } else {
                mrpPrice.setVisibility(View.GONE);
                wishlistButton.setAlpha(0.2f);
                wishlistButton.setClickable(false);
                wishlistButton.setEnabled(false);

                removeButton.setAlpha(0.2f);
                removeButton.setClickable(false);
                removeButton.setEnabled(false);


                quantitySpinner.setEnabled(false);
                quantitySpinner.setBackground(null);
                itemView.findViewById(R.id.rl_discount_percent).setVisibility(View.GONE);

                // Giveaways show the free label in place of a price. The price block further down
                // skips these rows, so the label stays.
                offerPrice.setText(activity.getString(R.string.text_activity_order_confirmation_free));

            }


            // This block and the following ones set the spinner in turn, so the last one reached
            // decides. The exchange block sets it in both of its branches, and bundled digital
            // items disable it at the very end.
            if (spinnerMaxValue <= 1) {
                quantitySpinner.setEnabled(false);
                quantitySpinner.setBackground(null);
            } else {
                quantitySpinner.setBackground(ContextCompat.getDrawable(activity, R.drawable.drawable_box_with_stroke));
                quantitySpinner.setEnabled(true);
            }

            // A non-null exchangeInfo only hides the exchange area and toasts its cancel message.
            // The exchange block further down may show the area again.
            if (product.getExchangeInfo() != null) {
                exchangeContainer.setVisibility(View.GONE);

                Toast toast = Toast.makeText(activity, product.getExchangeInfo().getExchangeCancelMessage(), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // Three layouts for the bundle area. A bundled digital item already in the cart fills
            // bundleFrame from its first entry. A ready suggestion fills bundleContainer. A row
            // that expects a suggestion but has none fetches one.
            if (product.getBundledDigitalItems() != null) {

                bundleFrame.setVisibility(View.VISIBLE);
                bundleContainer.setVisibility(View.GONE);
                quantitySpinner.setEnabled(false);
                quantitySpinner.setBackground(null);

                bundleOriginalPrice.setPaintFlags(bundleOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                bundleItemName.setText(product.getBundledDigitalItems().get(0).getProductName());
                // The struck original price shows only when the row's price text differs, ignoring
                // case, from the bundled item's offer price.
                if (!product.getPrice().equalsIgnoreCase(product.getBundledDigitalItems().get(0).getOfferPrice())) {

                    GeneralUtils.setPriceText(activity, bundleOfferPrice, product.getBundledDigitalItems().get(0).getOfferPrice());
                    GeneralUtils.setPriceText(activity, bundleOriginalPrice, product.getBundledDigitalItems().get(0).getPrice());
                    bundleOriginalPrice.setVisibility(View.VISIBLE);
                } else {
                    GeneralUtils.setPriceText(activity, bundleOfferPrice, product.getBundledDigitalItems().get(0).getOfferPrice());
                    bundleOriginalPrice.setVisibility(View.GONE);
                }

                if (product.getBundledDigitalItems().get(0).getComboDiscount() != null && Double.parseDouble(product.getBundledDigitalItems().get(0).getComboDiscount()) != 0) {

                    bundleComboLink.setVisibility(View.VISIBLE);

                } else {
                    bundleComboLink.setVisibility(View.GONE);
                }

                bundleComboLink.setOnClickListener(view -> onBundleComboClick(product, view));
                // The bundled item's image URL is used as it is, without the base URL that is
                // added for the main image.
                GlideImageLoader.loadIntoView(activity, bundleItemImage, product.getBundledDigitalItems().get(0).getImageURL(), true, 0);


            } else if (product.isBundlingSuggestionAvailable()) {
                if (product.getBundleProduct() != null) {

                    bundleFrame.setVisibility(View.GONE);
                    // Also copied to the adapter's bundleProduct field, which every row with a
                    // suggestion overwrites.
                    bundleProduct = product.getBundleProduct();
                    bundleContainer.setVisibility(View.VISIBLE);
                    bundleName.setText(product.getBundleProduct().getProductName());
                    bundleMrp.setPaintFlags(bundleMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    bundleDescription.setText(product.getBundleProduct().getProductDescription());
                    if (product.getBundleProduct().getBundlingDiscount() != null && Double.parseDouble(product.getBundleProduct().getBundlingDiscount()) != 0) {

                        bundleSavings.setVisibility(View.VISIBLE);
                        // The savings text is built as HTML, with the discount after a rupee sign,
                        // and it names the row's own product.
                        bundleSavings.setText(Html.fromHtml("<b><font color = '#338715'> Save additional \u20b9" + product.getBundleProduct().getBundlingDiscount() + "</font color></b>" + " when you buy below item with " + product.getProductName()));
                    } else {
                        bundleSavings.setVisibility(View.GONE);

                    }


                    // Prices are compared as formatted text without decimals, so two values that
                    // differ only in their decimals show as a single price.
                    if (!product.getBundleProduct().getMrpPrice().getFormattedValueNoDecimal().equalsIgnoreCase(product.getBundleProduct().getWinningSellerPrice().getFormattedValueNoDecimal())) {

                        GeneralUtils.setPriceText(activity, bundlePrice, product.getBundleProduct().getWinningSellerPrice().getFormattedValueNoDecimal());
                        GeneralUtils.setPriceText(activity, bundleMrp, product.getBundleProduct().getMrpPrice().getFormattedValueNoDecimal());
                        bundleMrp.setVisibility(View.VISIBLE);
                    } else {
                        GeneralUtils.setPriceText(activity, bundlePrice, product.getBundleProduct().getWinningSellerPrice().getFormattedValueNoDecimal());
                        bundleMrp.setVisibility(View.GONE);

                    }


                    // Like the bundled item's image, the suggestion image URL is used without the
                    // image base URL.
                    GlideImageLoader.loadIntoView(activity, bundleImage, product.getBundleProduct().getImageURL(), true, 0);

                } else {

                    // No suggestion exists yet. After 500 ms the fetch runs, and if it returns a
                    // digital item it stores that item on this row and redraws, so the next bind
                    // takes the branch above.
                    bundlePosition = position;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            loadBundleSuggestion(product.getProductCode(), product.getUssid(), product.getProductBrandCode(), product.getCategoryL4Code(), position);
                        }
                    }, 500);


                }


            } else {
                // Rows without any bundle content reset the spinner and hide the suggestion
                // container.
                quantitySpinner.setBackground(ContextCompat.getDrawable(activity, R.drawable.drawable_box_with_stroke));
                quantitySpinner.setEnabled(true);
                bundleContainer.setVisibility(View.GONE);
            }

            // Server exchange details take priority over the local payload. A row with neither
            // hides the exchange area.
            if (product.getExchangeDetails() != null) {
                quantitySpinner.setEnabled(false);
                quantitySpinner.setBackground(null);
                exchangeContainer.setVisibility(View.VISIBLE);
                bindExchangeDetails(product.getExchangeDetails());

            } else {
                if (ApplianceExchangeUtils.isUssidInExchange(product.getUssid(), activity)) {

                    quantitySpinner.setBackground(ContextCompat.getDrawable(activity, R.drawable.drawable_box_with_stroke));
                    quantitySpinner.setEnabled(true);
                    exchangeContainer.setVisibility(View.VISIBLE);

                    showExchangeDetails(product.getUssid());
                } else {

                    quantitySpinner.setBackground(ContextCompat.getDrawable(activity, R.drawable.drawable_box_with_stroke));
                    quantitySpinner.setEnabled(true);
                    exchangeContainer.setVisibility(View.GONE);
                }
            }

            // Bundled digital items lock the quantity, whatever the earlier blocks decided.
            if (product.getBundledDigitalItems() != null) {

                quantitySpinner.setEnabled(false);
                quantitySpinner.setBackground(null);

            }


            wishlistButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    AnalyticsTracker.trackCartMoveToWishlist(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            isPinCodeServiceable(product), product, productPrice);
                    promptWishlistAdd(product);
                }
            });

            // The GST link shows only for products that allow GST invoicing.
            if (product.isGstinvoicingAvailable()) {
                gstInvoiceContainer.setVisibility(View.VISIBLE);

                gstinLink.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Both views are looked up in the activity on each tap: its scroll view and
                        // the GST form's fl_gst_invoice.
                        NestedScrollView nestedScrollView = activity.findViewById(R.id.scroll_cart);
                        View view = activity.findViewById(R.id.fl_gst_invoice);
                        // Scrolls the bag so that the top edge of the GST form reaches the top of
                        // the scroll view.
                        nestedScrollView.smoothScrollTo(0, view.getTop());
                        AnalyticsTracker.trackGstAddDetails(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                                isPinCodeServiceable(product));
                    }
                });
            } else {
                gstInvoiceContainer.setVisibility(View.GONE);
            }

            // Price texts are written only for rows whose giveaway flag is N. A price of 999 with
            // an offer of 799 shows both, with the MRP struck through. Equal texts show a single
            // price. If only one of the two is set, that one is shown.
            if ("N".equalsIgnoreCase(product.getIsGiveAway())) {


                if (!TextUtils.isEmpty(product.getOfferPrice()) && !TextUtils.isEmpty(product.getPrice())) {
                    if (!product.getPrice().equalsIgnoreCase(product.getOfferPrice())) {
                        GeneralUtils.setPriceText(activity, offerPrice, product.getOfferPrice());
                        GeneralUtils.setPriceText(activity, mrpPrice, product.getPrice());
                    } else {
                        GeneralUtils.setPriceText(activity, offerPrice, product.getOfferPrice());
                        mrpPrice.setVisibility(View.GONE);
                    }
                } else if (TextUtils.isEmpty(product.getOfferPrice()) && TextUtils.isEmpty(product.getPrice())) {
                    offerPrice.setVisibility(View.GONE);
                    mrpPrice.setVisibility(View.GONE);
                } else {
                    mrpPrice.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(product.getOfferPrice())) {
                        GeneralUtils.setPriceText(activity, offerPrice, product.getOfferPrice());
                    } else
                        GeneralUtils.setPriceText(activity, offerPrice, product.getPrice());
                }
            }


            // For an exchange held in the local payload, the link opens the info sheet. For a
            // server exchange, it opens the inline details panel and hides itself, and the hide
            // link below reverses that.
            knowMoreLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.trackCartExchangeViewMore(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            isPinCodeServiceable(product));
                    if (ApplianceExchangeUtils.isUssidInExchange(product.getUssid(), activity)) {
                        showExchangeInfo("appliance_know_more");
                    } else {
                        exchangeDetailsPanel.setVisibility(View.VISIBLE);
                        knowMoreLink.setVisibility(View.GONE);
                    }

                }
            });
            hideDetailsLink.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AnalyticsTracker.trackCartExchangeViewLess(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            isPinCodeServiceable(product));
                    exchangeDetailsPanel.setVisibility(View.GONE);
                    knowMoreLink.setVisibility(View.VISIBLE);
                }
            });
            exchangeTncLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackCartExchangeTermsClick(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            isPinCodeServiceable(product));
                    showExchangeInfo("exchange_tnc");
                }
            });
            // Each row's remove icon toggles that row's own exchange; see onExchangeClick.
            removeIcon.setOnClickListener(view -> onExchangeClick(product, view));
            // Removes only the first bundled digital item, through the bundled path of
            // deleteFromCart. No progress HUD is shown first.
            bundleRemoveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.trackCartProductRemove(product.getBundledDigitalItems().get(0), activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            isPinCodeServiceable(product));
                    removeProduct(product, false, position, true);
                }
            });

            bundleFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps open the bundled item's details only when that item is clickable.
                    if (product.getBundledDigitalItems().get(0).isClickable()) {
                        Intent intent = new Intent(activity, ProductDetailActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getBundledDigitalItems().get(0).getProductCode());
                        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", "checkout: my bag");
                        activity.startActivity(intent);
                    }
                }
            });
            // Re-verifies the row's server exchange. bindExchangeDetails shows this link for an
            // expired quote and hides it otherwise.
            gstInvoiceLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsTracker.trackExchangeModelCashbackDetails(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            isPinCodeServiceable(product));
                    verifyImei(product.getExchangeDetails(), product.getProductCode(), product.getUssid(), product.getEntryNumber());
                }
            });
            bundleAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the row's product and the suggested item are sent with quantity "1".
                    // The suggested item comes from this row's own bundle product.
                    RequestBundleAmount bundleAmount = new RequestBundleAmount();


                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductCode());
                    baseItem.setUssID(product.getUssid());
                    ArrayList<RequestBundleAmount.BaseItem> associatedItemsList = new ArrayList<>();


                    ArrayList<String> attributes = new ArrayList<>();
                    RequestBundleAmount.BaseItem associatedItems = new RequestBundleAmount.BaseItem();
                    associatedItems.setQuantity("1");
                    // Needs this row's bundle product. The button sits in the suggestion
                    // container, which bind shows only when a bundle product is present.
                    associatedItems.setProductCode(product.getBundleProduct().getProductListingId());
                    associatedItems.setUssID(product.getBundleProduct().getWinningUssID());
                    associatedItems.setRecommendationType(product.getBundleProduct().getRecommendationType());

                    associatedItemsList.add(associatedItems);


                    bundleAmount.setAssociatedItems(associatedItemsList);
                    bundleAmount.setBaseItem(baseItem);
                    AnalyticsTracker.trackBundleCartAdd(product.getBundleProduct(), activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                            isPinCodeServiceable(product));
                    addBundleToCart(false, false, bundleAmount, position);


                }
            });

            // Giveaways always count as serviceable. Other rows need to pass the serviceability
            // check, which bind may already have flipped to N, and to have at least one delivery
            // mode. A row without a bundled item list counts its secondary item as serviceable.
            boolean isPrimaryItemServiceable = ("Y".equalsIgnoreCase(product.getIsGiveAway()) || (isPinCodeServiceable(product) && product.getDeliveryModesForPincodeAndQuantity().size() >= 1));
            boolean isSecondaryItemServiceable = true;
            if (product.getBundledItemList() != null) {
                isSecondaryItemServiceable = ("Y".equalsIgnoreCase(product.getBundledItemList().getIsGiveAway()) || (isPinCodeServiceable(product.getBundledItemList()) && product.getBundledItemList().getDeliveryModesForPincodeAndQuantity().size() >= 1));

            }
            // Without a pin code response, return is unavailable. A non-null exchangeInfo makes it
            // available regardless of the pickup flag.
            boolean isApplianceReturnAvailable = false;
            if (product.getPinCodeResponse() != null) {
                if (product.getExchangeInfo() != null) {
                    isApplianceReturnAvailable = true;
                } else {
                    isApplianceReturnAvailable = product.getPinCodeResponse().isPickupAvailableForExchange();
                }
            }
            // The overlay branches are tried in order, and at most one applies: out of stock, then
            // exchange pickup unavailable, then the main item not serviceable, then the bundled
            // item not serviceable. When none applies, both overlays are removed.
            if (!"Y".equalsIgnoreCase(product.getIsGiveAway()) && product.isOutOfStock()) {
                statusText.setText(activity.getString(R.string.item_out_of_stock));
                primaryButton.setText(activity.getString(R.string.remove));
                primaryButton.setVisibility("Y".equalsIgnoreCase(product.getIsGiveAway()) ? View.GONE : View.VISIBLE);
                primaryButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        activity.showProgressHUD(true);
                        removeProduct(product, false, position, false);
                    }
                });
                // Moving to the wishlist is offered only to customers whose profile passes
                // isCustomerComplete. Other users see only the remove action.
                if(GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                    secondaryButton.setText(activity.getString(R.string.label_move_to_wishlist));
                    secondaryButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // The price sent is the offer price text as it is displayed, with
                            // whatever formatting setPriceText gave it.
                            addToWishlist(product, offerPrice.getText().toString(), false, position);
                        }
                    });
                    secondaryButton.setVisibility(View.VISIBLE);
                }else{
                    secondaryButton.setVisibility(View.GONE);
                }
                // Sizing needs the row's measured size, so it waits for the next layout pass, and
                // the listener removes itself on its first call so it runs once. The overlay takes
                // the container's width and height, and it is removed and re-added so it sits on
                // top exactly once. Setting the container's own params again requests a new
                // layout.
                overlayContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        overlayContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // frame_layout_overlay_container is the item root, a child of the RecyclerView.
                        RecyclerView.LayoutParams containerLayoutParams = (RecyclerView.LayoutParams) overlayContainer.getLayoutParams();
                        FrameLayout.LayoutParams overlayLayoutParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
                        if (overlayLayoutParams == null) {
                            overlayLayoutParams = new FrameLayout.LayoutParams(overlayContainer.getWidth(), overlayContainer.getHeight());
                        } else {
                            overlayLayoutParams.width = overlayContainer.getWidth();
                            overlayLayoutParams.height = overlayContainer.getHeight();
                        }
                        overlayView.setLayoutParams(overlayLayoutParams);
                        overlayContainer.removeView(overlayView);
                        overlayContainer.addView(overlayView);
                        overlayContainer.setLayoutParams(containerLayoutParams);
                    }
                });
            } else {
                // The exchange overlay applies when a server exchange has no return pickup, or
                // when a locally stored exchange fails isPickupAvailable, which is looked up here
                // by product code.
                if ((product.getExchangeDetails() != null && !isApplianceReturnAvailable) || (ApplianceExchangeUtils.isUssidInExchange(product.getUssid(), activity) && !isPickupAvailable(product.getProductCode()))) {
                    statusText.setText(activity.getString(R.string.out_of_exchange_pickup_will_remove));
                    primaryButton.setText(activity.getString(R.string.label_continue));
                    secondaryButton.setText(activity.getString(R.string.remove_exchange));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) primaryButton.getLayoutParams();
                    // Converts 250 dp to pixels for the screen's density, for example 500 px at
                    // density 2. The same params object is given to both buttons, so both take
                    // that width.
                    params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, activity.getResources().getDisplayMetrics());
                    primaryButton.setLayoutParams(params);
                    secondaryButton.setLayoutParams(params);
                    primaryButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            activity.continueToCheckout();
                        }
                    });
                    secondaryButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            AnalyticsTracker.trackCartExchangeWithoutContinue(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                                    isPinCodeServiceable(product));
                            // A locally stored exchange is dropped from preferences without a
                            // redraw, because the cart refresh follows. A server exchange needs
                            // the cancel prompt instead.
                            if (ApplianceExchangeUtils.isUssidInExchange(product.getUssid(), activity) && !isPickupAvailable(product.getProductCode())) {
                                removeExchangeDetail(product.getUssid(), false);
                                activity.refreshCart(false);
                            } else {
                                if (!AppPreferences.getInstance(activity).getString2("CART_GUID", "").isEmpty()) {
                                    showRemoveExchangePrompt(AppPreferences.getInstance(activity).getString2("CART_GUID", ""), product);
                                } else {
                                    showRemoveExchangePrompt(MyBagActivity.cartGuid, product);
                                }
                            }
                        }
                    });
                    // Same one-shot sizing and re-adding of the row overlay as in the out-of-stock
                    // case.
                    overlayContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            overlayContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            RecyclerView.LayoutParams containerLayoutParams = (RecyclerView.LayoutParams) overlayContainer.getLayoutParams();
                            FrameLayout.LayoutParams overlayLayoutParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
                            if (overlayLayoutParams == null) {
                                overlayLayoutParams = new FrameLayout.LayoutParams(overlayContainer.getWidth(), overlayContainer.getHeight());
                            } else {
                                overlayLayoutParams.width = overlayContainer.getWidth();
                                overlayLayoutParams.height = overlayContainer.getHeight();
                            }
                            overlayView.setLayoutParams(overlayLayoutParams);
                            overlayContainer.removeView(overlayView);
                            overlayContainer.addView(overlayView);
                            overlayContainer.setLayoutParams(containerLayoutParams);
                        }
                    });
                } else {
                    if (!"Y".equalsIgnoreCase(product.getIsGiveAway()) && !isPrimaryItemServiceable) {
                        statusText.setText(activity.getString(R.string.item_not_serviceable));
                        primaryButton.setText(activity.getString(R.string.label_continue));
                        // Complete customers get move to wishlist. Other users see the
                        // add_to_wishlist text, and for them the same button removes the item from
                        // the cart.
                        if(GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())){
                        secondaryButton.setText(activity.getString(R.string.label_move_to_wishlist));
                        }else{
                            secondaryButton.setText(activity.getString(R.string.add_to_wishlist));
                        }
                        primaryButton.setVisibility("Y".equalsIgnoreCase(product.getIsGiveAway()) ? View.GONE : View.VISIBLE);
                        secondaryButton.setVisibility("Y".equalsIgnoreCase(product.getIsGiveAway()) ? View.GONE : View.VISIBLE);
                        primaryButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                activity.continueToCheckout();
                            }
                        });
                        secondaryButton.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                if(GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                                addToWishlist(product, offerPrice.getText().toString(), false, position);
                                }else{
                                    activity.showProgressHUD(true);
                                    removeProduct(product, false, position, false);
                                }
                            }
                        });
                        // Same one-shot overlay sizing as above, once the row has been measured.
                        overlayContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                overlayContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                RecyclerView.LayoutParams containerLayoutParams = (RecyclerView.LayoutParams) overlayContainer.getLayoutParams();
                                FrameLayout.LayoutParams overlayLayoutParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
                                if (overlayLayoutParams == null) {
                                    overlayLayoutParams = new FrameLayout.LayoutParams(overlayContainer.getWidth(), overlayContainer.getHeight());
                                } else {
                                    overlayLayoutParams.width = overlayContainer.getWidth();
                                    overlayLayoutParams.height = overlayContainer.getHeight();
                                }
                                overlayView.setLayoutParams(overlayLayoutParams);
                                overlayContainer.removeView(overlayView);
                                overlayContainer.addView(overlayView);
                                overlayContainer.setLayoutParams(containerLayoutParams);
                            }
                        });
                    } else {
                        // Bundled item overlay. Its labels go to bundleAction2 and bundleStatus;
                        // bundleStatus continues to checkout, and bundleAction1 either moves the
                        // bundled item to the wishlist or removes it, the same split as above.
                        // getBundledItemList is non-null here, because isSecondaryItemServiceable
                        // is false only when that list is set.
                        if (!isSecondaryItemServiceable) {

                            bundleAction2.setText(activity.getString(R.string.item_not_serviceable));
                            bundleStatus.setText(activity.getString(R.string.label_continue));
                            if(GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())){
                            bundleAction1.setText(activity.getString(R.string.label_move_to_wishlist));
                            }else{
                                bundleAction1.setText(activity.getString(R.string.add_to_wishlist));
                            }
                            bundleStatus.setVisibility("Y".equalsIgnoreCase(product.getBundledItemList().getIsGiveAway()) ? View.GONE : View.VISIBLE);
                            bundleAction1.setVisibility("Y".equalsIgnoreCase(product.getBundledItemList().getIsGiveAway()) ? View.GONE : View.VISIBLE);
                            bundleStatus.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    activity.continueToCheckout();
                                }
                            });
                            bundleAction1.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View v) {
                                    if(GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
                                    addToWishlist(product.getBundledItemList(), bundleOfferPrice.getText().toString(), false, position);
                                    }else{
                                        activity.showProgressHUD(true);
                                        removeProduct(product.getBundledItemList(), false, position, false);
                                    }

                                }
                            });
                            bundleFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    bundleFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // bundleFrame's parent is a RelativeLayout, so its params are
                                    // read as that type. The sizing steps mirror those of the row
                                    // overlay.
                                    RelativeLayout.LayoutParams bundledContainerLayoutParams = (RelativeLayout.LayoutParams) bundleFrame.getLayoutParams();
                                    FrameLayout.LayoutParams bundledOverlayLayoutParams = (FrameLayout.LayoutParams) bundleOverlay.getLayoutParams();
                                    if (bundledOverlayLayoutParams == null) {
                                        bundledOverlayLayoutParams = new FrameLayout.LayoutParams(bundleFrame.getWidth(), bundleFrame.getHeight());
                                    } else {
                                        bundledOverlayLayoutParams.width = bundleFrame.getWidth();
                                        bundledOverlayLayoutParams.height = bundleFrame.getHeight();
                                    }
                                    bundleOverlay.setLayoutParams(bundledOverlayLayoutParams);
                                    bundleFrame.removeView(bundleOverlay);
                                    bundleFrame.addView(bundleOverlay);
                                    bundleFrame.setLayoutParams(bundledContainerLayoutParams);
                                }
                            });

                        } else {
                            // Removes overlays that an earlier bind of this holder may have added.
                            // removeView does nothing for a view that is not a child.
                            overlayContainer.removeView(overlayView);
                            bundleFrame.removeView(bundleOverlay);
                        }
                    }
                }
            }
        }
    }

    /**
     * Affects only requests made after the call; nothing is redrawn.
     */
    public void setQuantityEditable(boolean quantityEditable) {
        this.quantityEditable = quantityEditable;
    }

    /**
     * Copies the caller's entries into the adapter's own list and redraws every row. Later
     * additions to or removals from the caller's list are not seen.
     */
    public void setCartData(List<CartProduct> cartProducts, ProductPrice productPrice) {
        this.cartProducts.clear();
        this.cartProducts.addAll(cartProducts);
        this.productPrice = productPrice;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the row of the product with the same ussid, ignoring case, and redraws only that
     * row; a product that is not listed changes nothing.
     */
    public void updateProduct(CartProduct product) {
        for (int i = 0; i < cartProducts.size(); i++) {
            CartProduct current = cartProducts.get(i);
            // Only the first matching row is replaced, and rows with a null ussid are skipped.
            if (current != null && current.getUssid() != null && current.getUssid().equalsIgnoreCase(product.getUssid())) {
                cartProducts.set(i, product);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Read only by bind. Setting it triggers no redraw, so it takes effect on the next bind.
     */
    public void setExcludedUssids(String excludedUssids) {
        this.excludedUssids = excludedUssids;
    }

    /**
     * Public entry point that always starts with a retry still allowed; isBundle picks which entry
     * is deleted.
     */
    public void removeProduct(CartProduct cartProduct, boolean isExchangeAdded, int position , boolean isBundle) {
        deleteFromCart(cartProduct, isExchangeAdded, false,position,isBundle);
    }

    /**
     * Deletes a cart entry and refreshes the cart whether or not the server reports success. The
     * plain path deletes the product's own entry; the bundled path deletes the first bundled
     * digital item's entry and also sends the parent's ussid. On success it shows a toast and logs
     * the removal to the analytics trackers, and on the plain path only, it also drops any stored
     * exchange for the ussid.
     */
    void deleteFromCart(CartProduct cartProduct, boolean isExchangeAdded, boolean shouldRetry,int position , boolean isBundled) {

        if(!isBundled) {
            // Entry numbers are strings that must parse as integers.
            HttpService.getInstance().removeProductFromCart(Integer.parseInt(cartProduct.getEntryNumber()), false, this.quantityEditable, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Cart>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Cart cart) {
                            // Responses that arrive after the screen has closed are ignored.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            if (cart != null && cart.isSuccess()) {
                                // isExchangeAdded only picks the toast text. addToWishlist passes
                                // true, so moving to the wishlist gets its own message.
                                if (!isExchangeAdded) {
                                    activity.displayToastWithTrackError(activity.getString(R.string.msg_product_removed_success), Toast.LENGTH_SHORT, screenName, false, false, "Cart");
                                } else {
                                    activity.displayToastWithTrackError(activity.getString(R.string.msg_product_removed), Toast.LENGTH_SHORT, screenName, false, false, "Cart");
                                }
                                AnalyticsEvents.logRemoveFromCart(activity, cartProduct);
                                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logRemoveFromCart(cartProduct.getProductCode(), cartProduct.getProductCategoryId(), cartProduct.getDisplaySellingPrice(), com.brasalio.tatacliq.analytics3.AnalyticsKeys.pageTypeCart);
                                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackRemoveFromCart(activity, cartProduct.getProductCode(), cartProduct.getDisplaySellingPrice(), cartProduct.getQtySelectedByUser());
                                CleverTapEvents.trackRemoveFromCart(cartProduct);
                                removeExchangeDetail(cartProduct.getUssid(), true);

                            } else {
                                activity.displayToastWithTrackErrorWithAPIName(activity.getString(R.string.error_check_your_internet_connection), Toast.LENGTH_LONG, screenName, false, true, "Cart", "removeProductFromCart", "failure");
                            }
                            // Also runs after a failed response, so the bag shows the server's
                            // state either way.
                            activity.refreshCart(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            // Retry rule: when handleRetrofitError returns true and shouldRetry is
                            // false, the call is repeated once with shouldRetry set to true. Any
                            // other combination hides the HUD and stops.
                            if (!activity.handleRetrofitError(e, screenName, "Cart") || shouldRetry) {
                                activity.hideProgressHUD();
                            } else {
                                deleteFromCart(cartProduct, isExchangeAdded, true,position,false);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }else{
            // Bundled path: the entry number of the first bundled digital item, plus the parent
            // product's ussid.
            HttpService.getInstance().removeProductFromCart(Integer.parseInt(cartProduct.getBundledDigitalItems().get(0).getEntryNumber()), false, this.quantityEditable, cartProduct.getUssid()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Cart>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Cart cart) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            if (cart != null && cart.isSuccess()) {
                                if (!isExchangeAdded) {
                                    activity.displayToastWithTrackError(activity.getString(R.string.msg_product_removed_success), Toast.LENGTH_SHORT, screenName, false, false, "Cart");
                                } else {
                                    activity.displayToastWithTrackError(activity.getString(R.string.msg_product_removed), Toast.LENGTH_SHORT, screenName, false, false, "Cart");
                                }
                                AnalyticsEvents.logRemoveFromCart(activity, cartProduct);
                                com.brasalio.tatacliq.analytics3.AnalyticsEvents.logRemoveFromCart(cartProduct.getProductCode(), cartProduct.getProductCategoryId(), cartProduct.getDisplaySellingPrice(), com.brasalio.tatacliq.analytics3.AnalyticsKeys.pageTypeCart);
                                com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackRemoveFromCart(activity, cartProduct.getProductCode(), cartProduct.getDisplaySellingPrice(), cartProduct.getQtySelectedByUser());
                                CleverTapEvents.trackRemoveFromCart(cartProduct);
                            } else {
                                activity.displayToastWithTrackErrorWithAPIName(activity.getString(R.string.error_check_your_internet_connection), Toast.LENGTH_LONG, screenName, false, true, "Cart", "removeProductFromCart", "failure");
                            }
                            activity.refreshCart(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            if (!activity.handleRetrofitError(e, screenName, "Cart") || shouldRetry) {
                                activity.hideProgressHUD();
                            } else {
                                deleteFromCart(cartProduct, isExchangeAdded, true,position,true);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Looks up pickup availability for a key in the appliance response. With a data list, the
     * first entry whose key equals the argument, ignoring case, decides. With a missing or empty
     * list, the response-level flag decides. No response, or a list without a matching key, gives
     * true.
     */
    private boolean isPickupAvailable(String ussid) {

        if (applianceResponse != null) {
            if (applianceResponse.getDataList() != null && applianceResponse.getDataList().size() > 0) {
                for (int i = 0; i < applianceResponse.getDataList().size(); i++) {
                    if (applianceResponse.getDataList().get(i).getKey().equalsIgnoreCase(ussid)) {

                        return applianceResponse.getDataList().get(i).getValue().isPickupAvailableForAppliance();

                    }
                }
            } else {

                return applianceResponse.isPickupAvailableForAppliance();
            }


        }
        return true;

    }

    /**
     * Sends the new quantity for an entry and refreshes the cart on any response. Errors follow
     * the same single-retry rule as deleteFromCart. On the final failure the HUD is hidden and the
     * spinner is put back to the product's stored quantity.
     */
    private void updateQuantity(CartProduct product, String qty, CliqSpinner spinner, AdapterView.OnItemSelectedListener spinnerListener, boolean shouldRetry) {
        HttpService.getInstance().updateProductQtyInCart(Integer.parseInt(product.getEntryNumber()), Integer.parseInt(qty), shouldRetry, this.quantityEditable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Cart>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Cart cart) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // The reply is not checked before the refresh, which then shows whatever
                        // quantity the server kept.
                        activity.refreshCart(false);
                        if (cart != null) {
                            cart.isSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (!activity.handleRetrofitError(e, screenName, "Cart") || shouldRetry) {
                            activity.hideProgressHUD();
                            // The listener is detached around setSelectItem, so restoring the old
                            // value does not start another update.
                            spinner.setOnItemSelectedListener(null);
                            spinner.setSelectItem(product.getQtySelectedByUser());
                            spinner.setOnItemSelectedListener(spinnerListener);
                        } else {
                            updateQuantity(product, qty, spinner, spinnerListener, true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only stored here. Rows read it on their next bind through isPickupAvailable.
     */
    public void setApplianceResponse(ApplianceExchangePincodeResponse applianceResponse) {
        this.applianceResponse = applianceResponse;
    }

    /**
     * For complete customers, moves a row to the wishlist, sending the offer price (or the price
     * when the offer price is empty) and flagging an exchange when the product has server exchange
     * details. Other users get a snackbar whose login action opens the login screen, and the
     * activity is marked as having a product update pending.
     */
    public void promptWishlistAdd(CartProduct cartProduct) {
        if (GeneralUtils.isCustomerComplete(HttpService.getInstance().getAppCustomer())) {
            if (cartProduct.getExchangeDetails() != null) {
                addToWishlist(cartProduct, !TextUtils.isEmpty(cartProduct.getOfferPrice()) ? cartProduct.getOfferPrice() : cartProduct.getPrice(),true,selectedPosition);
            }else{
                addToWishlist(cartProduct, !TextUtils.isEmpty(cartProduct.getOfferPrice()) ? cartProduct.getOfferPrice() : cartProduct.getPrice(), false,selectedPosition);
            }

        } else {
            activity.setProductUpdatePending(true);
            Snackbar.make(activity.mToolbar, activity.getString(R.string.msg_please_login_to_add_to_wishlist), Snackbar.LENGTH_LONG)
                    .setActionTextColor(ContextCompat.getColor(activity, in.dortarix.hypersdk.R.color.colorAccent))
                    .setAction(activity.getString(R.string.label_login), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openLogin(cartProduct, v);
                        }
                    })
                    .show();
        }
    }

    /**
     * A boolean preference, true when unset, picks the mobile login screen, which is shown through
     * GeneralUtils. Otherwise LoginActivity is started directly. Both paths carry the product and
     * use request code 33.
     */
    private void openLogin(CartProduct cartProduct, View v) {
        boolean isMplLoginV2 = AppPreferences.getInstance(activity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true);
        if (isMplLoginV2) {
            Intent intent = new Intent(activity, ActivityMobileLogin.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my bag");
            intent.putExtra("INTENT_PARAM_SECTION_NAME", "checkout");
            intent.putExtra("INTENT_PARAM_CART_PRODUCT", cartProduct);
            GeneralUtils.showJoinScreenForActivity(activity, null, true, 33, intent);

        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my bag");
            intent.putExtra("INTENT_PARAM_SECTION_NAME", "checkout");
            intent.putExtra("INTENT_PARAM_CART_PRODUCT", cartProduct);
            activity.startActivityForResult(intent, 33);
        }

    }

    /**
     * Adds a product to the wishlist and, when that succeeds, removes it from the cart. A null
     * product or ussid only shows an error toast. The IMEI number and quote id go with the request
     * only when isExchangeAdded is true, and in that case exchange details must be present.
     */
    private void addToWishlist(CartProduct cartProduct, String price, boolean isExchangeAdded,int position) {
        if (cartProduct == null || cartProduct.getUssid() == null) {
            activity.displayToastWithTrackError(activity.getString(R.string.unable_to_add_to_wishlist), Toast.LENGTH_SHORT, screenName, false, false, "Cart");
            return;
        }
        activity.showProgressHUD(true);

        String iMEINumber=null;
        String quoteid=null;
        if(isExchangeAdded) {

           iMEINumber = cartProduct.getExchangeDetails().getIMEINumber();
            quoteid=cartProduct.getExchangeDetails().getQuoteId();
        }

        HttpService.getInstance().addProductToWishList(cartProduct.getProductCode(),cartProduct.getUssid(),iMEINumber,quoteid,isExchangeAdded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CustomerWishLists>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CustomerWishLists customerWishLists) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // Tracked before the success check, so it is logged for every response.
                        com.brasalio.tatacliq.analytics2.AnalyticsTracker.trackAddToWishlist(activity, cartProduct);
                        if (customerWishLists.isSuccess()) {
                            com.brasalio.tatacliq.analytics3.AnalyticsEvents.logWishlistUpdate(cartProduct.getProductCode(), cartProduct.getProductCategoryId(), price, true, com.brasalio.tatacliq.analytics3.AnalyticsKeys.pageTypeCart);
                            GeneralUtils.logFacebookEvent(activity, price, cartProduct.getProductCode(), "fb_mobile_add_to_wishlist", cartProduct.getCategoryHierarchy(), !TextUtils.isEmpty(cartProduct.getProductBrand()) ? cartProduct.getProductBrand() : "", !TextUtils.isEmpty(cartProduct.getRootCategory()) ? cartProduct.getRootCategory() : "");
                            AnalyticsEvents.logWishlistFromCart(activity, cartProduct.getProductCode(), cartProduct.getProductName(), cartProduct.getProductCategoryId(), price);
                            CleverTapEvents.trackAddToWishlistFromCart(cartProduct);
                            removeProduct(cartProduct, true, position,false);
                        } else if ("Failure".equalsIgnoreCase(customerWishLists.getStatus()) && "B9207".equalsIgnoreCase(customerWishLists.getErrorCode())) {
                            removeProduct(cartProduct, true, position,false);
                        } else {
                            activity.hideProgressHUD();
                            activity.displayToastWithTrackError(activity.getString(R.string.unable_to_add_to_wishlist), Toast.LENGTH_SHORT, screenName, false, false, "Cart");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        activity.hideProgressHUD();
                        activity.handleRetrofitError(e, screenName, "Cart");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches bundle suggestions for the row at position, using the saved pin code and the brand
     * code in upper case. Only slots marked digital are used. Each one is stored on that row, so
     * with several the last one wins, and every row is redrawn. An unsuccessful or empty response,
     * or an error, leaves the row as it was.
     */
    private void loadBundleSuggestion(String productCode, String ussid, String brandCode, String categoryCode, int position) {
        activity.showProgressHUD(true);
        HttpService.getInstance().getBundleProducts("CART", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), productCode, ussid,
                brandCode.toUpperCase(), categoryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuggestionBundle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(SuggestionBundle bundle) {
                        // The HUD is hidden before the finishing check, so it does not stay up
                        // after a response.
                        activity.hideProgressHUD();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (bundle == null || !bundle.isSuccess() || bundle.getSlots() == null || bundle.getSlots().size() == 0) {
                            return;
                        }


                        for (BundleProducts bundleProduct : bundle.getSlots()) {
                            if (bundleProduct.getIsdigitalProduct()) {
                                // Written into the row at the position captured when bind
                                // scheduled the fetch.
                                cartProducts.get(position).setBundleProduct(bundleProduct);
                                notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        activity.hideProgressHUD();
                        e.getLocalizedMessage();

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Shows the combo bottom sheet. The label gets a quantity suffix only when a non-zero applied
     * quantity is given and the user selected more than that. Applied "2" with selected "3" gives
     * "Combo offer with Foo X 2 Qty", while selected "2" leaves the label plain. When an applied
     * quantity is given, both strings must parse as integers.
     */
    public void showComboOffer(String comboLabel, String comboValue, String comboDiscountAppliedQuantity, String qtySelectedByUser) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(R.layout.combo_offer_sheet);
        TextView textViewLabel = dialog.findViewById(R.id.tv_combo_label);
        TextView textViewValue = dialog.findViewById(R.id.tv_combo_value);


        if (comboDiscountAppliedQuantity != null && Integer.parseInt(comboDiscountAppliedQuantity) != 0) {

            if (Integer.parseInt(qtySelectedByUser) > Integer.parseInt(comboDiscountAppliedQuantity)) {
                textViewLabel.setText(comboLabel + " " + "X" + " " + comboDiscountAppliedQuantity + " " + "Qty");
            } else {
                textViewLabel.setText(comboLabel);
            }

        } else {
            textViewLabel.setText(comboLabel);
        }

        // The combo value is formatted as a price.
        textViewValue.setText(GeneralUtils.formatPrice(activity, comboValue));
        dialog.show();
    }

    /**
     * Asks before cancelling a server exchange. YES tracks the tap, closes the sheet and calls
     * cancelExchange2 with the product's entry number, quote id and IMEI number, so the product
     * needs exchange details. NO only closes the sheet.
     */
    public void showRemoveExchangePrompt(String cartGuid, CartProduct cartProduct) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.AppBottomSheetDialogTheme);
        dialog.setContentView(R.layout.bottom_sheet_continue);
        TextView message = dialog.findViewById(R.id.tv_message);
        TextView tvPrimaryAction = dialog.findViewById(R.id.tv_primary_action);
        TextView tvSecondaryAction = dialog.findViewById(R.id.tv_secondary_action);
        tvPrimaryAction.setText("YES");
        tvSecondaryAction.setText("NO");
        tvSecondaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        tvPrimaryAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsTracker.trackCartExchangeRemove(activity, screenName, "Cart", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"),
                        isPinCodeServiceable(cartProduct));
                dialog.dismiss();
                cancelExchange2(cartGuid, cartProduct.getEntryNumber(), cartProduct.getExchangeDetails().getQuoteId(), cartProduct.getExchangeDetails().getIMEINumber());

            }
        });


        message.setText("Are you sure you want to remove Exchange for this product?");

        dialog.show();




    }

    /**
     * Re-verifies a server exchange using MyBagActivity's cart GUID and the current price detail,
     * which must be present. A missing getTULBump or pickup charge value is sent as 0.0. A success
     * status enables checkout and refreshes the cart; any other status disables checkout and shows
     * a toast. The HUD is hidden on the response, on error and on completion.
     */
    public void verifyImei(VerifyIMEI verifyIMEI, String productCode, String ussid, String entryNumber) {

        activity.showProgressHUD(true);

        double zero=0.0;
        VerifyIMEINew vimein = new VerifyIMEINew();
        vimein.setUssid(ussid);
        vimein.setListingId(productCode);
        vimein.setGuid(MyBagActivity.cartGuid);

        vimein.setIMEINumber(verifyIMEI.getIMEINumber());
        vimein.setExchangeProductId(verifyIMEI.getExchangeProductId());
        vimein.setExchangeAmountDortavel(verifyIMEI.getExchangePriceDetail().getExchangeAmountDortavel().getValue());
        Double value =zero;
        Double value1=zero;

        if(verifyIMEI.getExchangePriceDetail().getTULBump()!=null){
            value=verifyIMEI.getExchangePriceDetail().getTULBump().getValue();
        }
        if(verifyIMEI.getExchangePriceDetail().getPickupCharge()!=null) {
            value1 = verifyIMEI.getExchangePriceDetail().getPickupCharge().getValue();

        }


        vimein.setTULBump(value);
        vimein.setPickUpCharge(value1);


        // The app's version name is sent with the request.
        HttpService.getInstance().verifyIMEI(vimein, GeneralUtils.getAppVersionName(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyIMEI>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VerifyIMEI verifyIMEI) {
                        activity.hideProgressHUD();
                        if (verifyIMEI.getStatus() != null && verifyIMEI.getStatus().equalsIgnoreCase("success")) {
                            activity.setCheckoutEnabled();
                            activity.refreshCart(false);
                        } else {
                            activity.setCheckoutDisabled();
                            activity.displayToastWithTrackErrorWithAPIName("Something went wrong ", Toast.LENGTH_LONG, "", false, true, "Cart", "verifyIMEINumber", "Failed");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideProgressHUD();

                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();

                    }
                });

    }

    /**
     * Adds the row's product and its suggested item as a bundle. On success, the shared
     * bundleContainer is hidden, the server's message is shown as a toast and the cart is
     * refreshed. A failed status shows a generic error toast. The HUD is hidden on error and on
     * completion.
     */
    private void addBundleToCart(boolean otpVerificationNeeded, boolean isExchange, RequestBundleAmount requestBundleAmount, int position) {

        HttpService.getInstance().addBundledItemToCart(isExchange, requestBundleAmount, quantityEditable, "CART")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartCount>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(CartCount cartCount) {
                        // A null count, or an activity that is finishing, skips the UI update. The
                        // HUD still closes in onComplete.
                        if (cartCount != null && !activity.isFinishing()) {

                            if (cartCount.isSuccess()) {

                                bundleContainer.setVisibility(View.GONE);
                                activity.displayToastWithTrackError(cartCount.getMessage(), Toast.LENGTH_LONG, screenName, false, true, "Cart");

                                activity.refreshCart(false);


                            } else {
                                activity.displayToastWithTrackErrorWithAPIName("Something went wrong", Toast.LENGTH_LONG, "", false, false, "Cart", "productBundlingAdditionToCart", "failure");

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideProgressHUD();


                    }

                    @Override
                    public void onComplete() {
                        activity.hideProgressHUD();

                    }

                });


    }

}

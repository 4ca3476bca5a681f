package com.brasalio.tatacliq.activities;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.productdetail.ProductDetailAdapter;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.OtherSellers;
import com.brasalio.tatacliq.model.PinCodeResponse;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.model.ValidDeliveryMode;
import com.brasalio.tatacliq.model.productdetailscategory.PdpTemplateItems;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener,
        CartCountListener, DisplayUnitListener {

    /**
     * Static, so every instance shares it, and the last written message remains until another path
     * overwrites it.
     */
    public static String deliveryErrorMessage = "";

    public ProductDetail product;
    public CartCount cartCount;

    public String getCategoryName2() {
        return this.categoryName;
    }

    public boolean isAvailable=false;
    public int selectedIndex;
    ShimmerFrameLayout shimmerLayout;
    String listingSource;
    TextView titleText;
    public String categoryId = "";
    private String pinCode;
    private String sellerName;
    PdpTemplateItems pdpTemplateItems;

    /**
     * Null until assigned, and passed as-is to bindSizeOptions.
     */
    public ArrayList<Sizelink> sizeLinks = null;
    public HashMap<String, Sizelink> sizeLinkMap = null;

    public boolean isHomeDelivery = false;
    public boolean hasSameDayDelivery = false;
    public boolean isExpressDelivery2 = false;
    public boolean isClickAndCollect = false;
    public boolean isQuickBuy;


    public boolean deliveryChecked = false;
    ArrayList<ProductDetail> bundleItems = new ArrayList<>();
    private ProductDetailFragment pdpFragment;
    private ProductDetailFragment2 bundleFragment;
    private List<PinCodeResponse> pinCodeResponses;

    private AppCompatTextView emptyText;
    private String categoryName;
    private ProductDetailAdapter componentAdapter;
    private int displayMode;

    public int getMaxQuantity() {
        return this.displayMode;
    }

    public SpannableString getStyledLabel() {
        Typeface typeface = ResourcesCompat.getFont(this, 2131296259);
        String text = getResources().getString(2131886722);
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole string, from 0 to its length.
        spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, spannable.length(), 34);
        return spannable;
    }

    // Whether the winning seller's listing of the given product is already in the cart
    public boolean isProductInCart(ProductDetail detail) {
        // Returns false on a null cart, a null or empty product list, or a null detail. Otherwise
        // it matches a cart entry whose ussid equals the product's winning ussid.
        if (cartCount != null && detail != null && cartCount.getProducts() != null && cartCount.getProducts().size() > 0) {
            Iterator<CartProduct> iterator = cartCount.getProducts().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUssid().equals(detail.getWinningUssID())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getPinCode() {
        return pinCode;
    }


    public String getSelectedSize() {
        // Never returns null; an empty or null listingSource gives "".
        return !TextUtils.isEmpty(this.listingSource) ? this.listingSource : "";
    }


    public List<PinCodeResponse> getPinCodeResponses() {
        return pinCodeResponses;
    }



    public void updateDeliveryOptions(final ProductDetail product, final PinCodeResponse response,
                                       String serverPaymentMode, String stockMessage, String shipDate,
                                       String productNotFoundMessage, ArrayList<OtherSellers> sellerList) {
        // Reset even when product is null and the method returns early. The other delivery flags
        // keep their old values in that case.
        this.isClickAndCollect = false;
        if (product == null) {

            return;
        }
        applyProductTag(serverPaymentMode, product, emptyText, false);


        // Read once so that all updates in this call go to the same fragment. Only the fragment
        // that is both added and currently visible is touched. If neither is, the flags still
        // change but no view does.
        Fragment vfr = getVisibleFragment();

        // Baseline: hide every delivery row in the visible fragment before the loop. Each matched
        // mode then shows its own row again, so this must run first.
        if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment)
        {
            pdpFragment.getSpecLayout().setVisibility(View.VISIBLE);
            pdpFragment.getShortInfoView().setVisibility(response != null && response.isQuickDeliveryMode() ? View.VISIBLE : View.GONE);
            pdpFragment.getStockInfoView().setVisibility(View.GONE);
            pdpFragment.getDeliveryLayout().setVisibility(View.GONE);
            pdpFragment.getWarrantyLayout().setVisibility(View.GONE);
            pdpFragment.getSellerInfoLayout().setVisibility(View.GONE);
            pdpFragment.getSizeDividerView().setVisibility(View.GONE);
            pdpFragment.getCodLayout().setVisibility("Y".equalsIgnoreCase(product.getIsCOD()) ? View.VISIBLE : View.GONE);
            pdpFragment.getColorsLabel().setVisibility(View.GONE);
        }
        else if(bundleFragment!=null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
        {
            bundleFragment.getStandardEmiLayout().setVisibility(View.VISIBLE);
            bundleFragment.getStatusText().setVisibility(response != null && response.isQuickDeliveryMode() ? View.VISIBLE : View.GONE);
            bundleFragment.getPriceView().setVisibility(View.GONE);
            bundleFragment.getVariantLayout().setVisibility(View.GONE);
            bundleFragment.getBottomLayout().setVisibility(View.GONE);
            bundleFragment.getEmiLayout().setVisibility(View.GONE);
            bundleFragment.getSizeDivider().setVisibility(View.GONE);
            bundleFragment.getOfferRowLayout().setVisibility("Y".equalsIgnoreCase(product.getIsCOD()) ? View.VISIBLE : View.GONE);
            bundleFragment.getExchangeText().setVisibility(View.GONE);
        }

        // Set from the response alone, before any stock check, so it can be true even when the
        // stock branch below is skipped. A null response makes it false.
        isAvailable = response!=null&&response.getIsServicable().equalsIgnoreCase("Y");
        // Delivery modes are shown only when both the pincode response and the winning seller
        // report stock above zero. Every other case, including a null response, falls to the else
        // branch.
        if (response != null && response.getStockCount() > 0 && product.getWinningSellerAvailableStock() > 0)
        {
                // Clear all mode flags so none stays set from an earlier response; the loop below
                // sets only those present in this one.
                isHomeDelivery = false;
                isExpressDelivery2 = false;
                hasSameDayDelivery = false;
                isClickAndCollect = false;
                boolean isDeliverable = false;
                // A mode with an empty type, or one not matched below, is skipped by the default
                // continue and never marks the product deliverable.
                for (ValidDeliveryMode mode : response.getValidDeliveryModes()) {
                    if (!TextUtils.isEmpty(mode.getType())) {
                        String deliveryString;
                        switch (mode.getType()) {
                            case "ED":
                                isExpressDelivery2 = true;
                                deliveryString = GeneralUtils.formatDayLabel(mode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);
                                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
                                    if (!TextUtils.isEmpty(deliveryString)) {
                                        GeneralUtils.setHtmlText(pdpFragment.getStockText(), getString(R.string.stock_short, deliveryString));
                                    } else {
                                        // The label is empty here, so this clears any earlier text
                                        // rather than showing a message.
                                        pdpFragment.getStockText().setText(deliveryString);
                                    }
                                    // The first argument is true for the pdpFragment path and
                                    // false for the bundle path. The second is true only for the
                                    // "SDD" mode.
                                    updateCutoffTime(true, false, mode.getCutoffTime());
                                    pdpFragment.getWarrantyLayout().setVisibility(View.VISIBLE);
                                }
                                else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                                {
                                    if (!TextUtils.isEmpty(deliveryString))
                                    {
                                        GeneralUtils.setHtmlText(bundleFragment.getStockText(), getString(R.string.stock_short, deliveryString));
                                    } else {
                                        bundleFragment.getStockText().setText(deliveryString);
                                    }
                                    updateCutoffTime(false, false, mode.getCutoffTime());
                                    bundleFragment.getBottomLayout().setVisibility(View.VISIBLE);
                                }
                                break;

                            case "HD":
                                isHomeDelivery = true;
                                deliveryString = GeneralUtils.formatDayLabel(mode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", false, false, false);


                                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
                                    if (!TextUtils.isEmpty(deliveryString)) {
                                        GeneralUtils.setHtmlText(pdpFragment.getColorsLabel(), getString(R.string.deliver_product_date, deliveryString));
                                    } else {

                                        // For "HD", an empty date label falls back to
                                        // stockMessage. "SDD" falls back to productNotFoundMessage
                                        // instead.
                                        pdpFragment.getColorsLabel().setText(stockMessage);
                                    }
                                    pdpFragment.getColorsLabel().setVisibility(View.VISIBLE);
                                }
                                 else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                                 {
                                    if (!TextUtils.isEmpty(deliveryString))
                                    {
                                        GeneralUtils.setHtmlText(bundleFragment.getExchangeText(), getString(R.string.deliver_product_date, deliveryString));
                                    }
                                     else {

                                        bundleFragment.getExchangeText().setText(stockMessage);
                                    }

                                    bundleFragment.getExchangeText().setVisibility(View.VISIBLE);
                                }
                                break;

                            case "SDD":
                                hasSameDayDelivery = true;
                                deliveryString = GeneralUtils.formatDayLabel(mode.getDeliveryDate(), "MM-dd-yyyy HH:mm:ss", true, false, false);

                                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
                                    if (!TextUtils.isEmpty(deliveryString)) {
                                        GeneralUtils.setHtmlText(pdpFragment.getDeliveryText(), getString(R.string.stock_short, deliveryString));
                                    } else {
                                        pdpFragment.getDeliveryText().setText(productNotFoundMessage);
                                    }

                                    updateCutoffTime(true, true, mode.getCutoffTime());
                                    pdpFragment.getDeliveryLayout().setVisibility(View.VISIBLE);
                                }
                                else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                                 {
                                    if (!TextUtils.isEmpty(deliveryString))
                                    {
                                        GeneralUtils.setHtmlText(bundleFragment.getBrandText(), getString(R.string.stock_short, deliveryString));
                                    }
                                     else {

                                        bundleFragment.getBrandText().setText(productNotFoundMessage);
                                    }
                                    updateCutoffTime(false, true, mode.getCutoffTime());
                                    bundleFragment.getVariantLayout().setVisibility(View.VISIBLE);
                                }
                                break;

                            case "CNC":
                                isClickAndCollect = true;
                                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {

                                    pdpFragment.getSellerInfoLayout().setVisibility(View.VISIBLE);
                                }
                                 else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2) {

                                    bundleFragment.getEmiLayout().setVisibility(View.VISIBLE);
                                }
                                break;

                            default:
                                continue;
                        }
                        // Only a recognised delivery mode counts as deliverable
                        isDeliverable = true;
                    }
                }

            // Set to true only on this stock branch. The else branch always resets it to false.
            this.deliveryChecked = true;
            // Buttons are enabled here before isDeliverable is known. The branches below change
            // only the message rows, not the buttons.
            updateActionButtons(true);

            if (!isDeliverable) {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
                    pdpFragment.getStockInfoView().setVisibility(View.VISIBLE);
                    pdpFragment.getStockInfoText().setText(response.getCheckPinCodeErrorString());
                    // Kept in the static field so the message stays readable after the view
                    // changes. It is never null: a missing string becomes "".
                    deliveryErrorMessage = response != null && response.getCheckPinCodeErrorString()!=null?response.getCheckPinCodeErrorString():"";
                }
                else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    bundleFragment.getPriceView().setVisibility(View.VISIBLE);
                    bundleFragment.getPriceText().setText(response.getCheckPinCodeErrorString());
                    deliveryErrorMessage = response != null && response.getCheckPinCodeErrorString()!=null?response.getCheckPinCodeErrorString():"";

                    if (product.isExchangeAvailable()) {
                        bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                        if(response!=null && response.isExchangeServiceable())
                        {
                            bundleFragment.getAmountText().setVisibility(View.GONE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                        }else{
                            bundleFragment.getAmountText().setVisibility(View.VISIBLE);

                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));
                        }

                    }
                }
            }
            else {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment)
                {
                    pdpFragment.getStockInfoView().setVisibility(View.GONE);
                    pdpFragment.getStockInfoText().setText("");
                } else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    bundleFragment.getPriceView().setVisibility(View.GONE);
                    bundleFragment.getPriceText().setText("");
                    if (product.isExchangeAvailable()) {
                        bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);

                        if (response != null && response.isExchangeServiceable()) {

                            bundleFragment.getAmountText().setVisibility(View.GONE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                        } else {
                            bundleFragment.getAmountText().setVisibility(View.VISIBLE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));

                        }
                    }
                }
            }
        } else {
            // Reached when the response is null or either stock count is zero. The cases are tried
            // in order: other sellers available, then quick buy, then fully out of stock. If none
            // matches, no message is shown.
            if (product.getWinningSellerAvailableStock() > 0
                    && !product.isAllOOStock()) {
                // Control passes to applyWinningSeller only when there are other sellers on the
                // product, getMaxQuantity() is above zero and sellerList is non-empty. Otherwise
                // the error row is shown.
                if (!GeneralUtils.isNullOrEmpty(product.getOtherSellers())
                        && getMaxQuantity() > 0
                        && !GeneralUtils.isNullOrEmpty(sellerList)) {

                    applyWinningSeller(product, vfr, sellerList);
                } else {

                    if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
                        pdpFragment.getStockInfoText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                        pdpFragment.getStockInfoView().setVisibility(View.VISIBLE);
                        // Read back from the view so the stored message matches what is displayed.
                        // With a null response this is "".
                        deliveryErrorMessage = pdpFragment.getStockInfoText().getText().toString();
                    }
                    else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                    {
                        bundleFragment.getPriceText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                        bundleFragment.getPriceView().setVisibility(View.VISIBLE);
                        deliveryErrorMessage = bundleFragment.getPriceText().getText().toString();
                        if (product.isExchangeAvailable()) {
                            bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                            bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                            if(response != null && response.isExchangeServiceable() )
                            {
                                bundleFragment.getAmountText().setVisibility(View.GONE);
                                bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                            }else {
                                bundleFragment.getAmountText().setVisibility(View.VISIBLE);
                                bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));
                            }
                        }

                    }
                    // Buttons are disabled in this case and in the all-out-of-stock case, but left
                    // enabled in the quick-buy case below.
                    updateActionButtons(false);
                }

            } else if (isQuickBuy && this.selectedIndex > 0
                    && TextUtils.isEmpty(this.categoryId)
                    && !product.isAllOOStock()) {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
                    pdpFragment.getStockInfoText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                    pdpFragment.getStockInfoView().setVisibility(View.VISIBLE);
                    deliveryErrorMessage = pdpFragment.getStockInfoText().getText().toString();

                }

                else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    bundleFragment.getPriceText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                    bundleFragment.getPriceView().setVisibility(View.VISIBLE);
                    deliveryErrorMessage = bundleFragment.getPriceText().getText().toString();

                    if (product.isExchangeAvailable()) {
                        bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                        if(response != null && response.isExchangeServiceable() )
                        {   bundleFragment.getAmountText().setVisibility(View.GONE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                        }
                        else {
                            bundleFragment.getAmountText().setVisibility(View.VISIBLE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));
                        }
                    }
                }
                updateActionButtons(true);
            } else if (product.isAllOOStock()) {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
                    pdpFragment.getStockInfoText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                    pdpFragment.getStockInfoView().setVisibility(View.VISIBLE);
                    deliveryErrorMessage = pdpFragment.getStockInfoText().getText().toString();
                }
                 else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2)
                {
                    bundleFragment.getPriceText().setText(response != null ? response.getCheckPinCodeErrorString() : "");
                    bundleFragment.getPriceView().setVisibility(View.VISIBLE);
                    deliveryErrorMessage = bundleFragment.getPriceText().getText().toString();
                    if (product.isExchangeAvailable()) {
                        bundleFragment.getPickupLayout().setVisibility(View.VISIBLE);
                        bundleFragment.getExchangeDetailsLayout().setVisibility(View.VISIBLE);
                        // This out-of-stock case uses isPickupAvailableForExchange, while the
                        // other cases use isExchangeServiceable. A green truck icon means the
                        // check passed; a red icon plus the amount text means it did not.
                        if(response != null && response.isPickupAvailableForExchange())
                        {
                            bundleFragment.getAmountText().setVisibility(View.GONE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_green));

                        }else {
                            bundleFragment.getAmountText().setVisibility(View.VISIBLE);
                            bundleFragment.getProductImage().setImageDrawable(getResources().getDrawable(R.drawable.ic_delivery_truck_red));
                        }
                    }
                }
                updateActionButtons(false);
            }

            // Marks that no successful delivery check applies to the current response.
            this.deliveryChecked = false;
        }
        // Runs for every non-null product, whatever branch was taken.
        trackProductView(product);
    }

    public void showSizeSelector(boolean isAddToCart, boolean isBuyNow) {
        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(2131558584, group, false);
        LinearLayout sizeLayout = (LinearLayout) view.findViewById(2131363451);
        TextView headingText = (TextView) view.findViewById(2131362876);
        // The heading text depends on whether isCncEnabled() is set and on the product's
        // size-or-length value. It falls back to the same default string in both non-matching
        // cases.
        if (isCncEnabled() && product != null && !TextUtils.isEmpty(product.getIsSizeOrLength())
                && product.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(2131888120))) {
            headingText.setText(getString(2131888083));
        } else if (isCncEnabled()) {
            if (product != null && !TextUtils.isEmpty(product.getIsSizeOrLength())
                    && product.getIsSizeOrLength().equalsIgnoreCase(getResources().getString(2131888351))) {
                headingText.setText(getString(2131888087));
            } else {
                headingText.setText(getString(2131888086));
            }
        } else {
            headingText.setText(getString(2131888086));
        }
        // Captured when the sheet is built, so the size-guide click below goes to the fragment
        // that was visible when the sheet opened, not when it was tapped.
        final Fragment vfr = getVisibleFragment();
        if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
            pdpFragment.bindSizeOptions(sizeLinks, sizeLinkMap, product, sizeLayout, true, isAddToCart, isBuyNow);
        } else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
            bundleFragment.bindSizeOptions(sizeLinks, sizeLinkMap, product, sizeLayout, true, isAddToCart, isBuyNow);
        } else if (componentAdapter != null) {
            componentAdapter.bindSizeOptions(sizeLinks, sizeLinkMap, product, sizeLayout, true, isAddToCart, isBuyNow);
        }
        LinearLayout sizeGuideLayout = (LinearLayout) view.findViewById(2131364674);
        if (product.isShowSizeGuide()) {
            sizeGuideLayout.setVisibility(View.VISIBLE);
        } else {
            sizeGuideLayout.setVisibility(View.GONE);
        }
        view.findViewById(2131364703).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View clickedView) {
                if (pdpFragment != null && pdpFragment.isAdded() && vfr instanceof ProductDetailFragment) {
                    pdpFragment.openSizeGuide();
                } else if (bundleFragment != null && bundleFragment.isAdded() && vfr instanceof ProductDetailFragment2) {
                    bundleFragment.openSizeGuide();
                }
            }
        });
        showBottomSheet(view);
    }


    public void showCutoffTimer(String millis, String day, TextView textView, String msg) {
        long timeLeft = GeneralUtils.getMillisUntil(millis,day,msg);
        // A timeLeft of exactly zero still shows the view and starts the countdown. Only a
        // negative value hides it.
        if (timeLeft >= 0) {
            textView.setVisibility(View.VISIBLE);
            startCountdown(timeLeft,textView);
        } else {
            textView.setVisibility(View.GONE);

        }
    }


    public String getSellerName() {
        return sellerName;
    }


    /**
     * Makes the view visible before starting the shimmer, and stops the shimmer when hiding it.
     */
    public void toggleShimmer(boolean show) {
        if (show) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        } else {
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
        }
    }

}

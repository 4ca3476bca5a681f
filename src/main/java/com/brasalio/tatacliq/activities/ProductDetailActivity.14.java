package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import com.clevertap.android.sdk.displayunits.DisplayUnitListener;
import com.google.android.material.appbar.AppBarLayout;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.LocationActivity;
import com.brasalio.tatacliq.listeners.CartCountListener;
import com.brasalio.tatacliq.fragments.ProductDetailFragment;
import com.brasalio.tatacliq.fragments.ProductDetailFragment2;
import com.brasalio.tatacliq.fragments.RatingReviewFragment;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.prefs.AppPreferences;

import it.sephiroth.android.library.xtooltip.Tooltip;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product detail screen. Decides the product tag label and handles the bundle-selection result and
 * back navigation.
 */
public class ProductDetailActivity extends LocationActivity implements AppBarLayout.OnOffsetChangedListener, CartCountListener, DisplayUnitListener {

    private Tooltip priceTooltip;

    /**
     * Static, so one list is shared by every instance of this screen. Selected entries become the
     * associated items of the bundle amount request.
     */
    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();

    public ProductDetail product;
    private View overlayView;

    /**
     * Static and shared across instances. An empty value means no brand tag override is applied in
     * applyProductTag.
     */
    public static String brandFilter = "";

    private ProductDetailFragment pdpFragment;

    public int selectedIndex;

    public HashMap<String, Sizelink> sizeLinkMap = null;

    /**
     * The first matching condition wins, so reordering the branches changes which label shows.
     * Only the out-of-stock branch turns action buttons off. Every other shown tag turns them on,
     * and showing no tag leaves them as they were. product must be non-null.
     */
    public void applyProductTag(String tag, ProductDetail product, AppCompatTextView tvProductTag, boolean isOverlay) {

        // A null view returns before anything else, including the action-button update.
        if (tvProductTag == null)
            return;

        tvProductTag.setVisibility(View.GONE);
        if (product.isAllOOStock()) {
            tvProductTag.setText(getString(R.string.out_of_stock));
            tvProductTag.setVisibility(View.VISIBLE);
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.ic_out_of_stock_product_label) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            updateActionButtons(false);
        } else if (product.isShowExchangeTag() && product.isExchangeOfferAvailable()) {
            // This branch sets the same background whether or not isOverlay is set.
            tvProductTag.setText(getString(R.string.exchange_offer_available));
            tvProductTag.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_exchange_orders_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else if (!TextUtils.isEmpty(product.getIsProductNew()) && "Y".equalsIgnoreCase(product.getIsProductNew())) {
            tvProductTag.setText(!isOverlay ? getString(R.string.tag_text_new) : getString(R.string.tag_text_new_white));
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.new_product_label_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else if (!TextUtils.isEmpty(tag)) {
            tvProductTag.setVisibility(View.VISIBLE);
            tvProductTag.setText(tag);
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.product_tag_dynamic_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            updateActionButtons(true);
        } else if (!TextUtils.isEmpty(product.getIsOnlineExclusive()) && "Y".equalsIgnoreCase(product.getIsOnlineExclusive())) {
            tvProductTag.setText(getString(R.string.exclusive_online));
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.exclusive_online_label_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else if (product.isShowExchangeTag() && product.isExchangeOfferAvailable()) {
            tvProductTag.setText(getString(R.string.exchange_offer_available));
            tvProductTag.setBackground(!isOverlay ? AppCompatResources.getDrawable(this, R.drawable.ic_exchange_orders_label_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else if (product.getDiscount() > 0) {
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.prod_list_tag_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            // For example, a discount of 15 shows "15% Off".
            tvProductTag.setText(product.getDiscount() + "% Off");
            updateActionButtons(true);
        } else if (!TextUtils.isEmpty(product.getIsOfferExisting()) && "Y".equalsIgnoreCase(product.getIsOfferExisting())) {
            tvProductTag.setText(getString(R.string.podala_special));
            tvProductTag.setBackground(!isOverlay ? ContextCompat.getDrawable(this, R.drawable.prod_list_tag_bg) : ContextCompat.getDrawable(this, R.drawable.ic_white_label_bg));
            tvProductTag.setVisibility(View.VISIBLE);
            updateActionButtons(true);
        } else {
            tvProductTag.setVisibility(View.GONE);
        }

        // Runs after the chain, so a brand match replaces whatever tag was chosen, even out of
        // stock. The text is cleared and the view forced visible, but the action-button state set
        // above stays.
        if (!TextUtils.isEmpty(brandFilter) && !TextUtils.isEmpty(product.getBrandName())) {
            if (product.getBrandName().equalsIgnoreCase(brandFilter)) {
                tvProductTag.setBackground(ContextCompat.getDrawable(this, R.drawable.special_add_brand_tag_bg));
                tvProductTag.setVisibility(View.VISIBLE);
                tvProductTag.setText("");
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 1006: result of the bundle products selection screen
        if (requestCode == 1006 && resultCode == RESULT_OK) {

            boolean isAnySelected = false;

            // Anything other than a non-empty suggestion list on a bundling-enabled product skips
            // straight to continueAfterBundleResult.
            if (product != null && product.isBundlingSuggestionAvailable() && ProductDetailFragment2.bundleProducts != null && ProductDetailFragment2.bundleProducts.size() != 0) {

                for (BundleProducts products : ProductDetailFragment2.bundleProducts) {
                    if (products.getSelected())
                        isAnySelected = true;
                }

                // With nothing selected the sheet is shown again instead of requesting a price.
                if (!isAnySelected) {
                    showBundleSheet(true);
                } else {
                    RequestBundleAmount bundleAmount = new RequestBundleAmount();
                    RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                    // The base product is always sent with quantity "1", as is each associated
                    // item.
                    baseItem.setQuantity("1");
                    baseItem.setProductCode(product.getProductListingId());
                    baseItem.setUssID(product.getWinningUssID());
                    ArrayList<RequestBundleAmount.BaseItem> productBundles = new ArrayList<RequestBundleAmount.BaseItem>();
                    for (BundleProducts products : bundleProducts) {
                        if (products.getSelected()) {
                            RequestBundleAmount.BaseItem baseItem1 = new RequestBundleAmount.BaseItem();
                            baseItem1.setQuantity("1");
                            baseItem1.setProductCode(products.getProductListingId());
                            baseItem1.setUssID(products.getWinningUssID());
                            baseItem1.setRecommendationType(products.getRecommendationType());
                            productBundles.add(baseItem1);
                            // Associated items are set only once something in this list is
                            // selected. Otherwise the request carries only the base item.
                            bundleAmount.setAssociatedItems(productBundles);
                        }
                    }

                    bundleAmount.setBaseItem(baseItem);
                    fetchBundleAmount(true, false, bundleAmount, "PDP_WIDGET");
                }
            } else
                continueAfterBundleResult();
        }
    }

    @Override
    public void onBackPressed() {

        // The overlay is closed first and this consumes the back press. overlayView has no null
        // check, so it must be set before back can be pressed.
        if (overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            if (priceTooltip != null)
                priceTooltip.w();
        } else if (getVisibleFragment() != null && getVisibleFragment() instanceof RatingReviewFragment && findViewById(R.id.filterSortContainer).getVisibility() == View.VISIBLE) {
            // An IllegalStateException here is ignored, so the filter container is still hidden
            // and the rating preferences are still reset.
            try {
                getSupportFragmentManager().b1();
            } catch (IllegalStateException e) {
            }
            findViewById(R.id.filterSortContainer).setVisibility(View.GONE);
            // Resets the rating sort to 2 and clears the colour/size filter, so the next visit
            // starts from these values.
            AppPreferences.getInstance(this).putInt("RATING_SORTING_FILTER", 2);
            AppPreferences.getInstance(this).putString("RATING_COLOR_SIZE_FILTER", "");
        } else {
            super.onBackPressed();
        }
    }


}

package com.brasalio.tatacliq.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.RecentApplianceExchangeItemDetails;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.TotalPayableItems;
import com.brasalio.tatacliq.model.VariantOption;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This product detail fragment builds colour swatches and bundle selections on top of shared
 * static product data and its host ProductDetailActivity.
 */
public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {

    private LinearLayout colorSwatchContainer;
    private TextView brandInfoText;
    private TextView buyingGuideText;
    FrameLayout container;
    TextView bundleItemThreeLabel, bundleItemFourTitle;
    boolean discountedItem1 = false, discountedItem2 = false, discountedItem3 = false;
    String bundlePrice = null;
    private String brandLabel = "";
    private boolean colorTouched = false;

    /**
     * The list is static, so every instance of this fragment shares it. Positions 0 to 3 back
     * bundle rows one to four.
     */
    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<BundleProducts>();
    /**
     * productDetail and productDetailActivity are static and shared by all instances. Most views
     * here are built with productDetailActivity as their context.
     */
    public static ProductDetail productDetail;
    static ProductDetailActivity productDetailActivity;
    private boolean showLargeLayout;
    private boolean bundleDiscountApplied;
    private TextView addToBundleButton0;
    private TextView addToBundleButton1;
    private TextView addToBundleButton2;
    private TextView addToBundleButton3;
    private TextView bundleDiscountLabel;
    private LinearLayout bundleContainerOne;
    private LinearLayout bundleContainerTwo;
    private LinearLayout bundleContainerFour;
    private boolean quantityChangedByUser = false;

    private AppCompatImageView applianceExchangeIcon;
    private LinearLayout bundleLayout;
    private LinearLayout priceLayout;

    HorizontalScrollView imageScroll;

    TextView bundleItemOneTitle, bundleItemTwoLabel;
    FrameLayout bundleFrameOne;

    /**
     * Returning false leaves the touch unconsumed, so the view's normal click handling still runs.
     * This only records that the user interacted.
     */
    private boolean onSizeTouch(View v, MotionEvent event) {
        quantityChangedByUser = true;
        return false;
    }

    /**
     * This follows the same pattern: it records a colour touch without consuming the event.
     */
    private boolean onColorTouch(View v, MotionEvent event) {
        colorTouched = true;
        return false;
    }

    // Generates the swatches of the colors available in the product detail response
    private void buildColorSwatches(final LinkedHashMap<String, ArrayList<Colorlink>> colorLinkMap, final ProductDetail productDetail) {
        // index stays 0 until a swatch is marked selected.
        int index = 0;
        for (final String color : colorLinkMap.keySet()) {

            FrameLayout frameLayoutSwatches = new FrameLayout(productDetailActivity);
            // Each swatch stacks three centred layers: a frame of pdp_size_36, a ring image of
            // pdp_size_32 and a check image of pdp_size_28.
            LinearLayout.LayoutParams sizeLayoutParams = new LinearLayout.LayoutParams(productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_36), productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_36));
            sizeLayoutParams.gravity = Gravity.CENTER;
            sizeLayoutParams.setMargins(0, 10, 18, 5);
            frameLayoutSwatches.setLayoutParams(sizeLayoutParams);

            /**
             * Creating a circular drawable with dynamic colors based on hex-code
             */
            Drawable colorDrawable = ContextCompat.getDrawable(productDetailActivity, R.drawable.ring_shape);

            // There are three ways to colour the ring. A "multi" colour name whose hex field lacks
            // a leading "#" gets a gradient. A "#" hex code tints the ring directly. Anything else
            // is looked up in the stored COLORS_SWATCH_MAP. Each map value must hold at least one
            // Colorlink with a non-null hex code, since get(0) and getColorHexCode() are used
            // without checks.
            if (!colorLinkMap.get(color).get(0).getColorHexCode().startsWith("#")
                    && !TextUtils.isEmpty(colorLinkMap.get(color).get(0).getColor())
                    && colorLinkMap.get(color).get(0).getColor().toLowerCase().startsWith("multi")) {
                // load image
                colorDrawable = GeneralUtils.createGradientBackground(productDetailActivity);
            } else if (colorLinkMap.get(color).get(0).getColorHexCode().startsWith("#")
                    && !TextUtils.isEmpty(colorLinkMap.get(color).get(0).getColorHexCode())
                    && !colorLinkMap.get(color).get(0).getColorHexCode().toLowerCase().startsWith("multi")) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise. This branch has no catch, so a malformed
                // code stops the swatch build.
                int colorLight = Color.parseColor(colorLinkMap.get(color).get(0).getColorHexCode());
                // SRC_ATOP paints the colour only where the ring drawable is opaque, which keeps
                // its shape.
                colorDrawable.setColorFilter(colorLight, PorterDuff.Mode.SRC_ATOP);
            } else {
                // Any failure in this lookup falls back to black, whether the stored map is
                // missing or unparsable or the key has no entry.
                try {
                    String jsonString = AppPreferences.getInstance(productDetailActivity.getApplicationContext()).getString2("COLORS_SWATCH_MAP", "");
                    Gson gson = new Gson();
                    Map<String, String> mList1 = gson.fromJson(jsonString, Map.class);
                    // The lookup key is the lowercased hex-code field, so stored map keys must be
                    // lowercase to match.
                    int colorLight = Color.parseColor(mList1.get(colorLinkMap.get(color).get(0).getColorHexCode().toLowerCase()));
                    colorDrawable.setColorFilter(colorLight, PorterDuff.Mode.SRC_ATOP);
                } catch (Exception e) {
                    int colorLight = Color.parseColor("#000000");
                    colorDrawable.setColorFilter(colorLight, PorterDuff.Mode.SRC_ATOP);
                }
            }

            ImageView imageView = new ImageView(productDetailActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_32), productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_32));
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setPadding(7, 7, 7, 7);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setElevation(5f);
            imageView.setImageDrawable(colorDrawable);

            // The untinted ring is also set as the background, behind the tinted drawable.
            imageView.setBackground(ContextCompat.getDrawable(productDetailActivity, R.drawable.ring_shape));

            frameLayoutSwatches.addView(imageView);

            ImageView checkImageView = new ImageView(productDetailActivity);
            FrameLayout.LayoutParams layoutParamsForImage = new FrameLayout.LayoutParams(productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_28), productDetailActivity.getResources().getDimensionPixelSize(R.dimen.pdp_size_28));
            layoutParamsForImage.gravity = Gravity.CENTER;

            checkImageView.setLayoutParams(layoutParamsForImage);
            checkImageView.setElevation(5f);
            checkImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            checkImageView.setBackground(ContextCompat.getDrawable(productDetailActivity, R.drawable.brands_new_bg));
            frameLayoutSwatches.addView(checkImageView);

            // A swatch is marked selected in two cases: no colour has been picked yet and its
            // colour name equals the activity's referrer, or its hex code equals brandLabel. A
            // marked swatch shows the check, writes its name to brandInfoText and gets no click
            // listener, so tapping it does nothing.
            if (index == 0 && TextUtils.isEmpty(brandLabel) && colorLinkMap.get(color).get(0).getColor().equals(productDetailActivity.referrer)) {
                checkImageView.setImageResource(R.drawable.ic_select_color);
                brandInfoText.setText(colorLinkMap.get(color).get(0).getColor());
                // Setting index to 1 keeps the next swatch from also being marked, and the else
                // branch sets it back to 0.
                index = 1;
            } else if (index == 0 && colorLinkMap.get(color).get(0).getColorHexCode().equals(brandLabel)) {
                checkImageView.setImageResource(R.drawable.ic_select_color);
                brandInfoText.setText(colorLinkMap.get(color).get(0).getColor());
                index = 1;
            } else {
                // Resource id 0 clears any check image.
                checkImageView.setImageResource(0);

                imageView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (GeneralUtils.isNetworkConnected(productDetailActivity)) {
                            // The map key is compared case-insensitively, so picking the colour
                            // already held in brandLabel does nothing. The key is matched against
                            // variant hex codes below, so keys are expected to be hex codes.
                            if (!brandLabel.equalsIgnoreCase(color)) {
                                if (productDetail != null) {
                                    brandLabel = color;
                                    productDetailActivity.referrer = colorLinkMap.get(color).get(0).getColor();
                                    boolean mFlag = false;
                                    // The chosen size is kept only if a variant of the picked
                                    // colour offers it and it is available. Otherwise categoryId
                                    // is cleared, so the next loop falls back to any variant of
                                    // that colour.
                                    for (VariantOption variantOption : productDetail.getVariantOptions()) {
                                        if (variantOption.getColorlink().getColorHexCode().equalsIgnoreCase(brandLabel)) {
                                            if (variantOption.getSizelink() != null) {
                                                if (variantOption.getSizelink().getSize() != null) {
                                                    if (variantOption.getSizelink().getSize().equalsIgnoreCase(productDetailActivity.categoryId)) {
                                                        if (variantOption.getSizelink().isAvailable()) {
                                                            mFlag = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!mFlag) {
                                        productDetailActivity.categoryId = "";
                                    }
                                    // opens the first variant of the picked color that is not the current product
                                    for (VariantOption variantOption : productDetail.getVariantOptions()) {
                                        // Two kinds of variant match. In the first, the variant
                                        // has the chosen size (categoryId) and the picked colour,
                                        // and neither its size url nor its colour url contains the
                                        // current listing id. In the second, no size is chosen,
                                        // the colour matches, and its colour url does not contain
                                        // the current listing id. Because && binds tighter than
                                        // ||, these two groups are alternatives. Only the first
                                        // match loads. With no match nothing loads, yet brandLabel
                                        // and referrer keep the values set above.
                                        if ((variantOption.getSizelink() != null && variantOption.getSizelink().getSize() != null && variantOption.getSizelink().getSize().equalsIgnoreCase(productDetailActivity.categoryId)
                                                && variantOption.getColorlink().getColorHexCode().equalsIgnoreCase(brandLabel)) && !((variantOption.getSizelink() != null && variantOption.getSizelink().getSize() != null && variantOption.getSizelink().getUrl().toLowerCase().contains(productDetail.getProductListingId().toLowerCase())) || (variantOption.getColorlink().getColorurl().toLowerCase().contains(productDetail.getProductListingId().toLowerCase())))
                                                || (TextUtils.isEmpty(productDetailActivity.categoryId) && !(variantOption.getColorlink().getColorurl().toLowerCase().contains(productDetail.getProductListingId().toLowerCase())) && variantOption.getColorlink().getColorHexCode().equalsIgnoreCase(brandLabel))) {
                                            // Progress is shown before the load starts.
                                            productDetailActivity.showProgressHUD(true);
                                            productDetailActivity.referrer = variantOption.getColorlink().getColor();
                                            brandLabel = variantOption.getColorlink().getColorHexCode();
                                            // the product code is the last path segment of the color url
                                            String pdpURL = variantOption.getColorlink().getColorurl();
                                            // Both branches take the last path segment, and
                                            // without "/p/" the first two characters are also
                                            // dropped. For example, ".../p/mp000123" gives
                                            // "mp000123", and ".../name/p-mp000123" gives
                                            // "p-mp000123" and then "mp000123". Either is sent
                                            // uppercased as "MP000123". A last segment shorter
                                            // than two characters throws in the second branch.
                                            if (pdpURL.contains("/p/")) {
                                                pdpURL = pdpURL.substring(pdpURL.lastIndexOf("/") + 1);
                                            } else {
                                                pdpURL = pdpURL.substring(pdpURL.lastIndexOf("/") + 1);
                                                pdpURL = pdpURL.substring(2);
                                            }
                                            productDetailActivity.loadProductDetails(pdpURL.toUpperCase(), false, true, false, false, false, false);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Offline taps only show the connection error and change no selection.
                            productDetailActivity.showSnackBarWithTrackError(productDetailActivity.mToolbar, productDetailActivity.getString(R.string.network_connectionerr), Toast.LENGTH_SHORT, productDetailActivity.getScreenName(), true, true, "PDP");
                        }
                    }
                });
                index = 0;
            }
            colorSwatchContainer.addView(frameLayoutSwatches);
        }
    }

    /**
     *  Select bundle item four
     */
    private void selectBundleItemFour() {
        bundleItemFourTitle.setVisibility(View.VISIBLE);
        addToBundleButton3.setVisibility(View.GONE);
        discountedItem3 = true;
        // Because && binds tighter than ||, the label shows when any visible row has a non-zero
        // bundling discount. Item four's label was made visible just above, so its own discount
        // counts. A discount string that is not a number throws NumberFormatException.
        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount()) != 0D || bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount()) != 0D
                || bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount()) != 0D || bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount()) != 0D) {
            bundleDiscountLabel.setVisibility(View.VISIBLE);
        } else {
            bundleDiscountLabel.setVisibility(View.GONE);
        }
        // This needs at least four entries in bundleProducts, since index 3 is read without a size
        // check.
        bundleProducts.get(3).setSelected(true);
        // The button uses the remote-config text once it has been fetched, and the string resource
        // otherwise. The content description copies the text for screen readers.
        productDetailActivity.addToBagButton.setText(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_cart));
        productDetailActivity.addToBagButton.setContentDescription(productDetailActivity.addToBagButton.getText());
        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
        // Every item, main or bundled, is requested with quantity "1".
        baseItem.setQuantity("1");
        baseItem.setProductCode(productDetail.getProductListingId());
        baseItem.setUssID(productDetail.getWinningUssID());
        requestBundleAmount.setBaseItem(baseItem);
        ArrayList<RequestBundleAmount.BaseItem> baseItems = new ArrayList<>();
        ArrayList<TotalPayableItems> totalPayableItems = new ArrayList<>();
        TotalPayableItems totalPayableItem1 = new TotalPayableItems();
        // The product must have at least one gallery with at least one image.
        totalPayableItem1.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
        // bundlePrice starts as null, and while it stays null the main item carries no price.
        totalPayableItem1.setPrice(bundlePrice);
        totalPayableItem1.setProductName(productDetail.getProductName());
        totalPayableItems.add(totalPayableItem1);
        RequestBundleAmount.BaseItem baseItem4 = new RequestBundleAmount.BaseItem();
        baseItem4.setQuantity("1");
        baseItem4.setProductCode(bundleProducts.get(3).getProductListingId());
        baseItem4.setUssID(bundleProducts.get(3).getWinningUssID());
        baseItems.add(baseItem4);
        TotalPayableItems totalPayableItem4 = new TotalPayableItems();
        totalPayableItem4.setImageUrl(bundleProducts.get(3).getImageURL());
        // The price falls back from the winning seller price to the MRP. With neither, the price
        // is left unset.
        if (bundleProducts.get(3).getWinningSellerPrice() != null) {
            totalPayableItem4.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
        } else if (bundleProducts.get(3).getMrpPrice() != null) {
            totalPayableItem4.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
        }
        totalPayableItem4.setProductName(bundleProducts.get(3).getProductName());
        totalPayableItems.add(totalPayableItem4);
        // Other rows are added only when their label is visible and their entry is selected. They
        // follow the item just picked, in index order.
        if (bundleItemOneTitle.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(0).getSelected()) {
                RequestBundleAmount.BaseItem baseItem1 = new RequestBundleAmount.BaseItem();
                baseItem1.setQuantity("1");
                baseItem1.setProductCode(bundleProducts.get(0).getProductListingId());
                baseItem1.setUssID(bundleProducts.get(0).getWinningUssID());
                baseItems.add(baseItem1);
                TotalPayableItems totalPayableItem11 = new TotalPayableItems();
                totalPayableItem11.setImageUrl(bundleProducts.get(0).getImageURL());
                if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                    totalPayableItem11.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(0).getMrpPrice() != null) {
                    totalPayableItem11.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem11.setProductName(bundleProducts.get(0).getProductName());
                totalPayableItems.add(totalPayableItem11);
            }
        }
        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(1).getSelected()) {
                RequestBundleAmount.BaseItem baseItem2 = new RequestBundleAmount.BaseItem();
                baseItem2.setQuantity("1");
                baseItem2.setProductCode(bundleProducts.get(1).getProductListingId());
                baseItem2.setUssID(bundleProducts.get(1).getWinningUssID());
                baseItems.add(baseItem2);
                TotalPayableItems totalPayableItem21 = new TotalPayableItems();
                totalPayableItem21.setImageUrl(bundleProducts.get(1).getImageURL());
                if (bundleProducts.get(1).getWinningSellerPrice() != null) {
                    totalPayableItem21.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(1).getMrpPrice() != null) {
                    totalPayableItem21.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem21.setProductName(bundleProducts.get(1).getProductName());
                totalPayableItems.add(totalPayableItem21);
            }
        }
        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(2).getSelected()) {
                RequestBundleAmount.BaseItem baseItem3 = new RequestBundleAmount.BaseItem();
                baseItem3.setQuantity("1");
                baseItem3.setProductCode(bundleProducts.get(2).getProductListingId());
                baseItem3.setUssID(bundleProducts.get(2).getWinningUssID());
                baseItems.add(baseItem3);
                TotalPayableItems totalPayableItem3 = new TotalPayableItems();
                totalPayableItem3.setImageUrl(bundleProducts.get(2).getImageURL());
                if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                    totalPayableItem3.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(2).getMrpPrice() != null) {
                    totalPayableItem3.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem3.setProductName(bundleProducts.get(2).getProductName());
                totalPayableItems.add(totalPayableItem3);
            }
        }
        requestBundleAmount.setAssociatedItems(baseItems);
        // The last argument tells the total request whether a bundle discount is on show.
        fetchTotalPayableAmount2(requestBundleAmount, totalPayableItems, bundleDiscountLabel.getVisibility() == View.VISIBLE);
    }

    /**
     *  Opens the login screen
     */
    private void openLogin(View v) {

        // A stored flag chooses between the mobile number login and the regular login screen
        if (AppPreferences.getInstance(productDetailActivity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
            // The flag defaults to true, so without a stored value the mobile login screen opens.
            Intent intent = new Intent(productDetailActivity, ActivityMobileLogin.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
            intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
            // Mobile login opens through GeneralUtils.showJoinScreenForActivity, while the regular
            // login uses startActivity.
            GeneralUtils.showJoinScreenForActivity(productDetailActivity, null, false, 0, intent);
        } else {
            Intent intent = new Intent(productDetailActivity, LoginActivity.class);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "product");
            intent.putExtra("INTENT_PARAM_SECTION_NAME", "product");
            startActivity(intent);
        }
    }

    private void selectBundleItemTwo() {
        bundleItemTwoLabel.setVisibility(View.VISIBLE);
        addToBundleButton1.setVisibility(View.GONE);
        bundleProducts.get(1).setSelected(true);
        // The discountedItem flags follow the zero-based list index: item two sets
        // discountedItem1, and item four sets discountedItem3.
        discountedItem1 = true;
        // This is the same discount rule as for item four. Item two's label is made visible first,
        // so its own discount is included.
        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount()) != 0D || bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount()) != 0D
                || bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount()) != 0D || bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getBundlingDiscount() != null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount()) != 0D) {
            bundleDiscountLabel.setVisibility(View.VISIBLE);
        } else {
            bundleDiscountLabel.setVisibility(View.GONE);
        }
        productDetailActivity.addToBagButton.setText(AnalyticsEvents.remoteConfigFetched ? AnalyticsEvents.addToCartPdpText() : getString(R.string.add_to_cart));
        productDetailActivity.addToBagButton.setContentDescription(productDetailActivity.addToBagButton.getText());
        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
        baseItem.setQuantity("1");
        baseItem.setProductCode(productDetail.getProductListingId());
        baseItem.setUssID(productDetail.getWinningUssID());
        requestBundleAmount.setBaseItem(baseItem);
        ArrayList<RequestBundleAmount.BaseItem> baseItems = new ArrayList<>();
        ArrayList<TotalPayableItems> totalPayableItems = new ArrayList<>();
        TotalPayableItems totalPayableItem1 = new TotalPayableItems();
        totalPayableItem1.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
        totalPayableItem1.setPrice(bundlePrice);
        totalPayableItem1.setProductName(productDetail.getProductName());
        totalPayableItems.add(totalPayableItem1);
        RequestBundleAmount.BaseItem baseItem2 = new RequestBundleAmount.BaseItem();
        baseItem2.setQuantity("1");
        baseItem2.setProductCode(bundleProducts.get(1).getProductListingId());
        baseItem2.setUssID(bundleProducts.get(1).getWinningUssID());
        baseItems.add(baseItem2);
        TotalPayableItems totalPayableItem2 = new TotalPayableItems();
        totalPayableItem2.setImageUrl(bundleProducts.get(1).getImageURL());
        if (bundleProducts.get(1).getWinningSellerPrice() != null) {
            totalPayableItem2.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
        } else if (bundleProducts.get(1).getMrpPrice() != null) {
            totalPayableItem2.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
        }
        totalPayableItem2.setProductName(bundleProducts.get(1).getProductName());
        totalPayableItems.add(totalPayableItem2);
        if (bundleItemOneTitle.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(0).getSelected()) {
                RequestBundleAmount.BaseItem baseItem1 = new RequestBundleAmount.BaseItem();
                baseItem1.setQuantity("1");
                baseItem1.setProductCode(bundleProducts.get(0).getProductListingId());
                baseItem1.setUssID(bundleProducts.get(0).getWinningUssID());
                baseItems.add(baseItem1);
                TotalPayableItems totalPayableItem11 = new TotalPayableItems();
                totalPayableItem11.setImageUrl(bundleProducts.get(0).getImageURL());
                if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                    totalPayableItem11.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(0).getMrpPrice() != null) {
                    totalPayableItem11.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem11.setProductName(bundleProducts.get(0).getProductName());
                totalPayableItems.add(totalPayableItem11);
            }
        }
        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(2).getSelected()) {
                RequestBundleAmount.BaseItem baseItem3 = new RequestBundleAmount.BaseItem();
                baseItem3.setQuantity("1");
                baseItem3.setProductCode(bundleProducts.get(2).getProductListingId());
                baseItem3.setUssID(bundleProducts.get(2).getWinningUssID());
                baseItems.add(baseItem3);
                TotalPayableItems totalPayableItem3 = new TotalPayableItems();
                totalPayableItem3.setImageUrl(bundleProducts.get(2).getImageURL());
                if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                    totalPayableItem3.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(2).getMrpPrice() != null) {
                    totalPayableItem3.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem3.setProductName(bundleProducts.get(2).getProductName());
                totalPayableItems.add(totalPayableItem3);
            }
        }
        if (bundleItemFourTitle.getVisibility() == View.VISIBLE) {
            if (bundleProducts.get(3).getSelected()) {
                RequestBundleAmount.BaseItem baseItem4 = new RequestBundleAmount.BaseItem();
                baseItem4.setQuantity("1");
                baseItem4.setProductCode(bundleProducts.get(3).getProductListingId());
                baseItem4.setUssID(bundleProducts.get(3).getWinningUssID());
                baseItems.add(baseItem4);
                TotalPayableItems totalPayableItem4 = new TotalPayableItems();
                totalPayableItem4.setImageUrl(bundleProducts.get(3).getImageURL());
                if (bundleProducts.get(3).getWinningSellerPrice() != null) {
                    totalPayableItem4.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
                } else if (bundleProducts.get(3).getMrpPrice() != null) {
                    totalPayableItem4.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
                }
                totalPayableItem4.setProductName(bundleProducts.get(3).getProductName());
                totalPayableItems.add(totalPayableItem4);
            }
        }
        requestBundleAmount.setAssociatedItems(baseItems);
        fetchTotalPayableAmount2(requestBundleAmount, totalPayableItems, bundleDiscountLabel.getVisibility() == View.VISIBLE);
    }

    /**
     *  Method for changing the state of vector image
     *
     * @param v received view object
     */
    private void toggleApplianceExchange(View v) {
        // An entry must already be stored under APPLIANCE_EXCHANGE_ITEM_SELECTED. The parsed
        // object is changed and written back at the end.
        RecentApplianceExchangeItemDetails applianceDetails = new Gson().fromJson(AppPreferences.getInstance(productDetailActivity).getString2("APPLIANCE_EXCHANGE_ITEM_SELECTED", ""), RecentApplianceExchangeItemDetails.class);
        // Drawables loaded from the same resource share a ConstantState, so this comparison tells
        // whether the selected icon is currently shown.
        if (applianceExchangeIcon.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_appliance_exchange_selected).getConstantState()) {
            applianceDetails.setShouldVisible(false);
            applianceExchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_appliance_exchange_unselected));
            // The icon, the product's exchange flag and the stored shouldVisible value flip
            // together and must stay in step.
            productDetail.setApplianceExchangeAvailable(false);
            Toast.makeText(getContext(), "Exchange has been removed.", Toast.LENGTH_SHORT).show();
        } else {
            applianceDetails.setShouldVisible(true);
            applianceExchangeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_appliance_exchange_selected));
            productDetail.setApplianceExchangeAvailable(true);
            Toast.makeText(getContext(), "Exchange details has been saved.", Toast.LENGTH_SHORT).show();
        }
        // Saving after either branch keeps the stored entry matching the icon state.
        AppPreferences.getInstance(productDetailActivity).putString2("APPLIANCE_EXCHANGE_ITEM_SELECTED", new Gson().toJson(applianceDetails));
    }

}

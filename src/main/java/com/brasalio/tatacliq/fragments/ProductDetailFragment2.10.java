package com.brasalio.tatacliq.fragments;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter;
import com.brasalio.tatacliq.model.BundleProducts;
import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.MaxExchangeAmount;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductPrice;
import com.brasalio.tatacliq.model.RequestBundleAmount;
import com.brasalio.tatacliq.model.TotalPayableItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.CliqSpinner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment that fills up to four bundle slots offered alongside the main product in productDetail.
 * Index n of bundleProducts always feeds slot n (0 to 3), and each slot has its own views, in-cart
 * flag and discount flag.
 */
public class ProductDetailFragment2 extends Fragment implements AddressAdapter.AddressSelectionListener {

    /**
     * These fields are static, so every instance of this fragment shares the same context,
     * activity and product. productDetailActivity supplies cartCount and starts the new product
     * screens.
     */
    static Context appContext;
    /**
     * After showBundleProducts runs, this refers to the very list the caller passed in. The tap
     * handlers read it later, so changes to that list show up on the next tap.
     */
    public static ArrayList<BundleProducts> bundleProducts = new ArrayList<>();
    static ProductDetailActivity productDetailActivity;

    /**
     * True when slot 0's product is already in the cart, bundled with the main product. While it
     * is true, tapping the slot 0 label does nothing.
     */
    boolean hasLoaded;
    private RelativeLayout bundleContainer;
    /**
     * inCart1, inCart2 and inCart3 do the same as hasLoaded for slots 1, 2 and 3. Each is reset to
     * false before its cart scan on every call.
     */
    boolean inCart1;
    /**
     * When non-empty, this text replaces the combo header after all slots are filled. Left empty,
     * the header keeps what the loop set.
     */
    private String comboHeaderOverride = "";
    /**
     * The main product's display price for the first row of the total summary. It stays null until
     * set and keeps an earlier call's value when productDetail has neither price.
     */
    String bundlePrice = null;
    boolean inCart2;
    boolean inCart3;
    /**
     * bundleRowFour and fourthItemLayout are the rows that expand and collapse toggle.
     */
    private LinearLayout bundleRowOne, bundleRowTwo, bundleRowThree, bundleRowFour;
    private TextView collapseButton;
    private TextView rating0, rating1, rating2, rating3;
    private TextView ratingCount0, ratingCount1, ratingCount2, ratingCount3;
    private CliqSpinner quantitySpinner;
    private TextView tipsText0, tipsText1,tipsText2, tipsText3;
    private AppCompatImageView bundleImageThree, closeIcon, closeImage, arrowImage;

    private LinearLayout imeiLayout, deliveryLayout, deviceLayout, installLayout, exchangeLayout,
            offerLayout, priceLayout, fourthItemLayout, tipsLayout1, tipsLayout3, ratingLayout1, ratingLayout3, bundleRowSeven;
   private     TextView price0,price1,price2,price3,
            mrpPrice0,mrpPrice1,mrpPrice2,mrpPrice3,
            mrpText2,discount0,discount1,discount2,discount3,
            productName0,productName1,productName2,productName3,
            addToBundleButton0, addToBundleButton1, addToBundleButton2, addToBundleButton3,
            bundleTextEight, bundleTextNine,
            expandButton, bundleDiscountLabel, comboOfferText0,comboOfferText2,comboOffersHeader;
    /**
     * The "added" labels for slots 0 to 3. A visible label together with a selected item is what
     * puts a slot into the total-payable request.
     */
    TextView bundleItemOneTitle, bundleItemTwoLabel, bundleItemThreeLabel, bundleItemFourTitle;
    private View amountDivider,colorDivider;
    /**
     * discountedItemN marks slot N as preselected with a nonzero bundling discount. Together these
     * flags decide whether bundleDiscountLabel shows once the loop ends.
     */
    boolean anyBundleDiscount = false,discountedItem0 = false,discountedItem1 = false,discountedItem2 = false,discountedItem3 = false;
    private boolean bundleDiscountApplied;
    FrameLayout container, bundleFrameOne;
    private AppCompatImageView bannerImage1, bannerImage2;
    public static ProductDetail productDetail;
    /**
     * Scratch values reused for each slot in turn. After the loop they hold the prices of the last
     * slot filled.
     */
    MaxExchangeAmount winningPrice;
    MaxExchangeAmount mrpPrice;


    /**
     * Fills the bundle slots from products and wires every tap handler. products must be non-null,
     * and every item needs a non-null rating count. The loop fills views only for indexes 0 to 3.
     * The image, name and label listeners for all four slots are attached whatever the list size,
     * and they call get(n) without a bounds check. A slot's views must therefore stay unreachable
     * when the list has n or fewer items. Calling this again resets labels and buttons, then
     * re-reads cart state.
     */
    public void showBundleProducts(final ArrayList<BundleProducts> products) {

                // Start from a clean state, with every "added" label hidden and every add button
                // shown. The loop then turns back on the slots that are in the cart or
                // preselected. Without this reset, labels from an earlier call would stay visible.
                bundleItemOneTitle.setVisibility(View.GONE);
                bundleItemTwoLabel.setVisibility(View.GONE);
                bundleItemThreeLabel.setVisibility(View.GONE);
                bundleItemFourTitle.setVisibility(View.GONE);
                addToBundleButton0.setVisibility(View.VISIBLE);
                addToBundleButton1.setVisibility(View.VISIBLE);
                addToBundleButton2.setVisibility(View.VISIBLE);
                addToBundleButton3.setVisibility(View.VISIBLE);
                bundleProducts = products;
                // With three or more products, the extra row starts collapsed behind expandButton.
                // With one or two nothing is collapsed, and expandButton keeps the visibility it
                // already had.
                if(products.size()>2){

                    expandButton.setVisibility(View.VISIBLE);
                    collapseButton.setVisibility(View.GONE);
                    amountDivider.setVisibility(View.VISIBLE);
                    bundleRowFour.setVisibility(View.GONE);
                    fourthItemLayout.setVisibility(View.GONE);
                }
                // A single product has nothing to separate, so the divider is hidden.
                if(products.size()==1){
                    colorDivider.setVisibility(View.GONE);
                }
                // Expanding shows bundleRowFour only for exactly three products and
                // fourthItemLayout only for exactly four. With four products, bundleRowFour stays
                // hidden, and any other size shows neither row.
                expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapseButton.setVisibility(View.VISIBLE);
                        expandButton.setVisibility(View.GONE);
                        amountDivider.setVisibility(View.VISIBLE);
                        if(products.size()==3){

                            bundleRowFour.setVisibility(View.VISIBLE);
                        }
                        if(products.size()==4){

                            fourthItemLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Collapsing hides both extra rows whatever the size. It also hides amountDivider,
                // which both expanding and the initial setup for three or more products show.
                collapseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapseButton.setVisibility(View.GONE);
                        expandButton.setVisibility(View.VISIBLE);
                        amountDivider.setVisibility(View.GONE);

                        bundleRowFour.setVisibility(View.GONE);
                        fourthItemLayout.setVisibility(View.GONE);
                    }
                });

                // Tapping a slot's image or name opens a new product screen for that bundle item,
                // but only when the item is clickable. The images map to slots as bundleImageThree
                // for slot 0, closeIcon for slot 1, closeImage for slot 2 and arrowImage for slot
                // 3.
                bundleImageThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(0).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(0).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(1).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(1).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(2).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(2).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                arrowImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(3).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(3).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                productName0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(0).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(0).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                productName1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(1).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(1).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                productName2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(2).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(2).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                productName3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bundleProducts.get(3).isClickable()) {
                            Intent intent = new Intent(productDetailActivity, ProductDetailActivity.class);
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", bundleProducts.get(3).getProductListingId());
                            productDetailActivity.startActivity(intent);
                        }
                    }
                });
                // Each index is handled by its own block below. mrpPrice and winningPrice are
                // overwritten slot by slot, so each block must read them only after assigning
                // them.
                for (int i = 0; i < bundleProducts.size() ; i++) {
                    if (i == 0) {

                        // Reset before scanning so that a slot which has left the cart since the
                        // last call is not still treated as bundled.
                        hasLoaded = false;
                        // Without cart data or productDetail the scan is skipped and the slot
                        // counts as not in the cart. A match needs a cart line whose USS ID equals
                        // the main product's winning USS ID, ignoring case. That line's bundled
                        // items must also include this slot's winning USS ID, compared
                        // case-sensitively.
                        if (productDetailActivity.cartCount != null && productDetail!= null && productDetailActivity.cartCount.getProducts() != null && productDetailActivity.cartCount.getProducts().size() > 0) {
                            for (CartProduct product : productDetailActivity.cartCount.getProducts()) {
                                // getUssid() must be non-null for every cart product. A null
                                // main-product USS ID never matches, because
                                // equalsIgnoreCase(null) is false. Every bundled item must also
                                // carry a USS ID, since equals is called on it.
                                if (product.getUssid().equalsIgnoreCase(productDetail.getWinningUssID()) && product.getBundledItem() != null) {
                                    for (CartProduct.BundledItem bundledItem : product.getBundledItem()) {
                                        String otherUssId = bundledItem.getUssID();
                                        if (otherUssId.equals(bundleProducts.get(0).getWinningUssID())) {
                                            hasLoaded = true;
                                            // Leaves only the bundled-item loop. The outer scan
                                            // over cart products goes on, but nothing sets the
                                            // flag back to false.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // An in-cart slot is shown as selected, with its label disabled and no add
                        // button. Its remove handler also does nothing while the in-cart flag is
                        // true, so it cannot be removed or re-added here.
                        if (hasLoaded) {
                            // bundlingDiscount is a string, and Double.parseDouble throws on
                            // non-numeric text, so the value must be numeric or null. Both "0" and
                            // "0.00" count as no discount.
                            if(bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0){
                                anyBundleDiscount=true;
                                discountedItem0=true;
                            }
                            bundleProducts.get(0).setSelected(true);
                            bundleItemOneTitle.setVisibility(View.VISIBLE);
                            bundleItemOneTitle.setEnabled(false);
                            discountedItem0=false;
                            addToBundleButton0.setVisibility(View.GONE);

                        } else {
                            // A slot that is not in the cart is preselected only when it has a
                            // nonzero discount and defaultSelected is explicitly true. A null
                            // defaultSelected counts as false.
                            if (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0
                                    && (bundleProducts.get(0).getDefaultSelected()!=null && bundleProducts.get(0).getDefaultSelected())) {
                                bundleItemOneTitle.setVisibility(View.VISIBLE);
                                addToBundleButton0.setVisibility(View.GONE);
                                discountedItem0=true;
                                selectBundleItemOne();
                            } else {
                                // Otherwise the slot is offered with the add button and marked
                                // unselected. That keeps it out of the total-payable requests
                                // built by the remove handlers.
                                bundleProducts.get(0).setSelected(false);
                                bundleItemOneTitle.setEnabled(true);
                                bundleItemOneTitle.setVisibility(View.GONE);
                                addToBundleButton0.setVisibility(View.VISIBLE);
                                discountedItem0=false;

                            }
                        }
                        // A single product has no second row, so that row is hidden.
                        if(products.size()==1){
                            bundleRowTwo.setVisibility(View.GONE);
                        }
                        // Read per slot before use, since the same fields serve every slot.
                        mrpPrice = bundleProducts.get(i).getMrpPrice();
                        winningPrice = bundleProducts.get(i).getWinningSellerPrice();
                        productName0.setText(bundleProducts.get(i).getProductName());

                        // This only switches the rating views on. For a count of "0" the layout
                        // keeps whatever visibility it already had. The count is compared as a
                        // string, so "00" would still show the rating.
                        if (!bundleProducts.get(i).getRatingCount().equalsIgnoreCase("0")) {
                            imeiLayout.setVisibility(View.VISIBLE);


                                // English symbols force "." as the decimal mark, so
                                // Float.parseFloat can read the formatted text back in any device
                                // locale. A comma locale would produce "4,4" and land in the
                                // catch. Example: "4.36" formats to "4.4" and shows "4.4", while
                                // "4" shows "4.0". A null or non-numeric rating shows "0".
                                DecimalFormat decimalFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                                try {
                                    rating0.setText("" + Float.parseFloat(decimalFormatter.format(Float.parseFloat(bundleProducts.get(i).getAverageRating()))));
                                } catch (Exception e) {
                                    rating0.setText("0");
                                }
                            ratingCount0.setText("(" + bundleProducts.get(i).getRatingCount() + ")");
                        }

                        // The price shows the winning seller price and falls back to MRP. With
                        // neither, the text from the layout or from an earlier call is left as it
                        // was.
                        if (bundleProducts.get(i).getWinningSellerPrice() != null) {
                            price0.setText(winningPrice.getFormattedValueNoDecimal());
                        } else if (bundleProducts.get(i).getMrpPrice() != null) {
                            price0.setText(mrpPrice.getFormattedValueNoDecimal());
                        }

                        // The struck-through MRP and the discount appear only when both prices
                        // exist and their double values differ. The percentage stays hidden when
                        // getDiscount() is 0, even if the prices differ. Example: a discount of 20
                        // shows "(20%)".
                        if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                            if (bundleProducts.get(i).getDiscount() != 0) {
                                discount0.setVisibility(View.VISIBLE);
                                discount0.setText("(" + bundleProducts.get(i).getDiscount() + "%)");
                            } else {
                                discount0.setVisibility(View.GONE);
                            }

                            mrpPrice0.setText(mrpPrice.getFormattedValueNoDecimal());
                            mrpPrice0.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice0.setVisibility(View.VISIBLE);

                        } else {
                            mrpPrice0.setVisibility(View.GONE);
                            discount0.setVisibility(View.GONE);
                        }
                        // The loaded bitmap goes to bundleImageThree, which is the slot 0 image.
                        GlideImageLoader.loadBitmapWithoutAnimation(productDetailActivity,
                                bundleProducts.get(i).getImageURL(), false, new
                                        com.bumptech.glide.request.h.c<Bitmap>() {
                                            @Override
                                            public void d(Bitmap bitmap, com.bumptech.glide.request.i.b<? super Bitmap> transition) {
                                                bundleImageThree.setImageBitmap(bitmap);
                                            }
                                            @Override
                                            public void c(Drawable drawable) {
                                            }

                                        });
                        // With a terms URL, the tip gets a "know more" suffix, or the default
                        // "Click here to know more" when there is no tip text. Without a URL, the
                        // row appears only when the tip text is non-empty. Tip text goes through
                        // Html.fromHtml, so markup in it is rendered.
                        if(bundleProducts.get(0).getTncPageUrl()!=null) {
                            if(bundleProducts.get(0).getBuyingTips()!=null &&!bundleProducts.get(0).getBuyingTips().isEmpty()) {
                                tipsText0.setText(Html.fromHtml(bundleProducts.get(0).getBuyingTips()+" <font color=#DA1C5C> know more</font>"));
                            }else{
                                tipsText0.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));

                            }
                            bundleRowOne.setVisibility(View.VISIBLE);
                        }
                        else if(bundleProducts.get(0).getBuyingTips()!=null && !bundleProducts.get(0).getBuyingTips().isEmpty()){
                            bundleRowOne.setVisibility(View.VISIBLE);
                            tipsText0.setText(Html.fromHtml(bundleProducts.get(0).getBuyingTips()));
                        }
                        // A tap opens the terms page only when the item has a URL; otherwise it
                        // does nothing. products is the list captured from this call and matches
                        // bundleProducts until a later call replaces that field.
                        tipsText0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(products.get(0).getTncPageUrl()!=null ) {
                                    GeneralUtils.showNotificationSimple(productDetailActivity,
                                            products.get(0).getTncPageUrl(),
                                            "",
                                            "product details: offers",
                                            true,
                                            "",
                                            "",
                                            "");
                                }
                            }
                        });
                        // Shows the combo line only for a nonzero bundling discount, and it needs
                        // productDetail for the main product's name. Example: discount "500" with
                        // main product "Phone X" reads "Save additional ₹500 when you buy below
                        // item with Phone X", with the first part in bold green.
                        if(productDetail!=null && bundleProducts.get(i).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(i).getBundlingDiscount())!=0) {
                            comboOffersHeader.setText("Combo Offers");
                            comboOfferText0.setText(Html.fromHtml("<b><font color = '#338715'> Save additional" + " " + "\u20B9" + bundleProducts.get(i).getBundlingDiscount() + "</font color></b> when you buy below item with " + productDetail.getProductName()));
                            comboOfferText0.setVisibility(View.VISIBLE);
                        } else comboOfferText0.setVisibility(View.GONE);
                    }
                    // Slot 1 follows the same steps as slot 0, using inCart1 and its own views.
                    // Its image goes to closeIcon.
                    if (i == 1) {

                        inCart1=false;
                        if (productDetailActivity.cartCount != null && productDetail!=null && productDetailActivity.cartCount.getProducts() != null && productDetailActivity.cartCount.getProducts().size() > 0) {
                            for (CartProduct product : productDetailActivity.cartCount.getProducts()) {
                                if (product.getUssid().equalsIgnoreCase(productDetail.getWinningUssID()) && product.getBundledItem() != null) {
                                    for (CartProduct.BundledItem bundledItem : product.getBundledItem()) {
                                        String otherUssId = bundledItem.getUssID();
                                        if (otherUssId.equals(bundleProducts.get(1).getWinningUssID())) {
                                            inCart1 = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (inCart1) {
                            if(bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0){
                                anyBundleDiscount=true;
                                discountedItem1=true;
                            }
                            bundleProducts.get(1).setSelected(true);
                            bundleItemTwoLabel.setEnabled(false);
                            bundleItemTwoLabel.setVisibility(View.VISIBLE);
                            discountedItem1=false;
                            addToBundleButton1.setVisibility(View.GONE);
                        } else {
                            if (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0
                                    && (bundleProducts.get(1).getDefaultSelected()!=null && bundleProducts.get(1).getDefaultSelected())) {
                                bundleItemTwoLabel.setVisibility(View.VISIBLE);
                                addToBundleButton1.setVisibility(View.GONE);
                                discountedItem1=true;
                                selectBundleItemTwo();
                            } else {
                                bundleProducts.get(1).setSelected(false);
                                bundleItemTwoLabel.setEnabled(true);
                                bundleItemTwoLabel.setVisibility(View.GONE);
                                addToBundleButton1.setVisibility(View.VISIBLE);
                                discountedItem1=false;

                            }
                        }

                        productName1.setText(bundleProducts.get(i).getProductName());

                        if (!bundleProducts.get(i).getRatingCount().equalsIgnoreCase("0")) {
                            ratingLayout1.setVisibility(View.VISIBLE);


                                DecimalFormat decimalFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                                try {
                                    rating1.setText("" + Float.parseFloat(decimalFormatter.format(Float.parseFloat(bundleProducts.get(i).getAverageRating()))));
                                } catch (Exception e) {
                                    rating1.setText("0");
                                }
                            ratingCount1.setText("(" + bundleProducts.get(i).getRatingCount() + ")");
                        }

                        mrpPrice = bundleProducts.get(i).getMrpPrice();
                        winningPrice = bundleProducts.get(i).getWinningSellerPrice();

                        if (bundleProducts.get(i).getWinningSellerPrice() != null) {
                            price1.setText(winningPrice.getFormattedValueNoDecimal());
                        } else if (bundleProducts.get(i).getMrpPrice() != null) {
                            price1.setText(mrpPrice.getFormattedValueNoDecimal());
                        }

                        if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                            if (bundleProducts.get(i).getDiscount() != 0) {
                                discount1.setVisibility(View.VISIBLE);
                                discount1.setText("(" + bundleProducts.get(i).getDiscount() + "%)");
                            } else {
                                discount1.setVisibility(View.GONE);
                            }

                            mrpPrice1.setText(mrpPrice.getFormattedValueNoDecimal());
                            mrpPrice1.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice1.setVisibility(View.VISIBLE);

                        } else {
                            mrpPrice1.setVisibility(View.GONE);
                            discount1.setVisibility(View.GONE);
                        }
                        GlideImageLoader.loadBitmapWithoutAnimation(productDetailActivity,
                                bundleProducts.get(i).getImageURL(), false, new
                                        com.bumptech.glide.request.h.c<Bitmap>() {
                                            @Override
                                            public void d(Bitmap bitmap, com.bumptech.glide.request.i.b<? super Bitmap> transition) {
                                                closeIcon.setImageBitmap(bitmap);
                                            }
                                            @Override
                                            public void c(Drawable drawable) {
                                            }

                                        });
                        if(bundleProducts.get(1).getTncPageUrl()!=null) {
                            if(bundleProducts.get(1).getBuyingTips()!=null &&!bundleProducts.get(1).getBuyingTips().isEmpty()) {
                                tipsText1.setText(Html.fromHtml(bundleProducts.get(1).getBuyingTips()+" <font color=#DA1C5C> know more</font>"));
                            }else{
                                tipsText1.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));
                                tipsLayout1.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(bundleProducts.get(1).getBuyingTips()!=null && !bundleProducts.get(1).getBuyingTips().isEmpty()){
                            tipsText1.setText(Html.fromHtml(bundleProducts.get(1).getBuyingTips()));
                            tipsLayout1.setVisibility(View.VISIBLE);
                        }
                        tipsText1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(products.get(1).getTncPageUrl()!=null ) {
                                    GeneralUtils.showNotificationSimple(productDetailActivity,
                                            products.get(1).getTncPageUrl(),
                                            "",
                                            "product details: offers",
                                            true,
                                            "",
                                            "",
                                            "");
                                }
                            }
                        });
                        if(productDetail!=null && bundleProducts.get(i).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(i).getBundlingDiscount())!=0) {
                            comboOffersHeader.setText("Combo Offers");
                            bundleTextEight.setText(Html.fromHtml("<b><font color = '#338715'> Save additional" + " " + "\u20B9" + bundleProducts.get(i).getBundlingDiscount() + "</font color></b> when you buy below item with " + productDetail.getProductName()));
                            bundleTextEight.setVisibility(View.VISIBLE);
                        } else bundleTextEight.setVisibility(View.GONE);
                    }
                    // Slot 2 follows the same steps, using inCart2. Its image goes to closeImage.
                    if (i == 2) {
                        inCart2=false;
                        if (productDetailActivity.cartCount != null && productDetail!=null && productDetailActivity.cartCount.getProducts() != null && productDetailActivity.cartCount.getProducts().size() > 0) {
                            for (CartProduct product : productDetailActivity.cartCount.getProducts()) {
                                if (product.getUssid().equalsIgnoreCase(productDetail.getWinningUssID()) && product.getBundledItem() != null) {
                                    for (CartProduct.BundledItem bundledItem : product.getBundledItem()) {
                                        String otherUssId = bundledItem.getUssID();
                                        if (otherUssId.equals(bundleProducts.get(2).getWinningUssID())) {
                                            inCart2 = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (inCart2) {
                            if(bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0){
                                anyBundleDiscount=true;
                                discountedItem2=true;
                            }
                            bundleProducts.get(2).setSelected(true);
                            bundleItemThreeLabel.setEnabled(false);
                            discountedItem2=false;
                            bundleItemThreeLabel.setVisibility(View.VISIBLE);
                            addToBundleButton2.setVisibility(View.GONE);
                        } else {
                            if (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0
                                    && (bundleProducts.get(2).getDefaultSelected()!=null && bundleProducts.get(2).getDefaultSelected())) {
                                bundleItemThreeLabel.setVisibility(View.VISIBLE);
                                addToBundleButton2.setVisibility(View.GONE);
                                discountedItem2=true;

                                updateBundleTotal();
                            } else {
                                bundleProducts.get(2).setSelected(false);
                                bundleItemThreeLabel.setEnabled(true);
                                bundleItemThreeLabel.setVisibility(View.GONE);
                                addToBundleButton2.setVisibility(View.VISIBLE);
                                discountedItem2=false;

                            }
                        }
                        productName2.setText(bundleProducts.get(i).getProductName());

                        if (!bundleProducts.get(i).getRatingCount().equalsIgnoreCase("0")) {
                            bundleRowThree.setVisibility(View.VISIBLE);


                                DecimalFormat decimalFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                                try {
                                    rating2.setText("" + Float.parseFloat(decimalFormatter.format(Float.parseFloat(bundleProducts.get(i).getAverageRating()))));
                                } catch (Exception e) {
                                    rating2.setText("0");
                                }
                            ratingCount2.setText("(" + bundleProducts.get(i).getRatingCount() + ")");
                        }

                        mrpPrice = bundleProducts.get(i).getMrpPrice();
                        winningPrice = bundleProducts.get(i).getWinningSellerPrice();

                        if (bundleProducts.get(i).getWinningSellerPrice() != null) {
                            price2.setText(winningPrice.getFormattedValueNoDecimal());
                        } else if (bundleProducts.get(i).getMrpPrice() != null) {
                            price2.setText(mrpPrice.getFormattedValueNoDecimal());
                        }

                        if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                            if (bundleProducts.get(i).getDiscount() != 0) {
                                discount2.setVisibility(View.VISIBLE);
                                discount2.setText("(" + bundleProducts.get(i).getDiscount() + "%)");
                            } else {
                                discount2.setVisibility(View.GONE);
                            }

                            mrpPrice2.setText(mrpPrice.getFormattedValueNoDecimal());
                            mrpPrice2.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice2.setVisibility(View.VISIBLE);

                        } else {
                            mrpPrice2.setVisibility(View.GONE);
                            discount2.setVisibility(View.GONE);
                        }

                        GlideImageLoader.loadBitmapWithoutAnimation(productDetailActivity,
                                bundleProducts.get(i).getImageURL(), false, new
                                        com.bumptech.glide.request.h.c<Bitmap>() {
                                            @Override
                                            public void d(Bitmap bitmap, com.bumptech.glide.request.i.b<? super Bitmap> transition) {
                                                closeImage.setImageBitmap(bitmap);
                                            }
                                            @Override
                                            public void c(Drawable drawable) {
                                            }

                                        });
                        if(bundleProducts.get(2).getTncPageUrl()!=null) {
                            if(bundleProducts.get(2).getBuyingTips()!=null &&!bundleProducts.get(2).getBuyingTips().isEmpty()) {
                                tipsText2.setText(Html.fromHtml(bundleProducts.get(2).getBuyingTips()+" <font color=#DA1C5C> know more</font>"));
                            }else{
                                tipsText2.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));
                                bundleRowSeven.setVisibility(View.VISIBLE);
                            }
                        }
                        else if(bundleProducts.get(2).getBuyingTips()!=null && !bundleProducts.get(2).getBuyingTips().isEmpty()){
                            tipsText2.setText(Html.fromHtml(bundleProducts.get(2).getBuyingTips()));
                            bundleRowSeven.setVisibility(View.VISIBLE);
                        }
                        tipsText2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(products.get(2).getTncPageUrl()!=null ) {
                                    GeneralUtils.showNotificationSimple(productDetailActivity,
                                            products.get(2).getTncPageUrl(),
                                            "",
                                            "product details: offers",
                                            true,
                                            "",
                                            "",
                                            "");
                                }
                            }
                        });
                        if(productDetail!=null && bundleProducts.get(i).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(i).getBundlingDiscount())!=0) {
                            comboOffersHeader.setText("Combo Offers");
                            comboOfferText2.setText(Html.fromHtml("<b><font color = '#338715'> Save additional" + " " + "\u20B9" + bundleProducts.get(i).getBundlingDiscount() + "</font color></b> when you buy below item with " + productDetail.getProductName()));
                            comboOfferText2.setVisibility(View.VISIBLE);
                        } else comboOfferText2.setVisibility(View.GONE);
                    }
                    // Slot 3 follows the same steps, using inCart3. Its image goes to arrowImage.
                    if (i == 3) {

                        inCart3=false;
                        if (productDetailActivity.cartCount != null && productDetail!=null && productDetailActivity.cartCount.getProducts() != null && productDetailActivity.cartCount.getProducts().size() > 0) {
                            for (CartProduct product : productDetailActivity.cartCount.getProducts()) {
                                if (product.getUssid().equalsIgnoreCase(productDetail.getWinningUssID()) && product.getBundledItem() != null) {
                                    for (CartProduct.BundledItem bundledItem : product.getBundledItem()) {
                                        String otherUssId = bundledItem.getUssID();
                                        if (otherUssId.equals(bundleProducts.get(3).getWinningUssID())) {
                                            inCart3 = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (inCart3) {
                                if(bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0){
                                    anyBundleDiscount=true;
                                    discountedItem3=true;
                                }
                                bundleProducts.get(3).setSelected(true);
                                bundleItemFourTitle.setEnabled(false);
                                bundleItemFourTitle.setVisibility(View.VISIBLE);
                                discountedItem3=false;
                                addToBundleButton3.setVisibility(View.GONE);
                            } else {
                                if (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0
                                        && (bundleProducts.get(3).getDefaultSelected()!=null && bundleProducts.get(3).getDefaultSelected())) {
                                    bundleItemFourTitle.setVisibility(View.VISIBLE);
                                    addToBundleButton3.setVisibility(View.GONE);
                                    discountedItem3=true;
                                    selectBundleItemFour();
                                } else {
                                    bundleProducts.get(3).setSelected(false);
                                    bundleItemFourTitle.setEnabled(false);
                                    bundleItemFourTitle.setVisibility(View.GONE);
                                    addToBundleButton3.setVisibility(View.VISIBLE);
                                    discountedItem3=false;

                                }
                            }
                        }
                        productName3.setText(bundleProducts.get(i).getProductName());

                        if (!bundleProducts.get(i).getRatingCount().equalsIgnoreCase("0")) {
                            ratingLayout3.setVisibility(View.VISIBLE);

                            DecimalFormat decimalFormatter = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                            try{
                                rating3.setText("" + Float.parseFloat(decimalFormatter.format(Float.parseFloat(bundleProducts.get(i).getAverageRating()))));
                            }catch (Exception e){
                                rating3.setText("0");
                            }
                            ratingCount3.setText("(" + bundleProducts.get(i).getRatingCount() + ")");
                        }

                        mrpPrice = bundleProducts.get(i).getMrpPrice();
                        winningPrice = bundleProducts.get(i).getWinningSellerPrice();

                        if (bundleProducts.get(i).getWinningSellerPrice() != null) {
                            price3.setText(winningPrice.getFormattedValueNoDecimal());
                        } else if (bundleProducts.get(i).getMrpPrice() != null) {
                            price3.setText(mrpPrice.getFormattedValueNoDecimal());
                        }

                        if (mrpPrice != null && winningPrice != null && !mrpPrice.getDoubleValue().equals(winningPrice.getDoubleValue())) {
                            if (bundleProducts.get(i).getDiscount() != 0) {
                                discount3.setVisibility(View.VISIBLE);
                                discount3.setText("(" + bundleProducts.get(i).getDiscount() + "%)");
                            } else {
                                discount3.setVisibility(View.GONE);
                            }

                            mrpPrice3.setText(mrpPrice.getFormattedValueNoDecimal());
                            mrpPrice3.setPaintFlags(mrpText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            mrpPrice3.setVisibility(View.VISIBLE);

                        } else {
                            mrpPrice3.setVisibility(View.GONE);
                            discount3.setVisibility(View.GONE);
                        }

                        GlideImageLoader.loadBitmapWithoutAnimation(productDetailActivity,
                                bundleProducts.get(i).getImageURL(), false, new
                                        com.bumptech.glide.request.h.c<Bitmap>() {
                                            @Override
                                            public void d(Bitmap bitmap, com.bumptech.glide.request.i.b<? super Bitmap> transition) {
                                                arrowImage.setImageBitmap(bitmap);
                                            }
                                            @Override
                                            public void c(Drawable drawable) {
                                            }

                                        });
                        if(bundleProducts.get(3).getTncPageUrl()!=null) {
                            if(bundleProducts.get(3).getBuyingTips()!=null &&!bundleProducts.get(3).getBuyingTips().isEmpty()) {
                                tipsText3.setText(Html.fromHtml(bundleProducts.get(3).getBuyingTips()+" <font color=#DA1C5C> know more</font>"));
                            }else{
                                tipsText3.setText(Html.fromHtml("Click here to <font color=#DA1C5C> know more</font>"));

                            }
                            tipsLayout3.setVisibility(View.VISIBLE);
                        }
                        else if(bundleProducts.get(3).getBuyingTips()!=null && !bundleProducts.get(3).getBuyingTips().isEmpty()){
                            tipsText3.setText(Html.fromHtml(bundleProducts.get(3).getBuyingTips()));
                            tipsLayout3.setVisibility(View.VISIBLE);
                        }
                        tipsText3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(products.get(3).getTncPageUrl()!=null ) {
                                    GeneralUtils.showNotificationSimple(productDetailActivity,
                                            products.get(3).getTncPageUrl(),
                                            "",
                                            "product details: offers",
                                            true,
                                            "",
                                            "",
                                            "");
                                }
                            }
                        });

                    }
                    if(productDetail!=null && bundleProducts.get(i).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(i).getBundlingDiscount())!=0) {
                        comboOffersHeader.setText("Combo Offers");
                        bundleTextNine.setText(Html.fromHtml("<b><font color = '#338715'> Save additional" + " " + "\u20B9" + bundleProducts.get(i).getBundlingDiscount() + "</font color></b> when you buy below item with " + productDetail.getProductName()));
                        bundleTextNine.setVisibility(View.VISIBLE);
                    } else bundleTextNine.setVisibility(View.GONE);

                }
        // Applied after the loop so it wins over any "Combo Offers" text a slot has set.
        if(!TextUtils.isEmpty(comboHeaderOverride)){
            comboOffersHeader.setText(comboHeaderOverride);
        }

        // The check below sets the same label unconditionally, so the final visibility comes from
        // the discountedItem flags.
        if(anyBundleDiscount){
            bundleDiscountLabel.setVisibility(View.VISIBLE);}
        else   bundleDiscountLabel.setVisibility(View.GONE);

        if (discountedItem0 || discountedItem1 || discountedItem2 || discountedItem3){
            bundleDiscountLabel.setVisibility(View.VISIBLE);}
        else   bundleDiscountLabel.setVisibility(View.GONE);

        // Without the main product there is no base item to price. bundlePrice and the select and
        // remove handlers below are then not set up, and handlers from an earlier call stay
        // attached.
        if(productDetail == null) return;
        ProductPrice winnersPrice = productDetail.getWinningSellerPrice();
        ProductPrice mrpPrice2 = productDetail.getMrpPrice();

        // Same price preference as the slots: winning seller price first, then MRP.
        if(winnersPrice!=null){
            bundlePrice = winnersPrice.getFormattedValueNoDecimal();
        }else if(mrpPrice2!=null){
            bundlePrice = mrpPrice2.getFormattedValueNoDecimal();

        }


                // Removes slot 0, skipped entirely while the slot is bundled in the cart.
                // Otherwise it unselects the slot and recomputes the discount label. It then
                // requests a new total for the main product plus the remaining selected slots.
                bundleItemOneTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!hasLoaded) {
                            bundleItemOneTitle.setVisibility(View.GONE);
                            addToBundleButton0.setVisibility(View.VISIBLE);
                            bundleProducts.get(0).setSelected(false);
                            discountedItem0=false;
                            // Runs after slot 0's label is hidden, so slot 0 no longer counts.
                            // Each get(n) sits behind its own label's visibility test, so slots
                            // with hidden labels are never read. The label shows if any
                            // still-visible slot has a nonzero bundling discount.
                            if((bundleItemOneTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0))
                                    ||(bundleItemTwoLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0))
                                    ||(bundleItemThreeLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0))
                                    ||(bundleItemFourTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0))
                            )
                            {
                                bundleDiscountLabel.setVisibility(View.VISIBLE);
                            }
                            else bundleDiscountLabel.setVisibility(View.GONE);

                            // The display list holds the main product first, then the selected
                            // slots in index order, which matches the order of associatedItems.
                            ArrayList<TotalPayableItems> associatedItemImageList = new ArrayList<>();
                            TotalPayableItems baseItemDetail = new TotalPayableItems();
                            // productDetail needs at least one gallery list with at least one
                            // image; an empty list throws here.
                            baseItemDetail.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
                            baseItemDetail.setPrice(bundlePrice);
                            baseItemDetail.setProductName(productDetail.getProductName());
                            associatedItemImageList.add(baseItemDetail);


                            RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                            RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                            // Every item is requested with quantity "1", passed as a string.
                            baseItem.setQuantity("1");
                            baseItem.setProductCode(productDetail.getProductListingId());
                            baseItem.setUssID(productDetail.getWinningUssID());
                            requestBundleAmount.setBaseItem(baseItem);

                            ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();

                            // Both conditions are required. A slot whose label is visible but
                            // whose item is not marked selected is left out of the request and the
                            // display list.
                            if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
                                RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                                associatedItem.setQuantity("1");
                                associatedItem.setProductCode(bundleProducts.get(1).getProductListingId());
                                associatedItem.setUssID(bundleProducts.get(1).getWinningUssID());
                                associatedItems.add(associatedItem);
                                TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                                associatedItemsDetail.setImageUrl(bundleProducts.get(1).getImageURL());
                                if (bundleProducts.get(1).getWinningSellerPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
                                } else if (bundleProducts.get(1).getMrpPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
                                }
                                associatedItemsDetail.setProductName(bundleProducts.get(1).getProductName());
                                associatedItemImageList.add(associatedItemsDetail);

                            }
                            if (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getSelected()) {
                                RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                                associatedItem.setQuantity("1");
                                associatedItem.setProductCode(bundleProducts.get(2).getProductListingId());
                                associatedItem.setUssID(bundleProducts.get(2).getWinningUssID());
                                associatedItems.add(associatedItem);
                                TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                                associatedItemsDetail.setImageUrl(bundleProducts.get(2).getImageURL());
                                if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                                } else if (bundleProducts.get(2).getMrpPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                                }
                                associatedItemsDetail.setProductName(bundleProducts.get(2).getProductName());
                                associatedItemImageList.add(associatedItemsDetail);

                            }
                            if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
                                RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                                associatedItem.setQuantity("1");
                                associatedItem.setProductCode(bundleProducts.get(3).getProductListingId());
                                associatedItem.setUssID(bundleProducts.get(3).getWinningUssID());
                                associatedItems.add(associatedItem);
                                TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                                associatedItemsDetail.setImageUrl(bundleProducts.get(3).getImageURL());
                                if (bundleProducts.get(3).getWinningSellerPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
                                } else if (bundleProducts.get(3).getMrpPrice() != null) {
                                    associatedItemsDetail.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
                                }
                                associatedItemsDetail.setProductName(bundleProducts.get(3).getProductName());
                                associatedItemImageList.add(associatedItemsDetail);
                            }
                            requestBundleAmount.setAssociatedItems(associatedItems);
                            // The flag passed on is exactly the label visibility just computed
                            // above.
                            boolean hasBundledItemDiscount = false;
                            if(bundleDiscountLabel.getVisibility()==View.VISIBLE){
                                hasBundledItemDiscount=true;
                            }


                            // The request and the display list are sent together, so their orders
                            // must stay in step.
                            fetchTotalPayableAmount2(requestBundleAmount, associatedItemImageList, hasBundledItemDiscount);

                        }
                    }
                });

                // Adding slot 0 goes through selectBundleItemOne, the same call used when slot 0
                // is preselected.
                addToBundleButton0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBundleItemOne();
                    }
                });
                // Removes slot 1, with the same steps as slot 0, guarded by inCart1. Slot 0 is
                // added before slots 2 and 3, so the lists keep index order without slot 1.
                bundleItemTwoLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if (!inCart1){

                        bundleItemTwoLabel.setVisibility(View.GONE);
                        addToBundleButton1.setVisibility(View.VISIBLE);
                        discountedItem1=false;
                        bundleProducts.get(1).setSelected(false);
                        // Computed after slot 1's label is hidden, so slot 1 is excluded.
                        if((bundleItemOneTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0))
                                ||(bundleItemTwoLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0))
                                ||(bundleItemThreeLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0))
                                ||(bundleItemFourTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0))
                        )
                        {
                            bundleDiscountLabel.setVisibility(View.VISIBLE);
                        }
                        else bundleDiscountLabel.setVisibility(View.GONE);

                        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                        baseItem.setQuantity("1");
                        baseItem.setProductCode(productDetail.getProductListingId());
                        baseItem.setUssID(productDetail.getWinningUssID());
                        requestBundleAmount.setBaseItem(baseItem);

                        ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                        ArrayList<TotalPayableItems> associatedItemImageList = new ArrayList<>();
                        TotalPayableItems baseItemDetail = new TotalPayableItems();
                        baseItemDetail.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
                        baseItemDetail.setPrice(bundlePrice);
                        baseItemDetail.setProductName(productDetail.getProductName());

                        associatedItemImageList.add(baseItemDetail);

                        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(0).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(0).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(0).getImageURL());
                            if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(0).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(0).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);
                        }
                        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(2).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(2).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(2).getImageURL());
                            if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(2).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(2).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }
                        if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(3).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(3).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(3).getImageURL());
                            if (bundleProducts.get(3).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(3).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(3).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }
                        requestBundleAmount.setAssociatedItems(associatedItems);

                        boolean hasBundledItemDiscount = false;
                        if(bundleDiscountLabel.getVisibility()==View.VISIBLE){
                            hasBundledItemDiscount=true;
                        }
                        fetchTotalPayableAmount2(requestBundleAmount, associatedItemImageList, hasBundledItemDiscount);

                    }
                    }
                });
                // Adding slot 1 goes through selectBundleItemTwo, the same call used when slot 1
                // is preselected.
                addToBundleButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBundleItemTwo();
                    }
                });

                // Removes slot 2, guarded by inCart2. The rebuilt lists hold slots 0, 1 and 3 in
                // that order.
                bundleItemThreeLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if (!inCart2){

                        bundleItemThreeLabel.setVisibility(View.GONE);
                        addToBundleButton2.setVisibility(View.VISIBLE);
                        bundleProducts.get(2).setSelected(false);
                        discountedItem2=false;
                        // Computed after slot 2's label is hidden, so slot 2 is excluded.
                        if((bundleItemOneTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0))
                                ||(bundleItemTwoLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0))
                                ||(bundleItemThreeLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0))
                                ||(bundleItemFourTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0))
                        )
                        {
                            bundleDiscountLabel.setVisibility(View.VISIBLE);
                        }
                        else bundleDiscountLabel.setVisibility(View.GONE);
                        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                        baseItem.setQuantity("1");
                        baseItem.setProductCode(productDetail.getProductListingId());
                        baseItem.setUssID(productDetail.getWinningUssID());
                        requestBundleAmount.setBaseItem(baseItem);

                        ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                        ArrayList<TotalPayableItems> associatedItemImageList = new ArrayList<>();
                        TotalPayableItems baseItemDetail = new TotalPayableItems();
                        baseItemDetail.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
                        baseItemDetail.setPrice(bundlePrice);
                        baseItemDetail.setProductName(productDetail.getProductName());

                        associatedItemImageList.add(baseItemDetail);


                        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(0).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(0).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(0).getImageURL());
                            if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(0).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(0).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);
                        }
                        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(1).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(1).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(1).getImageURL());
                            if (bundleProducts.get(1).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(1).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(1).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }
                        if (bundleItemFourTitle.getVisibility() == View.VISIBLE && bundleProducts.get(3).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(3).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(3).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(3).getImageURL());
                            if (bundleProducts.get(3).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(3).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(3).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(3).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(3).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }
                        requestBundleAmount.setAssociatedItems(associatedItems);

                        boolean hasBundledItemDiscount = false;
                        if(bundleDiscountLabel.getVisibility()==View.VISIBLE){
                        hasBundledItemDiscount=true;
                    }
                    fetchTotalPayableAmount2(requestBundleAmount, associatedItemImageList, hasBundledItemDiscount);
                    }
                    }
                });
                addToBundleButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateBundleTotal();
                    }
                });
                // Removes slot 3, guarded by inCart3. The rebuilt lists hold slots 0, 1 and 2 in
                // that order.
                bundleItemFourTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    if (!inCart3){

                        bundleItemFourTitle.setVisibility(View.GONE);
                        addToBundleButton3.setVisibility(View.VISIBLE);
                        bundleProducts.get(3).setSelected(false);
                        discountedItem3=false;
                        // Computed after slot 3's label is hidden, so slot 3 is excluded.
                        if((bundleItemOneTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(0).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(0).getBundlingDiscount())!=0))
                                ||(bundleItemTwoLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(1).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(1).getBundlingDiscount())!=0))
                                ||(bundleItemThreeLabel.getVisibility() == View.VISIBLE && (bundleProducts.get(2).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(2).getBundlingDiscount())!=0))
                                ||(bundleItemFourTitle.getVisibility() == View.VISIBLE && (bundleProducts.get(3).getBundlingDiscount()!=null && Double.parseDouble(bundleProducts.get(3).getBundlingDiscount())!=0))
                        )
                        {
                            bundleDiscountLabel.setVisibility(View.VISIBLE);
                        }
                        else bundleDiscountLabel.setVisibility(View.GONE);

                        RequestBundleAmount requestBundleAmount = new RequestBundleAmount();
                        RequestBundleAmount.BaseItem baseItem = new RequestBundleAmount.BaseItem();
                        baseItem.setQuantity("1");
                        baseItem.setProductCode(productDetail.getProductListingId());
                        baseItem.setUssID(productDetail.getWinningUssID());
                        requestBundleAmount.setBaseItem(baseItem);

                        ArrayList<RequestBundleAmount.BaseItem> associatedItems = new ArrayList<>();
                        ArrayList<TotalPayableItems> associatedItemImageList = new ArrayList<>();
                        TotalPayableItems baseItemDetail = new TotalPayableItems();
                        baseItemDetail.setImageUrl(productDetail.getGalleryImagesList().get(0).getGalleryImages().get(0).getValue());
                        baseItemDetail.setPrice(bundlePrice);
                        baseItemDetail.setProductName(productDetail.getProductName());

                        associatedItemImageList.add(baseItemDetail);


                        if (bundleItemOneTitle.getVisibility() == View.VISIBLE && bundleProducts.get(0).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(0).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(0).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(0).getImageURL());
                            if (bundleProducts.get(0).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(0).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(0).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(0).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);
                        }
                        if (bundleItemTwoLabel.getVisibility() == View.VISIBLE && bundleProducts.get(1).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(1).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(1).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(1).getImageURL());
                            if (bundleProducts.get(1).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(1).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(1).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(1).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(1).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);
                        }
                        if (bundleItemThreeLabel.getVisibility() == View.VISIBLE && bundleProducts.get(2).getSelected()) {
                            RequestBundleAmount.BaseItem associatedItem = new RequestBundleAmount.BaseItem();
                            associatedItem.setQuantity("1");
                            associatedItem.setProductCode(bundleProducts.get(2).getProductListingId());
                            associatedItem.setUssID(bundleProducts.get(2).getWinningUssID());
                            associatedItems.add(associatedItem);
                            TotalPayableItems associatedItemsDetail = new TotalPayableItems();
                            associatedItemsDetail.setImageUrl(bundleProducts.get(2).getImageURL());
                            if (bundleProducts.get(2).getWinningSellerPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(2).getWinningSellerPrice().getFormattedValueNoDecimal());
                            } else if (bundleProducts.get(2).getMrpPrice() != null) {
                                associatedItemsDetail.setPrice(bundleProducts.get(2).getMrpPrice().getFormattedValueNoDecimal());
                            }
                            associatedItemsDetail.setProductName(bundleProducts.get(2).getProductName());
                            associatedItemImageList.add(associatedItemsDetail);

                        }

                        requestBundleAmount.setAssociatedItems(associatedItems);

                        boolean hasBundledItemDiscount = false;
                        if(bundleDiscountLabel.getVisibility()==View.VISIBLE){
                            hasBundledItemDiscount=true;
                        }
                        fetchTotalPayableAmount2(requestBundleAmount, associatedItemImageList, hasBundledItemDiscount);

                    }
                    }
                });

                // Adding slot 3 goes through selectBundleItemFour, the same call used when slot 3
                // is preselected.
                addToBundleButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBundleItemFour();
                    }
                });

    }
}

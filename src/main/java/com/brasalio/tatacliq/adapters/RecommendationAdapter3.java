/*
 * Drives a recommendation carousel, laid out horizontally or vertically, whose items are product
 * JSON objects. The constructor logs a carousel-show event and may append a null footer entry to
 * the caller's list. getItemViewType maps null entries to footer type 0 and other entries to
 * product type 1. onCreateViewHolder and onBindViewHolder then choose layouts and fill them.
 * Binding a product loads its image, formats the price, MRP and discount, and sets a click
 * listener that builds an analytics attribute map, serialises it with Gson and opens the product
 * detail screen. A footer click opens either the brand's web URL or a recommendation-driven
 * listing screen.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.BrandOrCategoryLandingActivity;
import com.brasalio.tatacliq.activities.MSDDrivenPLPActivity;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.OrderDetailsActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no copy of the list: the constructor, getItemCount and binding all work on the caller's
 * list object directly, so appended footer entries are visible to its owner.
 */
public class RecommendationAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries are read by the keys "image_link", "title", "price", "mop" and "product_id"; a null
     * entry stands for the footer.
     */
    private final List<JSONObject> items;
    private final Context context;
    /**
     * Selects the footer rule, the layouts, the footer click target and the analytics segment
     * built on click; the click switch handles -1, 1, 2, 4, 10 and 116, while 21 and 22 matter
     * only for adding the footer.
     */
    private final int widgetType;
    private final String screenName;
    private final String sourceName;
    private final String widgetName;
    private final ProductDetail productDetail;
    /**
     * Overwritten on every product click with that item's id, so it holds the last clicked product
     * rather than per-item state.
     */
    private String selectedProductId;
    private Boolean isVertical = false;
    /**
     * Replaced by whatever the constructor receives, including null; it becomes the third segment
     * of the recoWidget value.
     */
    private String widgetSource = "NA";
    /**
     * Replaced by the constructor argument and sent unchanged as "previousProd" on each product
     * click.
     */
    private String previousProduct = "NA";
    private final String pageType;
    /**
     * Brand data read only by the footer for widget type -1; when it is null, that footer falls
     * back to opening the listing screen.
     */
    private final MsdDataNew msdData;

    public RecommendationAdapter3(Context context, List<JSONObject> items, MsdData msdData, int widgetType, String screenName, String sourceName, String widgetName, ProductDetail productDetail, String pageType, boolean isVertical, boolean isSendAnalytics, MsdDataNew msdData1, String widgetSource, String previousProduct) {
        this.context = context;
        this.items = items;
        this.widgetType = widgetType;
        this.screenName = screenName;
        this.sourceName = sourceName;
        this.widgetName = widgetName;
        this.productDetail = productDetail;
        this.pageType = pageType;
        this.isVertical = isVertical;
        this.msdData = msdData1;
        this.widgetSource = widgetSource;
        this.previousProduct = previousProduct;
        // On the product detail screen the show event depends on isSendAnalytics, and the page
        // type inside this branch resolves to home for widget type 10 and to PDP otherwise.
        if (context instanceof ProductDetailActivity) {
            if (isSendAnalytics)
                AnalyticsEvents.logCarouselShow(productDetail != null ? productDetail.getProductListingId() : "",
                        productDetail != null ? productDetail.getProductCategoryId() : "",
                        widgetType == 10 ?
                                AnalyticsKeys.pageTypeHome :
                                context instanceof ProductDetailActivity ?
                                        AnalyticsKeys.pageTypePdp :
                                        AnalyticsKeys.pageTypePlp, sourceName);
        } else {
            // Off the product detail screen the event is always logged, and the nested check
            // cannot match, so the page type is home for widget type 10 and PLP for every other
            // type.
            AnalyticsEvents.logCarouselShow(productDetail != null ? productDetail.getProductListingId() : "",
                    productDetail != null ? productDetail.getProductCategoryId() : "",
                    widgetType == 10 ?
                            AnalyticsKeys.pageTypeHome :
                            context instanceof ProductDetailActivity ?
                                    AnalyticsKeys.pageTypePdp :
                                    AnalyticsKeys.pageTypePlp, sourceName);
        }

        // a trailing null item is shown as the footer view
        if (!isVertical) {
            // Exceptions here, for example from add on a fixed-size or unmodifiable list, are
            // swallowed and the carousel simply shows no footer.
            try {
                if (widgetType == 21 || widgetType == 22) {
                    // The footer is only added to a non-empty list of at most 10 entries: 10
                    // products become 11 entries, while 11 products get no footer.
                    if (items != null && !GeneralUtils.isNullOrEmpty(items) && 11 > items.size()) {
                        // Checking the last entry stops a second null from being appended when a
                        // list that already ends in the footer entry is passed to a new adapter
                        // instance.
                        if (items.get(items.size() - 1) != null) {
                            items.add(null);
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else {
            try {
                // Vertical lists get a footer only for widget type -1, and only when the product
                // detail screen reports recommendations as enabled; on any other screen nothing is
                // appended.
                if (isVertical && widgetType == -1) {
                    if (items != null && !GeneralUtils.isNullOrEmpty(items) && 11 > items.size()) {
                        if (items.get(items.size() - 1) != null) {
                            if (context instanceof ProductDetailActivity) {
                                if (((ProductDetailActivity) context).isMsdRecommendationsEnabled())
                                    items.add(null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns how far mrp is below price as a percentage, rounded to a whole number. With the
     * arguments passed below, mop 749 and price 999 give (999 - 749) / 999 * 100 = 25.03, which
     * rounds to 25.
     */
    private float discountPercent(float mrp, float price) {
        float priPer = 0.0f;
        try {
            priPer = Math.round((((price - mrp) / price)) * 100.0f);
        } catch (Exception e) {

        }
        return priPer;
    }

    /**
     * Product and category extras are set only for non-empty ids, so the receiving activity sees a
     * missing extra rather than an empty string. The profile id is always sent as an empty string.
     */
    private void openMsdPlp(String productId, String categoryId, String widgetId) {
        Intent intent = new Intent(context, MSDDrivenPLPActivity.class);
        if (!TextUtils.isEmpty(productId))
            intent.putExtra("INTENT_MSD_PLP_PRODID", productId);
        if (!TextUtils.isEmpty(categoryId))
            intent.putExtra("INTENT_MSD_PLP_CATID", categoryId);
        intent.putExtra("INTENT_PARAM_IS_FROM_SEARCH_VIEW", false);
        intent.putExtra("INTENT_PARAM_MSD_WIDGET_ID", widgetId);
        intent.putExtra("INTENT_PARAM_MSD_PROFILE_ID", "");
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The count includes the trailing null footer entry when there is one.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Footer type 0 is possible only when the widget type is not 10 and the widget is not a
        // horizontal type -1 carousel; in those two cases every position, null or not, is reported
        // as a product.
        if (widgetType != 10) {
            if (widgetType != -1 || isVertical) {
                if (items != null && !GeneralUtils.isNullOrEmpty(items)) {
                    return items.get(position) == null ? 0 : 1;
                }
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // Footer holders only get a click listener, and the return keeps product binding from
            // casting them to ProductViewHolder.
            if (holder.getItemViewType() == 0) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For widget type -1 with brand data, the footer logs a brand-store visit
                        // built from the current product, then opens the brand's web URL.
                        // productDetail is read here without null checks, so it must be set on
                        // this path.
                        if (widgetType == -1 && msdData != null) {
                            AnalyticsTracker.trackProductVisitBrandStore(context,
                                    screenName,
                                    pageType,
                                    AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),
                                    !productDetail.isAllOOStock(),
                                    productDetail.getProductCategoryName(),
                                    productDetail.getProductCategoryId(),
                                    productDetail.getProductListingId(),
                                    !TextUtils.isEmpty(msdData.getBrandName()) ? msdData.getBrandName() : "");

                            GeneralUtils.showNotificationSimple(context, msdData.getWebURL(), "", screenName, false, "", "", "");

                        } else {
                            // Every other footer opens the recommendation listing for the current
                            // product, with widget id "4" for widget type 2 and "0" for all other
                            // types.
                            String widgetId = "0";
                            if (widgetType == 2) {
                                widgetId = "4";
                            }
                            openMsdPlp(productDetail != null ? productDetail.getProductListingId() : "", "", widgetId);
                        }

                    }
                });
                return;
            }

            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            // Returns early when the position no longer fits the list, for example after the list
            // has shrunk.
            if (items == null || GeneralUtils.isNullOrEmpty(items) || !GeneralUtils.isLessThan(position, items.size())) {
                return;
            }
            JSONObject product = items.get(position);

            // Only a delivered bitmap for the link the holder is currently bound to is applied. A
            // cleared load leaves the image view as it was.
            final String imageLink = product.getString("image_link");
            // The tag, keyed by the image view id, records which link this recycled holder now
            // shows, and the callback compares against it. A missing "image_link" throws
            // JSONException, which ends binding here.
            viewHolder.imageView.setTag(R.id.image_view, imageLink);
            GlideImageLoader.loadBitmapWithoutAnimation(context, imageLink, true, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    if (imageLink.equals(viewHolder.imageView.getTag(R.id.image_view)))
                        viewHolder.imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
            // Badge and brand views are always hidden, and the title lines, font and colours are
            // set on every bind because a recycled holder may still carry another item's settings.
            viewHolder.badgeView.setVisibility(View.GONE);

            viewHolder.titleText.setMaxLines(2);
            viewHolder.titleText.setEllipsize(TextUtils.TruncateAt.END);

            viewHolder.titleText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.price_color));
            viewHolder.brandText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.price_color));
            viewHolder.priceText.setTextColor(androidx.core.content.ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.colorPrimary));
            viewHolder.mrpText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_color_aside));

            viewHolder.brandText.setVisibility(View.GONE);

            viewHolder.titleText.setText(product.getString("title"));
            viewHolder.titleText.setTypeface(ResourcesCompat.getFont(context, R.font.ubuntu_regular));
            // When "mop" is present and differs from "price", mop is shown as the selling price
            // and price as the struck-through MRP. Otherwise only price is shown, and the MRP and
            // discount views are hidden.
            if (product.has("mop") && !TextUtils.isEmpty(product.getString("mop"))) {
                if (product.getString("price").equals(product.getString("mop"))) {
                    // The price is cut at the first dot, not rounded, so "1299.99" is shown as the
                    // price sign followed by 1299.
                    String mp = context.getResources().getString(R.string.price_sign) + (product.getString("price").contains(".") ? product.getString("price").split("\\.")[0] : product.getString("price"));
                    viewHolder.priceText.setText(mp);
                    viewHolder.mrpText.setVisibility(View.GONE);
                    viewHolder.priceText.setTextColor(androidx.core.content.ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.colorPrimary));
                    viewHolder.discountText.setVisibility(View.GONE);
                } else {
                    String mp = context.getResources().getString(R.string.price_sign) + (product.getString("mop").contains(".") ? product.getString("mop").split("\\.")[0] : product.getString("mop"));
                    viewHolder.priceText.setText(mp);
                    String mrp = context.getResources().getString(R.string.price_sign) + (product.getString("price").contains(".") ? product.getString("price").split("\\.")[0] : product.getString("price"));
                    viewHolder.mrpText.setText(mrp);
                    viewHolder.mrpText.setVisibility(View.VISIBLE);
                    viewHolder.priceText.setTextColor(androidx.core.content.ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.colorPrimary));
                    // Strike-through is OR-ed into the existing paint flags, so any other flags
                    // already set on the view survive.
                    viewHolder.mrpText.setPaintFlags(viewHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    if (!product.getString("price").equals(product.getString("mop"))) {
                        try {
                            // Both strings must parse as floats; a NumberFormatException hides the
                            // discount label instead of failing the whole bind.
                            Float disper = discountPercent(Float.parseFloat(product.getString("mop")), Float.parseFloat(product.getString("price")));
                            // Formatted with no decimals, so a result of 0 (equal values or a very
                            // small gap) hides the label, while 25 is shown as "(25% OFF)".
                            String discountPer = String.format("%.0f", disper);
                            if (!discountPer.equalsIgnoreCase("0")) {
                                viewHolder.discountText.setText("(" + discountPer + "% OFF)");
                                viewHolder.discountText.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.discount_color));
                                viewHolder.discountText.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.discountText.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            viewHolder.discountText.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                String mp = context.getResources().getString(R.string.price_sign) + (product.getString("price").contains(".") ? product.getString("price").split("\\.")[0] : product.getString("price"));
                viewHolder.priceText.setText(mp);
                viewHolder.mrpText.setVisibility(View.GONE);
                viewHolder.priceText.setTextColor(androidx.core.content.ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.colorPrimary));
                viewHolder.discountText.setVisibility(View.GONE);
            }

            // The listener uses the position captured when this holder was bound, not a position
            // read again at click time.
            viewHolder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    try {
                        // Any exception in this handler, including a missing "product_id" or a
                        // position past the end of the list, is swallowed, and the click then
                        // opens nothing.
                        selectedProductId = items.get(position).getString("product_id");
                        Map<String, String> hashMap = new HashMap<String, String>();
                        String prefixUserAction = "";
                        String ctaICID2 = "";

                        // The recoWidget value is built as screen prefix, widget segment, widget
                        // source and position. For example, a horizontal type 1 carousel on the
                        // product detail screen with source "NA" at position 3 yields
                        // "PDP:SP:Horizontal:NA:3".
                        if (context instanceof ProductDetailActivity) {
                            prefixUserAction = prefixUserAction + "PDP:";
                        } else if (context instanceof MainActivity) {
                            prefixUserAction = prefixUserAction + "HOME:";
                        } else if (context instanceof ProductListingActivity) {
                            prefixUserAction = prefixUserAction + "PLP:";
                        } else if (context instanceof BrandOrCategoryLandingActivity) {
                            prefixUserAction = prefixUserAction + "CustomPage:";
                        } else if (context instanceof OrderDetailsActivity) {
                            prefixUserAction = prefixUserAction + "OrderDetail:";
                        } else {
                            prefixUserAction = prefixUserAction + "NA:";
                        }

                        // Each case logs a carousel click and fills ctaICID2. The default case
                        // leaves it empty, so the CTA keys below are skipped, but recoWidget,
                        // recoprodview and previousProd are still sent.
                        switch (widgetType) {
                            case -1:
                                prefixUserAction = prefixUserAction + "ATB:Horizontal:";

                                AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                        productDetail != null ? productDetail.getProductCategoryId() : "",
                                        selectedProductId,
                                        "",
                                        productDetail != null ? productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "" : "",
                                        String.valueOf(position),
                                        AnalyticsKeys.pageTypePdp,
                                        sourceName);

                                // Colon-separated fields: page type, heading string, a literal 0,
                                // 0-based position, a blank field, layout label, widget name and
                                // clicked product id.
                                ctaICID2 = AnalyticsKeys.pageTypePdp + ":" + context.getString(R.string.pdp_about_the_brand) + ":" + 0 + ":" + position + ": :" +
                                        (!isVertical ? "LayoutA" : "LayoutB") + ":" + widgetName + ":" + selectedProductId;
                                break;
                            case 1:
                                prefixUserAction = prefixUserAction + "SP:";
                                if (isVertical) {
                                    prefixUserAction = prefixUserAction + "Vertical:";
                                } else {
                                    prefixUserAction = prefixUserAction + "Horizontal:";
                                }

                                AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                        productDetail != null ? productDetail.getProductCategoryId() : "",
                                        selectedProductId,
                                        "",
                                        productDetail != null ? productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "" : "",
                                        String.valueOf(position),
                                        context instanceof ProductDetailActivity ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp,
                                        sourceName);

                                String componentWidgetName = selectedProductId + ":" + context.getString(R.string.view_similar_product) + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X" : "product") + ":" +
                                        (!TextUtils.isEmpty(widgetName) ? widgetName : "X") + ":" + "X" + ":" + screenName + ":" + (position + 1);
                                // Lower-casing changes the screen name and widget name parts as
                                // well. The position in this value is 1-based, while ctaICID2 uses
                                // the 0-based position. The cast that follows needs a BaseActivity
                                // context; otherwise the catch below swallows the exception and
                                // nothing opens.
                                componentWidgetName = componentWidgetName.toLowerCase();

                                ((BaseActivity) context).dismissBottomSheet();

                                // For a page type of "PLP" (any case) the layout field is empty;
                                // otherwise a horizontal carousel gives LayoutA and a vertical one
                                // LayoutB.
                                ctaICID2 = (context instanceof ProductDetailActivity ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp) + ":" + context.getString(R.string.view_similar_product) + ":" + widgetType + ":" + position + ": :" +
                                        ((!TextUtils.isEmpty(pageType) && pageType.equalsIgnoreCase("PLP")) ? "" : (!isVertical ? "LayoutA" : "LayoutB")) + ":" + widgetName + ":" + selectedProductId;
                                hashMap.put("tul.component.widget.name", componentWidgetName);

                                // The flag key depends on whether the carousel is hosted by the
                                // listing screen or by another screen.
                                hashMap.put(context instanceof ProductListingActivity ? "tul.event.plpSimilarProducts" : "tul.event.pdpViewSimilarProducts", "1");

                                break;
                            case 116:
                                prefixUserAction = prefixUserAction + "ACW:Horizontal:";

                                AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                        productDetail != null ? productDetail.getProductCategoryId() : "",
                                        selectedProductId,
                                        "",
                                        productDetail != null ? productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "" : "",
                                        String.valueOf(position),
                                        AnalyticsKeys.pageTypePdp,
                                        sourceName);

                                ctaICID2 = selectedProductId + ":" + context.getString(R.string.view_complete_look) + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X" : "product") + ":" +
                                        (!TextUtils.isEmpty(widgetName) ? widgetName : "X") + ":" + "X" + ":" + screenName + ":" + (position + 1);
                                ctaICID2 = ctaICID2.toLowerCase();

                                // This is the value that is sent: home page type when hosted by
                                // MainActivity and PDP otherwise, with blank fields in place of a
                                // layout label.
                                ctaICID2 = (context instanceof MainActivity ? AnalyticsKeys.pageTypeHome : AnalyticsKeys.pageTypePdp) + ":" + context.getString(R.string.view_CL) + ":" + widgetType + ":" + position + ": : :" + widgetName + ":" + selectedProductId;
                                break;
                            case 4:
                                prefixUserAction = prefixUserAction + "RV:Horizontal:";

                                AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                        productDetail != null ? productDetail.getProductCategoryId() : "",
                                        selectedProductId,
                                        "",
                                        productDetail != null ? productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "" : "",
                                        String.valueOf(position),
                                        AnalyticsKeys.pageTypePdp,
                                        sourceName);

                                ctaICID2 = selectedProductId + ":" + context.getString(R.string.view_complete_look) + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X" : "product") + ":" +
                                        (!TextUtils.isEmpty(widgetName) ? widgetName : "X") + ":" + "X" + ":" + screenName + ":" + (position + 1);
                                ctaICID2 = ctaICID2.toLowerCase();

                                // This value is sent, with the PDP page type fixed regardless of
                                // the hosting screen.
                                ctaICID2 = AnalyticsKeys.pageTypePdp + ":" + context.getString(R.string.view_complete_look) + ":" + widgetType + ":" + position + ": : :" + widgetName + ":" + selectedProductId;
                                break;
                            case 2:
                                prefixUserAction = prefixUserAction + "FBT:";
                                if (isVertical) {
                                    prefixUserAction = prefixUserAction + "Vertical:";
                                } else {
                                    prefixUserAction = prefixUserAction + "Horizontal:";
                                }

                                AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                        productDetail != null ? productDetail.getProductCategoryId() : "",
                                        selectedProductId,
                                        "",
                                        productDetail != null ? productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "" : "",
                                        String.valueOf(position),
                                        context instanceof ProductDetailActivity ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp,
                                        sourceName);
                                ctaICID2 = (context instanceof ProductDetailActivity ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp) + ":" + context.getString(R.string.frequently_bought_tiggle) + ":" + widgetType + ":" + position + ": :" +
                                        (!isVertical ? "LayoutA" : "LayoutB") + ":" + widgetName + ":" + selectedProductId;
                                // Only this case adds the frequently-bought flag to the map.
                                hashMap.put("tul.booking.productFrequentlyBought", "1");
                                break;
                            case 10:
                                prefixUserAction = prefixUserAction + "ABC:Horizontal:";

                                AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                        productDetail != null ? productDetail.getProductCategoryId() : "",
                                        selectedProductId,
                                        "",
                                        productDetail != null ? productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "" : "",
                                        String.valueOf(position),
                                        AnalyticsKeys.pageTypeHome,
                                        sourceName);
                                // The first field is the pageType passed to the constructor, not a
                                // fixed page-type constant.
                                ctaICID2 = pageType + ":" + context.getString(R.string.also_bought_together) + ":" + widgetType + ":" + position + ": : :" + widgetName + ":" + selectedProductId;
                                break;
                            default:

                                break;
                        }

                        prefixUserAction = prefixUserAction + widgetSource + ":" + position;

                        // The previous-screen and CTA keys are added only when the switch produced
                        // a CTA identifier.
                        if (!ctaICID2.isEmpty()) {
                            hashMap.put("tul.variable.previousScreenName", screenName);
                            hashMap.put("previouspageType", pageType);
                            hashMap.put("tul.cta.ctaICID2", ctaICID2);
                            hashMap.put("tul.cta.ctaClicks", "1");
                            hashMap.put("tul.cta.ctaFrameID", "");
                            hashMap.put("tul.cta.ctaName", "");
                        }
                        hashMap.put("recoWidget", prefixUserAction);
                        hashMap.put("tul.event.recoprodview", "1");
                        hashMap.put("previousProd", previousProduct);
                        // The map becomes a JSON object string that travels as an extra, together
                        // with the clicked product id and the screen name.
                        Gson gson = new Gson();
                        JsonElement element = gson.toJsonTree(hashMap);
                        JsonObject jsonObject = element.getAsJsonObject();
                        String additionalAttributes = jsonObject.toString();
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        if (!TextUtils.isEmpty(additionalAttributes))
                            intent.putExtra("ADDITIONAL_CTA_MAP_JSON", additionalAttributes);
                        intent.putExtra("INTENT_PARAM_PRODUCT_ID", selectedProductId);
                        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (JSONException e) {
            // Only failed JSON lookups reach this catch. Binding stops at the failing key, and
            // views set before it keep their values.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is a product; any other value, which getItemViewType only produces as 0, gets a
        // footer holder.
        if (viewType == 1) {
            View view;
            // Vertical carousels use the horizontal item layout, except for widget types 4 and -1,
            // which use the search item layout like every horizontal carousel.
            if (isVertical) {
                if (this.widgetType != 4 && this.widgetType != -1)
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_horizontal, parent, false);
                else
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_search, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_search, parent, false);
            }
            return new ProductViewHolder(view);
        } else {
            View view;
            // Only the vertical type -1 footer uses the horizontal footer layout; every other
            // footer uses the fixed one.
            if (isVertical && this.widgetType == -1)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_product_horizontal, parent, false);
            else
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_product_fixed, parent, false);
            return new FooterViewHolder(view);
        }
    }

    /**
     * Views are looked up by id once per inflated layout and reused on every bind; the same ids
     * are read from whichever of the two item layouts was inflated.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView priceText, mrpText, brandText, titleText, discountText;
        ImageView badgeView, imageView;

        ProductViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.price_text);
            mrpText = itemView.findViewById(R.id.mrp_text);
            brandText = itemView.findViewById(R.id.brand_text);
            titleText = itemView.findViewById(R.id.title_text);
            badgeView = itemView.findViewById(R.id.badge_view);
            imageView = itemView.findViewById(R.id.image_view);
            TextView btnAddWishlist = itemView.findViewById(R.id.tv_add_to_wishlist);
            discountText = itemView.findViewById(R.id.discount_text);
        }
    }

    /**
     * Holds only the clickable container that onBindViewHolder wires to the footer action.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        FooterViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
        }
    }

    /**
     * Logs a carousel swipe with the caller-supplied position string, the current product's
     * listing and category ids (empty when there is no product) and the source name.
     */
    public void trackEvent(String widgetPosition) {
        AnalyticsEvents.logCarouselSwipe(productDetail != null ? productDetail.getProductListingId() : "", productDetail != null ? productDetail.getProductCategoryId() : "", widgetPosition, sourceName);
    }
}

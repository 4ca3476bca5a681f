/*
 * Renders a horizontal-style product carousel in which each row shows an image, a name, prices and
 * a discount, and a tap opens the product detail screen. Building the adapter logs a single
 * carousel-show event. Each bind loads the image asynchronously and resets every view attribute,
 * because holders are recycled. On a tap, listType chooses which analytics calls run and how the
 * ICID2 tracking string is built. That string, together with the previous screen and page type, is
 * serialised to JSON and passed as an extra to ProductDetailActivity with the product id. Some
 * list types cast the hosting Context to a specific activity, so where the adapter is used limits
 * which listType values are valid.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.ProductListingActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.ProductDetail;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.HashMap;
import java.util.List;

public class ProductListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Carousel kind, switched on in the click handler: 10, 2, 4, 1 and -1 each have a branch. Any
     * other value leaves the ICID2 empty, so no CTA keys are sent.
     */
    private final int listType;
    private List<ProductInfoData> products;
    /**
     * These strings and productDetail are used only for analytics payloads and intent extras,
     * never for display.
     */
    private String previousScreenName;
    private String trackingSource;
    private String categoryName;
    private ProductDetail productDetail;
    private String previousPageType;

    public ProductListAdapter2(Context context, List<ProductInfoData> products, MsdData msdData, int listType,
                               String previousScreenName, String trackingSource, String categoryName,
                               ProductDetail productDetail, String previousPageType) {
        this.context = context;
        this.products = products;
        this.listType = listType;
        this.previousScreenName = previousScreenName;
        this.trackingSource = trackingSource;
        this.categoryName = categoryName;
        this.productDetail = productDetail;
        this.previousPageType = previousPageType;
        // True when hosted in the product detail screen. This decides whether show and click
        // events are tagged with the PDP or the PLP page type.
        boolean otherScreen = context instanceof ProductDetailActivity;
        boolean homeScreen = false;
        if (!otherScreen && !(context instanceof ProductListingActivity)) {
            homeScreen = "home".equals(previousScreenName);
        }
        // Runs once per adapter instance, not per bind. Page type is home for listType 10,
        // otherwise PDP inside ProductDetailActivity and PLP elsewhere. A null productDetail sends
        // empty ids.
        AnalyticsEvents.logCarouselShow(productDetail != null ? productDetail.getProductListingId() : "",
                productDetail != null ? productDetail.getProductCategoryId() : "",
                listType == 10 ? AnalyticsKeys.pageTypeHome : (otherScreen ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp),
                trackingSource);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product2, parent, false);

        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ProductViewHolder holder1 = (ProductViewHolder) holder;

        final ProductInfoData product = products.get(position);
        // The tag records which product this holder currently shows, so the asynchronous image
        // callback can tell whether the holder has been rebound in the meantime.
        holder1.productImage.setTag(product);

        GlideImageLoader.loadBitmapWithoutAnimation(context, product.getImageURL(), true, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                // Identity check. If the holder was rebound to another product before this bitmap
                // arrived, the tag points to the new product and the late bitmap is dropped
                // instead of showing on the wrong row.
                if (holder1.productImage.getTag() == product) {
                    holder1.productImage.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });

        // The badge and brand are hidden, and text styling is reset, on every bind so that no
        // state from a recycled holder carries over.
        holder1.badgeView.setVisibility(View.GONE);

        holder1.productNameView.setMaxLines(2);
        holder1.productNameView.setEllipsize(TextUtils.TruncateAt.END);

        holder1.productNameView.setTextColor(ContextCompat.getColor(context, R.color.black));
        holder1.brandView.setTextColor(ContextCompat.getColor(context, R.color.black));
        holder1.sellingPriceView.setTextColor(ContextCompat.getColor(context, R.color.black));
        holder1.mrpView.setTextColor(ContextCompat.getColor(context, R.color.black));

        holder1.brandView.setVisibility(View.GONE);

        String name = product.getProductName();
        holder1.productNameView.setText(name);
        holder1.productNameView.setTypeface(ResourcesCompat.getFont(context, R.font.app_font_regular));

        // Prices are compared as strings. A non-empty selling price that differs from the MRP
        // shows both, for example "799" with "999" struck through. An empty or equal selling price
        // shows only the MRP in the selling-price slot. Different formats such as "799" and
        // "799.00" count as different.
        if (!TextUtils.isEmpty(product.getSellingPrice()) && !product.getSellingPrice().equals(product.getMrp())) {

            holder1.sellingPriceView.setText(product.getSellingPrice());

            holder1.mrpView.setText(product.getMrp());
            holder1.mrpView.setVisibility(View.VISIBLE);
            // The strike-through flag is OR-ed onto the existing paint flags so that other flags
            // are kept.
            holder1.mrpView.setPaintFlags(holder1.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {

            holder1.sellingPriceView.setText(product.getMrp());
            holder1.mrpView.setVisibility(View.GONE);
        }

        // A positive discount such as 25 shows "(25% OFF)". Zero or a negative value hides the
        // label.
        if (product.getDiscount() > 0) {

            holder1.discountView.setVisibility(View.VISIBLE);
            holder1.discountView.setText("(" + product.getDiscount() + "% OFF)");
        } else {

            holder1.discountView.setVisibility(View.GONE);
        }

        // A new listener is created on every bind, so it captures the product and position of this
        // bind.
        holder1.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // This map stays empty unless a switch branch produces an ICID2 value. In that
                // case it serialises to an empty JSON object.
                HashMap<String, String> ctaMap = new HashMap<>();
                try {
                    String analyticsEventValue = "";
                    // Logs the click and builds the ICID2 tracking value for each carousel type
                    switch (listType) {
                        // Home carousel. For example, previousPageType "home", position 3,
                        // category "shoes" and id "P1" give "home:<label>:10:3: : :shoes:P1",
                        // where <label> is the string resource.
                        case 10:
                            AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                    productDetail != null ? productDetail.getProductCategoryId() : "",
                                    product.getProductListingId(), "", productDetail != null &&
                                            productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "",
                                    String.valueOf(position), AnalyticsKeys.pageTypeHome, trackingSource);

                            analyticsEventValue = previousPageType + ":" + context.getString(R.string.res_0x7f130612_clp_event_action_latest) + ":" + listType + ":" + position + ": : :" + categoryName + ":" + product.getProductListingId();
                            break;
                        // The tracker call below casts the context to ProductDetailActivity, so
                        // this type is valid only inside that screen. The pin code comes from
                        // preferences, with a fixed default when none is saved.
                        case 2:
                            AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                    productDetail != null ? productDetail.getProductCategoryId() : "",
                                    product.getProductListingId(), "", productDetail != null &&
                                            productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "",
                                    String.valueOf(position),
                                    (context instanceof ProductDetailActivity) ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp, trackingSource);

                            AnalyticsTracker.trackProductFrequentlyBought(context, ((ProductDetailActivity) context).getScreenName(), "PDP",
                                    AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"),
                                    !((ProductDetailActivity) context).isAllOutOfStock(),
                                    ((ProductDetailActivity) context).getSelectedProductUrl(),
                                    ((ProductDetailActivity) context).getSelectedSize(), product.getProductListingId(), "");

                            analyticsEventValue = AnalyticsKeys.pageTypePdp + ":" + context.getString(R.string.res_0x7f13039f_cliqcarts_event_action_mad_street_den) + ":" + listType + ":" + position + ": : :" + categoryName + ":" + product.getProductListingId();
                            break;
                        // The click is always tagged as PDP, whatever screen hosts the adapter.
                        case 4:

                            AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                    productDetail != null ? productDetail.getProductCategoryId() : "",
                                    product.getProductListingId(), "", productDetail != null &&
                                            productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "", String.valueOf(position),
                                    AnalyticsKeys.pageTypePdp, trackingSource);

                            String catringId2 = product.getProductListingId() + ":" + context.getString(R.string.res_0x7f1303c9_cliqcarts_event_action_snapbuy) + ":" + "mad street den" + ":" +
                                    (TextUtils.isEmpty("product") ? "X" : "product") + ":" + (!TextUtils.isEmpty(categoryName) ? categoryName : "X") + ":" + "X" + ":" + previousScreenName + ":" + (position + 1);
                            catringId2 = catringId2.toLowerCase();

                            // The page-type prefix is always PDP here, unlike case 1, which
                            // prefers previousPageType.
                            analyticsEventValue = AnalyticsKeys.pageTypePdp + ":" + context.getString(R.string.res_0x7f1303c9_cliqcarts_event_action_snapbuy) + ":" + listType + ":" + position + ": : :" + categoryName + ":" + product.getProductListingId();
                            break;
                        // PDP or PLP is chosen by the host activity. The recommended-product
                        // tracking id is lowercased and uses a 1-based position (position + 1),
                        // while the ICID2 below uses the 0-based position. For example, the first
                        // item gives ":1" in the tracking id and ":0:" in the ICID2. The
                        // bottom-sheet call casts to BaseActivity, so the host must extend it.
                        case 1:

                            AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                    productDetail != null ? productDetail.getProductCategoryId() : "",
                                    product.getProductListingId(), "", productDetail != null &&
                                            productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "", String.valueOf(position),
                                    (context instanceof ProductDetailActivity) ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp, trackingSource);

                            String catringId1 = product.getProductListingId() + ":" + context.getString(R.string.text_pdp_similar_items) + ":" + "mad street den" + ":" +
                                    (TextUtils.isEmpty("product") ? "X" : "product") + ":" + (!TextUtils.isEmpty(categoryName) ? categoryName : "X") + ":" + "X" + ":" + previousScreenName + ":" + (position + 1);
                            catringId1 = catringId1.toLowerCase();

                            AnalyticsTracker.logRecommendedProductClick(context instanceof ProductListingActivity, catringId1, context, previousScreenName,
                                    (context instanceof ProductDetailActivity) ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp,
                                    AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false);

                            ((BaseActivity) context).dismissBottomSheet();

                            // A non-empty previousPageType wins. Otherwise the prefix falls back
                            // to PDP or PLP depending on the host activity.
                            analyticsEventValue = (!TextUtils.isEmpty(previousPageType) ? previousPageType : ((context instanceof ProductDetailActivity) ? AnalyticsKeys.pageTypePdp : AnalyticsKeys.pageTypePlp)) + ":" + context.getString(R.string.text_pdp_similar_items) + ":" + listType + ":" + position + ": : :" + categoryName + ":" + product.getProductListingId();

                            break;
                        case -1:

                            AnalyticsEvents.logCarouselClick(productDetail != null ? productDetail.getProductListingId() : "",
                                    productDetail != null ? productDetail.getProductCategoryId() : "",
                                    product.getProductListingId(), "", productDetail != null &&
                                            productDetail.getMrpPrice() != null ? productDetail.getMrpPrice().getFormattedValue() : "", String.valueOf(position),
                                    AnalyticsKeys.pageTypePdp, trackingSource);

                            // The carousel-type field is written as the literal "0" rather than
                            // the listType value of -1.
                            analyticsEventValue = AnalyticsKeys.pageTypePdp + ":" + context.getString(R.string.promo_personalize_title) + ":" + "0" + ":" + position + ": : :" + categoryName + ":" + product.getProductListingId();
                            break;
                    }

                    // The CTA keys are added only when a branch built a value, so unknown list
                    // types send no tracking data.
                    if (!analyticsEventValue.isEmpty()) {
                        ctaMap.put("tul.variable.previousScreenName", previousScreenName);
                        ctaMap.put("previouspageType", previousPageType);
                        ctaMap.put("tul.cta.ctaICID2", analyticsEventValue);
                        ctaMap.put("tul.cta.ctaClicks", "1");
                        ctaMap.put("tul.cta.ctaFrameID", "");
                        ctaMap.put("tul.cta.ctaName", "");
                    }
                    // Gson turns the string map into a JSON object, which is passed as a single
                    // string extra.
                    JsonElement element = new Gson().toJsonTree(ctaMap);
                    String jsonInString = element.getAsJsonObject().toString();

                    // The detail screen receives the tapped product's listing id and the previous
                    // screen name along with the CTA JSON.
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    if (!TextUtils.isEmpty(jsonInString)) {
                        intent.putExtra("ADDITIONAL_CTA_MAP_JSON", jsonInString);
                    }
                    intent.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductListingId());
                    intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", previousScreenName);
                    context.startActivity(intent);


                } catch (Exception e1) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses the same layout, so a single constant view type is returned.
        return 1;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage, badgeView;
        TextView productNameView;
        TextView brandView;
        TextView sellingPriceView;
        TextView mrpView;
        TextView discountView;

        ProductViewHolder(View itemView) {
            super(itemView);

            sellingPriceView = itemView.findViewById(R.id.item_suggested_product_price);
            mrpView = itemView.findViewById(R.id.item_suggested_product_mrp);
            brandView = itemView.findViewById(R.id.item_suggested_product_brand);
            productNameView = itemView.findViewById(R.id.item_suggested_product_name);
            badgeView = itemView.findViewById(R.id.item_suggested_badge);
            productImage = itemView.findViewById(R.id.item_suggested_product_image);
            TextView wishlistButton = itemView.findViewById(R.id.item_suggested_wishlist_button);
            discountView = itemView.findViewById(R.id.item_suggested_product_discount);
        }
    }
}

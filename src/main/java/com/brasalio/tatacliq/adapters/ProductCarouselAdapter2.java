/*
 * Binds a horizontal product carousel from either ProductInfoData items or raw JSONObject items,
 * and shows three grey placeholder cells while loading. getItemCount and onBindViewHolder both use
 * the typed list when it is present and fall back to the JSON list otherwise. A tap logs carousel
 * and recommendation analytics, builds a JSON map of CTA values and opens ProductDetailActivity
 * with that map and the product id. The loading flag is shared state: updateProducts sets it, and
 * binding and the click handlers read it at the moment they run.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCarouselAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for colours, strings, preferences and starting ProductDetailActivity. Its activity type
     * also picks the HOME, SEARCH or NA prefix of the reco widget value.
     */
    private final Context context;
    /**
     * Replaced by updateProducts. When it is non-null, it wins over jsonProducts even if it is
     * empty, and getItemCount then returns zero.
     */
    private List<ProductInfoData> products;
    private final List<JSONObject> jsonProducts;
    private final String discoverOrient;
    private final String listName;
    /**
     * Read when each click happens, not captured at bind, so a tap after updateProducts(..., true)
     * does nothing.
     */
    private boolean loading;
    /**
     * Compared to "home", ignoring case, in the constructor, trackEvent, binding and
     * onCreateViewHolder, so it must be non-null.
     */
    private String screenName = "";
    private final String pageType;
    /**
     * On non-home screens this picks the alternate tracker, the eleven key for the click event and
     * the three key for iCID2.
     */
    private final boolean useAltTracking;


    public ProductCarouselAdapter2(Context context, List<ProductInfoData> products, String discoverOrient, String listName, boolean loading, String screenName,
                                   String pageType, List<JSONObject> jsonProducts, boolean useAltTracking) {
        this.context = context;
        this.products = products;
        this.discoverOrient = discoverOrient;
        this.listName = listName;
        this.loading = loading;
        this.screenName = screenName;
        this.pageType = pageType;
        this.jsonProducts = jsonProducts;
        this.useAltTracking = useAltTracking;


        // Logs a carousel-show event as soon as the adapter is built, with the seven key on the
        // home screen and the eleven key elsewhere.
        AnalyticsEvents.logCarouselShow("", "", pageType, screenName.equalsIgnoreCase("home") ? AnalyticsKeys.valueSeven : AnalyticsKeys.valueEleven);

    }

    /**
     * Returns the rounded percentage by which price is below originalPrice. For 999 and 1299, the
     * quotient 300 / 1299 is about 0.2309; times 100 that is 23.09, which rounds to 23. Float
     * division does not throw, so a zero originalPrice gives an infinite or NaN quotient that
     * Math.round still turns into an int.
     */
    private float discountPercent(float price, float originalPrice) {
        float percent = 0f;
        try {
            percent = Math.round((float) ((originalPrice - price) / originalPrice) * 100);
        } catch (Exception e) {
        }
        return percent;
    }

    @Override
    public int getItemCount() {
        // While loading, three placeholder cells show regardless of either list.
        if (loading) return 3;
        if (products == null) {
            // The JSON list counts only when the typed list is null.
            if (jsonProducts == null) return 0;
            return jsonProducts.size();
        }
        return products.size();
    }

    /**
     * Logs a swipe. The home screen sends the seven key as is. Other screens append "]" to the
     * eleven key when alternate tracking is on, or to the seven key when it is off.
     */
    public void trackEvent(String dummyVar, String adobePageType) {
        if (useAltTracking)
            AnalyticsEvents.logCarouselSwipe("", adobePageType, dummyVar, screenName.equalsIgnoreCase("home") ? AnalyticsKeys.valueSeven : AnalyticsKeys.valueEleven + "]");
        else
            AnalyticsEvents.logCarouselSwipe("", adobePageType, dummyVar, screenName.equalsIgnoreCase("home") ? AnalyticsKeys.valueSeven : AnalyticsKeys.valueSeven + "]");
    }

    /**
     * Nothing here notifies the RecyclerView. Callers must call one of its notify methods for rows
     * to rebind with the new list and flag.
     */
    public void updateProducts(List<ProductInfoData> products, boolean loading) {
        this.products = products;
        this.loading = loading;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder creates only ProductViewHolder instances.
        final ProductViewHolder holder = (ProductViewHolder) holder1;
        if (!loading && !GeneralUtils.isNullOrEmpty(products)) {
            // White is set on every data bind because a holder recycled from the loading state
            // still has the BASE_COLOR_3 placeholder background.
            holder.container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.WHITE));
            holder.titleView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.WHITE));

            final ProductInfoData product = products.get(position);
            // Only d writes to the image view, while the holder still shows this product. The
            // empty c leaves the image untouched.
            holder.productImage.setTag(R.id.product_image, product);
            GlideImageLoader.loadBitmapWithoutAnimation(context, product.getImageURL(), false, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // The == check compares identity, so an equal but distinct ProductInfoData
                    // from a refreshed list would not match, and its bitmap would be dropped.
                    if (holder.productImage.getTag(R.id.product_image) == product) {
                        holder.productImage.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            // A null or empty name becomes an empty string, so a recycled holder does not keep the
            // previous title.
            holder.titleView.setText(!TextUtils.isEmpty(product.getProductName()) ? product.getProductName() : "");

            // There are three price cases: a selling price, only an mrp, or neither. With neither,
            // no price view is touched, and a recycled holder keeps its old prices and discount.
            if (!TextUtils.isEmpty(product.getSellingPrice())) {
                // mrp shows only when it is present and textually different from the selling
                // price. Exact equals is used, so 999 and 999.00 count as different.
                if (!TextUtils.isEmpty(product.getMrp()) && !product.getSellingPrice().equals(product.getMrp())) {
                    holder.mrpView.setText(product.getMrp());
                    // The flag is OR-ed in and never removed, so it stays on the view across
                    // reuse.
                    holder.mrpView.setPaintFlags(holder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                holder.sellingPriceView.setText(product.getSellingPrice());
                holder.mrpView.setVisibility(!TextUtils.isEmpty(product.getMrp()) && !product.getSellingPrice().equals(product.getMrp()) ? View.VISIBLE : View.GONE);
                // The discount comes precomputed on the product. Zero or less hides the label; 20
                // shows as 20% Off.
                if (product.getDiscount() > 0) {
                    holder.discountView.setVisibility(View.VISIBLE);
                    holder.discountView.setText(product.getDiscount() + "% Off");
                } else {
                    holder.discountView.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(product.getMrp())) {
                // Without a selling price, mrp fills the selling-price slot, and no list price or
                // discount appears.
                holder.sellingPriceView.setText(product.getMrp());
                holder.mrpView.setVisibility(View.GONE);
                holder.discountView.setVisibility(View.GONE);
            }
            // Each bind replaces the listener, so a recycled holder opens the product it now
            // shows. position and product are captured at bind time.
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!loading) {
                        String ctaProdMapJson = "";
                        String iCID2 = "";
                        // Home clicks log with the unbracketed seven key. Other screens wrap the
                        // key in brackets and also report to AnalyticsTracker.
                        if (screenName.equalsIgnoreCase("home")) {
                            AnalyticsEvents.logCarouselClick("", "", product.getProductListingId(), "", product.getSellingPrice() != null ? product.getSellingPrice() : "", String.valueOf(position),
                                    discoverOrient, AnalyticsKeys.valueSeven);
                            String term = product.getProductListingId() + ":" + listName + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X" : "product") + ":" + "X" + ":" + "X" + ":" + discoverOrient + ":" + (position + 1);
                            term = term.toLowerCase();

                            iCID2 = pageType + ":" + listName + ":" + AnalyticsKeys.valueSeven + ":" + position + ":: : :" + product.getProductListingId();
                        } else {
                            // The term uses a one-based position. For example, id MP1, listName
                            // similar, discoverOrient pdp and position 2 give mp1:similar:mad
                            // street den:product:x:x:pdp:3 after lowercasing.
                            String term = product.getProductListingId() + ":" + listName + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X" : "product") + ":" + "X" + ":" + "X" + ":" + discoverOrient + ":" + (position + 1);
                            term = term.toLowerCase();
                            if (useAltTracking) {
                                AnalyticsEvents.logCarouselClick("", "", product.getProductListingId(), "", product.getSellingPrice() != null ? product.getSellingPrice() : "", String.valueOf(position),
                                        discoverOrient, "[" + AnalyticsKeys.valueEleven + "]");
                                // The pin code comes from the saved_pin_code preference, or 110001
                                // when none is stored.
                                AnalyticsTracker.trackAltRecommendationClick("", term, context, discoverOrient, pageType, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                                // Alternate tracking puts the three key into iCID2, not the eleven
                                // key used for the click event above.
                                iCID2 = pageType + ":" + listName + ":" + AnalyticsKeys.valueThree + ":" + position + ":: : :" + product.getProductListingId();
                            } else {
                                AnalyticsEvents.logCarouselClick("", "", product.getProductListingId(), "", product.getSellingPrice() != null ? product.getSellingPrice() : "", String.valueOf(position),
                                        discoverOrient, "[" + AnalyticsKeys.valueSeven + "]");
                                AnalyticsTracker.trackRecommendationClick("text", term, context, discoverOrient, pageType, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                                // iCID2 keeps the zero-based position. pageType pdp, listName
                                // similar, position 2 and id MP1 give pdp:similar: then the seven
                                // key, then :2:: : :MP1.
                                iCID2 = pageType + ":" + listName + ":" + AnalyticsKeys.valueSeven + ":" + position + ":: : :" + product.getProductListingId();
                            }
                        }
                        HashMap<String, String> ctaMap = new HashMap<>();
                        String recoWidget = "";
                        // The context's activity type picks the prefix. For MainActivity at
                        // position 0, the value becomes HOME:RV:Horizontal:1:0.
                        if (context instanceof MainActivity) {
                            recoWidget = recoWidget + "HOME:";
                        } else if (context instanceof SearchActivity) {
                            recoWidget = recoWidget + "SEARCH:";
                        } else {
                            recoWidget = recoWidget + "NA:";
                        }
                        recoWidget = recoWidget + "RV:Horizontal:1:" + position;
                        ctaMap.put("tul.variable.previousScreenName", discoverOrient);
                        ctaMap.put("previouspageType", pageType);
                        ctaMap.put("tul.cta.ctaICID2", iCID2);
                        ctaMap.put("tul.cta.ctaClicks", "1");
                        ctaMap.put("tul.cta.ctaFrameID", "");
                        ctaMap.put("tul.cta.ctaName", "");
                        ctaMap.put("recoWidget", recoWidget);
                        ctaMap.put("tul.event.recoprodview", "1");
                        ctaMap.put("previousProd", "NA");

                        // Gson turns the map into a JSON object string. Because the map always has
                        // entries, the string is never empty, so the extra below is always added.
                        ctaProdMapJson = new Gson().toJsonTree(ctaMap).getAsJsonObject().toString();

                        // ProductDetailActivity receives the CTA JSON, the product listing id and
                        // discoverOrient as extras.
                        Intent i = new Intent(context, ProductDetailActivity.class);
                        if (!TextUtils.isEmpty(ctaProdMapJson)) {
                            i.putExtra("ADDITIONAL_CTA_MAP_JSON", ctaProdMapJson);
                        }
                        i.putExtra("INTENT_PARAM_PRODUCT_ID", product.getProductListingId());
                        i.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", discoverOrient);
                        context.startActivity(i);
                    }
                }
            });
        } else if (!loading && !GeneralUtils.isNullOrEmpty(jsonProducts)) {
            try {
                // Returns with the holder untouched when position is not below the JSON list's
                // size.
                if (null == jsonProducts || GeneralUtils.isNullOrEmpty(jsonProducts) || !GeneralUtils.isLessThan(position, jsonProducts.size()))
                    return;
                JSONObject jsonObject = jsonProducts.get(position);

                holder.container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.WHITE));
                holder.titleView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.WHITE));

                // getString throws JSONException for a missing key. The catch below then stops
                // binding at that point, leaving later fields as the holder had them and no click
                // handler.
                holder.productImage.setTag(R.id.product_image, jsonObject);
                GlideImageLoader.loadBitmapWithoutAnimation(context, jsonObject.getString("image_link"), false, new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        // The identity check against this bind's JSONObject drops bitmaps that
                        // arrive after the holder was rebound to another item.
                        if (holder.productImage.getTag(R.id.product_image) == jsonObject) {
                            holder.productImage.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
                holder.titleView.setText(jsonObject.getString("title"));

                // Splitting on the escaped dot keeps the part before the decimal point, so 1299.00
                // gives 1299 in price[0].
                String[] price = jsonObject.getString("price").split("\\.");
                // The discount layout appears only when mop exists, is non-empty and differs from
                // price as full strings. For price 1299.00 and mop 999.50, the cell shows 999
                // after the rs prefix and a struck-through 1299.
                if (jsonObject.has("mop") && !TextUtils.isEmpty(jsonObject.getString("mop")) && !(jsonObject.getString("price").equals(jsonObject.getString("mop")))) {
                    String[] mopPrice = jsonObject.getString("mop").split("\\.");
                    holder.sellingPriceView.setText(context.getResources().getString(R.string.rs) + (!jsonObject.getString("mop").contains(".") ? jsonObject.getString("mop") : mopPrice[0]));
                    holder.mrpView.setText(context.getResources().getString(R.string.rs) + (!jsonObject.getString("price").contains(".") ? jsonObject.getString("price") : price[0]));
                    holder.mrpView.setVisibility(View.VISIBLE);
                    holder.mrpView.setPaintFlags(holder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    float discountFloat = 0f;
                    try {
                        // Both sides use integer parts only. 999 against 1299 gives 23, shown as
                        // (23% OFF). mop 999.50 against price 999.00 gives 0, which hides the
                        // label. A non-numeric part throws NumberFormatException, and the catch
                        // also hides the label.
                        discountFloat = discountPercent(Float.parseFloat(jsonObject.getString("mop").contains(".") ? mopPrice[0] : jsonObject.getString("mop")), Float.parseFloat(jsonObject.getString("price").contains(".") ? price[0] : jsonObject.getString("price")));
                        String discountStr = String.format("%.0f", discountFloat);
                        if (!discountStr.equalsIgnoreCase("0")) {
                            holder.discountView.setText("(" + String.format("%.0f", discountFloat) + "% OFF)");
                            holder.discountView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary_red));
                            holder.discountView.setVisibility(View.VISIBLE);
                        } else {
                            holder.discountView.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        holder.discountView.setVisibility(View.GONE);
                    }

                } else {
                    // With no distinct mop, only the price shows, as its integer part after the rs
                    // prefix.
                    holder.sellingPriceView.setText(context.getResources().getString(R.string.rs) + (!jsonObject.getString("price").contains(".") ? jsonObject.getString("price") : price[0]));
                    holder.mrpView.setVisibility(View.GONE);
                    holder.discountView.setVisibility(View.GONE);
                }

                // product_id is required, and a missing one throws. mop is optional; when it is
                // absent, optString returns null, and the click handler logs that as an empty
                // string.
                final String productId = jsonObject.getString("product_id");
                final String mop = jsonObject.optString("mop", null);

                // Same click flow as the typed branch, except that the logged price is mop rather
                // than a selling price.
                holder.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (!loading) {
                            String ctaProdMapJson = "";
                            String iCID2 = "";
                            if (screenName.equalsIgnoreCase("home")) {
                                AnalyticsEvents.logCarouselClick("", "", productId, "", mop != null ? mop : "", String.valueOf(position),
                                        discoverOrient, AnalyticsKeys.valueSeven);
                                String term = productId + ":" + listName + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X" : "product") + ":" + "X" + ":" + "X" + ":" + discoverOrient + ":" + (position + 1);
                                term = term.toLowerCase();

                                iCID2 = pageType + ":" + listName + ":" + AnalyticsKeys.valueSeven + ":" + position + ":: : :" + productId;
                            } else {
                                String term = productId + ":" + listName + ":" + "mad street den" + ":" + (TextUtils.isEmpty("product") ? "X" : "product") + ":" + "X" + ":" + "X" + ":" + discoverOrient + ":" + (position + 1);
                                term = term.toLowerCase();
                                if (useAltTracking) {
                                    AnalyticsEvents.logCarouselClick("", "", productId, "", mop != null ? mop : "", String.valueOf(position),
                                            discoverOrient, "[" + AnalyticsKeys.valueEleven + "]");
                                    AnalyticsTracker.trackAltRecommendationClick("", term, context, discoverOrient, pageType, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                                    iCID2 = pageType + ":" + listName + ":" + AnalyticsKeys.valueThree + ":" + position + ":: : :" + productId;
                                } else {
                                    AnalyticsEvents.logCarouselClick("", "", productId, "", mop != null ? mop : "", String.valueOf(position),
                                            discoverOrient, "[" + AnalyticsKeys.valueSeven + "]");
                                    AnalyticsTracker.trackRecommendationClick("text", term, context, discoverOrient, pageType, AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false);
                                    iCID2 = pageType + ":" + listName + ":" + AnalyticsKeys.valueSeven + ":" + position + ":: : :" + productId;
                                }
                            }
                            HashMap<String, String> ctaMap = new HashMap<>();
                            String recoWidget = "";
                            if (context instanceof MainActivity) {
                                recoWidget = recoWidget + "HOME:";
                            } else if (context instanceof SearchActivity) {
                                recoWidget = recoWidget + "SEARCH:";
                            } else {
                                recoWidget = recoWidget + "NA:";
                            }
                            recoWidget = recoWidget + "RV:Horizontal:1:" + position;
                            ctaMap.put("tul.variable.previousScreenName", discoverOrient);
                            ctaMap.put("previouspageType", pageType);
                            ctaMap.put("tul.cta.ctaICID2", iCID2);
                            ctaMap.put("tul.cta.ctaClicks", "1");
                            ctaMap.put("tul.cta.ctaFrameID", "");
                            ctaMap.put("tul.cta.ctaName", "");
                            ctaMap.put("recoWidget", recoWidget);
                            ctaMap.put("tul.event.recoprodview", "1");
                            ctaMap.put("previousProd", "NA");

                            ctaProdMapJson = new Gson().toJsonTree(ctaMap).getAsJsonObject().toString();

                            Intent i = new Intent(context, ProductDetailActivity.class);
                            if (!TextUtils.isEmpty(ctaProdMapJson)) {
                                i.putExtra("ADDITIONAL_CTA_MAP_JSON", ctaProdMapJson);
                            }
                            i.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
                            i.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", discoverOrient);
                            context.startActivity(i);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                holder.itemView.setOnClickListener(null);
            }

        } else {
            // Placeholder cells get BASE_COLOR_3 blocks and no text. A listener left on a recycled
            // holder stays attached, but it checks loading before acting.
            if (loading) {
                holder.container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.BASE_COLOR_3));
                holder.titleView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.BASE_COLOR_3));
            }
        }
    }

    /**
     * Picks the home or bottom layout by screenName and ignores viewType. Both produce
     * ProductViewHolder, which the cast in onBindViewHolder relies on. It inflates from the
     * parent's context rather than the adapter's.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (screenName.equalsIgnoreCase("home")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_product_new2x4home, parent, false);
            return new ProductViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_product_new2x4bottom, parent, false);
            return new ProductViewHolder(view);
        }
    }


    /**
     * Looks up the cell's views once, so binds only set text, images, colours and visibility.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        AppCompatTextView titleView, sellingPriceView, mrpView, discountView;
        LinearLayout container;
        AppCompatTextView offertypeView;

        ProductViewHolder(View view) {
            super(view);
            productImage = view.findViewById(R.id.product_image);
            titleView = view.findViewById(R.id.product_title);
            sellingPriceView = view.findViewById(R.id.rs_thisperday);
            mrpView = view.findViewById(R.id.product_mrp);
            discountView = view.findViewById(R.id.divide);
            offertypeView = view.findViewById(R.id.offer_title);
            container = view.findViewById(R.id.product_item_container);
        }
    }

}

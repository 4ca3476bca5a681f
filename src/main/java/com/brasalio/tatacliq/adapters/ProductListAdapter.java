/*
 * Drives a horizontal product carousel that binds from a list of ProductInfoData or, when no
 * product is found at a position, from a list of raw JSONObjects. While loading is set, it shows
 * three grey placeholder cells and ignores the data. When hasLoadMore is set and totalCount
 * exceeds the products list, the constructor appends a null sentinel, and getItemViewType turns it
 * into a load-more card that opens WishListActivity. Tapping a product logs a carousel click,
 * packs analytics fields into a Gson-serialized map and starts ProductDetailActivity with the
 * product id and screenName.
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.activities.WishListActivity;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class : ProductListAdapter
 * @description : Horizontal product carousel adapter
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ProductInfoData> products;
    private List<JSONObject> jsonProducts;
    /**
     * Fixed at construction; while true, getItemCount returns 3 and binding only paints
     * placeholders grey.
     */
    private boolean loading;


    /**
     * Holds the constructor's orientationType argument; it is sent as the previous screen name and
     * as the discover-orientation extra.
     */
    private String screenName;
    private String sectionType = "";
    private String sourceName;
    private String pageType = "";
    private int widgetIndex;
    private boolean hasLoadMore = false;
    private int totalCount = 0;

    /**
     * onCreateViewHolder inflates a product cell for TYPE_ITEM and the load-more card for any
     * other type, and onBindViewHolder casts the holder by the same type, so the three must stay
     * in step.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LOAD_MORE = 0;



    /**
     * Stores the carousel's data and analytics context and logs a carousel-show event once for
     * each adapter built.
     */
    public ProductListAdapter(Context context, List<ProductInfoData> products, String orientationType, String subHeader, boolean loading, String sectionType, String pageType, List<JSONObject> jsonProducts, boolean hasLoadMore,int totalCount,int widgetIndex) {

        this.context = context;
        this.products = products;
        this.screenName = orientationType;
        this.sourceName = subHeader;
        this.loading = loading;
        this.sectionType = sectionType;
        this.pageType = pageType;
        this.jsonProducts = jsonProducts;
        this.hasLoadMore = hasLoadMore;
        this.totalCount = totalCount;
        this.widgetIndex = widgetIndex;
        AnalyticsEvents.logCarouselShow("", "", pageType, sectionType);
        try {
            // Appends a null sentinel to the caller's list when more products exist than it holds,
            // and the last-element check stops a second adapter built on the same list from
            // appending another. Example: 10 products with totalCount 25 give 11 entries, with
            // position 10 as the load-more card. The add changes the passed list itself. An
            // exception from it, such as from a list that rejects add, is swallowed, and no
            // load-more card is shown.
            if (hasLoadMore && products != null && !GeneralUtils.isNullOrEmpty(products) && totalCount > products.size()) {
                if(products.get(products.size() - 1) != null){
                    products.add(null);
                }
            }
        }  catch (Exception ignored) {

        }
    }

    /**
     * Returns the percentage by which a is below b, rounded to a whole number: a = 899 and b =
     * 1299 give 400 / 1299 * 100 = 30.79, which rounds to 31.
     */
    private float discountPercent(float a, float b) {

        try {

            float percent = (b - a) / b * 100;

            int roundoff = Math.round(percent);

            return roundoff;
        } catch (Exception e) {

            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the null sentinel qualifies; products.size() counts that sentinel, so one is
        // subtracted before comparing with totalCount. Example: 11 entries with the last one null
        // and totalCount 25 give 25 > 10, so position 10 becomes TYPE_LOAD_MORE. With products
        // null, every position is TYPE_ITEM.
        if (hasLoadMore && products != null && !GeneralUtils.isNullOrEmpty(products) &&  products.get(position) == null && totalCount > products.size()-1 ) {

                return TYPE_LOAD_MORE;

        }

        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {

        // While loading, three placeholder cells are shown whatever the data holds.
        if (loading) {
            return 3;
        } else {

            // products is used whenever it is non-null, even if it is empty, so jsonProducts is
            // counted only when products is null.
            List<?> abc = products != null ? products : jsonProducts;
            return abc != null ? abc.size() : 0;
        }
    }


    /**
     * Appends to the same list the constructor received and rebinds every cell; products must be
     * non-null.
     */
    public void addProducts(List<ProductInfoData> products){
       this.products.addAll(products);
       notifyDataSetChanged();
    }
    /**
     * Maps a numeric section-type code to the name used in ctaICID2 and returns an empty string
     * for unlisted codes. Callers reach it only when sectionType is non-empty, since a switch on a
     * null String throws NullPointerException.
     */
    private String sectionName(String value) {

        switch (value) {

            case "0":
                return "SimilarProducts";
            case "1":
                return "AutoProduct";

            case "3":
                return "TrendingProducts";

            case "4":
                return "FrequentlyBroughtTogether";

            case "7":
                return "RecentlyViewed";

            case "11":
                return "TopPicks";
            case "110":
                return "DiscoverMore";
            case "111":

                return "FreshFromBrand";
            case "112":
                return "AutoFollowingBrand";
            case "113":
                return "AutomatedBrand";
            case "114":
                return "AboutTheBrand";
            case "115":
                return "MultiClick";

        }
        return "";

    }
    /**
     * Logs a carousel swipe for the given product id and price under this adapter's sectionType.
     */
    public void trackEvent(String productId,String price){
        AnalyticsEvents.logCarouselSwipe("", price, productId, sectionType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder created load-more cells as WishListViewHolder, so this cast matches
        // the view type.
        if (holder.getItemViewType() == TYPE_LOAD_MORE) {

            WishListViewHolder wishListViewHolder = (WishListViewHolder) holder;


            // Tapping the load-more card opens WishListActivity rather than loading more items
            // into this list.
            wishListViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WishListActivity.class);
                    context.startActivity(intent);

                }
            });


        } else {

            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // The ProductInfoData path runs only for a non-null entry; a null entry here or an
            // empty list falls through to the JSON path.
            if (!loading && !GeneralUtils.isNullOrEmpty(products) && products.get(position) != null) {
                // Placeholders paint these same recycled views grey, so real cells reset them to
                // white.
                productViewHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                productViewHolder.title.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                final ProductInfoData item = products.get(position);
                // The bitmap is set only when it arrives and the holder still shows this item;
                // onLoadCleared leaves the current image in place.
                productViewHolder.image.setTag(R.id.product_image, item);
                GlideImageLoader.loadBitmapWithoutAnimation(context, item.getImageURL(), false, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (productViewHolder.image.getTag(R.id.product_image) == item) {
                            productViewHolder.image.setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
                productViewHolder.title.setText(!TextUtils.isEmpty(item.getProductName()) ? item.getProductName() : "");


                // With a selling price, the MRP is shown struck through only when it is present
                // and differs, and the discount label uses the item's own discount figure, for
                // example 20% Off, only when it is above zero. With only an MRP, the MRP is shown
                // as the selling price and the other two labels are hidden.
                if (!TextUtils.isEmpty(item.getSellingPrice())) {
                    if (!TextUtils.isEmpty(item.getMrp()) && !item.getSellingPrice().equals(item.getMrp())) {
                        productViewHolder.mrp.setText(item.getMrp());
                        productViewHolder.mrp.setPaintFlags(productViewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    productViewHolder.sellingPrice.setText(item.getSellingPrice());
                    productViewHolder.mrp.setVisibility(!TextUtils.isEmpty(item.getMrp()) && !item.getSellingPrice().equals(item.getMrp()) ? View.VISIBLE : View.GONE);


                    if (item.getDiscount() > 0) {
                        productViewHolder.discount.setVisibility(View.VISIBLE);
                        productViewHolder.discount.setText(item.getDiscount() + "% Off");

                    } else {
                        productViewHolder.discount.setVisibility(View.GONE);

                    }
                } else if (!TextUtils.isEmpty(item.getMrp())) {

                    productViewHolder.sellingPrice.setText(item.getMrp());
                    productViewHolder.mrp.setVisibility(View.GONE);
                    productViewHolder.discount.setVisibility(View.GONE);
                }

                productViewHolder.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {



                        if (!loading) {

                            // Passes the product id, the selling price or an empty string, and the
                            // zero-based position.
                            AnalyticsEvents.logCarouselClick("", "", item.getProductListingId(), "", item.getSellingPrice() != null ? item.getSellingPrice() : "", String.valueOf(position), screenName, sectionType);
                            String analyticData = item.getProductListingId() + ":" + sourceName + ":" + "mad street den" + ":" + ((TextUtils.isEmpty("product")) ? "X" : "product") + ":" + "X" + ":" + "X" + ":" + screenName + ":" + (position + 1);
                            analyticData = analyticData.toLowerCase();
                            // ctaICID2 joins pageType, the section name, the raw sectionType, the
                            // position and the product id. For pageType home, sectionType 3,
                            // position 2 and id P1 it is home:TrendingProducts:3:2:: : :P1, and an
                            // empty sectionType puts Wishlist in place of the name.
                            String ctaICID2=pageType+":"+(TextUtils.isEmpty(sectionType)?"Wishlist":sectionName(sectionType))+":"+sectionType+":"+position+":: : :"+item.getProductListingId();
                            HashMap<String,String> ctaMap = new HashMap<>();
                            // widgetInformation starts with HOME: only when the adapter's context
                            // is a MainActivity; with widgetIndex 4 at position 2 it becomes
                            // HOME:AW:Horizontal:4:2.
                            String widgetInformation = context instanceof MainActivity ? "" + "HOME:" : 
                            "" + "NA:";
                            widgetInformation += "AW"+":Horizontal"+":" + String.valueOf(widgetIndex) + ":" + position;

                            ctaMap.put("tul.variable.previousScreenName",screenName);
                            // This path sends the raw pageType field, whereas the JSON path
                            // derives the value from screenName through GeneralUtils.getPageType.
                            ctaMap.put("previouspageType",pageType);
                            ctaMap.put("tul.cta.ctaICID2",ctaICID2);
                            ctaMap.put("tul.cta.ctaClicks","1");
                            ctaMap.put("tul.cta.ctaFrameID","");
                            ctaMap.put("tul.cta.ctaName","");
                            ctaMap.put("recoWidget",widgetInformation);
                            ctaMap.put("tul.event.recoprodview","1");
                            ctaMap.put("previousProd","NA");

                            // Gson turns the map into a flat JSON object of string fields, which
                            // ProductDetailActivity receives as the ADDITIONAL_CTA_MAP_JSON extra
                            // along with the product id and screenName.
                            JsonObject jsonElement =  new Gson().toJsonTree(ctaMap).getAsJsonObject();
                            String ctaJson = jsonElement.toString();
                                Intent intent = new Intent(context, ProductDetailActivity.class);
                            if (!TextUtils.isEmpty(ctaJson)) {
                                intent.putExtra("ADDITIONAL_CTA_MAP_JSON", ctaJson);
                            }
                            intent.putExtra("INTENT_PARAM_PRODUCT_ID", item.getProductListingId());
                            intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                            context.startActivity(intent);
                        }

                    }
                });

            }
            else if (!loading && !GeneralUtils.isNullOrEmpty(jsonProducts)) {


                // getString throws on any missing key (image_link, title, price, product_id),
                // which ends binding at that point and leaves the cell without a click handler.
                try {


                    // Also ends binding when position is past the end of jsonProducts, since the
                    // item count may come from products instead.
                    if (jsonProducts == null || GeneralUtils.isNullOrEmpty(jsonProducts) || !GeneralUtils.isLessThan(position, jsonProducts.size())) {
                        return;
                    }

                    JSONObject json = jsonProducts.get(position);

                    productViewHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    productViewHolder.title.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                    GlideImageLoader.loadBitmapWithoutAnimation(context, json.getString("image_link"), false, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            productViewHolder.image.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                    productViewHolder.title.setText(!TextUtils.isEmpty(json.getString("title")) ? json.getString("title") : "");




                    // split takes a regex, so the dot is escaped; index 0 is the whole-number
                    // part, so 1299.00 gives 1299.
                    final String[] priceDoubleDecimal = json.getString("price").split("\\.");
                    // When a non-empty mop exists and differs from price, mop is shown as the
                    // selling price and price as the struck-through MRP; otherwise price alone is
                    // shown as the selling price.
                    if (json.has("mop") && !TextUtils.isEmpty(json.getString("mop")) && !json.getString("price").equals(json.getString("mop"))) {
                        final String[] mopDoubleDecimal = json.getString("mop").split("\\.");
                        String sp = context.getResources().getString(R.string.Rs) + (json.getString("mop").contains(".") ? mopDoubleDecimal[0] : json.getString("mop"));
                        String price = context.getResources().getString(R.string.Rs) +(json.getString("price").contains(".") ? priceDoubleDecimal[0] : json.getString("price"));
                        productViewHolder.sellingPrice.setText(sp);
                        productViewHolder.mrp.setText(price);
                        productViewHolder.mrp.setVisibility(View.VISIBLE);
                        productViewHolder.mrp.setPaintFlags(productViewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        try {
                            // The discount uses whole-number parts only: mop 899.50 and price
                            // 1299.00 give 899 and 1299, so the label reads (31% OFF). A part that
                            // fails to parse as a number lands in the catch and hides the label.
                            final Float value01 = Float.parseFloat(json.getString("mop").contains(".") ? mopDoubleDecimal[0] : json.getString("mop"));
                            final Float value02 = Float.parseFloat(json.getString("price").contains(".") ? priceDoubleDecimal[0] : json.getString("price"));
                            final Float disco = discountPercent(value01, value02);

                            // Formatting the rounded value with no decimals and comparing it with
                            // "0" hides the label when there is no discount.
                            if (!String.format("%.0f", disco).equalsIgnoreCase("0")) {
                                productViewHolder.discount.setText("(" + String.format("%.0f", disco) + "% OFF" + ")");
                                productViewHolder.discount.setTextColor(ContextCompat.getColor(context, R.color.brick_red));

                                productViewHolder.discount.setVisibility(View.VISIBLE);
                            } else {
                                productViewHolder.discount.setVisibility(View.GONE);
                            }
                        } catch (Exception ignored) {
                            productViewHolder.discount.setVisibility(View.GONE);

                        }
                    } else {


                        String price = context.getResources().getString(R.string.Rs) +(json.getString("price").contains(".") ? priceDoubleDecimal[0] : json.getString("price"));
                        productViewHolder.sellingPrice.setText(price);
                        productViewHolder.mrp.setVisibility(View.GONE);
                        productViewHolder.discount.setVisibility(View.GONE);
                    }
                    // Both values are read before the listener is set, so a missing product_id
                    // throws here and the catch clears the listener instead of binding a tap to an
                    // unknown id. mop is null when the key is absent and is then logged as an
                    // empty string.
                    final String productId = json.getString("product_id");
                    final String mop = json.has("mop") ? json.getString("mop") : null;


                    productViewHolder.itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {



                            if (!loading) {

                                AnalyticsEvents.logCarouselClick("", "", productId, "", mop != null ? mop : "", String.valueOf(position), screenName, sectionType);
                                String ctaICID2=pageType+":"+(TextUtils.isEmpty(sectionType)?"Wishlist":sectionName(sectionType))+":"+sectionType+":"+position+":: : :"+productId;
                                HashMap<String,String> ctaMap = new HashMap<>();
                                String widgetInformation = context instanceof MainActivity ? "" + "HOME:" : 
                                "" + "NA:";
                                widgetInformation += "AW"+":Horizontal"+":" + String.valueOf(widgetIndex) + ":" + position;

                                ctaMap.put("tul.variable.previousScreenName",screenName);
                                ctaMap.put("previouspageType",GeneralUtils.getPageType(screenName));
                                ctaMap.put("tul.cta.ctaICID2",ctaICID2);
                                ctaMap.put("tul.cta.ctaClicks","1");
                                ctaMap.put("tul.cta.ctaFrameID","");
                                ctaMap.put("tul.cta.ctaName","");
                                ctaMap.put("recoWidget",widgetInformation);
                                ctaMap.put("tul.event.recoprodview","1");
                                ctaMap.put("previousProd","NA");

                                JsonObject jsonElement =  new Gson().toJsonTree(ctaMap).getAsJsonObject();
                                String ctaJson = jsonElement.toString();

                                Intent intent = new Intent(context, ProductDetailActivity.class);
                                if (!TextUtils.isEmpty(ctaJson)) {
                                    intent.putExtra("ADDITIONAL_CTA_MAP_JSON", ctaJson);
                                }
                                intent.putExtra("INTENT_PARAM_PRODUCT_ID", productId);
                                intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                                context.startActivity(intent);
                            }

                        }
                    });


                } catch (JSONException ignored) {
                    // A recycled view could still hold the previous item's listener, so the
                    // listener is removed when this item's JSON is incomplete.
                    productViewHolder.itemView.setOnClickListener(null);
                }
            } else if (loading) {
                // Placeholder cells only get the grey backgrounds; no image, text or listener is
                // set for them.
                productViewHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.ultra_light_grey));
                productViewHolder.title.setBackgroundColor(ContextCompat.getColor(context, R.color.ultra_light_grey));


            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_item, parent, false);
            return new ProductViewHolder(view);
        } else {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_productlistadapter_loadmore, parent, false);
            return new WishListViewHolder(view);
        }


    }


    /**
     * Caches the product cell's views; binding switches the background of container and title
     * between placeholder grey and white.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        AppCompatTextView title;
        AppCompatTextView sellingPrice;
        AppCompatTextView mrp;
        AppCompatTextView discount;
        LinearLayout container;


        ProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.product_image);
            title = itemView.findViewById(R.id.product_name);
            sellingPrice = itemView.findViewById(R.id.product_selling_price);
            mrp = itemView.findViewById(R.id.product_mrp);
            discount = itemView.findViewById(R.id.discount_percent);
            AppCompatTextView quantity = itemView.findViewById(R.id.tv_product_quantity);
            container = itemView.findViewById(R.id.product_item_container);

        }

    }
    /**
     * Holds the load-more card, whose tap target is cardView.
     */
    private class WishListViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        WishListViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);


        }


    }


}

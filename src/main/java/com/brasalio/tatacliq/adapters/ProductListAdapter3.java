/*
 * Fills the cells of a product carousel from one of two sources, a list of ProductInfoData or a
 * list of SubItems, whichever constructor built the adapter; while loading it shows three grey
 * placeholder cells instead. onBindViewHolder picks one of two layouts from compactLayout. One is
 * a large poster with either a centred price row for multiClickComponent or a left-aligned one for
 * other types; the other is a small poster with a price row and a discount label. Each cell's
 * image loads through GlideImageLoader into a CustomTarget kept on its holder, which the cell's
 * next bind clears. A click opens ProductDetailActivity with the item's product id and the
 * discover orientation, and for autoProductRecommendationComponent first logs a carousel click.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

/**
 *
 * Lists the products or sub items of a component; shows three placeholder cells while loading.
 *
 */

public class ProductListAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for colours, Glide requests and starting ProductDetailActivity.
     */
    private Context context;
    /**
     * Each constructor sets only one of products and subItems; wherever both are checked, products
     * is read first.
     */
    private List<ProductInfoData> products;
    private List<SubItems> subItems;
    /**
     * True gives the large poster with a price row chosen by componentType; false gives the small
     * poster with price and discount label.
     */
    private boolean compactLayout;
    /**
     * Set only by the constructors; while true, every list is ignored and three placeholder cells
     * are bound.
     */
    private boolean loading;
    /**
     * This list's own index as given by the caller, not an item index. onBindViewHolder's
     * parameter of the same name shadows it, so the click handlers read it as
     * ProductListAdapter3.this.position.
     */
    private int position = 0;
    /**
     * sourceId is set only by the products constructor, so with sub items it stays null.
     * componentType picks the price row, title line count and click logging. discoverOrientation
     * is passed on to the detail screen.
     */
    private String sourceId, componentType, discoverOrientation;

    /**
     * Builds the adapter over products; subItems stays null.
     */
    ProductListAdapter3(Context context, List<ProductInfoData> products, boolean compactLayout, String componentType, String discoverOrientation, String sourceId, boolean loading, int position) {
        this.context = context;
        this.products = products;
        this.compactLayout = compactLayout;
        this.componentType = componentType;
        this.discoverOrientation = discoverOrientation;
        this.sourceId = sourceId;
        this.loading = loading;

        if ("home".equals(discoverOrientation)) {

        } else if ("search".equals(discoverOrientation)) {

        }
        this.position = position;
    }

    /**
     * Builds the adapter over sub items; products and sourceId stay null.
     */
    ProductListAdapter3(Context context, boolean compactLayout, List<SubItems> subItems, String componentType, String discoverOrientation, boolean loading, int position) {
        this.context = context;
        this.subItems = subItems;
        this.compactLayout = compactLayout;
        this.componentType = componentType;
        this.discoverOrientation = discoverOrientation;
        this.loading = loading;

        if ("home".equals(discoverOrientation)) {

        } else if ("search".equals(discoverOrientation)) {

        }
        this.position = position;
    }


    @Override
    public int getItemCount() {
        // Example: loading false, products null and four sub items give 4; loading true gives 3
        // even when no list is set.
        return loading ? 3 : (products != null ? products.size() : (subItems != null ? subItems.size() : 0));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ProductViewHolder.
        final ProductViewHolder viewHolder = (ProductViewHolder) holder;

        if (!loading) {
            // At most one of these is non-null because each constructor fills a single list, and
            // getItemCount counts that same list, so position is within its range.
            ProductInfoData productInfoData = products != null ? products.get(position) : null;
            SubItems subItem = subItems != null ? subItems.get(position) : null;
            // A recycled cell may still hold the struck MRP of its earlier item; the branches
            // below set it only when it differs from the selling price.
            viewHolder.actualPriceView.setText("");
            viewHolder.actualPriceMultiView.setText("");
            // Its earlier item's image load is cleared too, so that image neither stays nor lands
            // on this item; onLoadCleared empties the image view.
            Glide.with(context).clear(viewHolder.imageLoad);

            // Compact cells show the item image in the large poster.
            if (compactLayout) {
                if (productInfoData != null) {
                    // multiClickComponent centres the title and shows the second price row while
                    // hiding the first; other types do the reverse.
                    if ("multiClickComponent".equalsIgnoreCase(componentType)) {
                        viewHolder.titleView.setGravity(Gravity.CENTER);
                        viewHolder.pricesMultiLayout.setVisibility(View.VISIBLE);
                        viewHolder.pricesLayout.setVisibility(View.GONE);
                        // Example: selling price 499 and MRP 999 show a struck 999 beside 499.
                        // Equal prices or an empty MRP show 499 alone. An empty selling price
                        // falls back to the MRP as the main price, with nothing struck.
                        if (!TextUtils.isEmpty(productInfoData.getSellingPrice())) {
                            if (!TextUtils.isEmpty(productInfoData.getMrp()) && !productInfoData.getSellingPrice().equals(productInfoData.getMrp())) {
                                viewHolder.actualPriceMultiView.setText(productInfoData.getMrp());
                                viewHolder.actualPriceMultiView.setPaintFlags(viewHolder.actualPriceMultiView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                            viewHolder.fullPriceMultiView.setText(productInfoData.getSellingPrice());
                        } else {
                            if (!TextUtils.isEmpty(productInfoData.getMrp())) {
                                viewHolder.fullPriceMultiView.setText(productInfoData.getMrp());
                            }
                        }
                    } else {
                        viewHolder.titleView.setGravity(Gravity.START);
                        viewHolder.pricesLayout.setVisibility(View.VISIBLE);
                        viewHolder.pricesMultiLayout.setVisibility(View.GONE);
                        // Same price rules as the centred row, written to the left-aligned row's
                        // views.
                        if (!TextUtils.isEmpty(productInfoData.getSellingPrice())) {
                            if (!TextUtils.isEmpty(productInfoData.getMrp()) && !productInfoData.getSellingPrice().equals(productInfoData.getMrp())) {
                                viewHolder.actualPriceView.setText(productInfoData.getMrp());
                                viewHolder.actualPriceView.setPaintFlags(viewHolder.actualPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                            viewHolder.fullPriceView.setText(productInfoData.getSellingPrice());
                        } else {
                            if (!TextUtils.isEmpty(productInfoData.getMrp())) {
                                viewHolder.fullPriceView.setText(productInfoData.getMrp());
                            }
                        }
                    }
                    // The target is stored on the holder in the same expression that starts the
                    // load. It writes the finished bitmap into the large poster and empties it
                    // when the load is cleared.
                    GlideImageLoader.loadBitmap(context, productInfoData.getImageURL(), true, viewHolder.imageLoad = new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> changeTransition) {
                            viewHolder.posterImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            viewHolder.posterImage.setImageDrawable(placeholder);
                        }
                    });
                } else if (subItem != null) {
                    if ("multiClickComponent".equalsIgnoreCase(componentType)) {
                        viewHolder.titleView.setGravity(Gravity.CENTER);
                        viewHolder.pricesMultiLayout.setVisibility(View.VISIBLE);
                        viewHolder.pricesLayout.setVisibility(View.GONE);
                        // Sub item prices are objects compared with their equals method. Each
                        // shown price is its currency symbol followed by its value formatted with
                        // no decimals.
                        if (subItem.getDiscountedPrice() != null) {
                            if (subItem.getMrpPrice() != null && !subItem.getDiscountedPrice().equals(subItem.getMrpPrice())) {
                                viewHolder.actualPriceMultiView.setText(subItem.getMrpPrice().getCurrencySymbol() + subItem.getMrpPrice().getFormattedValueNoDecimal());
                                viewHolder.actualPriceMultiView.setPaintFlags(viewHolder.actualPriceMultiView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                            viewHolder.fullPriceMultiView.setText(subItem.getDiscountedPrice().getCurrencySymbol() + subItem.getDiscountedPrice().getFormattedValueNoDecimal());
                        } else {
                            if (subItem.getMrpPrice() != null) {
                                viewHolder.fullPriceMultiView.setText(subItem.getMrpPrice().getCurrencySymbol() + subItem.getMrpPrice().getFormattedValueNoDecimal());
                            } else if (subItem.getDiscountedPrice() != null) {
                                viewHolder.fullPriceMultiView.setText(subItem.getDiscountedPrice().getCurrencySymbol() + subItem.getDiscountedPrice().getFormattedValueNoDecimal());
                            }
                        }
                    } else {
                        viewHolder.titleView.setGravity(Gravity.START);
                        viewHolder.pricesLayout.setVisibility(View.VISIBLE);
                        viewHolder.pricesMultiLayout.setVisibility(View.GONE);
                        // Both price views take the primary colour before any text is set; the
                        // struck MRP is coloured again below.
                        viewHolder.fullPriceView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        viewHolder.actualPriceView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        if (subItem.getDiscountedPrice() != null) {
                            if (subItem.getMrpPrice() != null && !subItem.getDiscountedPrice().equals(subItem.getMrpPrice())) {
                                viewHolder.actualPriceView.setText(subItem.getMrpPrice().getCurrencySymbol() + subItem.getMrpPrice().getFormattedValueNoDecimal());
                                viewHolder.actualPriceView.setPaintFlags(viewHolder.actualPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                viewHolder.actualPriceView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            }
                            viewHolder.fullPriceView.setText(subItem.getDiscountedPrice().getCurrencySymbol() + subItem.getDiscountedPrice().getFormattedValueNoDecimal());
                        } else {
                            if (subItem.getMrpPrice() != null) {
                                viewHolder.fullPriceView.setText(subItem.getMrpPrice().getCurrencySymbol() + subItem.getMrpPrice().getFormattedValueNoDecimal());
                            } else if (subItem.getDiscountedPrice() != null) {
                                viewHolder.fullPriceView.setText(subItem.getDiscountedPrice().getCurrencySymbol() + subItem.getDiscountedPrice().getFormattedValueNoDecimal());
                            }
                        }
                    }
                    // Sub items load their image into the large poster the same way as products.
                    GlideImageLoader.loadBitmap(context, subItem.getImageURL(), true, viewHolder.imageLoad = new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> changeTransition) {
                            viewHolder.posterImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            viewHolder.posterImage.setImageDrawable(placeholder);
                        }
                    });
                }
            } else {
                // Non-compact cells swap to the small poster and hide the large one.
                viewHolder.smallPosterImage.setVisibility(View.VISIBLE);
                viewHolder.posterImage.setVisibility(View.GONE);
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                viewHolder.fullPriceView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                if (productInfoData != null) {
                    // Same target pattern as the compact branch, but written into the small poster
                    // through loadBitmapWithoutAnimation.
                    GlideImageLoader.loadBitmapWithoutAnimation(context, productInfoData.getImageURL(), false, viewHolder.imageLoad = new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> changeTransition) {
                            viewHolder.smallPosterImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            viewHolder.smallPosterImage.setImageDrawable(placeholder);
                        }
                    });
                    viewHolder.actualPriceView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    viewHolder.fullPriceView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    // The struck MRP shows only when both prices are non-empty and differ, and
                    // only then is actualPriceView made visible. Otherwise the selling price, or
                    // failing that the MRP, becomes the main price.
                    if (!TextUtils.isEmpty(productInfoData.getMrp()) && !TextUtils.isEmpty(productInfoData.getSellingPrice()) && !productInfoData.getSellingPrice().equals(productInfoData.getMrp())) {
                        viewHolder.actualPriceView.setPaintFlags(viewHolder.actualPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        viewHolder.actualPriceView.setVisibility(View.VISIBLE);
                        viewHolder.actualPriceView.setText(productInfoData.getMrp());
                        viewHolder.fullPriceView.setText(productInfoData.getSellingPrice());
                    } else if (!TextUtils.isEmpty(productInfoData.getSellingPrice())){
                        viewHolder.fullPriceView.setText(productInfoData.getSellingPrice());
                    } else if (!TextUtils.isEmpty(productInfoData.getMrp())){
                        viewHolder.fullPriceView.setText(productInfoData.getMrp());
                    }
                    // A discount of 20 shows "20% Off"; zero or a negative value hides the label.
                    if (productInfoData.getDiscount() > 0) {
                        viewHolder.offView.setVisibility(View.VISIBLE);
                        viewHolder.offView.setText(productInfoData.getDiscount() + "% Off");
                    } else {
                        viewHolder.offView.setVisibility(View.GONE);
                    }
                } else if (subItem != null) {
                    // Sub items in this layout set the small poster and prices but no discount
                    // label.
                    GlideImageLoader.loadBitmapWithoutAnimation(context, subItem.getImageURL(), false, viewHolder.imageLoad = new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> changeTransition) {
                            viewHolder.smallPosterImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            viewHolder.smallPosterImage.setImageDrawable(placeholder);
                        }
                    });
                    viewHolder.actualPriceView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    viewHolder.fullPriceView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    // Compares the two prices by their double values rather than by the price
                    // objects as the compact branch does. For example, 499 against 999 shows a
                    // struck MRP, while equal values show only the discounted price.
                    if (subItem.getMrpPrice() != null && subItem.getDiscountedPrice() != null && !subItem.getDiscountedPrice().getDoubleValue().equals(subItem.getMrpPrice().getDoubleValue())) {
                        viewHolder.actualPriceView.setPaintFlags(viewHolder.actualPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        viewHolder.actualPriceView.setVisibility(View.VISIBLE);
                        viewHolder.actualPriceView.setText(subItem.getMrpPrice().getCurrencySymbol() + subItem.getMrpPrice().getFormattedValueNoDecimal());
                        viewHolder.fullPriceView.setText(subItem.getDiscountedPrice().getCurrencySymbol() + subItem.getDiscountedPrice().getFormattedValueNoDecimal());
                    } else if (subItem.getDiscountedPrice() != null){
                        viewHolder.fullPriceView.setText(subItem.getDiscountedPrice().getCurrencySymbol() + subItem.getDiscountedPrice().getFormattedValueNoDecimal());
                    } else if (subItem.getMrpPrice() != null){
                        viewHolder.fullPriceView.setText(subItem.getMrpPrice().getCurrencySymbol() + subItem.getMrpPrice().getFormattedValueNoDecimal());
                    }
                }
            }

            // Titles are capped at one line for multiClickComponent and at three lines for other
            // types.
            if (productInfoData != null) {
                if ("multiClickComponent".equalsIgnoreCase(componentType))
                    viewHolder.titleView.setMaxLines(1);
                else
                    viewHolder.titleView.setMaxLines(3);
                viewHolder.titleView.setText(productInfoData.getProductName());

                // position here is the bound item's index, captured when the cell was bound.
                viewHolder.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        String alias;
                        // Only autoProductRecommendationComponent logs the click, passing the
                        // product id, the selling price or an empty string when it is null, and
                        // the item index as text. Both that type and
                        // bannerProductCarouselComponent build an alias joining the page type,
                        // sourceId, this list's position, the item's position and the product id.
                        if ("autoProductRecommendationComponent".equalsIgnoreCase(componentType)) {
                            AnalyticsEvents.logCarouselClick("", "", productInfoData.getProductListingId(), "",
                                    productInfoData.getSellingPrice() != null ? productInfoData.getSellingPrice() : "",
                                    String.valueOf(position), AnalyticsKeys.pageTypeHome, AnalyticsKeys.valueOne);
                            alias = AnalyticsKeys.pageTypeHome + ':' + sourceId + ':' + ProductListAdapter3.this.position + ':' + position + "::"
                                    + " : :" + productInfoData.getProductListingId();
                        } else if ("bannerProductCarouselComponent".equalsIgnoreCase(componentType)) {
                            alias = AnalyticsKeys.pageTypeHome + ':' + sourceId + ':' + ProductListAdapter3.this.position + ':' + position + "::"
                                    + " : :" + productInfoData.getProductListingId();
                        }

                        // The detail screen gets the product listing id and the discover
                        // orientation as string extras.
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_ID", productInfoData.getProductListingId());
                        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", discoverOrientation);
                        context.startActivity(intent);
                    }
                });
            } else if (subItem != null) {
                if ("multiClickComponent".equalsIgnoreCase(componentType))
                    viewHolder.titleView.setMaxLines(1);
                else
                    viewHolder.titleView.setMaxLines(3);
                // Sub items show their title and open the detail screen by getPrdId.
                viewHolder.titleView.setText(subItem.getTitle());

                viewHolder.itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        String alias;
                        if ("autoProductRecommendationComponent".equalsIgnoreCase(componentType)) {
                            // Same logging as for products, with getPrdId and the sub item's own
                            // selling price.
                            AnalyticsEvents.logCarouselClick("", "", subItem.getPrdId(), "",
                                    subItem.getSellingPrice() != null ? subItem.getSellingPrice() : "",
                                    String.valueOf(position), AnalyticsKeys.pageTypeHome, AnalyticsKeys.valueOne);
                            alias = AnalyticsKeys.pageTypeHome + ':' + sourceId + ':' + ProductListAdapter3.this.position + ':' + position + "::"
                                    + " : :" + subItem.getPrdId();
                        } else if ("bannerProductCarouselComponent".equalsIgnoreCase(componentType)) {
                            alias = AnalyticsKeys.pageTypeHome + ':' + sourceId + ':' + ProductListAdapter3.this.position + ':' + position + "::"
                                    + " : :" + subItem.getPrdId();
                        }

                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("INTENT_PARAM_PRODUCT_ID", subItem.getPrdId());
                        intent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", discoverOrientation);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // Loading cells get the same layout choice as real ones, with no text, image or click
            // handling.
            if (compactLayout) {
                if ("multiClickComponent".equalsIgnoreCase(componentType)) {
                    viewHolder.titleView.setGravity(Gravity.CENTER);
                    viewHolder.pricesMultiLayout.setVisibility(View.VISIBLE);
                    viewHolder.pricesLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.titleView.setGravity(Gravity.START);
                    viewHolder.pricesLayout.setVisibility(View.VISIBLE);
                    viewHolder.pricesMultiLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.smallPosterImage.setVisibility(View.VISIBLE);
                viewHolder.posterImage.setVisibility(View.GONE);
            }
            // Grey backgrounds on the title, both posters and both price rows mark the cell as a
            // placeholder.
            viewHolder.titleView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_light_grey));
            viewHolder.posterImage.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_light_grey));
            viewHolder.smallPosterImage.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_light_grey));
            viewHolder.pricesMultiLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_light_grey));
            viewHolder.pricesLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.color_default_light_grey));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflates from the parent's context; every cell uses the same layout whatever the view
        // type.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_product_carousel_item, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * Looks up each cell's views once; which of the two posters and two price rows is visible is
     * set again on every bind.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView posterImage, smallPosterImage;
        TextView titleView, fullPriceView, actualPriceView, actualPriceMultiView, fullPriceMultiView, offView;
        LinearLayout pricesLayout, pricesMultiLayout;
        /** The image load of the item bound last, which the next bind clears. */
        CustomTarget<Bitmap> imageLoad;

        ProductViewHolder(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.poster_image);
            smallPosterImage = itemView.findViewById(R.id.small_poster_image);
            titleView = itemView.findViewById(R.id.imageTitle);
            fullPriceView = itemView.findViewById(R.id.tv_full_price);
            actualPriceView = itemView.findViewById(R.id.tv_actual_price);
            actualPriceMultiView = itemView.findViewById(R.id.tv_actual_price_multi);
            fullPriceMultiView = itemView.findViewById(R.id.tv_full_price_multi);
            pricesLayout = itemView.findViewById(R.id.lay_prices);
            pricesMultiLayout = itemView.findViewById(R.id.lay_prices_multi);
            offView = itemView.findViewById(R.id.tv_off);
        }
    }
}

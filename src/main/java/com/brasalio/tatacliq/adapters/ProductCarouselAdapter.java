/*
 * Feeds a RecyclerView with the entries of one page component, drawn from sub-item or offer lists
 * of the component model, or from a list of product records. getItemCount and onBindViewHolder
 * pick the source in the order items, offers, products, while the click handler tries items,
 * products, then offers. componentType then decides which views each row shows, how they are
 * coloured and how prices are laid out. onCreateViewHolder inflates one of two row layouts, and
 * ProductViewHolder caches the row's views and turns a tap into either a single-select toggle or
 * navigation to a product detail screen carrying an analytics map. In placeholder mode, three grey
 * rows are shown instead of data.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.model.ProductInfoData;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.model.homepage.TargetComponents;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * Carousel adapter that shows the items, offers or products of a component.
 */
public class ProductCarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the chosen entry in a singleSelectQuestion carousel; -1, the same value as
     * RecyclerView.NO_POSITION, means nothing is chosen. Being static, it is one value shared by
     * all instances of this adapter; binding reads it and the click handler writes it.
     */
    private static int selectedPosition = -1;
    /**
     * Colour string for themeOffersComponent text, parsed with Color.parseColor during binding;
     * while it is empty, the white resource colour is used instead.
     */
    String themeColor = "";
    /**
     * Chooses the row layout in onCreateViewHolder: row_circular_product when true,
     * discover_product_snippet otherwise.
     */
    boolean useCircularLayout;
    private Context context;
    /**
     * Each of the three lists is null unless a constructor received a non-empty one, and the null
     * checks in counting, binding and clicks rely on that.
     */
    private List<SubItems> items;
    private List<ProductInfoData> products;
    private List<SubItems> offers;
    private String componentType;
    private String componentTitle;
    private final String screenName;
    /**
     * When true, rows get grey placeholder backgrounds and getItemCount reports a fixed count,
     * whatever the lists hold.
     */
    private boolean showPlaceholders;
    /**
     * Full component model from the second constructor; its id and name are passed on in the web
     * URL fallback on click. The first constructor leaves it null.
     */
    private Item component;
    /**
     * Index of this component on its screen, written into the analytics ctaName on click.
     */
    private int componentPosition = 0;

    /**
     * Builds an adapter from ready-made sub-item and product lists. offers stays null, so when the
     * item list is empty the products are shown.
     */
    ProductCarouselAdapter(Context context, List<SubItems> items, List<ProductInfoData> products, String componentType,
                           boolean useCircularLayout, String screenName, String componentTitle, boolean showPlaceholders,
                           int componentPosition) {
        this.context = context;
        this.componentType = componentType;
        this.useCircularLayout = useCircularLayout;
        this.screenName = screenName;
        this.componentTitle = componentTitle;
        this.showPlaceholders = showPlaceholders;
        // Empty lists are not stored, so each field is either null or holds at least one element.
        if (!GeneralUtils.isNullOrEmpty(items)) {
            this.items = items;
        }
        if (!GeneralUtils.isNullOrEmpty(products)) {
            this.products = products;
        }
        "home".equals(this.screenName);
        this.componentPosition = componentPosition;
    }

    /**
     * Builds an adapter from a component model, taking its title and its items, or its offers when
     * it has no items; products always stays null here.
     */
    ProductCarouselAdapter(Context context, TargetComponents component, String componentType, boolean useCircularLayout,
                           String screenName, boolean showPlaceholders, Item detailedComponent, int componentPosition) {
        this.context = context;
        this.componentType = componentType;
        this.screenName = screenName;
        this.useCircularLayout = useCircularLayout;
        this.componentTitle = component.getTitle();
        this.showPlaceholders = showPlaceholders;
        // Items win over offers: if both are non-empty, only items are kept and offers stays null.
        if (!GeneralUtils.isNullOrEmpty(component.getItems())) {
            this.items = component.getItems();
        } else if (!GeneralUtils.isNullOrEmpty(component.getOffers())) {
            this.offers = component.getOffers();
        }
        // Kept for the click handler, which reads its component id and name.
        this.component = detailedComponent;
        "home".equals(screenName);
        this.componentPosition = componentPosition;
    }


    /**
     * Counts rows from the first non-empty source in the order items, offers, products, or returns
     * 3 in placeholder mode. With no data and no placeholders it returns 0.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (this.showPlaceholders) {
            itemCount = itemCount + 3; // Maxing the carousel view to show 3 placeholders
        } else {
            // For example, 4 items and 6 offers give 4, since offers are counted only when items
            // are null or empty.
            if (!GeneralUtils.isNullOrEmpty(this.items)) {
                itemCount = itemCount + this.items.size();
            } else if (!GeneralUtils.isNullOrEmpty(this.offers)) {
                itemCount = itemCount + this.offers.size();
            } else if (!GeneralUtils.isNullOrEmpty(this.products)) {
                itemCount = itemCount + this.products.size();
            }
        }
        return itemCount;
    }

    /**
     * An empty string leaves the current colour in place, so the colour can be replaced by another
     * non-empty value but never cleared back to empty.
     */
    public void setThemeColor(String themeColor) {
        if (!themeColor.isEmpty()) {
            this.themeColor = themeColor;
        }
    }

    /**
     * Binds one row in three steps: pick the entry at this position, apply the per-componentType
     * visibility and colours, then fill text, prices and images from whichever source supplied the
     * entry, or paint placeholders.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
        final ProductViewHolder viewHolder = (ProductViewHolder) holder;

        SubItems data;
        SubItems offerData = null;
        // At most one of data and offerData ends up non-null. Products are read further down,
        // straight from their list, since they are not SubItems.
        if (!GeneralUtils.isNullOrEmpty(this.items)) {
            // Without items this falls back to offers
            try {
                // get throws when the reported count exceeds the list size. For example, in
                // placeholder mode with 3 rows but 2 items, position 2 throws; the catch logs it
                // and leaves data null.
                data = this.items.get(position);
            } catch (Exception e) {
                Logger.logVerbose(ProductCarouselAdapter.class.getName(), " Exception while inflating Items : " + e);
                data = null;
            }
        } else if (!GeneralUtils.isNullOrEmpty(this.offers)) {
            try {
                // Assigned before the get so that data is set on every path, whether or not get
                // throws.
                data = null;
                offerData = this.offers.get(position);
            } catch (Exception e) {
                Logger.logVerbose(ProductCarouselAdapter.class.getName(), "Exception while inflting Offers : " + e);
                data = null;
            }
        } else {
            data = null;
        }

        // Both colours are resolved from resources on every bind and used by the switch below.
        int textColorPrimary = ContextCompat.getColor(this.context, R.color.link_text_color);
        int textColorWhite = ContextCompat.getColor(this.context, R.color.white);
        // componentType must not be null, because a switch on a String calls hashCode on it. A
        // type that matches no case leaves visibility and colours as the recycled view had them.
        switch (this.componentType) {
            // Prices are shown and the description hidden, with all text in the link colour.
            case "videoProductCarouselComponent":
                viewHolder.mrpText.setVisibility(View.VISIBLE);
                viewHolder.sellingPriceText.setVisibility(View.VISIBLE);
                viewHolder.descriptionText.setVisibility(View.GONE);
                viewHolder.mrpText.setTextColor(textColorPrimary);
                viewHolder.sellingPriceText.setTextColor(textColorPrimary);
                viewHolder.titleText.setTextColor(textColorPrimary);
                viewHolder.descriptionText.setTextColor(textColorPrimary);
                break;
            // Three types share one setup: prices and description visible, all text in the link
            // colour.
            case "bannerProductCarouselComponent":
            case "automatedBannerProductCarouselComponent":
            case "autoProductRecommendationComponent":
                viewHolder.mrpText.setVisibility(View.VISIBLE);
                viewHolder.sellingPriceText.setVisibility(View.VISIBLE);
                viewHolder.descriptionText.setVisibility(View.VISIBLE);
                viewHolder.mrpText.setTextColor(textColorPrimary);
                viewHolder.sellingPriceText.setTextColor(textColorPrimary);
                viewHolder.titleText.setTextColor(textColorPrimary);
                viewHolder.descriptionText.setTextColor(textColorPrimary);
                break;
            // Same visibility as the banner group, but all text in white.
            case "themeOffers":
                viewHolder.mrpText.setVisibility(View.VISIBLE);
                viewHolder.sellingPriceText.setVisibility(View.VISIBLE);
                viewHolder.descriptionText.setVisibility(View.VISIBLE);
                viewHolder.mrpText.setTextColor(textColorWhite);
                viewHolder.sellingPriceText.setTextColor(textColorWhite);
                viewHolder.titleText.setTextColor(textColorWhite);
                viewHolder.descriptionText.setTextColor(textColorWhite);
                break;
            // All four text views are hidden here; the capsule binding below shows capsuleTitle
            // and may show the description again.
            case "productCapsules":
                viewHolder.mrpText.setVisibility(View.GONE);
                viewHolder.sellingPriceText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.descriptionText.setVisibility(View.GONE);
                break;
            // Only colours are set; visibility is left to the data binding below.
            case "multiSelectQuestion":
                viewHolder.mrpText.setTextColor(textColorPrimary);
                viewHolder.sellingPriceText.setTextColor(textColorPrimary);
                viewHolder.titleText.setTextColor(textColorPrimary);
                viewHolder.descriptionText.setTextColor(textColorPrimary);
                break;
            case "singleSelectQuestion":
                viewHolder.mrpText.setVisibility(View.GONE);
                viewHolder.sellingPriceText.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.descriptionText.setVisibility(View.GONE);
                break;
            // Besides showing prices, this hides the question title, container layout, secondary
            // image and description; the curated binding below shows the description again when
            // the entry has one.
            case "curatedProductsComponent":
                viewHolder.mrpText.setTextColor(textColorPrimary);
                viewHolder.sellingPriceText.setTextColor(textColorPrimary);
                viewHolder.titleText.setTextColor(textColorPrimary);
                viewHolder.descriptionText.setTextColor(textColorPrimary);
                viewHolder.sellingPriceText.setVisibility(View.VISIBLE);
                viewHolder.mrpText.setVisibility(View.VISIBLE);
                viewHolder.questionTitle.setVisibility(View.GONE);
                viewHolder.containerLayout.setVisibility(View.GONE);
                viewHolder.secondaryImage.setVisibility(View.GONE);
                viewHolder.descriptionText.setVisibility(View.GONE);
                break;

            // White prices and a hidden description; the title colour is not touched.
            case "flashSalesComponent":
                viewHolder.descriptionText.setVisibility(View.GONE);
                viewHolder.mrpText.setTextColor(textColorWhite);
                viewHolder.sellingPriceText.setTextColor(textColorWhite);
                viewHolder.mrpText.setVisibility(View.VISIBLE);
                viewHolder.sellingPriceText.setVisibility(View.VISIBLE);
                break;

            // Uses themeColor for both prices, and for the title, when the string parses;
            // otherwise both prices fall back to white.
            case "themeOffersComponent":
                if (themeColor.isEmpty()) {
                    viewHolder.mrpText.setTextColor(textColorWhite);
                    viewHolder.sellingPriceText.setTextColor(textColorWhite);
                } else {
                    // Color.parseColor runs once per view, and an invalid string throws on the
                    // first call, so the title is recoloured only when parsing succeeds.
                    try {
                        viewHolder.mrpText.setTextColor(Color.parseColor(themeColor));
                        viewHolder.sellingPriceText.setTextColor(Color.parseColor(themeColor));
                        viewHolder.titleText.setTextColor(Color.parseColor(themeColor));
                    } catch (IllegalArgumentException e) {
                        viewHolder.mrpText.setTextColor(textColorWhite);
                        viewHolder.sellingPriceText.setTextColor(textColorWhite);
                        GeneralUtils.logCrash(context, e, "IllegalArgumenException in Color.parseColor() " + themeColor, "BannerProductAdapter");
                    }
                }
                viewHolder.descriptionText.setVisibility(View.GONE);
                viewHolder.mrpText.setVisibility(View.VISIBLE);
                viewHolder.sellingPriceText.setVisibility(View.VISIBLE);
                break;
        }


        // Placeholder mode skips every data branch, even when data or offerData was found.
        if (!this.showPlaceholders) {
            // An offer is bound first. data is null whenever offerData is set, so only one of these
            // branches runs.
            if (offerData != null) {

                // The offer image is loaded through Glide into productImage. onLoadCleared does
                // nothing, so a cleared load leaves the last image in place.
                GlideImageLoader.loadDrawable(this.context, offerData.getImageURL(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        viewHolder.productImage.setImageDrawable(drawable);
                    }
                });

                if (!TextUtils.isEmpty(offerData.getTitle())) {
                    viewHolder.titleText.setVisibility(View.VISIBLE);
                    viewHolder.titleText.setText(offerData.getTitle());
                } else {
                    viewHolder.titleText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(offerData.getDescription())) {
                    viewHolder.descriptionText.setVisibility(View.VISIBLE);
                    viewHolder.descriptionText.setText(offerData.getDescription());
                } else {
                    viewHolder.descriptionText.setVisibility(View.GONE);
                }

                // Offers never show the secondary image.
                viewHolder.secondaryImage.setVisibility(View.GONE);

            } else if (data != null) {
                // Capsule rows switch to the container layout with a circular image and capsule
                // title, hiding the product image, price and detail sections.
                if ("productCapsules".equalsIgnoreCase(componentType)) {
                    float imageSize = 90.0F;
                    // 90 dp is converted to pixels and written straight into the image frame's
                    // layout params as its width.
                    viewHolder.itemView.findViewById(R.id.image_container_frame).getLayoutParams().width = GeneralUtils.dipToPixels(this.context, imageSize);
                    viewHolder.itemView.findViewById(R.id.price_container).setVisibility(View.GONE);
                    viewHolder.footerLayout.setVisibility(View.GONE);
                    viewHolder.itemView.findViewById(R.id.item_details_layout).setVisibility(View.GONE);
                    viewHolder.containerLayout.setVisibility(View.VISIBLE);
                    viewHolder.productImage.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.getTitle())) {
                        viewHolder.capsuleTitle.setVisibility(View.VISIBLE);
                        viewHolder.capsuleTitle.setText(data.getTitle());
                    } else {
                        viewHolder.capsuleTitle.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.getDescription())) {
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        viewHolder.descriptionText.setText(data.getDescription());
                    } else {
                        viewHolder.descriptionText.setVisibility(View.GONE);
                    }
                    try {
                        // Loads a bitmap into circularImage rather than a drawable into
                        // productImage, passing true where the question rows pass false. The try
                        // catches only exceptions thrown by the call itself, not load failures
                        // reported later.
                        GlideImageLoader.loadBitmap(this.context, data.getImageURL(), true, new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                viewHolder.circularImage.setImageBitmap(resource);
                            }
                        });
                    } catch (Exception exception) {
                        Logger.logVerbose(ProductCarouselAdapter.class.getName(), "Exception while inflating circular image " + exception);
                    }
                } else if ("singleSelectQuestion".equalsIgnoreCase(componentType)) {
                    // Question rows also use the container layout and circular image, but with
                    // questionTitle instead of capsuleTitle.
                    viewHolder.containerLayout.setVisibility(View.VISIBLE);
                    viewHolder.productImage.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.getTitle())) {
                        viewHolder.questionTitle.setVisibility(View.VISIBLE);
                        viewHolder.questionTitle.setText(data.getTitle());
                    } else {
                        viewHolder.questionTitle.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(data.getDescription())) {
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        viewHolder.descriptionText.setText(data.getDescription());
                    } else {
                        viewHolder.descriptionText.setVisibility(View.GONE);
                    }
                    try {
                        GlideImageLoader.loadBitmap(this.context, data.getImageURL(), false, new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                viewHolder.circularImage.setImageBitmap(resource);
                            }
                        });
                        // The chosen entry gets the active circular frame and every other row the
                        // plain one. The click handler calls notifyDataSetChanged after changing
                        // selectedPosition, so every row repeats this check.
                        if (position == selectedPosition) {
                            viewHolder.circularImage.setBackground(ContextCompat.getDrawable(context, R.drawable.circular_frame_active));
                        } else {
                            viewHolder.circularImage.setBackground(ContextCompat.getDrawable(context, R.drawable.circular_frame));
                        }
                    } catch (Exception exception) {
                        Logger.logVerbose(ProductCarouselAdapter.class.getName(), "Exception while inflating circular image " + exception);
                    }
                } else if ("themeOffersComponent".equalsIgnoreCase(componentType) || "flashSalesComponent".equalsIgnoreCase(componentType)
                        || "videoProductCarouselComponent".equalsIgnoreCase(componentType)) {

                    // Image, title and description are bound as for offers, plus prices and
                    // discount.
                    GlideImageLoader.loadDrawable(this.context, data.getImageURL(), false, 0, new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            viewHolder.productImage.setImageDrawable(drawable);
                        }
                    });

                    if (!TextUtils.isEmpty(data.getTitle())) {
                        viewHolder.titleText.setVisibility(View.VISIBLE);
                        viewHolder.titleText.setText(data.getTitle());
                    } else {
                        viewHolder.titleText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getDescription())) {
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        viewHolder.descriptionText.setText(data.getDescription());
                    } else {
                        viewHolder.descriptionText.setVisibility(View.GONE);
                    }

                    viewHolder.secondaryImage.setVisibility(View.GONE);
                    // Placeholder to clear the textViews before we load values as RecyclerView reuses the views
                    // And cases could arise where at a certain ViewHolder literally has nothing in data.
                    // Ergo, the text views would show previous value. For example, MRP would be showing a value for
                    // an item which does not have a value
                    viewHolder.mrpText.setText("");
                    viewHolder.sellingPriceText.setText("");

                    // Price order: structured discounted price, then structured MRP, then the
                    // plain selling-price string, then the plain MRP string. For example,
                    // discounted 799.0 and MRP 999.0 put the MRP symbol and formatted value,
                    // struck through, in mrpText and the discounted one in sellingPriceText; equal
                    // values fill only sellingPriceText.
                    if (data.getDiscountedPrice() != null && data.getDiscountedPrice().getDoubleValue() != null) {

                        // The Double values are compared with equals, so 999.0 against 999.0
                        // counts as equal and the struck MRP is skipped.
                        if (data.getMrpPrice() != null && data.getMrpPrice().getDoubleValue() != null && !data.getDiscountedPrice().getDoubleValue().equals(data.getMrpPrice().getDoubleValue())) {
                            viewHolder.mrpText.setText(data.getMrpPrice().getCurrencySymbol() + data.getMrpPrice().getFormattedValue());
                            viewHolder.mrpText.setPaintFlags(viewHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        viewHolder.sellingPriceText.setText(data.getDiscountedPrice().getCurrencySymbol() + data.getDiscountedPrice().getFormattedValue());

                    } else if (data.getMrpPrice() != null && data.getMrpPrice().getDoubleValue() != null) {
                        viewHolder.sellingPriceText.setText(data.getMrpPrice().getCurrencySymbol() + data.getMrpPrice().getFormattedValue());
                    } else if (!TextUtils.isEmpty(data.getSellingPrice())) {

                        // String prices are compared as text, so "999" and "999.00" count as
                        // different and both are shown. Strings are shown as they are, with no
                        // currency symbol added.
                        if (!TextUtils.isEmpty(data.getMrp()) && !data.getSellingPrice().equals(data.getMrp())) {
                            viewHolder.mrpText.setText(data.getMrp());
                            viewHolder.mrpText.setPaintFlags(viewHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        viewHolder.sellingPriceText.setVisibility(View.VISIBLE);
                        viewHolder.sellingPriceText.setText(data.getSellingPrice());
                    } else if (!TextUtils.isEmpty(data.getMrp())) {
                        viewHolder.sellingPriceText.setVisibility(View.VISIBLE);
                        viewHolder.sellingPriceText.setText(data.getMrp());
                    }

                    // discount2 takes precedence over discount when it is positive. For example,
                    // discount2 0 and discount 20 shows "20% Off"; if neither is positive, the
                    // label is hidden.
                    if (data.getDiscount2() > 0) {
                        viewHolder.discountText.setVisibility(View.VISIBLE);
                        viewHolder.discountText.setText(data.getDiscount2() + "% Off");
                    } else if (data.getDiscount() > 0) {
                        viewHolder.discountText.setVisibility(View.VISIBLE);
                        viewHolder.discountText.setText(data.getDiscount() + "% Off");
                    } else {
                        viewHolder.discountText.setVisibility(View.GONE);
                    }

                } else if ("curatedProductsComponent".equalsIgnoreCase(componentType)) {

                    // Curated rows fill title, description, prices, image and discount, with price
                    // rules that differ from the branch above.
                    if (!TextUtils.isEmpty(data.getTitle())) {
                        viewHolder.titleText.setVisibility(View.VISIBLE);
                        viewHolder.titleText.setText(data.getTitle());
                    } else {
                        viewHolder.titleText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getDescription())) {
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        viewHolder.descriptionText.setText(data.getDescription());
                    } else {
                        viewHolder.descriptionText.setVisibility(View.GONE);
                    }

                    // When both prices are present and the MRP has a double value, the double
                    // values are compared directly. Otherwise the discounted price alone, or else
                    // the MRP alone, becomes the selling price.
                    viewHolder.mrpText.setText("");
                    viewHolder.sellingPriceText.setText("");
                    // Double.equals returns false for a null argument, so a discounted price
                    // without a double value still shows the struck MRP beside it. With MRP 999.0
                    // and discounted 799.0 both are shown; with equal values the next branch shows
                    // only the discounted price.
                    if (data.getMrpPrice() != null && data.getMrpPrice().getDoubleValue() != null && data.getDiscountedPrice() != null &&
                            !data.getMrpPrice().getDoubleValue().equals(data.getDiscountedPrice().getDoubleValue())) {

                        viewHolder.mrpText.setText(data.getMrpPrice().getCurrencySymbol() + data.getMrpPrice().getFormattedValue());
                        viewHolder.mrpText.setPaintFlags(viewHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        viewHolder.sellingPriceText.setText(data.getDiscountedPrice().getCurrencySymbol() + data.getDiscountedPrice().getFormattedValue());
                    } else if (data.getDiscountedPrice() != null) {
                        viewHolder.sellingPriceText.setText(data.getDiscountedPrice().getCurrencySymbol() + data.getDiscountedPrice().getFormattedValue());
                    } else if (data.getMrpPrice() != null) {
                        viewHolder.sellingPriceText.setText(data.getMrpPrice().getCurrencySymbol() + data.getMrpPrice().getFormattedValue());
                    }

                    try {
                        // The curated image is a drawable loaded into productImage, inside a try
                        // that logs any exception thrown by the call.
                        GlideImageLoader.loadDrawable(this.context, data.getImageURL(), false, 0, new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                viewHolder.productImage.setImageDrawable(resource);
                            }
                        });
                    } catch (Exception exception) {
                        Logger.logVerbose(ProductCarouselAdapter.class.getName(), "Exception while inflating circular image " + exception);
                    }

                    // Same discount rule as the branch above: discount2 first, then discount,
                    // otherwise the label is hidden.
                    if (data.getDiscount2() > 0) {
                        viewHolder.discountText.setVisibility(View.VISIBLE);
                        viewHolder.discountText.setText(data.getDiscount2() + "% Off");
                    } else if (data.getDiscount() > 0) {
                        viewHolder.discountText.setVisibility(View.VISIBLE);
                        viewHolder.discountText.setText(data.getDiscount() + "% Off");
                    } else {
                        viewHolder.discountText.setVisibility(View.GONE);
                    }

                } else {

                    // Every other componentType binds only the image, capsuleTitle and
                    // description; prices and discount are not set here.
                    GlideImageLoader.loadDrawable(this.context, data.getImageURL(), false, 0, new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            viewHolder.productImage.setImageDrawable(drawable);
                        }
                    });

                    // For these types the title goes to capsuleTitle, not titleText.
                    if (!TextUtils.isEmpty(data.getTitle())) {
                        viewHolder.capsuleTitle.setVisibility(View.VISIBLE);
                        viewHolder.capsuleTitle.setText(data.getTitle());
                    } else {
                        viewHolder.capsuleTitle.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getDescription())) {
                        viewHolder.descriptionText.setVisibility(View.VISIBLE);
                        viewHolder.descriptionText.setText(data.getDescription());
                    } else {
                        viewHolder.descriptionText.setVisibility(View.GONE);
                    }
                }
            } else if (this.products != null) {
                // Reached when no sub-item or offer was picked for this position; the product at
                // the same position is read directly.
                if (!GeneralUtils.isNullOrEmpty(products)) {
                    final ProductInfoData productInfo = this.products.get(position);

                    final String imageUrl = productInfo.getImageURL();
                    // The URL is stored as a tag on the image view so that the later Glide
                    // callback can tell whether this view still shows the same product.
                    viewHolder.productImage.setTag(R.id.product_image, imageUrl);
                    GlideImageLoader.loadDrawable(this.context, imageUrl, false, 0, new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            // If the view was rebound to URL B before the image for URL A arrived,
                            // the tag now reads B, so A's drawable is dropped instead of
                            // overwriting the newer row.
                            if (TextUtils.equals(imageUrl, (CharSequence) viewHolder.productImage.getTag(R.id.product_image))) {
                                viewHolder.productImage.setImageDrawable(drawable);
                            }
                        }
                    });

                    // Product text is white for themeOffersComponent and colorPrimary otherwise,
                    // overriding the colours set in the switch.
                    int textColor = 0;
                    if (componentType.equals("themeOffersComponent")) {
                        textColor = ContextCompat.getColor(this.context, R.color.white);
                    } else {
                        textColor = ContextCompat.getColor(this.context, R.color.colorPrimary);
                    }

                    if (!TextUtils.isEmpty(productInfo.getProductName())) {
                        viewHolder.titleText.setVisibility(View.VISIBLE);
                        viewHolder.titleText.setText(productInfo.getProductName());
                        viewHolder.titleText.setTextColor(textColor);
                    } else {
                        viewHolder.titleText.setVisibility(View.GONE);
                    }


                    // Both prices are cleared first so that a recycled row does not keep the price
                    // of its previous product when this one has none.
                    viewHolder.mrpText.setText("");
                    viewHolder.sellingPriceText.setText("");
                    // Same text rule as the plain-string prices above: a differing MRP string is
                    // shown struck through beside the selling price, and the MRP alone stands in
                    // when there is no selling price.
                    if (!TextUtils.isEmpty(productInfo.getSellingPrice())) {
                        if (!TextUtils.isEmpty(productInfo.getMrp()) && !productInfo.getSellingPrice().equals(productInfo.getMrp())) {
                            viewHolder.mrpText.setText(productInfo.getMrp());
                            viewHolder.mrpText.setPaintFlags(viewHolder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                            viewHolder.mrpText.setTextColor(textColor);
                        }
                        viewHolder.sellingPriceText.setText(productInfo.getSellingPrice());
                        viewHolder.sellingPriceText.setTextColor(textColor);
                    } else if (!TextUtils.isEmpty(productInfo.getMrp())) {
                        viewHolder.sellingPriceText.setText(productInfo.getMrp());
                        viewHolder.sellingPriceText.setTextColor(textColor);
                    }

                    // Products have only one discount value; zero or below hides the label.
                    if (productInfo.getDiscount() > 0) {
                        viewHolder.discountText.setVisibility(View.VISIBLE);
                        viewHolder.discountText.setText(productInfo.getDiscount() + "% Off");
                    } else {
                        viewHolder.discountText.setVisibility(View.GONE);
                    }

                }
            } else {
                // Handle simple placeholders.
                viewHolder.productImage.setBackgroundColor(ContextCompat.getColor(this.context, R.color.content_background_grey));
                // Reached outside placeholder mode when nothing matched this position; only the
                // three backgrounds are set, to the grey resource colour.
                viewHolder.titleText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.content_background_grey));
                viewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.content_background_grey));
            }
        } else {
            // Placeholder mode paints the same three views grey, over the three rows that
            // getItemCount reports.
            viewHolder.productImage.setBackgroundColor(ContextCompat.getColor(this.context, R.color.content_background_grey));
            viewHolder.titleText.setBackgroundColor(ContextCompat.getColor(this.context, R.color.content_background_grey));
            viewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.content_background_grey));
        }
    }

    /**
     * viewType is ignored, so every row uses the same holder class and one of two layouts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = this.useCircularLayout ? R.layout.row_circular_product : R.layout.discover_product_snippet;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once, together with the click handling. As an inner class,
     * it reads the adapter's lists, screen data and selectedPosition directly.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView sellingPriceText, mrpText, descriptionText, titleText;
        ImageView secondaryImage, productImage;
        ImageView circularImage;
        RelativeLayout containerLayout;
        TextView capsuleTitle, questionTitle;
        TextView discountText;
        LinearLayout footerLayout;

        ProductViewHolder(View itemView) {
            super(itemView);

            // Both layouts are searched with the same ids, and the binding code touches these
            // views without null checks, so each branch relies on its views being present in the
            // inflated layout.
            this.sellingPriceText = itemView.findViewById(R.id.selling_price_text);
            this.mrpText = itemView.findViewById(R.id.mrp_text);
            this.descriptionText = itemView.findViewById(R.id.description_text);
            this.titleText = itemView.findViewById(R.id.title_text);
            this.secondaryImage = itemView.findViewById(R.id.frame_image);
            this.productImage = itemView.findViewById(R.id.product_image);
            this.circularImage = itemView.findViewById(R.id.circular_image_view);
            this.containerLayout = itemView.findViewById(R.id.container_layout);
            this.capsuleTitle = itemView.findViewById(R.id.capsule_title);
            this.questionTitle = itemView.findViewById(R.id.question_title);
            this.discountText = itemView.findViewById(R.id.discount_text);
            this.footerLayout = itemView.findViewById(R.id.product_details_layout);

            // Reads getAdapterPosition at click time rather than a position saved at bind time, so
            // a click follows the row's current place in the adapter.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // A row that is being removed, or not yet laid out, reports NO_POSITION, which
                    // cannot index the lists below.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // In a single-select carousel a tap only changes the selection; no navigation
                    // happens.
                    if ("singleSelectQuestion".equalsIgnoreCase(componentType)) {
                        Logger.logVerbose(this.getClass().getSimpleName(), "ITEM's CLICKED POSITION --> " + getAdapterPosition());
                        // Tapping the chosen row clears the selection, and tapping another row
                        // moves it there. For example, with 2 selected, a tap on 2 gives -1 and a
                        // tap on 4 gives 4.
                        if (getAdapterPosition() == selectedPosition) {
                            selectedPosition = RecyclerView.NO_POSITION;
                        } else {
                            selectedPosition = getAdapterPosition();
                        }
                        // Rebinds every row so that both the old and the new selected rows redraw
                        // their frames.
                        notifyDataSetChanged();
                    } else {

                        // Filled only in the branches that open the product detail screen; the web
                        // URL fallbacks do not use it.
                        HashMap<String, String> additionalCTAMap = new HashMap<>();

                        // Click sources are tried as items, then products, then offers, which
                        // differs from the binding order. For each entry a product listing id wins
                        // over prdId, and with neither the web URL is used.
                        if (items != null) {
                            // An entry with a listing id opens ProductDetailActivity with that id.
                            if (!TextUtils.isEmpty(items.get(getAdapterPosition()).getProductListingId())) {
                                // ctaName joins the screen name, component title, component
                                // position, row position and id. For example, "home", "Deals", 2,
                                // 0 and "P1" give "home:Deals:2:0:: : :P1".
                                String ctaName = screenName + ":" + componentTitle + ":" + componentPosition + ":" + getAdapterPosition() + ":: : :" + items.get(getAdapterPosition()).getProductListingId();
                                // The page type comes from GeneralUtils.getPageType on the screen
                                // name and is stored under previouspageType.
                                String ctaType = GeneralUtils.getPageType(screenName);
                                if (!ctaName.isEmpty()) {
                                    additionalCTAMap.put("tul.variable.previousScreenName", screenName);
                                    additionalCTAMap.put("previouspageType", ctaType);
                                    additionalCTAMap.put("tul.cta.ctaICID2", ctaName);
                                    additionalCTAMap.put("tul.cta.ctaClicks", "1");
                                    additionalCTAMap.put("tul.cta.ctaFrameID", "");
                                    additionalCTAMap.put("tul.cta.ctaName", "");
                                }

                                // Gson turns the map into a JSON object string, which travels as a
                                // single string extra.
                                String additionalCTAMapJson = new Gson().toJsonTree(additionalCTAMap).getAsJsonObject().toString();

                                // The intent carries the JSON map, the id under
                                // INTENT_PARAM_PRODUCT_ID and the screen name under
                                // INTENT_PARAM_PRODUCT_DISCOVER_ORIENT, and is started from the
                                // adapter's context.
                                Intent productDescIntent = new Intent(context, ProductDetailActivity.class);
                                if (!TextUtils.isEmpty(additionalCTAMapJson)) {
                                    productDescIntent.putExtra("ADDITIONAL_CTA_MAP_JSON", additionalCTAMapJson);
                                }
                                productDescIntent.putExtra("INTENT_PARAM_PRODUCT_ID", items.get(getAdapterPosition()).getProductListingId());
                                productDescIntent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                                context.startActivity(productDescIntent);
                            } else if (!TextUtils.isEmpty(items.get(getAdapterPosition()).getPrdId())) {
                                // Same extras and ctaName layout as the listing-id branch, with
                                // prdId in place of the listing id.
                                String ctaName = screenName + ":" + componentTitle + ":" + componentPosition + ":" + getAdapterPosition() + ":: : :" + items.get(getAdapterPosition()).getPrdId();
                                String ctaType = GeneralUtils.getPageType(screenName);
                                if (!ctaName.isEmpty()) {
                                    additionalCTAMap.put("tul.variable.previousScreenName", screenName);
                                    additionalCTAMap.put("previouspageType", ctaType);
                                    additionalCTAMap.put("tul.cta.ctaICID2", ctaName);
                                    additionalCTAMap.put("tul.cta.ctaClicks", "1");
                                    additionalCTAMap.put("tul.cta.ctaFrameID", "");
                                    additionalCTAMap.put("tul.cta.ctaName", "");
                                }

                                String additionalCTAMapJson = new Gson().toJsonTree(additionalCTAMap).getAsJsonObject().toString();

                                Intent productDescIntent = new Intent(context, ProductDetailActivity.class);
                                if (!TextUtils.isEmpty(additionalCTAMapJson)) {
                                    productDescIntent.putExtra("ADDITIONAL_CTA_MAP_JSON", additionalCTAMapJson);
                                }
                                productDescIntent.putExtra("INTENT_PARAM_PRODUCT_ID", items.get(getAdapterPosition()).getPrdId());
                                productDescIntent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                                context.startActivity(productDescIntent);
                            } else {
                                // With no id, the item's web URL is handed to
                                // GeneralUtils.showNotificationSimple together with the screen
                                // name, the row position as text, and the component id and name,
                                // or empty strings when component is null or they are empty.
                                GeneralUtils.showNotificationSimple(context, items.get(getAdapterPosition()).getWebURL(), "", screenName, false, String.valueOf(getAdapterPosition()),
                                        component != null && !TextUtils.isEmpty(component.getComponentId()) ? component.getComponentId() : "",
                                        component != null && !TextUtils.isEmpty(component.getComponentName()) ? component.getComponentName() : "");
                            }
                        } else if (products != null && !TextUtils.isEmpty(products.get(getAdapterPosition()).getProductListingId())) {
                            // A product is handled here only when it has a listing id; otherwise
                            // the click moves on to the offers check.
                            String ctaName = screenName + ":" + componentTitle + ":" + componentPosition + ":" + getAdapterPosition() + ":: : :" + products.get(getAdapterPosition()).getProductListingId();
                            String ctaType = GeneralUtils.getPageType(screenName);
                            if (!ctaName.isEmpty()) {
                                additionalCTAMap.put("tul.variable.previousScreenName", screenName);
                                additionalCTAMap.put("previouspageType", ctaType);
                                additionalCTAMap.put("tul.cta.ctaICID2", ctaName);
                                additionalCTAMap.put("tul.cta.ctaClicks", "1");
                                additionalCTAMap.put("tul.cta.ctaFrameID", "");
                                additionalCTAMap.put("tul.cta.ctaName", "");
                            }

                            String additionalCTAMapJson = new Gson().toJsonTree(additionalCTAMap).getAsJsonObject().toString();

                            Intent productDescIntent = new Intent(context, ProductDetailActivity.class);
                            if (!TextUtils.isEmpty(additionalCTAMapJson)) {
                                productDescIntent.putExtra("ADDITIONAL_CTA_MAP_JSON", additionalCTAMapJson);
                            }
                            productDescIntent.putExtra("INTENT_PARAM_PRODUCT_ID", products.get(getAdapterPosition()).getProductListingId());
                            productDescIntent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                            context.startActivity(productDescIntent);
                        } else if (offers != null) {
                            // Offers follow the same listing id, then prdId, then web URL order as
                            // items.
                            if (!TextUtils.isEmpty(offers.get(getAdapterPosition()).getProductListingId())) {
                                String ctaName = screenName + ":" + componentTitle + ":" + componentPosition + ":" + getAdapterPosition() + ":: : :" + offers.get(getAdapterPosition()).getProductListingId();
                                String ctaType = GeneralUtils.getPageType(screenName);
                                if (!ctaName.isEmpty()) {
                                    additionalCTAMap.put("tul.variable.previousScreenName", screenName);
                                    additionalCTAMap.put("previouspageType", ctaType);
                                    additionalCTAMap.put("tul.cta.ctaICID2", ctaName);
                                    additionalCTAMap.put("tul.cta.ctaClicks", "1");
                                    additionalCTAMap.put("tul.cta.ctaFrameID", "");
                                    additionalCTAMap.put("tul.cta.ctaName", "");
                                }

                                String additionalCTAMapJson = new Gson().toJsonTree(additionalCTAMap).getAsJsonObject().toString();

                                Intent productDescIntent = new Intent(context, ProductDetailActivity.class);
                                if (!TextUtils.isEmpty(additionalCTAMapJson)) {
                                    productDescIntent.putExtra("ADDITIONAL_CTA_MAP_JSON", additionalCTAMapJson);
                                }
                                productDescIntent.putExtra("INTENT_PARAM_PRODUCT_ID", offers.get(getAdapterPosition()).getProductListingId());
                                productDescIntent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                                context.startActivity(productDescIntent);
                            } else if (!TextUtils.isEmpty(offers.get(getAdapterPosition()).getPrdId())) {
                                // prdId path for offers, building the same extras as the items
                                // branch.
                                String ctaName = screenName + ":" + componentTitle + ":" + componentPosition + ":" + getAdapterPosition() + ":: : :" + offers.get(getAdapterPosition()).getPrdId();
                                String ctaType = GeneralUtils.getPageType(screenName);
                                if (!ctaName.isEmpty()) {
                                    additionalCTAMap.put("tul.variable.previousScreenName", screenName);
                                    additionalCTAMap.put("previouspageType", ctaType);
                                    additionalCTAMap.put("tul.cta.ctaICID2", ctaName);
                                    additionalCTAMap.put("tul.cta.ctaClicks", "1");
                                    additionalCTAMap.put("tul.cta.ctaFrameID", "");
                                    additionalCTAMap.put("tul.cta.ctaName", "");
                                }

                                String additionalCTAMapJson = new Gson().toJsonTree(additionalCTAMap).getAsJsonObject().toString();

                                Intent productDescIntent = new Intent(context, ProductDetailActivity.class);
                                if (!TextUtils.isEmpty(additionalCTAMapJson)) {
                                    productDescIntent.putExtra("ADDITIONAL_CTA_MAP_JSON", additionalCTAMapJson);
                                }
                                productDescIntent.putExtra("INTENT_PARAM_PRODUCT_ID", offers.get(getAdapterPosition()).getPrdId());
                                productDescIntent.putExtra("INTENT_PARAM_PRODUCT_DISCOVER_ORIENT", screenName);
                                context.startActivity(productDescIntent);
                            } else {
                                // Reads the id and name from component, which the second
                                // constructor supplies; that constructor is also the only one that
                                // sets offers.
                                GeneralUtils.showNotificationSimple(context, offers.get(getAdapterPosition()).getWebURL(), "", screenName, false, String.valueOf(getAdapterPosition()),
                                        !TextUtils.isEmpty(component.getComponentId()) ? component.getComponentId() : "",
                                        !TextUtils.isEmpty(component.getComponentName()) ? component.getComponentName() : "");
                            }
                        }
                    }
                }
            });
        }
    }
}

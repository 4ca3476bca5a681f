/*
 * Shows a product's colour variants as swatches in one of two layouts. swatchMode, fixed at
 * construction, picks both the inflated layout and whether bindSwatch or bindCompactSwatch fills
 * the row. Each swatch is a circle shape tinted from a "#" hex code, or else an image URL loaded
 * through GlideImageLoader. The selected variant gets a white frame, an indicator and, when the
 * hosting ProductDetailActivity reports a stock count from one to three, a stock-left line.
 * Unavailable variants get a label and an icon. Tapping an available, unselected swatch asks the
 * activity to load that variant's product and then rebinds every row.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

/*********************************************************************************
 * <p>
 * ColorSwatch Adapter class
 */
public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

    /**
     * Cast to ProductDetailActivity in both bind methods and in their click handlers, to read the
     * stock count and to load products.
     */
    private Context context;
    private List<Colorlink> colorLinks;
    /**
     * Read by onCreateViewHolder, the holder constructor and onBindViewHolder. It is only set in
     * the constructor, so the inflated layout, the looked-up views and the chosen bind method
     * always agree.
     */
    private boolean swatchMode = false;

    public ColorSwatchAdapter(Context context, List<Colorlink> colorLinks, boolean swatchMode) {
        this.context = context;
        this.colorLinks = colorLinks;
        this.swatchMode = swatchMode;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Each bind method touches only the views that its mode's constructor branch looked up.
        if (swatchMode)
            holder.bindSwatch(position);
        else
            holder.bindCompactSwatch(position);
    }

    @Override
    public int getItemCount() {
        return !GeneralUtils.isNullOrEmpty(colorLinks) ? colorLinks.size() : 0;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (swatchMode)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_swatch, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_swatch_sale, parent, false);
        return new ColorViewHolder(view);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up only in swatch mode and left null in compact mode.
         */
        private AppCompatImageView swatchImage, selectedBackground, selectedIndicator, unavailableIcon;
        private AppCompatTextView unavailableLabel, stockText;
        private AppCompatTextView nameText;

        /**
         * Looked up only in compact mode and left null in swatch mode.
         */
        private AppCompatImageView altSwatchImage, altSelectedBackground, altSelectedIndicator, altUnavailableIcon;
        private AppCompatTextView altUnavailableLabel, altStockText;
        private AppCompatTextView altNameText;

        /**
         * The swatch frame's background and padding as inflated. An unselected row restores them
         * to undo selected styling left on a recycled holder.
         */
        private Drawable defaultSwatchBackground;
        private int[] defaultSwatchPadding;

        public ColorViewHolder(View itemView) {
            super(itemView);

            if (swatchMode) {
                swatchImage = itemView.findViewById(R.id.color_item_swatch_image);
                nameText = itemView.findViewById(R.id.color_item_name);
                stockText = itemView.findViewById(R.id.color_item_stock_text);
                unavailableLabel = itemView.findViewById(R.id.color_item_unavailable_label);
                selectedIndicator = itemView.findViewById(R.id.color_item_selected_indicator);
                FrameLayout container = itemView.findViewById(R.id.color_item_swatch_container);
                unavailableIcon = itemView.findViewById(R.id.color_item_unavailable_icon);
                selectedBackground = itemView.findViewById(R.id.color_item_swatch_selected_background);
            } else {
                altSwatchImage = itemView.findViewById(R.id.color_text_item_swatch_image);
                altNameText = itemView.findViewById(R.id.color_text_item_name);
                altStockText = itemView.findViewById(R.id.color_text_item_stock_text);
                altUnavailableLabel = itemView.findViewById(R.id.color_text_item_unavailable_label);
                altSelectedIndicator = itemView.findViewById(R.id.color_text_item_selected_indicator);
                FrameLayout container = itemView.findViewById(R.id.color_text_item_swatch_container);
                altUnavailableIcon = itemView.findViewById(R.id.color_text_item_unavailable_icon);
                altSelectedBackground = itemView.findViewById(R.id.color_text_item_swatch_selected_background);
            }
            // The two layouts give the swatch frame different ids, so the id is chosen by mode.
            View swatch = itemView.findViewById(swatchMode ? R.id.color_item_swatch : R.id.color_item_text_swatch);
            defaultSwatchBackground = swatch.getBackground();
            // Stored as left, top, right, bottom, the same order setPadding takes its arguments
            // in.
            defaultSwatchPadding = new int[]{swatch.getPaddingLeft(), swatch.getPaddingTop(), swatch.getPaddingRight(), swatch.getPaddingBottom()};
        }

        /**
         * Fills a swatch-mode row in order: swatch image, selection styling, availability markers,
         * name, then the click handler. Nothing happens when the list is empty or rejected by
         * GeneralUtils.isNullOrEmpty.
         */
        public void bindSwatch(final int position) {
            if (!GeneralUtils.isNullOrEmpty(colorLinks)) {
                // Hidden up front; only a selected row with low stock shows it again below.
                stockText.setVisibility(View.GONE);
                // A code is used as a colour only if it starts with "#". Any other code, or none,
                // falls through to the swatch image URL.
                if (!TextUtils.isEmpty(colorLinks.get(position).getColorHexCode()) && colorLinks.get(position).getColorHexCode().startsWith("#")) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_color);
                    try {
                        // SRC_ATOP tints the circle shape with the parsed colour. Color.parseColor
                        // accepts #RRGGBB or #AARRGGBB and throws for other forms, such as "#12".
                        drawable.setColorFilter(Color.parseColor(colorLinks.get(position).getColorHexCode()), PorterDuff.Mode.SRC_ATOP);
                    } catch (IllegalArgumentException e) {
                        // Untinted circle for a code that does not parse.
                    }
                    swatchImage.setImageDrawable(drawable);
                } else if (!TextUtils.isEmpty(colorLinks.get(position).getSwatchUrl()))
                    GlideImageLoader.loadBitmapWithoutAnimation(context, colorLinks.get(position).getSwatchUrl(), false, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            swatchImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable errorDrawable) {

                        }
                    });

                // The selected row gets the indicator, a white frame and the selected-colour
                // background.
                if (colorLinks.get(position).isSelected()) {
                    selectedIndicator.setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.color_item_swatch).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_white));
                    // The values are pixels, and the bottom padding is zero while the row is
                    // selected.
                    itemView.findViewById(R.id.color_item_swatch).setPadding(6, 6, 6, 0);
                    selectedBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rounded_rectangle_selected_color));
                    // The stock line appears only for counts from 1 to 3. A count of 2 shows
                    // "stock_leftFormat" with 2, while 0 or 4 leaves the line hidden as set at the
                    // start.
                    if ((ProductDetailActivity) context != null && !((ProductDetailActivity) context).isFinishing() && ((ProductDetailActivity) context).getStockCount() > 0 && ((ProductDetailActivity) context).getStockCount() < 4) {
                        stockText.setVisibility(View.VISIBLE);
                        stockText.setText(context.getString(R.string.stock_leftFormat, ((ProductDetailActivity) context).getStockCount()));
                    }
                } else {
                    selectedIndicator.setVisibility(View.GONE);
                    // Restores the frame captured in the constructor, so a recycled holder loses
                    // the selected styling.
                    itemView.findViewById(R.id.color_item_swatch).setBackground(defaultSwatchBackground);
                    itemView.findViewById(R.id.color_item_swatch).setPadding(defaultSwatchPadding[0], defaultSwatchPadding[1], defaultSwatchPadding[2], defaultSwatchPadding[3]);
                    // Unselected rows get the bordered white background instead of the
                    // selected-colour one.
                    selectedBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_white_with_border));
                }

                // Label and icon are set for both outcomes, so recycled rows always show the
                // current availability.
                if (!colorLinks.get(position).isAvailable()) {
                    unavailableLabel.setVisibility(View.VISIBLE);
                    unavailableIcon.setVisibility(View.VISIBLE);
                } else {
                    unavailableLabel.setVisibility(View.GONE);
                    unavailableIcon.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(colorLinks.get(position).getColor()))
                    nameText.setText(colorLinks.get(position).getColor());

                // Only available, unselected swatches get a tap handler. Every other row gets a
                // null listener, which drops any handler left from an earlier position.
                if (colorLinks.get(position).isAvailable() && !colorLinks.get(position).isSelected())
                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // Reloads only while the activity is not finishing and
                            // ProductDetailActivity.currentProduct is set.
                            if (!((ProductDetailActivity) context).isFinishing() && (context instanceof ProductDetailActivity) && (ProductDetailActivity.currentProduct != null)) {
                                ((ProductDetailActivity) context).showProgressHUD(true);
                                ((ProductDetailActivity) context).loadProductDetails(colorLinks.get(position).getProductCode(), false, true, false, false, false, false);
                                // Rebinds every row against the current colorLinks contents after
                                // the product load is started.
                                ColorSwatchAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                else
                    itemView.setOnClickListener(null);
            }
        }

        /**
         * Same flow as bindSwatch, but on the compact layout's views. Two things differ: the image
         * URL goes through loadBitmap rather than loadBitmapWithoutAnimation, and a cleared load
         * shows the placeholder drawable.
         */
        public void bindCompactSwatch(final int position) {
            if (!GeneralUtils.isNullOrEmpty(colorLinks)) {
                altStockText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(colorLinks.get(position).getColorHexCode()) && colorLinks.get(position).getColorHexCode().startsWith("#")) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_color);
                    try {
                        drawable.setColorFilter(Color.parseColor(colorLinks.get(position).getColorHexCode()), PorterDuff.Mode.SRC_ATOP);
                    } catch (IllegalArgumentException e) {
                        // Untinted circle for a code that does not parse.
                    }
                    altSwatchImage.setImageDrawable(drawable);
                } else if (!TextUtils.isEmpty(colorLinks.get(position).getSwatchUrl()))
                    GlideImageLoader.loadBitmap(context, colorLinks.get(position).getSwatchUrl(), false, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            altSwatchImage.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable errorDrawable) {
                            // A cleared target shows the placeholder rather than leaving the
                            // previous image.
                            altSwatchImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.portrait_placeholder_plpcard));
                        }
                    });

                if (colorLinks.get(position).isSelected()) {
                    altSelectedIndicator.setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.color_item_text_swatch).setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_white));
                    // Pixel padding with a zero bottom, as in bindSwatch.
                    itemView.findViewById(R.id.color_item_text_swatch).setPadding(6, 6, 6, 0);
                    altSelectedBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rounded_rectangle_selected_color));
                    // Same rule as bindSwatch: the stock line shows only for counts from 1 to 3.
                    if ((ProductDetailActivity) context != null && !((ProductDetailActivity) context).isFinishing() && ((ProductDetailActivity) context).getStockCount() > 0 && ((ProductDetailActivity) context).getStockCount() < 4) {
                        altStockText.setVisibility(View.VISIBLE);
                        altStockText.setText(context.getString(R.string.stock_leftFormat, ((ProductDetailActivity) context).getStockCount()));
                    }
                } else {
                    altSelectedIndicator.setVisibility(View.GONE);
                    // Restores the compact frame's background and padding captured in the
                    // constructor.
                    itemView.findViewById(R.id.color_item_text_swatch).setBackground(defaultSwatchBackground);
                    itemView.findViewById(R.id.color_item_text_swatch).setPadding(defaultSwatchPadding[0], defaultSwatchPadding[1], defaultSwatchPadding[2], defaultSwatchPadding[3]);
                    altSelectedBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_white_with_border));
                }

                if (!colorLinks.get(position).isAvailable()) {
                    altUnavailableLabel.setVisibility(View.VISIBLE);
                    altUnavailableIcon.setVisibility(View.VISIBLE);
                } else {
                    altUnavailableLabel.setVisibility(View.GONE);
                    altUnavailableIcon.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(colorLinks.get(position).getColor()))
                    altNameText.setText(colorLinks.get(position).getColor());

                // Only available, unselected rows take taps. Others get a null listener, replacing
                // any handler from a recycled position.
                if (colorLinks.get(position).isAvailable() && !colorLinks.get(position).isSelected())
                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // Same guard as bindSwatch: the activity must not be finishing and a
                            // current product must exist.
                            if (!((ProductDetailActivity) context).isFinishing() && (context instanceof ProductDetailActivity) && (ProductDetailActivity.currentProduct != null)) {
                                ((ProductDetailActivity) context).showProgressHUD(true);
                                ((ProductDetailActivity) context).loadProductDetails(colorLinks.get(position).getProductCode(), false, true, false, false, false, false);
                                // Rebinds all rows once the product load has been requested.
                                ColorSwatchAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                else
                    itemView.setOnClickListener(null);
            }
        }
    }
}

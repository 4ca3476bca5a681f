/*
 * Shows a product's size options as tiles in a RecyclerView, each with a label and an image loaded
 * through Glide. Selection lives in selectedPosition: binding sets it from the data the first time
 * a tile matches, and a tap on an available, unselected tile overwrites it, asks the hosting
 * ProductDetailActivity to load that size's product, then redraws every tile. Unavailable tiles
 * get a flat background, muted text and a tinted copy of the image, and with matchBySize tiles
 * whose link is not enabled are greyed and disabled too. Binding also adds available size labels
 * to the caller's sizeNames list.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.model.Sizelink;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.SizeViewHolder> {

    /**
     * Position of the outlined tile, or -1 while none is chosen. There is one value for the whole
     * adapter, so at most one tile is outlined.
     */
    private int selectedPosition = -1;
    private List<Sizelink> sizeLinks = null;
    private Context context;
    /**
     * Compared ignoring case to each link's size label under the matchBySize rule. A tap replaces
     * it with the tapped link's product code, but once a tap has set a position the bind rule no
     * longer reads it.
     */
    private String selectedCode;
    /**
     * The caller's own list. Binding adds to it, so its contents depend on which tiles have been
     * bound so far.
     */
    private ArrayList<String> sizeNames;
    /**
     * Picks the selection rule in bind and whether a link's enabled flag can disable its tile.
     */
    private boolean matchBySize;


    public SizeAdapter(Context context, List<Sizelink> sizeLinks,String selectedCode,ArrayList<String> sizeNames,boolean matchBySize) {
        this.context = context;
        this.sizeLinks = sizeLinks;
        this.selectedCode = selectedCode;
        this.sizeNames=sizeNames;
        this.matchBySize=matchBySize;
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list, otherwise one tile per link.
        return sizeLinks != null && !GeneralUtils.isNullOrEmpty(sizeLinks) ? sizeLinks.size() : 0;
    }

    @Override
    public void onBindViewHolder(SizeViewHolder holder, int position) {
        if (sizeLinks != null) {
            holder.bind(position);
        }
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SizeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_size_layout, parent, false));
    }

    /**
     * Holds one tile's views plus the two Glide targets last started for it, so a rebind after
     * recycling can cancel loads still headed for the previous item.
     */
    public class SizeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        AppCompatTextView sizeText;
        AppCompatImageView sizeImage;
        ColorStateList defaultTextColors;
        CustomTarget<Drawable> imageTarget;
        CustomTarget<Drawable> tintTarget;


        public SizeViewHolder(View itemView) {
            super(itemView);
            container=(LinearLayout)itemView.findViewById(R.id.sizeItemContainer);
            sizeText=(AppCompatTextView) itemView.findViewById(R.id.item_size_text);
            sizeImage=(AppCompatImageView) itemView.findViewById(R.id.item_image);
            // Read once from the inflated layout so each bind can restore the text colours after
            // an unavailable item muted them on a recycled tile.
            defaultTextColors=sizeText.getTextColors();
        }

        /**
         * Steps run in a fixed order: the selection rule, the click listener, the outline, and
         * then resets and image loads. The unavailable and disabled overrides come last, so they
         * replace the outline even on a selected tile. Example: with matchBySize, none selected,
         * selectedCode "m" and a link at position 2 sized "M", selectedPosition becomes 2.
         */
        public void bind(final int position) {

            // There are two selection rules. By default a tile is outlined when its link is both
            // available and selected. With matchBySize, a tile is outlined when its size label
            // equals selectedCode, ignoring case. Binding sets this position only while none is
            // set, so a tap's choice stays.
            if (selectedPosition == -1 && ((!matchBySize && sizeLinks.get(position).isAvailable() && sizeLinks.get(position).isSelected()) || ( matchBySize && selectedCode.equalsIgnoreCase(sizeLinks.get(position).getSize())))) {
                selectedPosition=position;
            }


            container.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // Taps on unavailable links, or on the link already marked selected in the
                    // data, do nothing.
                    if(sizeLinks.get(position).isAvailable() && !sizeLinks.get(position).isSelected()) {
                        selectedPosition = position;
                        selectedCode = sizeLinks.get(selectedPosition).getProductCode();
                        // No reload is started while the activity is finishing.
                        if (!((ProductDetailActivity) context).isFinishing()) {
                            if(context instanceof ProductDetailActivity) {
                                ((ProductDetailActivity) context).showProgressHUD(true);
                                ((ProductDetailActivity) context).loadProductDetails(sizeLinks.get(position).getProductCode().toUpperCase(), false, true, false, false, false,false);
                                // Redraws all tiles, so the old outline clears and the tapped tile
                                // gets it.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });

            // Outline for the chosen position, selector background otherwise. The unavailable or
            // disabled branches below may replace it.
            container.setBackground(selectedPosition == position ? ContextCompat.getDrawable(context,R.drawable.border_holo_blue_dark) : ContextCompat.getDrawable(context,R.drawable.stroke_selector));



            // A null or empty label shows as "No Size".
            sizeText.setText(!TextUtils.isEmpty(sizeLinks.get(position).getSize()) ? sizeLinks.get(position).getSize() : "No Size");
            // Recycled holders may still be disabled or muted from an earlier item, so both are
            // reset before this item's rules apply.
            container.setEnabled(true);
            sizeText.setTextColor(defaultTextColors);
            // Cancels loads from this holder's previous item so a late image cannot land on this
            // tile.
            if (imageTarget != null) { Glide.with(context).clear(imageTarget); }
            if (tintTarget != null) { Glide.with(context).clear(tintTarget); }
            GlideImageLoader.loadDrawable(context, sizeLinks.get(position).getImageUrl(), false,0, imageTarget = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                    sizeImage.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
                // An unavailable link loads the same image a second time into tintTarget and tints
                // it with OVERLAY mode.
                if(!sizeLinks.get(position).isAvailable()){
                    container.setBackground(ContextCompat.getDrawable(context,R.drawable.flat_rect));
                    sizeText.setTextColor(ContextCompat.getColor(context,R.color.product_tab_color));
                    GlideImageLoader.loadDrawable(context, sizeLinks.get(position).getImageUrl(), false,0, tintTarget = new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                            sizeImage.setBackground(resource);
                            // Wraps the drawable that was just set as the background so the tint
                            // and mode apply to what is shown.
                            Drawable wrappedDrawable = DrawableCompat.wrap(sizeImage.getBackground());
                            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context,R.color.divider_size));
                            DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.OVERLAY);

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }else{
                    // Each bind of an available size appends its label to the caller's list.
                    // A label already in the list is not added again.
                    if(sizeNames!=null && !sizeNames.contains(sizeLinks.get(position).getSize()))
                    sizeNames.add(sizeLinks.get(position).getSize());
                }

                // A disabled view does not deliver clicks, so under matchBySize a link that is not
                // enabled cannot be tapped, even if it is available.
                if(matchBySize && !sizeLinks.get(position).isEnabled()){
                    container.setBackground(ContextCompat.getDrawable(context,R.drawable.flat_rect));
                    sizeText.setTextColor(ContextCompat.getColor(context,R.color.product_tab_color));
                    container.setEnabled(false);
                }

        }
    }

}

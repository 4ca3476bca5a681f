/*
 * Binds a row of home-page product or offer cards, or three shimmer placeholders while the section
 * is loading. Offer cards show a description instead of prices. Other cards show a selling price
 * and, when the two values differ, a struck-through MRP. Tapping a card passes its link, title,
 * the screen name, its position and the owning component's name and id to
 * GeneralUtils.showNotificationSimple.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SubItems> items;
    private String screenName;
    private boolean isLoading;
    /**
     * The component that owns these cards; its name and id are sent with a click only when the id
     * is non-empty.
     */
    private Item component;

    public HomeItemAdapter(Context context, List<SubItems> items, String screen, boolean isLoading,Item component) {
        this.context = context;
        this.items = items;
        this.screenName = screen;
        this.isLoading = isLoading;
        this.component=component;
    }

    @Override
    public int getItemCount() {
        // While loading, three placeholder rows are shown whatever the list holds; otherwise the
        // list must not be null.
        return isLoading ? 3 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every holder is an ItemViewHolder because onCreateViewHolder creates no other type.
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        if (!isLoading) {
            final SubItems item = items.get(position);

            // The bitmap is set only once it is ready, and nothing is done when the load is
            // cleared.
            GlideImageLoader.loadBitmapWithoutAnimation(context, item.getImageURL(), false, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    itemHolder.imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });

            itemHolder.titleView.setText(item.getTitle());
            // OFFER is matched ignoring case. Offers hide both prices and show the description
            // only if it has text.
            if ("OFFER".equalsIgnoreCase(item.getType())) {
                itemHolder.mrpView.setVisibility(View.GONE);
                itemHolder.priceView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getDescription())) {
                    itemHolder.descriptionView.setText(item.getDescription());
                    itemHolder.descriptionView.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.descriptionView.setVisibility(View.GONE);
                }
            } else {
                itemHolder.descriptionView.setVisibility(View.GONE);
                itemHolder.mrpView.setVisibility(View.GONE);
                itemHolder.priceView.setVisibility(View.VISIBLE);
                // The discounted price takes priority when present. The MRP appears struck through
                // only if it exists and its value differs: a discounted 799 with an MRP of 999
                // shows 999 struck through and 799 as the price, while equal values show just the
                // price. With no discounted value, the MRP is shown as the plain price.
                if (item.getDiscountedPrice() != null && item.getDiscountedPrice().getDoubleValue() != null) {
                    if (item.getMrpPrice() != null && item.getMrpPrice().getDoubleValue() != null && !item.getDiscountedPrice().getDoubleValue().equals(item.getMrpPrice().getDoubleValue())) {
                        itemHolder.mrpView.setText(item.getMrpPrice().getCurrencySymbol() + item.getMrpPrice().getFormattedValueNoDecimal());
                        itemHolder.mrpView.setVisibility(View.VISIBLE);
                        itemHolder.mrpView.setPaintFlags(itemHolder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    itemHolder.priceView.setText(item.getDiscountedPrice().getCurrencySymbol() + item.getDiscountedPrice().getFormattedValueNoDecimal());
                } else if (item.getMrpPrice() != null && item.getMrpPrice().getDoubleValue() != null) {
                    itemHolder.priceView.setText(item.getMrpPrice().getCurrencySymbol() + item.getMrpPrice().getFormattedValueNoDecimal());
                }

            }
            itemHolder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // position is the value captured at bind time and is sent as a string.
                    GeneralUtils.showNotificationSimple(context, item.getWebURL(), item.getTitle(), screenName, false, String.valueOf(position), (!TextUtils.isEmpty(component.getComponentId()))?component.getComponentName():"",(!TextUtils.isEmpty(component.getComponentId()))?component.getComponentId():"");
                }
            });
        } else {
            // Placeholders only get a shimmer background colour; no data or click listener is set.
            itemHolder.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.shimmer_color));
            itemHolder.titleView.setBackgroundColor(ContextCompat.getColor(context, R.color.shimmer_color));
            itemHolder.priceView.setBackgroundColor(ContextCompat.getColor(context, R.color.shimmer_color));

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout serves both loaded and loading rows.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_empty1, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView priceView, mrpView, titleView, descriptionView;
        ImageView imageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tvPrice);
            mrpView = itemView.findViewById(R.id.tvMrp);
            descriptionView = itemView.findViewById(R.id.tvDescription);
            titleView = itemView.findViewById(R.id.tvTitle);
            ImageView imgCover = itemView.findViewById(R.id.icover);
            imageView = itemView.findViewById(R.id.imgProduct);
        }
    }
}

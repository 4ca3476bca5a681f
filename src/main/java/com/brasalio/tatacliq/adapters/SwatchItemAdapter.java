/*
 * Shows a horizontal row of SubItems in which each cell is either a plain colour chip, when the
 * item has a hex code, or an image card with a title and description. bind chooses the mode per
 * item, loads the card image through GlideImageLoader, and sets a click that opens the item's web
 * URL through the notification helper with the component's id and name. Each holder keeps its
 * current image target so that a bitmap from an earlier binding isn't drawn after the holder is
 * recycled.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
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

public class SwatchItemAdapter extends RecyclerView.Adapter<SwatchItemAdapter.SwatchItemViewHolder> {


    private final String pageName;
    private final Item component;
    private Context context;
    private List<SubItems> subItems;

    public SwatchItemAdapter(Context context, List<SubItems> items, String pageName, Item component) {
        this.context = context;
        subItems = items;
        this.pageName = pageName;
        this.component = component;
    }

    @Override
    public SwatchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_giftcard_store, parent, false);
        return new SwatchItemViewHolder(v);
    }


    @Override
    public void onBindViewHolder(SwatchItemViewHolder holder, final int position) {

        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero cells, so bind isn't reached without data.
        return !GeneralUtils.isNullOrEmpty(subItems) ? subItems.size() : 0;
    }

    public class SwatchItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLayout;
        AppCompatImageView imageView;
        AppCompatImageView swatchView;
        RelativeLayout contentLayout;
        TextView titleView, descriptionView;
        /**
         * Target of this holder's latest image request. bind replaces it on every card binding,
         * and callbacks compare themselves against it to drop stale bitmaps.
         */
        CustomTarget<Bitmap> imageTarget;

        SwatchItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_giftcard);
            swatchView = itemView.findViewById(R.id.product_chip);
            titleView = itemView.findViewById(R.id.tv_card_title);
            descriptionView = itemView.findViewById(R.id.tv_card_description);
            TextView priceView = itemView.findViewById(R.id.tv_card_price);
            contentLayout = itemView.findViewById(R.id.row);
            rootLayout = itemView.findViewById(R.id.item_layout);
        }

        public void bind(final int position) {
            if (!GeneralUtils.isNullOrEmpty(subItems)) {
                final SubItems subItem = subItems.get(position);

                // Items with a hex code are shown as a colour swatch only
                if (!TextUtils.isEmpty(subItem.getHexCode())) {
                    swatchView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);

                    // The hex code is parsed into a colour that fills the chip.
                    try {
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so
                        // "#FF0000" gives a red chip; a malformed code throws
                        // IllegalArgumentException and leaves the chip empty.
                        swatchView.setImageDrawable(new ColorDrawable(Color.parseColor(subItem.getHexCode())));
                    } catch (IllegalArgumentException e) {
                        swatchView.setImageDrawable(null);
                    }

                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            // Chip clicks pass an empty title. Id and name fall back to empty
                            // strings when empty, but component itself must be non-null here.
                            GeneralUtils.showNotificationSimple(context, subItem.getWebURL(), "", pageName, false, String.valueOf(position),
                                    (!TextUtils.isEmpty(component.getComponentId()) ? component.getComponentId() : ""),
                                    (!TextUtils.isEmpty(component.getComponentName()) ? component.getComponentName() : ""));
                        }
                    });
                } else {
                    // Card cells reset the root to wrap content in both directions on each bind.
                    rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    swatchView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // Clearing the image and the target first means a recycled card shows no old
                    // picture, and a request still in flight from the previous binding fails the
                    // identity check in its callback.
                    imageView.setImageDrawable(null);
                    imageTarget = null;
                    // Items without an image URL start no request and keep the blank image.
                    if (!TextUtils.isEmpty(subItem.getImageURL())) {
                        imageTarget = new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // Compares by identity with the field rather than a counter: a
                                // newer bind has either nulled or replaced the field, so this
                                // target no longer matches.
                                if (imageTarget == this) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        };
                        GlideImageLoader.loadBitmapWithoutAnimation(context, subItem.getImageURL(), false, imageTarget);
                    }

                    // Empty strings overwrite text from the previous binding, so a recycled card
                    // never keeps an old title or description.
                    if (!TextUtils.isEmpty(subItem.getTitle())) {
                        titleView.setText(subItem.getTitle());
                    } else {
                        titleView.setText("");
                    }

                    if (!TextUtils.isEmpty(subItem.getDescription())) {
                        descriptionView.setText(subItem.getDescription());
                    } else {
                        descriptionView.setText("");
                    }

                    itemView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            // Card clicks send the item's title along with the URL, position and
                            // component fallbacks.
                            GeneralUtils.showNotificationSimple(context, subItem.getWebURL(), subItem.getTitle(), pageName, false, String.valueOf(position),
                                    (!TextUtils.isEmpty(component.getComponentId()) ? component.getComponentId() : ""),
                                    (!TextUtils.isEmpty(component.getComponentName()) ? component.getComponentName() : ""));
                        }
                    });
                }
            }
        }
    }
}

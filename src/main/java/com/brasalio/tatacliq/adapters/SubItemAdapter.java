/*
 * Shows a list of sub-items, each as an image and a title, with the image fetched by Glide as a
 * bitmap and set on the row's ImageView once it is ready. A tap looks up the item at its current
 * adapter position and passes its web URL, its title and the screen name to
 * GeneralUtils.showNotificationSimple.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class SubItemAdapter extends RecyclerView.Adapter<SubItemAdapter.SubItemViewHolder> {

    private List<SubItems> items;
    private Context context;
    private String screenName;

    /**
     * Package-private, so only classes in this package can create it; items may be null, and
     * getItemCount then reports zero rows.
     */
    SubItemAdapter(Context context, List<SubItems> items, String screenName) {
        this.context = context;
        this.items = items;
        this.screenName = screenName;
    }

    @Override
    public void onBindViewHolder(final SubItemViewHolder holder, int position) {

        final SubItems subItem = items.get(position);


        // The bitmap is delivered to a new CustomTarget on each bind and placed on the holder's
        // ImageView only when the load finishes.
        GlideImageLoader.loadBitmapWithoutAnimation(context, subItem.getImageURL(), false, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                holder.imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
        holder.titleView.setText(subItem.getTitle());


        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // The position is read when the item is tapped, not captured at bind time, so the
                // lookup follows any inserts or moves made since the bind.
                String url = items.get(holder.getAdapterPosition()).getWebURL();
                GeneralUtils.showNotificationSimple(context, url, items.get(holder.getAdapterPosition()).getTitle(), screenName, false, "", "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never called with a null
        // items list.
        return (GeneralUtils.isNullOrEmpty(items)) ? 0 : items.size();
    }

    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_new, parent, false);
        return new SubItemViewHolder(view);
    }

    class SubItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;

        SubItemViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageview_category);
            titleView = itemView.findViewById(R.id.textView_category);

        }
    }
}

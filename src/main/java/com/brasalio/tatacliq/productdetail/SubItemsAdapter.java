/*
 * Shows sub-item images in a RecyclerView and passes taps to GeneralUtils.showNotificationSimple
 * with the item's web URL, its title and the hosting activity's screen name. Each bind clears the
 * image background, starts an asynchronous drawable load for the item's image URL, and installs a
 * new click handler for that position.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

/*********************************************************************************
 * <p>
 * SubItems Adapter class
 * This is used to display the images of the sub items and open their web URL on click
 */
public class SubItemsAdapter extends RecyclerView.Adapter<SubItemsAdapter.SubItemViewHolder> {

    /**
     * Cast to ProductDetailActivity when a tapped item has a web URL, to read the screen name.
     */
    private Context context;
    private List<SubItems> items;

    public SubItemsAdapter(Context context, List<SubItems> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(SubItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_items, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero rows whenever GeneralUtils.isNullOrEmpty rejects the list.
        return !GeneralUtils.isNullOrEmpty(items) ? items.size() : 0;
    }

    public class SubItemViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView image;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.subItemImage);
        }

        public void bind(final int position) {

            // Cleared first so a recycled row shows no earlier picture while loading, or when the
            // item has no image URL.
            image.setBackground(null);
            if (!TextUtils.isEmpty(items.get(position).getImageURL()))
                GlideImageLoader.loadDrawable(context, items.get(position).getImageURL(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        // The loaded drawable goes into the background, the same property cleared
                        // above, not into the image content.
                        image.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable errorDrawable) {

                    }
                });

            // Set on every bind, replacing the recycled row's handler. An item with an empty web
            // URL ignores taps.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Read from the list at tap time, not at bind time.
                    String url = items.get(position).getWebURL();
                    if (!TextUtils.isEmpty(url)) {
                        // A missing title is passed as an empty name.
                        String name = !TextUtils.isEmpty(items.get(position).getTitle()) ? items.get(position).getTitle() : "";
                        GeneralUtils.showNotificationSimple(context, url, name, ((ProductDetailActivity) context).getScreenName(), false, "", "", "");
                    }
                }
            });
        }
    }
}

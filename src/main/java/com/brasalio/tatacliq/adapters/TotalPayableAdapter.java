/*
 * Shows the products that make up a payable total, each with a name, a price and an image loaded
 * through Glide. Every holder remembers the Glide target of its latest bind. A bitmap that arrives
 * for an earlier bind is dropped, so a recycled row never shows another product's picture.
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
import com.brasalio.tatacliq.model.TotalPayableItems;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.ArrayList;

public class TotalPayableAdapter extends RecyclerView.Adapter<TotalPayableAdapter.ItemViewHolder> {

    /**
     * This empty default is replaced by the constructor's list.
     */
    private ArrayList<TotalPayableItems> items = new ArrayList<>(0);
    private Context context;

    public TotalPayableAdapter(Context context, ArrayList<TotalPayableItems> items) {
        this.context = context;
        this.items = items;
    }

    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.total_payable_product_item, parent, false);
        return new ItemViewHolder(view);
    }

    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindItem(position);
    }

    public int getItemCount() {
        // The count is read from the list passed in at construction.
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView priceView;
        private TextView productNameView;
        /**
         * The target of this holder's latest bind; only that target may set the image.
         */
        private CustomTarget<Bitmap> currentTarget;

        ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.product_image);
            productNameView = itemView.findViewById(R.id.product_title);
            priceView = itemView.findViewById(R.id.price);
        }

        public void bindItem(int position) {
            // Name and price are set straight from the model on every bind.
            TotalPayableItems item = items.get(position);
            productNameView.setText(item.getProductName());
            priceView.setText(item.getPrice());

            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                public void onLoadCleared(Drawable placeholder) {

                }

                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // The identity check drops late results. For example, if the row is bound to
                    // product A and then to product B before A's image arrives, A's target no
                    // longer equals currentTarget, so A's bitmap is ignored.
                    if (currentTarget == this) {
                        imageView.setImageBitmap(resource);
                    }
                }
            };
            // The target is recorded before the load starts, so a result delivered during the load
            // call itself already passes the check.
            currentTarget = target;
            GlideImageLoader.loadBitmapWithoutAnimation(context, item.getImageUrl(), false, target);
        }
    }
}

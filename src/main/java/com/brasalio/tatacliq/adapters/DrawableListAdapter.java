/*
 * Shows a fixed strip of four drawables, one per ImageView row. The drawables are loaded from
 * resources when the adapter is built and never change, so the item count stays at four and each
 * position maps straight to a list index.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;

public class DrawableListAdapter extends RecyclerView.Adapter<DrawableListAdapter.ImageViewHolder> {

    List<Drawable> drawables;

    /**
     * The order of the add calls sets the display order, so position 0 shows the first drawable
     * added. The context is used only here and is not kept.
     */
    public DrawableListAdapter(Context context) {
        drawables = new ArrayList<>();
        drawables.add(ContextCompat.getDrawable(context, R.drawable.close_chat_window));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.pdp_product_summary_available_offers));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.pdp_product_summary_delivery));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.pdp_product_summary_emi_info));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.imageView.setImageDrawable(drawables.get(position));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageview_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the row is inflated and reused on every bind.
         */
        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}

/*
 * Draws the thumbnail strip for a product gallery, using the same string convention as the image
 * pager: an entry starting with "Video" is a video. One position is drawn with the selected
 * indicator. A tap stores that position and reports the row's current adapter position to the
 * ItemSelectListener, while updateSelection lets the owner move the highlight by rebinding the old
 * and new rows.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    private Context context;
    private ItemSelectListener listener;
    private ArrayList<String> imageUrls;
    /**
     * Starts at 0, so the first thumbnail is highlighted until the selection changes.
     */
    private int selectedPosition = 0;

    public interface ItemSelectListener {
        void onItemSelected(int i);
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView selectedIndicator;
        ImageView videoIcon;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.imgView);
            this.videoIcon = itemView.findViewById(R.id.iv_video_icon);
            this.selectedIndicator = itemView.findViewById(R.id.iv_selected);
        }
    }


    public ThumbnailAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        ContextCompat.getColor(context, android.R.color.transparent);
        this.imageUrls = imageUrls;
    }

    @Override
    public void onBindViewHolder(@NonNull final ThumbnailViewHolder holder, final int position) {
        if (this.imageUrls.get(position) != null) {
            if (this.imageUrls.get(position).startsWith("Video")) {
                if (this.imageUrls.get(position).contains("//www.youtube.com")) {
                    // substring(5) removes the "Video" prefix and "https:" is prepended to the
                    // protocol-relative URL; any video that is not on YouTube shows the first
                    // entry's image instead.
                    GlideImageLoader.loadIntoView(this.context, holder.image, GeneralUtils.getYoutubeThumbnail("https:" + this.imageUrls.get(position).substring(5)), true, 0);
                } else {
                    GlideImageLoader.loadIntoView(this.context, holder.image, this.imageUrls.get(0), true, 0);
                }
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                GlideImageLoader.loadIntoView(this.context, holder.image, this.imageUrls.get(position), true, 0);
                holder.videoIcon.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The tap only stores the bind-time position and does not redraw the indicator;
                // the redraw happens when the owner calls updateSelection or the row is bound
                // again.
                selectedPosition = position;
                if (listener != null) {
                    listener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });

        // The indicator is set on every bind, so a recycled holder does not keep the previous
        // row's highlight.
        if (this.selectedPosition == position) {
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIndicator.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View outputView = LayoutInflater.from(this.context).inflate(R.layout.product_thumbnail_layout, parent, false);
        return new ThumbnailViewHolder(outputView);
    }

    @Override
    public int getItemCount() {
        if (imageUrls != null) {
            return imageUrls.size();
        }
        return 0;
    }

    /**
     * Both rows are rebound so the new one gains the indicator and the old one loses it. Example:
     * moving from 0 to 3 sets selectedPosition to 3, then rebinds rows 3 and 0.
     */
    public void updateSelection(int newSelection, int oldSelection) {
        this.selectedPosition = newSelection;
        notifyItemChanged(newSelection);
        notifyItemChanged(oldSelection);
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}

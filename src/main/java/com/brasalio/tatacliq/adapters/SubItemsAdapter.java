/*
 * Binds carousel sub-items: it loads each item's image with Glide and sets its title, description
 * and button text. The button and the whole row share one click action. That action finds the item
 * at the holder's current adapter position and passes its web URL, its title and the adapter's
 * source tag to GeneralUtils.showNotificationSimple.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

class SubItemsAdapter extends RecyclerView.Adapter<SubItemsAdapter.SubItemViewHolder> {
    private Context context;
    private List<SubItems> items;
    /**
     * Passed unchanged to every click action to tag where the navigation came from.
     */
    private String sourceTag;

    SubItemsAdapter(Context context, List<SubItems> items, String sourceTag) {
        this.context = context;
        this.items = items;
        this.sourceTag = sourceTag;
    }

    @Override
    public SubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_carousel_container, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubItemViewHolder holder, int position) {
        final SubItems item = items.get(position);
        // The bitmap is loaded with no animation into a CustomTarget that writes straight into
        // this holder's image view. onLoadCleared does nothing, so the last image stays in place
        // when the load is cleared.
        GlideImageLoader.loadBitmapWithoutAnimation(context, item.getImageURL(), false, new CustomTarget<Bitmap>() {
            public void onLoadCleared(Drawable placeHolder) {
            }

            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                holder.imageView.setImageBitmap(resource);
            }
        });
        // Text views are set every time the row is bound, so recycled rows show the current item.
        holder.titleView.setText(item.getTitle());
        holder.descriptionView.setText(item.getDescription());
        holder.ctaButton.setText(item.getBtnText());
        holder.ctaButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The item is looked up again by getAdapterPosition at click time rather than
                // taken from the captured item. The action therefore follows the row's current
                // position; a row without one (being removed or laid out) does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The URL and the title are both read again by the current adapter position.
                String url = ((SubItems) SubItemsAdapter.this.items.get(holder.getAdapterPosition())).getWebURL();
                GeneralUtils.showNotificationSimple(SubItemsAdapter.this.context, url, ((SubItems) SubItemsAdapter.this.items.get(holder.getAdapterPosition())).getTitle(), SubItemsAdapter.this.sourceTag, false, "", "", "");
            }
        });

        // A tap anywhere on the row does the same as the button: it is skipped without a position,
        // and otherwise opens the current item's URL with its title and the source tag.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                String url = ((SubItems) SubItemsAdapter.this.items.get(holder.getAdapterPosition())).getWebURL();
                GeneralUtils.showNotificationSimple(SubItemsAdapter.this.context, url, ((SubItems) SubItemsAdapter.this.items.get(holder.getAdapterPosition())).getTitle(), SubItemsAdapter.this.sourceTag, false, "", "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return !GeneralUtils.isNullOrEmpty(this.items) ? this.items.size() : 0;
    }

    class SubItemViewHolder extends RecyclerView.ViewHolder {
        private Button ctaButton;
        private ImageView imageView;
        private TextView titleView;
        private TextView descriptionView;

        SubItemViewHolder(View itemView) {
            super(itemView);

            // The view IDs come from the carousel item layout inflated in onCreateViewHolder.
            ctaButton = itemView.findViewById(R.id.carousel_product_btn);
            imageView = itemView.findViewById(R.id.carousel_product_img);
            titleView = itemView.findViewById(R.id.carousel_product_name);
            descriptionView = itemView.findViewById(R.id.carousel_price_details);
        }

    }
}

/*
 * Shows brands as fixed 90 dp square cells that display a logo when the item has an image URL, or
 * the brand name as text when it does not. Each view holder remembers the Glide target of its
 * pending logo load, and every bind clears that target and resets text, image and click before
 * filling the cell, so a recycled cell is never overwritten by an earlier item's load. A click
 * records an analytics event and opens the brand's web URL through
 * GeneralUtils.showNotificationSimple.
 */
package com.brasalio.tatacliq.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.msd.MsdData;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class MsdGridAdapter extends RecyclerView.Adapter<MsdGridAdapter.MsdGridViewHolder> {

    private List<MsdData> msdList;
    private BaseActivity activity;
    private String pageTitle;

    public MsdGridAdapter(BaseActivity activity, List<MsdData> msdList, String pageTitle) {
        this.activity = activity;
        this.msdList = msdList;
        this.pageTitle = pageTitle;
    }

    @Override
    public void onBindViewHolder(MsdGridViewHolder holder, int position) {
        // The item is looked up by the holder's current adapter position rather than the position
        // argument.
        final MsdData data = msdList.get(holder.getAdapterPosition());
        // Width and height are both set to the same dp-converted value on every bind, replacing
        // whatever params the inflated view had.
        holder.container.setLayoutParams(new LinearLayout.LayoutParams(GeneralUtils.dipToPixels(activity, 90.0F), GeneralUtils.dipToPixels(activity, 90.0F)));

        // Clearing cancels this holder's previous logo request so it cannot finish into the cell
        // after it shows another brand.
        if (holder.logoTarget != null) {
            Glide.with(activity).clear(holder.logoTarget);
            holder.logoTarget = null;
        }
        // These resets leave a cell with null data blank and without a click handler.
        holder.brandName.setText(null);
        holder.brandImage.setImageDrawable(null);
        holder.itemView.setOnClickListener(null);

        if (data != null) {
            if (!TextUtils.isEmpty(data.getImageURL())) {
                // The target is assigned to the holder inside the call, so the next bind can find
                // and clear it.
                GlideImageLoader.loadBitmapWithoutAnimation(activity, data.getImageURL(), true, holder.logoTarget = new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.brandImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Glide calls this when the request is cleared, showing its placeholder,
                        // which may be null.
                        holder.brandImage.setImageDrawable(placeholder);
                    }
                });
                holder.brandName.setVisibility(View.GONE);
                holder.brandImage.setVisibility(View.VISIBLE);

            } else if (!TextUtils.isEmpty(data.getBrandName())) {
                holder.brandName.setText(data.getBrandName());
                holder.brandName.setVisibility(View.VISIBLE);
                holder.brandImage.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    AnalyticsTracker.trackBrandOptionClick(activity, pageTitle, "Brand Search Page",
                            AppPreferences.getInstance(activity).getString("saved_pin_code","110001"),false,data.getBrandName(),"");
                    GeneralUtils.showNotificationSimple(activity, data.getWebURL(), data.getBrandName(), pageTitle, false, "","","");
                }
            });
        }
    }

    @Override
    public MsdGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no root, so the item's own layout params are dropped; the ones set in
        // onBindViewHolder supply the size.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.msd_grid_item, null);
        return new MsdGridViewHolder(v);
    }

    @Override
    public int getItemCount() {
       // A null list gives an empty grid instead of an exception.
       return msdList != null ? msdList.size() : 0;
    }

    public class MsdGridViewHolder extends RecyclerView.ViewHolder {
        public TextView brandName;
        public ImageView brandImage;
        public RelativeLayout container;
        /**
         * Package-private so onBindViewHolder can store and clear the holder's current load.
         */
        CustomTarget<Bitmap> logoTarget;

        MsdGridViewHolder(View v) {
            super(v);
            brandName = v.findViewById(R.id.brand_name);
            brandImage = v.findViewById(R.id.brand_image);
            container = v.findViewById(R.id.container);
        }
    }
}

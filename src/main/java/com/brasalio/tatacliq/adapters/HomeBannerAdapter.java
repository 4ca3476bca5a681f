/*
 * Binds home-page banners, each an image and a title that open a link when tapped. Values come
 * from each SubItems entry unless an optional banner JSON supplies them at the same index under
 * singleBannerComponent.items; in that case its non-empty imageURL, title and webURL take
 * priority. Image loads into recycled views are cancelled through a map of per-view Glide targets,
 * so a late result from an earlier binding cannot overwrite the current image.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.BannerViewHolder> {
    private Context context;
    private List<SubItems> items;
    private String pageName;
    private JSONObject bannerJson = null;
    /**
     * Maps each ImageView to the custom target loading into it; weak keys let an entry disappear
     * once its view is no longer referenced.
     */
    private final Map<ImageView, CustomTarget<Bitmap>> imageTargets = new WeakHashMap<>();

    /**
     * The list is held by reference, not copied, so the caller's changes to it show in the adapter
     * after a notify. bannerJson may be null.
     */
    HomeBannerAdapter(Context context, List<SubItems> items, String pageName,JSONObject bannerJson) {
        this.context = context;
        this.items = items;
        this.pageName = pageName;
        this.bannerJson = bannerJson;
    }
    /**
     * Cancels both the custom target last started for this view and any request Glide tracks on
     * the view itself, since a view may have been loaded either way.
     */
    private void clearImageTarget(ImageView imageView) {
        CustomTarget<Bitmap> previous = imageTargets.remove(imageView);
        if (previous != null) {
            Glide.with(context).clear(previous);
        }
        Glide.with(context).clear(imageView);
    }

    /**
     * Clears the view first so only the newest target can set a bitmap, then records the new
     * target so the next bind can cancel it.
     */
    private void loadImage(Context context, String url, final ImageView imageView) {
        clearImageTarget(imageView);
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }

            // The view drops the cleared bitmap and shows the placeholder.
            @Override
            public void onLoadCleared(Drawable placeholder) {
                imageView.setImageDrawable(placeholder);
            }
        };
        imageTargets.put(imageView, target);
        GlideImageLoader.loadBitmapWithoutAnimation(context, url, false, target);
    }
    /**
     * A null or empty list gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (!GeneralUtils.isNullOrEmpty(items)) {
            return items.size();
        }
        return 0;
    }

    public List<SubItems> getItems()
    {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final BannerViewHolder holder, final int position) {
        final SubItems item = items.get(position);
        // Image and title from the banner JSON take precedence over the item's own values
        if (bannerJson != null) {
            try {
                // Any JSON error, such as an index past the end of the items array, goes to the
                // catch below, which falls back to the item's image and title.
                if (this.bannerJson.has("singleBannerComponent")
                        && this.bannerJson.getJSONObject("singleBannerComponent").has("items")) {
                    if (this.bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("imageURL")
                            && !TextUtils.isEmpty(this.bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL"))) {
                        // The URL is loaded straight into the view here, so any pending custom
                        // target is cancelled first to stop it from replacing this image.
                        clearImageTarget(holder.image);
                        GlideImageLoader.loadImageIntoView(context, holder.image,this.bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL").toString(), false, 0);
                    } else {
                        loadImage(context, item.getImageURL(), holder.image);
                    }
                    // With an empty or absent title in the banner JSON, the item's own title is
                    // shown.
                    if (this.bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("title")
                            && !TextUtils.isEmpty(this.bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("title"))) {
                        holder.title.setText(this.bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("title"));
                    } else {
                        holder.title.setText(item.getTitle());
                    }
                }
            else{
                // Without the expected keys, the banner JSON is ignored for this row.
                loadImage(context, item.getImageURL(), holder.image);
                holder.title.setText(item.getTitle());
            }
        }catch (Exception ex){
                loadImage(context, item.getImageURL(), holder.image);
                holder.title.setText(item.getTitle());
            }
        }
        else{
                loadImage(context, item.getImageURL(), holder.image);
                holder.title.setText(item.getTitle());
        }
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The item is looked up by the holder's position at click time. NO_POSITION means
                // the row is no longer bound, so the click is dropped.
                final int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                String url = items.get(adapterPosition).getWebURL();
                // The JSON link overrides the item's link only when it is present and non-empty.
                // Any failure, including a null banner JSON, keeps the item's own URL.
                try
                {
                    if (bannerJson.has("singleBannerComponent")
                            && bannerJson.getJSONObject("singleBannerComponent").has("items")
                            && bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("webURL")
                            && !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL"))) {
                        url = bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL");
                    }
                }
                catch (Exception ex)
                {

                }
                GeneralUtils.showNotificationSimple(context, url, items.get(adapterPosition).getTitle(), pageName, false, "","","");
            }
        });
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_banner, parent, false);
        return new BannerViewHolder(itemView);
    }

    /**
     * Holds the banner image and title views, looked up once at creation.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgItem);
            title = itemView.findViewById(R.id.txtTitle);
        }
    }
}

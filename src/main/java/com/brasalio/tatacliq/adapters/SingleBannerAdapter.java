/*
 * Shows one banner per SubItems, with an image, title, description and action button. An optional
 * JSON object can override these per row from singleBannerComponent.items at the same index.
 * Tapping the button or the row resolves a web URL the same way, preferring the JSON webURL, and
 * passes it with the SubItems title to GeneralUtils.showNotificationSimple. Image loads are tagged
 * with their URL so that a late result cannot land on a recycled row.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ionicframework.epixelapp260847.R;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

import org.json.JSONObject;

public class SingleBannerAdapter extends RecyclerView.Adapter<SingleBannerAdapter.BannerViewHolder> {

    private Context context;
    private List<SubItems> items;
    private String source;
    /**
     * When this is null, every row uses only its SubItems values.
     */
    private JSONObject bannerJson = null;

    SingleBannerAdapter(Context context, List<SubItems> items, String source, JSONObject json) {
        this.context = context;
        this.items = items;
        this.source = source;
        this.bannerJson = json;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        private TextView descriptionText, titleText;
        private Button actionButton;
        private ImageView image;

        BannerViewHolder(View view) {
            super(view);
            actionButton = view.findViewById(R.id.actionButton);
            image = view.findViewById(R.id.image);
            titleText = view.findViewById(R.id.titleText);
            descriptionText = view.findViewById(R.id.descriptionText);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows.
        return !GeneralUtils.isNullOrEmpty(items) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // The JSON items array is indexed by this same position, so it must line up with the
        // SubItems list.
        SubItems item = items.get(position);
        // Three paths fall back fully to SubItems: no JSON, JSON without
        // singleBannerComponent.items, or an exception while reading. For example, an items array
        // of two entries bound at position 2 throws JSONException and lands in the catch.
        if (bannerJson != null) {
            try {
                if (bannerJson.has("singleBannerComponent") && bannerJson.getJSONObject("singleBannerComponent").has("items")) {
                    // Each JSON field overrides only when it is present and non-empty. Otherwise
                    // that field falls back to the SubItems.
                    if (bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("imageURL") &&
                            !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL"))) {
                        // Clearing the URL tag makes any pending loadImage callback for this view
                        // ignore its result, so it cannot replace the JSON image.
                        holder.image.setTag(R.id.image, null);
                        GlideImageLoader.loadIntoView(context, holder.image, bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL").toString(), false, 0);
                    }else{
                        loadImage(context, item.getImageURL(), holder.image);

                    }

                    if (bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("title") &&
                            !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("title"))) {
                        holder.titleText.setText(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("title"));
                    } else {
                        holder.titleText.setText(item.getTitle());
                    }

                    if (bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("description") &&
                            !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("description"))) {
                        holder.descriptionText.setText(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("description"));
                    } else {
                        holder.descriptionText.setText(item.getDescription());
                    }
                    if (bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("btnText") &&
                            !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("btnText"))) {
                        holder.actionButton.setText(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("btnText"));
                    } else {
                        holder.actionButton.setText(item.getBtnText());
                    }
                } else {
                    loadImage(context, item.getImageURL(), holder.image);
                    holder.titleText.setText(item.getTitle());
                    holder.descriptionText.setText(item.getDescription());
                    holder.actionButton.setText(item.getBtnText());
                }
            } catch (Exception e) {
                // Reached also when an exception happens partway through. All four fields are then
                // reset from SubItems, including any already set from JSON.
                loadImage(context, item.getImageURL(), holder.image);
                holder.titleText.setText(item.getTitle());
                holder.descriptionText.setText(item.getDescription());
                holder.actionButton.setText(item.getBtnText());
            }
        }else {
            loadImage(context, item.getImageURL(), holder.image);
            holder.titleText.setText(item.getTitle());
            holder.descriptionText.setText(item.getDescription());
            holder.actionButton.setText(item.getBtnText());
        }
        holder.actionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The SubItems URL is read at the holder's current adapter position, but the JSON
                // override uses the position captured at bind time. A row without a position (being
                // removed or laid out) does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The SubItems URL is the default, and it is kept when the JSON lookup fails or is
                // empty.
                String webUrl = items.get(holder.getAdapterPosition()).getWebURL();
                try {
                    // A null bannerJson throws here and is caught, so rows without JSON keep the
                    // SubItems URL.
                    if (bannerJson.has("singleBannerComponent") && bannerJson.getJSONObject("singleBannerComponent").has("items") &&
                            bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("webURL") &&
                            !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL"))) {
                        webUrl = bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL");
                    }
                } catch (Exception e) {

                }
                // The title passed on always comes from SubItems, even when the JSON overrode the
                // displayed title.
                GeneralUtils.showNotificationSimple(context, webUrl,
                        items.get(holder.getAdapterPosition()).getTitle(), source, false, "", "", "");
            }
        });
        // Tapping the whole row resolves and opens the URL exactly as the action button does.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                String webUrl = items.get(holder.getAdapterPosition()).getWebURL();
                try {
                    if (bannerJson.has("singleBannerComponent") && bannerJson.getJSONObject("singleBannerComponent").has("items") &&
                            bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("webURL") &&
                            !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL"))) {
                        webUrl = bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL");
                    }
                } catch (Exception e) {

                }
                GeneralUtils.showNotificationSimple(context, webUrl,
                        items.get(holder.getAdapterPosition()).getTitle(), source, false, "", "", "");
            }
        });
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_banner, parent, false);
        return new BannerViewHolder(view);
    }

    /**
     * Tags the view with the URL before the asynchronous load starts. The callback sets the bitmap
     * only if the tag still matches. For example, a view bound to URL A and rebound to URL B
     * before A finishes ignores A's bitmap.
     */
    private void loadImage(Context context, String url, ImageView imageView) {
        imageView.setTag(R.id.image, url);
        GlideImageLoader.loadBitmapWithoutAnimation(context, url, false, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                if (TextUtils.equals(url, (CharSequence) imageView.getTag(R.id.image))) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}

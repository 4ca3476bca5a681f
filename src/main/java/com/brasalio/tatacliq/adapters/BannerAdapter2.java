/*
 * Shows banner images for one homepage component and opens a banner's link when it is tapped. With
 * showPlaceholder set, it shows three shimmer rows and ignores taps. Otherwise each row's image
 * URL and web URL come from the matching entry of bannerJson's singleBannerComponent items when
 * that entry has a non-empty value. If not, they come from the SubItems entry at the same
 * position. Every row's height is derived from the screen width read once in the constructor.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

import org.json.JSONObject;

public class BannerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final String pageName;
    private List<SubItems> items;
    /**
     * When true, rows are placeholders and items is not read.
     */
    private boolean showPlaceholder;
    private int screenWidth;
    private Item component;
    private JSONObject bannerJson = null;

    BannerAdapter2(Context context, List<SubItems> items, String page, boolean showPlaceholder, Item component, JSONObject bannerJson) {
        this.context = context;
        this.items = items;
        this.pageName = page;
        this.showPlaceholder = showPlaceholder;
        // The width is read once here, so later changes to the screen width do not affect this
        // adapter.
        this.screenWidth = GeneralUtils.getScreenWidth(context);
        this.component = component;
        this.bannerJson = bannerJson;
    }

    @Override
    public int getItemCount() {
        // Placeholder mode always shows three rows, whatever items holds.
        return showPlaceholder ? 3 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BannerViewHolder holder1 = (BannerViewHolder) holder;
        // For a screen width of 1080 px, 1080 × 1.4339622 is about 1548.68, which is cast to 1548;
        // integer division by 3 then gives 516 px.
        holder1.bannerImage.getLayoutParams().height = (int) (screenWidth * 1.4339622) / 3;
        if (!showPlaceholder) {
            final SubItems subItem = items.get(position);
            // an image URL in the banner JSON takes precedence over the item's own
            if (bannerJson != null) {
                // Any JSON exception, such as a missing key or a position past the end of the
                // items array, falls back to the item's own image URL.
                try {
                    if (bannerJson.has("singleBannerComponent") && bannerJson.getJSONObject("singleBannerComponent").has("items")) {
                        // An empty imageURL also falls back to the item's URL.
                        if (bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("imageURL") && !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL"))) {
                            GlideImageLoader.loadIntoView(context, holder1.bannerImage, bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL").toString(), false,0);
                        } else {
                            GlideImageLoader.loadIntoView(context, holder1.bannerImage, subItem.getImageURL(), false,0);
                        }
                    } else {
                        GlideImageLoader.loadIntoView(context, holder1.bannerImage, subItem.getImageURL(), false,0);
                    }
                } catch (Exception e) {
                    GlideImageLoader.loadIntoView(context, holder1.bannerImage, subItem.getImageURL(), false,0);
                }
            } else {
                GlideImageLoader.loadIntoView(context, holder1.bannerImage, subItem.getImageURL(), false,0);
            }

        } else {
            // Placeholder rows get only the shimmer background colour; no image is loaded.
            holder1.itemView.findViewById(R.id.shimmer_view_container).setBackgroundColor(ContextCompat.getColor(context, R.color.shimmer_color));
        }
        holder1.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!showPlaceholder) {
                    // The item's URL is the default; the JSON entry replaces it only when its
                    // webURL is present and non-empty.
                    String url1 = items.get(position).getWebURL();
                    try {
                        // A null bannerJson throws here and is caught below, so the item's URL is
                        // used, as it is for any JSON error.
                        if (bannerJson.has("singleBannerComponent") && bannerJson.getJSONObject("singleBannerComponent").has("items") && bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("webURL") && !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL"))) {
                            url1 = bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL");
                        }

                    } catch (Exception ex) {
                        // keep the item's own URL
                    }
                    // The position is passed as a string, and a null or empty component id or name
                    // is sent as an empty string.
                    GeneralUtils.showNotificationSimple(context, url1, "", pageName, false, String.valueOf(position), !TextUtils.isEmpty(component.getComponentId())?component.getComponentId():"", !TextUtils.isEmpty(component.getComponentName())?component.getComponentName():"");
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_home_banner_linear_layout_2, parent, false);

        return new BannerViewHolder(itemView);
    }

    /**
     * Holds the banner image view whose height and image onBindViewHolder sets.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView bannerImage;

        BannerViewHolder(View itemView) {
            super(itemView);

            bannerImage = itemView.findViewById(R.id.bannerImage);
        }
    }

}

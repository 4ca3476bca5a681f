/*
 * Shows banner images in a RecyclerView carousel, one row per SubItems entry, and opens each
 * banner's link on tap. When a JSON object is given, its "singleBannerComponent.items" array can
 * replace the image URL and the web URL at the same position, and the SubItems values are the
 * fallback. When useJsonBanner is set, rows only get a white background and taps do nothing. A tap
 * passes the resolved URL to GeneralUtils.showNotificationSimple, with the source name, the
 * position and the parent item's component id and name.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<SubItems> items;
    private final String sourceName;
    /**
     * A value of zero or less means the count comes from items. A positive value takes precedence;
     * binding sets none, as items needs an entry for every bound position.
     */
    int itemCount = 0;
    private Item parentItem;
    private JSONObject bannerJson = null;

    /**
     * Keeps the caller's list reference, so changes made to that list show on the next bind;
     * useJsonBanner is declared further down but assigned here like the other fields.
     */
    BannerAdapter(Context context, List<SubItems> items, String sourceName, boolean useJsonBanner, Item m_parentItem, JSONObject json) {
        this.context = context;
        this.items = items;
        this.sourceName = sourceName;
        this.useJsonBanner = useJsonBanner;
        this.parentItem = m_parentItem;
        this.bannerJson = json;


    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerImage;

        BannerViewHolder(View view) {
            super(view);
            bannerImage = view.findViewById(R.id.image);

        }

    }

    @Override
    public int getItemCount() {
        // Example: with itemCount 0 and five items the count is 5; with itemCount 3 it is 3
        // whatever the list holds.
        return itemCount <= 0 ? items.size() : itemCount;
    }

    public List<SubItems> getItems() {
        return items;
    }

    private boolean useJsonBanner;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
        // The SubItems entry is read only in this branch, so in JSON-banner mode items is not
        // indexed while binding.
        if (!useJsonBanner) {
            final SubItems subItem = items.get(position);
            if (bannerJson != null) {
                // Use the JSON object for specific data

                try {


                // One position indexes both the SubItems list and the JSON items array. The JSON
                // image is used only when that entry has a non-empty "imageURL"; otherwise the
                // SubItems image loads.
                if (bannerJson.has("singleBannerComponent") && bannerJson.getJSONObject("singleBannerComponent").has("items")){

                    if (bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).has("imageURL") &&
                            !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL"))) {
                        GlideImageLoader.loadIntoView(context, bannerViewHolder.bannerImage, bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL").toString(), false,0);
                    }
                    else
                        GlideImageLoader.loadIntoView(context, bannerViewHolder.bannerImage, subItem.getImageURL(), false,0);

                }
                else{
                        GlideImageLoader.loadIntoView(context, bannerViewHolder.bannerImage, subItem.getImageURL(), false,0);

                    }
                }
                catch (Exception e)
                {
                    // Any JSON failure, such as a JSON array shorter than the position, lands here
                    // and loads the SubItems image instead.
                    GlideImageLoader.loadIntoView(context, bannerViewHolder.bannerImage, subItem.getImageURL(), false,0);

                    }
            } else {
                GlideImageLoader.loadIntoView(context, bannerViewHolder.bannerImage, subItem.getImageURL(), false,0);
            }
        } else {
            // No image is loaded in this mode; the view only gets the white background.
            bannerViewHolder.bannerImage.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // A new listener is set on every bind and keeps the position it was bound with.
        bannerViewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!useJsonBanner) {
                    // Starts from the SubItems link; a non-empty "webURL" at the same JSON
                    // position replaces it.
                    String webUrl = items.get(position).getWebURL();
                    try {


                        if (bannerJson.has("singleBannerComponent") && bannerJson.getJSONObject("singleBannerComponent").
                                has("items") && bannerJson.getJSONObject("singleBannerComponent")
                                .getJSONArray("items").getJSONObject(position)
                                .has("webURL") &&
                                !TextUtils.isEmpty(bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL"))) {
                            webUrl = bannerJson.getJSONObject("singleBannerComponent").getJSONArray("items").getJSONObject(position).getString("webURL");
                        }
                    }
                    catch (Exception e){}
                    // If bannerJson is null or the lookup throws, the empty catch keeps the
                    // SubItems link. The position goes out as a string, and parentItem must be
                    // non-null here.
                    GeneralUtils.showNotificationSimple(context, webUrl, "", sourceName, false, String.valueOf(position), parentItem.getComponentId(), parentItem.getComponentName());
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so every row uses the image_carousel_item layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_carousel_item, parent, false);
        return new BannerViewHolder(view);
    }
}

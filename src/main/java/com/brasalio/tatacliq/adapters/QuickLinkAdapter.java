/*
 * Shows quick-link tiles from a list of SubItems, or five tiles painted with the placeholder
 * colour while isPlaceholder is set. Tapping a real tile opens its web URL through
 * GeneralUtils.showNotificationSimple. An extra image, described by a JSON object, can be loaded
 * onto the last tile. That JSON and its on/off switch are static fields set by setQuickLinkData,
 * so they apply to every instance. Each extra-image load is tagged with a token on the image view,
 * and onBindViewHolder clears the tag, so a load that finishes after the view is reused is
 * dropped.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

import org.json.JSONObject;

public class QuickLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    private List<SubItems> subItems;
    private boolean isPlaceholder;
    private final String screenName;
    private Item item;
    /**
     * Static, so one call to setQuickLinkData affects every adapter, including ones already
     * created, from their next bind.
     */
    private static boolean showLastItemOverlay;
    private static JSONObject quickLinkJson;

    QuickLinkAdapter(Context context, List<SubItems> subItems, String screenName, boolean isPlaceholder, Item item) {
        this.context = context;
        this.subItems = subItems;
        this.screenName = screenName;
        this.isPlaceholder = isPlaceholder;
        this.item = item;
    }
    /**
     * A null showLastItemOverlay throws NullPointerException when it is unboxed into the primitive
     * field.
     */
    public static void setQuickLinkData(JSONObject json, Boolean showLastItemOverlay) {
        QuickLinkAdapter.showLastItemOverlay = showLastItemOverlay;
        quickLinkJson = json;
    }

    /**
     * Reads quickLinkComponentDesc.source from the JSON. A missing key or a null json throws
     * inside the try and is only printed, so the view is left unchanged. imageView must be an
     * ImageView, because the result is cast to one.
     */
    private void loadQuickLinkImage(JSONObject json, View imageView) {
        if (imageView != null) {
            try {
                if (!TextUtils.isEmpty(json.getJSONObject("quickLinkComponentDesc").get("source").toString())) {
                    // A new token for each request. The callback sets the drawable only if the
                    // view still carries this token, so a rebind or a newer request cancels the
                    // old one's effect.
                    final Object loadToken = new Object();
                    imageView.setTag(R.id.iv_quick_link, loadToken);
                    GlideImageLoader.loadDrawable(context, json.getJSONObject("quickLinkComponentDesc").get("source").toString(), false, 0, new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (imageView.getTag(R.id.iv_quick_link) != loadToken) {
                                return;
                            }
                            ((ImageView) imageView).setImageDrawable(resource);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public int getItemCount() {
        // Placeholder mode shows exactly 5 tiles, whatever subItems holds.
        return isPlaceholder ? 5 : subItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        QuickLinkViewHolder quickHolder = (QuickLinkViewHolder) holder;
        // Clears any token, so a load still pending for the view's previous position cannot land
        // on this reused view.
        quickHolder.image.setTag(R.id.iv_quick_link, null);

        if (!isPlaceholder) {
            SubItems subItem = subItems.get(position);
            GlideImageLoader.loadIntoView(context, quickHolder.image, subItem.getImageURL(), false, 0);
        } else {
            quickHolder.image.setBackgroundColor(ContextCompat.getColor(context, R.color.place_holder_color));
        }

        quickHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Placeholder taps do nothing. A real tap passes the position as text, together
                // with the component id and name from item.
                if (!isPlaceholder)
                    GeneralUtils.showNotificationSimple(context, subItems.get(position).getWebURL(), "", screenName, false, String.valueOf(position), item.getComponentId(), item.getComponentName());
            }
        });
        // Only the last real item gets the extra image, requested after the normal image request
        // for that tile.
        if (showLastItemOverlay) {
            if (position == subItems.size() - 1) {
                loadQuickLinkImage(quickLinkJson, quickHolder.image);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_quick_link, parent, false);
        return new QuickLinkViewHolder(view);
    }

    public class QuickLinkViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        QuickLinkViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_quick_link);
        }
    }
}

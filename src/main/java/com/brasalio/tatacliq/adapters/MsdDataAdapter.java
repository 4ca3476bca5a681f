/*
 * Shows recommendation rows, one per MsdDataNew. Each row has a banner image, a brand logo, a
 * description, a button titled with the section title, and an inner horizontal product list driven
 * by RecommendationAdapter3. For each row, the product JSON is built by converting the row's item
 * ids through Gson into a JSONArray, then cached by position in the static itemCache so a rebind
 * reuses the list. The button, the description and the row container all log an analytics event
 * and open the row's web URL. When the static showFooter flag is set, the last row's brand logo
 * also gets the footer banner image.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ionicframework.epixelapp260847.R;
import com.brasalio.tatacliq.analytics3.AnalyticsEvents;
import com.brasalio.tatacliq.analytics3.AnalyticsKeys;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.msd.MsdDataNew;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsdDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<MsdDataNew> dataList;
    // Product JSON objects per row, keyed by the row position
    public static Map<String, List<JSONObject>> itemCache = new HashMap<>();
    /**
     * Replaced on every bind that finds products, so it holds only the inner adapter created most
     * recently.
     */
    private RecommendationAdapter3 innerAdapter = null;
    private String title, source;
    private Item component;
    private String screenName;
    /**
     * Added to the row position to form the position string passed to the inner adapter. For
     * example, offset 4 at position 2 gives "6".
     */
    private int offset;
    /**
     * Both are static, so they are shared by every instance. They are read only when the last row
     * is bound.
     */
    private static boolean showFooter = false;
    private static JSONObject footerJson =  null;
    MsdDataAdapter(Context context, List<MsdDataNew> msdData, String title, String source, Item component,
                   String screenName, int offset) {
        this.context = context;
        this.dataList = msdData;
        // The field is static, so this assignment replaces the map shared by all instances.
        // Building any new adapter drops every row cached by earlier ones.
        this.itemCache = new HashMap<>();
        this.title = title;
        this.source = source;
        this.component = component;
        this.screenName = screenName;
        this.offset = offset;
    }
  /**
   * Loads the image at footer JSON path abcTitleDesc.source into the view, which must be an
   * ImageView. Any failure, including null JSON, a missing key or the cast, is caught and only
   * printed.
   */
  private void loadBanner(JSONObject json,View iv) {
    if(iv==null){
        return;

    }
        try {
            if (!TextUtils.isEmpty(json.getJSONObject("abcTitleDesc").get("source").toString()))
                GlideImageLoader.loadDrawable(context, (String) json.getJSONObject("abcTitleDesc").get("source").toString(), false, 0, new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {
                        ((ImageView)iv).setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // Assumes the list given to the constructor is non-null.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown inside the bind is swallowed by the final catch, leaving the row
        // filled only as far as it got.
        try {
            MsdDataNew data = dataList.get(position);
            MsdViewHolder viewHolder =(MsdViewHolder) holder;
            // A holder is filled only once per position. After isLoaded is set, later binds of that
            // holder for the same position skip everything. isLoaded is set only when the row has
            // cached products, so rows without products are filled again on each bind.
            if (viewHolder.loadedPosition != position) {
                viewHolder.isLoaded = false;
                viewHolder.loadedPosition = position;
                // Clears what the recycled holder showed for its previous position, so old
                // products and images do not appear in the new row.
                viewHolder.recyclerView.setAdapter(null);
                viewHolder.productImage.setImageResource(R.drawable.ic_banner_placeholder);
                viewHolder.brandLogo.setImageDrawable(null);
            }
            if (!viewHolder.isLoaded) {
                viewHolder.recyclerView.setHasFixedSize(false);
                // Stops the inner list from keeping recycled views of view type 1.
                viewHolder.recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 0);
                viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

                // Cache hit: the products built by an earlier bind for this position are reused,
                // and the id conversion is skipped.
                if (itemCache != null && itemCache.containsKey(String.valueOf(position)) && !GeneralUtils.isNullOrEmpty(itemCache.get(String.valueOf(position)))) {
                    innerAdapter = new RecommendationAdapter3(context, itemCache.get(String.valueOf(position)), null, 10, source, AnalyticsKeys.valueOneOneThree,
                            data.getBrandName(), null, screenName, false, false, null, String.valueOf(offset + position), "NA");

                    ((MsdViewHolder) holder).recyclerView.setAdapter(innerAdapter);

                    ((MsdViewHolder) holder).recyclerView.setHasFixedSize(false);
                    ((MsdViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

                    ((MsdViewHolder) holder).isLoaded = true;
                } else {
                    Gson gson = new Gson();
                    // Serialises the id list to JSON text and parses it back. Each element must be
                    // a JSON object, otherwise getJSONObject throws and the outer catch ends the
                    // bind.
                    String ss = gson.toJson(data.getItemIds(), new TypeToken<ArrayList<Object>>() {
                    }.getType());
                    JSONArray response = new JSONArray(ss);
                    for (int i = 0; i < response.length(); i++) {
                        // The key can already exist here with an empty list, because the cache-hit
                        // check above also requires a non-empty list. New objects are then
                        // appended to that list.
                        if (itemCache.containsKey(String.valueOf(position))) {
                            try {
                                itemCache.get(String.valueOf(position)).add(response.getJSONObject(i));
                            } catch (Exception e) {
                                // A failed append, such as a key mapped to null, wipes the cache
                                // for every row, not only this one.
                                itemCache.clear();
                            }
                        } else {
                            List<JSONObject> products = new ArrayList<>();
                            products.add(response.getJSONObject(i));
                            itemCache.put(String.valueOf(position), products);
                        }

                    }
                    // When the id list is empty, no entry is created and the inner list stays
                    // without an adapter.
                    if (itemCache != null && itemCache.containsKey(String.valueOf(position)) && !GeneralUtils.isNullOrEmpty(itemCache.get(String.valueOf(position)))) {
                        innerAdapter = new RecommendationAdapter3(context, itemCache.get(String.valueOf(position)), null, 10, source, AnalyticsKeys.valueOneOneThree,
                                data.getBrandName(), null, screenName, false, false, null, String.valueOf(offset + position), "NA");

                        ((MsdViewHolder) holder).recyclerView.setAdapter(innerAdapter);

                        ((MsdViewHolder) holder).recyclerView.setHasFixedSize(false);
                        ((MsdViewHolder) holder).recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

                        ((MsdViewHolder) holder).isLoaded = true;
                    }
                }
                // The text colour and the background tint both use the same library colour
                // resource.
                viewHolder.button.setTextColor(ContextCompat.getColor(context, in.dortarix.hypersdk.R.color.colorPrimary));
                viewHolder.button.setBackgroundTintList(ContextCompat.getColorStateList(context, in.dortarix.hypersdk.R.color.colorPrimary));

                viewHolder.button.setText(title);
                // The image is loaded asynchronously, and the placeholder set at reset stays until
                // the bitmap arrives.
                if (!TextUtils.isEmpty(data.getImageURL()))
                    GlideImageLoader.loadBitmapWithoutAnimation(context, (String) data.getImageURL(), false, new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                            viewHolder.productImage.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                if (!TextUtils.isEmpty(data.getBrandLogo()))
                    GlideImageLoader.loadDrawable(context, (String) data.getBrandLogo(), false, 0, new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {
                            viewHolder.brandLogo.setImageDrawable(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                viewHolder.description.setText(data.getDescription());
                // The button and the description log a carousel show, while the container logs a
                // carousel click. All three open the same web URL and pass the bind-time position.
                viewHolder.button.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Joins the ids with commas and then collapses runs of commas. For
                        // example, ids "a", "", "b" join to "a,,b" and become "a,b".
                        AnalyticsEvents.logCarouselShow(TextUtils.join(",", data.getItemIds()).replaceAll(",+", ","), "", source, AnalyticsKeys.valueOneOneThree);
                        GeneralUtils.openDeepLink(context, data.getWebURL(), "", source, AnalyticsKeys.valueOneOneThree, false,  String.valueOf(position),
                                !TextUtils.isEmpty(component.getComponentId())  ?
                                        component.getComponentId() : "",
                                !TextUtils.isEmpty(component.getComponentName())  ?
                                        component.getComponentName() : "");
                    }
                });
                viewHolder.container.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        AnalyticsEvents.logCarouselClick("", "", TextUtils.join(",", data.getItemIds()).replaceAll(",+", ","), "", "", String.valueOf(position), source, AnalyticsKeys.valueOneOneThree);
                        GeneralUtils.openDeepLink(context, data.getWebURL(), "", source, AnalyticsKeys.valueOneOneThree, false,   String.valueOf(position),
                                !TextUtils.isEmpty(component.getComponentId())  ?
                                        component.getComponentId() : "",
                                !TextUtils.isEmpty(component.getComponentName())  ?
                                        component.getComponentName() : "");
                    }
                });
                viewHolder.description.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        AnalyticsEvents.logCarouselShow(TextUtils.join(",", data.getItemIds()).replaceAll(",+", ","), "", source, AnalyticsKeys.valueOneOneThree);
                        GeneralUtils.openDeepLink(context, data.getWebURL(), "", source, AnalyticsKeys.valueOneOneThree, false,  String.valueOf(position),
                                !TextUtils.isEmpty(component.getComponentId())  ?
                                        component.getComponentId() : "",
                                !TextUtils.isEmpty(component.getComponentName())  ?
                                        component.getComponentName() : "");
                    }
                });
                // The footer banner goes into the brand logo of the last row only, replacing any
                // logo loaded for that row.
                if(showFooter && position == dataList.size()-1){
                    loadBanner(footerJson,viewHolder.brandLogo);
                }
            }
        } catch (Exception e) {

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msd_row_item_new, parent, false);
        // Every row uses MsdViewHolder, which is what makes the cast in onBindViewHolder hold.
        return new MsdViewHolder(row);
    }
    /**
     * isLoaded starts false on a new holder and is reset when the holder is bound to another position.
     */
    public class MsdViewHolder extends RecyclerView.ViewHolder {
        Button button;
        TextView description;
        RecyclerView recyclerView;
        LinearLayout linearLayout;
        ImageView productImage;
        ImageView brandLogo;
        RelativeLayout container,footer;
        boolean isLoaded;
        /**
         * Starts at NO_POSITION, so the first bind always runs the reset block and clears the
         * views.
         */
        int loadedPosition = RecyclerView.NO_POSITION;
        /**
         * Instantiates the basic view.
         */
        MsdViewHolder(View convertView) {
            super(convertView);
            linearLayout = convertView.findViewById(R.id.secondRow);
            button = convertView.findViewById(R.id.viewAll);
            productImage = convertView.findViewById(R.id.productImage);
            brandLogo = convertView.findViewById(R.id.brandLogo);
            description = convertView.findViewById(R.id.brandName);
            recyclerView = convertView.findViewById(R.id.msdInnerRecyler);
            container = convertView.findViewById(R.id.container);
            footer = convertView.findViewById(R.id.footer);
        }
    }
}

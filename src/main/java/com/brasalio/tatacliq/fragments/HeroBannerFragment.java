/*
 * Renders one hero banner slide, with its image, title, subtitle and brand logo, and opens a link
 * when tapped. newInstance stores the sub item, the component Item, the position and an optional
 * banner JSON as arguments, and onCreateView reads them back on every view creation. Data from the
 * JSON's heroBannerComponent.items entry at the same position is used first. Item 0 is used when
 * the position is past the end, and the sub item's own image and link are used when the JSON is
 * absent, lacks that path or throws. In mock mode the layout is inflated with no data bound and
 * taps do nothing. The host activity set in onAttach is used for both image loading and
 * navigation.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class HeroBannerFragment extends Fragment {
    /**
     * When true, nothing is bound to the inflated views and the click handler does nothing.
     */
    private boolean mock;
    private SubItems subItem;
    private BaseActivity host;
    private String screenName;
    private ImageView brandLogoView = null;
    private TextView titleView = null;
    /**
     * The JSON is kept in the arguments as a string, so each instance has its own copy and it is
     * restored when the process is recreated. Without it each banner falls back to its subItem image.
     */
    private JSONObject heroBannerJson;
    /**
     * Index of this slide, matched against heroBannerComponent.items to pick this banner's image,
     * text and link.
     */
    private int position;
    /**
     * Supplies the component id and name passed along on tap; each becomes an empty string when
     * the Item, or that value, is null or empty.
     */
    private Item items;
    /**
     * Fragment.instantiate creates the fragment and attaches the bundle as its arguments. The JSON
     * is stored only when non-null, so a null JSON later reads back as a null string and the JSON
     * path is skipped.
     */
    public static HeroBannerFragment newInstance(Context context, SubItems subItem, String screenName, boolean mock, Item item, int pos, JSONObject herobannerJson) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("subItem", subItem);
        bundle.putString("INTENT_PARAM_SCREEN_NAME", screenName);
        bundle.putBoolean("mock_flag_widget_to_inflate", mock);
        bundle.putSerializable("ITEMS", item);

        bundle.putInt("position", pos);

        if (herobannerJson != null) {
            bundle.putString("heroBannerJson", herobannerJson.toString());
        }
        return (HeroBannerFragment)Fragment.instantiate(context, com.brasalio.tatacliq.fragments.HeroBannerFragment.class.getName(), bundle);
    }
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity makes this cast throw ClassCastException, because
        // nothing catches it here.
        this.host = (BaseActivity)context;
    }

    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a parent container nothing is inflated, no data is read and no click handler is
        // set.
        if(container == null) {
            return null;
        }else {
            // Fields are re-read from the arguments each time the view is created, so a recreated
            // fragment gets the same values.
            if (this.getArguments() != null) {
                this.mock = this.getArguments().getBoolean("mock_flag_widget_to_inflate");
                this.subItem = (SubItems) this.getArguments().getSerializable("subItem");
                this.screenName = this.getArguments().getString("INTENT_PARAM_SCREEN_NAME");
               items = (Item)this.getArguments().getSerializable("ITEMS");
               position =this.getArguments().getInt("position");
               String heroJson = this.getArguments().getString("heroBannerJson");
               // A parse failure is only logged, and heroBannerJson keeps its current value, null
               // on first creation, so the sub item image is loaded.
               if (heroJson != null) {
                   try {
                       heroBannerJson = new JSONObject(heroJson);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
            }

            View view = inflater.inflate(R.layout.component_hero_banner_widget, container, false);
            RelativeLayout ll_data_layout = view.findViewById(R.id.ll_data_layout);
            ImageView headerImage = view.findViewById(R.id.image_hero_banner);
            brandLogoView = view.findViewById(R.id.brand_logo);

            TextView title = view.findViewById(R.id.hero_title);
            TextView subtitle = view.findViewById(R.id.hero_subTitle);
            if(!this.mock){
                    // Title and subtitle start from the sub item and are hidden when empty. JSON
                    // values below overwrite the text only when they are present and non-empty,
                    // and they never change visibility.
                    if(!TextUtils.isEmpty(subItem.getTitle())) {
                        title.setText(subItem.getTitle());
                        title.setVisibility(View.VISIBLE);
                    } else {
                        title.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(subItem.getSubtitle())) {
                        subtitle.setText(subItem.getSubtitle());
                        subtitle.setVisibility(View.VISIBLE);
                    } else {
                        subtitle.setVisibility(View.GONE);
                    }
                    ll_data_layout.setVisibility(View.VISIBLE);
                    if(this.titleView != null) {
                        this.titleView.setText(subItem.getTitle());
                    }
                    if(heroBannerJson!=null){
                        try {
                            if (heroBannerJson.has("heroBannerComponent") &&heroBannerJson.getJSONObject("heroBannerComponent").has("items")){
                                // Example with three JSON items: position 1 with a non-empty
                                // imageURL loads item 1's image. Position 1 without one falls to
                                // the sub item image below. Position 5 loads item 0's imageURL,
                                // and if item 0 has no imageURL, getString throws and the catch
                                // loads the sub item image.
                                if (position<heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").length() && heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).has("imageURL") && !TextUtils.isEmpty(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL"))){
                                    GlideImageLoader.loadImage(this.host, headerImage, heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).getString("imageURL").toString(), false, 0);
                                }else{
                                    if (position>=heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").length()) {
                                        GlideImageLoader.loadImage(this.host, headerImage, heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(0).getString("imageURL").toString(), false, 0);
                                    } else {
                                        GlideImageLoader.loadImage(this.host, headerImage, this.subItem.getImageURL(), false, 0);
                                    }
                                }
                                // The same index choice as for the image: an in-range position
                                // uses its own entry, otherwise item 0's. The has() checks keep a
                                // missing title or subtitle key from throwing, so the sub item
                                // text stays.
                                if (position<heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").length()) {
                                    if (heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).has("title") && !TextUtils.isEmpty(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).getString("title"))) {
                                        title.setText(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).getString("title"));
                                    }
                                    if (heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).has("subtitle") && !TextUtils.isEmpty(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).getString("subtitle"))) {
                                        subtitle.setText(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(position).getString("subtitle"));
                                    }
                                }else{
                                    // Position is out of range: fall back to the first banner item
                                    if (position>=heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").length()) {
                                        if (heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(0).has("title") && !TextUtils.isEmpty(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(0).getString("title"))) {
                                            title.setText(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(0).getString("title"));
                                        }
                                        if (heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(0).has("subtitle") && !TextUtils.isEmpty(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(0).getString("subtitle"))) {
                                            subtitle.setText(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(0).getString("subtitle"));
                                        }
                                    }
                                }
                            }else{
                                // Reached when the JSON has no heroBannerComponent or that object
                                // has no items key.
                                GlideImageLoader.loadImage(this.host, headerImage, this.subItem.getImageURL(), false, 0);
                            }
                        } catch (JSONException er) {
                            er.printStackTrace();
                            GlideImageLoader.loadImage(this.host, headerImage, this.subItem.getImageURL(), false, 0);
                        }
                    }else{
                        GlideImageLoader.loadImage(this.host, headerImage, this.subItem.getImageURL(), false, 0);
                    }
                    headerImage.requestLayout();

                    // The brand logo loads asynchronously into a callback target. The override
                    // that receives a drawable writes it into brandLogoView. The other override
                    // sets the drawable it receives, so brandLogoView stops showing the old one.
                    GlideImageLoader.loadDrawable(this.host, this.subItem.getBrandLogo(), false, 0, new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable errorDrawable) {
                            brandLogoView.setImageDrawable(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            brandLogoView.setImageDrawable(resource);
                        }
                    });
                    headerImage.requestLayout();

            }

            // The listener is attached in mock mode too, but its body checks mock and does nothing
            // then.
            view.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if(!mock){

                        try {
                            // The link follows the same choice as the image. The chosen entry's
                            // webURL is used when it is non-empty, otherwise the sub item's. The
                            // title sent along is always the sub item's, even when the JSON
                            // replaced the displayed title.
                            if (heroBannerJson!=null && heroBannerJson.has("heroBannerComponent") &&heroBannerJson.getJSONObject("heroBannerComponent").has("items")){
                                // As in the image and title code, an out-of-range position uses
                                // item 0's URL.
                                int itemIndex = position < heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").length() ? position : 0;
                                if (heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(itemIndex).has("webURL") && !TextUtils.isEmpty(heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(itemIndex).getString("webURL"))){
                                    GeneralUtils.showNotificationSimple(host, heroBannerJson.getJSONObject("heroBannerComponent").getJSONArray("items").getJSONObject(itemIndex).getString("webURL"), subItem.getTitle(), screenName, false, "",items!=null  && items.getComponentId()!=null && !TextUtils.isEmpty(items.getComponentId()) ?items.getComponentId():"",items!=null && items.getComponentName()!=null  && !TextUtils.isEmpty(items.getComponentName()) ?items.getComponentName():"");
                                }else{
                                    GeneralUtils.showNotificationSimple(host, subItem.getWebURL(), subItem.getTitle(), screenName, false, "",items!=null  && items.getComponentId()!=null && !TextUtils.isEmpty(items.getComponentId()) ?items.getComponentId():"",items!=null && items.getComponentName()!=null  && !TextUtils.isEmpty(items.getComponentName()) ?items.getComponentName():"");
                                }
                            }else{
                                GeneralUtils.showNotificationSimple(host, subItem.getWebURL(), subItem.getTitle(), screenName, false, "",items!=null  && items.getComponentId()!=null && !TextUtils.isEmpty(items.getComponentId()) ?items.getComponentId():"",items!=null && items.getComponentName()!=null  && !TextUtils.isEmpty(items.getComponentName()) ?items.getComponentName():"");
                            }
                        } catch (JSONException er1) {
                            er1.printStackTrace();
                            GeneralUtils.showNotificationSimple(host, subItem.getWebURL(), subItem.getTitle(), screenName, false, "",items!=null  && items.getComponentId()!=null && !TextUtils.isEmpty(items.getComponentId()) ?items.getComponentId():"",items!=null && items.getComponentName()!=null  && !TextUtils.isEmpty(items.getComponentName()) ?items.getComponentName():"");

                        }
                    }
                }
            });
            return view;
        }
    }



}

/*
 * Shows a product's A+ content in one of two ways, chosen from the intent extras. When no Flix EAN
 * is given and an APlusContent object is passed, it indexes the content sections by key, picks a
 * section layout from the last character of the template name, and lists the resulting text, image
 * and video items in a vertical RecyclerView through ContentAdapter. Otherwise it fetches HTML for
 * the EAN through HttpService and loads it into a WebView with JavaScript enabled. It keeps that
 * subscription so onDestroy can dispose of it. Both paths log the same campaign and screen-view
 * analytics, and analytics is reset on pause and set up again on resume.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.APlusContent;
import com.brasalio.tatacliq.model.ContentValue;
import com.brasalio.tatacliq.model.ProductContent;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAPlusContentActivity extends BaseActivity {

    /**
     * Set in the Flix request's onSubscribe. It stays null on the native-list path, hence the null
     * check in onDestroy.
     */
    private Disposable flixDisposable;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_product_a_plus_content;
    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected void doOnOfflineTasks() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are assigned before super.onCreate runs, so the base activity already has
        // these values when it starts.
        setupAsChild = true;
        backCrossIcon = true;
        showToolbarIcon = false;
        super.onCreate(savedInstanceState);

        APlusContent mAPlusContent = (APlusContent) getIntent().getSerializableExtra(
                "INTENT_PARAM_PRODUCT_DETAILS_APLUS_CONTENT");

        String flixEan = getIntent().getStringExtra("INTENT_PARAM_PRODUCT_DETAILS_FLIX_EAN");
        String productName = getIntent().getStringExtra("INTENT_PARAM_PRODUCT_NAME");
        // The product name from the intent becomes the toolbar text; getToolbarTitle itself
        // returns an empty string.
        toolbarTitle.setText(productName);

        WebView webView = findViewById(R.id.webview_flix);
        RecyclerView mAplusContentList = findViewById(R.id.list_aplus_content);

        // The native list is used only when the EAN is null or empty and content is present. If
        // both are missing, the else branch runs and requests HTML with the empty EAN.
        if (TextUtils.isEmpty(flixEan) && mAPlusContent != null) {
            mAplusContentList.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            mAplusContentList.setHasFixedSize(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mAplusContentList.setLayoutManager(layoutManager);

            // Passes a fresh map, which indexContentByKey clears and then fills.
            Map<String, ContentValue> contentByKey = indexContentByKey(mAPlusContent, new HashMap<String, ContentValue>());

            // the template number is the last character of the template name
            String templateName = mAPlusContent.getTemlateName();
            // A template name ending in "3" gives 3. A last character that is not a digit makes
            // parseInt throw here. A digit outside 1 to 7 leads to an empty list.
            int templateNum = Integer.parseInt(templateName.substring(templateName.length() - 1));
            List<ContentItem> contentList = buildContentItems(contentByKey, templateNum);
            mAplusContentList.setAdapter(new ContentAdapter(contentList));
        } else {
            mAplusContentList.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // the distributor that the product page matched the model number under (ProductDetailFragment2.loadAPlusContent)
            HttpService.getInstance().fetchFlixAPlusHtml("13308", "in", flixEan)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JsonObject>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The disposable is stored so onDestroy can cancel an in-flight
                            // request. The HUD appears as soon as the subscription starts.
                            flixDisposable = d;
                            showProgressHUD(true);
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.getSettings().setDomStorageEnabled(true);
                            webView.setWebChromeClient(new WebChromeClient());
                            // Takes the "html" field as UTF-8 bytes, Base64-encodes them without
                            // padding and loads them with the "base64" encoding. This keeps
                            // characters such as '#' or '%' in the markup from being read as URL
                            // syntax.
                            webView.loadData(Base64.encodeToString(jsonObject.get("html").getAsString().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error only the HUD is hidden, and the WebView stays empty.
                            hideProgressHUD();
                        }

                        @Override
                        public void onComplete() {
                            hideProgressHUD();
                        }
                    });
        }
        // The label joins the prefix and the product name with no separator. For example, "Phone"
        // gives "product details: aplusPhone". The same string goes to both analytics calls.
        AnalyticsTracker.trackCampaignLink(this,
                "product details: aplus" + productName,
                "APlus Content Page",
                AppPreferences.getInstance(this).getString2("saved_pin_code",
                        "110001"), false, ""
        );
        AnalyticsEvents.logScreenViewed(this, "product details: aplus" + productName
                , "APlus Content Page");
    }

    /**
     * Clears the given map, then maps each ProductContent key to its value. For a repeated key,
     * the later entry wins. A null content list leaves the map empty.
     */
    private Map<String, ContentValue> indexContentByKey(APlusContent aPlusContent, Map<String, ContentValue> contentValueMap) {
        contentValueMap.clear();
        if (aPlusContent.getProductContent() != null) {
            for (ProductContent productContent : aPlusContent.getProductContent()) {
                contentValueMap.put(productContent.getKey(), productContent.getValue());
            }
        }
        return contentValueMap;
    }

    /**
     * Each entry of a template structure is a two character section key followed by
     * the content type: I (image), T (text) or V (video).
     */
    private List<ContentItem> buildContentItems(Map<String, ContentValue> aPlusContentMap, int templateNum) {
        // Stays null for template numbers outside 1 to 7, which makes the method return an empty
        // list.
        String structure = null;
        switch (templateNum) {
            case 1:
                structure = "1AI:1BT:2BI:2AT:3AI:3BT:4AT:5AI:6AT:5BI:6BT:5CI:6CT:7AT:8AV:9AT:8BV:9BT:8CV:9CT";
                break;
            case 2:
                structure = "1AI:1BT:2BI:2AT:3AI:3BT:4BI:4AT:5AI:5BT:6BI:6AT";
                break;
            case 3:
                structure = "1AI:2AT:1BI:2BT:3AT:4AI:5AT:4BI:5BT:4CI:5CT:6AT:7AV";
                break;
            case 4:
                structure = "1AI:1BT:1CI:1DT:2AI:2BI:3AT:3BI:3CT:3DI";
                break;
            case 5:
                structure = "1AT:2AI:2BI:2CI:2DI:2EI:2FI:2GI:2HI:3AI:3BT:4AT:5AI:6AT:5BI:6BT:5CI:6CT:7AI:8AT";
                break;
            case 6:
                structure = "1BI:1AT:2AI:2BT:3BI:3AT:4AI:4BT:5BI:5AT:6AI:6BT";
                break;
            case 7:
                structure = "1AT:2AI:3AT:2BI:3BT:2CI:3CT:4AI:5AT:4BI:5BT:4CI:5CT:6AT:7AV:7BV:7CV";
                break;
        }

        List<ContentItem> contentItemList = new ArrayList<>();
        if (structure != null) {
            try {
                // Items follow the order of the structure string, not section order. In template
                // 3, the Section2A text comes before the Section1B image.
                for (String position : structure.split(":")) {
                    // The first two characters select the section. For example, "2BT" looks up
                    // "Section2B". A section that is missing from the map produces no item at all.
                    ContentValue contentValue = aPlusContentMap.get(String.valueOf("Section" + position.substring(0, 2)));
                    if (contentValue != null) {
                        ContentItem contentItem = new ContentItem();
                        // Only the first element of the matching list is used. If that list is
                        // null or empty, the item is still added with its field left null.
                        switch (position.charAt(2)) {
                            case 'T':
                                if (!GeneralUtils.isNullOrEmpty(contentValue.getTextList())) {
                                    contentItem.setText(contentValue.getTextList().get(0));
                                }
                                break;
                            case 'I':
                                if (!GeneralUtils.isNullOrEmpty(contentValue.getImageList())) {
                                    contentItem.setImageUrl(contentValue.getImageList().get(0));
                                }
                                break;
                            case 'V':
                                if (!GeneralUtils.isNullOrEmpty(contentValue.getVideoList())) {
                                    contentItem.setVideoUrl(contentValue.getVideoList().get(0));
                                }
                                break;
                            default:
                                break;
                        }
                        // The type is set even when no content was copied, so the adapter still
                        // chooses the view for it.
                        contentItem.setType(position.charAt(2));
                        contentItemList.add(contentItem);
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop, and the items built so far are returned.
                GeneralUtils.logError(this,e);
            }
        }
        return contentItemList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics is reset here and set up again in onResume, so the two calls pair up across
        // pause and resume.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.setupAnalytics();
    }

    @Override
    protected void onDestroy() {
        if (flixDisposable != null) {
            flixDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * One row of native content. The type is 'I', 'T' or 'V', and only the field matching that
     * type is ever set.
     */
    class ContentItem {
        char type;
        String text;
        String imageUrl;
        String videoUrl;

        String getImageUrl() {
            return imageUrl;
        }

        String getText() {
            return text;
        }

        char getType() {
            return type;
        }

        String getThumbnailUrl() {
            return "https://img.youtube.com/vi/" + Uri.parse("http://" + videoUrl).getLastPathSegment() + "/0.jpg";
        }

        String getVideoUrl() {
            return videoUrl;
        }

        void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        void setText(String text) {
            this.text = text;
        }

        void setType(char type) {
            this.type = type;
        }

        void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Every row uses one layout. Each bind sets the visibility of the text, the thumbnail and the
     * play button, because recycled holders keep the state of the row they showed before.
     */
    class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {

        class ContentViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView thumbnail;
            ImageView playButton;

            ContentViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.txt_text);
                thumbnail = itemView.findViewById(R.id.img_thumnail);
                playButton = itemView.findViewById(R.id.btn_play);
            }
        }

        private List<ContentItem> items;

        ContentAdapter(List<ContentItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
            final ContentItem item = items.get(holder.getAdapterPosition());
            try {
                switch (item.getType()) {
                    case 'I':
                        try {
                            holder.textView.setVisibility(View.GONE);
                            holder.thumbnail.setVisibility(View.VISIBLE);
                            holder.playButton.setVisibility(View.GONE);
                            // Images and video thumbnails load into the same ImageView. Only video
                            // rows also show the play button.
                            GlideImageLoader.loadIntoView(ProductAPlusContentActivity.this, holder.thumbnail, item.getImageUrl(),
                                    true, 0);
                        }catch (Exception e1){
                            GeneralUtils.logError(getBaseContext(),e1);
                        }
                        break;
                    case 'T':
                        try {
                            // Text is parsed as HTML in legacy mode (flags 0) and trailing
                            // newlines are trimmed. Empty text is set to "", so a recycled holder
                            // does not keep the previous row's text.
                            if (!TextUtils.isEmpty(item.getText()))
                                holder.textView.setText(GeneralUtils.trimTrailingNewlines(HtmlCompat.fromHtml(item.getText(), 0)));
                            else
                                holder.textView.setText("");
                            holder.textView.setVisibility(View.VISIBLE);
                            holder.thumbnail.setVisibility(View.GONE);
                            holder.playButton.setVisibility(View.GONE);
                        }catch (Exception e1){
                            GeneralUtils.logError(getBaseContext(),e1);
                        }
                        break;
                    case 'V':
                        try{
                            holder.textView.setVisibility(View.GONE);
                            holder.thumbnail.setVisibility(View.VISIBLE);
                            holder.playButton.setVisibility(View.VISIBLE);
                            GlideImageLoader.loadIntoView(ProductAPlusContentActivity.this, holder.thumbnail, item.getThumbnailUrl(),
                                    true, 0);
                            // A new listener is set on every bind and replaces the one from the
                            // recycled row. Clicking does nothing when the video URL is null.
                            holder.playButton.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View view) {
                                    if (item.getVideoUrl() != null) {
                                        Intent i = new Intent(ProductAPlusContentActivity.this, VideoViewActivity.class);
                                        i.putExtra("videoUrl", item.getVideoUrl());
                                        startActivity(i);
                                    }
                                }
                            });
                        }catch (Exception e1){
                            GeneralUtils.logError(getBaseContext(),e1);
                        }break;
                }

            }catch (Exception e){
                // Each case catches its own exceptions, so a failing row is logged and the other
                // rows still display.
                GeneralUtils.logError(getBaseContext(),e);
            }
        }

        @NonNull
        @Override
        public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aplus_content, parent, false);
            return new ContentViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the char code, for example 'T' gives 84. onCreateViewHolder
            // inflates the same layout whatever the type.
            return items.get(position).getType();
        }
    }
}

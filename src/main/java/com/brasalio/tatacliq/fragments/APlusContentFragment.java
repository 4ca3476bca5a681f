/*
 * Shows a product's rich content as a vertical list of text, image and video sections instead of a
 * web view. The content arrives as a serialized argument set by newInstance and read back in
 * onCreate. Once the view exists, setupViews flattens its product-content entries into a map keyed
 * by section name and picks a layout string from the template number. It turns that string into an
 * ordered list of SectionItem objects. SectionAdapter then binds each item: text is rendered as
 * HTML, images and video thumbnails load into the same image view, and the play button opens
 * VideoViewActivity. The host activity captured in onAttach serves as the context for the layout
 * manager, image loading and error logging.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.PDPInnerModalActivity;
import com.brasalio.tatacliq.activities.VideoViewActivity;
import com.brasalio.tatacliq.model.APlusContent;
import com.brasalio.tatacliq.model.ContentValue;
import com.brasalio.tatacliq.model.ProductContent;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APlusContentFragment extends Fragment {
    /**
     * Set in onCreate from the arguments and read by setupViews, so onCreate must have run before
     * the view is built.
     */
    private APlusContent content;
    private WebView webView;
    private RecyclerView sectionList;
    /**
     * Stays null when the host is not a PDPInnerModalActivity, because onAttach only prints the
     * failed cast.
     */
    private PDPInnerModalActivity activity;

    /**
     * Clears the caller's map and fills it with one entry per product-content item, so the
     * returned map is the same object that was passed in. A key that appears twice keeps the value
     * of its last occurrence, and a null content list yields an empty map.
     */
    private Map<String,ContentValue> toContentMap(APlusContent apluscontent, Map<String,ContentValue> result) {
        result.clear();
        if (apluscontent.getProductContent() != null) {
            for (ProductContent productContent : apluscontent.getProductContent()) {
                result.put(productContent.getKey(), productContent.getValue());
            }
        }
        return result;
    }

    /**
     * Builds items in the order of the layout string, not the order of the map. Each
     * colon-separated token such as 8AV becomes the key Section8A with type V. A token whose key
     * is absent from the map is skipped, so a missing section leaves no gap. An unknown template
     * id leaves appearance null and returns an empty list.
     */
    private List<SectionItem> buildSectionItems(Map<String, ContentValue> contentInfo, int templateId) {
        List<SectionItem> result = new ArrayList<>();
        // Each entry is a section key (first two characters) followed by its type: I image, T text, V video
        String appearance = null;
        switch (templateId) {
            case 1: appearance = "1AI:1BT:2BI:2AT:3AI:3BT:4AT:5AI:6AT:5BI:6BT:5CI:6CT:7AT:8AV:9AT:8BV:9BT:8CV:9CT"; break;
            case 2: appearance = "1AI:1BT:2BI:2AT:3AI:3BT:4BI:4AT:5AI:5BT:6BI:6AT"; break;
            case 3: appearance = "1AI:2AT:1BI:2BT:3AT:4AI:5AT:4BI:5BT:4CI:5CT:6AT:7AV"; break;
            case 4: appearance = "1AI:1BT:1CI:1DT:2AI:2BI:3AT:3BI:3CT:3DI"; break;
            case 5: appearance = "1AT:2AI:2BI:2CI:2DI:2EI:2FI:2GI:2HI:3AI:3BT:4AT:5AI:6AT:5BI:6BT:5CI:6CT:7AI:8AT"; break;
            case 6: appearance = "1BI:1AT:2AI:2BT:3BI:3AT:4AI:4BT:5BI:5AT:6AI:6BT"; break;
            case 7: appearance = "1AT:2AI:3AT:2BI:3BT:2CI:3CT:4AI:5AT:4BI:5BT:4CI:5CT:6AT:7AV:7BV:7CV"; break;
            default:break;
        }
        try {
            if (appearance != null) {
                String[] items = appearance.split(":");
                for (String item : items) {
                    // Only the first three characters of a token are used: two for the key, one
                    // for the type.
                    String sectionId = "Section" + item.substring(0, 2);
                    ContentValue contentValue = contentInfo.get(sectionId);
                    // If the list matching the type is null or empty, the item is still added with
                    // its type set but no text or URL.
                    if (contentValue != null) {
                        SectionItem sectionItem = new SectionItem();
                        // Only the first element of each list is used; further texts, images or
                        // videos of a section are ignored.
                        switch (item.charAt(2)) {
                            case SectionItem.TEXT:
                                if (! GeneralUtils.isNullOrEmpty(contentValue.getTextList()))
                                    sectionItem.setText(contentValue.getTextList().get(0));
                                break;
                            case SectionItem.IMAGE:
                                if (! GeneralUtils.isNullOrEmpty(contentValue.getImageList()))
                                    sectionItem.setImageUrl(contentValue.getImageList().get(0));
                                break;
                            case SectionItem.VIDEO:
                                if (! GeneralUtils.isNullOrEmpty(contentValue.getVideoList()))
                                    sectionItem.setVideoUrl(contentValue.getVideoList().get(0));
                                break;
                            default:break;
                        }
                        sectionItem.setType(item.charAt(2));
                        result.add(sectionItem);
                    }
                }
            }
        }
        catch(Exception e){
            // An exception ends the loop but keeps the items already added, so a partial list is
            // returned rather than none.
            GeneralUtils.logError(activity, e);
        }
        return result;
    }

     /**
      * Switches the shared layout from web-view mode to the native list: the redirect message and
      * web view are hidden, and the RecyclerView is shown with a vertical linear layout. The
      * parsed template number, for example 3 for a name ending in 3, selects the layout string in
      * buildSectionItems.
      */
     private void setupViews(View view) {
        view.findViewById(R.id.web_view_redirect_message).setVisibility(View.GONE);
        webView = (WebView) view.findViewById(R.id.web_view);
        webView.setVisibility(View.GONE);
        sectionList = (RecyclerView) view.findViewById(R.id.section_list);
        sectionList.setVisibility(View.VISIBLE);
        // False lets the RecyclerView remeasure itself when its content changes.
        sectionList.setHasFixedSize(false);
        LinearLayoutManager sectionListLinearLayoutManager = new LinearLayoutManager(activity);
        sectionListLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sectionList.setLayoutManager(sectionListLinearLayoutManager);
        Map<String,ContentValue> contentMap = new HashMap<>();
        contentMap = toContentMap(content, contentMap);
        // The template id is the last character of the template name
        List<SectionItem> sections = buildSectionItems(contentMap,
                Integer.parseInt(content.getTemlateName().substring(content.getTemlateName().length() - 1)));
        SectionAdapter sectionAdapter = new SectionAdapter(sections);
        sectionList.setAdapter(sectionAdapter);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment APlusContentFragment.
     */
    public static APlusContentFragment newInstance(APlusContent content) {
        APlusContentFragment fragment = new APlusContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("INTENT_PARAM_PRODUCT_DETAILS_APLUS_CONTENT", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // This cast ties the fragment to PDPInnerModalActivity as its host.
            this.activity = (PDPInnerModalActivity)context;
        }
        catch (java.lang.ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            content = (APlusContent) args.getSerializable("INTENT_PARAM_PRODUCT_DETAILS_APLUS_CONTENT");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cliq_a_plus_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must be built here, after inflation, because setupViews looks up views in the
        // inflated layout.
        setupViews(view);
    }


    /**
     * Binds the prebuilt SectionItem list. Every row uses one layout and shows or hides its title,
     * image and play button according to the item type.
     */
    class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {
        private List<SectionItem> items;

        SectionAdapter(List<SectionItem> sections) {
            items = sections;
        }

        @Override
        public void onBindViewHolder(final SectionViewHolder holder, int position) {
            // Reads the holder's current adapter position rather than the position argument.
            final SectionItem item = items.get(holder.getAdapterPosition());
            try {
                // Rows are recycled, so each branch sets the visibility of all three views instead
                // of relying on the layout's defaults.
                switch (item.getType()) {
                    case SectionItem.TEXT:
                        try {
                            if(! TextUtils.isEmpty(item.getText())){
                                holder.titleView.setText(GeneralUtils.trimTrailingNewlines(HtmlCompat.fromHtml(item.getText(), HtmlCompat.FROM_HTML_MODE_LEGACY)));
                            }
                            holder.titleView.setVisibility(View.VISIBLE);
                            holder.thumbnailView.setVisibility(View.GONE);
                            holder.playButton.setVisibility(View.GONE);
                        }
                        catch (Exception ex){
                            GeneralUtils.logError(activity.getBaseContext(),ex);
                        }
                        break;
                    case SectionItem.IMAGE:
                        try{
                            holder.titleView.setVisibility(View.GONE);
                            holder.thumbnailView.setVisibility(View.VISIBLE);
                            holder.playButton.setVisibility(View.GONE);
                            GlideImageLoader.loadIntoView(activity, holder.thumbnailView, item.getImageUrl(), true, 0);
                        }
                        catch (Exception ex){
                            GeneralUtils.logError(activity.getBaseContext(),ex);
                        }
                        break;
                    case SectionItem.VIDEO:
                        try {
                            holder.titleView.setVisibility(View.GONE);
                            holder.thumbnailView.setVisibility(View.VISIBLE);
                            holder.playButton.setVisibility(View.VISIBLE);
                            // The thumbnail is derived from the video URL by getThumbnailUrl, not
                            // taken from an image list.
                            GlideImageLoader.loadIntoView(activity, holder.thumbnailView, item.getThumbnailUrl(), true, 0);
                            // The listener captures this item, so a recycled row gets a new
                            // listener on every bind and plays its current video. An empty video
                            // URL makes the tap do nothing.
                            holder.playButton.setOnClickListener(new SafeClickListener() {
                                @Override
                                public void onSafeClick(View view) {
                                    if (! TextUtils.isEmpty(item.getVideoUrl())) {
                                        Intent intent = new Intent(activity,VideoViewActivity.class);
                                        intent.putExtra("videoUrl",item.getVideoUrl());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        catch (Exception ex){
                            GeneralUtils.logError(activity.getBaseContext(),ex);
                        }
                        break;
                    default:break;
                }
            }
            catch (Exception ex){
                GeneralUtils.logError(activity.getBaseContext(),ex);
            }
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView thumbnailView;
            ImageView playButton;

            SectionViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.section_item_title);
                thumbnailView = (ImageView) itemView.findViewById(R.id.section_item_image);
                playButton = (ImageView) itemView.findViewById(R.id.section_item_button_play);
            }
        }

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cliq_a_plus_item_section_list,parent,false);
            return new SectionViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }
    }

    class SectionItem {
        static final char TEXT = 'T';
        static final char IMAGE = 'I';
        static final char VIDEO = 'V';

        String text;
        String videoUrl;
        String imageUrl;
        char type;

        String getImageUrl() {
            return imageUrl;
        }

        String getText() {
            return text;
        }

        char getType() {
            return type;
        }

        /**
         * Prefixes a scheme to the stored video URL so Uri can split it into path segments, and
         * takes the last segment as the video id. For example, a stored value of the form
         * host/abc123 gives the id abc123, which is placed into the thumbnail address.
         */
        String getThumbnailUrl() {
            String uri = "http://" + videoUrl;
            Uri youtubeUri = Uri.parse(uri);
            String videoId = youtubeUri.getLastPathSegment();
            String thumbnailUrl = "https://img.youtube.com/vi/"+videoId+"/0.jpg";
            return thumbnailUrl;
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
}

/*
 * Renders a product's specification sections as RecyclerView rows that open and close when their
 * header is tapped. bindItem decides what each row shows from which fields the ClassificationList
 * carries: details text, a classification list, home classifications, a generic value list or
 * price breakups. The isCompact, isExpandable and isEyewear flags also shape the row, and
 * bindClassifications builds the per-entry child rows. Sections that start closed are measured by
 * one-shot global layout listeners, which store a pixel height in detailsHeight or
 * classificationsHeight and then hide the view; the header click handler later passes that stored
 * height to GeneralUtils when reopening. Opening a section appends its title to the eventsTrack
 * product description of the hosting ProductDetailActivity, and HTML details with anchors get
 * their URL spans replaced by spans that call GeneralUtils.showNotificationSimple.
 */
package com.brasalio.tatacliq.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.model.ClassificationList;
import com.brasalio.tatacliq.model.HomeClassification;
import com.brasalio.tatacliq.model.PriceBreakup;
import com.brasalio.tatacliq.model.ProductDetailEventsTrack;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GeneralUtils.LinkInfo;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import in.dortarix.hypersdk.R;

import java.util.List;

/**
 * Every row uses the same row_item_classification layout with one view type. All variation between
 * sections comes from visibility and content changes made in bindItem, so each bind has to reset
 * whatever a previous item on the same recycled holder may have changed.
 */
public class ProductClassificationAdapter extends RecyclerView.Adapter<ProductClassificationAdapter.ClassificationViewHolder> {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Fixed at construction and shared by every row. isEyewear chooses secondaryImageRow over
     * primaryImageRow and selects the eyewear list of feature names kept out of plain text.
     * isExpandable chooses the child-row container over bullet text when details exist. isCompact
     * makes bindClassifications write single "key: value" lines and skip the height measurement
     * listener.
     */
    private boolean isCompact,isExpandable,isEyewear;
    private List<ClassificationList> classificationList;
    /**
     * Adapter-wide rather than per row: set to true the first time any non-expandable
     * classification or value section is opened from its header, and never set back to false by
     * the code here.
     */
    private boolean hasExpandedDetails;

    /**
     * Adapter-wide flag, set to true the first time any home classification section is opened;
     * nothing here clears it.
     */
    private boolean hasExpandedHome;


    /**
     * The inflater is built once from the activity and reused for every row and for each child row
     * built in bindItem and bindClassifications.
     */
    public ProductClassificationAdapter(Activity activity, List<ClassificationList> classificationList, boolean isCompact, boolean isExpandable,boolean isEyewear) {
        this.activity = activity;
        this.classificationList = classificationList;
        this.isCompact = isCompact;
        this.isExpandable = isExpandable;
        this.isEyewear = isEyewear;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range with the same flags. Start, end
     * and flags must be read before removeSpan, because once the URLSpan is detached the builder
     * reports -1 for its start and end. After removal only the ClickableSpan covers that range, so
     * LinkMovementMethod runs this handler rather than the URLSpan's own click behaviour.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final LinkInfo info) {
        int start = strBuilder.getSpanStart(info.getLink());
        int end = strBuilder.getSpanEnd(info.getLink());
        int flags = strBuilder.getSpanFlags(info.getLink());

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                // Forwards the link's URL and visible text to GeneralUtils.showNotificationSimple.
                // The screen name comes from the activity only when it is a ProductDetailActivity;
                // otherwise an empty string is passed in that slot.
                GeneralUtils.showNotificationSimple(activity, info.getLink().getURL(), info.getLinkText(), activity instanceof ProductDetailActivity?((ProductDetailActivity)activity).getScreenName():"", true,"","","");
            }
        };

        // Reusing the original flags keeps the new span's inclusive or exclusive edges identical
        // to those of the link it replaces.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(info.getLink());
    }


    /**
     * Raw newlines become <br> before parsing because HTML parsing treats a bare line break as
     * whitespace; "Size\nColour" would otherwise render as "Size Colour" on one line. The modified
     * content, not the parsed text, is handed to GeneralUtils.extractLinks along with the URL
     * spans so each span can be paired with its link text.
     */
    private void setHtmlText(TextView textView, String content) {
        content = content.replace("\n","<br>");
        Spanned formatted = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(formatted);
        // Collects every URLSpan the parser produced. formatted and strBuilder have the same
        // length, so this range covers all of strBuilder.
        URLSpan[] list = strBuilder.getSpans(0, formatted.length(), URLSpan.class);
        // Text without anchors skips link processing and is set as styled text with its spans
        // unchanged.
        if (list != null && list.length > 0) {
            List<LinkInfo> links = GeneralUtils.extractLinks(list, content);
            for (LinkInfo info : links) {
                makeLinkClickable(strBuilder, info);
            }
        }

        textView.setText(strBuilder);
        // Without a movement method a TextView does not dispatch taps to ClickableSpans, so the
        // replaced links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public int getItemCount() {
        // Reads the current list directly, so the list given to the constructor or to
        // setClassificationList must be non-null.
        return classificationList.size();
    }

    @Override
    public ClassificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's root parameters are resolved against it.
        View view = inflater.inflate(R.layout.row_item_classification, parent, false);
        return new ClassificationViewHolder(view);
    }

    /**
     * Only swaps the reference and makes no notify call, so the caller has to tell the adapter the
     * data changed before rows show the new list.
     */
    public void setClassificationList(List<ClassificationList> classificationList) {
        this.classificationList = classificationList;
    }

    @Override
    public void onBindViewHolder(ClassificationViewHolder holder, int position) {
        // All binding work lives in the holder, which reads the item from classificationList by
        // position.
        holder.bindItem(position);
    }

    /**
     * Holds the views of one row plus two measured heights. Because holders are recycled, those
     * heights and the visibility of every view carry over from the previous item until bindItem or
     * a layout listener overwrites them.
     */
    public class ClassificationViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView titleText;
        private AppCompatTextView detailsText;
        private AppCompatTextView classificationsText;
        private AppCompatTextView subtitleText;
        private RelativeLayout headerLayout;
        private LinearLayout detailsLayout;
        private AppCompatImageView arrowIcon;
        private LinearLayout classificationsContainer;
        private LinearLayout subtitleLayout;
        /**
         * Pixel height of classificationsContainer, written by the value-list listener in bindItem
         * and by the listener in bindClassifications. The header click passes it when reopening
         * classification and value lists.
         */
        private int classificationsHeight;
        /**
         * Despite its name, this also receives the measured height of classificationsContainer in
         * the home classification and price breakup branches, because the header click reopens
         * those containers with detailsHeight.
         */
        private int detailsHeight;
        private LinearLayout primaryImageRow;
        private LinearLayout secondaryImageRow;

        /**
         * Cleared on every bind and set only by bindClassifications' listener when the subtitle
         * matches R.string.what_is_in_box. When true, opening the header shows the container again
         * at classificationsHeight instead of showing the subtitle.
         */
        private boolean classificationsExpanded = false;

        /**
         * Looks up the row's views once; bindItem still calls itemView.findViewById for the image
         * slots and hack_line on each bind.
         */
        ClassificationViewHolder(View view) {
            super(view);
            detailsText = view.findViewById(R.id.details_text);
            classificationsText = view.findViewById(R.id.classifications_text);
            titleText = view.findViewById(R.id.title_text);
            headerLayout = view.findViewById(R.id.header_layout);
            classificationsContainer = view.findViewById(R.id.classifications_layout);
            primaryImageRow = view.findViewById(R.id.primary_image_row);
            secondaryImageRow = view.findViewById(R.id.secondary_image_row);
            detailsLayout = view.findViewById(R.id.details_layout);
            arrowIcon = view.findViewById(R.id.arrow_icon);
            subtitleText = view.findViewById(R.id.subtitle_text);
            subtitleLayout = view.findViewById(R.id.subtitle_layout);
        }

        /**
         * Binds in three phases. It first resets state a recycled holder may carry, then fills the
         * row through the first matching data branch, then installs a header click listener that
         * follows the same branch order to decide what to open or close. The listener captures
         * item and position, so a new one replaces the previous listener on every bind.
         */
        public void bindItem(final int position) {
            final ClassificationList item = classificationList.get(position);
            // Image slots are filled later by taking the first slot that is GONE, so hiding the
            // three slots of the active image row makes each item start again from slot one. Only
            // the row for the current mode is reset; the other row's slots are left as they were.
            if(!isEyewear){
                itemView.findViewById(R.id.primary_image_row_one).setVisibility(View.GONE);
                itemView.findViewById(R.id.primary_image_row_two).setVisibility(View.GONE);
                itemView.findViewById(R.id.primary_image_row_three).setVisibility(View.GONE);
            }
            else{
                itemView.findViewById(R.id.secondary_image_row_one).setVisibility(View.GONE);
                itemView.findViewById(R.id.secondary_image_row_two).setVisibility(View.GONE);
                itemView.findViewById(R.id.secondary_image_row_three).setVisibility(View.GONE);
            }
            // These defaults undo changes that compact classification rows make in
            // bindClassifications, such as disabling the header and hiding the arrow, so the next
            // item bound to this holder starts with an openable header.
            titleText.setText(item.getTitle());
            GeneralUtils.setMargins2(titleText,0,0,0,20);
            titleText.setAllCaps(true);
            titleText.setVisibility(View.VISIBLE);
            headerLayout.setEnabled(true);
            arrowIcon.setVisibility(View.VISIBLE);
            classificationsExpanded = false;
            // Cleared before any branch runs because bindClassifications' listener compares the
            // subtitle with R.string.what_is_in_box. Only the expandable details branch below sets
            // a new subtitle, so every other path compares against an empty string.
            subtitleText.setText("");

            // Branch for sections with details text; classifications, if present, are shown
            // together with it.
            if (!TextUtils.isEmpty(item.getDetails())) {
                detailsLayout.setVisibility(View.VISIBLE);
                // The layout listeners further down pin detailsLayout to a fixed measured height,
                // so the height goes back to WRAP_CONTENT first. Otherwise a recycled holder would
                // measure the previous item's pinned height instead of this item's content.
                ViewGroup.LayoutParams detailsParams = detailsLayout.getLayoutParams();
                detailsParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                detailsLayout.setLayoutParams(detailsParams);
                StringBuilder classifications = new StringBuilder();
                if (!GeneralUtils.isNullOrEmpty(item.getClassifications())) {
                    // Non-expandable sections list classification values as bullet text instead of
                    // child rows. For values "Cotton" and "Regular fit" the loop builds "•
                    // Cotton\n• Regular fit\n", and trim drops the final newline so no blank line
                    // is left under the last bullet.
                    if (!isExpandable) {
                        classificationsContainer.setVisibility(View.GONE);
                        classificationsText.setVisibility(View.VISIBLE);
                        for (Classification2 classification : item.getClassifications()) {
                            classifications.append("\u2022 ");
                            classifications.append(classification.getValue());
                            classifications.append("\n");
                        }
                        classificationsText.setText(classifications.toString().trim());
                        subtitleLayout.setVisibility(View.GONE);
                        subtitleText.setVisibility(View.GONE);
                    } else {
                        classificationsText.setVisibility(View.GONE);
                        classificationsContainer.setVisibility(View.VISIBLE);
                        subtitleLayout.setVisibility(View.VISIBLE);
                        subtitleText.setVisibility(isEyewear ? View.GONE : View.VISIBLE);
                        subtitleText.setText(item.getSubTitle());
                        // Gives the subtitle the colored card background, tinted with
                        // colorPrimary.
                        subtitleText.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.card_background_colored));
                        subtitleText.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
                        bindClassifications(item);
                    }
                } else {
                    classificationsText.setVisibility(View.GONE);
                    subtitleLayout.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    classificationsContainer.setVisibility(View.GONE);

                }
                // Only the literal, case-sensitive substring "<a href" routes the text through
                // HTML parsing; any other details, including other HTML markup, are set as plain
                // text.
                if (!TextUtils.isEmpty(item.getDetails()) && item.getDetails().contains("<a href")) {
                    setHtmlText(detailsText, item.getDetails());
                } else {

                    // titleText already holds item.getTitle(), so this compares the section title
                    // with R.string.features ignoring case. Eyewear feature text is passed,
                    // together with detailsLayout, to GeneralUtils.ellipsizeWithLink with 3 and
                    // the "...Read More" label.
                    if (isEyewear && titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.features))){
                        detailsText.setText(item.getDetails());
                        GeneralUtils.ellipsizeWithLink(detailsText, 3, "...Read More", true,detailsLayout);

                    }else{
                        detailsText.setText(item.getDetails());
                    }

                }

                // Eyewear sections other than features are measured so the header can reopen them
                // at detailsHeight. The eyewear features section skips measuring because its
                // header reopens it with GeneralUtils.getPageSizeLimit(), so its default open
                // state is applied right away.
                if(isEyewear){

                    if (!titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.features))) {
                        // Measuring works only because detailsLayout was made VISIBLE at the top
                        // of this branch; a GONE view is laid out with zero size.
                        detailsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                // gets called after layout has been done but before display

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                int width = detailsLayout.getMeasuredWidth();
                                float height = detailsLayout.getMeasuredHeight();
                                // Pins the layout to the size just measured, so later open and
                                // close calls work against a fixed height rather than wrapping
                                // content.
                                params.width = width;
                                params.height = (int) height;
                                detailsHeight = (int) params.height;
                                detailsLayout.setLayoutParams(params);

                                // Removed inside the callback so the layout passes triggered by
                                // setLayoutParams and the visibility change below do not run it
                                // again and overwrite detailsHeight with the collapsed view's
                                // height.
                                detailsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                // isDefaultOpen picks the starting state. The arrow points up
                                // while the section is open and down while it is closed, and the
                                // header click keeps that pairing.
                                if (item.isDefaultOpen()) {
                                    detailsLayout.setVisibility(View.VISIBLE);
                                    arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                                } else {
                                    detailsLayout.setVisibility(View.GONE);
                                    arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                                }
                            }
                        });
                    }else{
                        // No measurement on this path; the default open state and arrow are
                        // applied during the bind itself.
                        if (item.isDefaultOpen()) {
                            detailsLayout.setVisibility(View.VISIBLE);
                            arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                        } else {
                            detailsLayout.setVisibility(View.GONE);
                            arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                        }
                    }
                }else {
                    // Non-eyewear details sections are always measured, using the same steps as
                    // the eyewear listener: pin detailsLayout to its measured size, store
                    // detailsHeight, remove the listener, then apply the default open state.
                    detailsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // gets called after layout has been done but before display

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            int width = detailsLayout.getMeasuredWidth();
                            float height = detailsLayout.getMeasuredHeight();
                            params.width = width;
                            params.height = (int) height;
                            detailsHeight = (int) params.height;
                            detailsLayout.setLayoutParams(params);

                            detailsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (item.isDefaultOpen()) {
                                detailsLayout.setVisibility(View.VISIBLE);
                                arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                            } else {
                                detailsLayout.setVisibility(View.GONE);
                                arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                            }
                        }
                    });
                }
            } else {
                // Sections without details use the first data source present, in this order:
                // classifications, home classifications, generic value, price breakups. An item
                // carrying both a value and price breakups, for example, renders only the value
                // list.
                if (!GeneralUtils.isNullOrEmpty(item.getClassifications())) {
                    // bindClassifications sets detailsLayout and container visibility itself,
                    // based on the flags.
                    subtitleLayout.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    bindClassifications(item);
                } else if (!GeneralUtils.isNullOrEmpty(item.getHomeClassifications())) {
                    // detailsLayout is hidden here explicitly; in the classification branch above,
                    // bindClassifications decides it instead.
                    detailsLayout.setVisibility(View.GONE);
                    subtitleLayout.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);

                    // The container of a recycled holder still holds the previous item's rows, so
                    // it is emptied before new rows are added.
                    classificationsContainer.removeAllViews();
                    classificationsContainer.setVisibility(View.VISIBLE);
                    for (HomeClassification value : item.getHomeClassifications()) {
                        // Inflated with a null parent, so the row's root layout attributes are not
                        // applied and the container gives it default parameters when it is added.
                        LinearLayout classificationRowLayout = (LinearLayout) inflater.inflate(R.layout.row_item_product_classifications, null);
                        // The shared row layout carries two row variants. Home entries use variant
                        // one with only the key visible, and nest their values in
                        // child_classification_layout.
                        classificationRowLayout.findViewById(R.id.classification_row_layout_two).setVisibility(View.GONE);
                        classificationRowLayout.findViewById(R.id.classification_value).setVisibility(View.GONE);
                        classificationRowLayout.findViewById(R.id.classification_row_layout_one).setVisibility(View.VISIBLE);
                        classificationRowLayout.findViewById(R.id.classification_main_value).setVisibility(View.GONE);
                        LinearLayout childClassificationValueLayout = classificationRowLayout.findViewById(R.id.child_classification_layout);
                        childClassificationValueLayout.setVisibility(View.VISIBLE);
                        TextView classificationKey = classificationRowLayout.findViewById(R.id.classification_key);
                        classificationKey.setText(value.getTitle());
                        // Child values come from the classification list when it has entries,
                        // otherwise from the plain value strings. With no classification value at
                        // all, the row shows only its title above an empty child layout. A
                        // Classification2 with key "Material" and value "Wood" becomes the line
                        // "Material : Wood".
                        if (value.getClassificationValue() != null) {
                            if (!GeneralUtils.isNullOrEmpty(value.getClassificationValue().getClassificationList())) {
                                childClassificationValueLayout.removeAllViews();
                                for (Classification2 classification2 : value.getClassificationValue().getClassificationList()) {
                                    LinearLayout childValueLayout = (LinearLayout) inflater.inflate(R.layout.row_item_product_classifications, null);
                                    childValueLayout.findViewById(R.id.classification_row_layout_two).setVisibility(View.GONE);
                                    childValueLayout.findViewById(R.id.classification_row_layout_one).setVisibility(View.GONE);
                                    childValueLayout.findViewById(R.id.classification_value).setVisibility(View.VISIBLE);
                                    ((AppCompatTextView) childValueLayout.findViewById(R.id.classification_value)).setText(classification2.getKey() + " : " + classification2.getValue());
                                    childClassificationValueLayout.addView(childValueLayout);
                                }
                            } else if (!GeneralUtils.isNullOrEmpty(value.getClassificationValue().getClassificationValues())) {
                                // Plain value strings get one child row each, showing the string
                                // unchanged.
                                childClassificationValueLayout.removeAllViews();
                                for (String classificationValue : value.getClassificationValue().getClassificationValues()) {
                                    LinearLayout childValueLayout = (LinearLayout) inflater.inflate(R.layout.row_item_product_classifications, null);
                                    childValueLayout.findViewById(R.id.classification_row_layout_two).setVisibility(View.GONE);
                                    childValueLayout.findViewById(R.id.classification_row_layout_one).setVisibility(View.GONE);
                                    childValueLayout.findViewById(R.id.classification_value).setVisibility(View.VISIBLE);
                                    ((AppCompatTextView) childValueLayout.findViewById(R.id.classification_value)).setText(classificationValue);
                                    childClassificationValueLayout.addView(childValueLayout);
                                }
                            }
                        }
                        classificationsContainer.addView(classificationRowLayout);
                    }
                    classificationsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // gets called after layout has been done but before display
                            // so we can get the height then hide the view

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            int width =classificationsContainer.getMeasuredWidth();
                            float height = classificationsContainer.getMeasuredHeight();
                            params.width = width;
                            params.height = (int) height;
                            // Stored in detailsHeight rather than classificationsHeight because
                            // the header click's home branch reopens this container with
                            // detailsHeight.
                            detailsHeight = (int) params.height;
                            classificationsContainer.setLayoutParams(params);

                            classificationsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            classificationsContainer.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // Value and price breakup sections have no details or subtitle, so those views
                    // are hidden before the container is filled.
                    detailsLayout.setVisibility(View.GONE);
                    subtitleLayout.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    if (item.getValue() != null) {
                        if(item.getValue()!=null && !GeneralUtils.isNullOrEmpty(item.getValue().getClassificationList())) {
                            classificationsContainer.removeAllViews();
                            classificationsContainer.setVisibility(View.VISIBLE);
                            // One row per entry, with key and value in separate views.
                            // classification_main_value is hidden because only price rows use it.
                            for (Classification2 genericFeatureModel : item.getValue().getClassificationList()) {
                                LinearLayout ll_classification_row = (LinearLayout) inflater.inflate(R.layout.row_item_product_classifications, null);
                                TextView key = ll_classification_row.findViewById(R.id.classification_key);
                                TextView value = ll_classification_row.findViewById(R.id.classification_value);
                                ll_classification_row.findViewById(R.id.classification_main_value).setVisibility(View.GONE);
                                ll_classification_row.findViewById(R.id.classification_row_layout_one).setVisibility(View.VISIBLE);
                                key.setText(genericFeatureModel.getKey());
                                value.setText(genericFeatureModel.getValue());
                                classificationsContainer.addView(ll_classification_row);
                            }
                            classificationsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    // gets called after layout has been done but before display
                                    // so we can get the height then hide the view

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                    int width =classificationsContainer.getMeasuredWidth();
                                    float height = classificationsContainer.getMeasuredHeight();
                                    params.width = width;
                                    params.height = (int) height;
                                    // Stored in classificationsHeight because a section with a
                                    // non-empty value list falls into the header click's last
                                    // branch, which reopens with classificationsHeight.
                                    classificationsHeight = (int) params.height;
                                    classificationsContainer.setLayoutParams(params);

                                    classificationsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    classificationsContainer.setVisibility(View.GONE);

                                }
                            });
                        } else {
                            // A value object with an empty list leaves the section with nothing to
                            // show below its header.
                            classificationsContainer.setVisibility(View.GONE);
                        }
                    }else if (!GeneralUtils.isNullOrEmpty(item.getPriceBreakups())) {
                        classificationsContainer.removeAllViews();
                        classificationsContainer.setVisibility(View.VISIBLE);
                        // Each price row shows the name as key and the formatted price in
                        // classification_main_value when a price exists. The weight-rate strings
                        // go into classification_value one per line: rates ["A", "B"] give "A\nB"
                        // after trim. A null price or an empty rate list hides that view instead.
                        for (PriceBreakup priceBreakup : item.getPriceBreakups()) {
                            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.row_item_product_classifications, null);
                            TextView classificationName = row.findViewById(R.id.classification_key);
                            TextView classificationValue = row.findViewById(R.id.classification_value);
                            TextView price = row.findViewById(R.id.classification_main_value);
                            classificationName.setText(priceBreakup.getName());
                            row.findViewById(R.id.classification_row_layout_one).setVisibility(View.VISIBLE);
                            if (priceBreakup.getPrice() != null) {
                                price.setVisibility(View.VISIBLE);
                                price.setText(priceBreakup.getPrice().getFormattedValueNoDecimal());
                            } else {
                                price.setVisibility(View.GONE);
                            }
                            StringBuilder value = new StringBuilder();
                            if (!GeneralUtils.isNullOrEmpty(priceBreakup.getWeightRateList())) {
                                for (String weightRate : priceBreakup.getWeightRateList()) {
                                    value.append(weightRate);
                                    value.append("\n");
                                }
                                classificationValue.setText(value.toString().trim());
                                classificationValue.setVisibility(View.VISIBLE);
                            } else {
                                classificationValue.setVisibility(View.GONE);
                            }
                            classificationsContainer.addView(row);
                        }

                        classificationsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                // gets called after layout has been done but before display
                                // so we can get the height then hide the view

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                int width =classificationsContainer.getMeasuredWidth();
                                float height = classificationsContainer.getMeasuredHeight();
                                params.width = width;
                                params.height = (int) height;
                                // detailsHeight again, matching the header click's price breakup
                                // branch, which reopens with detailsHeight.
                                detailsHeight = (int) params.height;
                                classificationsContainer.setLayoutParams(params);

                                classificationsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                classificationsContainer.setVisibility(View.GONE);

                            }
                        });
                    } else {
                        // No data source at all: the row shows only its header.
                        classificationsContainer.setVisibility(View.GONE);
                    }
                }
            }
            // Branches in the same order as the bind. First come sections with details, then home
            // classifications, then sections with no classifications and no value list (where only
            // price breakups react), and last, classifications or a value list without details.
            // Each branch decides to open or close from the current visibility of the view it
            // toggles, not from a stored flag.
            headerLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!TextUtils.isEmpty(item.getDetails())) {
                        // Closing a details section also closes the classification container, the
                        // image row and the subtitle when they were shown with it. That happens
                        // only for expandable or eyewear sections with classifications.
                        if (detailsLayout.getVisibility() == View.VISIBLE) {
                            GeneralUtils.collapseView(detailsLayout);
                        if ((isExpandable || isEyewear) && !GeneralUtils.isNullOrEmpty(item.getClassifications())) {
                            GeneralUtils.collapseView(classificationsContainer);
                                if(isEyewear){
                                    GeneralUtils.collapseView(secondaryImageRow);
                                }else{
                                    GeneralUtils.collapseView(primaryImageRow);
                                }
                            subtitleText.setVisibility(View.GONE);
                            subtitleLayout.setVisibility(View.GONE);
                        }
                        arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                            // Closing hides hack_line in this branch whatever the row's position.
                            itemView.findViewById(R.id.hack_line).setVisibility(View.GONE);
                        } else {
                            // The eyewear features section was never measured, so it reopens with
                            // GeneralUtils.getPageSizeLimit() as the height argument. Every other
                            // details section reopens with the detailsHeight recorded at bind.
                            if(isEyewear && titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.features))){
                                GeneralUtils.fadeIn(detailsLayout,GeneralUtils.getPageSizeLimit());
                            }else
                            GeneralUtils.fadeIn(detailsLayout, detailsHeight);
                            arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                            // The cast means a header tap here needs the activity to be a
                            // ProductDetailActivity. Titles are joined with " | " and skipped when
                            // already present: opening "Details" then "Care" gives "Details |
                            // Care", and opening "Details" again leaves it unchanged. The check is
                            // a substring match, so a title that appears inside an earlier one is
                            // never added.
                            ProductDetailEventsTrack eventsTrack = ((ProductDetailActivity) activity).eventsTrack;
                            if (TextUtils.isEmpty(eventsTrack.getProductDescription())) {
                                eventsTrack.setProductDescription(item.getTitle());
                            } else {
                                if (!eventsTrack.getProductDescription().contains(item.getTitle())) {
                                    eventsTrack.setProductDescription(eventsTrack.getProductDescription() + " | " + item.getTitle());
                                }
                            }
                            // For sections other than features, opening hides the mode's image row
                            // and shows hack_line on every row except the last. This comparison
                            // trims the title first, unlike the other features checks.
                            if(!titleText.getText().toString().trim().equalsIgnoreCase(activity.getResources().getString(R.string.features))){
                                if(isEyewear){
                                    secondaryImageRow.setVisibility(View.GONE);
                                }else{
                                    primaryImageRow.setVisibility(View.GONE);
                                }

                                // position is the value captured at bind. With four sections,
                                // position 3 is the last one, so 3 + 1 == 4 and the line is
                                // hidden.
                                if((position+1)==classificationList.size()){
                                    itemView.findViewById(R.id.hack_line).setVisibility(View.GONE);
                                }else{
                                    itemView.findViewById(R.id.hack_line).setVisibility(View.VISIBLE);
                                }
                            }
                            // For expandable or eyewear sections with classifications,
                            // classificationsExpanded decides the rest of the opening. A list kept
                            // open at bind (the what_is_in_box case) reopens its container at
                            // classificationsHeight. Any other list leaves the container closed
                            // and shows the subtitle (for non-eyewear only) and the image row.
                            if ((isExpandable || isEyewear) && !GeneralUtils.isNullOrEmpty(item.getClassifications())) {
                                if(classificationsExpanded) {
                                    subtitleLayout.setVisibility(View.GONE);
                                    subtitleText.setVisibility(View.GONE);
                                    GeneralUtils.fadeIn(classificationsContainer, classificationsHeight);
                                    if (isEyewear){
                                        GeneralUtils.expandView(secondaryImageRow);
                                    }else{
                                         GeneralUtils.expandView(primaryImageRow);
                                }
                                // Pins the container at full width and the stored height after
                                // fadeIn, so it keeps that size.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, classificationsHeight);
                                    classificationsContainer.setLayoutParams(params);
                                    itemView.findViewById(R.id.hack_line).setVisibility(View.VISIBLE);
                                }


                                else{
                                    subtitleLayout.setVisibility(isEyewear?View.GONE:View.VISIBLE);
                                    subtitleText.setVisibility(isEyewear?View.GONE:View.VISIBLE);
                                    itemView.findViewById(R.id.hack_line).setVisibility(View.GONE);

                                    if (isEyewear){
                                        GeneralUtils.expandView(secondaryImageRow);
                                    }else{
                                         GeneralUtils.expandView(primaryImageRow);
                                    }

                                }
                            }
                        }
                    } else if (!GeneralUtils.isNullOrEmpty(item.getHomeClassifications())) {
                        // Home sections toggle the container alone, using the height the home
                        // listener stored in detailsHeight. hack_line is shown when closed and
                        // hidden when open, the reverse of the non-expandable case in the last
                        // branch.
                        if (classificationsContainer.getVisibility() == View.VISIBLE) {
                            GeneralUtils.collapseView(classificationsContainer);
                            itemView.findViewById(R.id.hack_line).setVisibility(View.VISIBLE);
                            arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                        } else {
                            // The flag is set and the title tracked on every open; the flag simply
                            // stays true after the first.
                            if (!hasExpandedHome) {
                                hasExpandedHome = true;
                            }
                            ProductDetailEventsTrack eventsTrack = ((ProductDetailActivity) activity).eventsTrack;
                            if (TextUtils.isEmpty(eventsTrack.getProductDescription())) {
                                eventsTrack.setProductDescription(item.getTitle());
                            } else {
                                if (!eventsTrack.getProductDescription().contains(item.getTitle())) {
                                    eventsTrack.setProductDescription(eventsTrack.getProductDescription() + " | " + item.getTitle());
                                }
                            }
                            GeneralUtils.fadeIn(classificationsContainer, detailsHeight);
                            itemView.findViewById(R.id.hack_line).setVisibility(View.GONE);
                            arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                        }
                    } else if (GeneralUtils.isNullOrEmpty(item.getClassifications()) && (item.getValue() == null || GeneralUtils.isNullOrEmpty(item.getValue().getClassificationList()))) {
                        // Reached by sections with neither classifications nor a non-empty value
                        // list. Only price breakups react here, so a tap on a header with no data
                        // source changes nothing.
                        if (!GeneralUtils.isNullOrEmpty(item.getPriceBreakups())) {
                            if (classificationsContainer.getVisibility() == View.VISIBLE) {
                                GeneralUtils.collapseView(classificationsContainer);
                                itemView.findViewById(R.id.hack_line).setVisibility(View.VISIBLE);
                                arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                            } else {
                                // Reopens at detailsHeight, the height the price breakup listener
                                // recorded.
                                GeneralUtils.fadeIn(classificationsContainer, detailsHeight);
                                itemView.findViewById(R.id.hack_line).setVisibility(View.GONE);
                                arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                            }
                        }
                    } else {
                        // Reached by sections without details that have classifications or a
                        // non-empty value list. When open, non-expandable and eyewear sections
                        // close. An expandable non-eyewear section has no close action here, so
                        // its header cannot close an open container.
                        if (classificationsContainer.getVisibility() == View.VISIBLE) {
                            if (!isExpandable) {
                                GeneralUtils.collapseView(classificationsContainer);
                                arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                                itemView.findViewById(R.id.hack_line).setVisibility(View.GONE);
                            } else {
                                if (isEyewear){
                                    GeneralUtils.collapseView(classificationsContainer);
                                    arrowIcon.setImageResource(R.drawable.ic_arrow_down);
                                    itemView.findViewById(R.id.hack_line).setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // When closed, non-expandable sections reopen at
                            // classificationsHeight, set hasExpandedDetails and record the title.
                            // Expandable eyewear sections reopen without recording. Expandable
                            // non-eyewear sections also pin the container at full width and that
                            // height, and hide the title.
                            if (!isExpandable) {
                                GeneralUtils.fadeIn(classificationsContainer, classificationsHeight);
                                arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                                itemView.findViewById(R.id.hack_line).setVisibility(View.VISIBLE);
                                if (!hasExpandedDetails) {
                                    hasExpandedDetails = true;
                                }
                                ProductDetailEventsTrack eventsTrack = ((ProductDetailActivity) activity).eventsTrack;
                                if (TextUtils.isEmpty(eventsTrack.getProductDescription())) {
                                    eventsTrack.setProductDescription(item.getTitle());
                                } else {
                                    if (!eventsTrack.getProductDescription().contains(item.getTitle())) {
                                        eventsTrack.setProductDescription(eventsTrack.getProductDescription() + " | " + item.getTitle());
                                    }
                                }
                            } else {
                                if (isEyewear) {
                                    GeneralUtils.fadeIn(classificationsContainer, classificationsHeight);
                                    arrowIcon.setImageResource(R.drawable.ic_arrow_up);
                                    itemView.findViewById(R.id.hack_line).setVisibility(View.VISIBLE);
                                }else{
                                    GeneralUtils.fadeIn(classificationsContainer, classificationsHeight);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, classificationsHeight);
                                    classificationsContainer.setLayoutParams(params);
                                    itemView.findViewById(R.id.hack_line).setVisibility(View.VISIBLE);
                                    // The title hidden here comes back only at the next bind,
                                    // which makes titleText visible again.
                                    titleText.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });
            // Setting a listener makes subtitleLayout clickable, so taps on it are consumed by a
            // handler that does nothing.
            subtitleLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                }
            });
        }

        /**
         * Rebuilds classificationsContainer with one child row per classification and sets
         * detailsLayout visibility from the flags. Depending on the item and the flags, each entry
         * becomes a left/right key-value pair, a styled single "key: value" line, or an image with
         * caption in the next free slot of the mode's image row. Callers must pass an item whose
         * classification list is non-null.
         */
        private void bindClassifications(ClassificationList item) {
            // detailsLayout is hidden for non-expandable lists and shown for expandable
            // non-eyewear lists. For expandable eyewear lists it is shown only when the item has
            // details text.
            if (!isExpandable){
                detailsLayout.setVisibility(View.GONE);
            }else {
                if (isEyewear){
                    detailsLayout.setVisibility(TextUtils.isEmpty(item.getDetails())?View.GONE:View.VISIBLE);
                    classificationsText.setVisibility(View.GONE);

                }else {
                    detailsLayout.setVisibility(View.VISIBLE);
                    classificationsText.setVisibility(View.GONE);
                }

            }
            // Clears rows left by a previous item and makes the container visible so the listener
            // at the end can measure it.
            classificationsContainer.removeAllViews();
            classificationsContainer.setVisibility(View.VISIBLE);

            for (Classification2 genericFeatureModel : item.getClassifications()) {
                LinearLayout ll_classification_row = (LinearLayout) inflater.inflate(R.layout.row_item_product_classifications, null);

                // When isShowleftRight is set, row variant two shows key and value side by side,
                // and every other entry format is skipped.
                if (item.isShowleftRight()) {
                    ll_classification_row.findViewById(R.id.classification_main_value).setVisibility(View.GONE);
                    ll_classification_row.findViewById(R.id.classification_row_layout_one).setVisibility(View.GONE);
                    ll_classification_row.findViewById(R.id.classification_value).setVisibility(View.GONE);
                    ll_classification_row.findViewById(R.id.classification_row_layout_two).setVisibility(View.VISIBLE);

                    TextView key = ll_classification_row.findViewById(R.id.key);
                    TextView value = ll_classification_row.findViewById(R.id.value);
                    if (isEyewear){
                        // Width 0 with weight 50 on each view gives key and value equal halves of
                        // the row in eyewear mode.
                        key.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 50));
                        value.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 50));
                        key.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));
                    }

                    key.setText(genericFeatureModel.getKey());
                    GeneralUtils.setMargins2(key,0,20,0,0);
                    GeneralUtils.setMargins2(value,0,20,0,0);
                    // In a section titled R.string.variants, a value containing "|" shows only the
                    // part before the first pipe, so "Red|extra" shows "Red". Other titles show
                    // the whole value, pipes included.
                    if (item.getTitle().equalsIgnoreCase(activity.getResources().getString(R.string.variants)) && genericFeatureModel.getValue().contains("|")) {
                        value.setText(genericFeatureModel.getValue().split("\\|")[0]);
                    } else {
                        value.setText(genericFeatureModel.getValue());
                    }
                } else {
                    ll_classification_row.findViewById(R.id.classification_main_value).setVisibility(View.GONE);
                    ll_classification_row.findViewById(R.id.classification_row_layout_two).setVisibility(View.GONE);

                    // Matches key "Gross Weight" with a value of exactly "0" or "0 g", ignoring
                    // case; "0.0" or "0g" do not match and are shown. Matching rows are still
                    // added to the container, but with both visible parts hidden.
                    boolean grossWeightZero = "Gross Weight".equalsIgnoreCase(genericFeatureModel.getKey()) && ("0".equalsIgnoreCase(genericFeatureModel.getValue()) || "0 g".equalsIgnoreCase(genericFeatureModel.getValue()));
                    if (!grossWeightZero) {
                        ll_classification_row.findViewById(R.id.classification_row_layout_one).setVisibility(View.VISIBLE);
                        ll_classification_row.findViewById(R.id.classification_value).setVisibility(View.VISIBLE);
                        TextView key = ll_classification_row.findViewById(R.id.classification_key);
                        TextView value = ll_classification_row.findViewById(R.id.classification_value);
                        // Compact lists write each entry into the key view as one styled line; the
                        // separate value view is hidden in both sub-branches.
                        if (isCompact) {
                            // Compact non-eyewear, non-expandable lists hide the arrow so the
                            // header shows no toggle indicator, and render every entry as text.
                            if (!isEyewear && !isExpandable) {
                                arrowIcon.setVisibility(View.GONE);
                                value.setVisibility(View.GONE);
                                // Span math on "key: value": for key "Fit" and value "Slim",
                                // keyValue is "Fit: Slim" and split(":")[0] is "Fit", of length 3.
                                // Bold covers 0..3 and semibold covers 4..9 (" Slim"), and the
                                // colon at index 3 gets neither span. A key that itself contains
                                // ":" makes the split stop early, so bold covers only the text
                                // before the key's first colon.
                                String keyValue = genericFeatureModel.getKey() + ": " + genericFeatureModel.getValue();
                                String[] keyValueSplits = keyValue.split(":");
                                Typeface secondaryBold = ResourcesCompat.getFont(activity, R.font.secondary_bold);
                                Typeface secondaryTypeface = ResourcesCompat.getFont(activity, R.font.opensans_semibold);
                                SpannableStringBuilder str = new SpannableStringBuilder(keyValue);
                                str.setSpan(new CustomTypefaceSpan("", secondaryBold), 0, keyValueSplits[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                str.setSpan(new CustomTypefaceSpan("", secondaryTypeface), keyValueSplits[0].length() + 1, keyValue.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                key.setText(str);
                            } else {
                                // Other compact lists (eyewear or expandable) disable the header
                                // and hide its arrow, the details and the subtitle. The section
                                // then stays as bound until the next bind resets those views.
                                subtitleLayout.setVisibility(View.GONE);
                                titleText.setAllCaps(true);
                                detailsLayout.setVisibility(View.GONE);
                                headerLayout.setEnabled(false);
                                arrowIcon.setVisibility(View.GONE);
                                value.setVisibility(View.GONE);
                                String featureName = genericFeatureModel.getKey();
                                String featureValue = genericFeatureModel.getValue();
                                value.setVisibility(View.GONE);

                                // Eyewear lists set aside Temple Size, Lens width and Nose Bridge
                                // Size; other lists set aside Sleeve, Neck/Collar and Wash,
                                // ignoring case. Any other feature is written as a styled text
                                // line. A set-aside feature whose value contains "|" becomes an
                                // image slot; one without a pipe is written as text and then opens
                                // or closes the image row depending on whether any slot is filled.
                                if(isEyewear ?(!featureName.equalsIgnoreCase("Temple Size")
                                        && !featureName.equalsIgnoreCase("Lens width")
                                        && !featureName.equalsIgnoreCase("Nose Bridge Size")):
                                        (!featureName.equalsIgnoreCase("Sleeve")
                                                &&!featureName.equalsIgnoreCase("Neck/Collar")
                                                &&!featureName.equalsIgnoreCase("Wash"))){
                                    String keyValue = genericFeatureModel.getKey() + ": " + genericFeatureModel.getValue();
                                    String[] keyValueSplits = keyValue.split(":");
                                    Typeface secondaryBold = ResourcesCompat.getFont(activity, R.font.secondary_bold);
                                    Typeface secondaryTypeface = ResourcesCompat.getFont(activity, R.font.opensans_semibold);
                                    SpannableStringBuilder str = new SpannableStringBuilder(keyValue);
                                    str.setSpan(new CustomTypefaceSpan("", secondaryBold), 0, keyValueSplits[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    str.setSpan(new CustomTypefaceSpan("", secondaryTypeface), keyValueSplits[0].length() + 1, keyValue.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    key.setText(str);
                                }else if (isEyewear ?(!featureName.equalsIgnoreCase("Temple Size")
                                        && !featureName.equalsIgnoreCase("Lens width")
                                        && !featureName.equalsIgnoreCase("Nose Bridge Size")):
                                        (!featureName.equalsIgnoreCase("Sleeve")
                                                &&!featureName.equalsIgnoreCase("Neck/Collar")
                                                &&!featureName.equalsIgnoreCase("Wash"))){
                                    if (isEyewear){
                                        GeneralUtils.collapseView(secondaryImageRow);
                                    }else {
                                        GeneralUtils.collapseView(primaryImageRow);
                                    }
                                }else if (featureValue.contains("|")){
                                    // value holds "title|imageUrl"
                                    String imageUrl =  featureValue.split("\\|")[1];
                                    // Index 0 is the caption and index 1 is the URL, as the
                                    // comment above describes.
                                    String title = featureValue.split("\\|")[0];
                                    // The row is still added to the container, but hidden, because
                                    // its content moves into the image row.
                                    ll_classification_row.setVisibility(View.GONE);
                                    value.setVisibility(View.GONE);
                                    key.setVisibility(View.GONE);
                                    if(!isEyewear){
                                        // Takes the first of the three primary slots that is still
                                        // GONE, makes it visible, loads the image and caption, and
                                        // sets the row's weightSum to the slot number. For the
                                        // second image entry, slot one is already visible, so slot
                                        // two is used and weightSum becomes 2 and the visible
                                        // slots share the width. This relies on bindItem hiding
                                        // the three slots at the start of each bind.
                                        int childCount = 0;
                                        ImageView imageView = null;
                                        AppCompatTextView textView = null;
                                        if(itemView.findViewById(R.id.primary_image_row_one).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.primary_image_row_one).setVisibility(View.VISIBLE);
                                            imageView = primaryImageRow.findViewById(R.id.component_image_one);
                                            textView = primaryImageRow.findViewById(R.id.component_text_one);
                                            childCount =1;
                                        }else if(itemView.findViewById(R.id.primary_image_row_two).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.primary_image_row_two).setVisibility(View.VISIBLE);
                                            imageView = primaryImageRow.findViewById(R.id.component_image_two);
                                            textView = primaryImageRow.findViewById(R.id.component_text_two);
                                            childCount =2;
                                        }else if(itemView.findViewById(R.id.primary_image_row_three).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.primary_image_row_three).setVisibility(View.VISIBLE);
                                            imageView = primaryImageRow.findViewById(R.id.component_image_three);
                                            textView = primaryImageRow.findViewById(R.id.component_text_three);
                                            childCount =3;
                                        }
                                        GlideImageLoader.loadIntoView(activity, imageView, imageUrl, true, 0);
                                        textView.setText(title);
                                        GeneralUtils.expandView(primaryImageRow);
                                        primaryImageRow.setVisibility(View.VISIBLE);
                                        // weightSum equals the number of slots filled so far, so
                                        // each filled slot gets an equal share.
                                        primaryImageRow.setWeightSum(childCount);
                                    }else{
                                        // Same slot filling for eyewear, using secondaryImageRow
                                        // and its three slots.
                                        int childCount = 0;
                                        ImageView imageView = null;
                                        AppCompatTextView textView = null;
                                        if(itemView.findViewById(R.id.secondary_image_row_one).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.secondary_image_row_one).setVisibility(View.VISIBLE);
                                            imageView = secondaryImageRow.findViewById(R.id.secondary_image);
                                            textView = secondaryImageRow.findViewById(R.id.secondary_text);
                                            childCount =1;
                                        }else if(itemView.findViewById(R.id.secondary_image_row_two).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.secondary_image_row_two).setVisibility(View.VISIBLE);
                                            imageView = secondaryImageRow.findViewById(R.id.third_image);
                                            textView = secondaryImageRow.findViewById(R.id.third_text);
                                            childCount =2;
                                        }else if(itemView.findViewById(R.id.secondary_image_row_three).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.secondary_image_row_three).setVisibility(View.VISIBLE);
                                            imageView = secondaryImageRow.findViewById(R.id.fourth_image);
                                            textView = secondaryImageRow.findViewById(R.id.fourth_text);
                                            childCount =3;
                                        }
                                        GlideImageLoader.loadIntoView(activity, imageView, imageUrl, true, 0);
                                        textView.setText(title);
                                        GeneralUtils.expandView(secondaryImageRow);
                                        secondaryImageRow.setVisibility(View.VISIBLE);
                                        secondaryImageRow.setWeightSum(childCount);
                                    }
                                }else{
                                    // A set-aside feature without a pipe is written as text. The
                                    // image row then collapses if none of its three slots is
                                    // visible yet, and expands otherwise. The check runs for each
                                    // entry, so a later image entry can reopen the row.
                                    String keyValue = genericFeatureModel.getKey() + ": " + genericFeatureModel.getValue();
                                    String[] keyValueSplits = keyValue.split(":");
                                    Typeface secondaryBold = ResourcesCompat.getFont(activity, R.font.secondary_bold);
                                    Typeface secondaryTypeface = ResourcesCompat.getFont(activity, R.font.opensans_semibold);
                                    SpannableStringBuilder str = new SpannableStringBuilder(keyValue);
                                    str.setSpan(new CustomTypefaceSpan("", secondaryBold), 0, keyValueSplits[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    str.setSpan(new CustomTypefaceSpan("", secondaryTypeface), keyValueSplits[0].length() + 1, keyValue.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    key.setText(str);
                                    if (!isEyewear){
                                        if(itemView.findViewById(R.id.primary_image_row_one).getVisibility()==View.GONE && itemView.findViewById(R.id.primary_image_row_two).getVisibility()==View.GONE && itemView.findViewById(R.id.primary_image_row_three).getVisibility()==View.GONE){
                                            GeneralUtils.collapseView(primaryImageRow);
                                        }else{
                                            GeneralUtils.expandView(primaryImageRow);
                                        }
                                    }
                                    else{
                                        if(itemView.findViewById(R.id.secondary_image_row_one).getVisibility()==View.GONE && itemView.findViewById(R.id.secondary_image_row_two).getVisibility()==View.GONE && itemView.findViewById(R.id.secondary_image_row_three).getVisibility()==View.GONE){
                                            GeneralUtils.collapseView(secondaryImageRow);
                                        }else{
                                            GeneralUtils.expandView(secondaryImageRow);
                                        }

                                    }

                                }
                            }
                        } else {
                            // Non-compact, non-eyewear, non-expandable lists keep key and value in
                            // separate views, with the secondary typeface on the key.
                            if (!isEyewear && !isExpandable){
                                key.setText(genericFeatureModel.getKey());
                                value.setText(genericFeatureModel.getValue());
                                key.setTypeface(TypefaceProvider.getSecondaryTypeface(activity));
                                GeneralUtils.setMargins2(key, 0, 10, 0, 10);
                                GeneralUtils.setMargins2(value, 0, 10, 0, 10);
                            }else{
                                // Other non-compact lists follow the same rules as the compact
                                // branch for set-aside features and image slots, but leave the
                                // header usable.
                                String featureName = genericFeatureModel.getKey();
                                String featureValue = genericFeatureModel.getValue();
                                value.setVisibility(View.GONE);

                                if(isEyewear ?(!featureName.equalsIgnoreCase("Temple Size")
                                                && !featureName.equalsIgnoreCase("Lens width")
                                && !featureName.equalsIgnoreCase("Nose Bridge Size")):
                                        (!featureName.equalsIgnoreCase("Sleeve")
                                &&!featureName.equalsIgnoreCase("Neck/Collar")
                                                &&!featureName.equalsIgnoreCase("Wash"))){
                                    String keyValue = featureName+ ": " + featureValue;
                                    String[] keyValueSplits = keyValue.split(":");
                                    Typeface secondaryBold = ResourcesCompat.getFont(activity, R.font.secondary_bold);
                                    Typeface secondaryTypeface = ResourcesCompat.getFont(activity, R.font.opensans_semibold);
                                    SpannableStringBuilder str = new SpannableStringBuilder(keyValue);
                                    str.setSpan(new CustomTypefaceSpan("", secondaryBold), 0, keyValueSplits[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    str.setSpan(new CustomTypefaceSpan("", secondaryTypeface), keyValueSplits[0].length() + 1, keyValue.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    GeneralUtils.setMargins2(key, 0, 10, 0, 10);

                                    key.setText(str);

                                }else if (isEyewear ?(!featureName.equalsIgnoreCase("Temple Size")
                                        && !featureName.equalsIgnoreCase("Lens width")
                                        && !featureName.equalsIgnoreCase("Nose Bridge Size")):
                                        (!featureName.equalsIgnoreCase("Sleeve")
                                                &&!featureName.equalsIgnoreCase("Neck/Collar")
                                                &&!featureName.equalsIgnoreCase("Wash"))){
                                    if (isEyewear){
                                        GeneralUtils.collapseView(secondaryImageRow);
                                    }else {
                                        GeneralUtils.collapseView(primaryImageRow);
                                        }

                                }else if (featureValue.contains("|")){
                                    // value holds "title|imageUrl"
                                    String imageUrl =  featureValue.split("\\|")[1];
                                    String title = featureValue.split("\\|")[0];
                                    ll_classification_row.setVisibility(View.GONE);
                                    if(!isEyewear){
                                        int childCount = 0;
                                        ImageView imageView = null;
                                        AppCompatTextView textView = null;
                                    if(itemView.findViewById(R.id.primary_image_row_one).getVisibility()==View.GONE){
                                        itemView.findViewById(R.id.primary_image_row_one).setVisibility(View.VISIBLE);
                                         imageView = primaryImageRow.findViewById(R.id.component_image_one);
                                        textView = primaryImageRow.findViewById(R.id.component_text_one);
                                        childCount =1;
                                    }else if(itemView.findViewById(R.id.primary_image_row_two).getVisibility()==View.GONE){
                                        itemView.findViewById(R.id.primary_image_row_two).setVisibility(View.VISIBLE);
                                         imageView = primaryImageRow.findViewById(R.id.component_image_two);
                                        textView = primaryImageRow.findViewById(R.id.component_text_two);
                                        childCount =2;
                                    }else if(itemView.findViewById(R.id.primary_image_row_three).getVisibility()==View.GONE){
                                        itemView.findViewById(R.id.primary_image_row_three).setVisibility(View.VISIBLE);
                                         imageView = primaryImageRow.findViewById(R.id.component_image_three);
                                        textView = primaryImageRow.findViewById(R.id.component_text_three);
                                        childCount =3;
                                    }
                                    GlideImageLoader.loadIntoView(activity, imageView, imageUrl, true, 0);
                                    textView.setText(title);
                                    GeneralUtils.expandView(primaryImageRow);
                                    primaryImageRow.setVisibility(View.VISIBLE);

                                        primaryImageRow.setWeightSum(childCount);
                                    }else{
                                        int childCount = 0;
                                        ImageView imageView = null;
                                        AppCompatTextView textView = null;
                                        if(itemView.findViewById(R.id.secondary_image_row_one).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.secondary_image_row_one).setVisibility(View.VISIBLE);
                                            imageView = secondaryImageRow.findViewById(R.id.secondary_image);
                                            textView = secondaryImageRow.findViewById(R.id.secondary_text);
                                            childCount =1;
                                        }else if(itemView.findViewById(R.id.secondary_image_row_two).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.secondary_image_row_two).setVisibility(View.VISIBLE);
                                            imageView = secondaryImageRow.findViewById(R.id.third_image);
                                            textView = secondaryImageRow.findViewById(R.id.third_text);
                                            childCount =2;
                                        }else if(itemView.findViewById(R.id.secondary_image_row_three).getVisibility()==View.GONE){
                                            itemView.findViewById(R.id.secondary_image_row_three).setVisibility(View.VISIBLE);
                                            imageView = secondaryImageRow.findViewById(R.id.fourth_image);
                                            textView = secondaryImageRow.findViewById(R.id.fourth_text);
                                            childCount =3;
                                        }
                                        GlideImageLoader.loadIntoView(activity, imageView, imageUrl, true, 0);
                                        textView.setText(title);
                                        GeneralUtils.expandView(secondaryImageRow);
                                        secondaryImageRow.setVisibility(View.VISIBLE);
                                        secondaryImageRow.setWeightSum(childCount);
                                    }
                                }else{
                                    String keyValue = genericFeatureModel.getKey() + ": " + genericFeatureModel.getValue();
                                    String[] keyValueSplits = keyValue.split(":");
                                    Typeface secondaryBold = ResourcesCompat.getFont(activity, R.font.secondary_bold);
                                    Typeface secondaryTypeface = ResourcesCompat.getFont(activity, R.font.opensans_semibold);
                                    SpannableStringBuilder str = new SpannableStringBuilder(keyValue);
                                    str.setSpan(new CustomTypefaceSpan("", secondaryBold), 0, keyValueSplits[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    str.setSpan(new CustomTypefaceSpan("", secondaryTypeface), keyValueSplits[0].length() + 1, keyValue.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    key.setText(str);
                                }
                            }
                        }
                    } else {
                        // Zero gross weight hides row variant one and the value, leaving an empty
                        // row in the container.
                        ll_classification_row.findViewById(R.id.classification_row_layout_one).setVisibility(View.GONE);
                        ll_classification_row.findViewById(R.id.classification_value).setVisibility(View.GONE);
                    }
                }
                // Every row is added, hidden ones included, so the container's child count equals
                // the number of classifications.
                classificationsContainer.addView(ll_classification_row);
            }

            // Compact lists are not measured, so their container stays visible as set above and
            // classificationsHeight keeps whatever value it had.
            if (!isCompact) {
                classificationsContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // gets called after layout has been done but before display

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        // Re-measures at exactly the current width and at most the previously
                        // measured height, so the stored height cannot grow beyond the last layout
                        // pass. With a width of 1080 and a measured height of 600, the new height
                        // lands between 0 and 600.
                        classificationsContainer.measure(View.MeasureSpec.makeMeasureSpec(classificationsContainer.getWidth(), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(classificationsContainer.getMeasuredHeight(), View.MeasureSpec.AT_MOST));
                        int width = classificationsContainer.getMeasuredWidth();
                        float height = classificationsContainer.getMeasuredHeight();
                        params.width = width;
                        params.height = (int) height;
                        // classificationsHeight is the height the header click passes to fadeIn
                        // when it re-opens this list. bindClassifications writes it only here, so
                        // compact lists never update it.
                        classificationsHeight = (int) params.height;
                        classificationsContainer.setLayoutParams(params);
                        classificationsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The list stays open only when the subtitle is R.string.what_is_in_box.
                        // The subtitle text is set only in bindItem's expandable details branch,
                        // so every other path closes the container here. classificationsExpanded
                        // records the choice for the header click.
                        String subTitle = subtitleText.getText().toString().trim();
                        boolean myTitleEqualsOtherTitle = subTitle.equalsIgnoreCase(activity.getString(R.string.what_is_in_box));
                        if(myTitleEqualsOtherTitle){
                            classificationsExpanded = true;
                            subtitleLayout.setVisibility(View.GONE);
                            classificationsContainer.setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.hack_line).setVisibility(View.VISIBLE);
                        }else{
                            // subtitleLayout is hidden either way; the header click shows it again
                            // for non-eyewear lists.
                            subtitleLayout.setVisibility(View.GONE);
                            classificationsContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }
}

/*
 * Lists offer callouts, each with a name, optional promotion text, optional terms and optional
 * start and end dates. Text containing "href" goes through the local setHtmlText, which parses the
 * HTML and swaps every link span for a ClickableSpan that opens the link inside the app via
 * GeneralUtils.showNotificationSimple. Other text goes through GeneralUtils.setHtmlText. Dates are
 * reformatted from a fixed input pattern, and each date row is hidden when its value is empty.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class OfferCalloutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount then reports no rows, so onBindViewHolder is never reached.
     */
    private List<OfferCalloutList> offers;
    private Context context;

    public OfferCalloutAdapter(Context context, List<OfferCalloutList> offers) {
        this.context = context;
        this.offers = offers;
    }

    // Swaps the URL span for a clickable span that opens the link in the app
    private void applyClickableLink(SpannableStringBuilder strBuilder, final GeneralUtils.LinkInfo urlSpan) {
        // Range and flags are read while the URLSpan is still attached; after removeSpan these
        // lookups would return -1 and 0.
        int start = strBuilder.getSpanStart(urlSpan.getLink());
        int end = strBuilder.getSpanEnd(urlSpan.getLink());
        int flags = strBuilder.getSpanFlags(urlSpan.getLink());
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Passes the link URL, its text and a fixed screen label to the shared navigation
                // helper.
                GeneralUtils.showNotificationSimple(context, urlSpan.getLink().getURL(), urlSpan.getLinkText(), "product details: offers", true, "","","");
            }
        };
        // The new span covers the same range with the same flags, so the tappable area matches the
        // original link text.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(urlSpan.getLink());
    }

    private void setHtmlText(TextView textView, String text) {
        // Legacy mode separates block-level HTML elements with blank lines.
        CharSequence result = HtmlCompat.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(result);
        // Collects every URLSpan across the whole parsed text.
        URLSpan[] urls = strBuilder.getSpans(0, result.length(), URLSpan.class);
        if (urls != null && urls.length > 0) {
            // GeneralUtils.extractLinks pairs the spans with their link text, using the raw HTML
            // string.
            List<GeneralUtils.LinkInfo> linkInfoList = GeneralUtils.extractLinks(urls, text);
            for (GeneralUtils.LinkInfo linkInfo : linkInfoList) {
                applyClickableLink(strBuilder, linkInfo);
            }
        }
        textView.setText(strBuilder);
        // Without LinkMovementMethod the ClickableSpans would render but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public int getItemCount() {
        return offers != null ? offers.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfferCalloutList item = offers.get(position);
        // onCreateViewHolder creates only OfferCalloutViewHolder, so this cast holds for every
        // row.
        OfferCalloutViewHolder offerViewHolder = (OfferCalloutViewHolder) holder;

        String promotionDisplayText = item.getPromotionDisplayText();
        String name = item.getName();
        String termsAndConditions = item.getTermsAndConditions();
        String startDate, endDate;
        if(!TextUtils.isEmpty(item.getStartDate())) {
            // The raw date is parsed with this input pattern; the output format is chosen by
            // GeneralUtils.reformatDateTime.
            startDate = GeneralUtils.reformatDateTime(item.getStartDate(), "yyyy-MM-dd HH:mm:ss");
            offerViewHolder.startDateText.setText(startDate);
            // Visibility is set in both branches so a recycled row never keeps the previous
            // offer's date row.
            offerViewHolder.startDateLayout.setVisibility(View.VISIBLE);
        } else {
            offerViewHolder.startDateLayout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(item.getEndDate())) {
            endDate = GeneralUtils.reformatDateTime(item.getEndDate(), "yyyy-MM-dd HH:mm:ss");
            offerViewHolder.endDateText.setText(endDate);
            offerViewHolder.endDateLayout.setVisibility(View.VISIBLE);
        } else {
            offerViewHolder.endDateLayout.setVisibility(View.GONE);
        }

        // The check is a plain substring test, so any name containing "href" takes the link path;
        // a null or empty name goes to the shared helper, and the name view is never hidden.
        if (!TextUtils.isEmpty(name) && name.contains("href")) {
            setHtmlText(offerViewHolder.nameText, name);
        } else {
            GeneralUtils.setHtmlText(offerViewHolder.nameText, name);
        }

        // Promotion and terms text are hidden when empty and otherwise handled like the name.
        if (!TextUtils.isEmpty(promotionDisplayText)) {
            offerViewHolder.promotionText.setVisibility(View.VISIBLE);

            if (promotionDisplayText.contains("href")) {
                setHtmlText(offerViewHolder.promotionText, promotionDisplayText);
            } else {
                GeneralUtils.setHtmlText(offerViewHolder.promotionText, promotionDisplayText);
            }
        } else {
            offerViewHolder.promotionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(termsAndConditions)) {
            offerViewHolder.termsText.setVisibility(View.VISIBLE);

            if (termsAndConditions.contains("href")) {
                setHtmlText(offerViewHolder.termsText, termsAndConditions);
            } else {
                GeneralUtils.setHtmlText(offerViewHolder.termsText, termsAndConditions);
            }
        } else {
            offerViewHolder.termsText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, keeping the XML layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_callout_item, parent, false);
        return new OfferCalloutViewHolder(v);
    }

    public class OfferCalloutViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, promotionText, termsText, startDateText, endDateText;
        LinearLayout startDateLayout, endDateLayout;

        OfferCalloutViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            promotionText = itemView.findViewById(R.id.promotion_display_text);
            termsText = itemView.findViewById(R.id.terms_and_conditions);
            startDateText = itemView.findViewById(R.id.txt_offer_start_date);
            endDateText = itemView.findViewById(R.id.txt_offer_end_date);
            startDateLayout = itemView.findViewById(R.id.layout_offer_start_date);
            endDateLayout = itemView.findViewById(R.id.layout_offer_end_date);
        }
    }
}

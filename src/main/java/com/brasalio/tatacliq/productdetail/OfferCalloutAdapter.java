/*
 * Binds a list of offer callouts into rows of row_offer_callout, showing an icon beside the offer
 * name, optional start and end dates, and HTML promotion and terms text. Each holder's bind reads
 * the adapter's shared offers list by position. The icon arrives asynchronously through
 * GlideImageLoader and is applied only if the holder still records the same URL in boundImageUrl,
 * so a recycled row never shows an image requested for an earlier offer. Text containing "href"
 * goes through the holder's own setHtmlText, which turns each link into a tap that calls
 * GeneralUtils.showNotificationSimple; other text goes through GeneralUtils.setHtmlText.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.OfferCalloutList;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.List;

public class OfferCalloutAdapter extends RecyclerView.Adapter<OfferCalloutAdapter.OfferCalloutViewHolder> {

    private List<OfferCalloutList> offers;
    private Context context;

    public OfferCalloutAdapter(Context context, List<OfferCalloutList> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public void onBindViewHolder(OfferCalloutViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public OfferCalloutViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_offer_callout, parent, false);
        return new OfferCalloutViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows; bind checks the same condition again before
        // indexing.
        return !GeneralUtils.isNullOrEmpty(offers) ? offers.size() : 0;
    }

    public class OfferCalloutViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView nameText, startDateText, endDateText, promotionText, termsText;
        LinearLayout startDateLayout, endDateLayout;
        /**
         * URL requested by the latest bind, or null when that offer had no image; Glide callbacks
         * compare their captured URL against it and drop results that belong to an earlier bind of
         * this recycled holder.
         */
        private String boundImageUrl;

        public OfferCalloutViewHolder(View itemView) {
            super(itemView);
            LinearLayout promotionLayout = itemView.findViewById(R.id.promotion_layout);
            nameText = itemView.findViewById(R.id.offer_name_text);
            startDateLayout = itemView.findViewById(R.id.start_date_layout);
            endDateLayout = itemView.findViewById(R.id.end_date_layout);
            AppCompatTextView startDateLabel = itemView.findViewById(R.id.start_date_label);
            startDateText = itemView.findViewById(R.id.start_date_text);
            AppCompatTextView endDateLabel = itemView.findViewById(R.id.end_date_label);
            endDateText = itemView.findViewById(R.id.end_date_text);
            promotionText = itemView.findViewById(R.id.promotion_text);
            termsText = itemView.findViewById(R.id.terms_text);
        }


        /**
         * Swaps the URLSpan held by linkInfo for a ClickableSpan over the same range with the same
         * flags. The start, end and flags must be read before removeSpan, because a removed span
         * no longer reports its range. A tap passes the link's URL and its text to
         * showNotificationSimple under the label "product details: offers".
         */
        private void attachLinkClick(SpannableStringBuilder spannableText, GeneralUtils.LinkInfo linkInfo) {
            int start = spannableText.getSpanStart(linkInfo.getLink());
            int end = spannableText.getSpanEnd(linkInfo.getLink());
            int flags = spannableText.getSpanFlags(linkInfo.getLink());

            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    GeneralUtils.showNotificationSimple(context, linkInfo.getLink().getURL(), linkInfo.getLinkText(),
                            "product details: offers", true, "", "", "");
                }
            };

            spannableText.setSpan(clickable, start, end, flags);
            spannableText.removeSpan(linkInfo.getLink());
        }

        /**
         * Parses the HTML in legacy mode and copies the result into a mutable
         * SpannableStringBuilder so spans can be replaced. GeneralUtils.extractLinks pairs each
         * URLSpan with its text using the original HTML, and each pair is rewired by
         * attachLinkClick.
         */
        private void setHtmlText(AppCompatTextView textView, String offerMessageWithLink) {
            CharSequence text = HtmlCompat.fromHtml(offerMessageWithLink, HtmlCompat.FROM_HTML_MODE_LEGACY);
            SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
            URLSpan[] links = spannableText.getSpans(0, text.length(), URLSpan.class);
            if (links != null && links.length > 0) {
                List<GeneralUtils.LinkInfo> linksToTextMapping = GeneralUtils.extractLinks(links, offerMessageWithLink);
                for (GeneralUtils.LinkInfo linkInfo : linksToTextMapping) {
                    attachLinkClick(spannableText, linkInfo);
                }
            }
            textView.setText(spannableText);
            // Without LinkMovementMethod the TextView would not deliver taps to the
            // ClickableSpans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * Every view is either filled or cleared or hidden in both branches, so a recycled holder
         * keeps nothing from the previous offer. A null item at the position leaves all views as
         * they were.
         */
        public void bind(int position) {
            if (!GeneralUtils.isNullOrEmpty(offers)) {
                OfferCalloutList offerCallout = offers.get(position);
                if (offerCallout != null) {

                    if (!TextUtils.isEmpty(offerCallout.getImageUrl())) {
                        final String imageUrl = offerCallout.getImageUrl();
                        // Recorded before the load starts. For example, if a holder is bound to
                        // URL A and then rebound to URL B before A finishes, boundImageUrl is B,
                        // so A's callbacks see A not equal to B and return without touching
                        // nameText.
                        boundImageUrl = imageUrl;
                        GlideImageLoader.loadDrawable(context, offerCallout.getImageUrl(), false, 0, new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (!imageUrl.equals(boundImageUrl)) {
                                    return;
                                }
                                // A failed load for the current URL falls back to the nav_yellow
                                // icon.
                                nameText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable
                                        (getOuterAdapter().context, R.drawable.nav_yellow), null, null, null);
                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (!imageUrl.equals(boundImageUrl)) {
                                    return;
                                }
                                nameText.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                            }
                        });
                    } else {
                        // Clearing the URL makes any load still pending from a previous bind
                        // ignored, and the fallback icon is shown straight away.
                        boundImageUrl = null;
                        nameText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable
                                (getOuterAdapter().context, R.drawable.nav_yellow), null, null, null);
                    }
                    
                    if (!TextUtils.isEmpty(offerCallout.getName())) {
                        GeneralUtils.setHtmlText(nameText, offerCallout.getName());
                    } else {
                        nameText.setText("");
                    }

                    // An empty date hides its whole layout; the old text stays in the hidden view
                    // until the next non-empty date overwrites it.
                    if (!TextUtils.isEmpty(offerCallout.getStartDate())) {
                        String formattedStartDate = GeneralUtils.reformatDateTime(offerCallout.getStartDate(), "yyyy-MM-dd HH:mm:ss");
                        startDateText.setText(formattedStartDate);
                        startDateLayout.setVisibility(View.VISIBLE);
                    } else {
                        startDateLayout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(offerCallout.getEndDate())) {
                        String formattedEndDate = GeneralUtils.reformatDateTime(offerCallout.getEndDate(), "yyyy-MM-dd HH:mm:ss");
                        endDateText.setText(formattedEndDate);
                        endDateLayout.setVisibility(View.VISIBLE);
                    } else {
                        endDateLayout.setVisibility(View.GONE);
                    }
                    
                    if (!TextUtils.isEmpty(offerCallout.getPromotionDisplayText())) {
                        promotionText.setVisibility(View.VISIBLE);
                        // Any text containing the substring "href", even outside a tag, takes the
                        // clickable-link path; otherwise it gets plain HTML rendering.
                        if (offerCallout.getPromotionDisplayText().contains("href")) {
                            setHtmlText(promotionText, offerCallout.getPromotionDisplayText());
                        } else {
                            GeneralUtils.setHtmlText(promotionText, offerCallout.getPromotionDisplayText());
                        }
                    } else {
                        promotionText.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(offerCallout.getTermsAndConditions())) {
                        termsText.setVisibility(View.VISIBLE);
                        if (offerCallout.getTermsAndConditions().contains("href")) {
                            setHtmlText(termsText, offerCallout.getTermsAndConditions());
                        } else {
                            GeneralUtils.setHtmlText(termsText, offerCallout.getTermsAndConditions());
                        }
                    } else {
                        termsText.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Gives the anonymous Glide targets access to the enclosing adapter's context.
         */
        final OfferCalloutAdapter getOuterAdapter() {
            return OfferCalloutAdapter.this;
        }
    }
}

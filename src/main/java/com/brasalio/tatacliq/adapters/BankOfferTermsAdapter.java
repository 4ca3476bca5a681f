/*
 * Lists bank offers, each with a title, an optional description and optional HTML terms that
 * expand and collapse. The terms HTML is turned into spans, and every URL span in it is swapped
 * for a ClickableSpan that opens the link through GeneralUtils.openPageWithDefaults. The expanded
 * state lives on each offer model, so binding restores it after rows are recycled, and the row's
 * click listener flips both the views and that flag. Rows only expand when the offer has non-empty
 * terms.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.BankOfferTermsAndCondition;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.ListTagHandler;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class BankOfferTermsAdapter extends RecyclerView.Adapter<BankOfferTermsAdapter.TermsViewHolder> {

    private Context context;
    private List<BankOfferTermsAndCondition> offers;

    public BankOfferTermsAdapter(Context context, List<BankOfferTermsAndCondition> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public void onBindViewHolder(TermsViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public TermsViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The row is inflated with the adapter's own context, not the parent's.
        return new TermsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.bank_offers_term_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return offers != null ? offers.size() : 0;
    }

    public class TermsViewHolder extends RecyclerView.ViewHolder {
        private ImageView expandIcon;
        private TextView titleView;
        private TextView descriptionView;
        private TextView termsView;

        TermsViewHolder(View itemView) {
            super(itemView);
            this.expandIcon = itemView.findViewById(R.id.expand_btn);
            this.titleView = itemView.findViewById(R.id.offer_title);
            this.descriptionView = itemView.findViewById(R.id.offer_description);
            this.termsView = itemView.findViewById(R.id.offers_tc_value);
        }

        // Replaces a URL span with a clickable span that opens the link in the app
        private void applyClickableSpan(SpannableStringBuilder spanBuilder, GeneralUtils.LinkInfo linkInfo) {
            // Start, end and flags are read from the original URL span so the replacement covers
            // exactly the same characters and behaves the same at its edges.
            int start = spanBuilder.getSpanStart(linkInfo.getLink());
            int end = spanBuilder.getSpanEnd(linkInfo.getLink());
            int flags = spanBuilder.getSpanFlags(linkInfo.getLink());
            spanBuilder.setSpan(new ClickableSpan() {
                public void onClick(View view) {
                    GeneralUtils.openPageWithDefaults(BankOfferTermsAdapter.this.context, linkInfo.getLink().getURL(), linkInfo.getLinkText(), false, "", "", "");
                }
            }, start, end, flags);
            // The URL span is removed after the new span is set. Without this, both spans would
            // sit on the text and a tap could also start the default URL handling.
            spanBuilder.removeSpan(linkInfo.getLink());
        }

        private void setHtmlTerms(TextView textView, String currentTermsHtml) {
            Spanned spanned;
            // Below API 24 every "<br>" is stripped and ListTagHandler is passed to handle list
            // tags. From API 24 the plain legacy parse is used. The stripped string is also what
            // extractLinks receives on those older versions, because the variable is reassigned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                currentTermsHtml = currentTermsHtml.replaceAll("<br>", "");
                spanned = HtmlCompat.fromHtml(currentTermsHtml, HtmlCompat.FROM_HTML_MODE_LEGACY, null, new ListTagHandler());
            } else {
                spanned = HtmlCompat.fromHtml(currentTermsHtml, HtmlCompat.FROM_HTML_MODE_LEGACY);
            }
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(spanned);
            // The search covers the whole parsed text, from 0 to its length, so every URL span is
            // found.
            URLSpan[] spanList = spanBuilder.getSpans(0, spanned.length(), URLSpan.class);
            if (spanList != null && spanList.length > 0) {
                // extractLinks pairs each URL span with its link text from the HTML, and each pair
                // then gets its own replacement span.
                for (GeneralUtils.LinkInfo linkInfo : GeneralUtils.extractLinks(spanList, currentTermsHtml)) {
                    applyClickableSpan(spanBuilder, linkInfo);
                }
            }
            textView.setText(spanBuilder);
            // LinkMovementMethod is what lets a TextView pass taps on to its ClickableSpans;
            // without it the links would not respond.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void bind(int position) {
            // Binding does nothing when the list is null or empty.
            if (!GeneralUtils.isNullOrEmpty(BankOfferTermsAdapter.this.offers)) {
                final BankOfferTermsAndCondition offer = (BankOfferTermsAndCondition) BankOfferTermsAdapter.this.offers.get(position);
                if (offer != null) {

                    this.titleView.setText(offer.getOfferTitle());
                    this.descriptionView.setText(offer.getOfferDescription());
                    // The expand icon is shown only when terms exist, and only then is the terms
                    // text parsed and set.
                    if (!TextUtils.isEmpty(offer.getOfferTermsConditions())) {
                        this.expandIcon.setVisibility(View.VISIBLE);
                        this.setHtmlTerms(this.termsView, offer.getOfferTermsConditions());
                    } else {
                        this.expandIcon.setVisibility(View.GONE);
                    }
                    // An empty description hides its view so no blank line is left.
                    this.descriptionView.setVisibility(!TextUtils.isEmpty(offer.getOfferDescription()) ? View.VISIBLE : View.GONE);

                    // The arrow and the terms section follow the model's expanded flag, so a
                    // recycled row shows this offer's state and not the previous one's.
                    if (offer.isExpanded()) {
                        this.expandIcon.setImageDrawable(ContextCompat.getDrawable(BankOfferTermsAdapter.this.context, R.drawable.arrow_expand_less));
                        this.itemView.findViewById(R.id.offers_tc).setVisibility(View.VISIBLE);
                    } else {
                        this.expandIcon.setImageDrawable(ContextCompat.getDrawable(BankOfferTermsAdapter.this.context, R.drawable.arrow_expand));
                        this.itemView.findViewById(R.id.offers_tc).setVisibility(View.GONE);
                    }

                    // A tap on the info area does nothing for an offer without terms. Otherwise it
                    // flips the section's visibility and arrow first, then inverts the model flag
                    // so the next bind matches what is on screen.
                    this.itemView.findViewById(R.id.offer_info_container).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            if (!TextUtils.isEmpty(offer.getOfferTermsConditions())) {
                                if (offer.isExpanded()) {
                                    TermsViewHolder.this.itemView.findViewById(R.id.offers_tc).setVisibility(View.GONE);
                                    TermsViewHolder.this.expandIcon.setImageDrawable(ContextCompat.getDrawable(BankOfferTermsAdapter.this.context, R.drawable.arrow_expand));
                                } else {
                                    TermsViewHolder.this.itemView.findViewById(R.id.offers_tc).setVisibility(View.VISIBLE);
                                    TermsViewHolder.this.expandIcon.setImageDrawable(ContextCompat.getDrawable(BankOfferTermsAdapter.this.context, R.drawable.arrow_expand_less));
                                }
                                offer.setExpanded(!offer.isExpanded());
                            }
                        }
                    });

                }
            }
        }
    }
}

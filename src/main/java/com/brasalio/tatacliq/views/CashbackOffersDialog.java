/*
 * Shows one cash-back offer in a bottom sheet. The constructor inflates the layout, looks up the
 * views, stores the offer and then fills the views from it, so the offer must be set before
 * populateViews runs. The description is rendered from HTML and the maximum cash-back goes through
 * GeneralUtils.formatPrice. The end date goes through formatOfferEndDate, and the terms line gets
 * an appended clickable link that opens the terms page. The close icon only dismisses the sheet.
 */
package com.brasalio.tatacliq.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.cliqcash.CashbackOffersModel;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.StaticPageUrls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CashbackOffersDialog extends BottomSheetDialog {
    private Context context;
    private AppCompatImageView closeButton;
    private TextView offerDescView, maxCashbackView, endDateView, termsView;

    private CashbackOffersModel offer;


    public CashbackOffersDialog(Context context, CashbackOffersModel offerModel) {
        super(context);
        this.context = context;

        // setContentView must come before bindViews, because findViewById finds views only once
        // the layout is inflated.
        setContentView(R.layout.dialog_cashback_offers);
        bindViews();
        // Assigned after binding but before populateViews, which reads it; a null offer leaves
        // every view with its layout defaults.
        this.offer = offerModel;

        // Adjust soft input mode to push content up instead of overlapping
        if (getWindow() != null) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }

        populateViews();



        closeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                dismiss();
            }
        });
    }

    private void appendTermsLink(TextView termsView) {
        // Starts from the text the view already holds, so populateViews sets the lead-in sentence
        // before calling this; the link text is then joined on with two spaces.
        SpannableStringBuilder builder = new SpannableStringBuilder(termsView.getText());
        builder.append("  ");
        builder.append(context.getString(R.string.tnc_link_text));
        // The combined text is set before highlightText runs, so the link string is already in the
        // view when it is located and styled.
        termsView.setText(builder);

        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the cash-back terms URL under the localized terms title; the remaining
                // arguments are fixed defaults.
                GeneralUtils.openPageWithDefaults(context, StaticPageUrls.getCashbackOffersTncUrl(), context.getString(R.string.w_terms_and_conditions), false, null, null, "");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // ✅ removes underline
            }
        };
        // Hands the link text, the span and the brand text colour to GeneralUtils.highlightText to
        // style the link part of the view.
        GeneralUtils.highlightText(context, termsView, context.getResources().getString(R.string.tnc_link_text), clickSpan, ContextCompat.getColor(context, R.color.pdp_brand_text_color));
    }

    /**
     * Reformats the end date from "yyyy-MM-dd'T'HH:mm" into day with ordinal suffix, short month,
     * year and 12-hour time. On a parse failure the stack trace is printed and an empty builder is
     * returned, leaving the end date blank.
     */
    private SpannableStringBuilder formatOfferEndDate() {

        SpannableStringBuilder expiryBuilder = new SpannableStringBuilder();

            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
            try {

                // The parsed date goes into a Calendar only to read its day of month, which picks
                // the ordinal suffix quoted into the output pattern as literal text.
                Calendar endOfMonthDate = Calendar.getInstance();
                endOfMonthDate.setTime(originalFormat.parse(offer.getOfferEndDate()));

                SimpleDateFormat newFormat =
                        new SimpleDateFormat("d'" + GeneralUtils.getOrdinalSuffix2(endOfMonthDate.get(Calendar.DAY_OF_MONTH)) + "' MMM, yyyy | hh:mm a", Locale.ENGLISH);
                // The same string is parsed a second time for formatting; both parses see
                // identical input, so any ParseException comes from the first one.
                String newDateStr = newFormat.format(originalFormat.parse(offer.getOfferEndDate()));

                expiryBuilder.append(newDateStr);
                Typeface boldFont = ResourcesCompat.getFont(context, R.font.font_semi_bold_noto);
                int startIndex = 0;
                // Bolds the first 16 characters. With a two-digit day and a two-letter suffix,
                // that covers day, suffix, month, comma, year, the space and the bar. A one-digit
                // day moves the cut one character later, to include the space after the bar.
                int endIndex = 16;
                // SPAN_EXCLUSIVE_INCLUSIVE lets text added right at the span's end take the bold
                // font too; nothing is appended after this point.
                expiryBuilder.setSpan(
                        new CustomTypefaceSpan("", boldFont),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                );

            } catch (ParseException e) {
                e.printStackTrace();
            }

        return expiryBuilder;
    }

    private void bindViews() {
        closeButton = findViewById(R.id.closeButton);
        offerDescView = findViewById(R.id.offerDescView);
        maxCashbackView = findViewById(R.id.maxCashbackView);
        endDateView = findViewById(R.id.endDateView);
        termsView = findViewById(R.id.termsView);

    }

    private void populateViews() {
        if (offer != null) {

            String html = offer.getOfferDesc();
            // Tags in the offer description become styled text instead of showing literally.
            Spanned spanned = Html.fromHtml(html);
            offerDescView.setText(spanned);



            maxCashbackView.setText(GeneralUtils.formatPrice(context,offer.getMaxCashback().getFormattedValueNoDecimal()));
            endDateView.setText(formatOfferEndDate());

            // The lead-in sentence must be set before appendTermsLink, which extends the view's
            // current text.
            termsView.setText("To know more refer to");
            appendTermsLink(termsView);

        }
    }
}

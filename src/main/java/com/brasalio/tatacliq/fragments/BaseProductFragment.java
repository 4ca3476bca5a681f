/*
 * Shared helpers for product screens built on ToolbarFragment. They render "label value" text with
 * two fonts through CustomTypefaceSpan, fill a card with an order product list, and collapse a
 * long description behind a read more/less button. Every helper reads the protected context field,
 * so a subclass must assign it before calling any of them. Subclasses also decide isActionEnabled.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.OrderProductAdapter3;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.util.CustomTypefaceSpan;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public abstract class BaseProductFragment extends ToolbarFragment {
    /**
     * Assigned by subclasses; each helper dereferences it for strings and fonts, so it has to be
     * non-null before any helper runs.
     */
    protected Context context;

    public abstract boolean isActionEnabled();

    /**
     * Builds the description as the description label, a space, then the text, with the label bold
     * and the rest regular. When text is empty the view keeps whatever text and visibility it
     * already had, but the read more check below still runs.
     */
    protected void setExpandableText(String text, LinearLayout layout, boolean toggle) {
        TextView productDescriptionTv = layout.findViewById(R.id.LU_info_tv);
        if (!TextUtils.isEmpty(text)) {
            String descriptionText = context.getResources().getString(R.string.ey_common_description) + " " + text;
            Typeface labelFont = ResourcesCompat.getFont(context, R.font.open_sans_bold);
            Typeface valueFont = ResourcesCompat.getFont(context, R.font.open_sans_regular);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(descriptionText);
            // The bold span covers exactly the label's length and the regular span starts at that
            // same index, so the joining space belongs to the regular part.
            spannableString.setSpan(new CustomTypefaceSpan("", labelFont), 0, context.getResources().getString(R.string.ey_common_description).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan("", valueFont), context.getResources().getString(R.string.ey_common_description).length(), descriptionText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            productDescriptionTv.setText(spannableString);

            productDescriptionTv.setVisibility(View.VISIBLE);
        }
        // Line count is only known after layout, so the read more toggle is set up in a post
        productDescriptionTv.post(() -> {
            int quantityLineCount = productDescriptionTv.getLineCount();
            // Three lines or fewer get no button. Above that, toggle true shows every line with
            // the "less" caption, and toggle false caps the view at 3 lines with the "more"
            // caption.
            if (quantityLineCount > 3) {
                layout.findViewById(R.id.description_str_readmore_btn).setVisibility(View.VISIBLE);
                String btnString = context.getString(toggle ? R.string.read_str_less : R.string.read_str_more);
                ((TextView) layout.findViewById(R.id.description_str_readmore_btn)).setText(btnString);
                productDescriptionTv.setMaxLines(toggle ? Integer.MAX_VALUE : 3);
                layout.findViewById(R.id.description_str_readmore_btn).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // A click re-runs the whole method with the flag flipped, rebuilding the
                        // text and registering a fresh listener. The expanded state lives only in
                        // the captured toggle value.
                        setExpandableText(text, layout, !toggle);
                    }
                });
            }
        });
    }

    /**
     * Binds both lists to the card's product_rv through OrderProductAdapter3 and then reveals the
     * card. A null first list leaves the card untouched; products2 is passed on without a null
     * check here.
     */
    protected void showOrderProducts(List<OrderProduct> products, List<OrderProduct> products2, CardView productCard, boolean showExchange) {
        if (products != null) {
            OrderProductAdapter3 orderProductAdapter = new OrderProductAdapter3(context, products, products2, showExchange, false);
            RecyclerView orderProductsRv = productCard.findViewById(R.id.product_rv);
            orderProductsRv.setLayoutManager(new LinearLayoutManager(context));
            orderProductsRv.setAdapter(orderProductAdapter);
            productCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepends a resource prefix and a space, then splits on ":". Everything before the first
     * colon gets the semibold font and everything after it the regular font; the colon itself is
     * in neither span. Example: for a combined text "Status: Late" (12 chars), labelParts[0] is
     * "Status" (6), so the label span is 0–6 and the value span is 7–12.
     */
    protected void setHighlightedLabel(String labelText, TextView view) {
        if (!TextUtils.isEmpty(labelText)) {
            labelText = context.getString(R.string.logistics_red_light) + " " + labelText;
            String[] labelParts = labelText.split(":");
            Typeface labelFont = ResourcesCompat.getFont(context, R.font.open_sans_semibold);
            Typeface valueFont = ResourcesCompat.getFont(context, R.font.open_sans_regular);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(labelText);
            spannableString.setSpan(new CustomTypefaceSpan("", labelFont), 0, labelParts[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan("", valueFont), labelParts[0].length() + 1, labelText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            view.setText(spannableString);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same split-and-span scheme as setHighlightedLabel, but with a different prefix
     * string and the bold font for the part before the first colon.
     */
    protected void setBoldLabel(String labelText, TextView view) {
        if (!TextUtils.isEmpty(labelText)) {
            labelText = context.getString(R.string.seller_score_card_pu_code) + " " + labelText;
            String[] labelParts = labelText.split(":");
            Typeface labelFont = ResourcesCompat.getFont(context, R.font.open_sans_bold);
            Typeface valueFont = ResourcesCompat.getFont(context, R.font.open_sans_regular);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(labelText);
            spannableString.setSpan(new CustomTypefaceSpan("", labelFont), 0, labelParts[0].length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new CustomTypefaceSpan("", valueFont), labelParts[0].length() + 1, labelText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            view.setText(spannableString);
            view.setVisibility(View.VISIBLE);
        }
    }
}

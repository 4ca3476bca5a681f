/*
 * Shows a list of cashback offers in a RecyclerView, one row per CashbackOffersModel, with the
 * offer text rendered from HTML and followed by a tappable terms label. Binding fills in the
 * description, hides the divider on the last row and appends the terms text as a coloured
 * clickable span. Taps on that span and on the row's action icon both go to the OfferClickListener
 * given at construction. The list is kept by reference, so counts and bound rows reflect the
 * caller's list at the time the adapter is refreshed.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.cliqcash.CashbackOffersModel;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class CashbackOffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list backs the item count, the binding and the icon-tap lookup, so all three must
     * see the same contents.
     */
    List<CashbackOffersModel> offers;
    Context context;
    /**
     * Both tap handlers call this directly, so it must be non-null.
     */
    private OfferClickListener listener;

    public CashbackOffersAdapter(Context context, List<CashbackOffersModel> offers, OfferClickListener listener) {
        this.offers = offers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cashback_offers_item, parent, false);
        return new CashbackViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CashbackOffersModel cashbackOffersModel = offers.get(position);
        if (holder instanceof CashbackViewHolder) {
            CashbackViewHolder cashbackViewHolder = (CashbackViewHolder) holder;
            // Only the last row hides its divider. For example, with 3 offers only position 2
            // hides it. The else branch is needed because a recycled holder may still have GONE
            // from an earlier last-row bind.
            if (position == offers.size() - 1) {
                cashbackViewHolder.divider.setVisibility(View.GONE);
            } else {
                cashbackViewHolder.divider.setVisibility(View.VISIBLE);
            }
            // The description must be set first because addClickableLink reads the text back from
            // the view and builds on it.
            cashbackViewHolder.offerDescView.setText(Html.fromHtml(cashbackOffersModel.getOfferDesc()));
            addClickableLink(cashbackViewHolder.offerDescView, cashbackOffersModel);
        }
    }

    /**
     * Copies the view's current text, appends two spaces and the terms label, sets the result and
     * then styles the label as a link. Each bind first sets a fresh description, so the label is
     * not appended twice on recycled rows.
     */
    private void addClickableLink(TextView cashBackView, final CashbackOffersModel model) {
        String cashBackText = context.getString(R.string.res_0x7f1306f0_clp_tnc);
        SpannableStringBuilder textCheckbox = new SpannableStringBuilder(cashBackView.getText());
        textCheckbox.append(" ").append(" ");
        textCheckbox.append(context.getString(R.string.res_0x7f1306f0_clp_tnc));
        cashBackView.setText(textCheckbox);
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onOfferTermsClicked(model);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link drawing but removes the underline.
                ds.setUnderlineText(false);
            }
        };
        // Passes the appended label text, the span and the pink colour to
        // GeneralUtils.highlightText to style the terms part of the text.
        GeneralUtils.highlightText(context, cashBackView, cashBackText, clickableSpan, ContextCompat.getColor(context, R.color.pink_color));
    }

    public interface OfferClickListener {
        void onOfferIconClicked(CashbackOffersModel cashbackOffersModel);

        void onOfferTermsClicked(CashbackOffersModel cashbackOffersModel);
    }

    public class CashbackViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView actionIcon;
        TextView offerDescView;
        View divider;

        CashbackViewHolder(View itemView) {
            super(itemView);
            offerDescView = itemView.findViewById(R.id.offerDesc);
            divider = itemView.findViewById(R.id.divider);
            actionIcon = itemView.findViewById(R.id.actionIcon);
            // The listener is attached once per holder, and the model is looked up when the tap
            // happens. This way a recycled holder reports the offer it currently shows, not the
            // one it was created for.
            actionIcon.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (!GeneralUtils.isNullOrEmpty(offers)) {
                        // getLayoutPosition gives the row's current position in the laid-out list
                        // at tap time.
                        CashbackOffersModel cashbackOffersModel = offers.get(getLayoutPosition());
                        listener.onOfferIconClicked(cashbackOffersModel);
                    }
                }
            });
        }
    }
}

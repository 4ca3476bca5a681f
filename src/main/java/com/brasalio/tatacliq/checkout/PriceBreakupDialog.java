/*
 * Shows a dialog that lists price-breakup rows. newInstance packs the list into the fragment
 * arguments, and onCreateView reads it back and inflates one row per entry with the name, an
 * optional price and optional weight-rate lines. It then logs an analytics event. onAttach hands
 * the context to the base class, and that context is later used for inflating rows and for the
 * analytics call.
 */
package com.brasalio.tatacliq.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.PriceBreakup;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.ArrayList;

public class PriceBreakupDialog extends BaseDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment;
    }

    /**
     * The list travels as a Serializable argument. onCreateView expects these arguments to exist,
     * so create the dialog through this method.
     */
    public static PriceBreakupDialog newInstance(final ArrayList<PriceBreakup> data) {

        final Bundle args = new Bundle();
        args.putSerializable("priceBreakupList", data);

        final PriceBreakupDialog simpleDialog = new PriceBreakupDialog();
        simpleDialog.setArguments(args);
        return simpleDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // getArguments() is dereferenced without a check, so a dialog created without newInstance
        // fails here.
        final ArrayList<PriceBreakup> priceBreakupList =
                (ArrayList<PriceBreakup>) getArguments().getSerializable("priceBreakupList");

        // Binding is skipped when the base class returns no view, but the analytics event below
        // still fires.
        if (view != null) {

            // bind [TextView] R.id.price_title
            final TextView title = view.findViewById(R.id.price_title);
            title.setText("Price Breakup");

            // hide R.id.action_close
            final View close = view.findViewById(R.id.action_close);
            close.setVisibility(View.GONE);

            // bind [LinearLayout] R.id.layout
            final LinearLayout layout = view.findViewById(com.google.android.material.R.id.layout);
            final View scrollView = view.findViewById(R.id.scrollView);
            scrollView.setVisibility(View.VISIBLE);
            // Clearing first keeps rows from piling up on any children the layout already holds.
            layout.removeAllViews();
            if (priceBreakupList != null) {
                final LayoutInflater rowInflater = LayoutInflater.from(context);
                for (final PriceBreakup priceBreakup : priceBreakupList) {
                    // Passing container supplies layout params, and attachToRoot false leaves
                    // adding the row to layout.addView below.
                    final View v = rowInflater.inflate(R.layout.layout_price_breakup_row, container, false);
                    final AppCompatTextView name = v.findViewById(R.id.name);
                    final AppCompatTextView weight = v.findViewById(R.id.weight);
                    final AppCompatTextView price = v.findViewById(R.id.price);
                    name.setText(priceBreakup.getName());
                    // A row with no price hides the price cell.
                    if (priceBreakup.getPrice() != null) {
                        price.setVisibility(View.VISIBLE);
                        price.setText(priceBreakup.getPrice().getFormattedValueNoDecimal());
                    } else {
                        price.setVisibility(View.GONE);
                    }
                    // Rates are joined one per line and then trimmed, so ["18K: 2g", "Making"]
                    // becomes "18K: 2g\nMaking" with no trailing newline.
                    final StringBuilder sb = new StringBuilder();
                    if (!GeneralUtils.isNullOrEmpty(priceBreakup.getWeightRateList())) {
                        for (final String rate : priceBreakup.getWeightRateList()) {
                            sb.append(rate).append("\n");
                        }
                        weight.setText(sb.toString().trim());
                        weight.setVisibility(View.VISIBLE);
                    } else {
                        weight.setVisibility(View.GONE);
                    }
                    layout.addView(v);
                }
            }
        }

        // Fires on each onCreateView; the saved pin code falls back to "110001" when none is
        // stored.
        AnalyticsTracker.trackCampaignLink(
                context,
                "product details: price breakup",
                "product",
                AppPreferences.getInstance(context).getString("saved_pin_code", "110001"),
                false,
                ""
        );

        return view;
    }
}

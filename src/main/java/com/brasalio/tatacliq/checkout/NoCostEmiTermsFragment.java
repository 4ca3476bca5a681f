/*
 * Shows the no-cost EMI terms in a dialog under an optional bank name heading. Callers may call
 * setTerms before the view exists, in which case the text is only stored. initViews reads the bank
 * name from arguments, then calls setTerms again to render the stored text, and records a tracking
 * event.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

public class NoCostEmiTermsFragment extends BaseDialogFragment {

    private View rootView;
    private TextView termsText,bankNameText;

    private String bankName, terms;

    /**
     * Empty or null terms keep the previously stored text, but the bank name label is still
     * refreshed. Each newline becomes two HTML breaks, so "A\nB" renders as A, a blank line, then
     * B.
     */
    public void setTerms(String terms) {
        if (!TextUtils.isEmpty(terms)) {
            this.terms = terms;
            if (termsText != null)
                GeneralUtils.setHtmlText(termsText, terms.replace("\n", "<BR><BR>"));
        }
        if (bankNameText != null) {
            bankNameText.setText(bankName);
            bankNameText.setVisibility(TextUtils.isEmpty(bankName) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    public int getThemeId() {
        return R.style.AlertDialogStyle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.no_cost_emi_terms_fragment;
    }

    private void initViews() {
        termsText = rootView.findViewById(R.id.text_no_cost_terms);
        bankNameText = rootView.findViewById(R.id.text_bank_name);
        // Without arguments bankName stays null, and setTerms then hides the bank label.
        if (getArguments() != null)
            bankName = getArguments().getString("INTENT_PARAM_NO_COST_EMI_BANK_NAME");
        setTerms(terms);
        AnalyticsTracker.trackCampaignLink(context, "checkout: no cost emi terms and condition", "checkout", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, "");

    }
}

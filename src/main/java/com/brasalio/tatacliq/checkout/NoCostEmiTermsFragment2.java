/*
 * Shows a no-cost EMI terms and conditions dialog inside the base dialog frame. The caller
 * supplies the terms and title with setTermsAndTitle, and onCreateView builds the frame with this
 * fragment's layout and then calls bindContent. bindContent writes the title, renders the terms as
 * HTML and logs an analytics event. The context is attached in onAttach so that the base class and
 * the analytics call can use it.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

public class NoCostEmiTermsFragment2 extends com.brasalio.tatacliq.checkout.BaseDialogFragment {

    private View rootView;
    private String title;
    private String terms;
    private TextView titleView;
    private TextView termsView;

    /**
     * A null or empty title or terms leaves the layout's default text in place.
     */
    private void bindContent() {
        termsView = (TextView) rootView.findViewById(R.id.cliq_no_cost_emi_content);
        TextView titleHeader = (TextView) rootView.findViewById(R.id.cliq_no_cost_emi_title_header);

        titleView = (TextView) rootView.findViewById(R.id.cliq_no_cost_emi_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(terms)) {
            // Each newline becomes two HTML line breaks because the text is rendered as HTML; for
            // example "A\nB" becomes "A<BR><BR>B". The field itself is rewritten, so a later bind
            // finds no newlines left to convert.
            terms = terms.replace("\n", "<BR><BR>");
            GeneralUtils.setHtmlText(termsView, terms);
        }
        // Reports the screen with the saved pin code, or "110001" when none is stored.
        AnalyticsTracker.trackCampaignLink(context, "checkout: no cost emi terms and condition", "checkout", AppPreferences.getInstance(context).getString2("saved_pin_code", "110001"), false, "");
    }

    /**
     * Must be called before the view is created, since the values are read only in bindContent;
     * they are kept in fields, not in the fragment arguments.
     */
    public void setTermsAndTitle(@Nullable String terms, @Nullable String title) {
        this.terms = terms;
        this.title = title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the context early so getContext and the analytics call have it by the time the
        // view is built.
        attachContext(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindContent();
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cliq_dialog_no_cost_emi;
    }

    @Override
    public int getThemeId() {
        return R.style.fragmentDialogSlideAnimation;
    }
}

/*
 * Shows one bank offer passed in as the Parcelable extra "offerObject". Its highlight and
 * description go into two text views, and its promotion display text is rendered as HTML in a
 * WebView. When the extra is missing, no view is populated.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.pdp.model.Bankoffer;

import java.nio.charset.StandardCharsets;

/**
 * This activity handles the new PDP offer details flow
 *
 */
public class OfferDetailPdpActivity extends BaseActivity {
    private Bankoffer bankOffer;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_offer_detail_pdp;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base setup runs.
        setupAsChild = true;
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getParcelableExtra("offerObject") != null) {
            bankOffer = getIntent().getParcelableExtra("offerObject");
            populateOfferViews();
        }
    }

    private void populateOfferViews() {
        // Both toolbar views are hidden, matching the empty string returned by getToolbarTitle.
        findViewById(R.id.toolbar_icon).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);

        TextView offerHighlight = findViewById(R.id.tv_offer_highlight);
        TextView offerDescription = findViewById(R.id.tv_offer_description);
        offerHighlight.setText(bankOffer.getOfferHighlights());
        offerDescription.setText(bankOffer.getOfferDescription());
        WebView offerDetails = findViewById(R.id.wv_offer_details);
        offerDetails.requestFocus();
        offerDetails.getSettings().setLightTouchEnabled(true);
        offerDetails.getSettings().setJavaScriptEnabled(true);
        offerDetails.getSettings().setGeolocationEnabled(true);
        offerDetails.setSoundEffectsEnabled(true);
        // The offer is checked again here, although populateOfferViews is reached only when the
        // extra was present.
        if (bankOffer != null && bankOffer.getPromotionDisplayText() != null) {
            // The HTML is turned into UTF-8 bytes and then base64, and loadData is told the data
            // is base64 with charset utf-8. This way characters such as '#', '%' and non-ASCII
            // text reach the page unchanged.
            String encodedHtml = Base64.encodeToString((bankOffer.getPromotionDisplayText() + "").getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING);
            offerDetails.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        }
    }


}

/*
 * Shows a help menu whose rows either open another screen or load a help web page. Every click
 * listener is attached once in onCreate. The five web-page rows pass a fixed page address and the
 * visible text of their own label to openWebPage, which opens WebViewActivity with that text as
 * the title when the network is available. The contact row asks for confirmation in a dialog
 * before opening the phone dialer, and each resume reports a screen view to analytics.
 */
package com.daldatec.unistore.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

public class HelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // setup runs.
        isBackEnabled = true;
        super.onCreate(savedInstanceState);
        // The label views are final because the click listeners below read their current text as
        // the web page title.
        final TextView title = (TextView) findViewById(R.id.help_heading);
        final TextView faq = (TextView) findViewById(R.id.help_faq);
        final TextView trackingOrder = (TextView) findViewById(R.id.help_tracking_order);
        final TextView contactUs = (TextView) findViewById(R.id.help_contact_us);
        final TextView shipping = (TextView) findViewById(R.id.help_shipping);
        final TextView cancellations = (TextView) findViewById(R.id.help_cancellations);
        final TextView returns = (TextView) findViewById(R.id.help_returns);

        // Each label gets the same regular typeface; the heading is styled here too although it
        // has no click listener.
        title.setTypeface(FontUtils.getRegularTypeface(getApplication()));
        faq.setTypeface(FontUtils.getRegularTypeface(getApplication()));
        trackingOrder.setTypeface(FontUtils.getRegularTypeface(getApplication()));
        returns.setTypeface(FontUtils.getRegularTypeface(getApplication()));
        cancellations.setTypeface(FontUtils.getRegularTypeface(getApplication()));
        contactUs.setTypeface(FontUtils.getRegularTypeface(getApplication()));
        shipping.setTypeface(FontUtils.getRegularTypeface(getApplication()));

        // This row opens the expert screen directly, without the connectivity check that the
        // web-page rows go through.
        findViewById(R.id.tata_cliq_layout).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpActivity.this, AskTheExpertsActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.help_track_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title is read from the row label at click time, so whatever text the label
                // shows then becomes the title extra.
                openWebPage("http://www.shop.example/adminstatic/html/track_order.html", trackingOrder.getText().toString());
            }
        });

        findViewById(R.id.help_ship_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebPage("http://www.shop.example/adminstatic/html/shipping.html", shipping.getText().toString());
            }
        });

        findViewById(R.id.help_cancel_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebPage("http://www.shop.example/adminstatic/html/cancellation.html", cancellations.getText().toString());
            }
        });

        findViewById(R.id.help_return_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebPage("http://www.shop.example/adminstatic/html/returns_and_refunds.html", returns.getText().toString());
            }
        });

        findViewById(R.id.help_faq_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openWebPage("http://www.shop.example/adminstatic/html/faq.html", faq.getText().toString());
            }
        });

        // Contact asks first: Yes leads to the dialer, and No only lets the dialog close.
        findViewById(R.id.help_contact_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HelpActivity.this);
                builder.setTitle(getString(R.string.call_our_customer_support))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // When canMakeCall returns false the user gets a long snackbar on
                                // rootView instead of the dialer.
                                if (canMakeCall()) {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // leaves placing the call to the user, so no call is started
                                    // from here.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:1-800-555-0199"));
                                    startActivity(intent);
                                } else {
                                    Snackbar.make(rootView, getString(R.string.snackbar_cannot_make_call), Snackbar.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do Nothing
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    /**
     * Online, starts WebViewActivity with the address and title as the INTENT_PARAM_URL and
     * INTENT_PARAM_TITLE extras. Offline, it shows the network error dialog, whose callback calls
     * openWebPage again with the same arguments, so each retry repeats the connectivity check and
     * can show the dialog once more.
     */
    public void openWebPage(final String url, final String title) {

        if (AppUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
            intent.putExtra("INTENT_PARAM_URL", url);
            intent.putExtra("INTENT_PARAM_TITLE", title);
            startActivity(intent);
        } else {
            AppUtils.showNetworkErrorDialog(HelpActivity.this, new AppUtils.ClickListener() {
                @Override
                public void onClick() {
                    openWebPage(url, title);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs on every resume, so coming back from a help page or the dialer counts as a
        // new screen view.
        AnalyticsTracker.trackScreenView();
    }
}

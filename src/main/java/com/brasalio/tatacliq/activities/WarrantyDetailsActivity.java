/*
 * Shows either warranty details or installation details for a product, chosen by the intent's
 * "type" string extra. For "warranty", ignoring case, it reads the Classification2 list in extra
 * "classification" and matches keys, after lowercasing, against three fixed phrases. For any other
 * type, it reads extra "installation_details" and matches keys exactly against three string
 * resources. Each matched entry makes its header and text view visible and fills the text. A '|'
 * in a value becomes a line break.
 */
package com.brasalio.tatacliq.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Classification2;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class WarrantyDetailsActivity extends BaseActivity {
    TextView warrantySummaryText, warrantyCoveredText, warrantyNotCoveredText, installationSummaryText, installationDetailsText,
            uninstallationDetailsText;
    String type = "";
    TextView summaryTitle, coveredHeader, notCoveredHeader, installationDetailsHeader, installationSummaryHeader, uninstallationHeader;
    LinearLayout warrantyLayout, installationLayout, infoOneLayout;
    private String pageType = "";

    private long startTime = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.details_screen_new_pdp;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected String getToolbarTitle() {
        // Requires intent extras holding a "type" string. Any value other than "warranty",
        // ignoring case, gives the installation title.
        if (getIntent().getExtras().getString("type").equalsIgnoreCase("warranty"))
            return getString(R.string.warranty_details);
        return getString(R.string.installation_details);
    }

    @Override
    protected String getTagName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so they are already in place when the base
        // setup runs.
        setupAsChild = true;
        backCrossIcon = true;
        showToolbarIcon = false;
        super.onCreate(savedInstanceState);

        startTime = System.currentTimeMillis();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        warrantySummaryText = (TextView) findViewById(R.id.tv_warranty_summary);
        warrantyCoveredText = (TextView) findViewById(R.id.tv_warranty_covered);
        warrantyNotCoveredText = (TextView) findViewById(R.id.tv_warranty_not_covered);
        summaryTitle = (TextView) findViewById(R.id.tv_summary_title);
        coveredHeader = (TextView) findViewById(R.id.tv_covered_header);
        notCoveredHeader = (TextView) findViewById(R.id.tv_not_covered_header);
        warrantyLayout = (LinearLayout) findViewById(R.id.ll_warranty);
        installationLayout = (LinearLayout) findViewById(R.id.ll_installation);
        infoOneLayout = (LinearLayout) findViewById(R.id.ll_info_one);
        installationSummaryText = (TextView) findViewById(R.id.installation_summary);
        installationDetailsText = (TextView) findViewById(R.id.installation_details);
        uninstallationDetailsText = (TextView) findViewById(R.id.uninstallation_details);
        uninstallationHeader = (TextView) findViewById(R.id.uninstallation_header);
        installationSummaryHeader = (TextView) findViewById(R.id.installation_summary_header);
        installationDetailsHeader = (TextView) findViewById(R.id.installation_details_header);

        // A null type falls through to the installation branch.
        type = getIntent().getExtras().getString("type");
        if (type != null && type.equalsIgnoreCase("warranty")) {
            getSupportActionBar().setTitle(getResources().getString(R.string.warranty_details));
            infoOneLayout.setVisibility(View.GONE);
            warrantyLayout.setVisibility(View.VISIBLE);

            // Unchecked cast: the extra must be an ArrayList of Classification2.
            ArrayList<Classification2> warrantyInfo = (ArrayList<Classification2>) getIntent().getSerializableExtra("classification");

            if (warrantyInfo == null) {
                // Returning here leaves the warranty layout visible but with no section shown.
                return;
            }

            for (Classification2 classification : warrantyInfo) {
                // Lowercasing first lets keys such as "Warranty Description" match.
                if (classification.getKey().toLowerCase().equals("warranty description")) {
                    summaryTitle.setVisibility(View.VISIBLE);
                    warrantySummaryText.setVisibility(View.VISIBLE);

                    // "|" separates the lines of the value
                    if (classification.getValue() != null && classification.getValue().contains("|")) {
                        // Pattern.quote is needed because split takes a regex, and a bare "|"
                        // would split between every character.
                        String[] text = classification.getValue().split(Pattern.quote("|"));
                        StringBuilder textToSet = new StringBuilder();
                        for (String t : text) {

                            // Example: "1 year|Parts only" becomes "1 year\nParts only\n", with a
                            // newline after the last part too. Trailing empty pieces are dropped
                            // by split.
                            textToSet.append(t + "\n");
                        }

                        warrantySummaryText.setText(textToSet.toString());
                    } else {
                        // Values without '|' are shown unchanged.
                        warrantySummaryText.setText(classification.getValue());
                    }
                }
                // Separate ifs rather than else-if: each entry is tested against every key. A
                // later entry with the same key overwrites the earlier text.
                if (classification.getKey().toLowerCase().equals("warranty summary")) {
                    warrantyCoveredText.setVisibility(View.VISIBLE);
                    coveredHeader.setVisibility(View.VISIBLE);

                    if (classification.getValue() != null && classification.getValue().contains("|")) {
                        String[] text = classification.getValue().split(Pattern.quote("|"));
                        StringBuilder textToSet = new StringBuilder();
                        for (String t : text) {

                            textToSet.append(t + "\n");
                        }

                        warrantyCoveredText.setText(textToSet.toString());
                    } else {
                        warrantyCoveredText.setText(classification.getValue());
                    }
                }
                if (classification.getKey().toLowerCase().equals("not covered in warranty")) {
                    warrantyNotCoveredText.setVisibility(View.VISIBLE);
                    notCoveredHeader.setVisibility(View.VISIBLE);
                    if (classification.getValue() != null && classification.getValue().contains("|")) {
                        String[] text = classification.getValue().split(Pattern.quote("|"));
                        StringBuilder textToSet = new StringBuilder();
                        for (String t : text) {

                            textToSet.append(t + "\n");
                        }

                        warrantyNotCoveredText.setText(textToSet.toString());
                    } else {
                        warrantyNotCoveredText.setText(classification.getValue());
                    }
                }

            }
        } else {
            // The installation layout is made visible before the extra is read, so a missing list
            // still shows the empty layout.
            getSupportActionBar().setTitle(getResources().getString(R.string.installation_details));
            installationLayout.setVisibility(View.VISIBLE);
            ArrayList<Classification2> instructions = (ArrayList<Classification2>) getIntent().getSerializableExtra("installation_details");
            if (instructions == null) {
                return;
            }
            for (Classification2 classification : instructions) {
                // This is an exact, case-sensitive match against the text of the string resource,
                // unlike the lowercased warranty keys.
                if (classification.getKey().equals(getResources().getString(R.string.installation_summary))) {
                    installationSummaryHeader.setVisibility(View.VISIBLE);
                    installationSummaryText.setVisibility(View.VISIBLE);
                    if (classification.getValue() != null && classification.getValue().contains("|")) {
                        String[] text = classification.getValue().split(Pattern.quote("|"));
                        StringBuilder textToSet = new StringBuilder();
                        for (String t : text) {

                            textToSet.append(t + "\n");
                        }

                        installationSummaryText.setText(textToSet.toString());
                    } else {
                        installationSummaryText.setText(classification.getValue());
                    }
                }
                // The same string resource is also used for this screen's title.
                if (classification.getKey().equals(getResources().getString(R.string.installation_details))) {
                    installationDetailsHeader.setVisibility(View.VISIBLE);
                    installationDetailsText.setVisibility(View.VISIBLE);

                    if (classification.getValue() != null && classification.getValue().contains("|")) {
                        String[] text = classification.getValue().split(Pattern.quote("|"));
                        StringBuilder textToSet = new StringBuilder();
                        for (String t : text) {

                            textToSet.append(t + "\n");
                        }

                        installationDetailsText.setText(textToSet.toString());
                    } else {
                        installationDetailsText.setText(classification.getValue());
                    }
                }
                if (classification.getKey().equals(getResources().getString(R.string.uninstallation_details))) {
                    uninstallationHeader.setVisibility(View.VISIBLE);
                    uninstallationDetailsText.setVisibility(View.VISIBLE);
                    // The same '|' to newline conversion as the other sections, applied to the
                    // uninstallation text.
                    if (classification.getValue() != null && classification.getValue().contains("|")) {
                        String[] text = classification.getValue().split(Pattern.quote("|"));
                        StringBuilder textToSet = new StringBuilder();
                        for (String t : text) {

                            textToSet.append(t + "\n");
                        }

                        uninstallationDetailsText.setText(textToSet.toString());
                    } else {
                        uninstallationDetailsText.setText(classification.getValue());
                    }
                }

            }
        }
    }
}

/*
 * Shows a product's manufacturing details, passed in the launching intent as a serializable extra.
 * onCreate reads the extra, binds the views and calls populateDetails. That method shows the
 * product type and country of origin rows when their text is non-empty. For the manufacturer,
 * importer and packer lists, it either fills and shows each container or hides it. Without the
 * extra nothing is populated, and the layout stays as inflated. The three add methods build one
 * numbered, identically styled text line per list entry.
 */
package com.brasalio.tatacliq.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.manufacturingdetails.Importer;
import com.brasalio.tatacliq.model.manufacturingdetails.Manufacturer;
import com.brasalio.tatacliq.model.manufacturingdetails.ManufacturingDetails;
import com.brasalio.tatacliq.model.manufacturingdetails.Packer;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class ManufacturingDetailsActivity extends BaseActivity {

    private TextView productTypeValue, countryValue, productTypeLabel, countryLabel;
    private LinearLayout manufacturerList, importerList, packerList, packerContainer, manufacturerContainer, importerContainer;
    /**
     * Null when the intent has no extra, in which case populateDetails does nothing.
     */
    private ManufacturingDetails details;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.manufacturing_details);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_manufacturing_details;
    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupAsChild = true;
        backCrossIcon = true;
        showToolbarIcon = false;
        super.onCreate(savedInstanceState);

        // The extra is read once to test for null and again to cast it to ManufacturingDetails.
        if (getIntent().getSerializableExtra("MANUFACTURING_DETAILS") != null) {
            details = (ManufacturingDetails) getIntent().getSerializableExtra("MANUFACTURING_DETAILS");
        }

        productTypeValue = findViewById(R.id.txtProductType);
        countryValue = findViewById(R.id.txtProductOrigin);
        manufacturerList = findViewById(R.id.list_manufacturer);
        importerList = findViewById(R.id.list_importer);
        packerList = findViewById(R.id.list_packer);
        packerContainer = findViewById(R.id.packer_container);
        manufacturerContainer = findViewById(R.id.manufacturer_container);
        importerContainer = findViewById(R.id.importer_container);
        productTypeLabel = findViewById(R.id.txtProductTypeLabel);
        countryLabel = findViewById(R.id.txtProductOriginLabel);

        populateDetails();
    }

    private void populateDetails() {
        if (details != null) {

            // Empty or null text hides only the label. The value view keeps its visibility and
            // simply gets no text.
            if (!TextUtils.isEmpty(details.getProductType())) {
                productTypeLabel.setVisibility(View.VISIBLE);
                productTypeValue.setText(details.getProductType());
            } else {
                productTypeLabel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(details.getCountryOfOrigin())) {
                countryLabel.setVisibility(View.VISIBLE);
                countryValue.setText(details.getCountryOfOrigin());
            } else {
                countryLabel.setVisibility(View.GONE);
            }


            // isNullOrEmpty covers both null and empty lists, so the add methods can loop without
            // their own null check.
            if (!GeneralUtils.isNullOrEmpty(details.getManufacturer())) {
                manufacturerContainer.setVisibility(View.VISIBLE);
                addManufacturerViews();
            } else {
                manufacturerContainer.setVisibility(View.GONE);
            }

            if (!GeneralUtils.isNullOrEmpty(details.getImporter())) {
                importerContainer.setVisibility(View.VISIBLE);
                addImporterViews();
            } else {
                importerContainer.setVisibility(View.GONE);
            }

            if (!GeneralUtils.isNullOrEmpty(details.getPacker())) {
                packerContainer.setVisibility(View.VISIBLE);
                addPackerViews();
            } else {
                packerContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Appends one TextView per importer, numbered from 1, so two entries give "1. " and "2. "
     * followed by each value. Rows already in the layout are not removed.
     */
    private void addImporterViews() {
        // This local list shadows the layout field of the same name, which is why the rows are
        // added through this.importerList.
        List<Importer> importerList = details.getImporter();

        for (int i = 0; i < importerList.size(); i++) {
            TextView textView = new TextView(this);
            Typeface typeface = ResourcesCompat.getFont(this, R.font.resourcesans_regular);
            // Adds 5sp of extra line spacing, converted to pixels for the current display; the
            // multiplier of 1.0 keeps the normal line height.
            textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5f, getResources().getDisplayMetrics()), 1.0f);
            textView.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText((i + 1) + ". " + importerList.get(i).getValue());
            textView.setTextColor(ContextCompat.getColor(this, R.color.black));
            // These padding values are raw pixels, not dp.
            textView.setPadding(0, 10, 0, 10);

            this.importerList.addView(textView);
        }
    }

    /**
     * Same row format as the importer list, written into the manufacturer layout through
     * this.manufacturerList.
     */
    private void addManufacturerViews() {
        List<Manufacturer> manufacturerList = details.getManufacturer();

        for (int i = 0; i < manufacturerList.size(); i++) {
            TextView textView = new TextView(this);
            Typeface typeface = ResourcesCompat.getFont(this, R.font.resourcesans_regular);
            textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5f, getResources().getDisplayMetrics()), 1.0f);
            textView.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText((i + 1) + ". " + manufacturerList.get(i).getValue());
            textView.setTextColor(ContextCompat.getColor(this, R.color.black));
            textView.setPadding(0, 10, 0, 10);

            this.manufacturerList.addView(textView);
        }
    }

    /**
     * Same row format again, written into the packer layout through this.packerList.
     */
    private void addPackerViews() {
        List<Packer> packerList = details.getPacker();

        for (int i = 0; i < packerList.size(); i++) {
            TextView textView = new TextView(this);
            Typeface typeface = ResourcesCompat.getFont(this, R.font.resourcesans_regular);
            textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5f, getResources().getDisplayMetrics()), 1.0f);
            textView.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText((i + 1) + ". " + packerList.get(i).getValue());
            textView.setTextColor(ContextCompat.getColor(this, R.color.black));
            textView.setPadding(0, 10, 0, 10);

            this.packerList.addView(textView);
        }
    }

    @Override
    protected String getTagName() {
        return null;
    }

}

/*
 * Shows a size chart screen in one of two forms, chosen from intent extras read in onCreate. When
 * a SizeChart with tabular data arrives, bindSizeChart shows tips and an optional top or side
 * image, sorts each size entry's dimensions, and has buildColumnsAndRows turn the centimetre and
 * inch unit lists into column-name lists and per-size row maps. The unit buttons then call
 * onUnitToggle, which marks one button selected and has renderTable redraw the table for that
 * unit. Without tabular data, an eyewear SizeGuide instead gets a fixed-width grid from
 * renderSizeGuideGrid and optional headers, a banner and image buttons from renderHeaderSection.
 * The column and row fields must be built before any toggle, which holds because selectDefaultUnit
 * runs after buildColumnsAndRows.
 */
package com.brasalio.tatacliq.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.sizeChart.DimensionList;
import com.brasalio.tatacliq.model.sizeChart.SizeChart;
import com.brasalio.tatacliq.model.sizeChart.SizeGuideList;
import com.brasalio.tatacliq.model.sizeChart.SizeGuideTabularWsData;
import com.brasalio.tatacliq.model.sizeChart.UnitList;
import com.brasalio.tatacliq.model.sizeguide.DimensionList2;
import com.brasalio.tatacliq.model.sizeguide.SizeGuide;
import com.brasalio.tatacliq.util.AppConstants;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableLayoutActivity extends BaseActivity {
    /**
     * Read from the "isEyeWear" extra, false when absent; it allows the eyewear path only when no
     * tabular chart is present, and it fixes the toolbar title.
     */
    private boolean eyeWear;
    private SizeChart sizeChart;
    private SizeGuide sizeGuide;
    private ScrollView contentScroll;
    private ScrollView headerScroll;
    /**
     * Tabular part of sizeChart, set in bindSizeChart and read by sortDimensions and
     * buildColumnsAndRows.
     */
    private SizeGuideTabularWsData tabularData;
    private String title;
    private TableLayout tabularTable;
    private TableLayout dimensionTable;
    private Button inchButton;
    private Button cmButton;
    /**
     * Column lists hold "SIZE" followed by upper-cased dimension names in first-seen order, and
     * the row maps key each cell by those names; all four stay null until buildColumnsAndRows
     * finds a matching unit with entries.
     */
    private ArrayList<String> inchColumns;
    private ArrayList<String> cmColumns;
    private ArrayList<HashMap<String, String>> inchRows;
    private ArrayList<HashMap<String, String>> cmRows;
    private ImageView topImage;
    private ImageView sideImage;
    private LinearLayout topImageContainer;
    private LinearLayout sideImageContainer;
    private TextView tip1Text;
    private TextView tip2Text;

    
    /**
     * For each unit whose name matches a centimetre or inch spelling, collects column names across
     * all size entries and one row map per entry. For example, entries S {Chest=36, Waist=30} and
     * M {Chest=38, Hip=40} give columns SIZE, CHEST, WAIST, HIP and rows {SIZE=S, CHEST=36,
     * WAIST=30} and {SIZE=M, CHEST=38, HIP=40}; renderTable then shows "-" for M's WAIST. Unit
     * lists that are null or empty leave all four fields untouched.
     */
    private void buildColumnsAndRows() {
        if (tabularData == null || tabularData.getUnitList() == null || tabularData.getUnitList().size() <= 0) {
            return;
        }

        for (UnitList unit : tabularData.getUnitList()) {
            // Matches only "CMS" or "Cm", ignoring case; any other spelling is not treated as
            // centimetres.
            if ("CMS".equalsIgnoreCase(unit.getUnit()) || "Cm".equalsIgnoreCase(unit.getUnit())) {
                // LinkedHashMap keeps insertion order, so columns appear in the order names are
                // first met; the containsKey check keeps a repeated name from being re-put.
                LinkedHashMap<String, String> columnMap = new LinkedHashMap<>();
                // A matching unit with no entries is skipped without resetting cmRows, so an
                // earlier matching unit's rows are kept.
                if (unit.getSizeGuideList() == null || unit.getSizeGuideList().size() <= 0) {
                    continue;
                }
                // A fresh list per matching unit with entries, so when two units match the
                // centimetre spellings, the last one's rows win.
                cmRows = new ArrayList<>();
                for (int i = 0; i < unit.getSizeGuideList().size(); i++) {
                    SizeGuideList sizeGuideEntry = unit.getSizeGuideList().get(i);
                    // Entries without dimensions add no row.
                    if (sizeGuideEntry.getDimensionList() == null || sizeGuideEntry.getDimensionList().size() <= 0) {
                        continue;
                    }
                    HashMap<String, String> rowMap = new HashMap<>();
                    if (i == 0) {
                        // "SIZE" is put before any dimension name so it becomes the leftmost
                        // column; every row stores its size label under that same key.
                        columnMap.put("SIZE", "SIZE");
                    }
                    rowMap.put("SIZE", sizeGuideEntry.getDimensionSize());
                    for (int j = 0; j < sizeGuideEntry.getDimensionList().size(); j++) {
                        DimensionList dimensionItem = sizeGuideEntry.getDimensionList().get(j);
                        // Upper-casing merges names that differ only in case, so "Chest" and
                        // "CHEST" share one column.
                        if (!columnMap.containsKey(dimensionItem.getDimension().toUpperCase())) {
                            columnMap.put(dimensionItem.getDimension().toUpperCase(), dimensionItem.getDimension().toUpperCase());
                        }
                        // Row keys are upper-cased like the column names that renderTable looks
                        // cells up by.
                        rowMap.put(dimensionItem.getDimension().toUpperCase(), dimensionItem.getDimensionValue());
                    }
                    // Rebuilt from columnMap after every entry, so once the loop ends it holds
                    // every name seen in all entries of this unit.
                    cmColumns = new ArrayList<>();
                    for (Map.Entry<String, String> entry : columnMap.entrySet()) {
                        cmColumns.add(entry.getKey());
                    }
                    cmRows.add(rowMap);
                }
            }
            // Mirrors the centimetre branch for "INCHES", "INCH" or "In", ignoring case; a unit
            // matching neither spelling set contributes nothing.
            if ("INCHES".equalsIgnoreCase(unit.getUnit()) || "INCH".equalsIgnoreCase(unit.getUnit()) || "In".equalsIgnoreCase(unit.getUnit())) {
                LinkedHashMap<String, String> columnMap = new LinkedHashMap<>();
                if (unit.getSizeGuideList() == null || unit.getSizeGuideList().size() <= 0) {
                    continue;
                }
                inchRows = new ArrayList<>();
                for (int i = 0; i < unit.getSizeGuideList().size(); i++) {
                    SizeGuideList sizeGuideEntry = unit.getSizeGuideList().get(i);
                    if (sizeGuideEntry.getDimensionList() == null || sizeGuideEntry.getDimensionList().size() <= 0) {
                        continue;
                    }
                    HashMap<String, String> rowMap = new HashMap<>();
                    if (i == 0) {
                        columnMap.put("SIZE", "SIZE");
                    }
                    rowMap.put("SIZE", sizeGuideEntry.getDimensionSize());
                    for (int j = 0; j < sizeGuideEntry.getDimensionList().size(); j++) {
                        DimensionList dimensionItem = sizeGuideEntry.getDimensionList().get(j);
                        if (!columnMap.containsKey(dimensionItem.getDimension().toUpperCase())) {
                            columnMap.put(dimensionItem.getDimension().toUpperCase(), dimensionItem.getDimension().toUpperCase());
                        }
                        rowMap.put(dimensionItem.getDimension().toUpperCase(), dimensionItem.getDimensionValue());
                    }
                    inchColumns = new ArrayList<>();
                    for (Map.Entry<String, String> entry : columnMap.entrySet()) {
                        inchColumns.add(entry.getKey());
                    }
                    this.inchRows.add(rowMap);
                }
            }
        }
    }

    /**
     * Clears the table and rebuilds it for whichever unit is selected: centimetres when cmButton
     * is selected, otherwise inches. It adds a header row, then one TableRow per row map with one
     * cell per column name, so every row has as many cells as there are columns. If the chosen
     * unit's rows are null, the table stays empty.
     */
    private void renderTable() {
        LayoutInflater inflater = LayoutInflater.from(this);
        tabularTable.removeAllViews();
        if (cmButton.isSelected()) {
            if (cmRows != null) {
                addColumnHeaderRow(inflater, true);
                for (int rowIndex = 0; rowIndex < cmRows.size(); rowIndex++) {
                    TableRow tableRow = new TableRow(this);
                    HashMap<String, String> rowMap = cmRows.get(rowIndex);
                    for (int columnIndex = 0; columnIndex < cmColumns.size(); columnIndex++) {
                        tableRow.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        View view = inflater.inflate(R.layout.item_size_chart_cell, null, false);
                        TextView txt_dimension_value = view.findViewById(R.id.size_chart_cell_text);
                        txt_dimension_value.setTextColor(ContextCompat.getColor(this, R.color.black));
                        // A column this size never listed has no key in the row map, so the cell
                        // shows "-" instead of being blank.
                        if (rowMap.get(cmColumns.get(columnIndex)) != null) {
                            txt_dimension_value.setText(rowMap.get(cmColumns.get(columnIndex)));
                        } else {
                            txt_dimension_value.setText("-");
                        }
                        tableRow.addView(view);
                    }
                    tabularTable.addView(tableRow);
                }
            }
        } else if (inchRows != null) {
            addColumnHeaderRow(inflater, false);
            for (int rowIndex = 0; rowIndex < inchRows.size(); rowIndex++) {
                TableRow tableRow2 = new TableRow(this);
                HashMap<String, String> rowMap2 = inchRows.get(rowIndex);
                for (int columnIndex2 = 0; columnIndex2 < inchColumns.size(); columnIndex2++) {
                    tableRow2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    View view2 = inflater.inflate(R.layout.item_size_chart_cell, null, false);
                    TextView txt_dimension_value2 = view2.findViewById(R.id.size_chart_cell_text);
                    txt_dimension_value2.setTextColor(ContextCompat.getColor(this, R.color.black));
                    if (rowMap2.get(inchColumns.get(columnIndex2)) != null) {
                        txt_dimension_value2.setText(rowMap2.get(inchColumns.get(columnIndex2)));
                    } else {
                        txt_dimension_value2.setText("-");
                    }
                    tableRow2.addView(view2);
                }
                tabularTable.addView(tableRow2);
            }
        }
    }

    /**
     * Builds the eyewear grid from the first SizeGuideList entry only: headers are the frame-size
     * string plus each distinct dimension name, and rows are each distinct dimensionSize. Each row
     * is the size followed by "value unit" for every item with that size, in list order. For
     * example, (Small, Lens Width, 50, mm), (Small, Bridge, 18, mm) and (Medium, Lens Width, 52,
     * mm) give headers [frame size, Lens Width, Bridge] and rows [Small, 50 mm, 18 mm] and
     * [Medium, 52 mm].
     */
    private void renderSizeGuideGrid() {
        findViewById(R.id.tableHeader).setVisibility(View.VISIBLE);
        // If no WindowManager is returned, the metrics keep widthPixels 0, giving a column width
        // of 0.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displaymetrics);
        }
        // Integer division runs before the multiply: a 1080-pixel-wide screen gives 108 * 2.9 =
        // 313.2, cast to 313 pixels per column in the row builders.
        float col_width = ((float) (displaymetrics.widthPixels / 10)) * 2.9f;
        LayoutInflater inflater = LayoutInflater.from(this);
        dimensionTable.removeAllViews();
        ArrayList<String> list_column_header = new ArrayList<>(3);
        ArrayList<String> list_rows = new ArrayList<>(3);
        list_column_header.add(getResources().getString(R.string.frame_size_header));
        for (DimensionList2 mDimensionList : sizeGuide.getSizeGuideList().get(0).getDimensionList()) {
            if (!list_column_header.contains(mDimensionList.getDimension())) {
                list_column_header.add(mDimensionList.getDimension());
            }
            if (!list_rows.contains(mDimensionList.getDimensionSize())) {
                list_rows.add(mDimensionList.getDimensionSize());
            }
        }
        addHeaderRow(inflater, col_width, list_column_header);
        int i = 0;
        while (i < list_rows.size()) {
            String dimensionsize = list_rows.get(i);
            ArrayList<String> list_dimension_value = new ArrayList<>(3);
            list_dimension_value.add(dimensionsize);
            for (DimensionList2 mDimensionList2 : sizeGuide.getSizeGuideList().get(0).getDimensionList()) {
                if (dimensionsize.equals(mDimensionList2.getDimensionSize())) {
                    list_dimension_value.add(mDimensionList2.getDimensionValue() + " " + mDimensionList2.getDimensionUnit());
                }
            }
            addDataRow(inflater, col_width, list_dimension_value);
            i++;
        }
        // More than two headers means the frame-size column plus at least two dimensions; the
        // corner-stroke foreground goes on a different container in each case.
        if (list_column_header.size() > 2) {
            ((FrameLayout) findViewById(2131362773)).setForeground(ContextCompat.getDrawable(this, R.drawable.drawable_white_with_corner_stroke));
        } else {
            ((HorizontalScrollView) findViewById(2131362904)).setForeground(ContextCompat.getDrawable(this, R.drawable.drawable_white_with_corner_stroke));
        }
    }

    /**
     * Fills the eyewear header area from sizeGuide's header object, which the caller has checked
     * is non-null. Each text view is made visible and set only when its text is non-empty, and
     * each image button only when both its URL and its label are non-null. The find-size button
     * scrolls headerScroll down to the height of the root layout.
     */
    private void renderHeaderSection() {
        final CardView img_button_col_1 = findViewById(2131363015);
        final CardView img_button_col_2 = findViewById(2131363016);
        final CardView img_button_col_3 = findViewById(2131363017);
        ImageView img_btn_1 = findViewById(2131363007);
        ImageView img_btn_2 = findViewById(2131363008);
        ImageView img_btn_3 = findViewById(2131363009);
        TextView txt_img_btn_1 = findViewById(2131362927);
        TextView txt_img_btn_2 = findViewById(2131362930);
        TextView txt_img_btn_3 = findViewById(2131362934);
        AppCompatTextView txt_header_1 = findViewById(2131362859);
        TextView txt_header_text_1 = findViewById(2131362864);
        TextView txt_header_2 = findViewById(2131362860);
        TextView txt_header_text_2 = findViewById(2131362865);
        CardView frame_banner_image = findViewById(2131363011);
        ImageView img_size_guide_banner = findViewById(2131362949);
        TextView txt_footer_text = findViewById(2131362742);
        AppCompatTextView findSize = findViewById(2131365771);
        findSize.setVisibility(View.VISIBLE);
        final LinearLayout rootLayout = (LinearLayout) findViewById(R.id.llView);
        findSize.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The animation starts 100 ms after the click and always runs from scrollY 0 to
                // the root layout's height over 500 ms, whatever the current scroll position.
                headerScroll.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator.ofInt(headerScroll, "scrollY",
                                new int[]{0, rootLayout.getHeight()})
                                .setDuration(500).start();
                    }
                }, 100);
            }
        });
        // Only a null URL hides the banner; an empty string still makes it visible and is passed
        // to the loader.
        if (sizeGuide.getImageURL() != null) {
            frame_banner_image.setVisibility(View.VISIBLE);
            GlideImageLoader.loadImage(this, img_size_guide_banner, sizeGuide.getImageURL(), true, 0);
        }
        if (!TextUtils.isEmpty(this.sizeGuide.getSizeGuideHeader().getHeader1())) {
            txt_header_1.setVisibility(View.VISIBLE);
            txt_header_1.setText(this.sizeGuide.getSizeGuideHeader().getHeader1());
        }
        if (!TextUtils.isEmpty(this.sizeGuide.getSizeGuideHeader().getHeader1Text())) {
            txt_header_text_1.setVisibility(View.VISIBLE);
            txt_header_text_1.setText(this.sizeGuide.getSizeGuideHeader().getHeader1Text());
        }
        if (!TextUtils.isEmpty(this.sizeGuide.getSizeGuideHeader().getHeader2())) {
            txt_header_2.setVisibility(View.VISIBLE);
            txt_header_2.setText(this.sizeGuide.getSizeGuideHeader().getHeader2());
        }
        if (!TextUtils.isEmpty(this.sizeGuide.getSizeGuideHeader().getHeader2Text())) {
            txt_header_text_2.setVisibility(View.VISIBLE);
            txt_header_text_2.setText(this.sizeGuide.getSizeGuideHeader().getHeader2Text());
        }
        if (!TextUtils.isEmpty(this.sizeGuide.getSizeGuideHeader().getFooterText())) {
            txt_footer_text.setVisibility(View.VISIBLE);
            txt_footer_text.setText(this.sizeGuide.getSizeGuideHeader().getFooterText());
        }
        // An image button needs both its URL and its label; either being null leaves that column
        // untouched.
        if (!(this.sizeGuide.getSizeGuideHeader().getImage1Url() == null || this.sizeGuide.getSizeGuideHeader().getImage1UrlText() == null)) {
            img_button_col_1.setVisibility(View.VISIBLE);
            txt_img_btn_1.setText(this.sizeGuide.getSizeGuideHeader().getImage1UrlText());
            GlideImageLoader.loadImage(this, img_btn_1, this.sizeGuide.getSizeGuideHeader().getImage1Url(), true, 0);
        }
        if (!(this.sizeGuide.getSizeGuideHeader().getImage2Url() == null || this.sizeGuide.getSizeGuideHeader().getImage2UrlText() == null)) {
            img_button_col_2.setVisibility(View.VISIBLE);
            txt_img_btn_2.setText(this.sizeGuide.getSizeGuideHeader().getImage2UrlText());
            GlideImageLoader.loadImage(this, img_btn_2, this.sizeGuide.getSizeGuideHeader().getImage2Url(), true, 0);
        }
        if (!(this.sizeGuide.getSizeGuideHeader().getImage3Url() == null || this.sizeGuide.getSizeGuideHeader().getImage3UrlText() == null)) {
            img_button_col_3.setVisibility(View.VISIBLE);
            txt_img_btn_3.setText(this.sizeGuide.getSizeGuideHeader().getImage3UrlText());
            GlideImageLoader.loadImage(this, img_btn_3, this.sizeGuide.getSizeGuideHeader().getImage3Url(), true, 0);
        }
    }

    /**
     * Gravity value 17 is Gravity.CENTER. When there are at least two dimension headers, the first
     * two dimension names are swapped unless the first already equals AppConstants.ProductFlags'
     * category, ignoring case; data rows from addDataRow are not reordered. Width, minimum width
     * and maximum width are all set to col_width so header cells cannot stretch or shrink away
     * from the data cells below them.
     */
    private void addHeaderRow(LayoutInflater inflater, float col_width, ArrayList<String> list_column_header) {
        TableRow row = new TableRow(this);
        row.setGravity(17);
        if (list_column_header.size() > 2 && !list_column_header.get(1).equalsIgnoreCase(((AppConstants.ProductFlags) null).category)) {
            Collections.swap(list_column_header, 1, 2);
        }
        Iterator it = list_column_header.iterator();
        while (it.hasNext()) {
            View view = inflater.inflate(2131559210, null, false);
            TextView dimensionTextview = (TextView) view.findViewById(R.id.size_chart_cell_text);
            dimensionTextview.setWidth((int) col_width);
            dimensionTextview.setMaxWidth((int) col_width);
            dimensionTextview.setMinWidth((int) col_width);
            dimensionTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(2131165952));
            dimensionTextview.setTypeface(ResourcesCompat.getFont(this, R.font.regular));
            dimensionTextview.setTextColor(ContextCompat.getColor(this, R.color.size_chart_text));
            dimensionTextview.setText((String) it.next());
            row.addView(view);
        }
        dimensionTable.addView(row);
    }

    /**
     * Sizes each cell exactly like addHeaderRow so columns line up; only the text size resource
     * and the lighter font differ from the header cells.
     */
    private void addDataRow(LayoutInflater inflater, float col_width, ArrayList<String> list_dimension_value) {
        TableRow row = new TableRow(this);
        row.setGravity(17);
        for (int i = 0; i < list_dimension_value.size(); i++) {
            View view = inflater.inflate(2131559210, null, false);
            TextView dimensionTextview = (TextView) view.findViewById(R.id.size_chart_cell_text);
            dimensionTextview.setWidth((int) col_width);
            dimensionTextview.setMaxWidth((int) col_width);
            dimensionTextview.setMinWidth((int) col_width);
            dimensionTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(2131165404));
            dimensionTextview.setTypeface(ResourcesCompat.getFont(this, R.font.light));
            dimensionTextview.setTextColor(ContextCompat.getColor(this, R.color.size_chart_text));
            dimensionTextview.setText(list_dimension_value.get(i));
            row.addView(view);
        }
        dimensionTable.addView(row);
    }

    
    /**
     * Draws the header for the tabular chart from the selected unit's column list, using the same
     * cell layout as the data rows so each TableLayout column keeps one width.
     */
    private void addColumnHeaderRow(LayoutInflater inflater, boolean isCm) {
        ArrayList<String> columnNames = isCm ? cmColumns : inchColumns;
        TableRow headerRow = new TableRow(this);
        headerRow.setGravity(17);
        headerRow.setBackgroundColor(ContextCompat.getColor(this, R.color.size_chart_header_background));
        for (String columnName : columnNames) {
            View columnHeader = inflater.inflate(R.layout.item_size_chart_cell, null, false);
            TextView header_text_view = columnHeader.findViewById(R.id.size_chart_cell_text);
            header_text_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.size_chart_header_text_size));
            header_text_view.setTypeface(ResourcesCompat.getFont(this, R.font.medium));
            header_text_view.setTextColor(ContextCompat.getColor(this, R.color.size_chart_text));
            header_text_view.setText(columnName);
            headerRow.addView(columnHeader);
        }
        tabularTable.addView(headerRow);
    }

    /**
     * A tabular chart wins over eyewear data; the eyewear path runs only when no tabular data
     * exists and the eyewear flag is set, and with neither nothing is bound. Order matters:
     * sortDimensions runs before buildColumnsAndRows so column order follows the sorted dimension
     * order, and the button listeners and buildColumnsAndRows come before selectDefaultUnit, whose
     * programmatic click renders the rows.
     */
    private void bindSizeChart() {
        if (sizeChart != null && sizeChart.getSizeGuideTabularWsData() != null) {
            contentScroll.setVisibility(View.VISIBLE);
            tabularData = sizeChart.getSizeGuideTabularWsData();
            if (tabularData.getTip1() != null) {
                tip1Text.setVisibility(View.VISIBLE);
                // Tip1 is wrapped in a full sentence; tip2 gets the "Tip: " prefix only when tip1
                // is absent, so only the first visible tip carries the label.
                tip1Text.setText("Tip: Buy a size " + this.tabularData.getTip1() + " for this brand");
            } else {
                tip1Text.setVisibility(View.GONE);
            }

            if (tabularData.getTip2() != null) {
                tip2Text.setVisibility(View.VISIBLE);
                if (tabularData.getTip1() != null) {
                    tip2Text.setText(tabularData.getTip2());
                } else {
                    tip2Text.setText("Tip: " + tabularData.getTip2());
                }
            } else {
                tip2Text.setVisibility(View.GONE);
            }

            sortDimensions();
            String imageURL = sizeChart.getImageURL();
            if (imageURL != null) {
                // Image position 1 uses the side container; any other value uses the top one, and
                // each case hides the other container.
                if (sizeChart.getImagePosition().intValue() == 1) {
                    topImageContainer.setVisibility(View.GONE);
                    sideImageContainer.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImage(this, sideImage, imageURL, true, 0);
                } else {
                    topImageContainer.setVisibility(View.VISIBLE);
                    sideImageContainer.setVisibility(View.GONE);
                    GlideImageLoader.loadImage(this, topImage, imageURL, true, 0);
                }
            }

            buildColumnsAndRows();

            // Both buttons share onUnitToggle, which tells them apart by view id.
            inchButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    onUnitToggle(view);
                }
            });

            cmButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    onUnitToggle(view);
                }
            });

            selectDefaultUnit();
            return;
        }

        // Needs both a SizeGuide and the flag; the grid additionally needs a non-empty first entry
        // with dimensions.
        if (sizeGuide != null && eyeWear) {
            headerScroll.setVisibility(View.VISIBLE);
            if (!GeneralUtils.isNullOrEmpty(sizeGuide.getSizeGuideList()) && sizeGuide.getSizeGuideList().get(0) != null && !GeneralUtils.isNullOrEmpty(sizeGuide.getSizeGuideList().get(0).getDimensionList())) {
                renderSizeGuideGrid();
            }
            if (sizeGuide.getSizeGuideHeader() != null) {
                renderHeaderSection();
            }
        }
    }

    /**
     * With both units present inches are the default; with only centimetres, or only inches, that
     * unit's button alone is shown and clicked; with neither, both buttons are hidden and
     * renderTable never runs. performClick fires the listeners set in bindSizeChart, so selection
     * and rendering happen here.
     */
    private void selectDefaultUnit() {
        if (cmRows != null && cmRows.size() > 0 && inchRows != null && inchRows.size() > 0) {
            cmButton.setVisibility(View.VISIBLE);
            inchButton.setVisibility(View.VISIBLE);
            inchButton.performClick();
        } else if (cmRows != null && cmRows.size() > 0) {
            inchButton.setVisibility(View.GONE);
            cmButton.setVisibility(View.VISIBLE);
            cmButton.performClick();
        } else if (inchRows == null || inchRows.size() <= 0) {
            inchButton.setVisibility(View.GONE);
            cmButton.setVisibility(View.GONE);
        } else {
            inchButton.setVisibility(View.VISIBLE);
            cmButton.setVisibility(View.GONE);
            inchButton.performClick();
        }
    }

    /**
     * test1_button is the inch button assigned in onCreate; any other id selects centimetres. The
     * selected states set here are what renderTable reads to pick a unit.
     */
    private void onUnitToggle(View view) {
        if (view.getId() == R.id.test1_button) {
            inchButton.setSelected(true);
            cmButton.setSelected(false);
        } else {
            inchButton.setSelected(false);
            cmButton.setSelected(true);
        }
        renderTable();
    }

    /**
     * Sorts every entry's dimension list in place by DimensionList's natural order, skipping null
     * lists; column order in buildColumnsAndRows depends on this ordering.
     */
    private void sortDimensions() {
        if (tabularData != null && !GeneralUtils.isNullOrEmpty(tabularData.getUnitList())) {
            for (UnitList unitList : tabularData.getUnitList()) {
                if (unitList.getSizeGuideList() != null && unitList.getSizeGuideList().size() > 0) {
                    for (int i = 0; i < unitList.getSizeGuideList().size(); i++) {
                        if (unitList.getSizeGuideList().get(i).getDimensionList() != null) {
                            Collections.sort(unitList.getSizeGuideList().get(i).getDimensionList());
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_size_chart;
    }

    @Override
    protected String getToolbarTitle() {
        // The eyewear flag decides the title even when a tabular chart is what gets shown;
        // otherwise the "title" extra is used, which may be null.
        if (this.eyeWear) {
            return getResources().getString(R.string.title_eyewear_size_chart);
        }
        return this.title;
    }

    @Override
    protected String getTagName() {
        return null;
    }

    /**
     * Both connectivity hooks are empty; all data reaches this screen through intent extras.
     */
    @Override
    protected void doOnOnlineTasks() {
    }

    @Override
    protected void doOnOfflineTasks() {
    }

    /**
     * Flags and extras are set before super.onCreate so they are already in place for anything the
     * base class reads during its own setup. Views are looked up only after super.onCreate, then
     * bindSizeChart picks the form to show; missing extras leave the fields null or false, and
     * then nothing is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupAsChild = true;
        this.showToolbarIcon = false;
        this.backCrossIcon = true;
        this.isPdpMenu = true;
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Each missing serializable extra yields null, which bindSizeChart checks before use.
            this.sizeChart = (SizeChart) intent.getSerializableExtra("sizeChartResponse");
            this.sizeGuide = (SizeGuide) intent.getSerializableExtra("sizeGuide");
            this.title = intent.getStringExtra("title");
            this.eyeWear = intent.getBooleanExtra("isEyeWear", false);
        }
        super.onCreate(savedInstanceState);
        this.contentScroll = findViewById(R.id.size_chart_scroll);
        this.headerScroll = findViewById(R.id.eyeWearContent);
        this.tabularTable = findViewById(R.id.size_chart_table);
        this.dimensionTable = findViewById(R.id.eyewear_size_table);
        this.inchButton = findViewById(R.id.test1_button);
        this.cmButton = findViewById(R.id.test2_button);
        this.topImage = findViewById(R.id.size_chart_top_image);
        this.sideImage = findViewById(R.id.size_chart_side_image);
        this.sideImageContainer = findViewById(R.id.size_chart_side_image_layout);
        this.topImageContainer = findViewById(R.id.size_chart_top_image_layout);
        this.tip1Text = findViewById(R.id.size_chart_tip_one);
        this.tip2Text = findViewById(R.id.size_chart_tip_two);
        hideSoftKeypad();
        bindSizeChart();
    }
}

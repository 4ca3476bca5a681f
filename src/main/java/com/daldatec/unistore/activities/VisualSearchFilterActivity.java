/*
 * Reads the current filter selection and a server response from the launching intent. It then
 * shows a three-page pager of filter lists for men, women and colors, built from the response's
 * "availableFilters" object, with a row of three text tabs kept in step with the pager. The three
 * public selection lists are the state the apply button turns back into extras, while the reset
 * button ignores them and returns empty values. Both buttons end the screen with result code 1000,
 * so the caller tells them apart only by the extras.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.fragments.FilterFragment;
import com.daldatec.unistore.util.AppUtils;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the visual search filters (men, women, colors) in tabs and returns the selection.
 */
public class VisualSearchFilterActivity extends BaseActivity {
    /**
     * Assigned in onCreate before setupTabListeners runs, because the tab click handlers move this
     * pager.
     */
    private ViewPager viewPager;
    /**
     * Entries are read from the "filter" JSON array and written back in list order as a JSON array
     * under the same key on apply.
     */
    public ArrayList<String> selectedFilters = new ArrayList<>();
    public ArrayList<String> selectedColors = new ArrayList<>();
    /**
     * Holds the pieces of the " , "-separated "filterString" extra; an empty extra yields a single
     * empty string here.
     */
    public ArrayList<String> selectedFilterStrings = new ArrayList<>();
    /**
     * Raw JSON text from the "res" extra; only its "availableFilters" object is used.
     */
    private String serverResponse;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_visual_search_filter;
    }

    @Override
    protected String getScreenName() {
        // Simple class name, also used as the debug log tag.
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasBackNavigation = true;
        hasMenuOptions = false;
        super.onCreate(savedInstanceState);
        Intent filters = getIntent();
        serverResponse = filters.getStringExtra("res");
        String selectedFiltersString = filters.getStringExtra("filter");
        String selectedColorsString = filters.getStringExtra("colorString");
        String filterString = filters.getStringExtra("filterString");

        //Create an array of selected filters and color codes
        try {
            // A missing or malformed extra throws here and jumps to the catch at the end, which
            // closes the screen before the pager, tabs and buttons are set up.
            JSONArray filterArray = new JSONArray(selectedFiltersString);

            for (int i = 0; i < filterArray.length(); i++)
                selectedFilters.add(filterArray.getString(i));

            JSONArray colorsArray = new JSONArray(selectedColorsString);
            for (int i = 0; i < colorsArray.length(); i++)
                selectedColors.add(colorsArray.getString(i));

            // Splits on the exact three-character separator " , ", so "Shirts , Blue" becomes
            // ["Shirts", "Blue"] and "" becomes [""]; a null extra throws here and ends in the
            // catch below.
            String[] filters_ = filterString.split(" , ");
            for (int i = 0; i < filters_.length; i++)
                selectedFilterStrings.add(filters_[i]);

            JSONObject serverRes = new JSONObject(serverResponse);

            if (AppConfig.DEBUG)
                Log.d(getScreenName(), "serverRes: " + serverResponse);

            viewPager = (ViewPager) findViewById(R.id.viewPager);
            FragmentManager fm = getSupportFragmentManager();
            // The adapter gets only the "availableFilters" object; optJSONObject returns null
            // rather than throwing if that key is absent.
            FilterPagerAdapter pagerAdapter = new FilterPagerAdapter(fm, serverRes.optJSONObject("availableFilters"));
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Pages 0, 1 and 2 map to the men, women and color tabs; the chosen tab gets
                    // color4 text on white and the other two get white text on color4. Each branch
                    // also reports the tab as "Male", "Female" or "Color" through
                    // AppUtils.onFilterTabSelected.
                    if (i == 0) {
                        ((TextView) findViewById(R.id.textMen)).setTextColor(getResources().getColor(R.color.color4));
                        ((TextView) findViewById(R.id.textMen)).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.textWomen)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.textWomen)).setBackgroundColor(getResources().getColor(R.color.color4));
                        ((TextView) findViewById(R.id.textColor)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.textColor)).setBackgroundColor(getResources().getColor(R.color.color4));

                        AppUtils.onFilterTabSelected(VisualSearchFilterActivity.this, "Male");
                    } else if (i == 1) {
                        ((TextView) findViewById(R.id.textWomen)).setTextColor(getResources().getColor(R.color.color4));
                        ((TextView) findViewById(R.id.textWomen)).setBackgroundColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.textMen)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.textMen)).setBackgroundColor(getResources().getColor(R.color.color4));
                        ((TextView) findViewById(R.id.textColor)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.textColor)).setBackgroundColor(getResources().getColor(R.color.color4));

                        AppUtils.onFilterTabSelected(VisualSearchFilterActivity.this, "Female");
                    } else if (i == 2) {
                        ((TextView) findViewById(R.id.textWomen)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.textWomen)).setBackgroundColor(getResources().getColor(R.color.color4));
                        ((TextView) findViewById(R.id.textMen)).setTextColor(getResources().getColor(R.color.white));
                        ((TextView) findViewById(R.id.textMen)).setBackgroundColor(getResources().getColor(R.color.color4));
                        ((TextView) findViewById(R.id.textColor)).setTextColor(getResources().getColor(R.color.color4));
                        ((TextView) findViewById(R.id.textColor)).setBackgroundColor(getResources().getColor(R.color.white));

                        AppUtils.onFilterTabSelected(VisualSearchFilterActivity.this, "Color");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Must follow the viewPager assignment above, since the tab handlers call
            // setCurrentItem on that field.
            setupTabListeners();
            findViewById(R.id.button_filter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is built from the three selection lists as they stand when the
                    // button is pressed.
                    Intent intent = new Intent();
                    JSONArray jsonArray = new JSONArray();

                    for (String filter : selectedFilters) {
                        jsonArray.put(filter);
                    }
                    intent.putExtra("filter", jsonArray.toString());

                    //join the selected filter names
                    if (selectedFilterStrings.size() > 0) {
                        StringBuffer sb = new StringBuffer();
                        for (String filterString : selectedFilterStrings) {
                            if (filterString.length() > 0)
                                sb.append(filterString + " , ");
                        }
                        // A single empty entry, as left by an empty incoming "filterString", would
                        // leave the buffer empty, and cutting three characters from it would
                        // throw; this check skips that case.
                        if (selectedFilterStrings.size() == 1) {
                            if (selectedFilterStrings.get(0).length() > 0)
                                intent.putExtra("filterString", sb.toString().substring(0, sb.toString().length() - 3));
                        } else {
                            intent.putExtra("filterString", sb.toString().substring(0, sb.toString().length() - 3));
                        }

                    }

                    //save selected colors
                    jsonArray = new JSONArray();

                    for (String color : selectedColors) {
                        jsonArray.put(color);
                    }
                    intent.putExtra("colorString", jsonArray.toString());

                    // Apply and reset both use result code 1000.
                    setResult(1000, intent);
                    finish();
                }
            });
            findViewById(R.id.button_reset).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Resets by returning an empty JSON array for both array extras and an empty
                    // string for the names, without touching the selection lists.
                    intent.putExtra("filter", new JSONArray().toString());
                    intent.putExtra("filterString", "");
                    intent.putExtra("colorString", new JSONArray().toString());

                    setResult(1000, intent);
                    finish();
                }
            });

        } catch (Exception e) {
            // Every failure in setup is caught here, and the screen is closed rather than left
            // open without working controls.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Sets click listeners on the men, women and color tabs.
     */
    private void setupTabListeners() {
        // Each tab click moves the pager and restyles the tabs directly. When the page actually
        // changes, setCurrentItem also fires onPageSelected, which applies the same styles and
        // reports the tab; clicking the tab already shown reports nothing.
        findViewById(R.id.textMen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textMen)).setTextColor(getResources().getColor(R.color.color4));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textMen)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textWomen)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textWomen)).setBackgroundColor(getResources().getColor(R.color.color4));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textColor)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textColor)).setBackgroundColor(getResources().getColor(R.color.color4));
            }
        });
        findViewById(R.id.textWomen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textWomen)).setTextColor(getResources().getColor(R.color.color4));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textWomen)).setBackgroundColor(getResources().getColor(R.color.white));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textMen)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textMen)).setBackgroundColor(getResources().getColor(R.color.color4));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textColor)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textColor)).setBackgroundColor(getResources().getColor(R.color.color4));
            }
        });
        findViewById(R.id.textColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textWomen)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textWomen)).setBackgroundColor(getResources().getColor(R.color.color4));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textMen)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textMen)).setBackgroundColor(getResources().getColor(R.color.color4));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textColor)).setTextColor(getResources().getColor(R.color.color4));
                ((TextView) VisualSearchFilterActivity.this.findViewById(R.id.textColor)).setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

    }

    /**
     * Supplies one fragment per page from the "men", "women" and "colors" arrays of
     * availableFilters; FragmentPagerAdapter calls getItem only for a position whose fragment the
     * fragment manager does not already hold.
     */
    public class FilterPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at three to match the three tabs and the three branches in getItem.
         */
        final int pageCount = 3;
        JSONObject availableFilters;

        public FilterPagerAdapter(FragmentManager fm, JSONObject availableFilters) {
            super(fm);
            this.availableFilters = availableFilters;
        }

        @Override
        public Fragment getItem(int i) {
            try {
                // Only the colors page is created with true as the second argument. A missing
                // array key throws JSONException, which is printed and falls through to the null
                // return, as does any position outside 0 to 2.
                if (i == 0)
                    return FilterFragment.newInstance(availableFilters.getJSONArray("men"), false);
                else if (i == 1)
                    return FilterFragment.newInstance(availableFilters.getJSONArray("women"), false);

                else if (i == 2)
                    return FilterFragment.newInstance(availableFilters.getJSONArray("colors"), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

}

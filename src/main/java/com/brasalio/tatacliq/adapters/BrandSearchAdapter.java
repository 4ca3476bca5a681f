/*
 * Renders an alphabetically indexed brand list on top of IndexableAdapter, which decides when item
 * and index-header rows are created and bound and passes each item its index title. Each brand row
 * shows the brand name beside a letter column. A tap on the name passes the brand's web URL and
 * name to the shared navigation helper and records two analytics events, both tagged with the
 * listing id and source name given to the constructor. Header rows bind nothing and show only
 * their inflated layout.
 */
package com.brasalio.tatacliq.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.brands.Brand;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;
import com.brasalio.tatacliq.views.indexable.IndexableAdapter;

public class BrandSearchAdapter extends IndexableAdapter<Brand> {
    private LayoutInflater inflater;
    private BaseActivity activity;
    /**
     * Both values are read only inside the click handler, where they tag navigation and analytics.
     */
    private String listingId, sourceName;

    public BrandSearchAdapter(BaseActivity activity, String listingId, String sourceName) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listingId = listingId;
        this.sourceName=sourceName;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_brand_search, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_index_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, Brand brand, final String indexTitle, boolean showIndexTitle) {
        BrandViewHolder holder = (BrandViewHolder) viewHolder;
        holder.titleView.setText(brand.getBrandName());
        holder.titleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                GeneralUtils.showNotificationSimple(activity, brand.getWebURL(), brand.getBrandName(), sourceName, false
                        ,"","","");
                // The hierarchy key joins three parts with pipes, so listing "L1" and brand "X"
                // give "brand|L1|X"; the pin code falls back to "110001" when none has been saved.
                AnalyticsTracker.trackDisplayHierarchyClick("brand" + "|" + listingId + "|" + brand.getBrandName(), activity, sourceName,
                        "Brand Search Page", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false);
                AnalyticsTracker.trackBrandOptionClick(activity, sourceName, "Brand Search Page", AppPreferences.getInstance(activity).getString2("saved_pin_code", "110001"), false, brand.getBrandName(),listingId);

            }
        });
        // INVISIBLE rather than GONE keeps the letter column's width, so names stay aligned
        // whether or not this row starts a new letter.
        holder.letterView.setVisibility(showIndexTitle ? View.VISIBLE : View.INVISIBLE);
        // String.valueOf turns a null title into the text "null", so the letter shows "NULL"
        // instead of throwing.
        holder.letterView.setText(String.valueOf(indexTitle).toUpperCase());
    }

    /**
     * Headers carry no per-row data, so the inflated header layout is shown as it is.
     */
    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, String indexTitle) {
    }

    private class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView letterView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            letterView = itemView.findViewById(R.id.letter);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}

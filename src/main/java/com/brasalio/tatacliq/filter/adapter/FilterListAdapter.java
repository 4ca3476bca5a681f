/*
 * Shows the filter groups as rows, each with a title and a count label, and reports row clicks by
 * position. The host activity supplies the list through setFilters, the click listener and the
 * category flag, and it must send the change notification itself. bind picks the count source by
 * key: the category row uses categorySelected, the price row uses isRangeApplied, and the rest use
 * their selected-value count. For the highlighted row, bind also pushes that count into the
 * activity's selected index and keeps its count view in selectedLabel, so setLabelText can rewrite
 * the label later without a rebind.
 */
package com.brasalio.tatacliq.filter.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.filterV2.activity.FilterV2Activity;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.CategoryViewHolder> {

    /**
     * Count view of the most recently bound row that is selected and is not the category row; it
     * stays null until such a row has been bound.
     */
    public AppCompatTextView selectedLabel;
    private List<Filter> filters = new ArrayList<>();
    private ItemClickListener clickListener;
    private FilterV2Activity activity;
    /**
     * Only drives the category row's count text ("1" or blank), and setting it does not rebind.
     */
    private boolean categorySelected;

    public FilterListAdapter(FilterV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return !GeneralUtils.isNullOrEmpty(filters) ? filters.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so RecyclerView never
        // reuses a holder across positions and selectedLabel stays tied to its row.
        return position;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /**
     * Does nothing until a selected non-category row has been bound.
     */
    public void setLabelText(String text) {
        if (selectedLabel != null)
            selectedLabel.setText(text);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setCategorySelected(boolean categorySelected) {
        this.categorySelected = categorySelected;
    }

    /**
     * Filters with null or empty values are dropped, except the category row. The
     * list passed in must not be null, and no change notification is sent here.
     */
    public void setFilters(List<Filter> filters) {
        List<Filter> filterList = new ArrayList<>();
        for (Filter filter : filters) {
            // the category row has its tree instead of values, and its place is kept: rows and the
            // view model's filters share positions
            if ("category".equalsIgnoreCase(filter.getKey()) || filter.getValues() != null && !filter.getValues().isEmpty())
                filterList.add(filter);
        }
        this.filters = filterList;
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView titleView;
        AppCompatTextView countView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_filter_category_title);
            countView = itemView.findViewById(R.id.item_filter_category_count);
        }

        public void bind(int position) {
            // The position indexes the filtered list built by setFilters, not the list the caller
            // passed in.
            Filter filter = filters.get(position);

            // The selected group is drawn on white; every other group uses the category background
            // colour.
            itemView.setBackgroundColor(
                    ContextCompat.getColor(activity, filter.isSelected()
                            ? in.dortarix.hypersdk.R.color.white
                            : R.color.category_background));

            if ("category".equalsIgnoreCase(filter.getKey())) {
                if (categorySelected)
                    countView.setText("1");
                else
                    countView.setText("");
            } else if ("price".equalsIgnoreCase(filter.getKey())) {
                if (filter.isRangeApplied())
                    countView.setText("1");
                else
                    countView.setText("");
            } else {
                // Only the highlighted group updates the activity: for example, 3 chosen values
                // set the selected index to 3, while 0 or a negative count sets it to 0.
                if (filter.isSelected()) {
                    if (filter.getSelectedFilterCount() > 0)
                        activity.setSelectedIndex(filter.getSelectedFilterCount());
                    else activity.setSelectedIndex(0);
                }
                countView.setText(filter.getSelectedFilterCount() > 0
                        ? String.valueOf(filter.getSelectedFilterCount())
                        : "");
            }

            // Remember the count label of the selected (non-category) filter so it can be updated later
            if (filter.isSelected() && !"category".equalsIgnoreCase(filter.getKey()))
                selectedLabel = countView;
            titleView.setText(!TextUtils.isEmpty(filter.getName()) ? filter.getName() : "");
            titleView.setTypeface(filter.isSelected()
                    ? Typeface.DEFAULT_BOLD
                    : Typeface.DEFAULT);
            countView.setTypeface(filter.isSelected()
                    ? Typeface.DEFAULT_BOLD
                    : Typeface.DEFAULT);

            // The listener captures the position from bind time. clickListener must be set before
            // any row is clicked.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    FilterListAdapter.this.clickListener.onItemClick(position);
                }
            });
        }
    }
}

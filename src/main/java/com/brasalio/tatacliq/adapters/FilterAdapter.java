/*
 * Shows the filter groups of the filter screen, one row per Filter, with its name, a count of
 * applied choices, and bold text on a white background for the selected group. setFilters keeps
 * only groups that have values. Taps are passed by adapter position to a FilterClickListener
 * supplied through setClickListener. While binding, the adapter writes the selected group's choice
 * count into the FiltersActivity's selectedFilterCount, a field FilterValueAdapter also changes.
 * It also keeps that row's count view in the public selectedCountView.
 */
package com.brasalio.tatacliq.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.FiltersActivity;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FilterClickListener clickListener;
    /**
     * Count view of the most recently bound selected row whose key is not category; it stays null
     * until such a row is bound.
     */
    public TextView selectedCountView;

    private FiltersActivity activity;
    private List<Filter> filters = new ArrayList<>();
    /**
     * Category rows take their count from this flag, not from the Filter: true shows "1", false
     * shows nothing.
     */
    private boolean categoryApplied;

    public FilterAdapter(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    public List<Filter> getFilters() {
        return this.filters;
    }

    public void setCategoryApplied(boolean categoryApplied) {
        this.categoryApplied = categoryApplied;
    }

    /**
     * Copies into a new list, leaving out groups whose values are null or empty; for example,
     * three groups where one has no values leave two rows. No change is notified here, so the
     * caller must refresh the list.
     */
    public void setFilters(List<Filter> list) {
        List<Filter> filters = new ArrayList<>();
        for (Filter filter : list) {
            if (filter.getValues() != null && !filter.getValues().isEmpty()) {
                filters.add(filter);
            }
        }
        this.filters = filters;
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    /**
     * Only the default view type is used, so every row is a FilterViewHolder.
     */
    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    public void setClickListener(FilterClickListener filterClickListener) {
        this.clickListener = filterClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        // The row is read through the holder's current adapter position, not the bound index.
        Filter filter = this.filters.get(holder.getAdapterPosition());
        holder.itemView.setBackgroundColor(ContextCompat.getColor(this.activity, filter.isSelected() ? in.dortarix.hypersdk.R.color.white : R.color.color_light_gray));
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        // Category and price rows show "1" or nothing from their applied flags; every other row
        // shows its selected count only when positive, so a count of 3 shows "3" and 0 shows
        // nothing.
        if ("category".equalsIgnoreCase(filter.getKey())) {
            if (this.categoryApplied) {
                filterViewHolder.countView.setText("1");
            } else {
                filterViewHolder.countView.setText("");
            }
        } else if ("price".equalsIgnoreCase(filter.getKey())) {
            if (filter.isRangeApplied()) {
                filterViewHolder.countView.setText("1");
            } else {
                filterViewHolder.countView.setText("");
            }
        } else {
            // Only the selected group updates the activity's count, and a zero or negative count
            // is stored as 0.
            if (filter.isSelected()) {
                if (filter.getSelectedFilterCount() > 0) {
                    this.activity.selectedFilterCount = filter.getSelectedFilterCount();
                } else {
                    this.activity.selectedFilterCount = 0;
                }
            }
            filterViewHolder.countView.setText(filter.getSelectedFilterCount() > 0 ? String.valueOf(filter.getSelectedFilterCount()) : "");
        }
        // Any selected row except category, price included, becomes the row kept in
        // selectedCountView.
        if (filter.isSelected() && !"category".equalsIgnoreCase(filter.getKey())) {
            this.selectedCountView = filterViewHolder.countView;
        }
        filterViewHolder.nameView.setText(filter.getName());
        filterViewHolder.nameView.setTypeface(filter.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        filterViewHolder.countView.setTypeface(filter.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        filterViewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The position is read when tapped, so it matches the row's place at that moment;
                // setClickListener must have been called before any row is tapped.
                FilterAdapter.this.clickListener.onFilterClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_filter, viewGroup, false));
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView countView;
        TextView nameView;

        FilterViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.filterName);
            this.countView = view.findViewById(R.id.selectedCount);
        }
    }

    public interface FilterClickListener {
        void onFilterClicked(int i);
    }
}

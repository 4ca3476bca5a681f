/*
 * Lists the values of one filter group, each with a checkbox, a name, a product count and an
 * optional colour swatch. Tapping a value toggles its selected flag and keeps the
 * FiltersActivity's shared selectedFilterCount in step, then pushes that count to the activity
 * through setAppliedCount. updateValues reconciles the current list with a new one in three passes
 * (remove, insert, move) and sends fine-grained change notifications instead of a full refresh. It
 * finds items with contains and indexOf, so it depends on how FilterValue defines equality.
 */
package com.brasalio.tatacliq.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.FiltersActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;
import java.util.Map;

public class FilterValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FiltersActivity activity;
    /**
     * When true, a tap that selects a value clears every other value with a different name and
     * sets the shared count to 1; when false, each selection adds one to the count.
     */
    private boolean multiSelect;
    /**
     * This list is changed in place by the update helpers, so it must be modifiable.
     */
    private List<FilterValue> values;

    public static class FilterValueViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkBox;
        TextView countView;
        TextView nameView;
        FrameLayout swatchContainer;
        AppCompatImageView swatchView;

        FilterValueViewHolder(View view) {
            super(view);
            this.swatchView = view.findViewById(R.id.swatchView);
            this.swatchContainer = view.findViewById(R.id.swatchContainer);
            this.checkBox = view.findViewById(R.id.checkbox);
            this.nameView = view.findViewById(R.id.filterValueName);
            this.countView = view.findViewById(R.id.count);
        }
    }

    public FilterValueAdapter(FiltersActivity filtersActivity, List<FilterValue> list, boolean multiSelect) {
        this.activity = filtersActivity;
        this.values = list;
        this.multiSelect = multiSelect;
    }

    /**
     * Changes the list and notifies at the same index, so the RecyclerView stays in step with the
     * data.
     */
    private void insertItem(int i, FilterValue filterValue) {
        this.values.add(i, filterValue);
        notifyItemInserted(i);
    }

    /**
     * Inserts each new value at its index in the target list. With no duplicates in the target,
     * all earlier target entries are already present when index i is reached, so i never goes past
     * the list's size.
     */
    private void addMissingItems(List<FilterValue> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FilterValue filterValue = list.get(i);
            if (!this.values.contains(filterValue)) {
                insertItem(i, filterValue);
            }
        }
    }

    /**
     * Walks the target from the end and moves each value found at a different index into place;
     * the worked example on updateValues shows the passes.
     */
    private void moveItems(List<FilterValue> list) {
        for (int size = list.size() - 1; size >= 0; size--) {
            FilterValue filterValue = list.get(size);
            int indexOf = this.values.indexOf(filterValue);
            if (indexOf >= 0 && indexOf != size) {
                moveItem(indexOf, size);
            }
        }
    }

    /**
     * Walks backwards so that removing an entry does not shift the indexes still to be checked.
     */
    private void removeMissingItems(List<FilterValue> list) {
        for (int size = this.values.size() - 1; size >= 0; size--) {
            if (!list.contains(this.values.get(size))) {
                notifyItemRemovedAt(size);
            }
        }
    }

    private void moveItem(int from, int to) {
        this.values.add(to, this.values.remove(from));
        notifyItemMoved(from, to);
    }

    private void notifyItemRemovedAt(int i) {
        this.values.remove(i);
        notifyItemRemoved(i);
    }

    /**
     * Names are compared ignoring case, so a value whose name matches the tapped one's stays
     * selected.
     */
    private void deselectOthers(FilterValue filterValue) {
        for (FilterValue otherValue : this.values) {
            if (!otherValue.getName().equalsIgnoreCase(filterValue.getName())) {
                otherValue.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    @Override
    public int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    /**
     * Removal runs first, so the insert pass works on a list that holds only target values. For
     * example, [A,B,C] to [C,A,D]: removal gives [A,C], insertion puts D at 2 giving [A,C,D], and
     * the backward move pass shifts A from 0 to 1, giving [C,A,D].
     */
    public void updateValues(List<FilterValue> list) {
        removeMissingItems(list);
        addMissingItems(list);
        moveItems(list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final FilterValue filterValue = this.values.get(holder.getAdapterPosition());
        FilterValueViewHolder filterValueViewHolder = (FilterValueViewHolder) holder;
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Deselecting lowers the shared count by one but never below zero.
                if (filterValue.isSelected()) {
                    filterValue.setSelected(false);
                    if (FilterValueAdapter.this.activity.selectedFilterCount > 0) {
                        FiltersActivity filtersActivity = FilterValueAdapter.this.activity;
                        filtersActivity.selectedFilterCount--;
                    }
                } else {
                    // Selecting a value whose name contains "Exchange" also sends an analytics
                    // event with the saved pin code, or the default string shown when none is
                    // saved.
                    if (filterValue.getName().contains("Exchange")) {
                        AnalyticsTracker.trackExchangeAvailable(FilterValueAdapter.this.activity, "PLP Filter View", "PLP Filter View", AppPreferences.getInstance(FilterValueAdapter.this.activity).getString2("saved_pin_code", "110001"), false);
                    }
                    filterValue.setSelected(true);
                    if (FilterValueAdapter.this.multiSelect) {
                        FilterValueAdapter.this.activity.selectedFilterCount = 1;
                        FilterValueAdapter.this.deselectOthers(filterValue);
                    } else {
                        FiltersActivity filtersActivity2 = FilterValueAdapter.this.activity;
                        filtersActivity2.selectedFilterCount++;
                    }
                }
                FilterValueAdapter.this.activity.setAppliedCount(FilterValueAdapter.this.activity.selectedFilterCount);
                // A full refresh follows every tap, because deselectOthers can change rows other
                // than the tapped one.
                FilterValueAdapter.this.notifyDataSetChanged();
            }
        });
        Drawable drawable;
        // A value with no hex colour gets no swatch; otherwise a circle drawable is tinted with
        // the parsed colour.
        if (TextUtils.isEmpty(filterValue.getHexColor())) {
            filterValueViewHolder.swatchContainer.setVisibility(View.GONE);
        } else {
            filterValueViewHolder.swatchContainer.setVisibility(View.VISIBLE);
            drawable = ContextCompat.getDrawable(this.activity, R.drawable.circle);
            try {
                drawable.setColorFilter(Color.parseColor(filterValue.getHexColor()), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e) {
                // If the colour does not parse, a name starting with "multi" gets a gradient;
                // otherwise the lowercased colour text is looked up in a JSON map held in
                // preferences. If the lookup or its parse fails as well, the swatch is tinted
                // black.
                if (filterValue.getName().toLowerCase().startsWith("multi")) {
                    drawable = GeneralUtils.createGradientBackground(this.activity);
                } else {
                    try {
                        drawable.setColorFilter(Color.parseColor((String) new Gson().fromJson(AppPreferences.getInstance(this.activity).getString2("COLORS_SWATCH_MAP", ""), Map.class).get(filterValue.getHexColor().toLowerCase())), PorterDuff.Mode.SRC_ATOP);
                    } catch (Exception e2) {
                        drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
            filterValueViewHolder.swatchView.setBackground(drawable);
        }
        // The selected and unselected styles each set the name colour, checkbox state and
        // background, and count colour, so a recycled row never keeps its old look.
        if (filterValue.isSelected()) {
            filterValueViewHolder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.selected));
            filterValueViewHolder.checkBox.setChecked(true);
            filterValueViewHolder.checkBox.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.ic_tick_without_border));
            filterValueViewHolder.countView.setTextColor(ContextCompat.getColor(this.activity, R.color.selected));
        } else {
            filterValueViewHolder.nameView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_black));
            filterValueViewHolder.checkBox.setChecked(false);
            filterValueViewHolder.checkBox.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.ic_unselected_without_border));
            filterValueViewHolder.countView.setTextColor(ContextCompat.getColor(this.activity, R.color.color_gray));
        }
        filterValueViewHolder.nameView.setText(filterValue.getName());
        // The count is shown only when positive.
        if (filterValue.getCount() > 0) {
            filterValueViewHolder.countView.setText(String.valueOf(filterValue.getCount()));
        } else {
            filterValueViewHolder.countView.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterValueViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_filter_value, viewGroup, false));
    }
}

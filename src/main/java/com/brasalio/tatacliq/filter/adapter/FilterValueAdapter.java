/*
 * Lists one filter's values as checkbox rows, each with an optional colour swatch and a count, and
 * toggles a value's selected flag when its row is clicked. Each click keeps the host
 * FilterV2Activity's selected index and result count in step. The adapter holds its own copy of
 * the values, and updateValues reconciles that copy with a new list in three passes: remove stale,
 * insert missing, reorder. Those passes send item-level notifications and match items through
 * FilterValue equality. In single-select mode a click sets the activity's index to 1 and clears
 * the other values; otherwise each click adds or subtracts one.
 */
package com.brasalio.tatacliq.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.filterV2.activity.FilterV2Activity;
import com.brasalio.tatacliq.model.searchProduct.FilterValue;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FilterValueAdapter extends RecyclerView.Adapter<FilterValueAdapter.ValueViewHolder> {

    /**
     * Used for resources, and when it is a FilterV2Activity it also receives the selection counts;
     * clicks do nothing otherwise.
     */
    private Context context;
    private List<FilterValue> values = new ArrayList<>();
    private boolean singleSelect;

    public FilterValueAdapter(Context context, List<FilterValue> values, boolean singleSelect) {
        this.context = context;
        // A list of its own: updateValues narrows what is shown, never the filter's values
        this.values = values != null ? new ArrayList<>(values) : null;
        this.singleSelect = singleSelect;
    }

    /**
     * The list is changed before notifying, so the RecyclerView sees the new size when it rebinds.
     */
    private void insertItem(int position, FilterValue value) {
        values.add(position, value);
        notifyItemInserted(position);
    }

    /**
     * Inserts each absent item at its index in the target list. For example, shown [A, C] and
     * target [A, B, C]: B sits at index 1, so it goes in at 1, giving [A, B, C].
     */
    private void insertMissing(List<FilterValue> itemList) {
        final int count = itemList.size();
        for (int i = 0; i < count; i++) {
            final FilterValue value = itemList.get(i);
            if (!values.contains(value)) {
                insertItem(i, value);
            }
        }
    }

    /**
     * Walks the target from its end, moving each item to its target index. For example, shown [B,
     * A] and target [A, B]: at i=1, B is found at 0 and moved 0→1, giving [A, B]; at i=0, A is
     * already in place.
     */
    private void reorderItems(List<FilterValue> itemList) {
        for (int i = itemList.size() - 1; i >= 0; i--) {
            final FilterValue value = itemList.get(i);
            final int fromPosition = values.indexOf(value);
            if (fromPosition >= 0 && fromPosition != i) {
                moveItem(fromPosition, i);
            }
        }
    }

    /**
     * Iterates backwards so that removing index i does not shift the indexes still to be visited.
     */
    private void removeStale(List<FilterValue> itemList) {
        for (int i = values.size() - 1; i >= 0; i--) {
            final FilterValue value = values.get(i);
            if (!itemList.contains(value)) {
                removeItem(i);
            }
        }
    }

    private void moveItem(int fromPosition, int toPosition) {
        // toPosition is an index into the list after the removal, which is the same convention
        // notifyItemMoved uses.
        final FilterValue value = values.remove(fromPosition);
        values.add(toPosition, value);
        notifyItemMoved(fromPosition, toPosition);
    }

    private void removeItem(int position) {
        values.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // A null list, which the constructor keeps when given null, counts as empty.
        return !GeneralUtils.isNullOrEmpty(values) ? values.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Brings the shown values in line with the given list using item-level change notifications
    public void updateValues(List<FilterValue> values) {
        // The order is required: removing first leaves only items the target also holds, so the
        // insert indexes line up with the target, and the reorder pass then fixes any remaining
        // positions.
        removeStale(values);
        insertMissing(values);
        reorderItems(values);
    }

    @Override
    public void onBindViewHolder(@NonNull ValueViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ValueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_value, parent, false);
        return new ValueViewHolder(view);
    }

    public class ValueViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView swatchView;
        FrameLayout swatchContainer;
        AppCompatCheckBox checkBox;
        TextView nameView;
        TextView countView;

        ValueViewHolder(@NonNull View itemView) {
            super(itemView);
            swatchView = itemView.findViewById(R.id.item_filter_value_swatch);
            swatchContainer = itemView.findViewById(R.id.item_filter_value_swatch_container);
            checkBox = itemView.findViewById(R.id.item_filter_value_checkbox);
            nameView = itemView.findViewById(R.id.item_filter_value_name);
            countView = itemView.findViewById(R.id.item_filter_value_count);
        }

        public void bind(int position) {
            FilterValue filterValue = values.get(position);

            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (context != null && context instanceof FilterV2Activity) {
                        // Deselecting lowers the activity's selected index by one but never below
                        // 0.
                        if (filterValue.isSelected()) {
                            filterValue.setSelected(false);
                            if (((FilterV2Activity) context).getSelectedIndex() > 0)
                                ((FilterV2Activity) context).setSelectedIndex(((FilterV2Activity) context).getSelectedIndex() - 1);

                            ((FilterV2Activity) context).setLocalFilter(false);
                        } else {
                            ((FilterV2Activity) context).setLocalFilter(false);
                            // Selecting a value whose name contains "Exchange" also reports an
                            // exchange-availability event with the stored pin code.
                            if (filterValue.getName().contains("Exchange")) {

                                AnalyticsTracker
                                        .trackExchangeAvailable(context, "PLP Filter View",
                                                "PLP Filter View",
                                                AppPreferences.getInstance(context).getString2("saved_pin_code",
                                                        "110001"), false);
                            }
                            filterValue.setSelected(true);
                            // In single-select mode the index is set to 1 whatever it was before,
                            // because only one value can remain chosen.
                            if (singleSelect) {
                                ((FilterV2Activity) context).setSelectedIndex(1);
                                deselectOthers(filterValue);
                            } else
                                ((FilterV2Activity) context).setSelectedIndex(((FilterV2Activity) context).getSelectedIndex() + 1);
                        }
                        ((FilterV2Activity) context).setResultCount((((FilterV2Activity) context).getSelectedIndex()));
                        FilterValueAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            // Values without a hex colour get no swatch; for the rest, the shared colour
            // background drawable is tinted.
            if (TextUtils.isEmpty(filterValue.getHexColor())) {
                swatchContainer.setVisibility(View.GONE);
            } else {
                swatchContainer.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context,
                        R.drawable.item_product_color_background);
                try {
                    drawable.setColorFilter(Color.parseColor(filterValue.getHexColor()),
                            PorterDuff.Mode.SRC_ATOP);
                } catch (Exception ex) {
                    // When the colour string does not parse, a name starting with "multi" gets a
                    // gradient. Otherwise the lower-cased string is looked up in the JSON colour
                    // map stored in preferences. A missing key, a missing map or an unparseable
                    // entry all land in the black fallback, because every exception is caught.
                    if (filterValue.getName().toLowerCase().startsWith("multi"))
                        drawable = GeneralUtils.createGradientBackground(context);
                    else
                        try {
                            // Fall back to the stored colour-name to hex mapping
                            drawable.setColorFilter(Color.parseColor((String) new Gson().fromJson(AppPreferences.getInstance(context).getString2("COLORS_SWATCH_MAP", ""), Map.class).get(filterValue.getHexColor().toLowerCase())),
                                    PorterDuff.Mode.SRC_ATOP);
                        } catch (Exception ex1) {
                            drawable.setColorFilter(Color.parseColor("#000000"),
                                    PorterDuff.Mode.SRC_ATOP);
                        }
                }
                swatchView.setBackground(drawable);
            }

            // Selected and unselected rows differ in text colour, checkbox state, checkbox
            // drawable and count colour.
            if (filterValue.isSelected()) {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.filter_text_selected));
                checkBox.setChecked(true);
                checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_selected));
                countView.setTextColor(ContextCompat.getColor(context, R.color.filter_text_selected));
            } else {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.filter_text_default));
                checkBox.setChecked(false);
                checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_checkbox_unselected));
                countView.setTextColor(ContextCompat.getColor(context, R.color.filter_item_label_text_color));
            }

            nameView.setText(filterValue.getName());

            // Count text is only shown for positive counts; otherwise it is cleared.
            if (filterValue.getCount() > 0)
                countView.setText(String.valueOf(filterValue.getCount()));
            else
                countView.setText("");
        }

        /**
         * Matches by name, ignoring case, so any value sharing the clicked value's name keeps its
         * current state.
         */
        private void deselectOthers(FilterValue newFilterValue) {
            for (FilterValue filterValue : values) {
                if (!filterValue.getName().equalsIgnoreCase(newFilterValue.getName()))
                    filterValue.setSelected(false);
            }
        }
    }
}

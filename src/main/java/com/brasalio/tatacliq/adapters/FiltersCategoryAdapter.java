/*
 * Shows filter categories in a tree-like list, indented and styled by a level read from each
 * category. A selected row gets black text and a checked box. A tap is passed to
 * FiltersActivity.selectCategory, but a tap on a selected sub-category selects the row just above
 * it instead. The list is swapped in through setCategories, and the adapter never refreshes the
 * RecyclerView itself.
 */
package com.brasalio.tatacliq.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.FiltersActivity;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class FiltersCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the list shows zero rows until setCategories is called.
     */
    private List<FiltersCategory> categories = new ArrayList<>();
    private FiltersActivity activity;

    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        AppCompatCheckBox checkBox;
        FrameLayout frameLayout;
        View itemView;
        TextView nameView;
        TextView quantityView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            frameLayout = itemView.findViewById(R.id.box_background);
            checkBox = itemView.findViewById(R.id.cb_sub_category_filter);
            nameView = itemView.findViewById(R.id.tv_sub_category_filter);
            quantityView = itemView.findViewById(R.id.tv_sub_category_filter_count);
        }

        /**
         * Only left and right padding change; top and bottom are set to zero on every bind.
         */
        private void setIndent(int padding4, int padding8) {
            itemView.setPadding(padding4, 0, padding8, 0);
        }
    }

    public FiltersCategoryAdapter(FiltersActivity activity) {
        this.activity = activity;
    }

    public void setCategories(List<FiltersCategory> categories) {
        // The list reference is replaced without any notify call, so the caller must refresh the
        // RecyclerView.
        this.categories = categories;
    }

    public int getItemCount() {
        return categories.size();
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // The category is looked up by the holder's adapter position, not by the position
        // argument.
        final FiltersCategory filtersCategory = (FiltersCategory) categories.get(viewHolder.getAdapterPosition());
        // Every non-digit is removed before parsing, so a value such as "L2" gives 2 and "L12"
        // gives 12. A level with no digits leaves an empty string, and parseInt then throws
        // NumberFormatException.
        final int level = Integer.parseInt(filtersCategory.getLevel().replaceAll("[^0-9]", ""));
        // The background box is hidden on every bind.
        viewHolder.frameLayout.setVisibility(View.GONE);
        String quantity = String.valueOf(filtersCategory.getQuantity());
        viewHolder.quantityView.setText(quantity);
        viewHolder.nameView.setText(filtersCategory.getCategoryName());
        // The primary typeface is set for every row. Only level 2 swaps it for the secondary one
        // below.
        viewHolder.nameView.setTypeface(TypefaceProvider.getPrimaryTypeface(this.activity));
        // Left indent is 5dp × (level − 1): 0 for level 1, 5dp for level 2, 10dp for level 3. Text
        // size is in sp. Level 1 uses 16sp; all others use 14sp.
        if (level == 1) {
            viewHolder.setIndent((GeneralUtils.dpToPx(this.activity, 5) * (level - 1)), this.activity.getResources().getDimensionPixelSize(R.dimen.padding_8));
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        } else if (level == 2) {
            viewHolder.setIndent((GeneralUtils.dpToPx(this.activity, 5) * (level - 1)), this.activity.getResources().getDimensionPixelSize(R.dimen.padding_8));
            viewHolder.nameView.setTypeface(TypefaceProvider.getSecondaryTypeface(this.activity));
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        } else {
            viewHolder.setIndent((GeneralUtils.dpToPx(this.activity, 5) * (level - 1)), this.activity.getResources().getDimensionPixelSize(R.dimen.padding_8));
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        }
        // Both branches set the colour, checked state and checkbox background, so a recycled row
        // never keeps another category's selection styling.
        if (filtersCategory.isSelected()) {
            int color = ContextCompat.getColor(this.activity, R.color.black);
            viewHolder.nameView.setTextColor(color);
            viewHolder.quantityView.setTextColor(color);
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.checked));
        } else {
            int color = ContextCompat.getColor(this.activity, R.color.filter_title_color);
            viewHolder.nameView.setTextColor(color);
            viewHolder.quantityView.setTextColor(color);
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setBackground(ContextCompat.getDrawable(this.activity, R.drawable.unchecked));
        }
        // The click uses the category and level captured at bind time, but reads the neighbouring
        // row by the holder's current adapter position.
        viewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (filtersCategory.isSelected()) {
                    // A selected sub-category selects the entry listed above it
                    if (level > 1) {
                        // The row above must exist, meaning its index must lie between 0 and size
                        // - 1. For example, a tap at position 3 selects the entry at 2, while a
                        // tap at position 0 does nothing.
                        if (FiltersCategoryAdapter.this.categories.size() > viewHolder.getAdapterPosition() - 1 && viewHolder.getAdapterPosition() - 1 >= 0) {
                            FiltersCategory next = (FiltersCategory) FiltersCategoryAdapter.this.categories.get(viewHolder.getAdapterPosition() - 1);
                            next.setSelected(true);
                            FiltersCategoryAdapter.this.activity.selectCategory(next, true);
                            return;
                        }
                        return;
                    }
                    // An already selected level-1 category only sets its flag again, and the
                    // activity is not called.
                    filtersCategory.setSelected(true);
                    return;
                }
                // An unselected category is marked selected and then reported to the activity.
                filtersCategory.setSelected(true);
                FiltersCategoryAdapter.this.activity.selectCategory(filtersCategory, true);
            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_filter_layout, parent, false);
        return new CategoryViewHolder(view);
    }
}

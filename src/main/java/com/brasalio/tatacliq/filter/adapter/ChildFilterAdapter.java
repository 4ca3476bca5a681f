/*
 * Shows one level of sub-categories under a top-level filter category, one row per FiltersCategory
 * with a title and an arrow indicator. A row that is selected, or that has children while being
 * the only row, is flagged selected and expands into a NestedFilterAdapter built from its child
 * filters and its own code. The click handler touches no views; it writes the chosen or parent
 * category code and flags into the FilterV2Activity view model and shows the progress HUD. The
 * context must be a FilterV2Activity, because each click casts it.
 */
package com.brasalio.tatacliq.filter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.view.text.TextViewHelper;
import com.brasalio.tatacliq.filterV2.activity.FilterV2Activity;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class ChildFilterAdapter extends RecyclerView.Adapter<ChildFilterAdapter.ChildViewHolder> {
    private Context context;
    private List<FiltersCategory> filters = null;
    /**
     * Code of the parent category; a click on an already selected row reports it instead of the
     * row's own code.
     */
    private String categoryCode;
    /**
     * Each expansion by any holder replaces this, so it only refers to the latest nested list
     * created.
     */
    private NestedFilterAdapter nestedAdapter;

    public ChildFilterAdapter(Context context, List<FiltersCategory> filters, String categoryCode) {
        this.context = context;
        this.filters = filters;
        this.categoryCode = categoryCode;
    }

    @Override
    public ChildFilterAdapter.ChildViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_child, viewGroup, false);
        return new ChildFilterAdapter.ChildViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (!GeneralUtils.isNullOrEmpty(filters)) ? filters.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type means RecyclerView only hands a holder back to the
        // position it was created for, so an expanded nested list is not rebound onto a different
        // row.
        return position;
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {
        holder.bind(position);
    }


    public class ChildViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleView;
        private RecyclerView childList;
        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView =itemView.findViewById(R.id.child_name);
            childList =itemView.findViewById(R.id.nested_list);
        }

        private void setIndicator(boolean selected){
            TextViewHelper.setDrawableAt(titleView, selected ? R.drawable.ic_up : R.drawable.ic_down, 2);
        }

        /**
         * Expands only when the category has children and is selected. Then it marks the category
         * expanded and gives the nested list a fresh vertical layout manager and
         * NestedFilterAdapter on every bind; if either check fails, the list's visibility is left
         * as it was.
         */
        private void expandChildren(FiltersCategory category) {
            if (!GeneralUtils.isNullOrEmpty(category.getChildFilters()) && category.isSelected()) {
                category.setExpanded(true);
                childList.setVisibility(View.VISIBLE);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(childList.getContext(), LinearLayoutManager.VERTICAL, false);
                childList.setLayoutManager(layoutManager);
                nestedAdapter = new NestedFilterAdapter(context, category.getChildFilters(), category.getCategoryCode());
                childList.setAdapter(nestedAdapter);
            }
        }

        public void bind(int position ) {
            // Rows whose category name is empty are skipped entirely and keep whatever the layout
            // already shows.
            if (!GeneralUtils.isNullOrEmpty(filters) && !TextUtils.isEmpty(filters.get(position).getCategoryName())) {
                FiltersCategory category = filters.get(position);
                titleView.setText(category.getCategoryName());

                // Auto-selects a lone row with children: with one category that has three child
                // filters, the condition holds even when isSelected() is false, so the row gets
                // the secondary typeface and expands. Two rows with children and none selected
                // both stay collapsed in the tertiary typeface.
                if(category.isSelected() || (!GeneralUtils.isNullOrEmpty(category.getChildFilters()) && filters.size() == 1)) {
                    titleView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                    // Writing the flag into the model keeps the row selected on later binds and
                    // lets expandChildren pass its selected check.
                    category.setSelected(true);
                    expandChildren(category);
                } else {
                    titleView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                }

                setIndicator(category.isSelected());

                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Selecting pushes this row's code and name and marks a child category as
                        // chosen. Clicking a selected row instead sends the parent categoryCode
                        // with this row's name, clears the filter-selected flag and marks the
                        // category deselected. Both paths show the progress HUD.
                        if (!category.isSelected()) {
                            category.setSelected(true);
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryCode(category.getCategoryCode()); // update selected category
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryName(category.getCategoryName()); // update selected category name
                            ((FilterV2Activity)context).filterViewModel.setChildCategorySelected(true);
                            ((FilterV2Activity)context).filterViewModel.setCategoryDeselected(false);
                            ((FilterV2Activity)context).showProgressHUD(true);

                        } else {
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryCode(categoryCode); // fall back to parent category code
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryName(category.getCategoryName()); // update selected category name
                            ((FilterV2Activity)context).filterViewModel.setFilterSelected(false);
                            ((FilterV2Activity)context).filterViewModel.setCategoryDeselected(true);
                            ((FilterV2Activity)context).showProgressHUD(true);
                        }
                    }
                });
            }
        }
    }
}

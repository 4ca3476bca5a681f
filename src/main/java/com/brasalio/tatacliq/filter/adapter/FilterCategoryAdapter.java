/*
 * Renders the top level of the filter tree: one row per FiltersCategory in the held Filter, each
 * able to expand into a ChildFilterAdapter built from its child filters and code. Binding both
 * reads and writes model state. It flags a lone category with children as selected, and it picks
 * the title colour and tint from the category's flags and the Filter's expanded flag. Clicks
 * select or deselect a category by writing code, name, result count and show-all flags through
 * FilterV2Activity and its view model, so the context must be that activity. updateFilter swaps
 * the Filter and asks RecyclerView to rebind.
 */
package com.brasalio.tatacliq.filter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.view.text.TextViewHelper;
import com.brasalio.tatacliq.filterV2.activity.FilterV2Activity;
import com.brasalio.tatacliq.model.searchProduct.Filter;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder> {
    private Context context;
    private Filter filter;
    /**
     * Replaced on every expandChildren call, so it points to the adapter of the latest expanded
     * row.
     */
    private ChildFilterAdapter childAdapter;

    public FilterCategoryAdapter(Context context, Filter filter) {
        this.context = context;
        this.filter = filter;
    }

    public interface FilterListener {
    }

    @Override
    public int getItemCount() {
        // A null Filter or an empty filter list gives zero rows, so bind never runs against
        // missing data.
        return (filter != null && !GeneralUtils.isNullOrEmpty(filter.getFilters())) ? filter.getFilters().size() : 0;
    }

    @Override
    public void onBindViewHolder(FilterCategoryAdapter.CategoryViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public FilterCategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_category, viewGroup, false);
        return new FilterCategoryAdapter.CategoryViewHolder(view);
    }
    // each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void updateFilter(Filter newFilters) {
        this.filter = newFilters;
        // The rebind reruns the auto-select and colour rules against the new Filter.
        notifyDataSetChanged();
    }

    public void setListener(FilterListener listener){
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleView;
        private RecyclerView childList;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.category_name);
            childList = itemView.findViewById(R.id.child_list);
        }

        /**
         * Same guard as the lower levels: without children or selection, the row stays collapsed
         * with the arrow bind chose. Otherwise the arrow turns to ic_up, and a fresh
         * ChildFilterAdapter receives this category's code as its fallback parent code.
         */
        private void expandChildren(FiltersCategory category) {
            if (!GeneralUtils.isNullOrEmpty(category.getChildFilters()) && category.isSelected()) {
                category.setExpanded(true);
                TextViewHelper.setDrawableAt(titleView, R.drawable.ic_up, 2);
                childList.setVisibility(View.VISIBLE);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(childList.getContext(), LinearLayoutManager.VERTICAL, false);
                childList.setLayoutManager(layoutManager);
                childAdapter = new ChildFilterAdapter(context, category.getChildFilters(), category.getCategoryCode());
                childList.setAdapter(childAdapter);
            }
        }

        /**
         * Tints the title's compound drawables persian red when selected and granite gray
         * otherwise; callers set the text colour separately.
         */
        private void applyTextColor(boolean isSelected){
            final int tvColor = isSelected ? R.color.persian_red : R.color.granite_gray;
            GeneralUtils.tintCompoundDrawables(titleView, tvColor);
        }

        public void bind(int position) {
            // A null entry at this position leaves the row unbound.
            if (filter != null && !GeneralUtils.isNullOrEmpty(filter.getFilters()) && filter.getFilters().get(position) != null) {
                FiltersCategory category = filter.getFilters().get(position);
                //title populate
                if (!TextUtils.isEmpty(category.getCategoryName())) {
                    titleView.setText(category.getCategoryName());
                }
                //hide child list
                childList.setVisibility(View.GONE);

                //indicator
                if (category.isSelected() || (!GeneralUtils.isNullOrEmpty(category.getChildFilters()) && filter.getFilters().size() == 1)) {
                    //shifting directly to the sub filter list
                    category.setSelected(true);
                    // The selected flag is set first because expandChildren's own check requires
                    // it.
                    titleView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                    expandChildren(category);
                    // A selected category with no child filters fails expandChildren's check, so
                    // unless it arrives already expanded, its title stays granite gray; one that
                    // expanded turns persian red.
                    titleView.setTextColor(category.isSelected() && category.isExpanded() ? ContextCompat.getColor(context,R.color.persian_red) : ContextCompat.getColor(context,R.color.granite_gray));
                } else {
                    titleView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                    // Until a click sets the Filter's expanded flag, every unselected title is red
                    // with a red-tinted down arrow. Afterwards unselected titles turn gray, and
                    // because this branch only runs for unselected categories, applyTextColor
                    // tints gray as well.
                    if(!filter.isExpanded()) {
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.persian_red));
                        TextViewHelper.setDrawableAt(titleView, R.drawable.ic_down, 2);
                        applyTextColor(true);
                    } else {
                        TextViewHelper.setDrawableAt(titleView, R.drawable.ic_down, 2);
                        titleView.setTextColor(ContextCompat.getColor(context, R.color.granite_gray));
                        applyTextColor(category.isSelected());
                    }
                }

                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        if (!category.isSelected()) {
                            // Marking the whole Filter expanded changes how the other unselected
                            // rows colour themselves on their next bind. This row expands at once
                            // through expandChildren before the view model and activity are told
                            // about the selection.
                            filter.setExpanded(true);
                            category.setSelected(true);
                            expandChildren(category);
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryCode(category.getCategoryCode());  // update selected category
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryName(category.getCategoryName()); // update selected category name
                            ((FilterV2Activity)context).setResultCount(1);
                            ((FilterV2Activity)context).setShowAllValues(true);
                            ((FilterV2Activity)context).filterViewModel.setCategoryDeselected(false);
                            ((FilterV2Activity)context).showProgressHUD(true);
                        } else {
                            // The current selected code is read and handed to
                            // setSelectedCategoryId before the next lines clear it to an empty
                            // string; reversing the order would pass the empty value.
                            String categoryId = ((FilterV2Activity)context).filterViewModel.getSelectedCategoryCode();
                            ((FilterV2Activity)context).setSelectedCategoryId(categoryId);
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryCode(""); // empty category on category deselected
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryName(""); // empty category name on category deselected
                            ((FilterV2Activity)context).setResultCount(0);
                            ((FilterV2Activity)context).setShowAllValues(false);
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

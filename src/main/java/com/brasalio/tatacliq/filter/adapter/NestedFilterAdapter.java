/*
 * Shows the categories beneath a child filter row in one of two layouts. Categories with their own
 * children get an expanded header with an arrow; childless ones get a collapsed row with title,
 * count and check icon. A selected category with children opens a LeafFilterAdapter list, and all
 * leaf lists made here share one recycled view pool. Whether any sibling has children changes how
 * childless rows look, so each bind of a named row scans the whole list. Clicks record the
 * selection through the FilterV2Activity view model, as an expanded or a selected position
 * depending on whether the category has children.
 */
package com.brasalio.tatacliq.filter.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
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

public class NestedFilterAdapter extends RecyclerView.Adapter<NestedFilterAdapter.NestedViewHolder> {
    private List<FiltersCategory> categories = null;
    private Context context;
    /**
     * Code of the category this list sits under; a click on an already selected row reports it
     * instead of the row's own code.
     */
    private String categoryCode;
    /**
     * Overwritten by every expandChildren call, so it refers only to the latest leaf list created.
     */
    private LeafFilterAdapter leafAdapter;
    /**
     * Set on every leaf list this adapter creates, so leaf row holders can be reused across nested
     * rows.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public NestedFilterAdapter(Context context, List<FiltersCategory> categories, String categoryCode) {
        this.categories = categories;
        this.context = context;
        this.categoryCode = categoryCode;
    }

    @Override
    public NestedFilterAdapter.NestedViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_nested, viewGroup, false);
        return new NestedFilterAdapter.NestedViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (!GeneralUtils.isNullOrEmpty(categories)) ? categories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(NestedViewHolder holder, int position) {
        holder.bind(position);
    }

    public class NestedViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout collapsedLayout;
        private LinearLayout expandedLayout;
        private AppCompatTextView titleView;
        private AppCompatTextView countView;
        private AppCompatTextView arrowView;
        private RecyclerView childList;

        public NestedViewHolder(@NonNull View itemView) {
            super(itemView);
            collapsedLayout = itemView.findViewById(R.id.nested_layout_collapsed);
            expandedLayout = itemView.findViewById(R.id.nested_layout_expanded);
            titleView = itemView.findViewById(R.id.nested_category_title);
            countView = itemView.findViewById(R.id.nested_category_count);
            arrowView = itemView.findViewById(R.id.nested_category_name);
            childList = itemView.findViewById(R.id.leaf_list);
        }

        /**
         * The child list must be non-null because its size is read for the prefetch count; both
         * callers check for non-empty children first. A prefetch count equal to the child count
         * lets the layout manager prepare every leaf row when this nested list is prefetched
         * inside its parent.
         */
        private void expandChildren(FiltersCategory category, int position){
            if(category.isSelected()) {
                TextViewHelper.setDrawableAt(arrowView, R.drawable.ic_up, 2);
                childList.setVisibility(View.VISIBLE);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(childList.getContext(), LinearLayoutManager.VERTICAL, false);
                layoutManager.setInitialPrefetchItemCount(category.getChildFilters().size());
                childList.setLayoutManager(layoutManager);
                // The row's position becomes the parent index the leaves report, and the row's
                // code becomes the leaves' fallback code.
                leafAdapter = new LeafFilterAdapter(context, category.getChildFilters(), position, category.getCategoryCode());
                childList.setAdapter(leafAdapter);
                childList.setRecycledViewPool(viewPool);
            }
        }

        private void selectCategory(FiltersCategory category, int position) {
            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryCode(category.getCategoryCode()); // update selected category
            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryName(category.getCategoryName()); // update selected category name
            // A category with children is recorded as the expanded position and a childless one as
            // the selected position, before the view model receives the category itself.
            if(!GeneralUtils.isNullOrEmpty(category.getChildFilters())) {
                ((FilterV2Activity)context).filterViewModel.setExpandedCategoryPosition(position);
            } else {
                ((FilterV2Activity)context).filterViewModel.setSelectedCategoryPosition(position);
            }
            ((FilterV2Activity)context).filterViewModel.updateSelectedCategory(category);
        }

        public void bind(int position){
            if (!GeneralUtils.isNullOrEmpty(categories) && !TextUtils.isEmpty(categories.get(position).getCategoryName())) {

               // true when any sibling has children of its own
               boolean isNested = false;
               // Example: siblings A with two child filters and B with none give isNested true, so
               // B shows no count, is indented and gets a red down arrow. If neither had children,
               // B would show its quantity and no arrow. The loop does not stop at the first
               // match, so each bind walks the full list.
               for(FiltersCategory category:categories){
                  if(!GeneralUtils.isNullOrEmpty(category.getChildFilters())) {
                      isNested = true;
                  }
               }
                final FiltersCategory category = categories.get(position);
                // Categories with children use the expanded layout with the name on arrowView;
                // others use the collapsed layout. Both keep the divider visible.
                if(!GeneralUtils.isNullOrEmpty(category.getChildFilters())) {
                    expandedLayout.setVisibility(View.VISIBLE);
                    collapsedLayout.setVisibility(View.GONE);
                    arrowView.setText(!TextUtils.isEmpty(category.getCategoryName()) ? category.getCategoryName() : "");
                    itemView.findViewById(R.id.category_list_divider).setVisibility(View.VISIBLE);
                } else {
                    expandedLayout.setVisibility(View.GONE);
                    collapsedLayout.setVisibility(View.VISIBLE);
                    titleView.setText(!TextUtils.isEmpty(category.getCategoryName()) ? category.getCategoryName() : "");
                    countView.setText(!isNested ? String.valueOf(category.getQuantity()) : "");
                    if(isNested){
                       // setPadding takes pixels, so the indent is 30 px whatever the screen
                       // density.
                       collapsedLayout.setPadding(30,0,0,0);
                        Drawable mCheckBoxDrawable = ContextCompat.getDrawable(context, R.drawable.ic_down);
                        // SRC_ATOP recolours the drawable's opaque pixels persian red while
                        // keeping its shape.
                        mCheckBoxDrawable.setColorFilter( ContextCompat.getColor(context, R.color.persian_red), PorterDuff.Mode.SRC_ATOP);
                        countView.setCompoundDrawablesWithIntrinsicBounds(null,null,mCheckBoxDrawable,null);
                    } else {
                        countView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    }

                    itemView.findViewById(R.id.category_list_divider).setVisibility(View.VISIBLE);
                }
                // A selected category with children gives the arrow header the secondary typeface
                // and opens its leaf list. A selected childless one gives the title that typeface,
                // adds ic_right or an up arrow depending on isNested, and writes its code and name
                // to the view model during bind.
                if(category.isSelected()) {
                    if(!GeneralUtils.isNullOrEmpty(category.getChildFilters())){
                        countView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        titleView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        arrowView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        expandChildren(category,position);
                    } else {
                        if(!isNested) {
                            TextViewHelper.setDrawableAt(titleView, R.drawable.ic_right, 0);
                            countView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        } else {
                            TextViewHelper.setDrawableAt(countView, R.drawable.ic_up, 2);
                        }
                        titleView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
                        arrowView.setTypeface(TypefaceProvider.getTertiaryTypeface(context));
                        ((FilterV2Activity)context).filterViewModel.setSelectedCategoryCode(category.getCategoryCode()); // update selected category
                        ((FilterV2Activity)context).filterViewModel.setSelectedCategoryName(category.getCategoryName()); // update selected category name
                    }
                } else {
                    // Auto-opens only when this is the sole category and it has exactly one child
                    // filter. A lone category with two children just shows the down arrow and
                    // waits for a click.
                    if(!GeneralUtils.isNullOrEmpty(category.getChildFilters()) && category.getChildFilters().size() == 1 && categories.size() == 1) {
                        category.setSelected(true);
                        expandChildren(category,position);
                    } else if (!GeneralUtils.isNullOrEmpty(category.getChildFilters())) {
                        TextViewHelper.setDrawableAt(arrowView, R.drawable.ic_down, 2);
                    } else if(isNested){
                        Drawable mCheckBoxDrawable = ContextCompat.getDrawable(context, R.drawable.ic_down);
                        mCheckBoxDrawable.setColorFilter( ContextCompat.getColor(context, R.color.persian_red), PorterDuff.Mode.SRC_ATOP);
                        countView.setCompoundDrawablesWithIntrinsicBounds(null,null,mCheckBoxDrawable,null);
                    } else {
                        TextViewHelper.setDrawableAt(titleView, R.drawable.ic_checkbox_unchecked, 0);
                    }
                }
                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Selecting flags the model, switches the filter-selected flag on if
                        // needed and delegates to selectCategory; this row is neither rebound nor
                        // expanded here. Clicking a selected row reports the parent categoryCode
                        // and flags a deselection.
                        if (!category.isSelected()) {
                            category.setSelected(true);
                            if(!((FilterV2Activity)context).filterViewModel.isFilterSelected()){
                                ((FilterV2Activity)context).filterViewModel.setFilterSelected(true);
                            }
                           selectCategory(category,position);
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

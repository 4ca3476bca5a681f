/*
 * Lists the leaf categories of one nested category, each row showing a check icon, a name and a
 * quantity. Binding a selected leaf copies its code and name into the FilterV2Activity view model.
 * A click either selects a leaf or, on an already selected one, falls back to the parent category
 * code. It keeps the parent's position in the nested list so that a selection is reported as a
 * child position under that parent.
 */
package com.brasalio.tatacliq.filter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.view.text.TextViewHelper;
import com.brasalio.tatacliq.filterV2.activity.FilterV2Activity;
import com.brasalio.tatacliq.model.searchProduct.FiltersCategory;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class LeafFilterAdapter extends RecyclerView.Adapter<LeafFilterAdapter.LeafViewHolder> {
    private List<FiltersCategory> leaves = null;
    private Context context;
    /**
     * Position of the parent row in NestedFilterAdapter, sent with a leaf's own position to
     * setSelectedChildPosition; e.g. tapping the third leaf under the second nested row calls
     * setSelectedChildPosition(2, 1).
     */
    private int selectedIndex = -1;
    /**
     * Parent category code reported when a selected leaf is clicked again.
     */
    private String categoryCode;

    public LeafFilterAdapter(Context context, List<FiltersCategory> leaves, int index, String categoryCode) {
        this.context = context;
        this.leaves = leaves;
        this.selectedIndex =index;
        this.categoryCode = categoryCode;
    }

    @Override
    public LeafFilterAdapter.LeafViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_filter_leaf, viewGroup, false);
        return new LeafFilterAdapter.LeafViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (!GeneralUtils.isNullOrEmpty(leaves)) ? leaves.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position ties each holder to the row it was first bound to.
        return position;
    }

    @Override
    public void onBindViewHolder(LeafViewHolder holder, int position) {
        holder.bind(position);
    }

    public class LeafViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameView;
        private AppCompatTextView countView;
        public LeafViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.nested_category_title);
            countView =itemView.findViewById(R.id.nested_category_count);
        }

        public void bind(int position) {
            if (!GeneralUtils.isNullOrEmpty(leaves) && !TextUtils.isEmpty(leaves.get(position).getCategoryName())) {
                final FiltersCategory category = leaves.get(position);
                itemView.findViewById(R.id.category_list_divider).setVisibility(View.VISIBLE);
                // ic_right marks a selected leaf and ic_checkbox_unchecked an unselected one,
                // drawn at TextViewHelper index 0 of the name.
                final int resIcon = category.isSelected()? R.drawable.ic_right : R.drawable.ic_checkbox_unchecked;
                TextViewHelper.setDrawableAt(nameView, resIcon, 0);
                // Binding has a side effect: each selected leaf that gets bound rewrites the view
                // model's selected code and name, so with several selected leaves the last one
                // bound wins.
                if(category.isSelected()) {
                    ((FilterV2Activity)context).filterViewModel.setSelectedCategoryCode(category.getCategoryCode()); // update selected category
                    ((FilterV2Activity)context).filterViewModel.setSelectedCategoryName(category.getCategoryName()); // update selected category name
                }
                nameView.setText(category.getCategoryName());
                countView.setText(String.valueOf(category.getQuantity()));

                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // Selecting a leaf records its code and name, its position paired with the
                        // parent index, and passes the category to updateSelectedCategory.
                        // Clicking an already selected leaf restores the parent code, clears the
                        // filter-selected flag, flags a deselection and shows the progress HUD.
                        if (!category.isSelected()) {
                            category.setSelected(true);
                            if (!((FilterV2Activity)context).filterViewModel.isFilterSelected()) {
                                ((FilterV2Activity) context).filterViewModel.setFilterSelected(true);
                            }
                            //update icon
                            final int img = category.isSelected() ? R.drawable.ic_right : R.drawable.ic_checkbox_unchecked;
                            // The flag was just set, so this always draws ic_right, updating the
                            // row at once without a rebind.
                            TextViewHelper.setDrawableAt(nameView, img, 0);

                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryCode(category.getCategoryCode()); // update selected category
                            ((FilterV2Activity)context).filterViewModel.setSelectedCategoryName(category.getCategoryName()); // update selected category name
                            ((FilterV2Activity)context).filterViewModel.setSelectedChildPosition(position, selectedIndex);
                            ((FilterV2Activity)context).filterViewModel.updateSelectedCategory(category);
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

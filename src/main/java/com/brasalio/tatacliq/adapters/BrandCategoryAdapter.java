/*
 * Shows an expandable list of categories, each with a header row and a container of child entries.
 * In brand mode a header shows the item's sub-type and its children are brands; otherwise it shows
 * the title and child items. The expanded flag lives on each BrandCategoryItem. Binding reads that
 * flag, and a header click flips it, collapses the other categories and calls notifyDataSetChanged
 * so every row is bound again. Tapping a child or a header with no children passes its web URL,
 * label, screen name, row position and component id and name to
 * GeneralUtils.showNotificationSimple. setCategories must be given a list before the RecyclerView
 * asks for the item count.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.brands.Brand;
import com.brasalio.tatacliq.model.homepage.BrandCategoryItem;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class BrandCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<BrandCategoryItem> categories;
    /**
     * Chooses which BrandCategoryItem fields are read: sub-type and brands when true, title and
     * items when false. The choice holds for headers, children and click handling.
     */
    private boolean isBrandMode;
    private String screenName;
    /**
     * Supplies the component id and name sent with every click, so it must be non-null when any
     * row is tapped.
     */
    private Item component;

    public BrandCategoryAdapter(Context context, boolean isBrandMode, String screenName, Item item) {
        this.context = context;
        this.isBrandMode = isBrandMode;
        this.screenName = screenName;
        this.component = item;
    }

    @Override
    public int getItemCount() {
        // Needs setCategories to have been called with a non-null list first. The row count is the
        // list size.
        return categories.size();
    }

    public List<BrandCategoryItem> getCategories() {
        return categories;
    }

    /**
     * Only replaces the list reference and does not notify the adapter. Callers refresh the view
     * themselves.
     */
    public void setCategories(List<BrandCategoryItem> categories) {
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BrandCategoryItem item = categories.get(position);
        final BrandCategoryViewHolder viewHolder = (BrandCategoryViewHolder) holder;
        // Holders are recycled, so child views left from an earlier bind are removed before this
        // category's children are added. Without this, entries from several categories would pile
        // up in one row.
        viewHolder.itemsContainer.removeAllViews();
        if(isBrandMode) {
            viewHolder.titleView.setText(item.getSubType());
            if (!GeneralUtils.isNullOrEmpty(item.getBrands())) {
                int count = 0;
                for(Brand itemChild : item.getBrands()) {
                    // Inflated with no parent, so the row is added to the container below without
                    // being attached here.
                    LinearLayout itemLayouts = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_brand_category_item, null);
                    TextView itemName = itemLayouts.findViewById(R.id.tv_name_item);
                    itemName.setText(itemChild.getBrandName());
                    // The tag holds the child's 0-based index within this category, not the
                    // adapter position.
                    itemName.setTag(count);

                    itemLayouts.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // The saved pin code is read from preferences, and the given default
                            // is used when none is stored.
                            AnalyticsTracker.trackBrandOptionClick(context, screenName, "Brand Search Page", AppPreferences.getInstance(context).getString("saved_pin_code", "110001"), false, itemChild.getBrandName(), "");
                            // The position passed is the category row's position, not the child
                            // index. TextUtils.isEmpty is true for null as well as "", so a
                            // missing component id or name is sent as "".
                            GeneralUtils.showNotificationSimple(context, itemChild.getWebURL(), itemChild.getBrandName(), screenName, false, String.valueOf(position),
                                    !TextUtils.isEmpty(component.getComponentId()) ? component.getComponentId() : "",
                                    !TextUtils.isEmpty(component.getComponentName()) ? component.getComponentName() : "");
                        }
                    });

                    viewHolder.itemsContainer.addView(itemLayouts);
                    count += 1;
                    // Set on every pass of the loop, so the arrow shows whenever the category has
                    // at least one child.
                    viewHolder.arrowView.setVisibility(View.VISIBLE);

                }
            } else viewHolder.arrowView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setText(item.getTitle());
            if(!GeneralUtils.isNullOrEmpty(item.getItems())) {
                int count = 0;
                for(Item itemChild : item.getItems()) {
                    LinearLayout itemLayouts = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_brand_category_item, null);
                    TextView itemName = itemLayouts.findViewById(R.id.tv_name_item);
                    itemName.setText(itemChild.getTitle());
                    itemName.setTag(count);

                    itemLayouts.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            GeneralUtils.showNotificationSimple(context, itemChild.getWebUrl(), itemChild.getTitle(), screenName, false, String.valueOf(position),
                                    !TextUtils.isEmpty(component.getComponentId()) ? component.getComponentId() : "",
                                    !TextUtils.isEmpty(component.getComponentName()) ? component.getComponentName() : "");
                        }
                    });

                    viewHolder.itemsContainer.addView(itemLayouts);
                    count += 1;
                    viewHolder.arrowView.setVisibility(View.VISIBLE);
                }
            } else viewHolder.arrowView.setVisibility(View.GONE);
        }

        // Reapplied on every bind because a recycled holder still shows the previous category's
        // expanded look. The visibility, typeface and arrow icon all follow the item's flag.
        if(item.isExpended()) {
            viewHolder.itemsContainer.setVisibility(View.VISIBLE);
            viewHolder.titleView.setTypeface(TypefaceProvider.getSecondaryTypeface(context));
            viewHolder.arrowView.setImageResource(R.drawable.ic_category_selected);
        } else {
            viewHolder.itemsContainer.setVisibility(View.GONE);
            viewHolder.titleView.setTypeface(TypefaceProvider.getPrimaryTypeface(context));
            viewHolder.arrowView.setImageResource(R.drawable.ic_category);
        }
        viewHolder.headerLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Any exception in the loop or the toggle is caught and ignored, and the click
                // then does nothing more. A null title or sub-type on a category is one example.
                try {
                    // a category with children collapses the other expanded ones; one without opens its page
                    for(BrandCategoryItem category : BrandCategoryAdapter.this.categories) {
                        if(isBrandMode) {
                            // If the clicked item has children, each category whose key differs
                            // from it, ignoring case, is collapsed, and the loop goes on. For
                            // example, with A expanded and C clicked, A is collapsed and C is left
                            // for the toggle below. A category whose key matches C's apart from
                            // case is not collapsed.
                            if (!GeneralUtils.isNullOrEmpty(item.getBrands())) {
                                if (!category.getSubType().equalsIgnoreCase(item.getSubType()))
                                    if (category.isExpended()) category.setExpended(false);
                                continue;
                            } else {
                                // A brand-mode header with no brands opens its own page, using the
                                // item's web URL and sub-type.
                                GeneralUtils.showNotificationSimple(context, item.getWebURL(), item.getSubType(), screenName, false, String.valueOf(position),
                                        !TextUtils.isEmpty(component.getComponentId()) ? component.getComponentId() : "",
                                        !TextUtils.isEmpty(component.getComponentName()) ? component.getComponentName() : "");
                            }
                        } else {
                            if (!GeneralUtils.isNullOrEmpty(item.getItems())) {
                                if (!category.getTitle().equalsIgnoreCase(item.getTitle()))
                                    if (category.isExpended()) category.setExpended(false);
                                continue;
                            } else {
                                // A header with no child items opens its page, using the item's
                                // title as the label.
                                GeneralUtils.showNotificationSimple(context, item.getWebURL(), item.getTitle(), screenName, false, String.valueOf(position),
                                        !TextUtils.isEmpty(component.getComponentId()) ? component.getComponentId() : "",
                                        !TextUtils.isEmpty(component.getComponentName()) ? component.getComponentName() : "");
                            }
                        }
                        // Reached only on the no-children path, so the page opens once on the
                        // first pass and no category is collapsed.
                        break;
                    }

                    // Only categories with children toggle. A childless header was handled by
                    // opening its page in the loop.
                    if(isBrandMode ? !GeneralUtils.isNullOrEmpty(item.getBrands()) : !GeneralUtils.isNullOrEmpty(item.getItems())) {
                        if (item.isExpended()) {
                            viewHolder.itemsContainer.setVisibility(View.GONE);
                            item.setExpended(false);
                            viewHolder.titleView.setTypeface(TypefaceProvider.getPrimaryTypeface(v.getContext()));
                            viewHolder.arrowView.setImageResource(R.drawable.ic_category);
                        } else {
                            viewHolder.itemsContainer.setVisibility(View.VISIBLE);
                            item.setExpended(true);
                            viewHolder.titleView.setTypeface(TypefaceProvider.getSecondaryTypeface(v.getContext()));
                            viewHolder.arrowView.setImageResource(R.drawable.ic_category_selected);
                        }
                        // The views above change this row at once. A full rebind is still needed
                        // so the rows collapsed in the loop redraw with their new flags.
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout holds the header row, the title, the arrow and the sub-category
        // container.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_brand_category, parent, false);
        return new BrandCategoryViewHolder(v);
    }

    /**
     * Caches the four views that binding and clicks change, so findViewById runs once per holder.
     */
    private static class BrandCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView arrowView;
        LinearLayout headerLayout, itemsContainer;

        BrandCategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            arrowView = itemView.findViewById(R.id.imgArrow);
            itemsContainer = itemView.findViewById(R.id.ll_sub_categories);
            headerLayout = itemView.findViewById(R.id.ll_header);
        }
    }
}

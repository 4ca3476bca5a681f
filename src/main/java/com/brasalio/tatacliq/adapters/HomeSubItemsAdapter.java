/*
 * Shows a home-page component's sub-items as image tiles, each sized from the screen width. In
 * show-more mode the adapter always reports three tiles, loads no images, tints each tile's
 * show-more layout, and ignores taps. Otherwise each tile loads its sub-item's image, and a tap
 * passes that sub-item's web URL to GeneralUtils.showNotificationSimple together with the section
 * name, the tile position, and the component's id and name. The component must be non-null for a
 * tap in normal mode.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.model.homepage.SubItems;
import com.brasalio.tatacliq.util.AppConstants;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class HomeSubItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Item component;
    private final Context context;
    private int containerWidth;
    private final String sectionName;
    private boolean showMore;
    private List<SubItems> subItems;

    public class SubItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView image = ((AppCompatImageView) this.itemView.findViewById(R.id.image));

        SubItemViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // In show-more mode the count is fixed at 3 whatever the size of subItems, and subItems is
        // never read in that mode.
        if (this.showMore) {
            return 3;
        }
        return this.subItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_sub_items_item, parent, false));
    }

    HomeSubItemsAdapter(Context context, List<SubItems> subItems, String sectionName, boolean showMore, Item component) {
        this.context = context;
        this.subItems = subItems;
        this.sectionName = sectionName;
        this.showMore = showMore;
        // This is the full display width, not the list's width, and it is read once when the
        // adapter is built.
        this.containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.component = component;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        SubItemViewHolder viewHolder = (SubItemViewHolder) holder;
        // The int cast comes before the division by 3. Example: a 1080 px screen gives 1080 ×
        // 1.4339622 = 1548.68, cast to 1548, then 1548 / 3 = 516 px tall; the width set in the
        // layout is left unchanged.
        viewHolder.image.getLayoutParams().height = (int) (((double) this.containerWidth) * 1.4339622) / 3;
        if (!this.showMore) {
            GlideImageLoader.loadIntoView(this.context, viewHolder.image, this.subItems.get(position).getImageURL(), false, 0);
        } else {
            // Show-more tiles only get the primary-colour background; no image is loaded for them.
            viewHolder.itemView.findViewById(R.id.show_more_layout).setBackgroundColor(ContextCompat.getColor(this.context, R.color.primary_color));
        }
        viewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The mode is read when the tap happens, so show-more tiles do nothing.
                if (!HomeSubItemsAdapter.this.showMore) {
                    // The position captured at bind time is sent as a string, and an empty
                    // component id or name is replaced by "".
                    GeneralUtils.showNotificationSimple(HomeSubItemsAdapter.this.context, HomeSubItemsAdapter.this.subItems.get(position).getWebURL(), "", HomeSubItemsAdapter.this.sectionName, false, String.valueOf(position), !TextUtils.isEmpty(HomeSubItemsAdapter.this.component.getComponentId()) ? HomeSubItemsAdapter.this.component.getComponentId() : "", !TextUtils.isEmpty(HomeSubItemsAdapter.this.component.getComponentName()) ? HomeSubItemsAdapter.this.component.getComponentName() : "");
                }
            }
        });
    }
}

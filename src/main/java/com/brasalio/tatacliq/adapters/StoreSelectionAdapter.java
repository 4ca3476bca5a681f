/*
 * Shows return stores as selectable rows with a radio button, collapsed to the first two until
 * setShowAll expands the list. The chosen store is kept in the adapter and matched by slave ID,
 * ignoring case, so after a tap every row is redrawn and only the matching one is checked. Each
 * tap also reports the store to the ReturnFinalFragment listener.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.fragments.ReturnFinalFragment;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class StoreSelectionAdapter extends RecyclerView.Adapter<StoreSelectionAdapter.StoreViewHolder> {

    private List<StoreDetails> stores;
    private ReturnFinalFragment listener;
    private boolean showAll;
    /**
     * Null until the first tap; it survives setShowAll because only the row count changes.
     */
    private StoreDetails selectedStore;
    private LayoutInflater inflater;

    public StoreSelectionAdapter(Context context, List<StoreDetails> stores, ReturnFinalFragment listener) {
        this.stores = stores;
        this.listener = listener;
        // One or two stores are all shown at once. Collapsed mode reports at most two rows.
        if(!GeneralUtils.isNullOrEmpty(stores) && stores.size() <= 2) {
            showAll = true;
        }
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        // The storeLayout view is hidden on the first row and shown on all others.
        holder.itemView.findViewById(R.id.storeLayout).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.bind(stores.get(position));
    }

    @Override
    public int getItemCount() {
        if(showAll) {
            return stores.size();
        } else {
            // Collapsed: at most two rows, zero for a null list. Example: five stores show two
            // rows until setShowAll(true).
            return stores == null ? 0 : Math.min(2, stores.size());
        }
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(inflater.inflate(R.layout.select_store_item, parent, false));
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        // Full refresh because the row count changes at the end of the list.
        notifyDataSetChanged();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {

        StoreViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final StoreDetails store) {
            ((TextView)itemView.findViewById(R.id.store_name)).setText(store.getDisplayName());
            ((TextView)itemView.findViewById(R.id.store_address)).setText(store.getCompleteReturnAddress());
            ((RadioButton)itemView.findViewById(R.id.selectStoreRadioBtn)).setChecked(
                    selectedStore != null && selectedStore.getSlaveId().equalsIgnoreCase(store.getSlaveId()));
            ((TextView)itemView.findViewById(R.id.store_time)).setText(store.getMplOpeningTimeAMPM() + " - " + store.getMplClosingTimeAMPM());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    selectedStore = store;
                    if(listener != null) {
                        listener.onStoreSelected(store);
                    }
                    // Every row is rebound so the previously checked radio clears.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Declares the callback shape used for selection; the adapter itself calls onStoreSelected on
     * its ReturnFinalFragment field.
     */
    public interface StoreSelectListener {
        void onStoreSelected(StoreDetails store);
    }
}

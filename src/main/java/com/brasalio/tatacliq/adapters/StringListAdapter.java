/*
 * Shows each string of a list as one text row, trimmed of leading and trailing whitespace. The
 * constructor keeps the list by reference, getItemCount sizes the rows from it and reports zero
 * for an empty list, and onBindViewHolder reads the entry at each position.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.StringViewHolder> {

    private List<String> items;

    public StringListAdapter(Context context, List<String> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, final int position) {
        // trim runs on every entry, so entries must be non-null.
        final String text = items.get(position).trim();
        holder.text.setText(text);
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stringlistadapter, parent, false);
        return new StringViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return !GeneralUtils.isNullOrEmpty(items) ? items.size() : 0;
    }

    /**
     * Looks up the row's TextView once per inflated row so every later bind reuses it.
     */
    class StringViewHolder extends RecyclerView.ViewHolder {

        private TextView text;

        StringViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}

/*
 * Shows a list of strings as radio rows where only the row matching selectedValue is checked. A
 * tap stores the tapped value, rebinds every row so the earlier check clears, and reports the
 * value to the fragment listener. Values are compared ignoring case, and a null or empty list
 * shows no rows.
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
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class StringRadioAdapter extends RecyclerView.Adapter<StringRadioAdapter.ItemViewHolder> {

    private List<String> values;

    /**
     * Chooses which listener method a tap calls: onSelected when true, onDeselected when false.
     */
    private boolean singleSelect;

    /**
     * Null until the first tap, so no row starts checked, since equalsIgnoreCase(null) returns
     * false.
     */
    private String selectedValue;

    private LayoutInflater inflater;
    private ReturnFinalFragment listener;
    public interface SelectionListener {
        void onSelected(String value);

        void onDeselected(String value);
    }

    public StringRadioAdapter(Context context, List<String> list, boolean singleSelection, ReturnFinalFragment listener) {
        values = list;
        singleSelect = singleSelection;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return GeneralUtils.isNullOrEmpty(values) ? 0 : values.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_radio_selection_string, parent, false));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView label;
        private RadioButton radioButton;

        ItemViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.radio_label);
            radioButton = itemView.findViewById(R.id.radio);
        }

        public void bind(int position) {
            String value = values.get(position);
            label.setText(value);
            // The comparison ignores case, so with "YES" selected both "Yes" and "yes" rows would
            // show as checked.
            radioButton.setChecked(value.equalsIgnoreCase(selectedValue));
            // The spacer is hidden on the first row only, so spacing appears between rows and not
            // above the list.
            itemView.findViewById(R.id.spacer).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    selectedValue = value;
                    // Every row is rebound because the previously checked row's position is not
                    // stored, only its value.
                    notifyDataSetChanged();
                    if (listener != null) {
                        if (singleSelect) {
                            listener.onSelected(value);
                        } else {
                            listener.onDeselected(value);
                        }
                    }
                }
            });
        }

    }
}

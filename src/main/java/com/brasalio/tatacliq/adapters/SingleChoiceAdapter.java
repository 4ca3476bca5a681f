/*
 * Shows a list of strings as radio buttons in a RecyclerView, keeping a single checked entry that
 * starts at the item equal to previousValue. Checking a button records its position and redraws
 * the previously checked row so that it clears. It then reports the new position, with the
 * constructor's clearOnReselect flag, to an optional listener.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import in.dortarix.hypersdk.R;

import java.util.List;

public class SingleChoiceAdapter extends RecyclerView.Adapter<SingleChoiceAdapter.ChoiceViewHolder> {

    private List<String> items;
    /**
     * -1 means no entry is checked. indexOf also returns -1 when previousValue is absent, so a
     * list of S and L with previousValue M starts with nothing checked.
     */
    private int selectedPosition = -1;
    private boolean clearOnReselect = false;
    private OnChoiceListener choiceListener;

    public SingleChoiceAdapter(Context mContext, List<String> list, boolean clearOnReselect, String previousValue) {
        items = list;
        this.clearOnReselect = clearOnReselect;
        selectedPosition = list.indexOf(previousValue);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        holder.radioButton.setText(items.get(position).trim());
        // The listener is detached before setChecked so that binding a row never counts as a
        // choice, and reattached afterwards for real taps.
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(selectedPosition == position);
        holder.radioButton.setOnCheckedChangeListener(holder);
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.brasalio.tatacliq.R.layout.item_single_choice, null);
        return new ChoiceViewHolder(view);
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        private AppCompatRadioButton radioButton;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radio_button);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int prevSelectedPosition = selectedPosition;
                selectedPosition = getAdapterPosition();
                // Rebinding the old row unchecks it, because selectedPosition no longer matches
                // that row's position.
                notifyItemChanged(prevSelectedPosition);

                if (choiceListener != null) {
                    if (clearOnReselect)
                        choiceListener.onChoiceChanged(selectedPosition, clearOnReselect);
                    else
                        choiceListener.onChoiceChanged(selectedPosition, clearOnReselect);
                }
            }
        }
    }

    /**
     * Optional. With no listener, choices are still recorded but not reported.
     */
    public void setChoiceListener(OnChoiceListener listener) {
        this.choiceListener = listener;
    }

    public interface OnChoiceListener {
        void onChoiceChanged(int selected, boolean reselect);
    }
}

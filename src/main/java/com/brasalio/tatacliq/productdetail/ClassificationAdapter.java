/*
 * Feeds a RecyclerView with classification entries in one of two layouts, chosen at construction
 * by the compact flag. In full mode each row shows a "key:" and value pair, and only when both are
 * non-empty; in compact mode a row shows only the value, with each ", " turned into a line break.
 * Every row is inflated from one layout that holds both a key-value row and a single-value row.
 * Binding hides both rows before revealing the one that applies. The list is held by reference
 * and, in full mode, reordered in place during binding.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*********************************************************************************
 * <p>
 * Classification Adapter class
 */
public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationAdapter.ClassificationViewHolder> {

    /**
     * Held by reference, so the in-place sort in full-mode binding reorders the caller's list as
     * well.
     */
    private List<Classification2> classifications;
    private boolean compact;

    public ClassificationAdapter(Context context, List<Classification2> classifications, boolean compact) {
        this.classifications = classifications;
        this.compact = compact;
    }

    @Override
    public void onBindViewHolder(ClassificationViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ClassificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classification, parent, false);
        return new ClassificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows whenever GeneralUtils.isNullOrEmpty rejects the list, so size() is
        // only called on a list that passed that check.
        return !GeneralUtils.isNullOrEmpty(classifications) ? classifications.size() : 0;
    }

    public class ClassificationViewHolder extends RecyclerView.ViewHolder {

        LinearLayout keyValueRow, singleValueRow;
        AppCompatTextView keyText, valueText, singleValueText;

        public ClassificationViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.classKey);
            valueText = itemView.findViewById(R.id.classValue);
            keyValueRow = itemView.findViewById(R.id.classKeyValueRow);
            singleValueText = itemView.findViewById(R.id.classSingleValue);
            singleValueRow = itemView.findViewById(R.id.classSingleValueRow);
        }

        /**
         * The position indexes the list as it stands after the sort below, not as it was passed
         * in.
         */
        public void bind(int position) {
            if (!compact) {

                // Sorts by ascending getOrder on every full-mode bind. For example, entries with
                // orders 3, 1, 2 put the order-1 entry at position 0. The subtraction gives the
                // right sign only while the difference fits in an int.
                Collections.sort(classifications, new Comparator<Classification2>() {
                    public int compare(Classification2 o1, Classification2 o2) {
                        return o1.getOrder() - o2.getOrder();
                    }
                });

                // Both rows start hidden because holders are recycled across positions, and an
                // entry that fails the check below should leave the row blank.
                keyValueRow.setVisibility(View.GONE);
                singleValueRow.setVisibility(View.GONE);

                // An entry with an empty key or an empty value shows nothing.
                if (!TextUtils.isEmpty(classifications.get(position).getKey()) && !TextUtils.isEmpty(classifications.get(position).getValue())) {
                    keyValueRow.setVisibility(View.VISIBLE);
                    keyText.setText(classifications.get(position).getKey() + ":");
                    valueText.setText(classifications.get(position).getValue());
                }
            } else {
                keyValueRow.setVisibility(View.GONE);
                singleValueRow.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(classifications.get(position).getValue())) {
                    // Replacing ", " with newlines puts each part on its own line, so "salt,
                    // sugar" becomes "salt\nsugar". Arrays.asList wraps that single string, so the
                    // loop sets the text exactly once.
                    List<String> ingredientList = Arrays.asList(classifications.get(position).getValue().replaceAll(", ", "\n"));
                    singleValueRow.setVisibility(View.VISIBLE);
                    for (String ingredient : ingredientList)
                        singleValueText.setText(ingredient);
                }
            }
        }
    }
}

/*
 * Holds one row's label text view, found by id once at construction, for an adapter to set the
 * row's text on each bind.
 */
package com.brasalio.tatacliq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;

public class SingleTextViewHolder extends RecyclerView.ViewHolder {

    public AppCompatTextView label;

    public SingleTextViewHolder(View itemView) {
        super(itemView);

        label = itemView.findViewById(R.id.label);
        TextView icon = itemView.findViewById(R.id.icon);
    }
}

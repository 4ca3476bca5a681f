/*
 * Holds a row's text view and its relative layout container, found by id once at construction, so
 * an adapter can set the text and work with the container.
 */
package com.brasalio.tatacliq.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;

public class RelativeTextViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public RelativeLayout container;

    public RelativeTextViewHolder(View itemView) {
        super(itemView);

        this.title = itemView.findViewById(R.id.txt_relative_text);
        this.container = itemView.findViewById(R.id.relative);
    }
}

/*
 * Holds a subtitle text view and its linear layout container for one row, each found by id once at
 * construction for an adapter to fill on bind.
 */
package com.brasalio.tatacliq.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;

public class SubtitleLinearViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public LinearLayout container;

    public SubtitleLinearViewHolder(View itemView) {
        super(itemView);

        this.title = itemView.findViewById(R.id.txt_subtitle);
        this.container = itemView.findViewById(R.id.linear);
    }
}

/*
 * Holds the image, title, subtitle, detail text and card container of one detail card row. Each
 * view is found by id once at construction, so an adapter can fill them on every bind without
 * repeated lookups.
 */
package com.brasalio.tatacliq.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;

public class DetailCardViewHolder extends RecyclerView.ViewHolder {


    public ImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView detail;
    public CardView card;

    public DetailCardViewHolder(View itemView) {
        super(itemView);

        this.image = itemView.findViewById(R.id.image);
        this.title = itemView.findViewById(R.id.title);
        this.subtitle = itemView.findViewById(R.id.subtitle);
        this.detail = itemView.findViewById(R.id.detail);
        this.card = itemView.findViewById(R.id.detail_card);
    }

}

/*
 * Holds a thumbnail image, title, description text and card container for an image card row; the
 * views are found by id once when the holder is created and filled by an adapter on each bind.
 */
package com.brasalio.tatacliq.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;

public class ImageCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;

    public TextView title;

    public TextView subtitle;

    public CardView card;

    public ImageCardViewHolder(View itemView) {
        super(itemView);

        this.image = itemView.findViewById(R.id.img_thumb);
        this.title = itemView.findViewById(R.id.txt_title);
        this.subtitle = itemView.findViewById(R.id.txt_desc);
        this.card = itemView.findViewById(R.id.card);
    }
}

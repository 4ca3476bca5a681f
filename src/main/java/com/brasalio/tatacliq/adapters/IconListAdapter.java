/*
 * Shows a fixed feature strip whose row count, headings and subtexts come from two string-array
 * resources and whose icons are picked by row position. getItemCount sizes the list from
 * featureHeading, and onBindViewHolder indexes both arrays and a four-case switch with the same
 * position, so featureSubText must be at least as long as featureHeading.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;

public class IconListAdapter extends RecyclerView.Adapter<IconListAdapter.IconViewHolder> {

    /**
     * Used for string arrays, drawables and the layout inflater, and held for the adapter's whole
     * lifetime.
     */
    private Context context;

    public IconListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both string arrays are read again on every bind. Rows past position 3 match no case, so a
     * recycled holder keeps the icon and container visibility from the row it last showed.
     */
    @Override
    public void onBindViewHolder(final IconListAdapter.IconViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.merchandiseID)).setText(context.getResources().getStringArray(R.array.featureHeading)[position]);
        ((TextView) holder.itemView.findViewById(R.id.promoTxtID)).setText(context.getResources().getStringArray(R.array.featureSubText)[position]);
        switch (position) {
            case 0:
                holder.container.setVisibility(View.VISIBLE);
                ((ImageView) holder.itemView.findViewById(R.id.imageView2)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_1));
                break;
            case 1:
                holder.container.setVisibility(View.VISIBLE);
                ((ImageView) holder.itemView.findViewById(R.id.imageView2)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_2));
                break;
            case 2:
                holder.container.setVisibility(View.VISIBLE);
                ((ImageView) holder.itemView.findViewById(R.id.imageView2)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_3));
                break;
            // Row 3 still gets its icon, but its outer container is set to GONE, so it takes no
            // space. Rows 0 to 2 set it back to VISIBLE because holders are reused.
            case 3:
                holder.container.setVisibility(View.GONE);
                ((ImageView) holder.itemView.findViewById(R.id.imageView2)).setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.icon_4));
                break;

        }

    }

    @NonNull
    @Override
    public IconListAdapter.IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.item_features_list, parent, false));
    }

    @Override
    public int getItemCount() {
        return context.getResources().getStringArray(R.array.featureHeading).length;
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        View container;

        public IconViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so each bind only has to toggle its visibility.
            container = itemView.findViewById(R.id.outer_container);
        }
    }
}

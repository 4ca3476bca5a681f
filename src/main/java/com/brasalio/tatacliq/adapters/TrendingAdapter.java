package com.brasalio.tatacliq.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.model.Trends;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The trending keywords of a SearchActivity: a row with header text is a heading, any other row a
 * keyword whose tap opens its listing.
 */
public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendViewHolder> {

    private final SearchActivity activity;
    private List<Trends> items = new ArrayList<>();

    public TrendingAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<Trends> items) {
        this.items = items;
    }

    static class TrendViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        TrendViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
        }
    }

    @Override
    public TrendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_suggestion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TrendViewHolder holder, int position) {
        final Trends trends = items.get(position);
        holder.itemView.findViewById(R.id.logoImage).setVisibility(View.GONE);
        if (trends.getHeaderText() != null) {
            holder.titleText.setText(trends.getHeaderText());
            holder.titleText.setTypeface(null, Typeface.BOLD);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.titleText.setText(trends.getTrendingKeywordsName());
        holder.titleText.setTypeface(null, Typeface.NORMAL);
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                activity.searchKeyword = trends.getTrendingKeywordsName();
                activity.searchPosition = String.valueOf(holder.getAdapterPosition());
                activity.fetchSearchResults(trends.getTrendingKeywordsName() + ":relevance", trends.getTrendingKeywordsName(), false, true, true, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}

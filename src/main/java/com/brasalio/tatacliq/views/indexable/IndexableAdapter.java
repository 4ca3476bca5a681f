package com.brasalio.tatacliq.views.indexable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an IndexableLayout: subclasses create and bind one row per entry and one header row
 * per index letter; the layout groups the entries and places the headers.
 */
public abstract class IndexableAdapter<T extends IndexableItem> {

    private final List<T> items = new ArrayList<>();
    private IndexableLayout layout;

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, T item, String indexTitle, boolean showIndexTitle);

    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    /** Replaces the entries and redraws the list. */
    public void setBrands(List<T> entries) {
        items.clear();
        if (entries != null) {
            items.addAll(entries);
        }
        if (layout != null) {
            layout.refresh();
        }
    }

    List<T> getItems() {
        return items;
    }

    void attach(IndexableLayout layout) {
        this.layout = layout;
    }
}

package com.brasalio.tatacliq.views.indexable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A list grouped by the first letter of each entry's index text, with a header row per letter and
 * an index bar of letters at the side: touching a letter scrolls to its group and shows the
 * letter in an overlay.
 */
public class IndexableLayout extends FrameLayout {

    /** Compare modes: by the whole text, by the first letter only, or in the order given. */
    public static final int MODE_ALL_LETTERS = 0;
    public static final int MODE_FAST = 1;
    public static final int MODE_NONE = 2;

    private static final String OTHERS = "#";

    private final RecyclerView recyclerView;
    private final LinearLayout indexBar;
    private final TextView overlay;
    private IndexableAdapter<? extends IndexableItem> adapter;
    private int compareMode = MODE_FAST;
    private boolean showAllLetters = true;
    private boolean stickyEnable = true;
    private boolean indexBarVisible = true;
    private EditText searchEdit;
    /** The list's rows: a String is a header, anything else an entry. */
    private final List<Object> rows = new ArrayList<>();
    private final Map<String, Integer> headerPositions = new LinkedHashMap<>();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(LinearLayout.VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        indexBar.setOnTouchListener(this::onIndexTouched);
        addView(indexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(32);
        overlay.setVisibility(GONE);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** The letter overlay: a circle of this colour. */
    public void setOverlayStyle_MaterialDesign(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        overlay.setBackground(circle);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        refresh();
    }

    /** With sticky headers each group starts with its header row; without, only the first entry shows the letter. */
    public void setStickyEnable(boolean enable) {
        stickyEnable = enable;
        refresh();
    }

    /** With all letters the index bar lists A-Z and #; otherwise only the letters the list has. */
    public void setShowAllLetters(boolean show) {
        showAllLetters = show;
        refresh();
    }

    /** The search box over the list: using the index bar takes the focus from it. */
    public void setSearchEditViewBind(EditText editText) {
        searchEdit = editText;
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
        indexBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public <T extends IndexableItem> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        recyclerView.setAdapter(new RowAdapter<>(adapter));
        refresh();
    }

    static String letterOf(IndexableItem item) {
        String text = item.getFieldIndexBy();
        if (text == null || text.trim().isEmpty()) {
            return OTHERS;
        }
        char first = Character.toUpperCase(text.trim().charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : OTHERS;
    }

    /** Groups the adapter's entries by letter and rebuilds the rows and the index bar. */
    void refresh() {
        if (adapter == null) {
            return;
        }
        List<IndexableItem> entries = new ArrayList<>(adapter.getItems());
        if (compareMode != MODE_NONE) {
            Collections.sort(entries, (a, b) -> {
                int byLetter = compare(letterOf(a), letterOf(b));
                if (byLetter != 0 || compareMode == MODE_FAST) {
                    return byLetter;
                }
                return String.valueOf(a.getFieldIndexBy()).compareToIgnoreCase(String.valueOf(b.getFieldIndexBy()));
            });
        }
        Map<String, List<IndexableItem>> groups = new LinkedHashMap<>();
        for (IndexableItem entry : entries) {
            groups.computeIfAbsent(letterOf(entry), k -> new ArrayList<>()).add(entry);
        }
        rows.clear();
        headerPositions.clear();
        for (Map.Entry<String, List<IndexableItem>> group : groups.entrySet()) {
            headerPositions.put(group.getKey(), rows.size());
            if (stickyEnable) {
                rows.add(group.getKey());
            }
            rows.addAll(group.getValue());
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        buildIndexBar();
    }

    /** Letters in alphabetical order, with # last. */
    private static int compare(String a, String b) {
        if (a.equals(b)) {
            return 0;
        }
        return OTHERS.equals(a) ? 1 : OTHERS.equals(b) ? -1 : a.compareTo(b);
    }

    private void buildIndexBar() {
        indexBar.removeAllViews();
        List<String> letters = new ArrayList<>();
        if (showAllLetters) {
            for (char c = 'A'; c <= 'Z'; c++) {
                letters.add(String.valueOf(c));
            }
            letters.add(OTHERS);
        } else {
            letters.addAll(headerPositions.keySet());
        }
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (String letter : letters) {
            TextView view = new TextView(getContext());
            view.setText(letter);
            view.setTextSize(11);
            view.setPadding(padding, 0, padding, 0);
            indexBar.addView(view);
        }
        indexBar.setVisibility(indexBarVisible && !letters.isEmpty() ? VISIBLE : GONE);
    }

    private boolean onIndexTouched(View bar, MotionEvent event) {
        if (indexBar.getChildCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            overlay.setVisibility(GONE);
            return true;
        }
        if (searchEdit != null) {
            searchEdit.clearFocus();
        }
        int index = (int) (event.getY() / Math.max(1, indexBar.getHeight()) * indexBar.getChildCount());
        index = Math.max(0, Math.min(indexBar.getChildCount() - 1, index));
        String letter = ((TextView) indexBar.getChildAt(index)).getText().toString();
        overlay.setText(letter);
        overlay.setVisibility(VISIBLE);
        Integer position = headerPositions.get(letter);
        if (position != null) {
            recyclerView.scrollToPosition(position);
        }
        return true;
    }

    private final class RowAdapter<T extends IndexableItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int HEADER = 1;
        private static final int ITEM = 2;
        private final IndexableAdapter<T> rowsOf;

        RowAdapter(IndexableAdapter<T> rowsOf) {
            this.rowsOf = rowsOf;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? HEADER : ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return viewType == HEADER ? rowsOf.createHeaderViewHolder(parent) : rowsOf.createItemViewHolder(parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                rowsOf.bindHeaderViewHolder(holder, (String) row);
            } else {
                String letter = letterOf((IndexableItem) row);
                boolean first = headerPositions.get(letter) == (stickyEnable ? position - 1 : position);
                rowsOf.bindItemViewHolder(holder, (T) row, letter, first);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}

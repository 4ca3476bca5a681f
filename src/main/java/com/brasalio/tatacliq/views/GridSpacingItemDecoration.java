package com.brasalio.tatacliq.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView item decoration that applies consistent spacing around items.
 * Supports horizontal, vertical and grid layouts via {@link RecyclerView.LayoutManager}.
 *
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel spacing applied to item sides.
     */
    private final int spacing;
    private int layoutType;

    /**
     * Constructor to initialize spacing and layout type.
     *
     * @param spacing     number of pixels to use as spacing
     * @param layoutType  layout type (0 horizontal, 1 vertical, 2 grid, or -1 to detect it from the layout manager)
     */
    public GridSpacingItemDecoration(int spacing, int layoutType) {
        this.spacing = spacing;
        // -1 means detect on first use. The detected type then replaces it and is never
        // recomputed, even if the layout manager changes.
        this.layoutType = layoutType;
    }

    /**
     * Automatically detects the layout type based on the given layout manager.
     *
     * @param lm the layout manager of the RecyclerView
     * @return the layout type: 0 horizontal, 1 vertical or 2 grid
     */
    private int detectLayoutType(RecyclerView.LayoutManager lm) {
        // Grid is checked first because GridLayoutManager is also a LinearLayoutManager that can
        // scroll in one direction.
        if (lm instanceof GridLayoutManager) {
            return 2;
        } else if (lm.canScrollHorizontally()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Applies the spacing offsets based on the layout type.
     *
     * @param outRect       The rect to receive the output.
     * @param lm            The RecyclerView's layout manager.
     * @param pos           Position of the item in the adapter.
     * @param itemCount     Total number of items in the adapter.
     */
    private void applyOffsets(Rect outRect, RecyclerView.LayoutManager lm, int pos, int itemCount) {
        // If layout type is not set, detect it based on the layout manager
        if (layoutType == -1) {
            layoutType = detectLayoutType(lm);
        }

        switch (layoutType) {
            case 0:
                // Horizontal layout: spacing on left, top and bottom; right spacing only for the last item
                outRect.left = spacing;
                // Every item gets left spacing and only the last adds right spacing, so gaps
                // between items are one spacing wide, not two.
                outRect.right = (pos == itemCount - 1) ? spacing : 0;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;

            case 1:
                // Vertical layout: spacing on left, right and top; bottom spacing only for the last item
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = (pos == itemCount - 1) ? spacing : 0;
                break;

            case 2:
                // With type 2 but a non-grid manager, the rect is left as passed in.
                if (lm instanceof GridLayoutManager) {
                    GridLayoutManager grid = (GridLayoutManager) lm;
                    int columns = grid.getSpanCount();
                    // Positions map to cells as if every item takes one cell. With 7 items in 3
                    // columns, rows = 3, pos 5 is in the last column (5 % 3 = 2) and pos 6 is in
                    // the last row (6 / 3 = 2).
                    int rows = (int) Math.ceil((double) itemCount / columns);

                    outRect.left = spacing;
                    // Add right margin only for items in the last column
                    outRect.right = (pos % columns == columns - 1) ? spacing : 0;
                    // Add top spacing for all rows
                    outRect.top = spacing;
                    // Add bottom margin only for items in the last row
                    outRect.bottom = (pos / columns == rows - 1) ? spacing : 0;
                }
                break;
        }
    }

    /**
     * Called automatically by RecyclerView to calculate spacing for each item.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        applyOffsets(outRect, lm, pos, itemCount);
    }
}

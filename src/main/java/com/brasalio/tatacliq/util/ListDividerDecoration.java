/*
 * Draws a horizontal line under every RecyclerView item except the last, and reserves room for it.
 * The constructor converts the stroke width from dp to pixels once. getItemOffsets adds a bottom
 * inset equal to that width. onDraw then paints the line inside that gap for each visible child,
 * using the same position test as getItemOffsets.
 */
package com.brasalio.tatacliq.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint dividerPaint;

    public ListDividerDecoration(Context context, int color, float strokeWidth) {
        dividerPaint = new Paint();
        dividerPaint.setColor(color); // Set the colour via the supplied ARGB value
        // Converts dp to pixels for the current screen; for example, 1dp at density 2.0 gives a
        // 2px stroke, which also becomes the inset size.
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();

        // The test uses the total item count from the state, not the number of visible children.
        // With 5 items, positions 0 to 3 get an inset and position 4 gets none.
        if (position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, (int) dividerPaint.getStrokeWidth());  // shift the view to make room for the dividers
        } else {
            outRect.setEmpty();   // 0 for all edges
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke width moves the line's centre into the middle of the gap: a 4px stroke
        // gives an offset of 2, so the line covers bottom to bottom+4, exactly the inset.
        int dividerOffset = (int) (dividerPaint.getStrokeWidth() / 2);

        // Loop through all visible views, skipping the last item of the list
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params.getViewLayoutPosition() < state.getItemCount() - 1) {
                c.drawLine(view.getLeft(), view.getBottom() + dividerOffset, view.getRight(), view.getBottom() + dividerOffset, dividerPaint);
            }
        }
    }
}

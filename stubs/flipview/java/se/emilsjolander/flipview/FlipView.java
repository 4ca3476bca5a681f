/*
 * Stand-in for the FlipView library (not served by a registry here): shows one page of a
 * ListAdapter at a time and turns to the next or previous page on a vertical swipe, telling its
 * OnFlipListener the page it turned to, and its OnOverFlipListener when a swipe goes past the first
 * or last page. No page-turn animation is drawn.
 */
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage);
    }

    private ListAdapter adapter;
    private int currentPage = -1;
    private int shownType = -1;
    private OnFlipListener onFlipListener;
    private OnOverFlipListener onOverFlipListener;
    private View emptyView;
    private final OverFlipMode overFlipMode = OverFlipMode.GLOW;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPage(Math.max(0, Math.min(currentPage, getPageCount() - 1)), false);
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    flipBy(velocityY < 0 ? 1 : -1, Math.abs(e2.getY() - (e1 == null ? e2.getY() : e1.getY())));
                    return true;
                }
                return false;
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        currentPage = -1;
        showPage(0, false);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setOnFlipListener(OnFlipListener listener) {
        onFlipListener = listener;
    }

    public void setOnOverFlipListener(OnOverFlipListener listener) {
        onOverFlipListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyStatus();
    }

    /** Hints that there is a next page; without an animation there is nothing to show. */
    public void peakNext(boolean once) {
    }

    public void flipTo(int page) {
        showPage(page, true);
    }

    private void flipBy(int delta, float distance) {
        int target = currentPage + delta;
        if (target < 0 || target >= getPageCount()) {
            if (onOverFlipListener != null) {
                onOverFlipListener.onOverFlip(this, overFlipMode, delta < 0, distance, getHeight());
            }
            return;
        }
        showPage(target, true);
    }

    private void showPage(int page, boolean notify) {
        updateEmptyStatus();
        if (page < 0 || page >= getPageCount()) {
            removeAllViews();
            currentPage = -1;
            return;
        }
        // a shown page is handed back for reuse only to a page of its own view type
        View old = getChildCount() > 0 && adapter.getItemViewType(page) == shownType ? getChildAt(0) : null;
        View view = adapter.getView(page, old, this);
        shownType = adapter.getItemViewType(page);
        if (view != old) {
            removeAllViews();
            addView(view);
        }
        boolean changed = page != currentPage;
        currentPage = page;
        if (notify && changed && onFlipListener != null) {
            onFlipListener.onFlippedToPage(this, page, adapter.getItemId(page));
        }
    }

    private void updateEmptyStatus() {
        if (emptyView != null) {
            boolean empty = getPageCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev) && ev.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }
}

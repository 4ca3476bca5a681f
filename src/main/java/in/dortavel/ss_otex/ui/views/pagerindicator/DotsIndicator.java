package in.dortavel.ss_otex.ui.views.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import ui.indicator.ColorGradientDrawable;
import ui.indicator.PageScrollTracker;

/** One dot per page of a ViewPager; the dot of the current page is drawn in the selected colour. */
public class DotsIndicator extends LinearLayout {
    private static final int DOT_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_DOT_COLOR = 0xFF333333;

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        final int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            ColorGradientDrawable background = new ColorGradientDrawable();
            background.setCornerRadius(size / 2f);
            dot.setBackground(background);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        final PageScrollTracker tracker = new PageScrollTracker() {
            @Override
            public int getItemCount() {
                return count;
            }

            @Override
            public void onPageSelected(int selectedPage) {
                select(selectedPage);
            }

            @Override
            public void onPageScrollProgress(int fromPage, int toPage, float alpha) {
                select(alpha < 0.5f ? fromPage : toPage);
            }
        };
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tracker.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ColorGradientDrawable) getChildAt(i).getBackground()).setColor(i == page ? SELECTED_DOT_COLOR : DOT_COLOR);
        }
    }
}

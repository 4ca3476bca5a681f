/*
 * Lets a drag on a strip near the right edge of a RecyclerView jump between sections. The first
 * onDraw call reads the section map from the adapter, which must be a SectionedAdapter, sorts its
 * keys and lays out equal slots centred vertically. A touch in the strip, or a move after one,
 * picks the slot under the finger, looks its key up in upper case and scrolls a
 * LinearLayoutManager to that position. Lifting the finger posts a message that clears indexActive
 * 100 ms later. A touch elsewhere hides the bound search keyboard and scrolls normally.
 */
package com.brasalio.tatacliq.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class CliqRecyclerView extends RecyclerView {
	/**
	 * True while a drag on the index is in progress; once it is set, moves keep selecting keys
	 * even outside the strip until the delayed reset clears it.
	 */
	public boolean indexActive = false;
	
    /**
     * Slot sizes in dp, converted to pixels with the display density in computeLayout; because
     * they are static, a change affects every instance that lays out afterwards.
     */
    public static int sectionWidthDp = 20;
    public static int itemHeightDp = 14;
    private boolean sectionsReady = false;

    public String currentKey;
    public float barLeft;
    public float barWidth;
    public float barTop;
    public float itemHeight;

    public String[] sectionKeys;

    public boolean enabled;


    
    private Handler resetHandler;
	private Context context;
	private EditText searchEditView;
    
    private void hideSearchKeyboard() {
		if(searchEditView.isFocused()) {
			searchEditView.clearFocus();
			InputMethodManager imm = (InputMethodManager)searchEditView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
			    imm.hideSoftInputFromWindow(searchEditView.getWindowToken(), 0);
			}
		}
	}

	private class DelayedResetHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            indexActive = false;
            invalidate();

        }
    }

    /**
     * Runs once, because sectionsReady is never reset, so keys and geometry reflect the adapter
     * and view size at the first draw. Example at density 2 in a 1080 x 1000 view with no right
     * padding and 5 keys: barWidth 40, itemHeight 28, barLeft 1080 - 48 = 1032, barTop (1000 -
     * 140) / 2 = 430.
     */
    private void computeLayout() {
        Set<String> keys = ((SectionedAdapter) this.getAdapter()).getSectionPositions().keySet();
        ArrayList<String> list = new ArrayList<String>(keys);
        Collections.sort(list);
        sectionKeys = new String[list.size()];
        int i = 0;
        for (String current : list) {
            sectionKeys[i] = current;
            i++;
        }
        barWidth = sectionWidthDp * (context.getResources().getDisplayMetrics().density);
        itemHeight = itemHeightDp * (context.getResources().getDisplayMetrics().density);
        barLeft = (this.getWidth() - getPaddingRight()) - (float) (barWidth * 1.2);
        barTop = (float) ((this.getHeight() - (itemHeight * sectionKeys.length)) / 2.0);
        sectionsReady = true;
        //show the first one
        if (sectionKeys.length > 0) {
            currentKey = sectionKeys[0];
        }
    }

    public CliqRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas c) {
        if (!sectionsReady) {
            computeLayout();
        }

        super.onDraw(c);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        int key = 0;
        if (action == MotionEvent.ACTION_DOWN) {
            // The hit zone reaches one bar width left of barLeft, so with the example numbers any
            // x from 992 and any y from 430 to 570 counts as the strip.
            if (x < barLeft - barWidth || y < barTop || y > barTop + (itemHeight * sectionKeys.length)) {
            	hideSearchKeyboard();
                return super.onTouchEvent(event);
            }
            // y = 470 gives floor(40 / 28) = 1, the second key; the clamps keep y exactly at the
            // bottom edge (570, index 5) on the last key.
            int keyIndex = (int) Math.floor((y - barTop) / itemHeight);
            if (keyIndex < 0) keyIndex = 0;
            if (keyIndex >= sectionKeys.length) keyIndex = sectionKeys.length - 1;
            currentKey = sectionKeys[keyIndex];
            indexActive = true;
            // If the upper-cased key is absent from the map, key stays 0 and the list scrolls to
            // the first position.
            if (((SectionedAdapter)this.getAdapter()).getSectionPositions().containsKey(currentKey.toUpperCase()))
                key = ((SectionedAdapter) this.getAdapter()).getSectionPositions().get(currentKey.toUpperCase());
            if (this.getLayoutManager() != null && this.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) this.getLayoutManager()).scrollToPositionWithOffset(key,25);
            }
            invalidate();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
	    	    // A new handler is created on each lift; its message arrives 100 ms later on the
	    	    // creating thread, clears indexActive and redraws.
	    	    resetHandler = new CliqRecyclerView.DelayedResetHandler();
	    	    resetHandler.sendEmptyMessageDelayed(0, 100);
		        if (x < barLeft - barWidth || y < barTop || y > barTop + (itemHeight * sectionKeys.length))
		            return super.onTouchEvent(event);
		        return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (indexActive || (x >= barLeft - barWidth && y >= barTop && y <= barTop + (itemHeight * sectionKeys.length))) {

                int keyIndex = (int) Math.floor((y - barTop) / itemHeight);
                if (keyIndex < 0) keyIndex = 0;
                if (keyIndex >= sectionKeys.length) keyIndex = sectionKeys.length - 1;
                currentKey = sectionKeys[keyIndex];
                indexActive = true;
                if (((SectionedAdapter)this.getAdapter()).getSectionPositions().containsKey(currentKey.toUpperCase()))
                    key = ((SectionedAdapter) this.getAdapter()).getSectionPositions().get(currentKey.toUpperCase());
                if (this.getLayoutManager() != null && this.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) this.getLayoutManager()).scrollToPositionWithOffset(key,25);
                }
                invalidate();
            } else {
                return super.onTouchEvent(event);
            }
            return true;
        }

        return true;
    }
    /**
     * Must be called before any touch lands outside the strip, because hideSearchKeyboard
     * dereferences this field.
     */
    public void setSearchEditViewBind(EditText mSearchEditView) {
		searchEditView = mSearchEditView;
	}


}

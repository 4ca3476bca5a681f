/*
 * A spinner that can show a hint or header as an extra first row. The constructor reads text,
 * colour, font style and gravity from the CliqSpinner styled attributes, then rebuilds the list
 * from any adapter the superclass has already set. setData and setArrayData put the hint, or else
 * the header, at index 0 and install a SpinnerAdapter, which draws row 0 differently in the closed
 * view and in the dropdown. Selection helpers compare against the row strings, including that
 * first row, so real entries start at index 1 whenever a prompt is present.
 */
package com.brasalio.tatacliq.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CliqSpinner extends androidx.appcompat.widget.AppCompatSpinner {
    private String hintText;
    private String headerText;
    private int hintColor;
    private Context host;
    private LayoutInflater inflater;
    private int hintFontStyle;
    private int gravity;

    public CliqSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Indices are positions in the CliqSpinner styleable array; a missing colour or style
        // reads as 0, which later means no hint colour and the extra-bold hint font.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CliqSpinner, 0, 0);
        try {
            hintText = array.getString(3);
            headerText = array.getString(1);
            hintColor = array.getColor(2, 0);
            hintFontStyle = array.getInteger(0, 0);
            gravity = array.getInt(4, 0);
        } finally {
            array.recycle();
        }
        // getItems returns null when no adapter exists yet, so setData starts from an empty list.
        // If neither hint nor header is set, no adapter is installed.
        setData(getItems());
    }

    @Override
    public Object getSelectedItem() {
        return super.getSelectedItem();
    }

    @Override
    public int getSelectedItemPosition() {
        return super.getSelectedItemPosition();
    }

    /**
     * Returns null, not an empty list, when no adapter is set; each item is cast to String, so the
     * adapter must hold strings.
     */
    public List<String> getItems() {
        List<String> items = null;
        Adapter adapter = getAdapter();

        if (adapter != null) {
            int n = adapter.getCount();
            items = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                String item = (String) adapter.getItem(i);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public boolean performClick() {
        // A non-null host must be a BaseActivity, since the cast is not checked.
        if (host != null) {
            ((BaseActivity) host).hideSoftKeypad();
        }
        return super.performClick();
    }

    public void setArrayData(String[] array) {
        List<String> items = new ArrayList<String>();
        // Copying into an ArrayList gives setData a list that accepts the insert at index 0.
        Collections.addAll(items, array);
        setData(items);
    }

    public void setContext(Context context) {
        this.host = context;
    }

    /**
     * Inserts into the caller's list, so that list must be mutable, and the hint takes precedence
     * over the header: [A, B] with hint "Select" becomes [Select, A, B]. Passing getItems back in
     * would add the prompt a second time.
     */
    public void setData(List<String> items) {
        if (items == null) items = new ArrayList<String>();
        if (!TextUtils.isEmpty(hintText)) {
            items.add(0, hintText);
        } else if (!TextUtils.isEmpty(headerText)) {
            items.add(0, headerText);
        }
        if (items.size() > 0)
            setAdapter(new SpinnerAdapter(items));
    }

    /**
     * Needs an adapter, since getItems may return null. Every match calls setSelection, so with
     * duplicate text the last row that matches ignoring case ends up selected, and the prompt row
     * can match too.
     */
    public void setSelectItem(Object item) {
        List<String> listItems = getItems();
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i).equalsIgnoreCase((String) item)) {
                setSelection(i);
            }
        }
    }

    /**
     * Only updates the field; the current adapter keeps its rows until setData runs again.
     */
    public void setSpinnerHintText(String hintText) {
        this.hintText = hintText;
    }

    public class SpinnerAdapter extends BaseAdapter {
        private List<String> items;

        SpinnerAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows are inflated fresh each time instead of reusing convertView, so no
            // styling carries over between positions.
            View view = inflater.inflate(R.layout.cliq_spinner_no_pad_layout, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.cliq_spinner_item_text);
            tv.setGravity(gravity);
            if (items.size() > position) {
                tv.setText(items.get(position));
                tv.setClickable(false);
                Logger.logDebug("check", "Header value "+headerText);
                
                // The header is checked before the hint, so when both are set row 0 shows the
                // header text in the semibold or bold face.
                if(position == 0 && !TextUtils.isEmpty(headerText)) {
                	if(host != null) {
                		tv.setTypeface(ResourcesCompat.getFont(host, R.font.proximanova_semibold));
                	} else {
                		tv.setTypeface(null, Typeface.BOLD);
                	}
                	tv.setText(headerText);
                	view.setClickable(true);
                } else if (position == 0 && !TextUtils.isEmpty(hintText)) {
                    // The hint row appears blank in the open list. hintFontStyle values -1, 0 and
                    // 1 map to regular, extra-bold and semibold, and any other value keeps the
                    // current face.
                    tv.setText("");
                    if (host != null) {
                    	Typeface typeface = null; 
                    	if(hintFontStyle == -1) {
                    		typeface = ResourcesCompat.getFont(host, R.font.proximanova_regular);
                    	} else if(hintFontStyle == 0) {
                    		typeface = ResourcesCompat.getFont(host, R.font.proximanova_extrabold);
                    	} else if (hintFontStyle == 1) { 
                    		typeface = ResourcesCompat.getFont(host, R.font.proximanova_semibold);
                    	}
                    	tv.setTypeface(typeface == null ? tv.getTypeface() : typeface);
                    } else {
                        tv.setTypeface(null, Typeface.NORMAL);
                    }
                    view.setClickable(true);
                }
            } else {
                tv.setText("");
            }
            return view;
        }

        @Override
        public Object getItem(int position) {
            // Past the end it returns Integer 0 rather than a string.
            return items.size() > position ? items.get(position) : Integer.valueOf(0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cliq_spinner_no_pad_layout, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.cliq_spinner_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (items.size() > position) {
                holder.textView.setText(items.get(position));
                // The colour is reset to black on every bind because a recycled view may still
                // carry the hint colour from row 0.
                holder.textView.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.black));
                if (host != null) {
                	Typeface typeface = null; 
                	if(hintFontStyle == -1) {
                		typeface = ResourcesCompat.getFont(host, R.font.proximanova_regular);
                	} else if(hintFontStyle == 0) {
                		typeface = ResourcesCompat.getFont(host, R.font.proximanova_extrabold);
                	} else if (hintFontStyle == 1) { 
                		typeface = ResourcesCompat.getFont(host, R.font.proximanova_semibold);
                	}
                	holder.textView.setTypeface(typeface == null ? holder.textView.getTypeface() : typeface);
                } 
                holder.textView.setGravity(gravity);
                if (position == 0 && !TextUtils.isEmpty(hintText)) {
                    // A hintColor of 0 counts as unset and leaves the black applied above.
                    if (hintColor != 0) {
                        holder.textView.setTextColor(hintColor);
                    }

                    if (TextUtils.isEmpty(hintText) && getCount() > 1) {
                        holder.textView.setText(items.get(position + 1));
                        holder.textView.setTextColor(ContextCompat.getColor(host, R.color.black));
                    } else if (TextUtils.isEmpty(hintText)) {
                        holder.textView.setText("");
                    }
                }
            } else {
                holder.textView.setText("");
            }
            return convertView;
        }
    }

    /**
     * Keeps the row's TextView in the view tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView textView;
    }
}

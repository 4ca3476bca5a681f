/*
 * Backs a cursor-driven list in which each row is a TextView showing the cursor's text column in
 * title case. newView inflates the row and bindView fills it for the current cursor position. The
 * QueTags list is only stored and handed back through getTags and plays no part in binding.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.quemagazine.QueTags;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class TagsCursorAdapter extends CursorAdapter {

    private TextView textView;
    private List<QueTags> tags;

    public TagsCursorAdapter(Context context, Cursor c, List<QueTags> tags) {
        // The false argument turns off the adapter's automatic requery of the cursor.
        super(context, c, false);
        this.tags = tags;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // The cursor must have a column named text, since getColumnIndex returns -1 when it is
        // absent.
        String text = cursor.getString(cursor.getColumnIndex("text"));
        // the view created in newView() is the tag's TextView itself
        ((TextView) view).setText(GeneralUtils.toTitleCase(text));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_tagsadapter, parent, false);
        // bindView casts its view to TextView, so the view returned here must be that TextView.
        textView = view.findViewById(R.id.textview);

        return textView;
    }

    public List<QueTags> getTags() {
        return tags;
    }
}

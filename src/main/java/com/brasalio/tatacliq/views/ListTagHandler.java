package com.brasalio.tatacliq.views;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * <p>
 * Custom Html TagHandler to handle unordered and ordered lists within HTML text.
 * </p>
 *
 */

public class ListTagHandler implements Html.TagHandler {

    /**
     * Item counter for ordered lists. It is reset when a list tag opens, and the enclosing list's
     * count comes back when a nested list closes.
     */
    private int index = 0;
    /**
     * The enclosing list's count at each open list tag, in the order of type.
     */
    private List<Integer> counts;
    /**
     * Stack of open list tags. Its size is the nesting depth used for indentation.
     */
    private List<String> type;

    public ListTagHandler() {
        type = new ArrayList<>();
        counts = new ArrayList<>();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // "dd" counts toward depth, but items whose innermost list is "dd" get no bullet or
        // number.
        if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {
            if (opening) {
                // Add the type of the current list (unordered or ordered)
                type.add(tag);
                counts.add(index);
                index = 0; // Reset the index for ordered lists
            } else {
                // Remove the list type if the tag is closing
                int last = type.lastIndexOf(tag);
                if (last >= 0) {
                    type.remove(last);
                    index = counts.remove(last);
                }
            }
        } else if (tag.equals("li") && !opening) {
            // Append the list item only if the tag is closing
            handleListTag(output);
        }
    }

    /**
     * Requires an enclosing list tag to be open, and the last opened one decides bullet or number.
     * Indentation is 15 px per nesting level, so 30 at depth 2.
     */
    private void handleListTag(Editable output) {
        // Check if the last encountered list is unordered
        if (type.get(type.size() - 1).equals("ul")) {
            output.append("\n");  // Add a newline character
            String[] split = output.toString().split("\n");
            // split drops trailing empty strings, so the last element is the item just closed.
            // "a\nb" plus "\n" has length 4 with last part "b", so lastIndex = 4 - 1 - 1 = 2, the
            // start of "b".
            int lastIndex = output.length() - split[split.length - 1].length() - 1;  // Start of the new list item
            // Apply a bullet span to the new list item
            output.setSpan(new BulletSpan(type.size() * 15), lastIndex, output.length(), 0);
        } else if (type.get(type.size() - 1).equals("ol")) {
            // Incremented before insertion, so the first item reads "1.".
            index++;  // Increment the list item index
            output.append("\n");
            String[] split = output.toString().split("\n");
            int lastIndex = output.length() - split[split.length - 1].length() - 1;
            // Insert the new list item index
            output.insert(lastIndex, index + ".");
            // Apply a leading margin to the new list item
            output.setSpan(new LeadingMarginSpan.Standard(type.size() * 15), lastIndex, output.length(), 0);
        }
    }
}

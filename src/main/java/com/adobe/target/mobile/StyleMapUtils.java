package com.adobe.target.mobile;

import java.util.Collections;
import java.util.Map;

import com.adobe.target.mobile.TargetViewConstants.ViewAction;

import static com.adobe.target.mobile.Constants.TAG;

class StyleMapUtils {

    /**
     * Converts content to a map of strings to strings. If content is not a valid
     * String/String map, an empty map is returned.
     *
     * @param content map to inspect
     * @return map of strings to strings
     */
    @SuppressWarnings("unchecked")
    static Map<String, String> toStyleMap(final Object content) {
        // Verify content is the expected Map<String, String>
        try {
            // This cast succeeds for any Map, because element types are only checked when elements
            // are read. A non-Map fails here, and null content fails at the loop below.
            final Map<String, String> map = (Map<String, String>) content;
            // The loops exist only for their implicit casts. A non-String key or value throws
            // ClassCastException, which is caught below.
            for (String key : map.keySet()) {
                // test by casting to String
            }

            for (String value : map.values()) {
                // test by casting to String
            }

            // The same map instance is returned, not a copy.
            return map;
        } catch (Exception ex) {
            Logger.warn(TAG, "Unexpected setStyle content");
            return Collections.emptyMap();
        }
    }

    /**
     * Determines if action is an undo action of the provided action.
     *
     * @param action target action
     * @param value value to test
     * @return true if value is "undo" + action, ignoring case
     */
    static boolean isUndoOf(final ViewAction action, final ViewAction value) {
        // For an action value "setStyle", this matches "undosetstyle" in any letter case.
        final String expectedUndoAction = "undo" + action.getValue();

        return expectedUndoAction.equalsIgnoreCase(value.getValue());
    }
}

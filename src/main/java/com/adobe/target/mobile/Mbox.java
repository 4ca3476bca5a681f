package com.adobe.target.mobile;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * internal
 * Models Target mbox content.
 */
class Mbox {
    private String id;
    private String name;
    private String key;
    private String state;
    private List<ActionItem> events;
    /**
     * May be null. ClickListenerCache checks for that before iterating.
     */
    private List<ViewConfig> views;
    private Map<String, Map<String, String>> styles;

    /**
     * Returns the internal Target identifier.
     */
    String getId() {
        return id;
    }

    /**
     * Returns the mbox name in lower case.
     */
    String getName() {
        // Caches elsewhere key on this lowered form, so their lookups must use lowered names too.
        // name must be set before this is called.
        return name.toLowerCase(Locale.ROOT);
    }

    /**
     * Returns the mbox key.
     */
    String getKey() {
        return key;
    }

    /**
     * Returns the mbox state.
     */
    String getState() {
        return state;
    }

    /**
     * Returns the mbox's registered {@link ActionItem}s.
     */
    List<ActionItem> getEvents() {
        return events;
    }

    /**
     * Returns the Target Mbox views list.
     */
    List<ViewConfig> getViews() {
        return views;
    }

    /**
     * Returns the Target mbox's style map.
     */
    Map<String, Map<String, String>> getStyles() {
        return styles;
    }

}

package com.adobe.target.mobile;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide id state. Every access is synchronized on the class.
 */
class ActiveIdTracker {
    private static int currentId = 0;
    static private Set<Integer> ids = new HashSet<>();

    /**
     * Gets the current id that's being tracked
     */
    static synchronized int getCurrentId() {
        return currentId;
    }



    /**
     * Sets the current id and returns true if it's successful.
     * Currently, this will fail and return false on:
     * <li>negative ids</li>
     * <li>presenting the same id as being tracked</li>
     */
    static synchronized boolean updateId(final int newId) {
        if (newId < 0) {
            return false;
        } else if (newId == currentId) {
            return false;
        }

        currentId = newId;

        // Id 0 can become current but is never added to the tracked set.
        if (currentId != 0) {
            ids.add(currentId);
        }

        return true;
    }

    /**
     * Resets the current id to 0 and clears the tracked ids.
     */
    static synchronized void reset() {
        currentId = 0;
        ids.clear();
    }
}

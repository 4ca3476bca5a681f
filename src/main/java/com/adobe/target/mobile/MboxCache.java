package com.adobe.target.mobile;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * internal
 * The MboxCache is used to cache metadata related to Target delivered Mboxes
 */
class MboxCache {

    /**
     * Keyed by exact name. getMbox returns null for any name not present.
     */
    private static final ConcurrentMap<String, Mbox> mboxes = new ConcurrentHashMap<>();

    static Mbox getMbox(final String name) {
        return mboxes.get(name);
    }
}

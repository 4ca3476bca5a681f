package com.adobe.target.mobile;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * internal
 * The mboxStore is used to cache data related to Target delivered Mboxes
 */
class MboxStore {

    /**
     * Keyed by exact name. getMbox returns null for any name not present.
     */
    private static final ConcurrentMap<String, Mbox> mboxes = new ConcurrentHashMap<>();

    static Mbox getMbox(final String name) {
        return mboxes.get(name);
    }
}

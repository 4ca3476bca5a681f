package com.adobe.target.mobile;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.adobe.target.mobile.Constants.TAG;

/**
 * internal
 * Class used to populate, return or clear the On Click Listener cache.
 */
class ClickListenerCache {

    /**
     * Outer key is the mbox name as returned by Mbox.getName (lower case). Inner key is the view
     * name. Each inner map is built in full before it is stored and is then replaced whole, never
     * edited.
     */
    private static final Map<String, Map<String, View.OnClickListener>> listenerCache = new ConcurrentHashMap<>();

    /**
     * Method used to return the click listener cache.
     *
     * @param mboxName name of mbox
     * @param viewName name of view
     * @return mapped listener details for provided mbox and view details
     */
    static View.OnClickListener getClickListener(final String mboxName, final String viewName) {
        // Returns null both for an unknown mbox and for a view stored with no listener, so callers
        // cannot tell these apart.
        final Map<String, View.OnClickListener> viewListenersByViewName = listenerCache.get(mboxName);

        if (viewListenersByViewName == null) {
            return null;
        }

        return viewListenersByViewName.get(viewName);
    }

    /**
     * Method used to store mbox and views to cache.
     *
     * @param mbox     stored mbox
     * @param activity main activity associated with views
     */
    static void cacheListeners(final Mbox mbox, final Activity activity) {
        if (mbox == null || CommonUtils.isNullOrEmpty(mbox.getKey()) || CommonUtils.isNullOrEmpty(mbox.getName())) {
            Logger.debug(TAG, "Discarding invalid view");
            return;
        }

        if (mbox.getViews() != null) {
            // A fresh map replaces any earlier entry for this mbox, so views not found on this
            // pass drop out of the cache.
            final Map<String, View.OnClickListener> listenersByMboxName = new HashMap<>();
            for (ViewConfig view : mbox.getViews()) {
                if (view == null || !view.isValid()) {
                    continue;
                }

                final View v = ViewFinder.findView(view.getName(), activity);
                if (v == null) {
                    continue;
                }

                //view has click listeners
                View.OnClickListener originalClickListener = null;
                if (v.hasOnClickListeners()) {
                    originalClickListener = ViewInspector.getClickListener(v);
                }

                // A null value is stored on purpose for views that had no listener. Restoring it
                // later clears any listener set in the meantime.
                listenersByMboxName.put(view.getName(), originalClickListener);
            }

            // store in cache
            listenerCache.put(mbox.getName(), listenersByMboxName);
        }

    }

    /**
     * Method used to restore listener cache entries if present
     *
     * @param mboxName stored mbox cache name
     * @param activity view's main activity
     */
    static void restoreListeners(final String mboxName, final Activity activity) {
        // mboxName must be the lower-case form used when caching, or nothing is restored.
        final Map<String, View.OnClickListener> viewListenersByViewName = listenerCache.get(mboxName);
        if (viewListenersByViewName == null) {
            return;
        }
        //iterate over all views
        for (Map.Entry<String, View.OnClickListener> entry : viewListenersByViewName.entrySet()) {
            //restore
            final View view = ViewFinder.findView(entry.getKey(), activity);
            if (view != null) {
                // A null value removes the current listener rather than being skipped.
                view.setOnClickListener(entry.getValue());
            }
        }
    }

    /**
     * Method used to determine if provided mbox has associated listeners.
     *
     * @param mboxName name of mbox
     * @return true if matching listener entries exist
     */
    static boolean hasListeners(final String mboxName) {
        // An mbox whose views were all invalid or not found stores an empty map, which counts as
        // having no listeners.
        return !CommonUtils.isEmptyMap(listenerCache.get(mboxName));
    }

    /**
     * Method used to clear the listener entries cached for the provided mbox.
     *
     * @param mboxName name of mbox
     */
    static void clearListeners(final String mboxName) {
        listenerCache.remove(mboxName);
    }
}

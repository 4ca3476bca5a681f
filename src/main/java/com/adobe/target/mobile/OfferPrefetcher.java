package com.adobe.target.mobile;

import android.os.CountDownTimer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.adobe.target.mobile.Constants.TAG;

/**
 * Controls offer timeout behavior internal
 */
class OfferPrefetcher {

    private VisualEditorController target;
    private TargetPreferences settings;
    private JsonBridge jsonParser;

    /**
     * A one-shot 2000 ms timer. Because the interval equals the duration, onTick does no useful
     * work and only onFinish matters.
     */
    private CountDownTimer prefetchTimer = new CountDownTimer(2000L, 2000L) {
        public void onTick(long millisUntilFinished) { }

        @Override
        public void onFinish() {
            // Acts only if the controller is still not ready and delivery is still waiting for
            // configuration. Otherwise the prefetch already completed.
            if (!target.isReady() && target.deliveryDeferred) {
                Logger.warn(TAG, "Prefetch - timed out waiting for SDK config event");

                setTimedOut(true);
                // false means a timeout never schedules a refresh.
                finishPrefetch(false);
            }
        }
    };

    /**
     * The reference is swapped whole by flushNotifications, while addNotification appends to the
     * current array in place.
     */
    private volatile JsonBridge.JsonArrayNode pendingNotifications;

    OfferPrefetcher(final VisualEditorController target) {
        this.target = target;
        jsonParser = new DefaultJsonBridge();
        // Starts as an empty array so lookups never see null.
        setPendingNotifications(jsonParser.parseArray("[]"));
        settings = TargetPreferences.getInstance();
    }

    /**
     * internal
     * Iterate over existing pending notifications, locating an existing action by mbox name.
     * Returns null if no matching entry could be found.
     * @param name mbox name associated with notification entry to locate
     * @param actionKind notification action
     * @return notification object or null if no match found
     */
    private JsonBridge.JsonObjectNode findViewNotification(final String name, final ActionType actionKind) throws TargetJsonException {
        final JsonBridge.JsonArrayNode parentArray = getPendingNotifications();

        for (int i = 0; i < parentArray.size(); i++) {
            JsonBridge.JsonObjectNode arrayEntry = parentArray.getObjectAt(i);
            JsonBridge.JsonObjectNode viewObject = arrayEntry.getObject("view");
            String actionValue = arrayEntry.optString(RequestKey.TYPE.getValue(), null);

            if (viewObject != null) {
                final String viewName = viewObject.optString("name", null);
                // Matching uses both view name and action kind, so one mbox can hold separate
                // DISPLAY and CLICK entries. The name comparison is case-sensitive.
                if (!CommonUtils.isNullOrEmpty(viewName) && viewName.equals(name) && actionValue.equals(actionKind.getValue())) {
                    return arrayEntry;
                }
            }
        }

        return null;
    }

    /**
     * internal
     * Set the pending notifications via synchronize
     * @param pendingNotifications JSON array node containing notifications
     */
    private synchronized void setPendingNotifications(final JsonBridge.JsonArrayNode pendingNotifications) {
        this.pendingNotifications = pendingNotifications;
    }

    /**
     * internal
     * Add pending notification information with active settings information
     * @param view view of notification to add
     * @param token notification token, may be empty
     * @param actionKind notification action
     */
    private void addNotification(final Mbox view, final String token, final ActionType actionKind) throws TargetJsonException {
        // check existing
        final JsonBridge.JsonObjectNode existingNotification = findViewNotification(view.getName(), actionKind);
        if (existingNotification != null) {
            // An existing entry plus no token means nothing new to record, so no duplicate is
            // added.
            if(CommonUtils.isNullOrEmpty(token)) {
                return;
            }

            // add/append additional notification for the same mbox
            final RequestKey tokensKey = RequestKey.TOKENS;
            // The tokens array is created lazily for entries first added without a token.
            if (existingNotification.get(tokensKey.getValue()) == null) {
                JsonBridge.JsonArrayNode parent = jsonParser.parseArray("[]");
                existingNotification.putArray(tokensKey.getValue(), parent);
            }

            final JsonBridge.JsonArrayNode tokens = existingNotification.getArrayValue(tokensKey.getValue());
            tokens.getArray(token);
        } else {
            // add new notification
            JsonBridge.JsonObjectNode newViewNotification = createNotification();
            newViewNotification.putString(RequestKey.TYPE.getValue(), actionKind.getValue());
            newViewNotification.putObject(RequestKey.VIEW.getValue(), createViewJson(view));
            if (!CommonUtils.isNullOrEmpty(token)) {
                JsonBridge.JsonArrayNode tokenArray = jsonParser.parseArray("[]");
                tokenArray.getArray(token);
                newViewNotification.putArray(RequestKey.TOKENS.getValue(), tokenArray);
            }

            // New entries go into whichever array is current at this moment.
            pendingNotifications.addObject(newViewNotification);
        }
    }

    /**
     * internal
     * Create JSON object node for view details
     * @param view view to create JSON details from
     * @return generated JSON object node
     */
    private JsonBridge.JsonObjectNode createViewJson(Mbox view) throws TargetJsonException {
        // name is always written. id, key and state are omitted rather than written as null when
        // absent.
        JsonBridge.JsonObjectNode viewObject = jsonParser.parseObject("{}");

        viewObject.putString("name", view.getName());
        if (view.getId() != null) {
            viewObject.putString("id", view.getId());
        }

        if (view.getKey() != null) {
            viewObject.putString("key", view.getKey());
        }

        if (view.getState() != null) {
            viewObject.putString("state", view.getState());
        }

        return viewObject;
    }

    /**
     * internal
     * Process the pending notification data into a list to be sent out.
     */
    private void sendPendingNotifications() {
        if(CommonUtils.isEmptyArray(getPendingNotifications())) {
            Logger.debug(TAG, "No notifications to send");
            return;
        }

        List<Object> encodedParameters = new ArrayList<>();
        final JsonBridge.JsonArrayNode notifications = getPendingNotifications();
        for(int i = 0; i < notifications.size(); ++i) {
            try {
                JsonBridge.JsonObjectNode jsonObjectNode = notifications.getObjectAt(i);
                // Entries that yield a null or empty map are skipped rather than sent.
                final Map<String, Object> encodedParam = TargetParametersHelper.parseNotificationJson(jsonObjectNode.toString(), jsonParser);
                if (encodedParam != null && encodedParam.size() > 0) {
                    encodedParameters.add(encodedParam);
                }
            } catch(Exception e) {
                Logger.debug(TAG, "Notification serialization failed: " + e.getMessage());
                // One failing entry stops the whole send. flushNotifications still clears the
                // pending array afterwards, so that batch is not retried.
                return;
            }
        }

        // With auto-fetch off, nothing is dispatched, yet flushNotifications still clears the
        // batch.
        if (settings.isTargetAutoFetch()) {
            TargetVecExtension.dispatchViewNotification(encodedParameters);
        }
    }

    /**
     * internal
     * Close out of prefetching by showing the active content view and setting the target instance to not ready
     * @param refresh if true and in present delivery mode, a refresh will be scheduled
     */
    private void finishPrefetch(final boolean refresh) {
        // show (handles timeout case)
        target.getMainHandler().postDelayed(showViewRunnable, 10);
        // Showing is posted with a 10 ms delay, while ready is reset at once.
        target.setReady(false);
        // A refresh is scheduled only in delivery mode and only when asked for.
        if (AppMode.getMode() == AppMode.DELIVERY && refresh) {
            target.scheduleRefresh();
        }
    }

    // Delayed hide view runnable
    private final Runnable hideViewRunnable = new Runnable() {
        // Posted on the main handler because view visibility must change on the UI thread.
        public void run() {
            final android.view.View view = ViewInspector.getActiveContentView(target.getActivity());
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    };

    // show view runnable
    private final Runnable showViewRunnable = new Runnable() {
        public void run() {
            final android.view.View view = ViewInspector.getActiveContentView(target.getActivity());
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * internal
     * Hide the active content view after a short delay.
     */
    private void hideViewDelayed() {
        // Uses the same 10 ms delay as showing, so a hide and a show run in the order they were
        // posted.
        target.getMainHandler().postDelayed(hideViewRunnable, 10);
    }

    /**
     * internal
     * Placeholder for the timeout state; currently does nothing.
     * @param timeout timeout value
     */
    private synchronized void setTimedOut(final boolean timeout) {
        // no-op
    }

    /**
     * internal
     * Return the pending notifications list via synchronize
     * @return pending notifications array node
     */
    private synchronized JsonBridge.JsonArrayNode getPendingNotifications() {
        return pendingNotifications;
    }

    /**
     * internal
     * Create JSON object node containing parameter data
     * @return generated JSON object containing parameter entries
     */
    private JsonBridge.JsonObjectNode createGlobalParams() {
        final JsonBridge.JsonObjectNode params = TargetParametersHelper.toJson(TargetParametersHelper.mergedRequestParameters(settings, true), jsonParser);
        // Falls back to an empty object so the merge in createNotification always has input.
        return params == null ? jsonParser.parseObject("{}")
                : params;
    }

    /**
     * internal
     * Create JSON object node to be added into data list
     * @return generated JSON object
     */
    private JsonBridge.JsonObjectNode createNotification() throws TargetJsonException {
        final JsonBridge.JsonObjectNode notification = jsonParser.parseObject("{}");
        // Each notification gets a timestamp-plus-UUID id from createUniqueId.
        notification.putString(RequestKey.ID.getValue(), CommonUtils.createUniqueId());
        notification.putLong(RequestKey.TIMESTAMP.getValue(), java.lang.System.currentTimeMillis());
        TargetParametersHelper.mergeJsonParameters(notification, createGlobalParams(), jsonParser);
        // Request params are cleared once merged, so they go only with the first notification
        // created after being set.
        settings.setRequestParams(null);
        return notification;
    }

    /**
     * internal
     * Method used to return the global privacy status and returns true if it is OptedIn
     *
     * @return true if the global privacy setting is {@code OPTEDIN}
     */
    private boolean isOptedIn() {
        // Exact string match against "optedin". Any other value, including a differently cased
        // one, counts as not opted in.
        if (settings.getGlobalPrivacy().equals(Constants.PrivacyStatus.OPTEDIN.getValue())) return true;
        Logger.error(TAG, "Global Privacy status is not optedIn.");
        return false;
    }

    void flushNotifications() {
        // If not opted in, pending notifications are kept, not cleared.
        if(!isOptedIn()) return;

        // Returns before clearing, so notifications stay queued until a flush after configuration
        // arrives.
        if (CommonUtils.isEmptyMap(settings.getConfigData())) {
            Logger.warn(TAG, "No Target configuration found, notifications will be sent only when configuration is received via event.");
            return;
        }

        sendPendingNotifications();
        // The batch is cleared after every send attempt, whether or not it was dispatched.
        setPendingNotifications(jsonParser.parseArray("[]"));
    }

    /**
     * internal
     * Add a DISPLAY notification.
     * @param view view to add display notification to
     */
    void addDisplayNotification(final Mbox view, final String token) throws TargetJsonException {
        addNotification(view, token, ActionType.DISPLAY);
    }

    /**
     * Perform a prefetch request and disable views until response is handled.
     *
     * @param customRefresh true to keep the current ready state and view visibility before prefetching
     */
    void prefetch(final boolean customRefresh) {
        if(!isOptedIn()) {
            // Still shows the content view, which may have been hidden earlier.
            finishPrefetch(false);
            return;
        }

        // A custom refresh leaves the ready flag and view visibility as they are.
        if (!customRefresh) {
            target.setReady(true);
            hideViewDelayed();
        }

        if (target.deliveryDeferred) {
            Logger.error(TAG, "Target prefetch error: offers can only be prefetched after a Target configuration event is received");
            // Finishes at once instead of waiting for the timer.
            finishPrefetch(false);
        }
        else if(settings.isTargetAutoFetch()) {
            TargetVecExtension.dispatchViewPrefetch(customRefresh);
            // Cleared after dispatch so the params go with this prefetch only.
            settings.setRequestParams(null);
        } else {
            finishPrefetch(false);
        }
    }

    /**
     * Start the prefetch timer and hide default offers
     */
    void startPrefetch() {
        // Hides the content and arms the 2 s timeout. Only onFinish in the timer can then finish
        // the prefetch on timeout.
        hideViewDelayed();
        setTimedOut(false);
        prefetchTimer.start();
    }

    /**
     * internal
     * Add a CLICK notification.
     * @param view view to add click notification to
     */
    void addClickNotification(final Mbox view, final String token) throws TargetJsonException {
        addNotification(view, token, ActionType.CLICK);
    }
}

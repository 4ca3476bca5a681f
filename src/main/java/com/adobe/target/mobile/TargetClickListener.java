package com.adobe.target.mobile;

import android.view.View;

import java.util.Set;

/**
 * Wraps an existing click listener so that each click first queues a click notification for every
 * pending token and flushes them, and then always calls the wrapped listener. Notification errors
 * are only logged and never stop the wrapped listener from running.
 */
class TargetClickListener implements View.OnClickListener {
    private OfferPrefetcher notifier;
    private Mbox clickData;
    private final View.OnClickListener listener;
    /**
     * This is the set passed in by the caller, not a copy, so tokens added here or by the caller
     * are shared. It is never cleared, so every later click sends the same tokens again.
     */
    private Set<String> pendingNotifications;

    TargetClickListener(final View.OnClickListener listener, final OfferPrefetcher notifier,
                               final Mbox clickData, final Set<String> pendingNotifications) {
        this.listener = listener;
        this.notifier = notifier;
        this.clickData = clickData;
        this.pendingNotifications = pendingNotifications;
    }

    void addPendingNotification(final String notificationToken) {
        pendingNotifications.add(notificationToken);
    }

    @Override
    public void onClick(final View view) {
        try {
            // Any exception here is caught below and only logged, so the wrapped listener still
            // runs.
            for (final String pendingToken : pendingNotifications) {
                notifier.addClickNotification(clickData, pendingToken);
            }

            notifier.flushNotifications();
        } catch (Exception e){
            Logger.warn(Constants.TAG, "Failed to Send clicked notification" + view);
        } finally {
            // Only an IllegalStateException from the wrapped listener is caught and logged; other
            // exceptions reach the caller.
            try {
                if (listener != null) {
                    listener.onClick(view);
                }
            } catch (IllegalStateException e) {
                Logger.warn(Constants.TAG, "Wrapped click listener failed: " + e);
            }
        }
    }
}

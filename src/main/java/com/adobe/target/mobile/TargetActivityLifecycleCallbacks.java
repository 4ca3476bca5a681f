package com.adobe.target.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adobe.marketing.mobile.FullscreenMessageActivity;

/**
 * Activity lifecycle callbacks that track activity and fragment views.
 */
class TargetActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final VisualEditorController target;
    private static TargetPreferences settings = TargetPreferences.getInstance();

    /**
     * Constructor
     */
    TargetActivityLifecycleCallbacks(VisualEditorController target) {
        this.target = target;
        ProcessLifecycleOwner.get().getLifecycle().a(new BackgroundObserver());
    }

    /**
     * Follows whole-process foreground and background, not single activities, so switching between
     * activities does not pause the service.
     */
    class BackgroundObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onForeground() {
            target.resumeService();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onBackground() {
            target.pauseService();
        }
    }

    /**
     * Called when an activity is created.
     *
     * @param activity Activity whose session needs to be extracted
     * @param savedInstanceState Not used
     */
    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Ignore fullscreen message activities
        if (isFullscreenMessage(activity)) {
            return;
        }

        // Fragment callbacks are registered, recursively, for every created FragmentActivity.
        if (activity instanceof FragmentActivity) {
            registerFragmentCallbacks((FragmentActivity) activity);
        }

        String viewName = activity.getComponentName().flattenToShortString();

        // Only the configured base activity drives session extraction and connection; the name
        // comparison ignores case.
        if (viewName.equalsIgnoreCase(settings.getBaseActivityName())) {
            // Null when the activity was started without a deeplink carrying at_auth_token.
            String sessionId = extractAuthToken(activity.getIntent());
            target.setSessionId(sessionId);

            // Enter Authoring mode on app startup if this device is already connected for Authoring
            if (AppMode.getMode() != AppMode.AUTHORING &&
                    (settings.isNaradaSelected() || settings.getNaradaWebclientId() != null)) {
                AppMode.setMode(AppMode.AUTHORING);
                ActiveIdTracker.updateId(0);
            }

            // connect to the authoring server when this is an authoring session or when
            // the authoring client has previously registered with the device
            if (target.getSessionId() != null || settings.getNaradaClientId() != null) {
                target.connectService();
            }
        }
    }

    /**
     * Called when an activity is destroyed.
     *
     * @param activity Activity being destroyed
     */
    @Override
    public void onActivityDestroyed(final Activity activity) {
        // Only a device that has paired before disconnects when its base activity is destroyed.
        if (settings.getNaradaClientId() != null) {
            String viewName = activity.getComponentName().flattenToShortString();

            if (viewName.equalsIgnoreCase(settings.getBaseActivityName())) {
                target.disconnectService();
                if (settings.getNaradaWebclientId() != null) {
                    // Recorded only while a web client id is stored.
                    settings.setLastActivityDestroyed(activity.getLocalClassName());
                }
            }
        }
    }

    /**
     * Called when an activity is paused.
     *
     * @param activity Activity being paused
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (isFullscreenMessage(activity)) {
            return;
        }
        if (AppMode.getMode() == AppMode.AUTHORING) {
            // call within authoring mode, only
            target.notifyActivityDismissed(activity);
        }
        MboxRegistry.disableByToken(activity.getComponentName().flattenToShortString());
    }

    /**
     * Called when an activity is resumed.
     *
     * @param activity Activity being resumed
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (isFullscreenMessage(activity)) {
            return;
        }
        // Activity tokens look like "AUTO_MainActivity"; fragment tokens use the simple class name
        // with the same prefix.
        String token = "AUTO_" + activity.getLocalClassName();

        // The activity is set before the overlay refresh and scroll listener attachment, which use
        // it.
        target.setActivity(activity);

        if (AppMode.getMode() == AppMode.AUTHORING) {
            target.refreshOverlayDelayed();
        }

        ViewInspector.attachScrollListeners(ViewInspector.collectViewTree(ViewInspector.getActiveContentView(activity)), target);
        trackState(token);
    }

    /**
     * Called when an activity is started.
     *
     * @param activity Activity being started
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Note: Not used.
    }

    /**
     * Called when an activity is stopped.
     *
     * @param activity Activity being stopped
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Note: Not used.
    }

    /**
     * Called to save the state of an activity.
     *
     * @param activity Activity whose state is being saved
     * @param outState Bundle in which to save the state
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Note: Not used.
    }

    /**
     * Extract the at_auth_token from a deeplink
     */
    private static String extractAuthToken(Intent i) {
        String atAuthToken = null;

        // Returns null when there is no intent, no data URI or no at_auth_token parameter.
        if (i != null && i.getData() != null) {
            Uri uri = i.getData();
            String atNr = uri.getQueryParameter("at_nr");
            // at_nr is stored as a side effect even when no auth token is present.
            storeRequestId(atNr); // store nr value of the request
            atAuthToken = uri.getQueryParameter("at_auth_token");
        }

        return atAuthToken;
    }

    /**
     * Registers the FragmentLifecycleCallbacks for the support fragment manager of the
     * app's FragmentActivity.
     *
     * @param activity The activity to register fragment callbacks.
     */
    private void registerFragmentCallbacks(FragmentActivity activity) {
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void f(FragmentManager fm, Fragment f) {
                if (fm == null || f == null) {
                    return;
                }
                final MboxState mbox = MboxRegistry.getOrCreate("AUTO_" + f.getClass().getSimpleName());
                mbox.setEnabled(false);

                if (f instanceof androidx.fragment.app.c) {
                    target.scheduleRefresh();
                }
            }

            @Override
            public void i(FragmentManager fm, Fragment f) {
                if (fm == null || f == null) {
                    return;
                }
                String token = "AUTO_" + f.getClass().getSimpleName();
                trackState(token);
            }
        }, true);
    }

    /**
     * Tracks the state associated with the {@code token}.
     * In Delivery mode with a ready controller, the state for the token is enabled;
     * otherwise the token is opened as a Target view.
     *
     * @param token identifier for an activity or fragment
     */
    private void trackState(String token) {
        // Only Delivery mode with a ready controller enables the state directly. Otherwise the
        // token goes through openView, which lowercases it.
        if (AppMode.getMode() == AppMode.DELIVERY && target.isReady()) {
            final MboxState mbox = MboxRegistry.getOrCreate(token);
            mbox.ensureToken();
            mbox.setEnabled(true);
        } else {
            TargetManager.openView(token);
        }
    }

    /**
     * Stores the Request ID parameter in preferences.
     *
     * @param requestId value of the nr parameter for an http request.
     */
    private static void storeRequestId(String requestId) {
        // Accepts only letters, digits and hyphens, e.g. "ab-12" but not "a_b" or "". Anything
        // else leaves the stored value unchanged.
        if (requestId == null || !requestId.matches("^[a-zA-Z0-9-]+$")) {
            return;
        }
        settings.setNaradaUrl(requestId);
    }

    /**
     * Checks if the activity is a FullscreenMessageActivity.
     *
     * @param activity Activity to check
     * @return true if the activity is a FullscreenMessageActivity, false otherwise
     */
    private boolean isFullscreenMessage(Activity activity) {
        return activity instanceof FullscreenMessageActivity;
    }
}

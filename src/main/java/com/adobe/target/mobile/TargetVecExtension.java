/*
 * Builds Mobile Core request events for the view-editing flow and dispatches them: analytics
 * tracking payloads, view notifications and view prefetch requests. Each of the three static
 * dispatch methods fills an event-data map, wraps it in an Event with a fixed name, type and
 * source, logs it at trace level and passes it to MobileCore.dispatchEvent with the shared error
 * callback. Besides that callback, the notification and prefetch methods read from the
 * TargetPreferences instance returned by getInstance. The instance methods only report a name and
 * version and log when the extension is unregistered.
 */
package com.adobe.target.mobile;

import com.adobe.marketing.mobile.Event;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.ExtensionError;
import com.adobe.marketing.mobile.ExtensionErrorCallback;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.TargetParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TargetVecExtension extends Extension {

    /**
     * All three dispatch methods share this callback. A dispatch failure is only logged with its
     * error code and name. Nothing is retried or reported back to the caller.
     */
    private static final ExtensionErrorCallback<ExtensionError> errorCallback = new ExtensionErrorCallback<ExtensionError>() {
        @Override
        public void error(final ExtensionError extensionError) {
            logExtensionError(extensionError);
        }

        public void logExtensionError(final ExtensionError extensionError) {
            Logger.error(Constants.TAG, String.format("An extension error has occurred: %s %s",
                    extensionError.getErrorCode(), extensionError.getErrorName()));
        }
    };

    /*
     * restricted constructor everything uses static fns
     */
    protected TargetVecExtension() {
        // Passes null to the superclass. The dispatch methods are static and do not use any
        // instance of this class.
        super(null);
    }

    @Override
    public String getName() {
        return "TargetVECExtension";
    }

    @Override
    public final String getVersion() {
        return "1.0";
    }

    @Override
    public void onUnregistered() {
        Logger.debug(Constants.TAG, "Extension unregistered successfully");
    }

    static void dispatchAnalyticsEvent(Map<String, String> payload) {
        // A null or empty payload sends nothing, so no analytics event is built with empty context
        // data.
        if (payload == null || payload.isEmpty())
            return;
        Map<String, Object> eventData = new HashMap<>();
        // The caller's map goes in as the context-data entry. The event also carries a fixed
        // action name and is flagged as internal tracking.
        eventData.put(ActionType.ACTION.getValue(), "AnalyticsForTarget");
        eventData.put(ActionType.TRACK_INTERNAL.getValue(), true);
        eventData.put(ActionType.CONTEXT_DATA.getValue(), payload);
        Event.Builder eventBuilder = new Event.Builder("AnalyticsForTargetRequest",
                EventType.ANALYTICS.getName(), EventSource.REQUEST_CONTENT.getName());
        Event event = eventBuilder.setEventData(eventData).build();
        // The whole payload is written to the trace log, so every context-data key and value shows
        // up there.
        Logger.trace("Firing Event %s with payload as %s", "AnalyticsForTargetRequest",
                payload.toString());
        MobileCore.dispatchEvent(event, errorCallback);
    }

    static void dispatchViewNotification(List<Object> notifications) {
        // CommonUtils.isEmptyList decides when the notification is skipped and no event is built.
        if (CommonUtils.isEmptyList(notifications)) {
            return;
        }
        Map<String, Object> eventData = new HashMap<>();
        TargetPreferences targetPreferences = TargetPreferences.getInstance();
        eventData.put(ParameterKey.VIEW_NOTIFICATIONS.getKey(), notifications);
        // The property token is read from preferences on each call, so the event carries whatever
        // value is stored when it is dispatched.
        eventData.put(ParameterKey.PROPERTY_TOKEN.getKey(),
                targetPreferences.getTargetAtProperty());
        Event.Builder eventBuilder = new Event.Builder("TargetViewNotificationRequest",
                EventType.TARGET.getName(),
                EventSource.REQUEST_CONTENT.getName());
        Event event = eventBuilder.setEventData(eventData).build();
        Logger.trace("Firing Event %s", "TargetViewNotificationRequest");
        MobileCore.dispatchEvent(event, errorCallback);
    }

    static void dispatchViewPrefetch(boolean cacheOnly) {
        Map<String, Object> eventData = new HashMap<>();
        TargetPreferences prefs = TargetPreferences.getInstance();

        TargetParameters requestParameters = TargetParametersHelper.mergedRequestParameters(prefs,
                false);
        // Each parameter group below is added only when it is present. The mbox and profile maps
        // must also be non-empty, and order and product must have a non-null id. This keeps empty
        // or id-less groups out of the event.
        if (requestParameters != null) {
            if (requestParameters.getParameters() != null && requestParameters.getParameters().size() > 0) {
                eventData.put(ParameterKey.MBOX_PARAMETERS.getKey(),
                        requestParameters.getParameters());
            }
            if (requestParameters.getProfileParameters() != null && requestParameters.getProfileParameters().size() > 0) {
                eventData.put(ParameterKey.PROFILE_PARAMETERS.getKey(),
                        requestParameters.getProfileParameters());
            }
            // For example, an order with a total set but a null id is left out entirely. It is not
            // sent as a partial order map.
            if (requestParameters.getOrder() != null && requestParameters.getOrder().getId() != null) {
                eventData.put(ParameterKey.ORDER_PARAMETERS.getKey(),
                        TargetParametersHelper.orderToMap(requestParameters.getOrder()));
            }
            if (requestParameters.getProduct() != null && requestParameters.getProduct().getId() != null) {
                eventData.put(ParameterKey.PRODUCT_PARAMETERS.getKey(),
                        TargetParametersHelper.productToMap(requestParameters.getProduct()));
            }
        }
        // These two flags are set on every call, even when requestParameters is null. A prefetch
        // event is therefore always dispatched, in the worst case carrying only these two keys.
        eventData.put(ParameterKey.CACHE_ONLY.getKey(), cacheOnly);
        eventData.put(ParameterKey.SHOULD_PREFETCH_VIEWS.getKey(), true);
        Event.Builder eventBuilder = new Event.Builder("TargetViewPrefetchRequest",
                EventType.TARGET.getName(),
                EventSource.REQUEST_CONTENT.getName());
        Event event = eventBuilder.setEventData(eventData).build();
        Logger.trace("Firing Event %s", "TargetViewPrefetchRequest");
        MobileCore.dispatchEvent(event, errorCallback);

    }

}

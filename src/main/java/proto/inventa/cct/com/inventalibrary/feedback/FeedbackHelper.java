/*
 * Maps an id-type key to a feedback event type and records the feedback JSON, key and id through
 * EventLogHelper. The switch matches the string content of the three public key constants, so any
 * other key counts as invalid. The result reaches the optional FeedbackListener. An invalid key
 * also logs a FEEDBACK_FAILED analytics event.
 */
package proto.inventa.cct.com.inventalibrary.feedback;

import org.json.JSONObject;

import proto.inventa.cct.com.inventalibrary.eventlog.EventLogHelper;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class FeedbackHelper {

    private static final String LOG_TAG = "FeedbackHelper";


    public static final String FEEDBACK_GZONE_ID = "FEEDBACK_GZONE_ID";

    public static final String FEEDBACK_EZONE_ID = "FEEDBACK_EZONE_ID";

    public static final String FEEDBACK_STORE_ID = "FEEDBACK_STORE_ID";

    /**
     * Records a feedback event for a gzone, ezone or store and reports the result to the listener.
     *
     * @param id_type one of FEEDBACK_GZONE_ID, FEEDBACK_EZONE_ID or FEEDBACK_STORE_ID
     * @param id      id of the zone or store
     * @param json    feedback content
     */
    public static void submitFeedbackForZone(String id_type, String id, JSONObject json,
                                             FeedbackHelper.FeedbackListener listener) {

        // A null json ends the call early with a failure callback, and no event of any kind is
        // logged.
        if (json == null) {
            LogHelper.d(LOG_TAG, " submitFeedbackForzone : FAIL Empty Feedback object ");
            if (listener != null)
                listener.onFailure("Empty Feedback object");
            return;
        }
        LogHelper.d(LOG_TAG, "*** submitFeedbackForZone : Json " + json.toString());

        // Stays false unless a case matches, and it then drives both the callback and the
        // failed-analytics event.
        boolean status = false;

        // A null id_type throws NullPointerException here, before any callback. Example:
        // "FEEDBACK_EZONE_ID" selects the FEEDBACK_EZONE case, while "zone" matches nothing and
        // leaves status false.
        switch (id_type)

        {
            case FeedbackHelper
                    .FEEDBACK_GZONE_ID: {
                String eventType = String.valueOf(EventLogHelper.EventType.FEEDBACK_GZONE);
                EventLogHelper.createFeedbackEvent(eventType, json.toString(), id_type, id);
                LogHelper.d(LOG_TAG, " FEEDBACK_GZONE_ID = " + json.toString());
                status = true;
                break;
            }
            case FeedbackHelper
                    .FEEDBACK_EZONE_ID: {
                String eventType = String.valueOf(EventLogHelper.EventType.FEEDBACK_EZONE);
                EventLogHelper.createFeedbackEvent(eventType, json.toString(), id_type, id);

                LogHelper.d(LOG_TAG, " FEEDBACK_EZONE_ID = " + json.toString());
                status = true;
                break;
            }
            case FeedbackHelper
                    .FEEDBACK_STORE_ID: {
                String eventType = String.valueOf(EventLogHelper.EventType.FEEDBACK_STORE);
                EventLogHelper.createFeedbackEvent(eventType, json.toString(), id_type, id);
                LogHelper.d(LOG_TAG, " FEEDBACK_STORE_ID = " + json.toString());
                status = true;
                break;
            }
        }
        LogHelper.d(LOG_TAG, " FEEDBACK sent status  = " + status);
        if (listener != null) {
            if (status)
                listener.onSuccess();
            else {
                listener.onFailure("Feedback failed. Valid key for gzoneid/ ezoneid/ storeid not specified");
            }
        }
        // Runs after the listener, so an invalid key is both reported to the caller and recorded
        // with the JSON body.
        if (!status)
            EventLogHelper.createAnalyticsEvent(String.valueOf(EventLogHelper.EventType.FEEDBACK_FAILED),
                   json.toString());
    }


    /**
     * For each call that returns normally, exactly one of these methods is invoked once, if a
     * listener was given.
     */
    public interface FeedbackListener {
        void onSuccess();

        void onFailure(String message);
    }


}

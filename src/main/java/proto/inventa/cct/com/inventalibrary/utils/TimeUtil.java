package proto.inventa.cct.com.inventalibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import proto.inventa.cct.com.inventalibrary.notification.NotificationHelper;

/**
 * Time checks of the event log and the fences.
 */
public class TimeUtil {

    /**
     * True when the timestamp lies within the last amount minutes, hours or days (historyType is
     * one of NotificationHelper's HISTORY_TYPE_ values) and not in the future.
     */
    public static boolean isInAllowedTime(int amount, String historyType, Long timestamp) {
        if (timestamp == null) {
            return false;
        }
        TimeUnit unit;
        if (NotificationHelper.HISTORY_TYPE_MINS.equals(historyType)) {
            unit = TimeUnit.MINUTES;
        } else if (NotificationHelper.HISTORY_TYPE_HOURS.equals(historyType)) {
            unit = TimeUnit.HOURS;
        } else if (NotificationHelper.HISTORY_TYPE_DAYS.equals(historyType)) {
            unit = TimeUnit.DAYS;
        } else {
            return false;
        }
        long now = System.currentTimeMillis();
        return timestamp <= now && now - timestamp <= unit.toMillis(amount);
    }

    /** True when the event happened after the other time. */
    public static boolean isEventAfterTime(Long eventTime, Long time) {
        return eventTime != null && time != null && eventTime > time;
    }

    /** The hour of the day (0-23) of the time, as text. */
    public static String getCurrentTimeOfDay(long timeMillis) {
        return new SimpleDateFormat("H", Locale.US).format(new Date(timeMillis));
    }
}

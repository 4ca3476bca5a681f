/*
 * Static helpers that format epoch-millisecond message times as chat labels, using the device's
 * default time zone and locale. Each call builds a new SimpleDateFormat.
 */
package proto.inventa.cct.com.inventalibrary.chat.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import proto.inventa.cct.com.inventalibrary.R;

public class DateUtil {
    /**
     * A message from yesterday gets the yesterday string resource, and every other message gets a
     * "dd MMM yyyy" date. Yesterday is detected only within the same month and year. For example,
     * today day 15 and message day 14 gives yesterday, but today day 1 and a message on the last
     * day of the previous month fails the month check and falls through to the date format.
     */
    public static String getDateMessage( Context context, long messageSendTime) {

        String formattedDate = "";

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

        Date dateTime = new Date(messageSendTime);

        Calendar currentDate = Calendar.getInstance();
        Calendar messageDate = Calendar.getInstance();
        messageDate.setTimeInMillis(messageSendTime);

        // The today branch produces the same date string as the final else branch. Only the
        // yesterday case gives a different result.
        if (
                currentDate.get(Calendar.DAY_OF_MONTH) == messageDate.get(Calendar.DAY_OF_MONTH)
                        && currentDate.get(Calendar.MONTH) == messageDate.get(Calendar.MONTH)
                        && currentDate.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)
        ) {
            formattedDate = sdf.format(dateTime);
        } else if (
                (currentDate.get(Calendar.DAY_OF_MONTH) - messageDate.get(Calendar.DAY_OF_MONTH)) == 1
                        && currentDate.get(Calendar.MONTH) == messageDate.get(Calendar.MONTH)
                        && currentDate.get(Calendar.YEAR) == messageDate.get(Calendar.YEAR)
        ) {
            formattedDate = context.getString(R.string.yesterday);
        } else {
            formattedDate = sdf.format(dateTime);
        }

        return formattedDate;
    }

    public static String getTime(long messageSendTime) {

        // hh is the 12-hour clock hour, zero-padded, from 01 to 12, and "a" is the AM/PM marker.
        // Together they yield text such as "03:07: PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm: a");

        Date dateTime = new Date(messageSendTime);

        return sdf.format(dateTime);
    }

    /**
     * Returns the getDateMessage label followed by the time with seconds in parentheses, for
     * example the yesterday label plus " (03:07:45 PM)".
     */
    public static String getDateTimeWithSeconds( Context context, long messageSendTime) {

        String formattedDateTime = "";
        formattedDateTime = getDateMessage(context, messageSendTime) + " (" + getTimeWithSeconds(messageSendTime) + ")";
        return formattedDateTime;
    }

    public static String getTimeWithSeconds(long messageSendTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");

        Date dateTime = new Date(messageSendTime);

        return sdf.format(dateTime);

    }

    /**
     * A full timestamp that always shows the date and never substitutes the yesterday label.
     */
    public static String getDateTimeMinSeconds(long messageSendTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");

        Date dateTime = new Date(messageSendTime);

        return sdf.format(dateTime);

    }
}

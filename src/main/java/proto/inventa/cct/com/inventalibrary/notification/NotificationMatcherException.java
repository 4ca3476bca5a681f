/*
 * Unchecked exception that currentDayName catches, returning null as the day.
 */
package proto.inventa.cct.com.inventalibrary.notification;

public class NotificationMatcherException extends RuntimeException {
}

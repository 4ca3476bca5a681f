/*
 * Unchecked, message-free exception that the notification helper's try blocks catch and then
 * discard.
 */
package proto.inventa.cct.com.inventalibrary.notification;

public class NotificationDisplayException extends RuntimeException {

    public NotificationDisplayException() {
    }
}

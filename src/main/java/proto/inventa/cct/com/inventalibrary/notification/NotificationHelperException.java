package proto.inventa.cct.com.inventalibrary.notification;

/**
 * Unchecked. NotificationHelper catches only this type and turns it into a default result: false,
 * null, or no callback.
 */
public class NotificationHelperException extends RuntimeException {
}

package proto.inventa.cct.com.inventalibrary.notification;

/**
 * Unchecked. NotificationHelper catches only this type and turns it into a default result (false
 * or null) or, where a listener was given, its onError.
 */
public class NotificationHelperException extends RuntimeException {
}

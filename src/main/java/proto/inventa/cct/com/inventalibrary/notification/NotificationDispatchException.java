/*
 * Unchecked exception with no fields, messages or constructors of its own.
 */
package proto.inventa.cct.com.inventalibrary.notification;

public class NotificationDispatchException extends RuntimeException {
}

/*
 * Unchecked exception type with no fields or constructors of its own.
 */
package proto.inventa.cct.com.inventalibrary.notification;

public class NotificationResolverNullPointerException extends RuntimeException {
}

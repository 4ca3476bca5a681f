/*
 * Unchecked exception that NotificationPushReciever.onMessageReceived catches and ignores.
 */
package proto.inventa.cct.com.inventalibrary.notification;

public class NotificationPushRecieverException extends RuntimeException {
}

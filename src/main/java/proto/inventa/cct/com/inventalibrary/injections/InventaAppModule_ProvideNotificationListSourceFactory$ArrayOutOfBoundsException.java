/*
 * Unchecked exception type caught by the notification list-source factory's create and proxy
 * methods.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideNotificationListSourceFactory$ArrayOutOfBoundsException extends RuntimeException {
}

/*
 * Unchecked exception type caught by the notification presenter factory's create and proxy
 * methods.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideNotificationDataPresenterFactory$Exception extends RuntimeException {
}

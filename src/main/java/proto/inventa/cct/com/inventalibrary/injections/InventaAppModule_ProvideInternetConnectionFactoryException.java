/*
 * Unchecked exception that the connection factory catches to return null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideInternetConnectionFactoryException extends RuntimeException {
}

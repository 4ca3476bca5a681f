/*
 * Unchecked exception that the API service factory catches to return null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideInventaApiInterfaceFactoryException extends RuntimeException {
}

/*
 * Unchecked exception type that the ProfileAPIHelper factory's methods catch.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_GetProfileApiHelperFactoryException extends RuntimeException {
}

/*
 * Unchecked exception type that the store helpers catch or rethrow.
 */
package proto.inventa.cct.com.inventalibrary.store;

public class StoreException extends RuntimeException {
}

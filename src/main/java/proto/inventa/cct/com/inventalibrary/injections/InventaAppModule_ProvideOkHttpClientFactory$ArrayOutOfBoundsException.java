/*
 * Unchecked exception type caught by the OkHttpClient factory's three methods.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideOkHttpClientFactory$ArrayOutOfBoundsException extends RuntimeException {
}

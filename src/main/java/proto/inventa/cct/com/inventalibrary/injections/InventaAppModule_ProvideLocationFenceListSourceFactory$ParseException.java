/*
 * Unchecked exception type caught by the location-fence source factory's create and proxy methods.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideLocationFenceListSourceFactory$ParseException extends RuntimeException {
}

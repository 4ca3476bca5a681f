/*
 * Unchecked exception type caught by the profile list-source factory's create and proxy methods.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideProfileDataModelsListDataSourceFactory$NullPointerException
        extends RuntimeException {
}

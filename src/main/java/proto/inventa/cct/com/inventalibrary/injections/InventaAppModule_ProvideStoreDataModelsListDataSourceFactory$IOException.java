package proto.inventa.cct.com.inventalibrary.injections;

/**
 * Empty unchecked exception caught by the store data list source factory's create and proxy
 * methods.
 */
public class InventaAppModule_ProvideStoreDataModelsListDataSourceFactory$IOException extends RuntimeException {
}

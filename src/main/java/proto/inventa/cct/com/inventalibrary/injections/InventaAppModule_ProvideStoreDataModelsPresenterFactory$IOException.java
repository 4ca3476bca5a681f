package proto.inventa.cct.com.inventalibrary.injections;

/**
 * Empty unchecked exception caught by the store presenter factory's create and proxy methods.
 */
public class InventaAppModule_ProvideStoreDataModelsPresenterFactory$IOException extends RuntimeException {
}

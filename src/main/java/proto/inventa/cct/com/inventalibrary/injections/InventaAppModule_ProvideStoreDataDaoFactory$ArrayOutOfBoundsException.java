package proto.inventa.cct.com.inventalibrary.injections;

/**
 * Empty unchecked exception caught by the StoreDataDao factory's create and proxy methods.
 */
public class InventaAppModule_ProvideStoreDataDaoFactory$ArrayOutOfBoundsException extends RuntimeException {
}

package proto.inventa.cct.com.inventalibrary.rest;

/**
 * Unchecked exception with no members; StoreApiHelper_Factory catches it and returns null.
 */
public class StoreApiHelperFactoryException extends RuntimeException {
}

package proto.inventa.cct.com.inventalibrary.rest;

/**
 * Unchecked exception with no members; StoreApiHelper catches it and returns null, false or
 * nothing.
 */
public class StoreApiHelperException extends RuntimeException {
}

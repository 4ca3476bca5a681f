package proto.inventa.cct.com.inventalibrary.rest;

/**
 * Unchecked exception with no members; SubscriptionHelper_Factory catches it and returns null.
 */
public class SubscriptionHelperFactoryException extends RuntimeException {
}

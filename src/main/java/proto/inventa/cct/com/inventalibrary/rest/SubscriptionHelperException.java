package proto.inventa.cct.com.inventalibrary.rest;

/**
 * Unchecked exception with no members; SubscriptionHelper catches it and returns false or nothing.
 */
public class SubscriptionHelperException extends RuntimeException {
}

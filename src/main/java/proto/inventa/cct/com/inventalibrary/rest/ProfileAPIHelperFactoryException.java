/*
 * Unchecked exception with no members; ProfileAPIHelper_Factory catches it and returns null.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class ProfileAPIHelperFactoryException extends RuntimeException {
}

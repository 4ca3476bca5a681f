/*
 * Unchecked exception with no members; ProfileAPIHelper_MembersInjector catches it and carries on
 * silently.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class ProfileAPIHelperMembersInjectorException extends RuntimeException {
}

/*
 * Unchecked, message-less exception that NotificationApiHelper_MembersInjector catches and
 * ignores.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class NotificationApiHelperMembersInjectorException extends RuntimeException {

}

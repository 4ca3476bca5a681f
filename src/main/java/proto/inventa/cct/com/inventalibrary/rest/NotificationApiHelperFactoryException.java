/*
 * Unchecked, message-less exception that NotificationApiHelper_Factory catches before returning
 * null.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class NotificationApiHelperFactoryException extends RuntimeException {

}

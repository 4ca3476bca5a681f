/*
 * Unchecked, message-less exception that NotificationApiHelper catches around presenter calls.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class NotificationApiHelperException extends RuntimeException {

}

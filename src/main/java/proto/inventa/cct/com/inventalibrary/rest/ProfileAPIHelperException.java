/*
 * Unchecked, message-less exception that ProfileAPIHelper catches, returning null or skipping the
 * listener.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class ProfileAPIHelperException extends RuntimeException {

}

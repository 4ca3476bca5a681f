/*
 * Unchecked exception type declaring no members; all behavior comes from RuntimeException.
 */
package proto.inventa.cct.com.inventalibrary.notification;

public class GzoneNotificationFinderError extends RuntimeException{
}

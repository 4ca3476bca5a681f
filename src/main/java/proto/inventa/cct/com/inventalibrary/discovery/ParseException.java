/*
 * Unchecked, message-less exception that the discovery list calls catch and report.
 */
package proto.inventa.cct.com.inventalibrary.discovery;

public class ParseException extends RuntimeException {
}

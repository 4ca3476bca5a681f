/*
 * Unchecked exception type adding no members beyond those of RuntimeException.
 */
package proto.inventa.cct.com.inventalibrary.exceptions;

public class APIException$NullPointerException extends RuntimeException {
}

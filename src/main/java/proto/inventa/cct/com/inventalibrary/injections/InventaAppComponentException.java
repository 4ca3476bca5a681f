/*
 * Unchecked exception with no members beyond those of RuntimeException.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppComponentException extends RuntimeException {
}

/*
 * Unchecked exception type with nothing of its own beyond RuntimeException.
 */
package proto.inventa.cct.com.inventalibrary;

public class InventaFault122 extends RuntimeException {
}

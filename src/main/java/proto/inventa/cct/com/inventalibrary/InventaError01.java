/*
 * Declares an unchecked exception that adds nothing beyond what RuntimeException already provides.
 */
package proto.inventa.cct.com.inventalibrary;

public class InventaError01 extends RuntimeException {
}

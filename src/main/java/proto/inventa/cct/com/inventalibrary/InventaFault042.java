/*
 * Unchecked marker exception; it adds no fields, message or constructors.
 */
package proto.inventa.cct.com.inventalibrary;

public class InventaFault042 extends RuntimeException {
}

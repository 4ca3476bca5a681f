/*
 * Unchecked exception the sync adapter catches during sync runs and cancels.
 */
package proto.inventa.cct.com.inventalibrary;

public class InventaFault332 extends RuntimeException {
}

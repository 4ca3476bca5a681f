/*
 * Unchecked exception that InventaAppModule's provide methods catch and answer with null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModuleException extends RuntimeException {
}

/*
 * Unchecked exception type with no fields, constructors or behavior of its own.
 */
package proto.inventa.cct.com.inventalibrary.modules;

public class InventaRealmModuleError extends RuntimeException{
}

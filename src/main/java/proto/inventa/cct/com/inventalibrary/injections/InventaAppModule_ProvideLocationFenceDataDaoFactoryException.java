/*
 * Unchecked exception that the fence DAO factory catches to return null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideLocationFenceDataDaoFactoryException extends RuntimeException {
}

/*
 * Unchecked exception that the BrandListSource factory catches to return null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideBrandListSourceFactoryException extends RuntimeException {
}

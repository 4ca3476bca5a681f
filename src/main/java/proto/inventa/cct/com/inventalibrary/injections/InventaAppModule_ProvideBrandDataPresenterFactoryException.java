/*
 * Unchecked exception type caught by the BrandDataPresenter factory's create and proxy methods.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class InventaAppModule_ProvideBrandDataPresenterFactoryException extends RuntimeException {
}

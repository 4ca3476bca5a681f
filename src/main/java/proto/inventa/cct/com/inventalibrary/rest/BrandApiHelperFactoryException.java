/*
 * Unchecked exception with no message, caught by BrandApiHelper_Factory methods that then return
 * null.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class BrandApiHelperFactoryException extends RuntimeException{

    public BrandApiHelperFactoryException() {
        super();
    }

}

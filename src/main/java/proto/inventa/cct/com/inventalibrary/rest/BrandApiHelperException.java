/*
 * Unchecked exception with no message, caught by BrandApiHelper queries that then return null.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class BrandApiHelperException extends RuntimeException {

    public BrandApiHelperException() {
        super();
    }


}

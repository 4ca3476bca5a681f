/*
 * Unchecked exception with no message, caught by BrandApiHelper_MembersInjector, which then skips
 * the injection.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class BrandApiHelperMembersInjectorException  extends RuntimeException {

    public BrandApiHelperMembersInjectorException() {
        super();
    }

}

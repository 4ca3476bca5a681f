/*
 * Unchecked exception with no message, built only through the no-argument constructor.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class HelperFactoryNullPointerException extends RuntimeException {

    public HelperFactoryNullPointerException() {
        super();
    }
}

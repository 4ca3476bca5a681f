/*
 * Unchecked exception that the component's methods catch to return null.
 */
package proto.inventa.cct.com.inventalibrary.injections;

public class DaggerInventaAppComponentException extends RuntimeException {
    public DaggerInventaAppComponentException() {
    }
}

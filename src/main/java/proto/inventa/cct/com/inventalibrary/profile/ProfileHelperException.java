/*
 * Unchecked exception with no message, which ProfileHelper methods catch to return fallback
 * values.
 */
package proto.inventa.cct.com.inventalibrary.profile;

public class ProfileHelperException extends RuntimeException{

    public ProfileHelperException() {
        super();
    }
    
}

package proto.inventa.cct.com.inventalibrary.inventadiscovery;

/**
 * Thrown by a scanner's eligibility check when it cannot scan on this device.
 */
public class ScannerException extends Exception {

    public enum Type {
        PERMISSION_DENIED,
        NOT_SUPPORTED,
        DISABLED
    }

    public ScannerException(Type type) {
        super(String.valueOf(type));
    }
}

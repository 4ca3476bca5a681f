package proto.inventa.cct.com.inventalibrary.exceptions;

/**
 * A failed SDK or server call: the HTTP status (or the SDK's own code) and its message, handed to
 * the listeners' error callbacks.
 */
public class APIException extends Exception {

    /** Failures that the SDK raises before any call is made. */
    public enum Type {
        SDK_NOT_INITIALIZED
    }

    public final int errorCode;
    public final String errorMessage;

    public APIException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}

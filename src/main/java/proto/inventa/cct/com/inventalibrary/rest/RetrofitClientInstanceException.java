package proto.inventa.cct.com.inventalibrary.rest;

/**
 * Unchecked exception type with no fields, constructors or methods.
 */
public class RetrofitClientInstanceException extends RuntimeException {
}

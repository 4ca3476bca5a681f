package proto.inventa.cct.com.inventalibrary;

/**
 * Unchecked exception with only the default constructor, so it carries no message.
 */
public class ModelAccessException extends RuntimeException {
}

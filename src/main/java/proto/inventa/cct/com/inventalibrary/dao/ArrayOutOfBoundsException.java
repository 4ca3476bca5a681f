package proto.inventa.cct.com.inventalibrary.dao;

/**
 * Unchecked exception with only the default constructor, so it carries no message.
 */
public class ArrayOutOfBoundsException extends RuntimeException {
}

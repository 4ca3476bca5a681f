/*
 * Unchecked exception that carries no message or cause, only its type.
 */
package proto.inventa.cct.com.inventalibrary.dao;

public class AbstractDao$ParseException extends RuntimeException {
    public AbstractDao$ParseException() {
    }
}

/*
 * Unchecked exception that the brand save and delete helpers catch and ignore.
 */
package proto.inventa.cct.com.inventalibrary.dao;

public class DaoIOException extends RuntimeException {}

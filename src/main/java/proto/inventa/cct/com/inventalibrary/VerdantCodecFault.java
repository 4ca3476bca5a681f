/*
 * Unchecked exception with no members, so throwing it needs no throws clause.
 */
package proto.inventa.cct.com.inventalibrary;

public class VerdantCodecFault extends RuntimeException {}

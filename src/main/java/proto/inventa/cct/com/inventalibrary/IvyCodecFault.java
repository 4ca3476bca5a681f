/*
 * Unchecked exception with no members, which SingletonHolder catches while it builds its instance.
 */
package proto.inventa.cct.com.inventalibrary;

public class IvyCodecFault extends RuntimeException {}

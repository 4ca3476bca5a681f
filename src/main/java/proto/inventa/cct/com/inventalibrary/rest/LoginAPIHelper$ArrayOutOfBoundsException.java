/*
 * Plain unchecked exception subclass adding no fields or behavior to RuntimeException.
 */
package proto.inventa.cct.com.inventalibrary.rest;

public class LoginAPIHelper$ArrayOutOfBoundsException extends RuntimeException
{

}

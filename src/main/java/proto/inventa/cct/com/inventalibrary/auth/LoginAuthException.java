package proto.inventa.cct.com.inventalibrary.auth;

/**
 * Custom exception for Login
 * */
public class LoginAuthException extends RuntimeException {
}

package proto.inventa.cct.com.inventalibrary.models;

/**
 * One entry of the server's answer to a profile registration (RegisterApiResponse); the SDK reads
 * none of its fields.
 */
public class RegisteredData {
}

package proto.inventa.cct.com.inventalibrary;

/**
 * A fault inside the SDK, unchecked, that its public helpers catch so that a failing call returns
 * nothing instead of crashing the host app.
 */
public class InventaFault extends RuntimeException {
}

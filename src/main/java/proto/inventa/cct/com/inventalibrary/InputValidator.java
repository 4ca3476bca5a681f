package proto.inventa.cct.com.inventalibrary;

/**
 * Checks of text read from the device before it is parsed.
 */
public class InputValidator {

    /** True when the text is a decimal integer (an optional sign, then digits only). */
    public static boolean isValidInteger(String text) {
        return text != null && text.matches("[+-]?\\d+");
    }
}

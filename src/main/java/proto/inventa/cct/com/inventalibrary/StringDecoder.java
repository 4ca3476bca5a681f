package proto.inventa.cct.com.inventalibrary;

public class StringDecoder {

    /**
     * Decodes a string using simple XOR operations with a given key.
     * <p>
     * Converts the string to a character array, XORs each character with bits
     * from the key and a mask, increments the key per character, and returns
     * the resulting string.
     * </p>
     *
     * @param str The string to be decoded.
     * @param key The integer key used for XOR operations.
     * @return The decoded string.
     */
    public static String regionMatches(String str, int key) {
        int n = 4;
        int i = 0;
        final char[] chars = str.toCharArray();

        final int length = chars.length;

        n <<= 5;
        int i2 = -1;

        // By operator precedence this is (128 - 1) ^ 32 = 95, so only bits 0-4 and 6 of each char
        // can flip.
        n = n + i2 ^ 32;

        while (i != length) {
            final int key2 = key;
            // XOR is self-inverse, so running the output again from the same starting key restores
            // the input.
            final int n2 = (chars[i] ^ (key2 & n));
            ++key;
            chars[i] = (char) n2;
            ++i;
        }
        str = String.valueOf(chars, 0, length);

        return str.intern();
    }
}

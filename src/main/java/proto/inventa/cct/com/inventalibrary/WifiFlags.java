/*
 * Creates one shared instance during class initialization. Each capability check returns a fixed
 * answer: three report true and isLegacy reports false.
 */
package proto.inventa.cct.com.inventalibrary;

public class WifiFlags {

    private static WifiFlags instance;

    static {
        try {
            instance = new WifiFlags();
        } catch (InventaFault19 inventaFault19) {
        }
    }

    /**
     * Returns null if the constructor call in the static block threw InventaFault19, because that
     * exception is swallowed there.
     */
    public static WifiFlags getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isLegacy() {
        return false;
    }

}

/* Stand-in for AltBeacon's Identifier (stubs/altbeacon: beacons are a device; nothing is scanned or sent). */
package org.altbeacon.beacon;

public class Identifier {
    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    public static Identifier parse(String value) {
        if (value == null) {
            throw new NullPointerException("Identifiers cannot be constructed from null pointers");
        }
        return new Identifier(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && ((Identifier) o).value.equalsIgnoreCase(value);
    }

    @Override
    public int hashCode() {
        return value.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}

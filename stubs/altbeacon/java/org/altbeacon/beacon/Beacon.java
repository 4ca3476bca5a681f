/* Stand-in for AltBeacon's Beacon (stubs/altbeacon: beacons are a device; nothing is scanned or sent). */
package org.altbeacon.beacon;

import java.util.ArrayList;
import java.util.List;

public class Beacon {
    private Identifier id1;
    private Identifier id2;
    private Identifier id3;
    private int manufacturer;
    private int txPower;
    private List<Long> dataFields = new ArrayList<>();

    public Identifier getId1() {
        return id1;
    }

    public static class Builder {
        private final Beacon beacon = new Beacon();

        public Builder setId1(String id) {
            beacon.id1 = Identifier.parse(id);
            return this;
        }

        public Builder setId2(String id) {
            beacon.id2 = Identifier.parse(id);
            return this;
        }

        public Builder setId3(String id) {
            beacon.id3 = Identifier.parse(id);
            return this;
        }

        public Builder setManufacturer(int manufacturer) {
            beacon.manufacturer = manufacturer;
            return this;
        }

        public Builder setTxPower(int txPower) {
            beacon.txPower = txPower;
            return this;
        }

        public Builder setDataFields(List<Long> dataFields) {
            beacon.dataFields = dataFields;
            return this;
        }

        public Beacon build() {
            return beacon;
        }
    }
}

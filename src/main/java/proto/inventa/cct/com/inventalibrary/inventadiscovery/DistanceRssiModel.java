/*
 * Serializable holder for one device's radio readings: a signal strength, distances and a presence
 * flag for each of wifi, BLE, store wifi and bluetooth, plus the device's uuid, username and name.
 * Values are only stored and returned; nothing is computed from them here. toString builds a
 * multi-line text from the username, the wifi and BLE strengths with their three numbered
 * distances, and the store wifi and bluetooth strength and distance.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

import java.io.Serializable;

public class DistanceRssiModel implements Serializable {
    private String uuid;
    private String username;
    private String deviceName;
    /**
     * Wifi and BLE each keep a strength plus an unnumbered distance and three numbered ones.
     * toString shows the numbered three and not the unnumbered one.
     */
    private double wifiRssi;
    private double wifiDistance;
    private double wifiDistance1;
    private double wifiDistance2;
    private double wifiDistance3;
    private double bleRssi;
    private double bleDistance;
    private double bleDistance1;
    private double bleDistance2;
    private double bleDistance3;
    /**
     * Store wifi and bluetooth keep just one strength and one distance each.
     */
    private double storeWifiRssi;
    private double storeWifiDistance;
    private double bluetoothRssi;
    private double bluetoothDistance;
    /**
     * The flags are kept apart from the readings, which stay 0.0 when never set. toString prints
     * neither the flags nor uuid or deviceName.
     */
    private boolean isWifiSignalPresent;
    private boolean isBleSignalPresent;
    private boolean isStoreWifiPresent;
    private boolean isBluetoothSignalPresent;

    public double getBleDistance() {
        return bleDistance;
    }

    public double getBleDistance1() {
        return bleDistance1;
    }

    public double getBleDistance2() {
        return bleDistance2;
    }

    public double getBleDistance3() {
        return bleDistance3;
    }

    public double getBleRssi() {
        return bleRssi;
    }

    public double getBluetoothDistance() {
        return bluetoothDistance;
    }

    public double getBluetoothRssi() {
        return bluetoothRssi;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public double getStoreWifiDistance() {
        return storeWifiDistance;
    }

    public double getStoreWifiRssi() {
        return storeWifiRssi;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public double getWifiDistance() {
        return wifiDistance;
    }

    public double getWifiDistance1() {
        return wifiDistance1;
    }

    public double getWifiDistance2() {
        return wifiDistance2;
    }

    public double getWifiDistance3() {
        return wifiDistance3;
    }

    public double getWifiRssi() {
        return wifiRssi;
    }

    /**
     * The boolean getters take the field's own is-prefixed name.
     */
    public boolean isBleSignalPresent() {
        return isBleSignalPresent;
    }

    public boolean isBluetoothSignalPresent() {
        return isBluetoothSignalPresent;
    }

    public boolean isStoreWifiPresent() {
        return isStoreWifiPresent;
    }

    public boolean isWifiSignalPresent() {
        return isWifiSignalPresent;
    }

    public void setBleDistance(double bleDistance) {
        this.bleDistance = bleDistance;
    }

    public void setBleDistance1(double bleDistance1) {
        this.bleDistance1 = bleDistance1;
    }

    public void setBleDistance2(double bleDistance2) {
        this.bleDistance2 = bleDistance2;
    }

    public void setBleDistance3(double bleDistance3) {
        this.bleDistance3 = bleDistance3;
    }

    public void setBleRssi(double bleRssi) {
        this.bleRssi = bleRssi;
    }

    /**
     * The flag setters drop the is prefix of the field they write, so each pairs with its isX
     * getter as one property.
     */
    public void setBleSignalPresent(boolean bleSignalPresent) {
        isBleSignalPresent = bleSignalPresent;
    }

    public void setBluetoothDistance(double bluetoothDistance) {
        this.bluetoothDistance = bluetoothDistance;
    }

    public void setBluetoothRssi(double bluetoothRssi) {
        this.bluetoothRssi = bluetoothRssi;
    }

    public void setBluetoothSignalPresent(boolean bluetoothSignalPresent) {
        isBluetoothSignalPresent = bluetoothSignalPresent;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setStoreWifiDistance(double storeWifiDistance) {
        this.storeWifiDistance = storeWifiDistance;
    }

    public void setStoreWifiPresent(boolean storeWifiPresent) {
        isStoreWifiPresent = storeWifiPresent;
    }

    public void setStoreWifiRssi(double storeWifiRssi) {
        this.storeWifiRssi = storeWifiRssi;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWifiDistance(double wifiDistance) {
        this.wifiDistance = wifiDistance;
    }

    public void setWifiDistance1(double wifiDistance1) {
        this.wifiDistance1 = wifiDistance1;
    }

    public void setWifiDistance2(double wifiDistance2) {
        this.wifiDistance2 = wifiDistance2;
    }

    public void setWifiDistance3(double wifiDistance3) {
        this.wifiDistance3 = wifiDistance3;
    }

    public void setWifiRssi(double wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    public void setWifiSignalPresent(boolean wifiSignalPresent) {
        isWifiSignalPresent = wifiSignalPresent;
    }

    @Override
    public String toString() {
        // String concatenation renders doubles with Double.toString and a null username as the
        // text null. With username u1, bleRssi -60 and BLE distances 1.5, 2 and 3, the text starts
        // "u1 Ble: -60.0  D1:  1.5", then a line break, then "D2:  2.0 D3:  3.0". The extra line
        // breaks before Wifi and StoreWifi leave a blank line between the BLE, wifi and store wifi
        // sections.
        String builder= getUsername()+ " Ble: " + getBleRssi() +
                "  D1:  " + getBleDistance1()+"\n" +
                "D2:  " + getBleDistance2()+
                " D3:  "+ getBleDistance3()+"\n" +

                "\nWifi: " + getWifiRssi() +
                "  D1:  " + getWifiDistance1()+"\n" +
                "D2:  " + getWifiDistance2()+
                " D3:  "+ getWifiDistance3()+"  \n" +

                "\nStoreWifi: " + getStoreWifiRssi() +" "+ getStoreWifiDistance()+"\n" +
                "Bluetooth: " + getBluetoothRssi() +" "+ getBluetoothDistance();

        return builder;
    }
}

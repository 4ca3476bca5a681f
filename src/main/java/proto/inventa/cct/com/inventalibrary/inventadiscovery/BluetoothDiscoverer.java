/*
 * Contract for making the device Bluetooth-discoverable, enabling Bluetooth without a dialog, and
 * cancelling or refreshing discovery after an eligibility check that may throw ScannerException.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

public interface BluetoothDiscoverer {

    void initAndCheckEligibility() throws ScannerException;

    boolean makeBluetoothDiscoverable();

    boolean enableBluetoothWithoutUserDialog();

    void cancelBluetoothDiscovery();

    void refreshBluetoothDiscovery(boolean checkBluetoothStatusBeforeRefresh);


}

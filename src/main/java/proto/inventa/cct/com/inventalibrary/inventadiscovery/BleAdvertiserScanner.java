/*
 * Contract for starting, stopping and checking BLE advertising and scanning after an eligibility
 * check that may throw ScannerException.
 */
package proto.inventa.cct.com.inventalibrary.inventadiscovery;

public interface BleAdvertiserScanner {

    void initAndCheckEligibility() throws ScannerException;

    void startBleAdvertisement();

    void stopBleAdvertisement();

    void stopAdvertsAndScan();

    void checkBleScanningState();

    void checkBleAdvertisingState();

}

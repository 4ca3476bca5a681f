package proto.inventa.cct.com.inventalibrary.inventadiscovery;

/**
 * Interface for wifi advertise data scanner.
 */
public interface WifiAdvertiserScanner {

    /**
     * Initialises data and checks eligibility.
     *
     * @throws ScannerException ScannerException
     */
    void initAndCheckEligibility() throws ScannerException;

    /**
     * Checks wifi states.
     */
    void checkWifiStates();

    /**
     * Stop adverts and scan.
     */
    void stopAdvertsAndScan();
}

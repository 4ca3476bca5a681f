package proto.inventa.cct.com.inventalibrary.config;

import proto.inventa.cct.com.inventalibrary.WifiFlags;

/**
 * Finds the feature flags of the customer that this build of the SDK serves.
 */
public class ClientFinder {

    private static final ClientFinder instance = new ClientFinder();

    private final WifiFlags customerConfig = new TataCliqCustomer();

    public static ClientFinder getInstance() {
        return instance;
    }

    public WifiFlags getCustomerConfig() {
        return customerConfig;
    }
}

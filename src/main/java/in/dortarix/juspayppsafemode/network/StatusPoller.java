package in.dortarix.juspayppsafemode.network;

import in.dortarix.juspayppsafemode.GlobalConstants;

/**
 * Asks the order API for the order's status every two seconds until the callback says to stop or
 * stopped is set.
 */
public class StatusPoller extends Thread {
    private static final long INTERVAL_MS = 2000;

    private final String orderId;
    private final String merchantId;
    private final OrderCallback callback;
    public volatile boolean stopped;

    public StatusPoller(String orderId, String merchantId, OrderCallback callback) {
        this.orderId = orderId;
        this.merchantId = merchantId;
        this.callback = callback;
    }

    @Override
    public void run() {
        while (!stopped) {
            HttpResponse response = HttpResponse.send("GET", GlobalConstants.getBaseURL() + "/v2/orders/" + orderId
                    + "?merchant_id=" + merchantId, null, null, null);
            if (stopped || !callback.onResponse(response)) {
                return;
            }
            try {
                Thread.sleep(INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

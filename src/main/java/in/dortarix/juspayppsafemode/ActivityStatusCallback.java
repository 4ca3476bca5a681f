package in.dortarix.juspayppsafemode;

import in.dortarix.juspayppsafemode.network.HttpResponse;
import in.dortarix.juspayppsafemode.network.OrderCallback;

/**
 * Hands each status answer to the page, which finishes on a final status.
 */
public class ActivityStatusCallback implements OrderCallback {
    private final DortarixSafeModeActivity activity;

    public ActivityStatusCallback(DortarixSafeModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResponse(HttpResponse response) {
        return activity.handleOrderStatusResponse(response);
    }
}

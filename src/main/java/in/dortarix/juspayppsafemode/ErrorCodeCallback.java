package in.dortarix.juspayppsafemode;

import in.dortarix.juspayppsafemode.network.HttpResponse;
import in.dortarix.juspayppsafemode.network.OrderCallback;

import org.json.JSONObject;

/**
 * One last status check: the page ends with the status when it is final, else with the error
 * code.
 */
public class ErrorCodeCallback implements OrderCallback {
    private final DortarixSafeModeActivity activity;
    private final GlobalConstants.ErrorCode errorCode;

    public ErrorCodeCallback(DortarixSafeModeActivity activity, GlobalConstants.ErrorCode errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public boolean onResponse(HttpResponse response) {
        String status = null;
        if (response != null && response.responseBody != null) {
            try {
                status = new JSONObject(new String(response.responseBody)).optString("status", null);
            } catch (Exception e) {
                status = null;
            }
        }
        final String finalStatus = status;
        activity.runOnUiThread(() -> activity.finishWithStatusOrError(finalStatus, errorCode));
        return false;
    }
}

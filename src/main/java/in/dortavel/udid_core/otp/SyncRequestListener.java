/*
 * Asked to sync by the OTP screens, which pass themselves as the client.
 */
package in.dortavel.udid_core.otp;

public interface SyncRequestListener {
    void onSyncRequested(ConnectivityAware client);
}

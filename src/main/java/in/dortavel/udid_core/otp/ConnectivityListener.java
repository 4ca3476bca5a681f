/*
 * Callback pair fired by NetworkConnectivityReceiver when connectivity is gained or lost.
 */
package in.dortavel.udid_core.otp;

public interface ConnectivityListener {
    void onConnected();

    void onDisconnected();
}

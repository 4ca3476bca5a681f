/*
 * Receives the outcome of a Wi-Fi Direct group creation request. Success hands off to
 * WifiAdvertiserScannerImpl to announce the group, and failure logs the reason code and restarts
 * the group.
 */
package proto.inventa.cct.com.inventalibrary;

import android.net.wifi.p2p.WifiP2pManager;

import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class GroupCreationListener implements WifiP2pManager.ActionListener {

    @Override
    public void onSuccess() {
        WifiAdvertiserScannerImpl.notifyGroupCreated();
    }

    @Override
    public void onFailure(int i) {
        LogHelper.e(WifiAdvertiserScannerImpl.getLogTag(), "createGroup: onFailure " + i);
        WifiAdvertiserScannerImpl.restartAdvertising();
    }

}

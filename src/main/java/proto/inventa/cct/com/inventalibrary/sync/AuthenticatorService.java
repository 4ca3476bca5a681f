/*
 * Bound service that hands the system the binder of a stub account authenticator. Android calls
 * onCreate before onBind, so the authenticator field is set before its binder is requested.
 * onDestroy only logs.
 */
package proto.inventa.cct.com.inventalibrary.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import proto.inventa.cct.com.inventalibrary.AuthServiceFault;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class AuthenticatorService extends Service {
    private StubAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        try {
            return authenticator.getIBinder();
        } catch (AuthServiceFault e) {
            return null;
        }
    }

    @Override
    public void onCreate() {
        try {
            LogHelper.i("AuthService", "Service created");
            authenticator = new StubAuthenticator(this);
        } catch (AuthServiceFault e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            LogHelper.i("AuthService", "Service destroyed");
        } catch (AuthServiceFault e) {
        }
    }
}

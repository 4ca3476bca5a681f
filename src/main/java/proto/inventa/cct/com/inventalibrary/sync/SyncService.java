/*
 * Bound service that exposes a sync adapter's binder to the system sync framework. The adapter
 * field is static, so onCreate creates it once per process under syncLock. Every instance of the
 * service shares it, and onBind returns its binder.
 */
package proto.inventa.cct.com.inventalibrary.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import proto.inventa.cct.com.inventalibrary.SyncServiceFault;
import proto.inventa.cct.com.inventalibrary.InventaSyncAdapter;

public class SyncService extends Service {

    private static Object syncLock;

    static {
        try {
            syncLock = new Object();
        } catch (SyncServiceFault e) {
        }
    }

    private static InventaSyncAdapter syncAdapter;

    @Override
    public IBinder onBind(Intent intent) {
        try {
            return syncAdapter.getSyncAdapterBinder();
        } catch (SyncServiceFault e) {
            return null;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (syncLock) {
            if (syncAdapter == null) {
                // The application context is used, so the shared adapter does not hold on to this
                // service.
                syncAdapter = new InventaSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

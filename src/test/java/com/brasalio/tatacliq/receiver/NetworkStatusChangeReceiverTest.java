package com.brasalio.tatacliq.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusChangeReceiverTest {

    /** The network states that the receiver passes on, in order. */
    private static List<Boolean> listen(Application app) {
        List<Boolean> states = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getBooleanExtra("IS_NETWORK_CONNECTED", true));
            }
        }, new IntentFilter("com.brasalio.tatacliq.receiver.NetworkStatus"));
        return states;
    }

    @Test
    public void connectivityChangeIsPassedOnWithWhetherTheNetworkIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        List<Boolean> states = listen(app);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        new NetworkStatusChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new NetworkStatusChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, states.size());
        assertEquals(false, states.get(0));
        assertEquals(true, states.get(1));
    }

    @Test
    public void withoutTheNetworkStatePermissionTheNetworkCountsAsDown() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        List<Boolean> states = listen(app);

        new NetworkStatusChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, states.size());
        assertEquals(false, states.get(0));
    }
}

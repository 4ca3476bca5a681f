package ai.welraro.commerce_iva.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes on the JSON text that broadcastEvent stores under welraro_result_data. Intents without
 * that extra are dropped.
 */
public class RaiseEventReceiver extends BroadcastReceiver {
    ResultListener listener;

    public RaiseEventReceiver(ResultListener finished){
        listener=finished;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.hasExtra("welraro_result_data")){
            String bundle = intent.getStringExtra("welraro_result_data");
            // The listener is called without a null check, so the constructor needs a non-null
            // one.
            listener.onResult(bundle);

        }
    }
}

/* Stand-in for the Neolane SDK (see Neolane): tracking calls run off the caller's thread. */
package com.neolane.android.v1;

import java.io.IOException;

public class NeolaneAsyncRunner {
    private final Neolane neolane;

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onIOException(IOException e, Object state);

        void onNeolaneException(NeolaneException e, Object state);
    }

    public NeolaneAsyncRunner(Neolane neolane) {
        this.neolane = neolane;
    }

    public void notifyReceive(Integer messageId, String deliveryKey, RequestListener listener) {
        track("receive", messageId, deliveryKey, listener);
    }

    public void notifyOpening(Integer messageId, String deliveryKey, RequestListener listener) {
        track("opening", messageId, deliveryKey, listener);
    }

    private void track(String what, Integer messageId, String deliveryKey, RequestListener listener) {
        new Thread(() -> {
            if (listener != null) {
                listener.onNeolaneException(new NeolaneException("no Campaign server to notify the " + what + " of message " + messageId), null);
            }
        }).start();
    }
}

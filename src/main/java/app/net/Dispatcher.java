/*
 * Declares send and enqueue, each taking a URL and a Callback and returning a Dispatcher.
 */
package app.net;

public class Dispatcher {
    public Dispatcher send(String url, Dispatcher.Callback callback) {
        throw null;
    }

    public Dispatcher enqueue(String url, Dispatcher.Callback callback) {
        throw null;
    }

    public static interface Callback {
    }

}

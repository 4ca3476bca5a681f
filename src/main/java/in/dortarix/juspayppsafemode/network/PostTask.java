package in.dortarix.juspayppsafemode.network;

import android.os.AsyncTask;

/**
 * Posts an order off the main thread; arguments are URL, body, signature and key id. The answer
 * goes to the callback on the main thread.
 */
public class PostTask extends AsyncTask<String, Void, HttpResponse> {
    private final OrderCallback callback;

    public PostTask(OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    protected HttpResponse doInBackground(String... args) {
        return HttpResponse.send("POST", args[0], args[1], args[2], args[3]);
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        callback.onResponse(response);
    }
}

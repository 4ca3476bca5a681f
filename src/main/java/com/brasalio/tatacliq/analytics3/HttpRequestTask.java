/*
 * Sends one analytics event as an HTTP GET and reports the result. SendEventTask runs postEvent
 * off the main thread. postEvent merges fixed fields and the event's parameters into ContentValues
 * and appends the event name to logUrl. sendGetRequest turns those values into a query string and
 * reads the whole response body. Back on the main thread, parseStatusCode maps the returned text
 * to 1000 for success or to an error code, and the callback gets either the body or the matching
 * ErrorMessages text.
 */
package com.brasalio.tatacliq.analytics3;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.brasalio.tatacliq.util.Logger;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

class HttpRequestTask {
    public static class SendEventTask extends AsyncTask<Void, Void, String>{
        /**
         * Weak, so a pending task does not hold the context. If the context is cleared before the
         * task runs, nothing is sent and the empty result is reported as code 102.
         */
        WeakReference<Context> contextRef;
        ResponseCallback callback;
        EventPayload event;
        SendEventTask(Context context, EventPayload event, ResponseCallback callback){
            this.event = event;
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }
        @Override
        protected String doInBackground(Void... voids) {
            final long startTime = System.currentTimeMillis();
            if(this.contextRef.get()!=null)
                return postEvent(this.event, this.contextRef.get());
            else
                return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Logger.logVerbose("onPostExecute of pushJson ",""+s);
            // parse the result and call appropriate function.

            int statusCode = parseStatusCode(s);
            if (statusCode == 1000) {
               callback.onSuccess(s);
            } else {
                // On failure the raw response is discarded and replaced by the message for the
                // code, e.g. 102 gives "Network or Server error might have occurred. ".
                s = ErrorMessages.getMessage(statusCode);
                callback.onFailure(statusCode, s);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // this is called on UI thread
        }
    }

    /**
     * Any text counts as success except three cases: an empty or blank body, or "Exception", gives
     * 102; the 105 message gives 105. E.g. a body of "ok" gives 1000 and "  " gives 102. The
     * argument must be non-null, which postEvent and doInBackground ensure.
     */
    private static int parseStatusCode(String result) {
        int code = 1000;
        // parse the result

        if("".equalsIgnoreCase(result.trim()) || "Exception".equalsIgnoreCase(result)){
            code = 102;
        }else if("Please provide api_key, url and log_url as <meta-data> in manifest".equalsIgnoreCase(result)){
            code = 105;
        }
        return code;
    }


    @SuppressWarnings("ConstantConditions")
    private static String postEvent(EventPayload event, Context context){
        String result="";
        String baseUrl = AnalyticsManager.baseUrl;
        String logUrl = AnalyticsManager.logUrl;
        try {
            String url = logUrl;
            ContentValues contentValues = new ContentValues();

            // The MSD host travels as the "url" query parameter, not as the request target.
            contentValues.put("url", baseUrl);
            contentValues.put(AnalyticsKeys.referrer, "app");

            String deviceID = DeviceIdentity.getDeviceId(context);
            contentValues.put(AnalyticsKeys.uuid,deviceID);
            String currentMillis = "".concat(System.currentTimeMillis() + "");
            contentValues.put("clicked", currentMillis);


            Map<String,String> params = event.getParams();
            String eventName = event.getEventName();

            for (Map.Entry<String,String> stringStringEntry : params.entrySet()) {
                contentValues.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }

            // add the event name as the last thing to be added to URL
            url = url + eventName;

            // With logUrl L and the event "/addToCart", the request goes to L/addToCart followed
            // by the query.
            result = sendGetRequest(url, contentValues);

            Logger.logVerbose("response ", "" + result);

        } catch (Exception e) {
            Logger.logVerbose("Exception occurred in doInBackground of PushJsonAnalytics","");
            result = "Exception";
        }
        return result;

    }

    /**
     * Catches any exception, logs it and returns "", which the caller reports as code 102.
     */
    private static String sendGetRequest(String urlAddr, ContentValues contentValues){
        String response="";
        HttpURLConnection connection = null;
        try {
            StringBuilder url;
            StringBuilder reqParam;

            reqParam = new StringBuilder();

            // The first pair is prefixed with "?" and each later one with "&". Values are
            // URL-encoded as UTF-8, and a null value is sent as the text "null"; e.g. the value "a
            // b" becomes "a+b".
            for(Map.Entry<String, Object> query :contentValues.valueSet()){
                if(reqParam.length() > 0)
                    reqParam.append("&");
                else
                    reqParam.append("?");

                if(query != null){
                    try {
                        reqParam.append(query.getKey());
                        reqParam.append("=");
                        reqParam.append(URLEncoder.encode(query.getValue() == null ?"null":query.getValue().toString(), "UTF-8"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            Logger.logWarning("Calling url: ", urlAddr + reqParam);
            url = new StringBuilder(urlAddr + reqParam);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url.toString()).openConnection());
            // Reads wait up to 10 s and connects up to 15 s before throwing into the catch below.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Starts the query
            connection.connect();

            InputStream stream = connection.getInputStream();

            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body gives "".
            Scanner scanner = new Scanner(stream).useDelimiter("\\A");
            response = scanner.hasNext() ? scanner.next() : "";

            stream.close();
        }
        catch (Exception e)
        {
            Logger.logDebug("Exception occurred during sendHttpGetRequest. ",""+e);
        }
        finally
        {
            // Runs on every path, including after an exception.
            if (connection != null)
                connection.disconnect();
        }
        return response;
    }


    /**
     * Internal counterpart of EventCallback, used between SendEventTask and AnalyticsManager.
     */
    public interface ResponseCallback{
        void onFailure(int statusCode, String response);
        void onSuccess(String response);
    }
}

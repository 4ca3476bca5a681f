/*
 * Maps the failure codes used by the analytics client to message text, filling the table lazily on
 * the first lookup.
 */
package com.brasalio.tatacliq.analytics3;

import java.util.HashMap;

public class ErrorMessages {
    private static HashMap<Integer,String> messages = new HashMap<>();

    /**
     * Returns null for a code with no entry, e.g. 106. HttpRequestTask sends this text to the
     * callback in place of the server response.
     */
    public static String getMessage(int errorCode){
        if(messages.isEmpty())
            initMessages();
        return messages.get(errorCode);
    }

    private static void initMessages(){
        messages.put(101,"No internet connection.");
        messages.put(102,"Network or Server error might have occurred. ");
        messages.put(103,"HTTP request is timed out. ");
        messages.put(104, "Logging the event failed.");
        messages.put(105, "Please provide api_key, url and log_url as <meta-data> in manifest");
        messages.put(107, "JSON Exception");
    }

}

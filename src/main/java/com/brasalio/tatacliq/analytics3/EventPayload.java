/*
 * One analytics event: its name, which becomes the URL path suffix, and a map of query parameters.
 */
package com.brasalio.tatacliq.analytics3;

import java.util.HashMap;
import java.util.Map;

public class EventPayload {
    private String eventName;
    private Map<String,String> params = new HashMap<>();

    public EventPayload(String eventName){
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A repeated key replaces the earlier value. getParams returns this same map, not a copy.
     */
    public void addParam(String key, String value){
        params.put(key, value);
    }
}

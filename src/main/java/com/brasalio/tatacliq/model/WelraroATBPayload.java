/*
 * A plain holder for a product id, status, event name and failure message, with no Gson
 * annotations.
 */
package com.brasalio.tatacliq.model;

public class WelraroATBPayload {
    /**
     * The fields are package-private, so other classes in this package can set them without the
     * setters. A default Gson would emit these field names, underscores included, as the JSON
     * keys.
     */
    String product_id;
    String status;
    String event_name;
    String failure_message;

    public String getEvent_name() {
        return event_name;
    }

    public String getFailure_message() {
        return failure_message;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getStatus() {
        return status;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setFailure_message(String failure_message) {
        this.failure_message = failure_message;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

package com.brasalio.tatacliq.model;

/**
 * Outcome of a step that a screen hands to a TaskResultListener: whether it succeeded, and the
 * answer it carries. A result made with no answer is a failure; one made with an answer succeeded.
 */
public class TaskResult {
    private boolean successful;
    private Object data;
    private String message;
    private String errorCode;

    public TaskResult() {
    }

    public TaskResult(Object data) {
        this.successful = true;
        this.data = data;
    }

    public TaskResult(boolean successful, String message, String errorCode) {
        this.successful = successful;
        this.message = message;
        this.errorCode = errorCode;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public Object getData() {
        return data;
    }
}

package com.adobe.target.mobile;

enum ActionType {
    /**
     * Values are the lowercase strings "display" and "click".
     */
    DISPLAY("display"),
    CLICK("click"),
    /**
     * Event data keys of an analytics request, each with its lowercase wire string.
     */
    ACTION("action"),
    TRACK_INTERNAL("trackinternal"),
    CONTEXT_DATA("contextdata");

    private String value;

    ActionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

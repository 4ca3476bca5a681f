package com.adobe.target.mobile;

enum ActionType {
    /**
     * Values are the lowercase strings "display" and "click".
     */
    DISPLAY("display"),
    CLICK("click");

    private String value;

    ActionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

package com.adobe.target.mobile;

/**
 * Action Types
 */
enum ActionKind {

    /**
     * Same strings as ActionType: "display" and "click".
     */
    DISPLAY("display"),
    CLICK("click");

    private String value;

    ActionKind(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

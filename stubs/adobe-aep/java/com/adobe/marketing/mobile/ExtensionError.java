/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): an error reported to an extension. */
package com.adobe.marketing.mobile;

public class ExtensionError {
    public static final ExtensionError UNEXPECTED_ERROR = new ExtensionError(0, "extension.unexpected");
    public static final ExtensionError EVENT_NULL = new ExtensionError(2, "extension.event_null");

    private final int errorCode;
    private final String errorName;

    private ExtensionError(int errorCode, String errorName) {
        this.errorCode = errorCode;
        this.errorName = errorName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorName() {
        return errorName;
    }
}

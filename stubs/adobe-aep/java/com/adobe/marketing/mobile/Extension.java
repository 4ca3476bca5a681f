/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): the base of an extension. */
package com.adobe.marketing.mobile;

public abstract class Extension {
    protected Extension(ExtensionApi api) {
    }

    protected abstract String getName();

    protected String getVersion() {
        return null;
    }

    protected void onUnregistered() {
    }
}

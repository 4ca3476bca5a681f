/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): receives an extension's errors. */
package com.adobe.marketing.mobile;

public interface ExtensionErrorCallback<T> {
    void error(T extensionError);
}

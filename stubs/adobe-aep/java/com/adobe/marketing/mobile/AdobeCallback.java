/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): the callback type. */
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}

/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): what the hub hands an extension. */
package com.adobe.marketing.mobile;

public class ExtensionApi {
}

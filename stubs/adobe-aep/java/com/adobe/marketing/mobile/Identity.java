/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): Identity, kept in memory. */
package com.adobe.marketing.mobile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Identity {
    private static final Map<String, String> identifiers = new ConcurrentHashMap<>();

    private Identity() {
    }

    public static void syncIdentifier(String identifierType, String identifier, VisitorID.AuthenticationState authenticationState) {
        if (identifierType == null) {
            return;
        }
        if (identifier == null || authenticationState == VisitorID.AuthenticationState.LOGGED_OUT) {
            identifiers.remove(identifierType);
        } else {
            identifiers.put(identifierType, identifier);
        }
    }
}

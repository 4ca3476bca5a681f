/* Stand-in for the Adobe Experience Platform SDK (see MobileCore): a synced visitor identifier. */
package com.adobe.marketing.mobile;

public class VisitorID {
    public enum AuthenticationState {
        UNKNOWN, AUTHENTICATED, LOGGED_OUT
    }
}

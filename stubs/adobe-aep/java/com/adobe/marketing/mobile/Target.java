/*
 * Stand-in for the Adobe Experience Platform SDK (see MobileCore): Target. There is no Target
 * server, so no location has an offer and each request is answered with its default content.
 */
package com.adobe.marketing.mobile;

import java.util.List;

public final class Target {
    private Target() {
    }

    public static void retrieveLocationContent(List<TargetRequest> requests, TargetParameters parameters) {
        if (requests == null) {
            return;
        }
        for (TargetRequest request : requests) {
            if (request != null && request.getContentCallback() != null) {
                request.getContentCallback().call(request.getDefaultContent());
            }
        }
    }
}

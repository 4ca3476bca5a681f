/*
 * Stand-in for the Facebook SDK's app links (see com.facebook.FacebookSdk): a deferred app link is
 * the link of a Facebook ad that led to the app's install, which Facebook's server keeps. No install
 * here came from such an ad, so the fetch answers that there is none (null).
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public final class AppLinkData {
    private final Uri targetUri;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}

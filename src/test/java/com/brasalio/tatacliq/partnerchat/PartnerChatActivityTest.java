package com.brasalio.tatacliq.partnerchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.brasalio.tatacliq.CliqApplication;
import com.brasalio.tatacliq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartnerChatActivityTest {

    @Test
    public void chatOpensForTheProductPageItCameFrom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartnerChatActivity.class)
                .putExtra(PartnerChatActivity.PRODUCT_URL_EXTRA, "/p-mp1000m");
        PartnerChatActivity activity = Robolectric.buildActivity(PartnerChatActivity.class, intent).setup().get();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PartnerChatFragment.TAG));
        WebView webView = activity.findViewById(R.id.webview);
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals(CliqApplication.getInstance().appLifecycleState.getWebBaseUrl() + "/p-mp1000m",
                loaded.getQueryParameter("refurl"));
    }
}

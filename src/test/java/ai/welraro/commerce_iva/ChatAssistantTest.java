package ai.welraro.commerce_iva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ai.welraro.commerce_iva.enums.Category;
import ai.welraro.commerce_iva.enums.WelraroConfig;
import ai.welraro.commerce_iva.interfaces.JsBridge;
import ai.welraro.commerce_iva.interfaces.JsonEventListener;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brasalio.tatacliq.start.Shown;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatAssistantTest {

    @After
    public void clearListener() {
        WelraroConfig.setListener(null);
    }

    @Test
    public void chatOpensForTheProductAndPageEventsReachTheListener() throws Exception {
        Activity productPage = Robolectric.buildActivity(Activity.class).setup().get();
        ChatLauncher launcher = new ChatLauncher(productPage, "client-1", Category.MOBILE);
        launcher.setPageType("pdp");
        launcher.setProductId("MP000000001");
        launcher.setProductName("Phone");
        launcher.launch();

        Intent started = shadowOf(productPage).getNextStartedActivity();
        assertEquals(WelraroCommerceChatBot.class.getName(), started.getComponent().getClassName());
        Uri url = Uri.parse(started.getStringExtra("url").replace("?", "?x=&"));
        assertEquals("127.0.0.1", url.getHost());
        assertEquals("MP000000001", url.getQueryParameter("productid"));
        assertEquals("Phone", url.getQueryParameter("productname"));
        assertEquals("pdp", url.getQueryParameter("pagetype"));
        assertEquals("mobile", url.getQueryParameter("category"));
        assertEquals("android", url.getQueryParameter("channel"));

        List<String> started2 = new ArrayList<>();
        WelraroConfig.setListener(new JsonEventListener() {
            @Override public void onStart(JSONObject json) { started2.add("start:" + json.optString("product_id")); }
            @Override public void onComplete(JSONObject json) { started2.add("complete"); }
            @Override public void onUpdate(JSONObject json) { started2.add("update"); }
        });
        ActivityController<WelraroCommerceChatBot> chat = Robolectric.buildActivity(WelraroCommerceChatBot.class, started).setup();
        WebView webView = chat.get().findViewById(ai.welraro.commerce_iva.buzzo_iva.R.id.wv_welraro_main);
        ShadowWebView shadowWebView = shadowOf(webView);
        JsBridge bridge = (JsBridge) shadowWebView.getJavascriptInterface("WelraroEvent");

        bridge.fireEvent("{\"event_name\":\"add_to_cart\",\"product_id\":\"MP000000001\"}");
        bridge.fireEvent("{\"event_name\":\"go_to_cart\"}");
        bridge.fireEvent("{\"event_name\":\"close_welraro_chat\"}");

        assertEquals(List.of("start:MP000000001", "complete"), started2);
        assertTrue(chat.get().isFinishing());
    }

    @Test
    public void aMicrophoneRequestClosedWithoutAnAnswerLeavesTheChatOpen() throws Exception {
        Activity productPage = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatLauncher(productPage, "client-1", Category.MOBILE).launch();
        ActivityController<WelraroCommerceChatBot> chat = Robolectric.buildActivity(WelraroCommerceChatBot.class,
                shadowOf(productPage).getNextStartedActivity()).setup();

        Shown.tap(chat.get().findViewById(ai.welraro.commerce_iva.buzzo_iva.R.id.btn_mic));
        // the system's dialog is closed without an answer: the result holds no permission
        ShadowActivity.PermissionsRequest request = shadowOf(chat.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        chat.get().onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);

        assertFalse(chat.get().isFinishing());
        Shown.shown(chat.get().findViewById(ai.welraro.commerce_iva.buzzo_iva.R.id.btn_mic));
    }

    @Test
    public void theAssistantSpeaksItsAnswerOnlyWhileTheSoundIsOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity productPage = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatLauncher(productPage, "client-1", Category.MOBILE).launch();
        ActivityController<WelraroCommerceChatBot> chat = Robolectric.buildActivity(WelraroCommerceChatBot.class,
                shadowOf(productPage).getNextStartedActivity()).setup();
        JsBridge page = (JsBridge) shadowOf((WebView) chat.get().findViewById(ai.welraro.commerce_iva.buzzo_iva.R.id.wv_welraro_main))
                .getJavascriptInterface("WelraroEvent");
        Shown.tap(chat.get().findViewById(ai.welraro.commerce_iva.buzzo_iva.R.id.btn_mic));
        ShadowTextToSpeech speaker = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        page.fireEvent("{\"event_name\":\"mute_button\",\"mute\":\"false\"}");
        page.fireEvent("{\"event_name\":\"voice_response\",\"response\":[{\"voice\":\"Here are three phones\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Here are three phones", speaker.getLastSpokenText());

        speaker.clearLastSpokenText();
        page.fireEvent("{\"event_name\":\"mute_button\",\"mute\":\"true\"}");
        page.fireEvent("{\"event_name\":\"voice_response\",\"response\":[{\"voice\":\"And two more\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, speaker.getLastSpokenText());
    }

    @Test
    public void onlyTheChatPageItselfGetsTheMicrophone() throws Exception {
        Activity productPage = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatLauncher(productPage, "client-1", Category.MOBILE).launch();
        Intent started = shadowOf(productPage).getNextStartedActivity();
        WelraroCommerceChatBot chat = Robolectric.buildActivity(WelraroCommerceChatBot.class, started).setup().get();
        WebChromeClient client = shadowOf((WebView) chat.findViewById(ai.welraro.commerce_iva.buzzo_iva.R.id.wv_welraro_main))
                .getWebChromeClient();
        Uri page = Uri.parse(started.getStringExtra("url"));
        List<String> answers = new ArrayList<>();

        client.onPermissionRequest(microphoneRequest(Uri.parse(page.getScheme() + "://" + page.getAuthority() + "/"), answers));
        client.onPermissionRequest(microphoneRequest(Uri.parse("https://www.example.com/"), answers));
        assertEquals(List.of("granted", "denied"), answers);
    }

    private static PermissionRequest microphoneRequest(Uri origin, List<String> answers) {
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return origin; }
            @Override public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("granted"); }
            @Override public void deny() { answers.add("denied"); }
        };
    }

    @Test
    public void onlyCartUpdatesAreBroadcastBackToThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WelraroConfig.broadcastEvent(page, new JSONObject("{\"event_name\":\"add_to_cart\"}"));
        WelraroConfig.broadcastEvent(page, new JSONObject("{\"status\":\"ok\"}"));
        assertTrue(shadowOf(page.getApplication()).getBroadcastIntents().isEmpty());

        WelraroConfig.broadcastEvent(page, new JSONObject("{\"event_name\":\"add_to_cart_update\",\"status\":\"ok\"}"));
        Intent sent = shadowOf(page.getApplication()).getBroadcastIntents().get(0);
        assertEquals("ai.welraro.commerce_iva", sent.getAction());
        assertEquals("ok", new JSONObject(sent.getStringExtra("welraro_result_data")).getString("status"));
    }
}

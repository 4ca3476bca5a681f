package in.dortavel.ss_otex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.diagnose.model.test.TestItem;

import com.google.gson.JsonObject;

import in.dortavel.ss_otex.api.DiagnoseRegistrationRequest;
import in.dortavel.ss_otex.api.SectionDiagnoseListResponse;
import in.dortavel.ss_otex.config.ExchangeSetup;
import in.dortavel.ss_otex.enums.TestSection;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.diagnose.core.model.DeviceData;
import stubs.backend.Backend;
import stubs.backend.ExchangeArea;

/** The rules the exchange jobs rest on: how the test list is split into pages, what registration sends. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRulesTest {
    Backend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void testsAreGroupedIntoAutomaticSemiAndManualPagesEachInSortOrder() {
        String list = "{\"tl\":["
                + "{\"tid\":\"mic\",\"tn\":\"Mic\",\"cg\":[\"manual\"],\"so\":1},"
                + "{\"tid\":\"gps\",\"tn\":\"GPS\",\"cg\":[\"auto\"],\"so\":4},"
                + "{\"tid\":\"hologram\",\"tn\":\"Unknown\",\"cg\":[\"auto\"],\"so\":0},"
                + "{\"tid\":\"vibration\",\"tn\":\"Vibration\",\"cg\":[\"semi_auto\",\"manual\"],\"so\":2},"
                + "{\"tid\":\"battery\",\"tn\":\"Battery\",\"cg\":[\"auto\"],\"so\":1}]}";

        LinkedHashMap<TestSection, ArrayList<TestItem>> pages = new SectionDiagnoseListResponse(list).getTestSectionMap();

        assertEquals(List.of(TestSection.AUTO, TestSection.SEMI_AUTOMATIC, TestSection.MANUAL), new ArrayList<>(pages.keySet()));
        assertEquals(List.of("battery", "gps"), ids(pages.get(TestSection.AUTO)));
        assertEquals(List.of("vibration"), ids(pages.get(TestSection.SEMI_AUTOMATIC)));
        assertEquals(List.of("mic", "vibration"), ids(pages.get(TestSection.MANUAL)));
    }

    static List<String> ids(List<TestItem> tests) {
        List<String> ids = new ArrayList<>();
        for (TestItem test : tests) {
            ids.add(test.getTestId());
        }
        return ids;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registrationCarriesTheSetupAndThePhonesImeisEncryptedForTheServerKey() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneCount(2);
        shadowOf(telephony).setImei(0, "356938035643809");
        shadowOf(telephony).setImei(1, "356938035643817");
        ExchangeSetup setup = new ExchangeSetup.Builder().pincode(400001).uniqueId("device-7").appVersion("9.1")
                .imei("356938035643817").productId("MP1001").build();

        DiagnoseRegistrationRequest request = new DiagnoseRegistrationRequest.RequestFactory(app)
                .create(setup, new DeviceData.Builder().build(app, "device-7"));
        assertEquals(200, post("/v1/otex/uuid/automate/register", Map.of("_k", request.getKey(), "_d", request.getData())));

        JsonObject received = ((Map<String, JsonObject>) backend.state.get(ExchangeArea.REGISTRATIONS)).values().iterator().next();
        assertEquals(400001, received.get("pc").getAsInt());
        assertEquals("MP1001", received.get("pid").getAsString());
        assertEquals("356938035643817", received.get("m_imei").getAsString());
        assertEquals("356938035643809", received.get("mImei1").getAsString());
        assertEquals("356938035643817", received.get("mImei2").getAsString());
        assertEquals("device-7", received.get("ndi").getAsString());
    }

    int post(String path, Map<String, String> body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8));
        }
        return c.getResponseCode();
    }
}

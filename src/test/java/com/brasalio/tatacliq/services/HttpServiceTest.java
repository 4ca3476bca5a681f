package com.brasalio.tatacliq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.brasalio.tatacliq.model.CartCount;
import com.brasalio.tatacliq.model.CliqAccessToken;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.HttpException;
import stubs.backend.AuthArea;
import stubs.backend.Backend;

/**
 * How HttpService builds its calls to the shop API: the servers and the Basic auth come from the
 * settings, a guest calls as "anonymous" with the app token, a customer with the customer token,
 * refreshed when it has expired or when the server refuses it, and a call without a user never
 * leaves the app. The bag count call stands for the calls that name the user.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    private static final String CUSTOMER = "asha@shop.example";

    private Backend backend;
    private final List<Backend.Request> bagCountCalls = new CopyOnWriteArrayList<>();
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        backend.route("GET", "v2/mpl/users/{user}/bagCount_V2", r -> {
            bagCountCalls.add(r);
            String user = AuthArea.tokenUser(backend, r.param("access_token", null));
            if (user == null || !(user.isEmpty() ? "anonymous" : user).equals(r.var("user"))) {
                return Backend.Response.error(401, "invalid_token");
            }
            return Backend.Response.json("{\"status\":\"Success\",\"guid\":\"bag-1\",\"code\":\"C1\",\"count\":\"2\"}");
        });
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // the preferences outlive the test application: the next test (of any class) starts as a guest
        preferences.clearAll();
        backend.stop();
        System.clearProperty("cliq.baseUrl");
        System.clearProperty("cliq.basicAuth");
        System.clearProperty("cliq.basicAuthUsername");
        System.clearProperty("cliq.basicAuthPassword");
    }

    @Test
    public void guestCallsAsAnonymousWithTheAppTokenAndTheSettingsBasicAuth() {
        System.setProperty("cliq.basicAuth", "true");
        System.setProperty("cliq.basicAuthUsername", "stage");
        System.setProperty("cliq.basicAuthPassword", "gate");

        CartCount count = HttpService.getInstance().getBagCount(false).blockingFirst();

        assertEquals(1, bagCountCalls.size());
        Backend.Request call = bagCountCalls.get(0);
        assertEquals("anonymous", call.var("user"));
        assertEquals("", AuthArea.tokenUser(backend, call.param("access_token", null)));
        assertEquals("Basic " + Base64.encodeToString("stage:gate".getBytes(), Base64.NO_WRAP), call.headers.get("authorization"));
        assertEquals("android", call.headers.get("appplatform"));
        assertEquals("bag-1", count.getGuid());
        assertTrue(preferences.getString2("PREF_CUSTOMER_CART_OBJECT_WITH_GUID", "").contains("bag-1"));
    }

    @Test
    public void expiredCustomerTokenIsRefreshedBeforeTheCall() {
        CliqAccessToken login = logIn(CUSTOMER, "asha-secret");
        login.setIssuedOn("" + (System.currentTimeMillis() - (login.getExpiresIn() + 60) * 1000L));
        preferences.putString2("customer_access_token_object", new Gson().toJson(login));

        HttpService.getInstance().getBagCount(false).blockingFirst();

        Backend.Request call = bagCountCalls.get(0);
        assertEquals(CUSTOMER, call.var("user"));
        String sent = call.param("access_token", null);
        assertNotEquals(login.getAccessToken(), sent);
        assertEquals(CUSTOMER, AuthArea.tokenUser(backend, sent));
        assertEquals(sent, storedCustomerToken().getAccessToken());
    }

    @Test
    public void tokenTheServerRefusesIsRefreshedAndTheCallSentOnceMore() {
        CliqAccessToken login = logIn(CUSTOMER, "asha-secret");
        login.setAccessToken("customer-revoked");
        preferences.putString2("customer_access_token_object", new Gson().toJson(login));

        CartCount count = HttpService.getInstance().getBagCount(false).blockingFirst();

        assertEquals(2, bagCountCalls.size());
        assertEquals("customer-revoked", bagCountCalls.get(0).param("access_token", null));
        String retried = bagCountCalls.get(1).param("access_token", null);
        assertEquals(CUSTOMER, AuthArea.tokenUser(backend, retried));
        assertEquals("Bearer " + retried, bagCountCalls.get(1).headers.get("authorization"));
        assertEquals("2", count.getCount());
    }

    @Test
    public void guestCallTheServerRefusesFailsWithTheServersStatus() {
        CliqAccessToken appToken = new CliqAccessToken();
        appToken.setAccessToken("app-revoked");
        appToken.setExpiresIn(3600);
        appToken.setIssuedOn("" + System.currentTimeMillis());
        preferences.putString2("app_access_token_object", new Gson().toJson(appToken));

        try {
            HttpService.getInstance().getBagCount(false).blockingFirst();
            fail("a call the server refuses must not succeed");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        assertEquals(1, bagCountCalls.size());
    }

    @Test
    public void callWithoutAUserNeverReachesTheServer() {
        logIn(CUSTOMER, "asha-secret");
        preferences.putString2("user_name", "");

        try {
            HttpService.getInstance().getBagCount(false).blockingFirst();
            fail("a call to users// must not succeed");
        } catch (HttpException e) {
            assertEquals(444, e.code());
        }
        assertTrue(bagCountCalls.isEmpty());
    }

    /** Logs a customer in as the login screen does: password grant, then the token and customer stored. */
    private CliqAccessToken logIn(String username, String password) {
        CliqAccessToken token = HttpService.getInstance().generateCustomerAccessToken(username, password).blockingFirst();
        token.setIssuedOn("" + System.currentTimeMillis());
        preferences.putString2("customer_access_token_object", new Gson().toJson(token));
        Customer customer = new Customer();
        customer.setCustomerId("C1001");
        customer.setEmailId(username);
        preferences.putString2("customer_info_object", new Gson().toJson(customer));
        preferences.putString2("user_name", username);
        return token;
    }

    private CliqAccessToken storedCustomerToken() {
        return new Gson().fromJson(preferences.getString2("customer_access_token_object", ""), CliqAccessToken.class);
    }
}

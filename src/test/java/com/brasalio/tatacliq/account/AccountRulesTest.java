package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.backend.AccountArea;
import stubs.backend.Backend;

/**
 * The account rules that the app's requests rest on (the paths, form fields and bodies of its
 * CliqServicesV2 and LoginInterface): the profile's token check, a registered customer's token, the
 * mobile-login OTP, the default address (in each customer's own book) and gift card PINs. The jobs
 * themselves go through the screens in AccountJobsTest.
 */
public class AccountRulesTest {
    private static final String EMAIL = "asha@shop.example";

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private int status;

    private JsonObject post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonObject postJson(String path, String json, String... headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private JsonObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/" + path).openConnection();
        status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void profileIsReadAndUpdatedOnlyWithTheCustomersOwnToken() throws Exception {
        String token = post("oauth/token?grant_type=password", "client_id", "c", "client_secret", "s",
                "username", EMAIL, "password", "asha-secret").get("access_token").getAsString();
        String other = post("oauth/token?grant_type=password", "client_id", "c", "client_secret", "s",
                "username", "9800000001", "password", "ravi-secret").get("access_token").getAsString();
        String profile = "v2/mpl/users/" + EMAIL + "/getCustomerProfile?channel=mobile&access_token=";

        assertEquals("9876543210", get(profile + token).get("mobileNumber").getAsString());
        get(profile + other);
        assertEquals(401, status);

        String update = "v2/mpl/users/" + EMAIL + "/updateprofile?isPwa=true";
        assertEquals("Failure", post(update, "access_token", token, "mobilenumber", "98765").get("status").getAsString());
        post(update, "access_token", other, "mobilenumber", "9000000001");
        assertEquals(401, status);
        assertEquals("Success", post(update, "access_token", token, "mobilenumber", "9000000001").get("status").getAsString());
        assertEquals("9000000001", get(profile + token).get("mobileNumber").getAsString());
    }

    @Test
    public void aRegisteredCustomerGetsATokenForItsOwnPasswordOnly() throws Exception {
        String token = "oauth/token?grant_type=password";
        assertEquals("Success", post("v2/mpl/users/registration?access_token=t", "emailId", "neha@shop.example",
                "password", "neha-secret").get("status").getAsString());
        post(token, "client_id", "c", "client_secret", "s", "username", "neha@shop.example", "password", "wrong-secret");
        assertEquals(400, status);
        String access = post(token, "client_id", "c", "client_secret", "s", "username", "neha@shop.example",
                "password", "neha-secret").get("access_token").getAsString();
        assertEquals("neha@shop.example", get("v2/mpl/users/neha@shop.example/getCustomerProfile?access_token=" + access)
                .get("emailId").getAsString());
    }

    @Test
    public void mobileLoginAuthenticatesOnlyOnceWithTheOtpSent() throws Exception {
        String api = "mobileloginapi/v1/authnuser/";
        String number = "{\"phoneNumber\":\"9876543210\"}";
        JsonObject known = postJson(api + "validate", number).getAsJsonObject("userData").getAsJsonObject("customer");
        assertEquals(false, known.get("newUser").getAsBoolean());
        assertEquals(true, known.get("passwordSet").getAsBoolean());

        postJson(api + "otp", number, "resend", "false");
        String otp = AccountArea.sentOtp(backend, "9876543210");
        String wrong = otp.equals("000000") ? "111111" : "000000";
        String withOtp = "{\"phoneNumber\":\"9876543210\",\"otp\":\"%s\"}";

        postJson(api + "authenticate", String.format(withOtp, wrong), "grant_type", "otp");
        assertEquals(401, status);
        JsonObject ok = postJson(api + "authenticate", String.format(withOtp, otp), "grant_type", "otp");
        assertEquals(200, ok.get("statusCode").getAsInt());
        assertNotNull(ok.getAsJsonObject("userData").getAsJsonObject("authentication").get("accessToken"));
        postJson(api + "authenticate", String.format(withOtp, otp), "grant_type", "otp");
        assertEquals(401, status);
    }

    @Test
    public void addressIsAddedAsDefaultAndDeletedFromTheBookTheBagLists() throws Exception {
        String user = "v2/mpl/users/" + EMAIL + "/";
        post(user + "addAddress?channel=mobile", "firstName", "Asha", "line1", "4 MG Road", "postalCode", "56001",
                "phone", "9000000001", "town", "Bengaluru", "state", "Karnataka", "defaultFlag", "Y");
        assertEquals("Failure", post(user + "addAddress?channel=mobile", "firstName", "Asha", "line1", "4 MG Road",
                "postalCode", "56001", "phone", "9000000001").get("status").getAsString());
        JsonObject added = post(user + "addAddress?channel=mobile", "firstName", "Asha", "line1", "4 MG Road", "postalCode", "560001",
                "phone", "9000000001", "town", "Bengaluru", "state", "Karnataka", "defaultFlag", "Y");
        String id = added.get("addressId").getAsString();

        com.google.gson.JsonArray book = get(user + "addresses?channel=mobile").getAsJsonArray("addresses");
        assertEquals(2, book.size());
        assertEquals(id, book.get(1).getAsJsonObject().get("id").getAsString());
        assertEquals(false, book.get(0).getAsJsonObject().get("defaultAddress").getAsBoolean());
        assertEquals(true, book.get(1).getAsJsonObject().get("defaultAddress").getAsBoolean());
        // another customer's book and bag hold none of them
        String other = "v2/mpl/users/ravi@shop.example/";
        assertEquals(0, get(other + "addresses?channel=mobile").getAsJsonArray("addresses").size());
        assertEquals("Failure", post(other + "attachAddressToOrder", "addressId", id).get("status").getAsString());
        assertEquals("Failure", post(other + "removeAddress?channel=mobile", "addressId", id).get("status").getAsString());

        assertEquals("Success", post(user + "removeAddress?channel=mobile", "addressId", id).get("status").getAsString());
        book = get(user + "addresses?channel=mobile").getAsJsonArray("addresses");
        assertEquals(1, book.size());
        assertEquals(true, book.get(0).getAsJsonObject().get("defaultAddress").getAsBoolean());
    }

    @Test
    public void giftCardBalanceIsGivenOnlyForItsPin() throws Exception {
        String path = "v2/mpl/users/" + EMAIL + "/giftCardCheckBalance?access_token=t";
        JsonObject ok = postJson(path, "{\"cardNumber\":\"3000 1234 5678 1234\",\"cardPin\":\"482913\"}");
        assertEquals("Success", ok.get("status").getAsString());
        assertEquals(1500.0, ok.getAsJsonObject("amount").get("doubleValue").getAsDouble(), 0.001);
        JsonObject wrong = postJson(path, "{\"cardNumber\":\"3000123456781234\",\"cardPin\":\"105522\"}");
        assertEquals("Failure", wrong.get("status").getAsString());
    }
}

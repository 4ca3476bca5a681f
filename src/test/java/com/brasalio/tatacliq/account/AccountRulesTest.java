package com.brasalio.tatacliq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
 * mobile-login OTP and a new number's registration, the default address (in each customer's own book),
 * gift card PINs and balances, wallet activation and each customer's alerts. The jobs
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

    private String token(String user, String password) throws Exception {
        return post("oauth/token?grant_type=password", "client_id", "c", "client_secret", "s",
                "username", user, "password", password).get("access_token").getAsString();
    }

    @Test
    public void aNewNumberRegistersWithTheOtpSentToItAndNoPassword() throws Exception {
        String api = "mobileloginapi/v1/authnuser/";
        postJson(api + "validate", "{\"phoneNumber\":\"9123456789\"}");
        String otp = AccountArea.sentOtp(backend, "9123456789");
        // "do it later": no e-mail, and the password is sent empty
        JsonObject ok = postJson(api + "authenticate", "{\"email\":\"\",\"phoneNumber\":\"9123456789\",\"pass\":\"\",\"otp\":\"" + otp + "\"}",
                "grant_type", "password", "registerviamobile", "true", "register-user", "true");
        String access = ok.getAsJsonObject("userData").getAsJsonObject("authentication").get("accessToken").getAsString();
        assertEquals("9123456789", get("v2/mpl/users/9123456789/getCustomerProfile?access_token=" + access).get("mobileNumber").getAsString());
        // it has no password to log in with
        post("oauth/token?grant_type=password", "client_id", "c", "client_secret", "s", "username", "9123456789", "password", "");
        assertEquals(400, status);
    }

    @Test
    public void aWalletIsActivatedOnlyWithTheOtpSentToItsNumber() throws Exception {
        String user = "v2/mpl/users/ravi@shop.example/";
        String access = token("ravi@shop.example", "ravi-secret");
        assertEquals("Failure", postJson(user + "checkWalletMobileNumber?isUpdateProfile=false&access_token=" + access,
                "{\"firstName\":\"Ravi\",\"lastName\":\"Sen\",\"mobileNumber\":\"98000\"}").get("status").getAsString());
        assertEquals("Success", postJson(user + "checkWalletMobileNumber?isUpdateProfile=false&access_token=" + access,
                "{\"firstName\":\"Ravi\",\"lastName\":\"Sen\",\"mobileNumber\":\"9800000001\"}").get("status").getAsString());
        String otp = AccountArea.sentOtp(backend, "9800000001");
        String wrong = otp.equals("000000") ? "111111" : "000000";
        String[] form = {"firstName", "Ravi", "lastName", "Sen", "mobileNumber", "9800000001", "access_token", access, "otp", wrong};
        assertEquals("Failure", post(user + "verifyWalletOtp", form).get("status").getAsString());
        form[9] = otp;
        JsonObject ok = post(user + "verifyWalletOtp", form);
        assertEquals(true, ok.get("isWalletCreated").getAsBoolean());
        assertEquals(true, ok.get("isWalletOtpVerified").getAsBoolean());
        assertEquals("Failure", post(user + "verifyWalletOtp", form).get("status").getAsString());
        assertEquals(true, post(user + "cliqcash/getUserCliqCashDetails?access_token=" + access).get("isWalletOtpVerified").getAsBoolean());
        assertEquals("Success", post(user + "getPromotionalCashStatement?access_token=" + access).get("status").getAsString());
    }

    @Test
    public void alertsAreEachCustomersOwnAndTellTheTimeSince() throws Exception {
        String path = "v2/mpl/users/%s/getOrderTrackingNotifications?access_token=%s";
        com.google.gson.JsonArray asha = get(String.format(path, EMAIL, token(EMAIL, "asha-secret"))).getAsJsonArray("orderNotifications");
        assertEquals(4, asha.size()); // one for each item of her three orders
        for (com.google.gson.JsonElement alert : asha) {
            String since = alert.getAsJsonObject().get("orderNotificationPassDate").getAsString();
            assertTrue(since, since.matches("\\d+ (minute|hour|day)s?"));
        }
        assertEquals(1, get(String.format(path, "ravi@shop.example", token("ravi@shop.example", "ravi-secret")))
                .getAsJsonArray("orderNotifications").size()); // his one order's one item
    }

    @Test
    public void giftCardBalanceIsGivenOnlyForItsPin() throws Exception {
        String path = "v2/mpl/users/" + EMAIL + "/giftCardCheckBalance?access_token=t";
        JsonObject ok = postJson(path, "{\"cardNumber\":\"3000 1234 5678 1234\",\"cardPin\":\"482913\"}");
        assertEquals("Success", ok.get("status").getAsString());
        assertEquals(1500.0, ok.getAsJsonObject("amount").get("doubleValue").getAsDouble(), 0.001);
        JsonObject wrong = postJson(path, "{\"cardNumber\":\"3000123456781234\",\"cardPin\":\"105522\"}");
        assertEquals("Failure", wrong.get("status").getAsString());

        // once added to CLiQ Cash, nothing is left on the card
        assertEquals("Success", post("v2/mpl/users/" + EMAIL + "/cliqcash/redeemCliqVoucher", "access_token", token(EMAIL, "asha-secret"),
                "couponCode", "3000123456781234", "passKey", "482913").get("status").getAsString());
        JsonObject after = postJson(path, "{\"cardNumber\":\"3000 1234 5678 1234\",\"cardPin\":\"482913\"}");
        assertEquals(0.0, after.getAsJsonObject("amount").get("doubleValue").getAsDouble(), 0.001);
    }
}

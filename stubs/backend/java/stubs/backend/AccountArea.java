/*
 * Stand-in backend area for accounts (stubs/backend/data/account): email log in, registration,
 * forgotten password with an OTP, log out, the mobile-number log in (validate a user name, send an
 * OTP, a new user's to the number given, its answer saying where it went, authenticate by password or OTP,
 * register a new number with its OTP, the e-mail if given and no password, set a forgotten password), the customer's
 * profile (read and update with the customer's own token), each customer's address book (starting from the
 * addresses of customers.json; CartArea lists the same book), gift card balances (giftcards.json)
 * the gift card page (the customer's wallet state, call-out and cashback offers of giftcards.json, those of the modes asked for),
 * the wishlist (its products as the offers of cart/products.json or sizes of the catalogue), the customer's saved cards and UPI ids
 * (customers.json; a removal is kept in the state), the customer's coupons (codes of customers.json, as
 * cart/coupons.json describes them), the CLiQ Cash wallet (the customer's transactions of cliqcash.json, dated from today,
 * its balance, statement, promotional statement and the credit that expires next, and the page's sections; a
 * wallet activated with the OTP sent to a mobile number; a gift card of giftcards.json added to it becomes a
 * credit, once, kept in the state, and has no balance left; a transaction of an order lists the order's products; a
 * top-up or a gift card bought is a gift card cart of its amount, CartArea's, and a top-up paid a credit), a password changed from the profile (given the
 * current one), order alerts (one for each item of the customer's orders among the session's, OrdersArea's:
 * those OrdersArea.ownedBy gives the customer (named by the order's data or placed by the customer), with its status as
 * orders/rules.json names it and the time since the order; read ones kept in the state), the states and pincodes of the address form (pincodes.json), the brands offered at onboarding (browse/brands.json) and the brands followed there
 * (the MSD feedback of the onboarding, or updateFollowedBrands, by visitor id), which RecommendationArea's
 * followed-brands widget (112) lists, and the visitor id kept for a customer (addmcvIdtoCustomer); Google and
 * Facebook sign-in (a new e-mail registered without a password, a known one logged in with the token its
 * sign-in gave), each customer's notification settings (notifications.json: SMS, and e-mail as push, with the
 * screen's message and toggle limit; an update kept), the promotional CLiQ Cash card for a customer with a
 * promotional credit, and the shop's own web pages (pages.json) as plain HTML.
 * Customers start from customers.json; a customer that a path names by e-mail or mobile number is named by its
 * e-mail (its number when it has none), which the router puts in the path's place. AuthArea's token endpoint checks passwords
 * against them (passwordMatches), and tokens this area issues go into AuthArea's token maps; registrations,
 * new passwords, pending OTPs, addresses and wishlists are kept in the backend's state. Each OTP is
 * drawn at random when it is sent and is valid once.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountArea implements Backend.Area {
    private static final String[] PREFIXES = {"", "marketplacewebservices/"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private Backend backend;

    /** The accounts of the backend: customers by lower-case email, tokens, OTPs and wishlists. */
    static final class Accounts {
        final Map<String, JsonObject> customers = new LinkedHashMap<>();
        /** email or mobile number -> the OTP last sent to it */
        final Map<String, String> otps = new LinkedHashMap<>();
        /** email -> USSID -> product code, in order of adding */
        final Map<String, Map<String, String>> wishlists = new LinkedHashMap<>();
    }

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        for (String p : PREFIXES) {
            backend.route("POST", p + "v2/mpl/users/{username}/customerLogin", this::customerLogin);
            backend.route("POST", p + "v2/mpl/users/registration", this::registration);
            backend.route("POST", p + "v2/mpl/users/logout", this::logout);
            backend.route("POST", p + "v2/mpl/forgottenpasswordtokens/customerForgotPassword", this::forgotPassword);
            backend.route("POST", p + "v2/mpl/forgottenpasswordtokens/forgotPasswordOTPVerification", this::forgotPasswordOtp);
            backend.route("POST", p + "v2/mpl/forgottenpasswordtokens/forgotPassword", this::resetPassword);
            backend.route("GET", p + "v2/mpl/users/{username}/getCustomerProfile", this::profile);
            backend.route("POST", p + "mobileloginapi/v1/authnuser/validate", this::mnlValidate);
            backend.route("POST", p + "mobileloginapi/v1/authnuser/otp", this::mnlSendOtp);
            backend.route("POST", p + "mobileloginapi/v1/authnuser/authenticate", this::mnlAuthenticate);
            backend.route("POST", p + "mobileloginapi/v1/update/password", this::mnlUpdatePassword);
            backend.route("POST", p + "v2/mpl/users/{username}/updateprofile", this::updateProfile);
            backend.route("POST", p + "v2/mpl/users/{email}/addAddress", r -> saveAddress(r, false));
            backend.route("POST", p + "v2/mpl/users/{email}/editAddress", r -> saveAddress(r, true));
            backend.route("POST", p + "v2/mpl/users/{email}/removeAddress", this::removeAddress);
            backend.route("POST", p + "v2/mpl/users/{email}/giftCardCheckBalance", this::giftCardBalance);
            backend.route("GET", p + "v2/mpl/users/{username}/giftCard/egvProductInfo", this::egvProductInfo);
            backend.route("POST", p + "v2/mpl/users/{username}/getCliqCashbackDetails", this::cashbackOffers);
            backend.route("POST", p + "v2/mpl/users/{email}/getAllWishlist", this::wishlist);
            backend.route("POST", p + "v2/mpl/users/{email}/wishlist", this::wishlist);
            backend.route("POST", p + "v2/mpl/users/{email}/addProductInWishlist", this::addToWishlist);
            backend.route("POST", p + "v2/mpl/users/{email}/removeProductFromWishlist", this::removeFromWishlist);
            backend.route("POST", p + "v2/mpl/users/{username}/payments/savedCards", this::savedPayments);
            backend.route("POST", p + "v2/mpl/users/{username}/payments/removeSavedCards", r -> removeSaved(r, "savedCards", "cardToken"));
            backend.route("POST", p + "v2/mpl/users/{username}/payments/removeSavedUPIS", r -> removeSaved(r, "savedUpis", "upiId"));
            backend.route("GET", p + "v2/mpl/users/{username}/getCoupons", this::coupons);
            backend.route("POST", p + "v2/mpl/users/{username}/cliqcash/getUserCliqCashDetails", this::cliqCash);
            backend.route("POST", p + "v2/mpl/users/{username}/getWalletTransactions", this::walletTransactions);
            backend.route("POST", p + "v2/mpl/users/{username}/getPromotionalCashStatement", this::promotionalStatement);
            backend.route("POST", p + "v2/mpl/users/{username}/checkWalletMobileNumber", this::checkWalletMobile);
            backend.route("POST", p + "v2/mpl/users/{username}/verifyWalletOtp", this::verifyWalletOtp);
            backend.route("GET", p + "v2/mpl/users/{username}/getCliqCashPageActions", this::cliqCashPageActions);
            backend.route("GET", p + "v2/mpl/users/{username}/getCliqCashExpiring", this::cliqCashExpiring);
            backend.route("GET", p + "v2/mpl/users/{username}/getOrderTrackingNotifications", this::orderNotifications);
            backend.route("GET", p + "v2/mpl/users/{username}/markNotificationAsRead", this::markNotificationRead);
            backend.route("GET", p + "v2/mpl/products/getFollowedBrands", this::brandsToFollow);
            backend.route("GET", p + "v2/mpl/state", r -> Backend.Response.json(pincodes()));
            backend.route("GET", p + "v2/mpl/getPincodeData", this::pincodeData);
        }
        for (String p : PREFIXES) {
            backend.route("POST", p + "v2/mpl/forgottenpasswordtokens/{username}/resetCustomerPassword", this::changePassword);
            backend.route("POST", p + "v2/mpl/users/{username}/cliqcash/redeemCliqVoucher", this::redeemGiftCard);
            backend.route("POST", p + "v2/mpl/users/{username}/createElectronicsGiftCardCartGuid", this::createGiftCardCart);
        }
        backend.route("POST", "feedback", this::brandFeedback);
        for (String p : PREFIXES) {
            backend.route("POST", p + "v2/mpl/products/{mcvId}/updateFollowedBrands", this::updateFollowedBrands);
            backend.route("POST", p + "v2/mpl/users/{userId}/addmcvIdtoCustomer", this::addMcvId);
            backend.route("POST", p + "v2/mpl/users/socialMediaRegistration", this::socialRegistration);
            backend.route("POST", p + "v2/mpl/users/{username}/loginSocialUser", this::socialLogin);
            backend.route("GET", p + "v2/mpl/users/{username}/getUserPreferences", r -> preferences(r, false));
            backend.route("POST", p + "v2/mpl/users/{username}/updateUserPreference", r -> preferences(r, true));
        }
        // the shop's own web pages (pages.json), on the web base url
        for (String page : backend.data("account/pages.json").getAsJsonObject().keySet()) {
            backend.route("GET", page, r -> webPage(page));
        }
    }

    private JsonObject rules() {
        return backend.data("account/customers.json").getAsJsonObject();
    }

    Accounts accounts() {
        return accounts(backend);
    }

    /** The accounts of a backend, made from customers.json on first use. */
    static Accounts accounts(Backend backend) {
        synchronized (backend.state) {
            Accounts accounts = (Accounts) backend.state.get("account.accounts");
            if (accounts == null) {
                accounts = new Accounts();
                for (JsonElement e : backend.data("account/customers.json").getAsJsonObject().getAsJsonArray("customers")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    accounts.customers.put(c.get("emailId").getAsString().toLowerCase(), c);
                }
                backend.state.put("account.accounts", accounts);
            }
            return accounts;
        }
    }

    /** Whether a user name (email or mobile number) and password are a customer's, as registered or last set. */
    static boolean passwordMatches(Backend backend, String username, String password) {
        synchronized (accounts(backend)) {
            JsonObject c = customer(backend, username);
            // a customer registered by mobile number alone has no password to log in with
            return c != null && !c.get("password").getAsString().isEmpty() && c.get("password").getAsString().equals(password);
        }
    }

    /** The customer whose email or mobile number is the given user name, or null. */
    private JsonObject customer(String username) {
        return customer(backend, username);
    }

    /** The key of the customer a user name names (its e-mail, or its number when it has none), or the name of no customer as it is. */
    static String key(Backend backend, String username) {
        synchronized (accounts(backend)) {
            JsonObject c = customer(backend, username);
            return c == null ? username : c.get("emailId").getAsString().isEmpty() ? c.get("mobileNumber").getAsString() : c.get("emailId").getAsString();
        }
    }

    private static JsonObject customer(Backend backend, String username) {
        if (username == null) {
            return null;
        }
        String name = URLDecoder.decode(username, StandardCharsets.UTF_8).trim().toLowerCase();
        for (JsonObject c : accounts(backend).customers.values()) {
            if (c.get("emailId").getAsString().equalsIgnoreCase(name)
                    || (c.has("mobileNumber") && c.get("mobileNumber").getAsString().equals(name))) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject failure(String errorCode, String error) {
        JsonObject o = status("Failure");
        o.addProperty("errorCode", errorCode);
        o.addProperty("error", error);
        return o;
    }

    /** The customer as the app reads it (customerInfo), without the password. */
    private static JsonObject loginResponse(JsonObject c) {
        JsonObject o = status("Success");
        o.addProperty("customerId", c.get("customerId").getAsString());
        JsonObject info = profileOf(c);
        info.remove("status");
        info.addProperty("passwordSet", true);
        o.add("customerInfo", info);
        return o;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> authMap(String key) {
        return (Map<String, String>) backend.state.computeIfAbsent(key, k -> new ConcurrentHashMap<String, String>());
    }

    /** A customer token of the token endpoint (AuthArea), issued to a user name. */
    private JsonObject newToken(String username) {
        JsonObject t = new JsonObject();
        String access = "customer-" + UUID.randomUUID();
        String refresh = "refresh-" + UUID.randomUUID();
        authMap(AuthArea.TOKENS).put(access, username);
        authMap(AuthArea.REFRESH_TOKENS).put(refresh, username);
        t.addProperty("access_token", access);
        t.addProperty("token_type", "bearer");
        t.addProperty("refresh_token", refresh);
        t.addProperty("expires_in", AuthArea.EXPIRES_IN);
        t.addProperty("scope", "basic openid");
        return t;
    }

    private synchronized Backend.Response customerLogin(Backend.Request r) {
        JsonObject c = customer(r.var("username"));
        if (c == null) {
            return Backend.Response.json(failure("B0001", "This email or mobile number is not registered with us"));
        }
        String otp = r.param("otp", null);
        if (otp != null) {
            // or the access token that the mobile-number log in issued to this customer for that OTP
            boolean byToken = c == customer(authMap(AuthArea.TOKENS).get(r.param("access_token", "")));
            if (!byToken && !otpMatches(c, otp)) {
                return Backend.Response.json(failure("OTP001", "The OTP you entered is incorrect"));
            }
            accounts().otps.remove(c.get("emailId").getAsString().toLowerCase());
            return Backend.Response.json(loginResponse(c));
        }
        if (!passwordMatches(backend, r.var("username"), r.param("password", ""))) {
            return Backend.Response.json(failure("L0001", "The password you entered is incorrect"));
        }
        return Backend.Response.json(loginResponse(c));
    }

    private synchronized Backend.Response registration(Backend.Request r) {
        String email = r.param("emailId", "").trim();
        String password = r.param("password", "");
        if (!email.matches("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$")) {
            return Backend.Response.json(failure("R0002", "Please enter a valid email address"));
        }
        if (password.length() < rules().get("minPasswordLength").getAsInt()) {
            return Backend.Response.json(failure("R0003", "Password should be at least "
                    + rules().get("minPasswordLength").getAsInt() + " characters"));
        }
        if (customer(email) != null) {
            return Backend.Response.json(failure("R0001", "This email is already registered with us"));
        }
        return Backend.Response.json(loginResponse(newCustomer(email, password)));
    }

    /** A new customer of that e-mail and password (none for one who signs in through Google or Facebook), with no name yet. */
    private JsonObject newCustomer(String email, String password) {
        Accounts accounts = accounts();
        JsonObject c = new JsonObject();
        c.addProperty("customerId", "C" + (1001 + accounts.customers.size()));
        c.addProperty("emailId", email);
        c.addProperty("password", password);
        c.addProperty("firstName", "");
        c.addProperty("lastName", "");
        accounts.customers.put(email.toLowerCase(), c);
        return c;
    }

    /** The customer of the path when the request carries that customer's token, else null. */
    private JsonObject tokenOwner(Backend.Request r) {
        JsonObject c = customer(r.var("username"));
        JsonObject owner = customer(AuthArea.tokenUser(backend, r.param("access_token", "")));
        return c != null && c == owner ? c : null;
    }

    private static Backend.Response unauthorized() {
        JsonObject o = new JsonObject();
        o.addProperty("error", "invalid_token");
        return new Backend.Response(401, Backend.GSON.toJson(o), "application/json");
    }

    private synchronized Backend.Response profile(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        return c == null ? unauthorized() : Backend.Response.json(profileOf(c));
    }

    private static JsonObject profileOf(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("password");
        o.remove("savedCards");
        o.remove("savedUpis");
        o.remove("coupons");
        o.remove("addresses");
        o.addProperty("status", "Success");
        return o;
    }

    /** Sets the fields the form gives (an empty one keeps its value); a mobile number has 10 digits. */
    private synchronized Backend.Response updateProfile(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        String mobile = r.param("mobilenumber", "");
        if (!mobile.isEmpty() && !mobile.matches("\\d{10}")) {
            return Backend.Response.json(failure("P0001", "Please enter a valid mobile number"));
        }
        String[][] fields = {{"firstName", "firstName"}, {"lastName", "lastName"}, {"gender", "gender"},
                {"dateOfBirth", "dateOfBirth"}, {"mobilenumber", "mobileNumber"}};
        for (String[] f : fields) {
            String v = r.param(f[0], "");
            if (!v.isEmpty()) {
                c.addProperty(f[1], v);
            }
        }
        JsonObject o = profileOf(c);
        o.addProperty("message", "Profile updated");
        return Backend.Response.json(o);
    }

    private synchronized Backend.Response logout(Backend.Request r) {
        authMap(AuthArea.TOKENS).remove(r.param("customer_token", ""));
        authMap(AuthArea.REFRESH_TOKENS).remove(r.param("customer_token_refresh", ""));
        return Backend.Response.json(status("Success"));
    }

    /** The OTP last sent to a customer's email (what the customer reads in the message), or null. */
    public static String sentOtp(Backend backend, String email) {
        Accounts accounts = (Accounts) backend.state.get("account.accounts");
        return accounts == null ? null : accounts.otps.get(email.toLowerCase());
    }

    private synchronized Backend.Response forgotPassword(Backend.Request r) {
        JsonObject c = customer(r.param("username", null));
        if (c == null) {
            return Backend.Response.json(failure("B0001", "This email or mobile number is not registered with us"));
        }
        drawOtp(c.get("emailId").getAsString().toLowerCase());
        // where the OTP went, which the OTP step names: the customer's mobile number, else the e-mail
        JsonObject o = status("Success");
        boolean numberAdded = c.has("mobileNumber") && !c.get("mobileNumber").getAsString().isEmpty();
        o.addProperty("username", numberAdded ? masked(c.get("mobileNumber").getAsString()) : c.get("emailId").getAsString());
        return Backend.Response.json(o);
    }

    private boolean otpMatches(JsonObject c, String otp) {
        String sent = accounts().otps.get(c.get("emailId").getAsString().toLowerCase());
        return sent != null && sent.equals(otp);
    }

    private synchronized Backend.Response forgotPasswordOtp(Backend.Request r) {
        JsonObject c = customer(r.param("username", null));
        if (c == null || !otpMatches(c, r.param("otp", ""))) {
            // the app shows the answer's message
            JsonObject o = failure("OTP001", "The OTP you entered is incorrect");
            o.addProperty("message", "The OTP you entered is incorrect");
            return Backend.Response.json(o);
        }
        return Backend.Response.json(status("Success"));
    }

    private synchronized Backend.Response resetPassword(Backend.Request r) {
        JsonObject c = customer(r.param("username", null));
        if (c == null || !otpMatches(c, r.param("otp", ""))) {
            return Backend.Response.json(failure("OTP001", "The OTP you entered is incorrect"));
        }
        String password = r.param("newPassword", "");
        if (password.length() < rules().get("minPasswordLength").getAsInt()) {
            return Backend.Response.json(failure("R0003", "Password should be at least "
                    + rules().get("minPasswordLength").getAsInt() + " characters"));
        }
        c.addProperty("password", password);
        accounts().otps.remove(c.get("emailId").getAsString().toLowerCase());
        return Backend.Response.json(status("Success"));
    }

    // ---- mobile-number log in: JSON bodies {email, phoneNumber, pass, otp}, answers {statusCode, message, userData}

    /** The user name of an mnl body: its email, else its phone number (lower case), or "". */
    private static String mnlUser(JsonObject body) {
        for (String key : new String[]{"email", "phoneNumber"}) {
            if (body.has(key) && !body.get(key).isJsonNull() && !body.get(key).getAsString().trim().isEmpty()) {
                return body.get(key).getAsString().trim().toLowerCase();
            }
        }
        return "";
    }

    private static String str(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static Backend.Response mnlAnswer(JsonObject userData) {
        return mnlAnswer(userData, "Success");
    }

    private static Backend.Response mnlAnswer(JsonObject userData, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        o.addProperty("message", message);
        o.add("userData", userData);
        return Backend.Response.json(o);
    }

    private static Backend.Response mnlError(int status, String message) {
        return mnlError(status, status, message);
    }

    /** An error of the HTTP status, whose body's statusCode (what the app reads) is the code. */
    private static Backend.Response mnlError(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        return new Backend.Response(status, Backend.GSON.toJson(o), "application/json");
    }

    /** The code of a wrong OTP, which the OTP screen shows in place. */
    private static final int WRONG_OTP = 4007;

    private static String masked(String mobile) {
        return mobile == null || mobile.length() < 4 ? "" : "******" + mobile.substring(mobile.length() - 4);
    }

    /** Sends a mobile number an OTP as the log-in OTPs are sent (the stand-in's SMS): an order's new delivery address's number. */
    synchronized void sendOtp(String mobile) {
        drawOtp(mobile);
    }

    /** Whether the OTP is the one last sent to the number; a right one is used up. */
    synchronized boolean useOtp(String mobile, String otp) {
        boolean right = !otp.isEmpty() && otp.equals(accounts().otps.get(mobile));
        if (right) {
            accounts().otps.remove(mobile);
        }
        return right;
    }

    /** Draws and keeps the OTP of a user name (an email or a phone number). */
    private String drawOtp(String user) {
        int length = rules().get("otpLength").getAsInt();
        StringBuilder otp = new StringBuilder();
        for (int i = 0; i < length; i++) {
            otp.append(RANDOM.nextInt(10));
        }
        accounts().otps.put(user, otp.toString());
        return otp.toString();
    }

    /**
     * With a password: whether it is right (validation); with an OTP: validated, or a wrong OTP's error. Else the state of the user name:
     * a new user, or a known one by a registered mobile number, is sent an OTP; a known one by email
     * logs in with a password when one is set.
     */
    private synchronized Backend.Response mnlValidate(Backend.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        String user = mnlUser(body);
        if (user.isEmpty()) {
            return mnlError(400, "Please enter a valid email or mobile number");
        }
        JsonObject c = customer(user);
        JsonObject userData = new JsonObject();
        if (!str(body, "pass").isEmpty() || !str(body, "otp").isEmpty()) {
            JsonObject validation = new JsonObject();
            boolean ok = !str(body, "pass").isEmpty()
                    ? c != null && c.get("password").getAsString().equals(str(body, "pass"))
                    : str(body, "otp").equals(accounts().otps.get(user));
            if (!ok && str(body, "pass").isEmpty()) {
                // a wrong OTP is answered as the log-in's is, which the OTP screen shows in place
                return mnlError(401, WRONG_OTP, "The OTP you entered is incorrect");
            }
            validation.addProperty("validated", ok);
            validation.addProperty("otpSent", false);
            userData.add("validation", validation);
            return mnlAnswer(userData);
        }
        JsonObject customer = new JsonObject();
        boolean byMobile = user.matches("\\d{10}");
        customer.addProperty("loginVia", byMobile ? "mobile" : "email");
        if (c == null) {
            drawOtp(user);
            customer.addProperty("newUser", true);
            customer.addProperty("numberAdded", byMobile);
            customer.addProperty("otpSent", true);
            customer.addProperty("passwordSet", false);
            customer.addProperty("maskedPhoneNumber", byMobile ? masked(user) : "");
        } else {
            boolean numberAdded = c.has("mobileNumber") && !c.get("mobileNumber").getAsString().isEmpty();
            customer.addProperty("newUser", false);
            customer.addProperty("numberAdded", numberAdded);
            // a registered mobile number is sent an OTP to log in with
            customer.addProperty("otpSent", byMobile && numberAdded && drawOtp(user) != null);
            customer.addProperty("passwordSet", c.has("password") && !c.get("password").getAsString().isEmpty());
            customer.addProperty("maskedPhoneNumber", numberAdded ? masked(c.get("mobileNumber").getAsString()) : "");
        }
        userData.add("customer", customer);
        return mnlAnswer(userData);
    }

    private synchronized Backend.Response mnlSendOtp(Backend.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        String user = mnlUser(body);
        if (user.isEmpty()) {
            return mnlError(400, "Please enter a valid email or mobile number");
        }
        JsonObject c = customer(user);
        // to an email user the OTP goes to the registered number, and stands under the email; a new
        // user's goes to the number given, under which its registration (register-user) checks it
        String phone = str(body, "phoneNumber").trim();
        drawOtp(c == null && !phone.isEmpty() ? phone : user);
        JsonObject validation = new JsonObject();
        validation.addProperty("otpSent", true);
        validation.addProperty("validated", false);
        validation.addProperty("emailIdChanged", false);
        String maskedPhone = c != null && c.has("mobileNumber") ? masked(c.get("mobileNumber").getAsString()) : masked(phone);
        validation.addProperty("maskedPhoneNumber", maskedPhone);
        JsonObject userData = new JsonObject();
        userData.add("validation", validation);
        // the message tells where the OTP went, which the forgotten password's OTP step shows
        return mnlAnswer(userData, "OTP sent to " + (maskedPhone.isEmpty() ? user : maskedPhone));
    }

    /**
     * A password in the body is checked, else the OTP last sent (used once). A
     * registration (register-user) creates the customer with the password given.
     */
    private synchronized Backend.Response mnlAuthenticate(Backend.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        boolean registering = "true".equals(r.headers.getOrDefault("register-user", "false"));
        String user = registering && !str(body, "phoneNumber").trim().isEmpty() ? str(body, "phoneNumber").trim() : mnlUser(body);
        JsonObject c = customer(user);
        // the app sends grant_type "password" for both: a body with a password logs in by it, else by the OTP
        boolean byPassword = !str(body, "pass").isEmpty();
        if (!byPassword && (str(body, "otp").isEmpty() || !str(body, "otp").equals(accounts().otps.get(user)))) {
            return mnlError(401, WRONG_OTP, "The OTP you entered is incorrect");
        }
        if (c == null && registering) {
            // a new number, registered with the e-mail if given (else later) and no password
            String email = str(body, "email").trim();
            String mobile = str(body, "phoneNumber").trim();
            c = new JsonObject();
            c.addProperty("customerId", "C" + (1001 + accounts().customers.size()));
            c.addProperty("emailId", email);
            c.addProperty("mobileNumber", mobile);
            c.addProperty("password", "");
            c.addProperty("firstName", "");
            c.addProperty("lastName", "");
            accounts().customers.put(email.isEmpty() ? mobile : email.toLowerCase(), c);
        } else if (c == null) {
            return mnlError(404, "This email or mobile number is not registered with us");
        } else if (byPassword && !c.get("password").getAsString().equals(str(body, "pass"))) {
            return mnlError(401, "The password you entered is incorrect");
        }
        if (!byPassword) {
            accounts().otps.remove(user);
        }
        JsonObject token = newToken(c.get("emailId").getAsString().isEmpty() ? c.get("mobileNumber").getAsString() : c.get("emailId").getAsString());
        JsonObject authentication = new JsonObject();
        authentication.addProperty("accessToken", token.get("access_token").getAsString());
        authentication.addProperty("tokenType", token.get("token_type").getAsString());
        authentication.addProperty("refreshToken", token.get("refresh_token").getAsString());
        authentication.addProperty("expiresIn", token.get("expires_in").getAsLong());
        authentication.addProperty("scope", token.get("scope").getAsString());
        JsonObject userData = new JsonObject();
        userData.add("authentication", authentication);
        return mnlAnswer(userData);
    }

    /** A forgotten password, set with the OTP last sent to the user name. */
    private synchronized Backend.Response mnlUpdatePassword(Backend.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        String user = mnlUser(body);
        JsonObject c = customer(user);
        if (c == null || str(body, "otp").isEmpty() || !str(body, "otp").equals(accounts().otps.get(user))) {
            return mnlError(401, WRONG_OTP, "The OTP you entered is incorrect");
        }
        if (str(body, "pass").length() < rules().get("minPasswordLength").getAsInt()) {
            return mnlError(400, "Password should be at least " + rules().get("minPasswordLength").getAsInt() + " characters");
        }
        c.addProperty("password", str(body, "pass"));
        accounts().otps.remove(user);
        JsonObject userData = new JsonObject();
        JsonObject profileUpdate = new JsonObject();
        profileUpdate.addProperty("updated", true);
        userData.add("profileUpdate", profileUpdate);
        return mnlAnswer(userData);
    }

    /** The address book of a customer (the user name of a path), in order of adding; a guest has none. */
    static JsonArray addresses(Backend backend, String user) {
        synchronized (AccountArea.class) {
            JsonObject c = customer(backend, user);
            return c == null ? new JsonArray() : saved(c, "addresses");
        }
    }

    private static JsonObject byId(JsonArray book, String id) {
        for (JsonElement e : book) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds an address, or edits the one of addressId; a default address takes the place of the old one. */
    private Backend.Response saveAddress(Backend.Request r, boolean edit) {
        synchronized (AccountArea.class) {
            if (customer(r.var("email")) == null) {
                return Backend.Response.json(failure("B0001", "This email or mobile number is not registered with us"));
            }
            JsonArray book = addresses(backend, r.var("email"));
            if (r.param("firstName", "").trim().isEmpty() || r.param("line1", "").trim().isEmpty()) {
                return Backend.Response.json(failure("A0001", "Please enter the name and the address"));
            }
            if (!r.param("postalCode", "").matches("[1-9]\\d{5}")) {
                return Backend.Response.json(failure("A0002", "Please enter a valid pincode"));
            }
            if (!r.param("phone", "").matches("\\d{10}")) {
                return Backend.Response.json(failure("A0003", "Please enter a valid mobile number"));
            }
            JsonObject a;
            if (edit) {
                a = byId(book, r.param("addressId", ""));
                if (a == null) {
                    return Backend.Response.json(failure("A0004", "This address is not in your address book"));
                }
            } else {
                a = new JsonObject();
                long max = 8800212344L;
                for (JsonObject c : accounts().customers.values()) {
                    for (JsonElement e : saved(c, "addresses")) {
                        max = Math.max(max, Long.parseLong(e.getAsJsonObject().get("id").getAsString()));
                    }
                }
                a.addProperty("id", String.valueOf(max + 1));
                a.addProperty("defaultAddress", book.size() == 0);
                book.add(a);
            }
            String[][] fields = {{"firstName", "firstName"}, {"lastName", "lastName"}, {"line1", "line1"}, {"line2", "line2"},
                    {"line3", "line3"}, {"town", "city"}, {"landmark", "landmark"}, {"state", "state"},
                    {"postalCode", "postalCode"}, {"phone", "phone"}, {"addressType", "addressType"}};
            for (String[] field : fields) {
                a.addProperty(field[1], r.param(field[0], ""));
            }
            String flag = r.param("defaultFlag", "");
            if ("Y".equalsIgnoreCase(flag) || "true".equalsIgnoreCase(flag)) {
                for (JsonElement e : book) {
                    e.getAsJsonObject().addProperty("defaultAddress", e == a);
                }
            }
            JsonObject o = status("Success");
            o.addProperty("addressId", a.get("id").getAsString());
            return Backend.Response.json(o);
        }
    }

    /** Removes an address; when it was the default one, the first address left becomes the default. */
    private Backend.Response removeAddress(Backend.Request r) {
        synchronized (AccountArea.class) {
            JsonArray book = addresses(backend, r.var("email"));
            JsonObject a = byId(book, r.param("addressId", ""));
            if (a == null) {
                return Backend.Response.json(failure("A0004", "This address is not in your address book"));
            }
            book.remove(a);
            if (a.get("defaultAddress").getAsBoolean() && book.size() > 0) {
                book.get(0).getAsJsonObject().addProperty("defaultAddress", true);
            }
            return Backend.Response.json(status("Success"));
        }
    }

    /** The balance of a gift card, when its number and PIN match. */
    private synchronized Backend.Response giftCardBalance(Backend.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        String number = str(body, "cardNumber").replace(" ", "");
        for (JsonElement e : backend.data("account/giftcards.json").getAsJsonObject().getAsJsonArray("giftCards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("cardNumber").getAsString().equals(number) && card.get("cardPin").getAsString().equals(str(body, "cardPin"))) {
                JsonObject o = status("Success");
                o.add("amount", CartArea.price(isAdded(number) ? 0 : card.get("balance").getAsDouble()));
                o.addProperty("cardNumber", number);
                o.addProperty("cardProgramName", card.get("cardProgramName").getAsString());
                o.addProperty("expiryDate", card.get("expiryDate").getAsString());
                return Backend.Response.json(o);
            }
        }
        return Backend.Response.json(failure("GC0001", "Please enter a valid card number and PIN"));
    }

    private Map<String, String> wishlistOf(String email) {
        return accounts().wishlists.computeIfAbsent(
                URLDecoder.decode(email, StandardCharsets.UTF_8).toLowerCase(), k -> new LinkedHashMap<>());
    }

    private synchronized Backend.Response wishlist(Backend.Request r) {
        Map<String, String> codes = wishlistOf(r.var("email"));
        JsonObject o = status("Success");
        JsonArray lists = new JsonArray();
        JsonObject list = new JsonObject();
        list.addProperty("name", "MyWishList");
        list.addProperty("count", codes.size());
        JsonArray products = new JsonArray();
        for (Map.Entry<String, String> code : codes.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("USSID", code.getKey());
            p.addProperty("productcode", code.getValue());
            // the seller's offer of that USSID (cart/products.json, else a size of the catalogue): name, brand, prices, stock
            JsonObject offer = ProductArea.bagEntry(backend, code.getKey());
            for (JsonElement e : backend.data("cart/products.json").getAsJsonArray()) {
                offer = e.getAsJsonObject().get("USSID").getAsString().equals(code.getKey()) ? e.getAsJsonObject() : offer;
            }
            if (offer != null) {
                for (String key : new String[]{"productName", "productBrand", "size", "color"}) {
                    p.add(key, offer.get(key));
                }
                // the wishlist loads the image's whole url; an offer holds its path on the image server
                p.addProperty("imageURL", backend.baseUrl() + offer.get("imageURL").getAsString());
                p.add("mrp", CartArea.price(offer.get("mrp").getAsDouble()));
                p.add("mop", CartArea.price(offer.get("price").getAsDouble()));
                p.addProperty("availableStock", offer.get("maxQuantityAllowed").getAsInt());
            }
            products.add(p);
        }
        list.add("products", products);
        lists.add(list);
        o.add("wishList", lists);
        return Backend.Response.json(o);
    }

    private synchronized Backend.Response addToWishlist(Backend.Request r) {
        String ussid = r.param("ussid", r.param("USSID", ""));
        if (ussid.isEmpty()) {
            return Backend.Response.json(failure("W0001", "No product given"));
        }
        wishlistOf(r.var("email")).put(ussid, r.param("productCode", ""));
        return Backend.Response.json(status("Product added successfully to the wishlist"));
    }

    private synchronized Backend.Response removeFromWishlist(Backend.Request r) {
        String ussid = r.param("ussid", r.param("USSID", ""));
        if (wishlistOf(r.var("email")).remove(ussid) == null) {
            return Backend.Response.json(failure("W0002", "This product is not in your wishlist"));
        }
        return Backend.Response.json(status("Success"));
    }

    /** The brands that onboarding offers to follow: the catalogue's brands. */
    private Backend.Response brandsToFollow(Backend.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : backend.data("browse/brands.json").getAsJsonObject().getAsJsonArray("brands")) {
            JsonObject brand = e.getAsJsonObject().deepCopy();
            brand.addProperty("brandMediaUrl", brandImage(backend, brand.get("code").getAsString()));
            list.add(brand);
        }
        JsonObject o = status("Success");
        o.add("followedBrandList", list);
        return Backend.Response.json(o);
    }

    /** A brand's own image (data/img/brand-CODE.jpg, a colour of its own), which its tiles show. */
    static String brandImage(Backend backend, String code) {
        return backend.imagesUrl() + "/brand-" + code.toLowerCase(java.util.Locale.ROOT) + ".jpg";
    }

    /** The brands a visitor (mad_uuid) follows: each "follow" record adds its values, "unfollow" removes them. */
    @SuppressWarnings("unchecked")
    public static java.util.Set<String> followedBrands(Backend backend, String visitor) {
        Map<String, java.util.Set<String>> all = (Map<String, java.util.Set<String>>) backend.state.computeIfAbsent(
                "account.followedBrands", k -> new ConcurrentHashMap<String, java.util.Set<String>>());
        return all.computeIfAbsent(visitor == null ? "" : visitor, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    private Backend.Response brandFeedback(Backend.Request r) {
        JsonObject body = r.json().getAsJsonObject();
        JsonArray records = body.has("data") ? body.getAsJsonArray("data") : new JsonArray();
        if (records.size() == 0) {
            return Backend.Response.json(failure("F0001", "No feedback given"));
        }
        java.util.Set<String> brands = followedBrands(backend, str(body, "mad_uuid"));
        for (JsonElement e : records) {
            JsonObject record = e.getAsJsonObject();
            for (JsonElement v : record.getAsJsonArray("values")) {
                if ("unfollow".equals(str(record, "action"))) {
                    brands.remove(v.getAsString());
                } else {
                    brands.add(v.getAsString());
                }
            }
        }
        return Backend.Response.json(status("Success"));
    }

    private JsonObject pincodes() {
        return backend.data("account/pincodes.json").getAsJsonObject();
    }

    /** The city, state and landmarks of a pincode of pincodes.json. */
    private Backend.Response pincodeData(Backend.Request r) {
        String pincode = r.param("pincode", "");
        JsonObject area = pincodes().getAsJsonObject("pincodes").getAsJsonObject(pincode);
        if (area == null) {
            return Backend.Response.json(failure("PIN001", "This pincode is not serviceable"));
        }
        JsonObject o = status("Success");
        o.addProperty("pincode", pincode);
        o.addProperty("cityName", area.get("city").getAsString());
        o.addProperty("countryCode", "IN");
        for (JsonElement e : pincodes().getAsJsonArray("states")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(area.get("state").getAsString())) {
                o.add("state", e.getAsJsonObject().deepCopy());
            }
        }
        JsonArray landmarks = new JsonArray();
        int n = 0;
        for (JsonElement e : area.getAsJsonArray("landmarks")) {
            JsonObject landmark = new JsonObject();
            landmark.addProperty("landmark", e.getAsString());
            landmark.addProperty("landmarksCode", pincode + "-" + (++n));
            landmarks.add(landmark);
        }
        o.add("landMarks", landmarks);
        return Backend.Response.json(o);
    }

    private JsonObject giftCards() {
        return backend.data("account/giftcards.json").getAsJsonObject();
    }

    /** The gift card page's product info: whether the customer of the token has a wallet and has verified it, and the call-out. */
    private synchronized Backend.Response egvProductInfo(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonObject o = status("Success");
        o.addProperty("isWalletCreated", walletOf(c) != null);
        o.addProperty("isWalletOtpVerified", c.has("isWalletOtpVerified") && c.get("isWalletOtpVerified").getAsBoolean());
        o.add("keyCallOutEgv", giftCards().get("keyCallOutEgv"));
        return Backend.Response.json(o);
    }

    /** The cashback offers of giftcards.json of the modes asked for ("TOPUP", "EGV" or "TOPUP|EGV"). */
    private Backend.Response cashbackOffers(Backend.Request r) {
        java.util.List<String> modes = java.util.Arrays.asList(r.param("cashbackmode", "").split("\\|"));
        JsonArray offers = new JsonArray();
        for (JsonElement e : giftCards().getAsJsonArray("cashbackOffers")) {
            if (modes.contains(e.getAsJsonObject().get("cashbackMode").getAsString())) {
                offers.add(e);
            }
        }
        JsonObject o = status("Success");
        o.add("cashbackOffers", offers);
        return Backend.Response.json(o);
    }

    private static JsonArray saved(JsonObject c, String kind) {
        if (!c.has(kind)) {
            c.add(kind, new JsonArray());
        }
        return c.getAsJsonArray(kind);
    }

    /** The cards and UPI ids the customer of the token has saved (customers.json, less those removed since). */
    private synchronized Backend.Response savedPayments(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonObject o = status("Success");
        o.add("savedCardDetailsMap", savedEntries(c, "savedCards"));
        o.add("savedUPIDetailsMap", savedEntries(c, "savedUpis"));
        return Backend.Response.json(o);
    }

    /** Removes a saved card (by its token) or UPI id of the customer of the token. */
    private synchronized Backend.Response removeSaved(Backend.Request r, String kind, String key) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonArray list = saved(c, kind);
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(r.param(key, ""))) {
                list.remove(e);
                return Backend.Response.json(status("Success"));
            }
        }
        return Backend.Response.json(failure("SP0001", "This payment method is not saved"));
    }

    /** The customer's saved cards or UPI ids (kind savedCards or savedUpis) as their maps list them: each under its token or id (key) with its details (value). */
    static JsonArray savedEntries(Backend backend, String email, String kind) {
        synchronized (accounts(backend)) {
            JsonObject c = customer(backend, email);
            return c == null ? new JsonArray() : savedEntries(c, kind);
        }
    }

    private static JsonArray savedEntries(JsonObject c, String kind) {
        JsonArray entries = new JsonArray();
        for (JsonElement e : saved(c, kind)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("key", e.getAsJsonObject().get(kind.equals("savedCards") ? "cardToken" : "upiId").getAsString());
            entry.add("value", e.deepCopy());
            entries.add(entry);
        }
        return entries;
    }

    /** Saves a UPI id that a customer's check asked to save (isToSaveUpi), once. */
    static void saveUpi(Backend backend, String email, String upiId) {
        synchronized (accounts(backend)) {
            JsonObject c = customer(backend, email);
            if (c != null && !savedPayments(backend, email, "savedUpis").contains(upiId)) {
                JsonObject upi = new JsonObject();
                upi.addProperty("upiId", upiId);
                upi.addProperty("isActive", true);
                saved(c, "savedUpis").add(upi);
            }
        }
    }

    /** The saved cards' tokens or UPI ids (kind savedCards or savedUpis) the backend holds for a customer. */
    public static java.util.List<String> savedPayments(Backend backend, String email, String kind) {
        synchronized (accounts(backend)) {
            java.util.List<String> keys = new java.util.ArrayList<>();
            for (JsonElement e : saved(customer(backend, email), kind)) {
                keys.add(e.getAsJsonObject().get(kind.equals("savedCards") ? "cardToken" : "upiId").getAsString());
            }
            return keys;
        }
    }

    /** The coupons given to the customer of the token (customers.json) that have not expired, as cart/coupons.json describes them. */
    private synchronized Backend.Response coupons(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        String today = Backend.today().toString();
        JsonArray unused = new JsonArray();
        for (JsonElement code : c.has("coupons") ? c.getAsJsonArray("coupons") : new JsonArray()) {
            for (JsonElement e : backend.data("cart/coupons.json").getAsJsonArray()) {
                JsonObject coupon = e.getAsJsonObject();
                if (coupon.get("couponCode").getAsString().equals(code.getAsString())
                        && coupon.get("couponExpiryDate").getAsString().compareTo(today) >= 0) {
                    JsonObject shown = coupon.deepCopy();
                    shown.add("eligibleCartThreshold", CartArea.price(coupon.get("eligibleCartThreshold").getAsDouble()));
                    unused.add(shown);
                }
            }
        }
        JsonObject o = status("Success");
        o.add("unusedCouponsList", unused);
        return Backend.Response.json(o);
    }

    private JsonObject cliqCashData() {
        return backend.data("account/cliqcash.json").getAsJsonObject();
    }

    /** The customer's CLiQ Cash transactions (cliqcash.json, dated from today, then the gift cards added and top-ups since), oldest first; null when the customer has no wallet. */
    private JsonArray walletOf(JsonObject c) {
        JsonObject all = cliqCashData().getAsJsonObject("transactions");
        String email = c.get("emailId").getAsString().toLowerCase();
        JsonArray added = addedGiftCards().get(email);
        JsonArray wallet = all.has(email) ? dated(all.getAsJsonArray(email)) : added == null ? null : new JsonArray();
        if (added != null) {
            wallet.addAll(added);
        }
        return wallet;
    }

    /** Transactions of cliqcash.json, each dated its daysAgo days before today, and a credit expiring validDays after that. */
    private static JsonArray dated(JsonArray transactions) {
        for (JsonElement e : transactions) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("daysAgo")) {
                java.time.LocalDate date = java.time.LocalDate.now().minusDays(t.remove("daysAgo").getAsLong());
                t.addProperty("transactionDate", date.toString());
                if (t.has("validDays")) {
                    t.addProperty("expiryDate", date.plusDays(t.remove("validDays").getAsLong()) + "T23:59:59");
                }
            }
        }
        return transactions;
    }

    private boolean isCredit(JsonObject transaction) {
        return cliqCashData().getAsJsonArray("credits").contains(transaction.get("transactionType"));
    }

    /** The balance after each transaction: credits add, payments and expiries take away. */
    private double[] closingBalances(JsonArray wallet) {
        double[] balances = new double[wallet.size()];
        double balance = 0;
        for (int i = 0; i < wallet.size(); i++) {
            JsonObject t = wallet.get(i).getAsJsonObject();
            balance += (isCredit(t) ? 1 : -1) * t.get("amount").getAsDouble();
            balances[i] = balance;
        }
        return balances;
    }

    private synchronized Backend.Response cliqCash(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonArray wallet = walletOf(c);
        JsonObject o = status("Success");
        o.addProperty("isWalletCreated", wallet != null);
        o.addProperty("isWalletOtpVerified", c.has("isWalletOtpVerified") && c.get("isWalletOtpVerified").getAsBoolean());
        o.addProperty("firstName", c.get("firstName").getAsString());
        o.addProperty("lastName", c.get("lastName").getAsString());
        o.addProperty("keyCallOutCliqCash", cliqCashData().get("keyCallOutCliqCash").getAsString());
        if (wallet != null) {
            double[] balances = closingBalances(wallet);
            o.add("totalCliqCashBalance", CartArea.price(balances.length == 0 ? 0 : balances[balances.length - 1]));
        }
        return Backend.Response.json(o);
    }

    /** The customer's statement: transactions grouped by date, newest first, each with the balance it left. */
    private synchronized Backend.Response walletTransactions(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonArray wallet = walletOf(c) == null ? new JsonArray() : walletOf(c);
        double[] balances = closingBalances(wallet);
        JsonArray days = new JsonArray();
        for (int i = wallet.size() - 1; i >= 0; i--) {
            JsonObject item = wallet.get(i).getAsJsonObject().deepCopy();
            item.add("amount", CartArea.price(item.get("amount").getAsDouble()));
            item.add("closingBalance", CartArea.price(balances[i]));
            JsonObject order = item.has("orderNo") ? orderOf(item.get("orderNo").getAsString()) : null;
            if (order != null) {
                JsonArray orderInfo = new JsonArray();
                for (JsonElement e : order.getAsJsonArray("products")) {
                    JsonObject product = new JsonObject();
                    product.add("productName", e.getAsJsonObject().get("productName"));
                    product.add("quantity", e.getAsJsonObject().get("quantity"));
                    orderInfo.add(product);
                }
                item.add("orderInfo", orderInfo);
            }
            addByDate(days, item);
        }
        JsonObject o = status("Success");
        o.add("transactions", days);
        return Backend.Response.json(o);
    }

    /** Adds a transaction to the statement's days (newest first): to the last day when it is of its date, else to a new day. */
    private static void addByDate(JsonArray days, JsonObject transaction) {
        String date = transaction.get("transactionDate").getAsString();
        JsonObject day = days.size() > 0 ? days.get(days.size() - 1).getAsJsonObject() : null;
        if (day == null || !day.get("date").getAsString().equals(date)) {
            day = new JsonObject();
            day.addProperty("date", date);
            day.add("items", new JsonArray());
            days.add(day);
        }
        day.getAsJsonArray("items").add(transaction);
    }

    /** The session's order of that number, or null. */
    private JsonObject orderOf(String orderNo) {
        for (JsonObject order : sessionOrders()) {
            if (order.get("orderId").getAsString().equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** The customer's promotional credits (the types cliqcash.json names promotional), newest first, grouped by date as the statement is, and their sum. */
    private synchronized Backend.Response promotionalStatement(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonArray wallet = walletOf(c) == null ? new JsonArray() : walletOf(c);
        JsonArray promotional = new JsonArray();
        double sum = 0;
        for (int i = wallet.size() - 1; i >= 0; i--) {
            JsonObject t = wallet.get(i).getAsJsonObject().deepCopy();
            if (cliqCashData().getAsJsonArray("promotional").contains(t.get("transactionType"))) {
                sum += t.get("amount").getAsDouble();
                t.add("amount", CartArea.price(t.get("amount").getAsDouble()));
                addByDate(promotional, t);
            }
        }
        JsonObject o = status("Success");
        o.add("promotionalAmount", CartArea.price(sum));
        o.add("transactions", promotional);
        return Backend.Response.json(o);
    }

    /** Wallet activation, first step: the mobile number of the form (10 digits) is sent an OTP. */
    private synchronized Backend.Response checkWalletMobile(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        String mobile = str(r.json().getAsJsonObject(), "mobileNumber").trim();
        if (!mobile.matches("\\d{10}")) {
            return Backend.Response.json(failure("W0001", "Please enter a valid mobile number"));
        }
        drawOtp(mobile);
        JsonObject o = status("Success");
        o.addProperty("otpExpiryTime", "300");
        return Backend.Response.json(o);
    }

    /** Wallet activation, second step: with the OTP sent to the number, the customer's wallet is created and verified. */
    private synchronized Backend.Response verifyWalletOtp(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        String mobile = r.param("mobileNumber", "").trim();
        String otp = r.param("otp", "").trim();
        if (otp.isEmpty() || !otp.equals(accounts().otps.get(mobile))) {
            return Backend.Response.json(failure("OTP001", "The OTP you entered is incorrect"));
        }
        accounts().otps.remove(mobile);
        c.addProperty("isWalletOtpVerified", true);
        // an activated wallet with nothing in it yet
        addedGiftCards().computeIfAbsent(c.get("emailId").getAsString().toLowerCase(), k -> new JsonArray());
        double[] balances = closingBalances(walletOf(c));
        JsonObject o = status("Success");
        o.addProperty("message", "Your CLiQ Cash wallet is active");
        o.addProperty("isWalletCreated", true);
        o.addProperty("isWalletOtpVerified", true);
        o.addProperty("balanceClearedAsOf", java.time.LocalDate.now().toString());
        o.add("totalCliqCashBalance", CartArea.price(balances.length == 0 ? 0 : balances[balances.length - 1]));
        return Backend.Response.json(o);
    }

    private synchronized Backend.Response cliqCashPageActions(Backend.Request r) {
        JsonObject o = status("Success");
        for (Map.Entry<String, JsonElement> action : cliqCashData().getAsJsonObject("pageActions").entrySet()) {
            o.add(action.getKey(), action.getValue());
        }
        // the promotional CLiQ Cash card, for a customer who has a promotional credit
        JsonObject c = tokenOwner(r);
        boolean promotional = false;
        for (JsonElement e : c == null || walletOf(c) == null ? new JsonArray() : walletOf(c)) {
            promotional |= cliqCashData().getAsJsonArray("promotional").contains(e.getAsJsonObject().get("transactionType"));
        }
        o.addProperty("promoCliqCash", String.valueOf(promotional));
        return Backend.Response.json(o);
    }

    /** The credits that expire next (on the earliest expiry date still to come), with that date. */
    private synchronized Backend.Response cliqCashExpiring(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        String today = java.time.LocalDate.now().toString();
        String next = null;
        double amount = 0;
        for (JsonElement e : walletOf(c) == null ? new JsonArray() : walletOf(c)) {
            JsonObject t = e.getAsJsonObject();
            String expiry = t.has("expiryDate") ? t.get("expiryDate").getAsString() : "";
            if (isCredit(t) && expiry.compareTo(today) >= 0) {
                if (next == null || expiry.compareTo(next) < 0) {
                    next = expiry;
                    amount = 0;
                }
                amount += expiry.equals(next) ? t.get("amount").getAsDouble() : 0;
            }
        }
        JsonObject o = status("Success");
        if (next != null) {
            o.add("amount", CartArea.price(amount));
            o.addProperty("expiryDate", next.substring(0, 10));
            o.addProperty("expiryDateTime", next);
        }
        return Backend.Response.json(o);
    }

    /** The orders of the session as OrdersArea holds them (orders.json and those placed through the bag). */
    private java.util.Collection<JsonObject> sessionOrders() {
        OrdersArea.Orders orders = Backend.area(OrdersArea.class).orders();
        synchronized (orders) {
            return new java.util.ArrayList<>(orders.byId.values());
        }
    }

    @SuppressWarnings("unchecked")
    private java.util.Set<String> readAlerts() {
        return (java.util.Set<String>) backend.state.computeIfAbsent("account.readAlerts", k -> ConcurrentHashMap.newKeySet());
    }

    /** An alert for each item of the orders, newest order first: its status as a title, the item and status as the message. */
    private synchronized Backend.Response orderNotifications(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonObject statuses = backend.data("orders/rules.json").getAsJsonObject().getAsJsonObject("statuses");
        JsonArray alerts = new JsonArray();
        int unread = 0;
        for (JsonObject order : sessionOrders()) {
            if (!OrdersArea.ownedBy(order, c.get("emailId").getAsString())) {
                continue;
            }
            for (JsonElement e : order.getAsJsonArray("products")) {
                JsonObject item = e.getAsJsonObject();
                String status = item.get("status").getAsString();
                String shown = statuses.has(status) ? statuses.getAsJsonObject(status).get("display").getAsString() : status;
                String orderId = order.get("orderId").getAsString();
                String consignment = item.get("transactionId").getAsString();
                boolean read = readAlerts().contains(orderId + "/" + consignment);
                unread += read ? 0 : 1;
                JsonObject alert = new JsonObject();
                alert.addProperty("orderID", orderId);
                alert.addProperty("consignmentId", consignment);
                alert.addProperty("orderStatus", shown);
                alert.addProperty("orderDetailStatus", item.get("productName").getAsString() + ": " + shown);
                alert.addProperty("actualOrderDetailStatus", status);
                alert.addProperty("orderNotificationPassDate", timeSince(order.get("orderDate").getAsString()));
                alert.addProperty("readStatus", read);
                alerts.add(alert);
            }
        }
        JsonObject o = status("Success");
        o.add("orderNotifications", alerts);
        o.addProperty("unReadCount", unread);
        return Backend.Response.json(o);
    }

    /** The time since a date-time of the data, as the alerts read it before " ago": "5 minutes", "2 hours", "3 days". */
    static String timeSince(String dateTime) {
        long minutes = Math.max(0, java.time.Duration.between(java.time.LocalDateTime.parse(dateTime), java.time.LocalDateTime.now()).toMinutes());
        long[] sizes = {1440, 60, 1};
        String[] units = {"day", "hour", "minute"};
        for (int i = 0; i < sizes.length; i++) {
            long n = minutes / sizes[i];
            if (n > 0 || i == sizes.length - 1) {
                return n + " " + units[i] + (n == 1 ? "" : "s");
            }
        }
        return "";
    }

    private synchronized Backend.Response markNotificationRead(Backend.Request r) {
        if (tokenOwner(r) == null) {
            return unauthorized();
        }
        readAlerts().add(r.param("orderID", "") + "/" + r.param("consignmentId", ""));
        JsonObject o = status("success");
        int unread = 0;
        for (JsonElement e : Backend.GSON.fromJson(orderNotifications(r).body, JsonObject.class).getAsJsonArray("orderNotifications")) {
            unread += e.getAsJsonObject().get("readStatus").getAsBoolean() ? 0 : 1;
        }
        o.addProperty("unReadCount", unread);
        return Backend.Response.json(o);
    }

    /** The customer of the token sets a new password, giving the current one. */
    private synchronized Backend.Response changePassword(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        if (!c.get("password").getAsString().equals(r.param("old", ""))) {
            return Backend.Response.json(failure("NU008", "The current password you entered is incorrect"));
        }
        String password = r.param("newPassword", "");
        if (password.length() < rules().get("minPasswordLength").getAsInt()) {
            return Backend.Response.json(failure("R0003", "Password should be at least "
                    + rules().get("minPasswordLength").getAsInt() + " characters"));
        }
        c.addProperty("password", password);
        JsonObject o = status("Success");
        o.addProperty("message", "Your password has been changed");
        return Backend.Response.json(o);
    }

    /** email -> the CLiQ Cash credits of the gift cards the customer added and the top-ups paid, oldest first. */
    @SuppressWarnings("unchecked")
    private Map<String, JsonArray> addedGiftCards() {
        return (Map<String, JsonArray>) backend.state.computeIfAbsent("account.addedGiftCards", k -> new ConcurrentHashMap<String, JsonArray>());
    }

    /** A gift card of giftcards.json (number and PIN) added to the CLiQ Cash of the customer of the token: its balance, once. */
    /** Whether a gift card has been added to a CLiQ Cash wallet (its balance went there). */
    private boolean isAdded(String number) {
        for (JsonArray added : addedGiftCards().values()) {
            for (JsonElement t : added) {
                if (number.equals(str(t.getAsJsonObject(), "cardNumber"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized Backend.Response redeemGiftCard(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        String number = r.param("couponCode", "").replace(" ", "");
        for (JsonElement e : giftCards().getAsJsonArray("giftCards")) {
            JsonObject card = e.getAsJsonObject();
            if (!card.get("cardNumber").getAsString().equals(number) || !card.get("cardPin").getAsString().equals(r.param("passKey", ""))) {
                continue;
            }
            if (isAdded(number)) {
                return Backend.Response.json(failure("GC0002", "This gift card has already been added"));
            }
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            JsonObject credit = new JsonObject();
            credit.addProperty("transactionId", "CQ" + UUID.randomUUID().toString().substring(0, 8));
            credit.addProperty("transactionName", "Gift card added");
            credit.addProperty("transactionType", "ADDED");
            credit.addProperty("amount", card.get("balance").getAsDouble());
            credit.addProperty("cardNumber", number);
            credit.addProperty("transactionDate", now.toLocalDate().toString());
            credit.addProperty("transactionTime", now.toLocalTime().withNano(0).toString());
            credit.addProperty("expiryDate", card.get("expiryDate").getAsString());
            addedGiftCards().computeIfAbsent(c.get("emailId").getAsString().toLowerCase(), k -> new JsonArray()).add(credit);
            double[] balances = closingBalances(walletOf(c));
            JsonObject o = status("Success");
            o.add("totalCliqCashBalance", CartArea.price(balances[balances.length - 1]));
            o.addProperty("voucherValue", String.format(java.util.Locale.ROOT, "%.2f", card.get("balance").getAsDouble()));
            o.addProperty("acknowledgement", "Your gift card has been added to your CLiQ Cash");
            return Backend.Response.json(o);
        }
        return Backend.Response.json(failure("GC0001", "Please enter a valid card number and PIN"));
    }

    /** A gift card bought, or a top-up of the customer's own CLiQ Cash (productType topUp): a gift card cart of its amount times its quantity, to pay (CartArea's). */
    private synchronized Backend.Response createGiftCardCart(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonObject request = r.json().getAsJsonObject();
        long amount;
        try {
            amount = Long.parseLong(request.get("priceSelectedByUserPerQuantity").getAsString()) * Long.parseLong(request.get("quantity").getAsString());
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return Backend.Response.json(failure("EGV001", "Please enter a valid amount"));
        }
        JsonObject o = status("Success");
        o.addProperty("egvCartGuid", Backend.area(CartArea.class).giftCardCart(c.get("emailId").getAsString(), amount, str(request, "productID"), "topUp".equals(str(request, "productType"))).cartGuid);
        o.addProperty("totalPrice", amount);
        o.addProperty("paybleAmount", amount);
        o.addProperty("discounts", 0);
        return Backend.Response.json(o);
    }

    /** A top-up paid by that order (CartArea's gift card cart): the customer's CLiQ Cash credited with its amount now, as cliqcash.json names a top-up. */
    synchronized void topUp(String email, double amount, String orderNo) {
        JsonObject topUp = cliqCashData().getAsJsonObject("topUp");
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        JsonObject credit = new JsonObject();
        credit.addProperty("transactionId", "CQ" + UUID.randomUUID().toString().substring(0, 8));
        credit.addProperty("transactionName", topUp.get("transactionName").getAsString());
        credit.addProperty("transactionType", "TOP-UP");
        credit.addProperty("amount", amount);
        credit.addProperty("orderNo", orderNo);
        credit.addProperty("transactionDate", now.toLocalDate().toString());
        credit.addProperty("transactionTime", now.toLocalTime().withNano(0).toString());
        credit.addProperty("expiryDate", now.toLocalDate().plusDays(topUp.get("validDays").getAsLong()) + "T23:59:59");
        addedGiftCards().computeIfAbsent(email.toLowerCase(), k -> new JsonArray()).add(credit);
    }

    /** The customer's CLiQ Cash wallet at checkout: whether it exists and is verified, its balance, and the name and number it is activated for (PaymentArea's payment modes). */
    synchronized JsonObject walletAtCheckout(String email) {
        JsonObject c = customer(email);
        JsonArray wallet = c == null ? null : walletOf(c);
        double[] balances = wallet == null ? new double[0] : closingBalances(wallet);
        JsonObject o = new JsonObject();
        o.addProperty("isWalletCreated", wallet != null);
        o.addProperty("isWalletOtpVerified", c != null && c.has("isWalletOtpVerified") && c.get("isWalletOtpVerified").getAsBoolean());
        o.addProperty("balance", balances.length == 0 ? 0 : balances[balances.length - 1]);
        for (String key : new String[]{"firstName", "lastName", "mobileNumber"}) {
            o.addProperty(key, c == null ? "" : str(c, key));
        }
        return o;
    }

    /** Pays up to the amount from the customer's CLiQ Cash for a cart: a PAID transaction of what the balance covers, kept under the cart's guid; answers what it paid. */
    synchronized double payFromWallet(String email, double amount, String cartGuid) {
        double paid = Math.min(amount, walletAtCheckout(email).get("balance").getAsDouble());
        if (paid > 0) {
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            JsonObject debit = new JsonObject();
            debit.addProperty("transactionId", "CQ" + UUID.randomUUID().toString().substring(0, 8));
            debit.addProperty("transactionName", "Paid");
            debit.addProperty("transactionType", "PAID");
            debit.addProperty("amount", paid);
            debit.addProperty("cartGuid", cartGuid);
            debit.addProperty("transactionDate", now.toLocalDate().toString());
            debit.addProperty("transactionTime", now.toLocalTime().withNano(0).toString());
            addedGiftCards().computeIfAbsent(email.toLowerCase(), k -> new JsonArray()).add(debit);
        }
        return paid;
    }

    /** Gives back to the customer's CLiQ Cash what it paid for a cart not yet ordered: that transaction is taken out. */
    synchronized void restoreWallet(String email, String cartGuid) {
        JsonArray added = addedGiftCards().getOrDefault(email.toLowerCase(), new JsonArray());
        for (int i = added.size() - 1; i >= 0; i--) {
            if (cartGuid.equals(str(added.get(i).getAsJsonObject(), "cartGuid"))) {
                added.remove(i);
            }
        }
    }

    /** Once a cart is ordered, what the customer's CLiQ Cash paid for it is the order's. */
    synchronized void walletPaidOrder(String email, String cartGuid, String orderNo) {
        for (JsonElement e : addedGiftCards().getOrDefault(email.toLowerCase(), new JsonArray())) {
            if (cartGuid.equals(str(e.getAsJsonObject(), "cartGuid"))) {
                e.getAsJsonObject().remove("cartGuid");
                e.getAsJsonObject().addProperty("orderNo", orderNo);
            }
        }
    }

    /** Adds the products (USSID to product code) to the customer's wishlist, as addProductInWishlist does. */
    synchronized void addToWishlist(String email, Map<String, String> products) {
        wishlistOf(email).putAll(products);
    }

    // ---- followed brands (by visitor id) and the visitor id of a customer

    /** Follows (follow=true) or unfollows the brands (codes, comma-separated) for the visitor of the path. */
    private Backend.Response updateFollowedBrands(Backend.Request r) {
        java.util.Set<String> brands = followedBrands(backend, r.var("mcvId"));
        for (String code : r.param("brands", "").split(",")) {
            if (code.trim().isEmpty()) {
                continue;
            }
            if (Boolean.parseBoolean(r.param("follow", "false"))) {
                brands.add(code.trim());
            } else {
                brands.remove(code.trim());
            }
        }
        return Backend.Response.json(status("Success"));
    }

    /** Keeps the visitor id (mcvId) of the customer of the path (by customer id), for that customer's own token. */
    private synchronized Backend.Response addMcvId(Backend.Request r) {
        JsonObject owner = customer(AuthArea.tokenUser(backend, r.param("access_token", "")));
        if (owner == null || !owner.get("customerId").getAsString().equals(r.var("userId"))) {
            return unauthorized();
        }
        owner.addProperty("mcvId", r.param("mcvId", ""));
        return Backend.Response.json(status("Success"));
    }

    // ---- the account tab's links: sign-in by Google or Facebook, notification settings, web pages

    /**
     * Registers the e-mail of a Google or Facebook account as a new customer (no password: it signs
     * in through its provider), answering as customerLogin does; an e-mail already registered is
     * refused with B0001, upon which the app logs that customer in (loginSocialUser).
     */
    private synchronized Backend.Response socialRegistration(Backend.Request r) {
        String email = r.param("emailId", "").trim();
        if (!email.matches("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$")) {
            return Backend.Response.json(failure("R0002", "Please enter a valid email address"));
        }
        if (customer(email) != null) {
            return Backend.Response.json(failure("B0001", "This email is already registered with us"));
        }
        JsonObject c = newCustomer(email, "");
        c.addProperty("socialMedia", r.param("socialMedia", ""));
        return Backend.Response.json(loginResponse(c));
    }

    /** Whether a customer of that e-mail may take a token for a sign-in of its provider (a social token given). */
    static boolean socialSignIn(Backend backend, String username, String socialToken) {
        synchronized (accounts(backend)) {
            return customer(backend, username) != null && socialToken != null && !socialToken.isEmpty();
        }
    }

    /** Logs in the customer of the path, signed in through Google or Facebook, with its own token: as customerLogin answers. */
    private synchronized Backend.Response socialLogin(Backend.Request r) {
        JsonObject c = tokenOwner(r);
        return c == null ? unauthorized() : Backend.Response.json(loginResponse(c));
    }

    /**
     * The customer's notification settings (SMS, and e-mail as push), by default those of
     * notifications.json, with its message and the toggle limit (clicks, then minutes to wait, and
     * the message past it); an update (a channel not sent keeps its value) is kept and answered back.
     */
    private synchronized Backend.Response preferences(Backend.Request r, boolean update) {
        JsonObject c = tokenOwner(r);
        if (c == null) {
            return unauthorized();
        }
        JsonObject settings = backend.data("account/notifications.json").getAsJsonObject();
        JsonObject chosen = c.has("notifications") ? c.getAsJsonObject("notifications") : settings.getAsJsonObject("defaults").deepCopy();
        for (String channel : update ? new String[]{"sms", "push"} : new String[0]) {
            String value = r.param(channel, null);
            if (value != null) {
                chosen.addProperty(channel, Boolean.parseBoolean(value));
            }
        }
        c.add("notifications", chosen);
        JsonObject o = status("Success");
        o.addProperty("customerId", c.get("customerId").getAsString());
        for (String key : new String[]{"message", "numberOfClicks", "numberOfMinutes", "errorMessage"}) {
            o.add(key, settings.get(key));
        }
        o.add("sms", chosen.get("sms"));
        o.add("push", chosen.get("push"));
        return Backend.Response.json(o);
    }

    /** A web page of the shop (pages.json): its title and paragraphs as a plain HTML page. */
    private Backend.Response webPage(String path) {
        JsonObject page = backend.data("account/pages.json").getAsJsonObject().getAsJsonObject(path);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(page.get("title").getAsString()).append("</title></head><body><h1>")
                .append(page.get("title").getAsString()).append("</h1>");
        for (JsonElement paragraph : page.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(paragraph.getAsString()).append("</p>");
        }
        return new Backend.Response(200, html.append("</body></html>").toString(), "text/html; charset=utf-8");
    }
}

/*
 * Stand-in backend, exchange area: the phone-exchange server that the device-check SDK
 * (in.dortavel.ss_otex) talks to through the host screen. It holds the private half of the key
 * whose public half the app ships as res/raw/otex_public, decrypts what the SDK sends, registers the
 * phone (the test list for its product and a udid), and prices the phone from the test results.
 * Products, test lists and price rules are in stubs/backend/data/exchange/.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ExchangeArea implements Backend.Area {

    /** Key of Backend.state holding the registered phones: udid -> decrypted registration. */
    public static final String REGISTRATIONS = "exchange.registrations";
    /** Key of Backend.state holding the quotes given: quote id -> {udid, price, results}. */
    public static final String QUOTES = "exchange.quotes";

    private static final AtomicInteger QUOTE_NUMBER = new AtomicInteger();

    @Override
    public void register(Backend backend) {
        backend.route("POST", "v1/otex/uuid/automate/register", r -> register(backend, r));
        backend.route("POST", "v1/otex/uuid/automate/quote", r -> quote(backend, r));
        backend.route("GET", "v2/mpl/products/exchangeDetails", r -> exchangeDetails(backend, r));
        for (String prefix : new String[] {"", "marketplacewebservices/"}) {
            backend.route("POST", prefix + "v2/mpl/verifyIMEINumber", r -> verify(backend, r));
        }
    }

    /** The registrations or quotes kept in the backend's state (made anew after the state is cleared). */
    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> stored(Backend backend, String key) {
        return (Map<String, JsonObject>) backend.state.computeIfAbsent(key, k -> new ConcurrentHashMap<String, JsonObject>());
    }

    /**
     * The phones a product takes in exchange, by brand (the first word of their name): each
     * model's amount is its price in products.json, up to the product's maximum exchange amount.
     */
    private static Backend.Response exchangeDetails(Backend backend, Backend.Request request) {
        double max = Double.parseDouble(request.param("maxExchangeAmount", "0"));
        JsonElement pickup = new Gson().toJsonTree(ProductArea.price(Double.parseDouble(request.param("pickUpCharge", "0"))));
        Map<String, JsonObject> brands = new java.util.TreeMap<>();
        for (Map.Entry<String, JsonElement> e : backend.data("exchange/products.json").getAsJsonObject().entrySet()) {
            String name = e.getValue().getAsJsonObject().get("name").getAsString();
            String brand = name.split(" ")[0];
            JsonObject make = brands.computeIfAbsent(brand, b -> {
                JsonObject m = new JsonObject();
                m.addProperty("exchangeBrandId", b.toUpperCase());
                m.addProperty("exchangeBrandName", b);
                m.add("exchangeModelList", new JsonArray());
                return m;
            });
            JsonObject model = new JsonObject();
            model.addProperty("exchangeProductId", e.getKey());
            model.addProperty("exchangeBrandId", brand.toUpperCase());
            model.addProperty("exchangeBrandName", brand);
            model.addProperty("exchangeModelName", name);
            model.addProperty("effectiveModelName", name);
            model.add("exchangeAmountDortavel", new Gson().toJsonTree(ProductArea.price(Math.min(max, e.getValue().getAsJsonObject().get("price").getAsDouble()))));
            model.add("pickupCharge", pickup);
            make.getAsJsonArray("exchangeModelList").add(model);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        answer.addProperty("listingId", request.param("listingId", ""));
        answer.addProperty("ussid", request.param("ussid", ""));
        answer.add("pickupCharge", pickup);
        JsonArray makes = new JsonArray();
        brands.values().forEach(makes::add);
        answer.add("makeModelDetails", makes);
        return Backend.Response.json(answer);
    }

    /**
     * The shop's check of an IMEI entered for the chosen model (no quote yet): a 15-digit IMEI
     * whose last digit is its Luhn check digit is taken, and the model's amount is quoted for a
     * week under a new request id.
     */
    private static Backend.Response verifyImei(JsonObject body) {
        String imei = body.has("IMEINumber") ? body.get("IMEINumber").getAsString() : "";
        int sum = 0;
        for (int i = 0; imei.matches("\\d{15}") && i < 15; i++) {
            int digit = imei.charAt(14 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2) / 10 + (digit * 2) % 10 : digit;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        for (String key : new String[] {"IMEINumber", "exchangeProductId", "listingId", "ussid"}) {
            answer.add(key, body.get(key));
        }
        boolean valid = imei.matches("\\d{15}") && sum % 10 == 0;
        answer.addProperty("isIMEIVerified", valid);
        if (!valid) {
            answer.addProperty("error", "Please enter a valid IMEI number");
            return Backend.Response.json(answer);
        }
        double amount = body.has("exchangeAmountDortavel") ? body.get("exchangeAmountDortavel").getAsDouble() : 0;
        answer.addProperty("requestId", UUID.randomUUID().toString());
        answer.addProperty("quoteExpiryDate", java.time.LocalDate.now().plusDays(7).toString());
        answer.add("exchangeAmountDortavel", new Gson().toJsonTree(ProductArea.price(amount)));
        answer.add("pickupCharge", new Gson().toJsonTree(ProductArea.price(body.has("pickUpCharge") ? body.get("pickUpCharge").getAsDouble() : 0)));
        return Backend.Response.json(answer);
    }

    /**
     * The shop's check of a detail-check quote (verifyIMEINumber): the quote must be one this
     * server gave; the exchange then takes the phone at the quote's price.
     */
    @SuppressWarnings("unchecked")
    private static Backend.Response verify(Backend backend, Backend.Request request) throws Exception {
        JsonObject body = request.json().getAsJsonObject();
        if (!body.has("quoteId")) {
            return verifyImei(body);
        }
        JsonObject quote = stored(backend, QUOTES).get(body.has("quoteId") ? body.get("quoteId").getAsString() : "");
        if (quote == null) {
            return failure(1014, "This quote is not known");
        }
        JsonObject price = new JsonObject();
        price.addProperty("value", quote.get("price").getAsDouble());
        price.addProperty("doubleValue", quote.get("price").getAsDouble());
        price.addProperty("formattedValueNoDecimal", "\u20b9" + quote.get("price").getAsLong());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "Success");
        for (String key : new String[] {"IMEINumber", "exchangeProductId", "listingId", "ussid"}) {
            answer.add(key, body.get(key));
        }
        answer.add("detailedCheckPrice", price);
        // the phone is verified, and the exchange amount is now the quote's price
        answer.addProperty("isIMEIVerified", true);
        answer.add("exchangeAmountDortavel", new Gson().toJsonTree(ProductArea.price(quote.get("price").getAsDouble())));
        answer.add("pickupCharge", new Gson().toJsonTree(ProductArea.price(body.has("pickUpCharge") ? body.get("pickUpCharge").getAsDouble() : 0)));
        for (String key : new String[] {"quoteId", "requestId", "quoteExpiryDate"}) {
            answer.add(key, body.get(key));
        }
        return Backend.Response.json(answer);
    }

    /**
     * The registration: the phone model must be one the exchange takes, and the IMEI the customer
     * entered must be one the phone reports (phones that report none, Android 10 on, are taken at
     * their word). Answers the product's test list ("tr") and the phone's udid ("pd").
     */
    @SuppressWarnings("unchecked")
    private static Backend.Response register(Backend backend, Backend.Request request) throws Exception {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject setup = decrypt(backend, body.get("_k").getAsString(), body.get("_d").getAsString());
        String pid = setup.has("pid") ? setup.get("pid").getAsString() : "";
        JsonObject product = backend.data("exchange/products.json").getAsJsonObject().getAsJsonObject(pid);
        if (product == null) {
            return failure(1012, "This phone model is not taken for exchange");
        }
        String imei = setup.has("m_imei") ? setup.get("m_imei").getAsString() : "";
        boolean reported = false;
        boolean matches = false;
        for (Map.Entry<String, JsonElement> e : setup.entrySet()) {
            if (e.getKey().startsWith("mImei")) {
                reported = true;
                matches |= e.getValue().getAsString().equals(imei);
            }
        }
        if (imei.isEmpty() || (reported && !matches)) {
            return failure(1011, "The IMEI entered is not this phone's");
        }
        JsonObject tests = backend.data("exchange/tests.json").getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement id : product.getAsJsonArray("tests")) {
            list.add(tests.get(id.getAsString()));
        }
        String udid = UUID.nameUUIDFromBytes((pid + "|" + imei + "|" + setup.get("ndi")).getBytes(StandardCharsets.UTF_8)).toString();
        stored(backend, REGISTRATIONS).put(udid, setup);

        JsonObject testResult = new JsonObject();
        testResult.add("tl", list);
        JsonObject phone = new JsonObject();
        phone.addProperty("udid", udid);
        phone.addProperty("udsec", Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)));
        phone.addProperty("xpry", 86400);
        JsonObject answer = new JsonObject();
        answer.add("tr", testResult);
        answer.add("pd", phone);
        return Backend.Response.json(answer);
    }

    /**
     * The quote for a registered phone: the product's price less the deduction of each check it
     * failed or did not report. A check passes when its reported value is one of "pass", or, with
     * "min", a number from min up to (not including) the failure ranks that start at 4000.
     */
    @SuppressWarnings("unchecked")
    private static Backend.Response quote(Backend backend, Backend.Request request) throws Exception {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject report = decrypt(backend, body.get("_k").getAsString(), body.get("_d").getAsString());
        String udid = report.getAsJsonObject("di").get("udid").getAsString();
        JsonObject registration = stored(backend, REGISTRATIONS).get(udid);
        if (registration == null) {
            return failure(1013, "This phone is not registered for exchange");
        }
        JsonObject product = backend.data("exchange/products.json").getAsJsonObject()
                .getAsJsonObject(registration.get("pid").getAsString());
        JsonObject results = report.getAsJsonObject("dr");
        long price = product.get("price").getAsLong();
        for (Map.Entry<String, JsonElement> check : product.getAsJsonObject("checks").entrySet()) {
            JsonObject rule = check.getValue().getAsJsonObject();
            if (!passes(rule, results.get(check.getKey()))) {
                price -= rule.get("deduct").getAsLong();
            }
        }
        price = Math.max(price, product.get("floor").getAsLong());
        String quoteId = "EXQ" + (1000 + QUOTE_NUMBER.incrementAndGet());
        JsonObject stored = new JsonObject();
        stored.addProperty("udid", udid);
        stored.addProperty("price", price);
        stored.add("results", results);
        stored(backend, QUOTES).put(quoteId, stored);

        JsonObject answer = new JsonObject();
        answer.addProperty("quote_id", quoteId);
        answer.addProperty("quote_price", String.valueOf(price));
        return Backend.Response.json(answer);
    }

    private static boolean passes(JsonObject rule, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        if (rule.has("pass")) {
            for (JsonElement passing : rule.getAsJsonArray("pass")) {
                if (passing.getAsString().equals(value.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        try {
            double number = Double.parseDouble(value.getAsString());
            return number >= rule.get("min").getAsDouble() && number < 4000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The SDK's hybrid encryption undone: an RSA-wrapped AES key, and the AES-encrypted JSON. */
    static JsonObject decrypt(Backend backend, String key, String data) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey(backend));
        byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(key));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String json = new String(aes.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static PrivateKey privateKey(Backend backend) throws Exception {
        byte[] der = Base64.getDecoder().decode(backend.data("exchange/otex_private.json").getAsJsonObject().get("pkcs8").getAsString());
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    private static Backend.Response failure(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", String.valueOf(code));
        body.addProperty("message", message);
        return new Backend.Response(400, body.toString(), "application/json");
    }
}

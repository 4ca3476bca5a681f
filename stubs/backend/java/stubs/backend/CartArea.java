/*
 * Stand-in backend area for the bag, coupons, payment modes, the bank's page of a payment, cash-on-delivery orders and order
 * confirmation (stubs/backend/data/cart). Each customer has a bag, started from bag.json and the lines of its orders whose payment failed (orders/orders.json) (and a buy-now cart and a gift card cart apart from it), and each guest cart is a bag of its own; quantities, removals,
 * coupons and placed orders are kept in the backend's state, and every total is computed from the
 * product prices and rules in the data files.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CartArea implements Backend.Area {
    private static final String PREFIX = "v2/mpl/users/{email}/";
    /** The key of a customer's buy-now cart among the bags: the e-mail with this. */
    private static final String BUY_NOW = "#buyNow";
    /** The name that a guest's calls carry; a guest's cart is kept among the bags under it with "/" and an id of its own. */
    private static final String GUEST = "anonymous";
    /** The key of a customer's gift card cart among the bags (a top-up, or a gift card bought): the e-mail with this. */
    private static final String GIFT_CARD = "#giftCard";

    Backend backend;

    /** A customer's bag: entries in order of adding, the applied coupon and placed orders. */
    static final class Bag {
        String cartId;
        String cartGuid;
        final Map<String, Integer> quantities = new LinkedHashMap<>();
        /** The exchange each line (by ussid) was added with, as the line's exchangeDetails. */
        final Map<String, JsonObject> exchanges = new LinkedHashMap<>();
        String coupon;
        String addressId;
        /** The delivery mode code chosen for each ussid at checkout. */
        final Map<String, String> deliveryModes = new LinkedHashMap<>();
        /** The store each line (by ussid) is picked up at (ShopStoresArea's addStore), and who picks them up. */
        final Map<String, JsonObject> stores = new LinkedHashMap<>();
        JsonObject pickupPerson;
        final Map<String, JsonObject> orders = new LinkedHashMap<>();
        /** Card payments opened for the bag and not paid: payment order id to the order id. */
        final Map<String, String> payments = new LinkedHashMap<>();
        /** The payer's answer at the bank's page, by payment order id: CHARGED or AUTHORIZATION_FAILED. */
        final Map<String, String> bankAnswers = new LinkedHashMap<>();
        /** A gift card cart's card in place of lines: its amount, productID and whether it tops up the customer's CLiQ Cash; null for a bag. */
        JsonObject giftCard;
        /** The bank offer and the no cost EMI coupon applied at payment, and what the customer's CLiQ Cash pays (PaymentArea's). */
        String bankOffer;
        String noCostEmi;
        double cliqCashPaid;
        /** The GSTIN kept for the bag's invoice (gstin, companyName, state), or null. */
        JsonObject gst;
    }

    /** The amounts of a bag, in rupees. */
    static final class Amounts {
        double subTotal;
        double productDiscount;
        double couponDiscount;
        double shipping;
        double bankOfferDiscount;
        double noCostEmiDiscount;
        double cliqCash;

        double bagTotal() {
            return subTotal - productDiscount;
        }

        double totalDiscount() {
            return productDiscount + couponDiscount + bankOfferDiscount + noCostEmiDiscount;
        }

        double payable() {
            return subTotal - totalDiscount() + shipping - cliqCash;
        }
    }

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("POST", PREFIX + "carts", r -> Backend.Response.json(GUEST.equals(r.var("email")) ? customerCart(newGuestBag())
                : merge(bag(r.var("email")), guestBag(r.param("toMergeCartGuid", "")))));
        backend.route("GET", PREFIX + "buyNow/mergeBuyNowCart", r -> Backend.Response.json(merge(bag(r.var("email")), bag(r))));
        backend.route("GET", PREFIX + "carts/{cartId}/cartDetails", r -> Backend.Response.json(cart(bag(r), r.param("pincode", ""), r.var("email"))));
        backend.route("GET", PREFIX + "carts/{cartId}/cartDetailsCNC", r -> Backend.Response.json(cart(bag(r), r.param("pincode", ""), r.var("email"))));
        backend.route("GET", PREFIX + "carts/{cartId}/displayOrderSummary", r -> Backend.Response.json(cart(bag(r), r.param("pincode", ""), r.var("email"))));
        backend.route("GET", PREFIX + "carts/{cartId}/deleteEntries/{entryNumber}", this::removeEntry);
        backend.route("POST", PREFIX + "carts/{cartId}/updateEntries/{entryNumber}", this::updateEntry);
        backend.route("POST", PREFIX + "attachAddressToOrder", this::attachAddress);
        backend.route("POST", PREFIX + "carts/{cartId}/selectDeliveryMode", this::selectDeliveryModes);
        backend.route("GET", PREFIX + "displayCouponOffers", r -> Backend.Response.json(coupons(bag(r))));
        backend.route("GET", PREFIX + "displayOpenCouponOffers", r -> Backend.Response.json(coupons(bag(r))));
        backend.route("POST", PREFIX + "carts/{cartId}/applyVouchers", this::applyCoupon);
        backend.route("POST", PREFIX + "carts/{cartId}/releaseCoupons", this::releaseCoupon);
        backend.route("POST", PREFIX + "carts/softReservationForPayment", r -> Backend.Response.json(reserve(bag(r))));
        backend.route("POST", PREFIX + "carts/{cartId}/softReservation", r -> Backend.Response.json(reserve(bag(r))));
        backend.route("GET", PREFIX + "addresses", r -> Backend.Response.json(addresses(r.var("email"))));
        backend.route("POST", PREFIX + "payments/getPaymentModes", r -> Backend.Response.json(Backend.area(PaymentArea.class).withPayments(paymentModes(bag(r)), bag(r), r.var("email"))));
        backend.route("POST", PREFIX + "payments/getCODEligibility", this::codEligibility);
        backend.route("POST", PREFIX + "payments/binValidation", this::binValidation);
        backend.route("POST", PREFIX + "payments/updateTransactionDetailsforCOD", this::placeCodOrder);
        backend.route("POST", PREFIX + "payments/updateTransactionDetailsforCard", r -> creditTopUp(r, bag(r), placeCardOrder(r)));
        backend.route("GET", PREFIX + "orderConfirmation/{orderId}", this::orderConfirmation);
        backend.route("GET", "merchants/{merchantId}/paymentmethods", r -> Backend.Response.json(paymentMethods()));
        backend.route("GET", PREFIX + "payments/getUpiEligibility", r -> Backend.Response.json(upiEligibility(bag(r))));
        backend.route("POST", PREFIX + "payments/upiValidation", r -> {
            if (isUpiId(r.param("upiId", "")) && "true".equals(r.param("isToSaveUpi", ""))) {
                AccountArea.saveUpi(backend, r.var("email"), r.param("upiId", ""));
            }
            return Backend.Response.json(upiValidation(r.param("upiId", "")));
        });
        backend.route("GET", PREFIX + "payments/getEmiEligibility", r -> Backend.Response.json(emiEligibility(bag(r))));
        backend.route("GET", "v2/mpl/getBankDetailsforEMI", r -> Backend.Response.json(emiBanks(Double.parseDouble(r.param("productValue", "0")), "creditCard")));
        backend.route("GET", "v2/mpl/getBankDetailsforDCEmi", r -> Backend.Response.json(emiBanks(Double.parseDouble(r.param("productValue", "0")), "debitCard")));
        backend.route("POST", "txns", this::netBankingTransaction);
        backend.route("GET", "payments/bank/{paymentOrderId}", this::bankPage);
        backend.route("POST", "payments/bank/{paymentOrderId}", this::bankAnswer);
        backend.route("POST", PREFIX + "carts/{cartId}/getEDD", r -> Backend.Response.json(estimatedDelivery(bag(r), r.param("pincode", ""))));
        backend.route("POST", PREFIX + "createDortarixOrder", this::createPaymentOrder);
        backend.route("GET", "v2/mpl/products/cancelExchange", this::cancelExchange);
        backend.route("POST", PREFIX + "verifyGst", this::verifyGst);
        backend.route("GET", "v2/mpl/{email}/mdeFraudCheck", r -> Backend.Response.json(fraudCheck(bag(r))));
    }

    /** The bags of all customers, by e-mail. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Bag> bags() {
        return (Map<String, Bag>) backend.state.computeIfAbsent("cart.bags", k -> new java.util.concurrent.ConcurrentHashMap<String, Bag>());
    }

    /** The customer's own bag: it starts with the customer's entries of bag.json (and their exchanges) and the lines of the customer's orders whose payment failed, else empty. */
    Bag bag(String email) {
        return bags().computeIfAbsent(email, this::startBag);
    }

    /** The customer's buy-now cart, apart from the bag: its own id and guid, emptied for what is bought now. */
    Bag buyNowBag(String email) {
        Bag bag = bags().computeIfAbsent(email + BUY_NOW, this::startBag);
        synchronized (bag) {
            bag.quantities.clear();
            bag.exchanges.clear();
            bag.deliveryModes.clear();
            bag.coupon = null;
        }
        return bag;
    }

    /** The customer's cart that a call names by its id (in the path or a field) or its guid: the buy-now or gift card cart when it is that one, else the bag (a guest's own). */
    Bag bag(Backend.Request r) {
        Bag buyNow = bags().get(r.var("email") + BUY_NOW);
        Bag giftCard = bags().get(r.var("email") + GIFT_CARD);
        String named = r.var("cartId") != null ? r.var("cartId") : r.param("cartId", r.param("cartGuid", ""));
        return buyNow != null && (named.equals(buyNow.cartId) || named.equals(buyNow.cartGuid)) ? buyNow
                : giftCard != null && named.equals(giftCard.cartGuid) ? giftCard
                : GUEST.equals(r.var("email")) ? guestBag(named) : bag(r.var("email"));
    }

    /** A new gift card cart of the customer (AccountArea's), in place of the last: a card of that amount and product, a top-up of the customer's own CLiQ Cash or not, with its own id and guid. */
    Bag giftCardCart(String email, double amount, String productId, boolean topUp) {
        Bag cart = startBag(email + GIFT_CARD);
        cart.cartGuid = java.util.UUID.randomUUID().toString();
        cart.giftCard = new JsonObject();
        cart.giftCard.addProperty("amount", amount);
        cart.giftCard.addProperty("productID", productId);
        cart.giftCard.addProperty("topUp", topUp);
        bags().put(email + GIFT_CARD, cart);
        return cart;
    }

    /** Once a card payment has placed a top-up's order, the customer's CLiQ Cash takes its amount (AccountArea's, outside the cart's lock). */
    private Backend.Response creditTopUp(Backend.Request r, Bag cart, Backend.Response placed) {
        JsonObject answer = Backend.GSON.fromJson(placed.body, JsonObject.class);
        if (cart.giftCard != null && cart.giftCard.get("topUp").getAsBoolean() && answer.has("orderId")) {
            Backend.area(AccountArea.class).topUp(r.var("email"), cart.giftCard.get("amount").getAsDouble(), answer.get("orderId").getAsString());
        }
        return placed;
    }

    /** A new guest's cart: empty, with an id and guid of its own (its name never comes round again, as the count of bags does once a paid gift card cart leaves them). */
    private synchronized Bag newGuestBag() {
        return bag(GUEST + "/" + java.util.UUID.randomUUID());
    }

    /** The guest's cart of that id or guid; an empty one, kept nowhere, when there is none. */
    private Bag guestBag(String named) {
        for (Map.Entry<String, Bag> e : bags().entrySet()) {
            if (e.getKey().startsWith(GUEST + "/") && (named.equals(e.getValue().cartId) || named.equals(e.getValue().cartGuid))) {
                return e.getValue();
            }
        }
        return new Bag();
    }

    private Bag startBag(String email) {
        Bag bag = new Bag();
        bag.cartId = String.format("%010d", 12345678 + bags().size() + 10);
        bag.cartGuid = java.util.UUID.nameUUIDFromBytes(email.getBytes()).toString();
        for (JsonElement b : backend.data("cart/bag.json").getAsJsonObject().getAsJsonArray("bags")) {
            JsonObject data = b.getAsJsonObject();
            if (data.get("customer").getAsString().equals(email)) {
                bag.cartId = data.get("cartId").getAsString();
                bag.cartGuid = data.get("cartGuid").getAsString();
                for (JsonElement e : data.getAsJsonArray("entries")) {
                    JsonObject entry = e.getAsJsonObject();
                    bag.quantities.put(entry.get("USSID").getAsString(), entry.get("quantity").getAsInt());
                    if (entry.has("exchange")) {
                        keepExchange(bag, entry.get("USSID").getAsString(), entry.getAsJsonObject("exchange"), ProductArea.exchangeOf(backend, entry.get("USSID").getAsString()));
                    }
                }
            }
        }
        for (JsonElement o : backend.data("orders/orders.json").getAsJsonArray()) { // an order of the customer's whose payment failed: its lines, to pay again
            JsonObject order = o.getAsJsonObject();
            if (order.get("customer").getAsString().equals(email) && order.has("orderStatusCode") && "PAYMENT_FAILED".equals(order.get("orderStatusCode").getAsString())) {
                for (JsonElement e : order.getAsJsonArray("products")) {
                    bag.quantities.merge(e.getAsJsonObject().get("USSID").getAsString(), e.getAsJsonObject().get("quantity").getAsInt(), Integer::sum);
                }
            }
        }
        return bag;
    }

    /** The bag, having taken the lines (and their exchanges) of another cart, which is left empty: a guest's at log-in, or the buy-now cart that is left; merged only when it took lines. */
    private JsonObject merge(Bag bag, Bag other) {
        boolean merged;
        synchronized (other) {
            merged = other != bag && !other.quantities.isEmpty(); // a guid naming no other cart names the bag itself
            if (merged) {
                other.quantities.forEach((ussid, quantity) -> bag.quantities.merge(ussid, quantity, Integer::sum));
                bag.exchanges.putAll(other.exchanges);
                other.quantities.clear();
                other.exchanges.clear();
            }
        }
        JsonObject cart = customerCart(bag);
        cart.addProperty("isCartMerged", merged);
        return cart;
    }

    /** The number of the next order of any customer: orders and open card payments are numbered together. */
    private synchronized int nextOrderNumber() {
        int n = 1;
        for (Bag b : bags().values()) {
            n += b.orders.size() + b.payments.size();
        }
        return n;
    }

    private JsonObject rules() {
        return backend.data("cart/rules.json").getAsJsonObject();
    }

    JsonObject product(String ussid) {
        for (JsonElement e : backend.data("cart/products.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("USSID").getAsString().equals(ussid)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject sold = ProductArea.bagEntry(backend, ussid);
        if (sold != null) {
            return sold;
        }
        throw new IllegalStateException("no product " + ussid);
    }

    private JsonObject coupon(String code) {
        for (JsonElement e : backend.data("cart/coupons.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("couponCode").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The bag's amounts: prices times quantities, the coupon on the bag total, then shipping. */
    Amounts amounts(Bag bag) {
        Amounts a = new Amounts();
        if (bag.giftCard != null) {
            a.subTotal = bag.giftCard.get("amount").getAsDouble();
            return a;
        }
        for (Map.Entry<String, Integer> entry : bag.quantities.entrySet()) {
            JsonObject p = product(entry.getKey());
            a.subTotal += p.get("mrp").getAsDouble() * entry.getValue();
            a.productDiscount += (p.get("mrp").getAsDouble() - p.get("price").getAsDouble()) * entry.getValue();
        }
        JsonObject coupon = bag.coupon == null ? null : coupon(bag.coupon);
        if (coupon != null && couponError(coupon, a.bagTotal()) == null) {
            a.couponDiscount = couponDiscount(coupon, a.bagTotal());
        }
        Backend.area(PaymentArea.class).paymentDiscounts(bag, a);
        JsonObject rules = rules();
        double afterDiscounts = a.subTotal - a.totalDiscount();
        a.shipping = bag.quantities.isEmpty() || afterDiscounts >= rules.get("freeShippingThreshold").getAsDouble()
                ? 0 : rules.get("shippingCharge").getAsDouble();
        // each delivery mode chosen at checkout adds its cost
        for (String code : bag.deliveryModes.values()) {
            for (JsonElement m : rules.getAsJsonArray("deliveryModes")) {
                if (m.getAsJsonObject().get("code").getAsString().equals(code)) {
                    a.shipping += m.getAsJsonObject().get("deliveryCost").getAsDouble();
                }
            }
        }
        a.cliqCash = Math.min(bag.cliqCashPaid, a.payable());
        return a;
    }

    /** A percentage coupon takes its share of the bag total up to its cap; a flat one its value. */
    static double couponDiscount(JsonObject coupon, double bagTotal) {
        double value = coupon.get("value").getAsDouble();
        double discount = coupon.get("isPercentage").getAsBoolean() ? Math.round(bagTotal * value) / 100.0 : value;
        return Math.min(Math.min(discount, coupon.get("maxDiscount").getAsDouble()), bagTotal);
    }

    /** Why a coupon does not apply to a bag of this total, or null when it does. */
    static String couponError(JsonObject coupon, double bagTotal) {
        double threshold = coupon.get("eligibleCartThreshold").getAsDouble();
        if (bagTotal < threshold) {
            return "This coupon needs a bag of " + rupees(threshold) + " or more";
        }
        return null;
    }

    /** The session's bag as the app stores it: its code, guid and item count. */
    JsonObject customerCart(Bag bag) {
        JsonObject cart = success();
        cart.addProperty("code", bag.cartId);
        cart.addProperty("guid", bag.cartGuid);
        int count = 0;
        for (int quantity : bag.quantities.values()) {
            count += quantity;
        }
        cart.addProperty("count", String.valueOf(count));
        return cart;
    }

    JsonObject cart(Bag bag, String user) {
        return cart(bag, "", user);
    }

    /** The bag's items with their serviceability at the pincode (that of product/serviceability.json), and the user's addresses. */
    private JsonObject cart(Bag bag, String pincode, String user) {
        JsonObject area = backend.data("product/serviceability.json").getAsJsonObject().getAsJsonObject("pincodes")
                .getAsJsonObject(pincode.isEmpty() ? "110001" : pincode);
        JsonObject cart = success();
        cart.addProperty("cartGuid", bag.cartGuid);
        JsonArray products = new JsonArray();
        int entryNumber = 0;
        int count = 0;
        for (Map.Entry<String, Integer> entry : bag.quantities.entrySet()) {
            JsonObject p = product(entry.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("entryNumber", String.valueOf(entryNumber++));
            item.addProperty("USSID", entry.getKey());
            item.addProperty("productcode", p.get("productcode").getAsString());
            item.addProperty("productName", p.get("productName").getAsString());
            item.addProperty("productBrand", p.get("productBrand").getAsString());
            item.addProperty("size", p.get("size").getAsString());
            item.addProperty("color", p.get("color").getAsString());
            item.addProperty("imageURL", p.get("imageURL").getAsString());
            item.addProperty("sellerId", p.get("sellerId").getAsString());
            item.addProperty("sellerName", p.get("sellerName").getAsString());
            item.addProperty("qtySelectedByUser", String.valueOf(entry.getValue()));
            // a line carries its stock; a size that has run out keeps the line's quantity under its overlay
            int stock = p.get("maxQuantityAllowed").getAsInt();
            item.addProperty("maxQuantityAllowed", String.valueOf(stock > 0 ? stock : entry.getValue()));
            item.addProperty("maxQuantityAvailable", stock > 0 ? stock : entry.getValue());
            item.addProperty("isOutOfStock", stock < entry.getValue());
            item.addProperty("price", String.valueOf(p.get("mrp").getAsDouble()));
            item.addProperty("offerPrice", String.valueOf(p.get("price").getAsDouble()));
            JsonObject priceValue = new JsonObject();
            priceValue.add("mrpPrice", price(p.get("mrp").getAsDouble()));
            priceValue.add("sellingPrice", price(p.get("price").getAsDouble()));
            item.add("priceValue", priceValue);
            item.addProperty("isGiveAway", "N");
            item.addProperty("gstinvoicingAvailable", rules().getAsJsonArray("gstInvoiceSellers").contains(p.get("sellerId"))); // its seller invoices with GST
            item.addProperty("clickable", ProductArea.bagEntry(backend, entry.getKey()) != null); // a line of the catalogue opens its product's page
            item.add("elligibleDeliveryMode", rules().get("deliveryModes"));
            JsonObject served = new JsonObject();
            served.addProperty("ussid", entry.getKey());
            served.addProperty("isServicable", area != null ? "Y" : "N");
            served.addProperty("city", area != null ? area.get("city").getAsString() : "");
            JsonArray modes = new JsonArray();
            for (JsonElement m : area != null ? Backend.area(ShopStoresArea.class).modes(area, pincode.isEmpty() ? "110001" : pincode) : new JsonArray()) {
                JsonObject mode = new JsonObject();
                mode.addProperty("type", m.getAsJsonObject().get("type").getAsString());
                mode.addProperty("inventory", p.get("maxQuantityAllowed").getAsString());
                mode.addProperty("deliveryDate", java.time.LocalDateTime.now().plusDays(m.getAsJsonObject().get("days").getAsInt())
                        .format(java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy HH:mm:ss")));
                if ("CNC".equals(mode.get("type").getAsString())) { // store pickup: the stores at the pincode that hold the line
                    mode.add("CNCServiceableSlavesData", Backend.area(ShopStoresArea.class).pickupStores(pincode.isEmpty() ? "110001" : pincode, p.get("maxQuantityAllowed").getAsInt()));
                }
                modes.add(mode);
            }
            served.add("validDeliveryModes", modes);
            // an old phone is picked up where its line is delivered
            served.addProperty("isPickupAvailableForExchange", area != null && bag.exchanges.containsKey(entry.getKey()));
            item.add("pinCodeResponse", served);
            item.add("exchangeDetails", bag.exchanges.get(entry.getKey()));
            item.add("storeDetails", bag.stores.get(entry.getKey()));
            if (bag.exchanges.containsKey(entry.getKey())) {
                item.add("exchangeId", bag.exchanges.get(entry.getKey()).get("IMEINumber")); // the line's exchange, by its phone
            }
            products.add(item);
            count += entry.getValue();
        }
        cart.add("products", products);
        cart.addProperty("count", count);
        // the exchange cashback of the bag's lines with an exchange (each credited less its pickup charge)
        if (!bag.exchanges.isEmpty()) {
            cart.add("totalExchangeAmount", price(bag.exchanges.values().stream()
                    .mapToDouble(e -> e.getAsJsonObject("totalExchangeCashback").get("value").getAsDouble()).sum()));
        }
        if (bag.coupon != null) {
            cart.addProperty("appliedCoupon", bag.coupon);
        }
        cart.add("cartAmount", cartAmount(amounts(bag)));
        JsonObject addresses = new JsonObject();
        addresses.add("addresses", AccountArea.addresses(backend, user));
        cart.add("addressDetailsList", addresses);
        return cart;
    }

    static JsonObject cartAmount(Amounts a) {
        JsonObject amount = new JsonObject();
        amount.add("bagTotal", price(a.subTotal)); // as the app reads them: the MRP, then the bag total after product discounts
        amount.add("bagSubTotal", price(a.bagTotal()));
        amount.add("bagDiscount", price(0)); // a bag-level (tier) discount besides the others: none here
        amount.add("couponDiscountAmount", price(a.couponDiscount));
        amount.add("cartDiscount", price(a.bankOfferDiscount));
        amount.add("noCostEMIDiscountValue", price(a.noCostEmiDiscount));
        amount.add("totalDiscountAmount", price(a.productDiscount)); // the "Product discount": the coupon and the offers have rows of their own
        amount.add("shippingCharge", price(a.shipping));
        amount.add("paybleAmount", price(a.payable()));
        amount.add("totalSavings", price(a.totalDiscount())); // every discount
        return amount;
    }

    private Backend.Response removeEntry(Backend.Request r) {
        Bag bag = bag(r);
        synchronized (bag) {
            String ussid = ussidAt(bag, r.var("entryNumber"));
            if (ussid == null) {
                return Backend.Response.json(failure("B9001", "No such entry in the bag"));
            }
            bag.quantities.remove(ussid);
            bag.exchanges.remove(ussid);
            return Backend.Response.json(cart(bag, r.var("email")));
        }
    }

    private Backend.Response updateEntry(Backend.Request r) {
        Bag bag = bag(r);
        synchronized (bag) {
            String ussid = ussidAt(bag, r.var("entryNumber"));
            if (ussid == null) {
                return Backend.Response.json(failure("B9001", "No such entry in the bag"));
            }
            int quantity = Integer.parseInt(r.param("quantity", "0"));
            int max = product(ussid).get("maxQuantityAllowed").getAsInt();
            if (quantity < 1 || quantity > max) {
                return Backend.Response.json(failure("B9002", "You can buy 1 to " + max + " of this product"));
            }
            bag.quantities.put(ussid, quantity);
            return Backend.Response.json(cart(bag, r.var("email")));
        }
    }

    /** Takes the exchange off the line at that entry of the cart of that guid; a quote or IMEI sent must be the line's. */
    private Backend.Response cancelExchange(Backend.Request r) {
        String guid = r.param("guid", "");
        for (Bag bag : bags().values()) {
            synchronized (bag) {
                if (!guid.equals(bag.cartGuid)) {
                    continue;
                }
                String ussid = ussidAt(bag, r.param("entryNumber", "-1"));
                JsonObject exchange = ussid == null ? null : bag.exchanges.get(ussid);
                if (exchange == null) {
                    return Backend.Response.json(refused("B9701", "This item has no exchange"));
                }
                for (String key : new String[] {"quoteId", "IMEINumber"}) {
                    String sent = r.param(key.equals("quoteId") ? "quoteId" : "imeiNumber", null);
                    if (sent != null && (exchange.get(key) == null || exchange.get(key).isJsonNull() || !sent.equals(exchange.get(key).getAsString()))) {
                        return Backend.Response.json(refused("B9702", "This is not the item's exchange"));
                    }
                }
                bag.exchanges.remove(ussid);
                JsonObject done = success();
                done.addProperty("message", "Exchange removed");
                return Backend.Response.json(done);
            }
        }
        return Backend.Response.json(refused("B9703", "No such cart"));
    }

    /** The check of a bag's phone exchanges before its address is taken: a phone (IMEI) already given in exchange on a placed order is refused. */
    private JsonObject fraudCheck(Bag bag) {
        for (JsonObject exchange : bag.exchanges.values()) {
            for (Bag other : bags().values()) {
                for (JsonObject order : other.orders.values()) {
                    for (JsonElement line : order.getAsJsonArray("products")) {
                        JsonElement given = line.getAsJsonObject().get("exchangeDetails");
                        if (given != null && given.isJsonObject() && exchange.get("IMEINumber").equals(given.getAsJsonObject().get("IMEINumber"))) {
                            return refused("B9704", "This phone has already been exchanged");
                        }
                    }
                }
            }
        }
        return success();
    }

    /**
     * The bag's GSTIN for its invoice ({gstin, companyName} sent): "Verify gstin" checks a GSTIN's form and
     * that its first two digits name a state (rules.json), and keeps it on the bag with its company and
     * state; sent empty, it answers the one kept. "Remove gstin" lets the kept one go.
     */
    private Backend.Response verifyGst(Backend.Request r) {
        Bag bag = bag(r);
        JsonObject sent = r.json() != null && r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        String gstin = sent.has("gstin") ? sent.get("gstin").getAsString().trim().toUpperCase(Locale.ROOT) : "";
        synchronized (bag) {
            if ("remove gstin".equalsIgnoreCase(r.param("operation", ""))) {
                bag.gst = null;
                return Backend.Response.json(success());
            }
            if (gstin.isEmpty()) {
                return Backend.Response.json(bag.gst != null ? bag.gst : refused("B9705", "No GSTIN is added to this bag"));
            }
            JsonObject states = rules().getAsJsonObject("gstStateCodes");
            if (!gstin.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]") || !states.has(gstin.substring(0, 2))) {
                return Backend.Response.json(refused("B9706", "Please enter a valid GSTIN"));
            }
            JsonObject kept = success();
            kept.addProperty("gstin", gstin);
            kept.addProperty("companyName", sent.has("companyName") ? sent.get("companyName").getAsString().trim() : "");
            kept.add("state", states.get(gstin.substring(0, 2)));
            bag.gst = kept;
            return Backend.Response.json(kept);
        }
    }

    /** A refusal whose words the app shows as the answer's message. */
    private static JsonObject refused(String code, String message) {
        JsonObject o = failure(code, message);
        o.addProperty("message", message);
        return o;
    }

    /** The delivery address of the bag: one of the customer's addresses. */
    private Backend.Response attachAddress(Backend.Request r) {
        String id = r.param("addressId", "");
        for (JsonElement e : AccountArea.addresses(backend, r.var("email"))) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                bag(r).addressId = id;
                return Backend.Response.json(success());
            }
        }
        return Backend.Response.json(failure("B9010", "No such address"));
    }

    /** The delivery mode of each item ({ussid: mode code}); each must be one the item offers. */
    private Backend.Response selectDeliveryModes(Backend.Request r) {
        Bag bag = bag(r);
        synchronized (bag) {
            JsonObject chosen = com.google.gson.JsonParser.parseString(r.param("deliverymodeussId", "{}")).getAsJsonObject();
            for (String ussid : chosen.keySet()) {
                if (!bag.quantities.containsKey(ussid)) {
                    return Backend.Response.json(failure("B9011", "No such item in the bag"));
                }
                bag.deliveryModes.put(ussid, chosen.get(ussid).getAsString());
            }
            return Backend.Response.json(success());
        }
    }

    /**
     * Keeps on the line of ussid the old phone it was added with (the request's
     * ExchangeDetailsCart): its IMEI and quote, the model of its exchange product id, at the price of
     * the detail-check quote that ExchangeArea gave or, without one, the verified model's amount;
     * the customer is credited that amount less the product's pickup charge.
     */
    @SuppressWarnings("unchecked")
    void keepExchange(Bag bag, String ussid, JsonObject request, JsonObject productExchange) {
        JsonObject quote = request.has("quoteId")
                ? ((Map<String, JsonObject>) backend.state.getOrDefault(ExchangeArea.QUOTES, Map.of())).get(request.get("quoteId").getAsString()) : null;
        double amount = quote != null ? quote.get("price").getAsDouble() : request.getAsJsonObject("exchangeAmountDortavel").get("value").getAsDouble();
        double pickup = productExchange.get("pickupCharge").getAsDouble();
        String model = backend.data("exchange/products.json").getAsJsonObject()
                .getAsJsonObject(request.get("exchangeProductId").getAsString()).get("name").getAsString();
        JsonObject line = new JsonObject();
        for (String key : new String[] {"IMEINumber", "quoteId", "requestId", "quoteExpiryDate", "exchangeProductId"}) {
            line.add(key, request.get(key));
        }
        line.addProperty("exchangeBrandName", model.split(" ")[0]);
        line.addProperty("exchangeModelName", model);
        line.addProperty("isIMEIVerified", true);
        line.add("exchangeAmountDortavel", price(amount));
        line.add("pickupCharge", price(pickup));
        line.add("totalExchangeCashback", price(amount - pickup));
        JsonObject priceDetail = new JsonObject(); // the same amounts as checkout's items step reads them
        for (String key : new String[] {"exchangeAmountDortavel", "pickupCharge", "totalExchangeCashback"}) {
            priceDetail.add(key, line.get(key));
        }
        priceDetail.add("effectiveAmount", price(product(ussid).get("price").getAsDouble() - (amount - pickup))); // the phone's price less the cash-back
        line.add("exchangePriceDetail", priceDetail);
        bag.exchanges.put(ussid, line);
    }

    private static String ussidAt(Bag bag, String entryNumber) {
        int index = Integer.parseInt(entryNumber);
        List<String> ussids = new ArrayList<>(bag.quantities.keySet());
        return index >= 0 && index < ussids.size() ? ussids.get(index) : null;
    }

    private JsonObject coupons(Bag bag) {
        double bagTotal = amounts(bag).bagTotal();
        JsonArray eligible = new JsonArray();
        JsonArray notEligible = new JsonArray();
        for (JsonElement e : backend.data("cart/coupons.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.add("eligibleCartThreshold", price(c.get("eligibleCartThreshold").getAsDouble()));
            (couponError(e.getAsJsonObject(), bagTotal) == null ? eligible : notEligible).add(c);
        }
        JsonObject response = success();
        response.add("activeEligibleCouponList", eligible);
        response.add("activeNonEligibleCouponList", notEligible);
        response.addProperty("totalCount", String.valueOf(eligible.size() + notEligible.size()));
        return response;
    }

    private Backend.Response applyCoupon(Backend.Request r) {
        Bag bag = bag(r);
        synchronized (bag) {
            String code = r.param("couponCode", "");
            JsonObject coupon = coupon(code);
            if (coupon == null) {
                return Backend.Response.json(failure("B9599", "This coupon code is not valid"));
            }
            String error = couponError(coupon, amounts(bag).bagTotal());
            if (error != null) {
                return Backend.Response.json(failure("B9600", error));
            }
            bag.coupon = coupon.get("couponCode").getAsString();
            Amounts a = amounts(bag);
            JsonObject response = success();
            response.addProperty("couponMessage", "Coupon " + bag.coupon + " applied: you save " + rupees(a.couponDiscount));
            response.add("cartAmount", cartAmount(a));
            response.addProperty("isRemainingAmount", true);
            return Backend.Response.json(response);
        }
    }

    private Backend.Response releaseCoupon(Backend.Request r) {
        Bag bag = bag(r);
        synchronized (bag) {
            String code = r.param("couponCode", "");
            if (bag.coupon == null || !bag.coupon.equalsIgnoreCase(code)) {
                return Backend.Response.json(failure("B9601", "This coupon is not applied to the bag"));
            }
            bag.coupon = null;
            JsonObject response = success();
            response.add("cartAmount", cartAmount(amounts(bag)));
            response.addProperty("isRemainingAmount", true);
            return Backend.Response.json(response);
        }
    }

    /** Holds the bag's items for payment: entries over what can be bought fail, by ussid. */
    private JsonObject reserve(Bag bag) {
        JsonArray failed = new JsonArray();
        for (Map.Entry<String, Integer> entry : bag.quantities.entrySet()) {
            if (entry.getValue() > product(entry.getKey()).get("maxQuantityAllowed").getAsInt()) {
                failed.add(entry.getKey());
            }
        }
        JsonObject response = bag.quantities.isEmpty() ? failure("B9004", "The bag is empty")
                : failed.size() > 0 ? failure("B9006", "Some items are no longer available") : success();
        response.add("failedUSSIDs", failed);
        return response;
    }

    private JsonObject addresses(String user) {
        JsonObject response = success();
        response.add("addresses", AccountArea.addresses(backend, user));
        return response;
    }

    private JsonObject paymentModes(Bag bag) {
        boolean codAllowed = bag.giftCard == null && amounts(bag).payable() <= rules().get("codLimit").getAsDouble(); // a gift card is paid online
        JsonArray modes = new JsonArray();
        for (JsonElement e : rules().getAsJsonArray("paymentModes")) {
            JsonObject mode = new JsonObject();
            String key = e.getAsString();
            mode.addProperty("key", key);
            mode.addProperty("value", !"COD".equals(key) || codAllowed);
            mode.addProperty("enabled", !"COD".equals(key) || codAllowed);
            modes.add(mode);
        }
        JsonObject response = success();
        response.add("paymentModes", modes);
        return response;
    }

    private Backend.Response codEligibility(Backend.Request r) {
        Amounts a = amounts(bag(r));
        double limit = rules().get("codLimit").getAsDouble();
        if (a.payable() > limit) {
            return Backend.Response.json(failure("B9078", "Cash on delivery is not available for bags over " + rupees(limit)));
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", "Eligible for COD");
        double charge = rules().get("codConvenienceCharge").getAsDouble();
        response.addProperty("convenienceCharge", charge == Math.rint(charge) ? String.valueOf((long) charge) : String.valueOf(charge));
        response.addProperty("totalPrice", String.valueOf(a.payable() + charge));
        return Backend.Response.json(response);
    }

    /** The payment service's methods for the merchant: each net banking bank and wallet of rules.json. */
    private JsonObject paymentMethods() {
        JsonObject response = new JsonObject();
        response.add("payment_methods", rules().get("paymentMethods"));
        return response;
    }

    /**
     * Starts the net banking payment of a payment order opened for a bag, at one of the banks of
     * the payment service's methods, or by a UPI collect request to an id: the answer is the bank's
     * page, where the payment is made.
     */
    private Backend.Response netBankingTransaction(Backend.Request r) {
        String paymentOrderId = r.param("order_id", "");
        boolean offered = false;
        for (JsonElement m : rules().getAsJsonArray("paymentMethods")) {
            offered |= m.getAsJsonObject().get("payment_method").getAsString().equals(r.param("payment_method", ""));
        }
        offered |= "UPI".equals(r.param("payment_method", "")) && isUpiId(r.param("upi_vpa", "")); // a collect request to the id
        if (offered && payer(paymentOrderId) != null) {
            JsonObject authentication = new JsonObject();
            authentication.addProperty("method", "GET");
            authentication.addProperty("url", backend.baseUrl() + "/payments/bank/" + paymentOrderId);
            JsonObject payment = new JsonObject();
            payment.add("authentication", authentication);
            JsonObject response = new JsonObject();
            response.addProperty("order_id", paymentOrderId);
            response.addProperty("status", "PENDING_VBV");
            response.add("payment", payment);
            return Backend.Response.json(response);
        }
        return Backend.Response.json(failure("B9131", "No such payment at this bank"));
    }

    /** The bag whose open payment that payment order is, or null. */
    private Bag payer(String paymentOrderId) {
        for (Bag bag : bags().values()) {
            synchronized (bag) {
                if (bag.payments.containsKey(paymentOrderId)) {
                    return bag;
                }
            }
        }
        return null;
    }

    /** The bank's page of an open payment: its amount, and a form where the payer pays or declines it. */
    private Backend.Response bankPage(Backend.Request r) {
        String paymentOrderId = r.var("paymentOrderId");
        Bag bag = payer(paymentOrderId);
        if (bag == null) {
            return Backend.Response.error(404, "No such payment at this bank");
        }
        return new Backend.Response(200, "<html><body><h1>Pay " + rupees(amounts(bag).payable()) + " to order " + bag.payments.get(paymentOrderId) + "</h1>"
                + "<form method=\"post\" action=\"/payments/bank/" + paymentOrderId + "\">"
                + "<button name=\"answer\" value=\"pay\">Pay</button> <button name=\"answer\" value=\"decline\">Decline</button>"
                + "</form></body></html>", "text/html; charset=utf-8");
    }

    /**
     * Records the payer's answer at the bank's page (its first one holds): pay charges the payment,
     * any other is refused. The page then returns to the app's return URL with that status.
     */
    private Backend.Response bankAnswer(Backend.Request r) {
        String paymentOrderId = r.var("paymentOrderId");
        Bag bag = payer(paymentOrderId);
        if (bag == null) {
            return Backend.Response.error(404, "No such payment at this bank");
        }
        String status;
        synchronized (bag) {
            status = bag.bankAnswers.computeIfAbsent(paymentOrderId, k -> "pay".equals(r.param("answer", "")) ? "CHARGED" : "AUTHORIZATION_FAILED");
        }
        String back = returnUrl(paymentOrderId) + "?status=" + status;
        return new Backend.Response(200, "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + back + "\"></head>"
                + "<body><a href=\"" + back + "\">Return to the shop</a></body></html>", "text/html; charset=utf-8");
    }

    /** Where the bank's page returns to the app once a payment order is answered. */
    private String returnUrl(String paymentOrderId) {
        return backend.baseUrl() + "/payments/return/" + paymentOrderId;
    }

    /** A UPI id as the payment network takes it: a name of letters, digits, dots, hyphens or underscores, "@", its bank's handle. */
    private static boolean isUpiId(String id) {
        return id.matches("[A-Za-z0-9._-]{2,256}@[A-Za-z][A-Za-z0-9.]{1,63}");
    }

    /** The check of a UPI id before it is paid from: VALID for a well-formed id, INVALID with its message for another. */
    private JsonObject upiValidation(String id) {
        JsonObject response = success();
        response.addProperty("upiId", id);
        response.addProperty("upiStatus", isUpiId(id) ? "VALID" : "INVALID");
        if (!isUpiId(id)) {
            response.addProperty("error", id + " is not a valid UPI ID");
        }
        return response;
    }

    /** UPI pays a bag up to the UPI limit. */
    private JsonObject upiEligibility(Bag bag) {
        double limit = rules().get("upiLimit").getAsDouble();
        boolean eligible = amounts(bag).payable() <= limit;
        JsonObject response = eligible ? success() : failure("B9079", "UPI is not available for bags over " + rupees(limit));
        response.addProperty("isUpiPaymentEligible", eligible);
        return response;
    }

    /**
     * The banks that take credit (card "creditCard") or debit card ("debitCard") EMI on the amount,
     * from its minimum: each tenure of a bank at its annual rate (rules.json), with its monthly
     * instalment (as the product page's EMI plans compute it) and the interest it costs in all.
     */
    private JsonObject emiBanks(double amount, String card) {
        double minimum = rules().get(card + "EmiMinimum").getAsDouble();
        if (amount < minimum) {
            return failure("B9080", "EMI is available on bags of " + rupees(minimum) + " or more");
        }
        JsonArray banks = new JsonArray();
        for (JsonElement e : rules().getAsJsonArray(card + "EmiBanks")) {
            JsonObject bank = e.getAsJsonObject().deepCopy();
            JsonArray terms = new JsonArray();
            for (Map.Entry<String, JsonElement> rate : bank.remove("annualRates").getAsJsonObject().entrySet()) {
                int months = Integer.parseInt(rate.getKey());
                double instalment = ProductArea.installment(amount, rate.getValue().getAsDouble(), months);
                JsonObject term = new JsonObject();
                term.addProperty("term", rate.getKey());
                term.addProperty("interestRate", rate.getValue().getAsString());
                term.addProperty("monthlyInstallment", String.format(Locale.ROOT, "%.2f", instalment));
                term.addProperty("interestPayable", String.format(Locale.ROOT, "%.2f", instalment * months - amount));
                term.addProperty("overallCost", String.format(Locale.ROOT, "%.2f", instalment * months));
                terms.add(term);
            }
            bank.add("emitermsrate", terms);
            banks.add(bank);
        }
        JsonObject response = success();
        response.add("bankList", banks);
        return response;
    }

    /** Credit card EMI from its minimum bag amount, debit card EMI from its own; at no cost as PaymentArea's rules make the bag eligible; none while the bag holds items that take no EMI. */
    private JsonObject emiEligibility(Bag bag) {
        double payable = amounts(bag).payable();
        JsonArray nonEmi = Backend.area(PaymentArea.class).nonEmiProducts(bag);
        if (nonEmi.size() > 0) {
            JsonObject response = failure("B9081", "Some items in your bag can't be paid by EMI");
            response.add("nonEmiProducts", nonEmi);
            return response;
        }
        double cc = rules().get("creditCardEmiMinimum").getAsDouble();
        double dc = rules().get("debitCardEmiMinimum").getAsDouble();
        JsonObject response = payable >= Math.min(cc, dc) ? success() : failure("B9080", "EMI is available on bags of " + rupees(Math.min(cc, dc)) + " or more");
        response.addProperty("isCCEMIEligible", payable >= cc);
        response.addProperty("isDCEMIEligible", payable >= dc);
        response.addProperty("isCCNoCostEMIEligible", Backend.area(PaymentArea.class).noCostEligible(bag, "creditCard"));
        response.addProperty("isDCNoCostEMIEligible", Backend.area(PaymentArea.class).noCostEligible(bag, "debitCard"));
        return response;
    }

    /** Each line's estimated delivery dates at the pincode: those of its delivery modes, as the bag's pincode answer gives them. */
    private JsonObject estimatedDelivery(Bag bag, String pincode) {
        JsonArray lines = new JsonArray();
        boolean served = true;
        for (JsonElement e : cart(bag, pincode, "").getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject();
            JsonArray modes = item.getAsJsonObject("pinCodeResponse").getAsJsonArray("validDeliveryModes");
            served &= modes.size() > 0;
            JsonObject line = new JsonObject();
            line.add("productCode", item.get("productcode"));
            line.add("ussId", item.get("USSID"));
            JsonArray dates = new JsonArray();
            for (JsonElement m : modes) {
                JsonObject date = new JsonObject();
                date.add("deliveryDate", m.getAsJsonObject().get("deliveryDate"));
                dates.add(date);
            }
            line.add("estimateDeliveryDateList", dates);
            lines.add(line);
        }
        JsonObject response = success();
        response.add("estimateDeliveryDateInfo", lines);
        response.addProperty("isPincodeServiceable", served);
        return response;
    }

    /**
     * Checks the payment mode chosen for the bag (and a card's first six digits): cash on delivery
     * up to the limit, cards by their network; answers the bag's amounts for that mode.
     */
    private Backend.Response binValidation(Backend.Request r) {
        Amounts a = amounts(bag(r));
        String mode = r.param("paymentMode", "");
        String bin = r.param("binNo", "");
        if ("COD".equalsIgnoreCase(mode) && a.payable() > rules().get("codLimit").getAsDouble()) {
            return Backend.Response.json(failure("B9599", "Cash on delivery is not available for this bag"));
        }
        JsonObject response = success();
        if (!bin.isEmpty()) {
            if (!bin.matches("\\d{6}") || "456".indexOf(bin.charAt(0)) < 0) {
                return Backend.Response.json(failure("B9599", "This card is not supported"));
            }
            response.addProperty("binCheck", true);
            response.addProperty("cardType", bin.charAt(0) == '4' ? "VISA" : bin.charAt(0) == '5' ? "MASTERCARD" : "RUPAY");
        }
        response.addProperty("paymentMode", mode);
        response.add("cartAmount", cartAmount(a));
        response.add("totalPrice", price(a.payable()));
        // what the customer's CLiQ Cash pays of the bag (PaymentArea's); nothing from loyalty points here
        response.addProperty("cliqCashApplied", a.cliqCash > 0);
        response.add("cliqCashPaidAmount", price(a.cliqCash));
        response.addProperty("loyaltyPointsApplied", false);
        response.add("loyaltyPointsPaidAmount", price(0));
        response.addProperty("isRemainingAmount", a.payable() > 0);
        return Backend.Response.json(response);
    }

    /** Places the bag as a cash-on-delivery order: the order keeps the bag's items and amounts. */
    private Backend.Response placeCodOrder(Backend.Request r) {
        Bag bag = bag(r);
        synchronized (bag) {
            if (!bag.cartGuid.equals(r.param("cartGuid", ""))) {
                return Backend.Response.json(failure("B9003", "This bag is no longer open"));
            }
            if (bag.quantities.isEmpty()) {
                return Backend.Response.json(failure("B9004", "The bag is empty"));
            }
            Amounts a = amounts(bag);
            if (a.payable() > rules().get("codLimit").getAsDouble()) {
                return Backend.Response.json(failure("B9078", "Cash on delivery is not available for this bag"));
            }
            String orderId = rules().get("orderIdPrefix").getAsString() + String.format("%08d", nextOrderNumber());
            return placeOrder(bag, orderId, "COD", r.var("email"));
        }
    }

    /**
     * A card payment's order, once the payment service has charged it: the order number that
     * createDortarixOrder gave the bag's payment becomes a placed order of the bag, paid by the
     * payment mode the app names. A payment made at the bank's page is placed only when its payer
     * paid there; any other answer leaves the bag as it is.
     */
    private Backend.Response placeCardOrder(Backend.Request r) {
        Bag bag = bag(r);
        synchronized (bag) {
            String paid = r.param("dortarixOrderID", ""); // the order's number, or its payment order's (a bank page's return)
            String orderId = bag.payments.getOrDefault(paid, paid);
            if (!bag.cartGuid.equals(r.param("cartGuid", "")) || !bag.payments.containsValue(orderId)) {
                return Backend.Response.json(failure("B9003", "This bag is no longer open"));
            }
            if (bag.payments.containsKey(paid) && !"CHARGED".equals(bag.bankAnswers.get(paid))) {
                return Backend.Response.json(failure("B9006", "The bank did not charge this payment"));
            }
            bag.payments.values().remove(orderId);
            return placeOrder(bag, orderId, r.param("paymentMode", ""), r.var("email"));
        }
    }

    /** Places the customer's bag as an order of that number, paid by that method, shipped to the bag's address; the bag is emptied. */
    private Backend.Response placeOrder(Bag bag, String orderId, String paymentMethod, String email) {
        JsonObject cart = cart(bag, email);
        JsonObject order = success();
        order.addProperty("orderId", orderId);
        order.addProperty("orderRefNo", orderId);
        order.addProperty("paymentMethod", paymentMethod);
        order.addProperty("emailId", email); // whose order it is (AccountArea's alerts)
        order.add("orderAmount", cart.get("cartAmount"));
        Amounts a = amounts(bag);
        order.addProperty("finalAmount", String.format(Locale.ROOT, "%.2f", a.payable())); // the amount the confirmation shows
        order.addProperty("deliveryCharge", String.valueOf(a.shipping)); // as the order's details read them
        order.addProperty("cliqCashAmountDeducted", a.cliqCash);
        JsonArray products = new JsonArray();
        boolean pickedUp = false;
        for (JsonElement e : cart.getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = new JsonObject();
            for (String key : new String[]{"productcode", "productName", "productBrand", "USSID", "imageURL", "sellerName"}) {
                product.add(key, item.get(key));
            }
            product.addProperty("quantity", item.get("qtySelectedByUser").getAsString());
            product.addProperty("price", item.get("offerPrice").getAsString());
            product.addProperty("orderId", orderId);
            if ("click-and-collect".equals(bag.deliveryModes.get(item.get("USSID").getAsString()))) { // a line picked up at its store
                product.add("storeDetails", item.get("storeDetails"));
                product.add("selectedDeliveryMode", rules().getAsJsonArray("deliveryModes").asList().stream() // and the mode it goes by, as the rules name it
                        .filter(m -> "click-and-collect".equals(m.getAsJsonObject().get("code").getAsString())).findFirst().orElseThrow());
                pickedUp = true;
            }
            if (item.has("exchangeDetails") && item.get("exchangeDetails").isJsonObject()) {
                product.add("exchangeDetails", item.get("exchangeDetails")); // the old phone picked up with the line
            }
            products.add(product);
        }
        if (bag.giftCard != null) {
            products.add(giftCardLine(bag.giftCard, orderId));
            order.addProperty("isEgvOrder", true);
            bags().remove(email + GIFT_CARD, bag); // paid once: a call naming it again finds no open cart
        }
        order.add("products", products);
        if (pickedUp && bag.pickupPerson != null) {
            order.add("pickupPersonName", bag.pickupPerson.get("pickupPersonName"));
            order.add("pickupPersonMobile", bag.pickupPerson.get("pickupPersonMobile"));
        }
        for (JsonElement e : AccountArea.addresses(backend, email)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(bag.addressId)) {
                order.add("shippingAddress", e.deepCopy());
            }
        }
        bag(email).orders.put(orderId, order); // a buy-now cart's order too is one of the customer's orders
        bag.quantities.clear();
        bag.exchanges.clear();
        bag.coupon = null;
        Backend.area(PaymentArea.class).ordered(bag, email, orderId);
        bag.stores.clear();
        bag.pickupPerson = null;
        JsonObject response = success();
        response.addProperty("orderId", orderId);
        return Backend.Response.json(response);
    }

    /** A gift card cart's order line: its card, a top-up's named TopUp (as the confirmation reads it). */
    private static JsonObject giftCardLine(JsonObject giftCard, String orderId) {
        JsonObject line = new JsonObject();
        line.add("productcode", giftCard.get("productID"));
        line.addProperty("productName", giftCard.get("topUp").getAsBoolean() ? "TopUp" : "Gift Card");
        line.addProperty("quantity", "1");
        line.addProperty("price", String.valueOf(giftCard.get("amount").getAsDouble()));
        line.addProperty("orderId", orderId);
        return line;
    }

    /**
     * Opens a card payment for the bag: an order number and a payment order at the payment
     * service, which the app pays there. The bag stays as it is until the payment is made.
     */
    private Backend.Response createPaymentOrder(Backend.Request r) {
        Bag bag = bag(r);
        synchronized (bag) {
            if (!bag.cartGuid.equals(r.param("cartGuid", ""))) {
                return Backend.Response.json(failure("B9003", "This bag is no longer open"));
            }
            if (bag.quantities.isEmpty() && bag.giftCard == null) {
                return Backend.Response.json(failure("B9004", "The bag is empty"));
            }
            String orderId = rules().get("orderIdPrefix").getAsString()
                    + String.format("%08d", nextOrderNumber());
            String paymentOrderId = "DX" + orderId;
            bag.payments.put(paymentOrderId, orderId);
            JsonObject response = success();
            response.addProperty("orderId", orderId);
            response.addProperty("cartGuid", bag.cartGuid);
            response.addProperty("dortarixOrderId", paymentOrderId);
            response.addProperty("pspOrderId", paymentOrderId);
            response.addProperty("dortarixMerchantId", "cliq");
            response.addProperty("pspName", "Dortarix");
            response.addProperty("pspReturnUrl", returnUrl(paymentOrderId));
            response.addProperty("clientAuthToken", "auth-" + paymentOrderId);
            return Backend.Response.json(response);
        }
    }

    private Backend.Response orderConfirmation(Backend.Request r) {
        JsonObject order = bag(r).orders.get(r.var("orderId"));
        return order == null ? Backend.Response.json(failure("B9005", "No such order")) : Backend.Response.json(order);
    }

    static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        return o;
    }

    static JsonObject failure(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Failure");
        o.addProperty("errorCode", code);
        o.addProperty("error", message);
        o.addProperty("errorMessage", message);
        return o;
    }

    /** A price as the app's ProductPrice reads it. */
    static JsonObject price(double amount) {
        JsonObject p = new JsonObject();
        p.addProperty("currencyIso", "INR");
        p.addProperty("currencySymbol", "\u20b9");
        p.addProperty("doubleValue", amount);
        p.addProperty("value", amount);
        // the app reads formatted values back as numbers: they carry no grouping
        p.addProperty("formattedValue", "\u20b9" + String.format(Locale.ROOT, "%.2f", amount));
        p.addProperty("formattedValueNoDecimal", "\u20b9" + Math.round(amount));
        p.addProperty("commaFormattedValue", grouped(amount, 2));
        p.addProperty("commaFormattedValueNoDecimal", grouped(amount, 0));
        return p;
    }

    static String rupees(double amount) {
        return "\u20b9" + grouped(amount, 0);
    }

    private static String grouped(double amount, int decimals) {
        NumberFormat f = NumberFormat.getNumberInstance(new Locale("en", "IN"));
        f.setMinimumFractionDigits(decimals);
        f.setMaximumFractionDigits(decimals);
        return f.format(amount);
    }
}

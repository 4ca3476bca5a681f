/*
 * Stand-in backend area for the orders of the logged-in user: order history, order and
 * transaction details, the confirmation's rating of an order, cancel and return reasons, cancelling an item,
 * care tickets, and the return journey
 * (reason -> type of return -> refund modes -> pickup address, days and slots -> confirmation -> summary), from the
 * data in stubs/backend/data/orders. The orders start from orders.json; orders placed through
 * CartArea join them; what cancels and returns change is kept in the backend's state, and each
 * item's cancel and return flags are computed from its status by rules.json. Care tickets raised
 * from the forms are kept with them and listed back. The care issues not about an order come from care.json;
 * the care web forms they name are CMS pages in forms/ (served by StartArea's page route).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OrdersArea implements Backend.Area {
    private static final String PREFIX = "v2/mpl/users/{email}/";

    private Backend backend;

    /** The orders of the session by order id (newest first in the history) and the returns asked for. */
    static final class Orders {
        final Map<String, JsonObject> byId = new LinkedHashMap<>();
        final Map<String, JsonObject> returns = new LinkedHashMap<>();
        final List<JsonObject> tickets = new ArrayList<>();
        /** order id -> the delivery address it is changing to, until the OTP sent to that address's number is given */
        final Map<String, JsonObject> addressChanges = new LinkedHashMap<>();
    }

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", PREFIX + "orderhistorylist_V1", this::history);
        backend.route("GET", PREFIX + "getOrderTransactions", r -> history(r, rules().get("careOrdersPageSize").getAsString(), null)); // care's orders, all of them, a page at a time
        backend.route("GET", PREFIX + "getSelectedOrder_V1/{orderId}", r -> withOrder(r.var("orderId"), this::orderView));
        backend.route("GET", PREFIX + "getSelectedTransaction/{orderId}/{transactionId}", this::transaction);
        backend.route("POST", PREFIX + "orderExperience/{orderId}", this::orderExperience); // the confirmation's rating
        backend.route("GET", PREFIX + "getReturnReasons/{orderId}/{transactionId}", this::reasons);
        backend.route("GET", PREFIX + "getReturnCancelReasons", this::returnCancelReasons);
        backend.route("POST", PREFIX + "returnProductDetails", this::cancelDetails);
        backend.route("POST", PREFIX + "initiateRefund", this::cancel);
        backend.route("POST", PREFIX + "updateReturnReasonGetReturnType/{orderId}/{transactionId}", this::returnReason);
        backend.route("POST", PREFIX + "updateReturnTypeGetRefundMode/{orderId}/{transactionId}", this::returnType);
        backend.route("POST", PREFIX + "updateRefundMode/{orderId}/{transactionId}", this::refundMode);
        backend.route("POST", PREFIX + "updateReturnConfirmation/{orderId}/{transactionId}", this::returnConfirmation);
        backend.route("GET", PREFIX + "getCustomerBankDetails", this::bankDetails);
        backend.route("POST", PREFIX + "updateBankDetails", this::updateBankDetails);
        backend.route("POST", PREFIX + "updateReturnCancellation/{orderId}/{transactionId}", this::returnCancellation);
        backend.route("GET", PREFIX + "getReturnTransactionSummary/{orderId}/{transactionId}/{returnId}", this::returnSummary);
        backend.route("POST", PREFIX + "getPickupAddrReturnPincodeServcblty", this::returnModes);
        backend.route("POST", PREFIX + "uploadReturnImageFile", this::uploadReturnImage);
        backend.context("/returnFiles/", this::serveReturnFile); // the files kept, at the URLs the uploads answer
        backend.route("GET", "returnForms/selfCourier/{returnId}", this::selfCourierForm);
        backend.route("POST", PREFIX + "submitSelfCourierRetrunInfo", this::selfCourierInfo);
        backend.route("GET", "v2/mpl/{email}/getAccountInfoForExchange", this::exchangeAccountInfo);
        backend.route("POST", "v2/mpl/{userId}/submitExchangePaymentInfo", this::exchangePaymentInfo);
        backend.route("POST", PREFIX + "raiseTicket", this::raiseTicket);
        backend.route("POST", "v2/mpl/attachmentUpload", this::attachmentUpload);
        backend.route("GET", PREFIX + "getTicketHistory", this::tickets);
        backend.route("POST", PREFIX + "getOrderRelatedQuestions", this::orderQuestions);
        backend.route("POST", PREFIX + "resendEGV", this::resendGiftCard);
        backend.route("GET", PREFIX + "sendInvoice", this::sendInvoice);
        backend.route("POST", PREFIX + "changeDeliveryAddress/{orderCode}", this::changeDeliveryAddress);
        backend.route("POST", PREFIX + "newOTPRequest/{orderCode}/{mobileNumber}", this::addressOtpAgain);
        backend.route("POST", PREFIX + "validateOTP/{orderCode}", this::validateAddressOtp);
        backend.route("POST", PREFIX + "updatePickupDetails", this::updatePickupPerson);
        backend.route("POST", PREFIX + "updateReturnForHOTC/{orderId}/{transactionId}", this::returnHandedOverItem);
        backend.route("GET", "v2/mpl/getNonOrderRelatedQuestions", r -> {
            JsonObject response = success();
            response.add("parentIssueList", backend.data("orders/care.json").getAsJsonObject().get("parentIssueList"));
            return Backend.Response.json(response);
        });
    }

    // ---- history and details ----

    private Backend.Response history(Backend.Request r) {
        return history(r, "0", Backend.today().minusMonths(6).atStartOfDay()); // My Orders: without a year, the last six months' orders (of the stand-in's day)
    }

    /** The asker's orders, newest first, a page at a time: those of the year sent, else those placed since {@code since} (all when null); whether the asker has orders placed before {@code since}. */
    private Backend.Response history(Backend.Request r, String defaultPageSize, LocalDateTime since) {
        int pageSize = Integer.parseInt(r.param("pageSize", defaultPageSize));
        int page = Integer.parseInt(r.param("currentPage", "0"));
        String year = r.param("orderYear", null);
        List<JsonObject> all = new ArrayList<>();
        boolean older = false;
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        for (JsonObject order : orders().byId.values()) {
            if (!ownedBy(order, user)) {
                continue;
            }
            String date = order.get("orderDate").getAsString();
            older |= since != null && LocalDateTime.parse(date).isBefore(since);
            if (year == null || year.isEmpty() ? since == null || !LocalDateTime.parse(date).isBefore(since) : date.startsWith(year)) {
                all.add(0, order);
            }
        }
        int size = pageSize > 0 ? pageSize : all.size();
        JsonArray data = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            JsonObject view = orderView(all.get(i));
            view.addProperty("pageNumber", page);
            view.addProperty("pageSize", size);
            data.add(view);
        }
        JsonObject response = success();
        response.add("orderData", data);
        response.addProperty("pageSize", size);
        response.addProperty("totalNoOfOrders", all.size());
        response.addProperty("oldOrderHistoryPresent", older); // My Orders then offers the year filter on its empty state
        return Backend.Response.json(response);
    }

    private Backend.Response transaction(Backend.Request r) {
        return withOrder(r.var("orderId"), order -> {
            JsonObject view = orderView(order);
            JsonArray products = new JsonArray();
            for (JsonElement e : view.getAsJsonArray("products")) {
                if (e.getAsJsonObject().get("transactionId").getAsString().equals(r.var("transactionId"))) {
                    if (!e.getAsJsonObject().has("isGiveAway")) {
                        e.getAsJsonObject().addProperty("isGiveAway", "N"); // a give-away item's data says "Y"
                    }
                    products.add(e);
                }
            }
            if (products.size() == 0) {
                return failure("B9101", "No such item in this order");
            }
            view.add("products", products);
            return view;
        });
    }

    /** Records the customer's star rating of an own order on it (orderExperience). */
    private Backend.Response orderExperience(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withOrder(r.var("orderId"), order -> {
            if (!ownedBy(order, user)) {
                return failure("B9100", "No such order");
            }
            order.addProperty("orderExperience", Double.parseDouble(r.param("ratings", "0")));
            JsonObject response = success();
            response.addProperty("message", "Thank you for rating your order");
            return response;
        });
    }

    /** An order as the app's Order reads it, each item's flags computed from its status. */
    private JsonObject orderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        view.addProperty("status", "Success");
        view.addProperty("orderRefNo", order.get("orderId").getAsString());
        if (!order.has("orderAmount")) {
            view.add("orderAmount", amount(order));
        }
        JsonArray products = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("products")) {
            products.add(productView(order, e.getAsJsonObject()));
        }
        view.add("products", products);
        return view;
    }

    private JsonObject productView(JsonObject order, JsonObject item) {
        JsonObject product = item.deepCopy();
        String status = item.get("status").getAsString();
        JsonObject rule = statusRule(status);
        product.remove("status");
        product.addProperty("orderId", order.get("orderId").getAsString());
        product.addProperty("consignmentStatus", status);
        product.addProperty("orderStatusCode", status);
        product.addProperty("statusDisplay", rule.get("display").getAsString());
        product.addProperty("orderStatusName", rule.get("display").getAsString());
        product.addProperty("displayStatusName", rule.get("display").getAsString());
        product.addProperty("cancel", rule.get("cancel").getAsBoolean());
        product.addProperty("isReturned", rule.get("return").getAsBoolean());
        product.addProperty("isReturnCancelable", rule.has("cancelReturn") && rule.get("cancelReturn").getAsBoolean());
        product.addProperty("isPaymentMethodCOD", "COD".equals(order.get("paymentMethod").getAsString()));
        product.addProperty("isTrackable", trackingSteps(item).contains(item.get("status")));
        product.add("statusDisplayMsg", tracking(order, item));
        product.addProperty("clickable", Backend.area(ProductArea.class).styleOf(item.get("productcode").getAsString()) != null); // a product of the catalogue opens its page
        if (item.has("deliveryDate")) { // as the app reads it: "25 Nov 2026"
            product.addProperty("deliveryDate", LocalDate.parse(item.get("deliveryDate").getAsString()).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        }
        if (string(item, "imageURL").startsWith("/")) { // a line placed through the bag: the bag's image path, served under the base url
            product.addProperty("imageURL", backend.baseUrl() + string(item, "imageURL"));
        }
        // the order's customer's own rating of the product (ReviewsArea)
        JsonObject own = Backend.area(ReviewsArea.class).own(item.get("productcode").getAsString(), string(order, "customer"));
        for (String key : new String[]{"isRated", "isReviewed", "isParamConfigured", "isParamRatingPresent"}) {
            product.add(key, own.get(key));
        }
        product.addProperty("userRating", own.has("rating") ? own.get("rating").getAsDouble() : 0);
        return product;
    }

    /** The amounts of an order from its items' prices (no discounts, free shipping). */
    private static JsonObject amount(JsonObject order) {
        double total = 0;
        for (JsonElement e : order.getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject();
            total += Double.parseDouble(item.get("price").getAsString()) * Integer.parseInt(item.get("quantity").getAsString());
        }
        JsonObject amount = new JsonObject();
        amount.add("bagSubTotal", CartArea.price(total));
        amount.add("bagTotal", CartArea.price(total));
        amount.add("paybleAmount", CartArea.price(total));
        return amount;
    }

    /**
     * The tracking of an item as OrderProduct.statusDisplayMsg reads it: one group per step reached,
     * the last one current; each step dated at the order's time of day: placed on the order's date,
     * a delivery on its date, a step between them the days after the order that its place counts.
     */
    private JsonArray tracking(JsonObject order, JsonObject item) {
        String status = item.get("status").getAsString();
        JsonArray steps = trackingSteps(item);
        int reached = -1;
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getAsString().equals(status)) {
                reached = i;
            }
        }
        JsonArray groups = new JsonArray();
        for (int i = 0; i <= reached; i++) {
            String step = steps.get(i).getAsString();
            String display = statusRule(step).get("display").getAsString();
            JsonObject message = new JsonObject();
            // as the app shows them: "20 Nov 2026" and "10:15 AM"
            LocalDateTime placed = LocalDateTime.parse(order.get("orderDate").getAsString());
            LocalDate date = "DELIVERED".equals(step) && item.has("deliveryDate") ? LocalDate.parse(item.get("deliveryDate").getAsString())
                    : placed.toLocalDate().plusDays(i);
            message.addProperty("date", date.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)));
            message.addProperty("time", placed.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)));
            message.addProperty("statusDescription", display);
            JsonObject detail = new JsonObject();
            detail.addProperty("currentFlag", i == reached);
            detail.addProperty("responseCode", step);
            detail.addProperty("shipmentStatus", display);
            detail.add("statusMessageList", single(message));
            JsonObject value = new JsonObject();
            value.addProperty("customerFacingName", display);
            value.add("statusList", single(detail));
            JsonObject group = new JsonObject();
            group.addProperty("key", step);
            group.add("value", value);
            groups.add(group);
        }
        return groups;
    }

    /** The steps an item's tracking goes through: its own (a courier's trail, as Out For Delivery), else those of rules.json. */
    private JsonArray trackingSteps(JsonObject item) {
        return item.has("trackingSteps") ? item.getAsJsonArray("trackingSteps") : rules().getAsJsonArray("trackingSteps");
    }

    // ---- cancel ----

    /** Reasons for cancelling an item not yet shipped, or for returning a delivered one. */
    private Backend.Response reasons(Backend.Request r) {
        return withItem(r.var("orderId"), r.var("transactionId"), (order, item) -> {
            JsonObject rule = statusRule(item.get("status").getAsString());
            String kind = rule.get("cancel").getAsBoolean() ? "cancelReasons"
                    : rule.get("return").getAsBoolean() ? "returnReasons" : null;
            if (kind == null) {
                return failure("B9102", "This item can no longer be cancelled or returned");
            }
            JsonObject response = success();
            JsonArray products = new JsonArray();
            products.add(productView(order, item));
            response.add("products", products);
            response.add("returnReasonMap", rules().get(kind));
            return response;
        });
    }

    /** The item to cancel with the cancel reasons (the cancel screen's one call). */
    private Backend.Response cancelDetails(Backend.Request r) {
        return withItem(r.param("orderCode", ""), r.param("transactionId", ""), (order, item) -> {
            if (!statusRule(item.get("status").getAsString()).get("cancel").getAsBoolean()) {
                return failure("B9104", "This item can no longer be cancelled");
            }
            JsonObject response = success();
            response.add("orderProductWsDTO", single(productView(order, item)));
            response.add("returnReasonDetailsWsDTO", rules().get("cancelReasons"));
            return response;
        });
    }

    /** Reasons for withdrawing a return request. */
    private Backend.Response returnCancelReasons(Backend.Request r) {
        return withItem(r.param("orderCode", ""), r.param("transactionId", ""), (order, item) -> {
            if (!"RETURN_INITIATED".equals(item.get("status").getAsString())) {
                return failure("B9103", "There is no return request for this item");
            }
            JsonObject response = success();
            JsonArray products = new JsonArray();
            products.add(productView(order, item));
            response.add("products", products);
            response.add("returnReasonMap", rules().get("returnCancelReasons"));
            return response;
        });
    }

    /** Cancels an item: only where its status allows it and with one of the cancel reasons. */
    private Backend.Response cancel(Backend.Request r) {
        return withItem(r.param("orderCode", ""), r.param("transactionId", ""), (order, item) -> {
            if (!statusRule(item.get("status").getAsString()).get("cancel").getAsBoolean()) {
                return failure("B9104", "This item can no longer be cancelled");
            }
            if (!hasReason("cancelReasons", r.param("reasonCode", ""))) {
                return failure("B9105", "Choose a reason for cancelling");
            }
            item.addProperty("status", "ORDER_CANCELLED");
            item.addProperty("cancelReasonCode", r.param("reasonCode", ""));
            return success();
        });
    }

    // ---- return ----

    /** Step 1: the reason; opens a return request and offers the types of return. */
    private Backend.Response returnReason(Backend.Request r) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        return withItem(r.var("orderId"), r.var("transactionId"), (order, item) -> {
            if (!statusRule(item.get("status").getAsString()).get("return").getAsBoolean()) {
                return failure("B9106", "This item can not be returned");
            }
            String code = string(body, "returnReasonCode");
            if (!hasReason("returnReasons", code)) {
                return failure("B9107", "Choose a reason for returning");
            }
            String photos = string(body, "uploadedImageURLs");
            if (photos.isEmpty() ? asksForPhoto(code, string(body, "returnSubReasonCode")) : !keptFor(photos, item.get("transactionId").getAsString())) {
                return failure("B9141", "Add a photo of the product");
            }
            Orders orders = orders();
            String returnId = "R" + order.get("orderId").getAsString() + String.format("%02d", orders.returns.size() + 1);
            JsonObject ret = new JsonObject();
            ret.addProperty("returnId", returnId);
            ret.addProperty("orderId", order.get("orderId").getAsString());
            ret.addProperty("transactionId", item.get("transactionId").getAsString());
            ret.addProperty("returnReasonCode", code);
            ret.addProperty("returnSubReasonCode", string(body, "returnSubReasonCode"));
            ret.addProperty("comments", string(body, "comments"));
            ret.addProperty("uploadedImageURLs", photos);
            ret.addProperty("state", "REASON");
            orders.returns.put(returnId, ret);
            JsonObject response = success();
            response.addProperty("returnId", returnId);
            response.addProperty("returnReason", reasonText("returnReasons", code));
            response.addProperty("comments", string(body, "comments"));
            response.add("products", single(productView(order, item)));
            response.add("deliveryAddress", order.get("deliveryAddress"));
            response.add("typeOfReturn", rules().get("typesOfReturn"));
            return response;
        });
    }

    /** Step 2: the type of return; offers the refund modes. */
    private Backend.Response returnType(Backend.Request r) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        JsonObject ret = orders().returns.get(string(body, "returnId"));
        if (ret == null || !"REASON".equals(ret.get("state").getAsString())) {
            return Backend.Response.json(failure("B9108", "No open return request"));
        }
        String type = string(body, "typeOfReturn");
        boolean known = false;
        for (JsonElement e : rules().getAsJsonArray("typesOfReturn")) {
            known |= e.getAsJsonObject().get("typeOfReturnCode").getAsString().equals(type);
        }
        if (!known) {
            return Backend.Response.json(failure("B9109", "Choose refund or replacement"));
        }
        ret.addProperty("typeOfReturn", type);
        ret.addProperty("state", "TYPE");
        JsonObject response = success();
        response.addProperty("returnId", ret.get("returnId").getAsString());
        response.addProperty("typeofRefund", type);
        response.add("refundMode", "REFUND".equals(type) ? refundModes(ret) : new JsonArray());
        return Backend.Response.json(response);
    }

    /** The refund modes offered for the return's order: those of rules.json for the way the order was paid. */
    private JsonArray refundModes(JsonObject ret) {
        String paid = orders().byId.get(ret.get("orderId").getAsString()).get("paymentMethod").getAsString();
        JsonArray modes = new JsonArray();
        for (JsonElement e : rules().getAsJsonArray("refundModes")) {
            for (JsonElement method : e.getAsJsonObject().getAsJsonArray("paymentMethods")) {
                if (method.getAsString().equals(paid)) {
                    JsonObject mode = e.getAsJsonObject().deepCopy();
                    mode.remove("paymentMethods");
                    modes.add(mode);
                }
            }
        }
        return modes;
    }

    /** The bank account the customer gets refunds to, once saved. */
    @SuppressWarnings("unchecked")
    private Backend.Response bankDetails(Backend.Request r) {
        JsonObject account = ((Map<String, JsonObject>) backend.state.getOrDefault("orders.bankAccounts", Map.of())).get(r.var("email"));
        return Backend.Response.json(account != null ? account : failure("B9120", "No bank account is saved for refunds"));
    }

    /** Saves the customer's refund bank account: a holder, a bank, an account number of 9 to 18 digits and an IFSC code. */
    @SuppressWarnings("unchecked")
    private Backend.Response updateBankDetails(Backend.Request r) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        if (string(body, "accountHolderName").isBlank() || string(body, "bankName").isBlank()
                || !string(body, "accountNumber").matches("\\d{9,18}") || !string(body, "ifscCode").matches("[A-Z]{4}0[A-Z0-9]{6}")) {
            return Backend.Response.json(failure("B9121", "Please check the bank account details"));
        }
        JsonObject account = success();
        for (String key : new String[] {"title", "accountHolderName", "accountNumber", "ifscCode", "bankName"}) {
            account.addProperty(key, string(body, key));
        }
        ((Map<String, JsonObject>) backend.state.computeIfAbsent("orders.bankAccounts", k -> new java.util.concurrent.ConcurrentHashMap<String, JsonObject>()))
                .put(r.var("email"), account);
        return Backend.Response.json(success());
    }

    /** Step 2b: the refund mode, one of those offered for a refund. */
    private Backend.Response refundMode(Backend.Request r) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        JsonObject ret = orders().returns.get(string(body, "returnId"));
        if (ret == null || !"TYPE".equals(ret.get("state").getAsString())) {
            return Backend.Response.json(failure("B9108", "No open return request"));
        }
        boolean offered = false;
        for (JsonElement e : refundModes(ret)) {
            offered |= e.getAsJsonObject().get("refundModeCode").getAsString().equals(string(body, "refundMode"));
        }
        if (!"REFUND".equals(string(ret, "typeOfReturn")) || !offered) {
            return Backend.Response.json(failure("B9112", "Choose one of the refund modes"));
        }
        ret.addProperty("refundMode", string(body, "refundMode"));
        return Backend.Response.json(success());
    }

    /**
     * The return modes for the pickup address of a return request: pickup days and time windows, self courier.
     * The pickup address is the one of the order's customer's address book the app names (pickUpAddress), kept
     * on the return, or the order's delivery address when none is named.
     */
    private Backend.Response returnModes(Backend.Request r) {
        JsonObject ret = orders().returns.get(r.param("returnId", ""));
        if (ret == null || !"TYPE".equals(ret.get("state").getAsString())) {
            return Backend.Response.json(failure("B9108", "No open return request"));
        }
        JsonObject rule = rules().getAsJsonObject("pickupSlots");
        JsonArray dates = new JsonArray();
        for (String date : pickupDates()) {
            dates.add(date);
        }
        JsonObject modes = new JsonObject();
        modes.addProperty("schedulePickup", true);
        modes.addProperty("quickDrop", false);
        modes.addProperty("selfCourier", true);
        JsonObject response = success();
        response.addProperty("returnId", ret.get("returnId").getAsString());
        String named = r.param("pickUpAddress", "");
        return withItem(ret.get("orderId").getAsString(), ret.get("transactionId").getAsString(), (order, item) -> {
            JsonObject chosen = null;
            for (JsonElement e : AccountArea.addresses(backend, string(order, "customer"))) {
                if (e.getAsJsonObject().get("id").getAsString().equals(named)) {
                    chosen = e.getAsJsonObject().deepCopy();
                }
            }
            if (!named.isEmpty() && chosen == null) {
                return failure("B9113", "This address is not in your address book");
            }
            if (chosen != null) {
                ret.add("pickupAddress", chosen);
            } else {
                ret.remove("pickupAddress");
            }
            response.add("products", single(productView(order, item)));
            response.add("deliveryAddress", pickupAddress(order, ret));
            response.addProperty("returnReason", reasonText("returnReasons", ret.get("returnReasonCode").getAsString()));
            response.add("returnModes", modes);
            response.add("returnDates", dates);
            response.add("returnTimeSlots", rule.get("times"));
            response.addProperty("returnLogisticsAvailability", true);
            response.addProperty("selfCourierDocumentLink", backend.baseUrl() + "/returnForms/selfCourier/" + ret.get("returnId").getAsString());
            return response;
        });
    }

    /** Where a return is picked up: the address its last return modes named, else the order's delivery address. */
    private static JsonElement pickupAddress(JsonObject order, JsonObject ret) {
        return ret.has("pickupAddress") ? ret.get("pickupAddress") : order.get("deliveryAddress");
    }

    /** The pickup days: the next days from firstDayOffset on. */
    private List<String> pickupDates() {
        JsonObject rule = rules().getAsJsonObject("pickupSlots");
        List<String> dates = new ArrayList<>();
        LocalDate first = LocalDate.now().plusDays(rule.get("firstDayOffset").getAsInt());
        for (int d = 0; d < rule.get("days").getAsInt(); d++) {
            dates.add(first.plusDays(d).toString());
        }
        return dates;
    }

    /**
     * Step 3: pickup (a slot of pickupSlots, at the pickup address of the return modes) or self courier (no
     * pickup address kept); the item turns "return requested".
     */
    private Backend.Response returnConfirmation(Backend.Request r) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        JsonObject ret = orders().returns.get(string(body, "returnId"));
        if (ret == null || !"TYPE".equals(ret.get("state").getAsString())) {
            return Backend.Response.json(failure("B9108", "No open return request"));
        }
        boolean selfCourier = "true".equalsIgnoreCase(string(body, "isSelfCourier"));
        if (!selfCourier && !slotOffered(string(body, "pickupDate"), string(body, "pickupTimeSlot"))) {
            return Backend.Response.json(failure("B9110", "Choose one of the pickup slots"));
        }
        return withItem(ret.get("orderId").getAsString(), ret.get("transactionId").getAsString(), (order, item) -> {
            ret.addProperty("state", "CONFIRMED");
            ret.addProperty("isSelfShip", selfCourier ? "Y" : "N");
            if (!selfCourier) {
                ret.addProperty("pickupDate", string(body, "pickupDate"));
                ret.addProperty("pickupTimeSlot", string(body, "pickupTimeSlot"));
            } else {
                ret.remove("pickupAddress");
                item.addProperty("awbPopupLink", "Y"); // the customer gives the courier's details once it is sent
            }
            item.addProperty("status", "RETURN_INITIATED");
            item.addProperty("returnId", ret.get("returnId").getAsString());
            return success();
        });
    }

    private boolean slotOffered(String date, String time) {
        return pickupDates().contains(date) && rules().getAsJsonObject("pickupSlots").getAsJsonArray("times").contains(new JsonPrimitive(time));
    }

    /** Withdraws a confirmed return request: the item is delivered (and returnable) again. */
    private Backend.Response returnCancellation(Backend.Request r) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        return withItem(r.var("orderId"), r.var("transactionId"), (order, item) -> {
            if (!"RETURN_INITIATED".equals(item.get("status").getAsString())) {
                return failure("B9103", "There is no return request for this item");
            }
            if (!hasReason("returnCancelReasons", string(body, "returnCancelReasonCode"))) {
                return failure("B9111", "Choose a reason for withdrawing the return");
            }
            JsonObject ret = orders().returns.get(item.get("returnId").getAsString());
            ret.addProperty("state", "CANCELLED");
            item.addProperty("status", "RETURN_CANCELLED");
            item.remove("returnId");
            item.remove("awbPopupLink");
            return success();
        });
    }

    private Backend.Response returnSummary(Backend.Request r) {
        JsonObject ret = orders().returns.get(r.var("returnId"));
        if (ret == null || !ret.get("transactionId").getAsString().equals(r.var("transactionId"))) {
            return Backend.Response.json(failure("B9108", "No such return request"));
        }
        return withItem(ret.get("orderId").getAsString(), ret.get("transactionId").getAsString(), (order, item) -> {
            JsonObject response = success();
            response.add("products", single(productView(order, item)));
            response.add("deliveryAddress", pickupAddress(order, ret)); // the address the return was booked with
            response.addProperty("isSelfShip", ret.has("isSelfShip") ? ret.get("isSelfShip").getAsString() : "N");
            response.addProperty("transctnSummaryCallout", "CONFIRMED".equals(ret.get("state").getAsString())
                    ? ("Y".equals(ret.get("isSelfShip").getAsString()) ? "Ship the item to the seller"
                    : "Pickup on " + ret.get("pickupDate").getAsString() + ", " + ret.get("pickupTimeSlot").getAsString())
                    : "Return request " + ret.get("state").getAsString().toLowerCase());
            return response;
        });
    }

    // ---- an order's own controls: gift card, invoice, delivery address, pickup person, an item handed over to the courier ----

    /** Sends a gift card order's card again: the asker's own gift card order, while it says resend is available; counts the attempts. */
    private Backend.Response resendGiftCard(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withOrder(r.param("orderId", ""), order -> {
            if (!ownedBy(order, user) || !"true".equals(string(order, "isEgvOrder"))) {
                return failure("B9130", "No such gift card order");
            }
            if (!"true".equals(string(order, "resendAvailable"))) {
                return failure("B9131", "This gift card can not be sent again");
            }
            order.addProperty("resendAttemptedCount", order.has("resendAttemptedCount") ? order.get("resendAttemptedCount").getAsInt() + 1 : 1);
            return success();
        });
    }

    /** Mails the invoice of the asker's own item (by seller order number and transaction): one whose invoice is available, once delivered. */
    private Backend.Response sendInvoice(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withItem(r.param("orderNumber", ""), r.param("lineID", ""), (order, item) -> {
            if (!ownedBy(order, user)) {
                return failure("B9100", "No such order");
            }
            if (!"true".equals(string(item, "isInvoiceAvailable")) || !List.of("DELIVERED", "HOTC", "ORDER_COLLECTED").contains(string(item, "status"))) {
                return failure("B9132", "The invoice of this item is not available yet");
            }
            item.addProperty("invoicesSent", item.has("invoicesSent") ? item.get("invoicesSent").getAsInt() + 1 : 1);
            return success();
        });
    }

    /**
     * The first step of changing an order's delivery address (an order that says isCDA): the address must be another one, at a
     * pincode that is served (product/serviceability.json); it is kept until its OTP, sent to the address's number, is given.
     */
    private Backend.Response changeDeliveryAddress(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        JsonObject address = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        return withOrder(r.var("orderCode"), order -> {
            if (!ownedBy(order, user) || !"true".equals(string(order, "isCDA"))) {
                return failure("B9133", "The delivery address of this order can not be changed");
            }
            JsonObject response = success();
            if (order.has("deliveryAddress") && string(address, "id").equals(string(order.getAsJsonObject("deliveryAddress"), "id"))) {
                response.addProperty("status", "ADDRESS_NOT_CHANGED");
                return response;
            }
            boolean served = backend.data("product/serviceability.json").getAsJsonObject().getAsJsonObject("pincodes").has(string(address, "postalCode"));
            response.addProperty("isPincodeServiceable", served);
            if (served) {
                orders().addressChanges.put(order.get("orderId").getAsString(), address);
                Backend.area(AccountArea.class).sendOtp(string(address, "phone"));
            }
            return response;
        });
    }

    /** Sends the OTP of an order's address change again, to the new address's number (the one the path names). */
    private Backend.Response addressOtpAgain(Backend.Request r) {
        JsonObject change = orders().addressChanges.get(r.var("orderCode"));
        if (change == null || !string(change, "phone").equals(r.var("mobileNumber"))) {
            return Backend.Response.json(failure("B9134", "There is no address change waiting for an OTP sent to this number"));
        }
        Backend.area(AccountArea.class).sendOtp(r.var("mobileNumber"));
        return Backend.Response.json(success());
    }

    /** The last step of changing a delivery address: the OTP sent to the new address's number makes it the order's delivery address. */
    private Backend.Response validateAddressOtp(Backend.Request r) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        Orders orders = orders();
        JsonObject change = orders.addressChanges.get(r.var("orderCode"));
        if (change == null) {
            return Backend.Response.json(failure("B9134", "There is no address change waiting for an OTP"));
        }
        if (!Backend.area(AccountArea.class).useOtp(string(change, "phone"), string(body, "otpNumber"))) {
            JsonObject invalid = failure("B9135", "The OTP you entered is incorrect");
            invalid.addProperty("status", "INVALID");
            return Backend.Response.json(invalid);
        }
        return withOrder(r.var("orderCode"), order -> {
            order.add("deliveryAddress", change);
            orders.addressChanges.remove(order.get("orderId").getAsString());
            return success();
        });
    }

    /** Names who picks a store order up: the asker's own order that says isPickupUpdatable, a name and a 10-digit mobile number. */
    private Backend.Response updatePickupPerson(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withOrder(r.param("orderId", ""), order -> {
            if (!ownedBy(order, user) || !"true".equals(string(order, "isPickupUpdatable"))) {
                return failure("B9136", "The pickup person of this order can not be changed");
            }
            if (r.param("name", "").isBlank() || !r.param("mobile", "").matches("[6-9][0-9]{9}")) {
                return failure("B9137", "Give the pickup person's name and a 10-digit mobile number");
            }
            order.addProperty("pickupPersonName", r.param("name", "").trim());
            order.addProperty("pickupPersonMobile", r.param("mobile", ""));
            return success();
        });
    }

    /** The customer says an item handed over to the courier (HOTC) has come and is to go back: the item is returned. */
    private Backend.Response returnHandedOverItem(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withItem(r.var("orderId"), r.var("transactionId"), (order, item) -> {
            if (!ownedBy(order, user) || !"HOTC".equals(string(item, "status")) || !"true".equals(string(item, "isHOTCReturnable"))) {
                return failure("B9138", "This item can not be returned this way");
            }
            item.addProperty("status", "RETURN_REQUESTED");
            JsonObject response = success();
            response.addProperty("successCallout", "Your return request is placed: the courier takes the item back to the seller");
            return response;
        });
    }

    // ---- return photos, self courier ----

    /** A file kept by the stand-in: its bytes, its type, and the item it was sent for. */
    static final class KeptFile {
        final byte[] bytes;
        final String contentType;
        final String transactionId;

        KeptFile(byte[] bytes, String contentType, String transactionId) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.transactionId = transactionId;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, KeptFile> keptFiles() {
        return (Map<String, KeptFile>) backend.state.computeIfAbsent("orders.returnFiles", k -> new java.util.concurrent.ConcurrentHashMap<String, KeptFile>());
    }

    /** Keeps a file sent for an item and gives the URL it is served at. */
    private String keep(byte[] bytes, String fileName, String transactionId) {
        Map<String, KeptFile> files = keptFiles();
        synchronized (files) {
            String name = "F" + (files.size() + 1) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "");
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
            files.put(name, new KeptFile(bytes, type, transactionId));
            return backend.baseUrl() + "/returnFiles/" + name;
        }
    }

    private void serveReturnFile(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        KeptFile file = keptFiles().get(exchange.getRequestURI().getPath().replaceFirst("^/returnFiles/", ""));
        byte[] body = file == null ? new byte[0] : file.bytes;
        exchange.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : file.contentType);
        exchange.sendResponseHeaders(file == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The parts of a multipart body by name: a text part's value, or a file part's bytes and file name. */
    static Map<String, Object[]> multipart(Backend.Request r) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        // ISO-8859-1 keeps one char per byte, so a file part's bytes come back as they were sent
        String body = new String(r.bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            String content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2)); // the CRLF before the next boundary
            byte[] bytes = content.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            parts.put(name.group(1).trim(), new Object[] {new String(bytes, java.nio.charset.StandardCharsets.UTF_8), bytes, name.group(2)});
        }
        return parts;
    }

    private static String text(Map<String, Object[]> parts, String name) {
        return parts.containsKey(name) ? ((String) parts.get(name)[0]).trim() : "";
    }

    /**
     * A photo of a returnable item of the customer's own order (uploadReturnImageFile): kept, and answered with
     * the URL it is served at, which the return request then names.
     */
    private Backend.Response uploadReturnImage(Backend.Request r) {
        Map<String, Object[]> parts = multipart(r);
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withItem(text(parts, "orderId"), text(parts, "transactionId"), (order, item) -> {
            if (!ownedBy(order, user)) {
                return failure("B9100", "No such order");
            }
            if (!statusRule(item.get("status").getAsString()).get("return").getAsBoolean()) {
                return failure("B9106", "This item can not be returned");
            }
            Object[] file = parts.get("uploadfile");
            if (file == null || ((byte[]) file[1]).length == 0 || !String.valueOf(file[2]).matches("(?i).+\\.(jpe?g|png)")) {
                return failure("B9140", "Choose a photo (JPG or PNG)");
            }
            JsonObject response = success();
            response.addProperty("URL", keep((byte[]) file[1], (String) file[2], item.get("transactionId").getAsString()));
            return response;
        });
    }

    /** Whether each URL of a return request's list is a photo kept for that item. */
    private boolean keptFor(String urls, String transactionId) {
        for (String url : urls.split(",")) {
            KeptFile file = keptFiles().get(url.trim().replaceFirst("^.*/returnFiles/", ""));
            if (!url.trim().startsWith(backend.baseUrl() + "/returnFiles/") || file == null || !file.transactionId.equals(transactionId)) {
                return false;
            }
        }
        return true;
    }

    /** Whether a return reason (and its issue, when one is chosen) asks for a photo of the product. */
    private boolean asksForPhoto(String code, String subCode) {
        for (JsonElement e : rules().getAsJsonArray("returnReasons")) {
            JsonObject reason = e.getAsJsonObject();
            if (reason.get("parentReasonCode").getAsString().equals(code)) {
                for (JsonElement sub : reason.has("subReasons") ? reason.getAsJsonArray("subReasons") : new JsonArray()) {
                    if (sub.getAsJsonObject().get("subReasonCode").getAsString().equals(subCode)) {
                        return sub.getAsJsonObject().has("isImageUploadApplicable") && sub.getAsJsonObject().get("isImageUploadApplicable").getAsBoolean();
                    }
                }
                return reason.has("isImageApplicable") && reason.get("isImageApplicable").getAsBoolean();
            }
        }
        return false;
    }

    /**
     * The self-courier form of a return, as a page (forms/self-courier.json): the return's order, item and product
     * filled in, the lines the customer fills by hand, and what to do with it.
     */
    private Backend.Response selfCourierForm(Backend.Request r) {
        JsonObject ret = orders().returns.get(r.var("returnId"));
        if (ret == null) {
            return Backend.Response.error(404, "No such return request");
        }
        JsonObject form = backend.data("orders/forms/self-courier.json").getAsJsonObject();
        StringBuilder page = new StringBuilder("<html><head><title>" + form.get("title").getAsString() + "</title></head><body><h1>"
                + form.get("title").getAsString() + "</h1><table>");
        withItem(ret.get("orderId").getAsString(), ret.get("transactionId").getAsString(), (order, item) -> {
            String[][] known = {{"Return", ret.get("returnId").getAsString()}, {"Order", ret.get("orderId").getAsString()},
                    {"Item", ret.get("transactionId").getAsString()}, {"Product", string(item, "productName")}};
            for (String[] line : known) {
                page.append("<tr><th>").append(line[0]).append("</th><td>").append(line[1]).append("</td></tr>");
            }
            return success();
        });
        for (JsonElement field : form.getAsJsonArray("fields")) {
            page.append("<tr><th>").append(field.getAsString()).append("</th><td>____________________</td></tr>");
        }
        page.append("</table><ol>");
        for (JsonElement step : form.getAsJsonArray("steps")) {
            page.append("<li>").append(step.getAsString()).append("</li>");
        }
        return new Backend.Response(200, page.append("</ol></body></html>").toString(), "text/html; charset=utf-8");
    }

    /**
     * The courier details of a self-courier return (the AWB sheet): its AWB number, the courier's name, the amount paid
     * and the receipt, kept on the return; the item no longer asks for them (awbPopupLink).
     */
    private Backend.Response selfCourierInfo(Backend.Request r) {
        Map<String, Object[]> parts = multipart(r);
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withItem(text(parts, "orderId"), text(parts, "transactionId"), (order, item) -> {
            JsonObject ret = item.has("returnId") ? orders().returns.get(item.get("returnId").getAsString()) : null;
            if (!ownedBy(order, user)) {
                return failure("B9100", "No such order");
            }
            if (ret == null || !"Y".equals(string(ret, "isSelfShip")) || !"RETURN_INITIATED".equals(item.get("status").getAsString())) {
                return failure("B9150", "This item has no self-courier return");
            }
            if (text(parts, "awbNumber").isEmpty() || text(parts, "lpname").isEmpty() || !text(parts, "amount").matches("\\d+(\\.\\d{1,2})?")) {
                return failure("B9151", "Fill in the courier details and the amount");
            }
            Object[] receipt = parts.get("file");
            if (receipt == null || ((byte[]) receipt[1]).length == 0) {
                return failure("B9152", "Attach the courier receipt");
            }
            ret.addProperty("awbNumber", text(parts, "awbNumber"));
            ret.addProperty("logisticsPartner", text(parts, "lpname"));
            ret.addProperty("courierAmount", text(parts, "amount"));
            ret.addProperty("courierReceipt", keep((byte[]) receipt[1], String.valueOf(receipt[2]), item.get("transactionId").getAsString()));
            item.addProperty("awbPopupLink", "N");
            return success();
        });
    }

    // ---- exchange ----

    /** The item of an order bought with a phone exchange (the one named, when one is). */
    private static JsonObject exchangeItem(JsonObject order, String transactionId) {
        for (JsonElement e : order.getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("exchangeDetails") && (transactionId == null || transactionId.equals(string(item, "transactionId")))) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private JsonObject bankAccount(String customerKey) {
        return ((Map<String, JsonObject>) backend.state.getOrDefault("orders.bankAccounts", Map.of())).get(customerKey);
    }

    /** The saved refund bank account as an exchange's payment mode. */
    private static JsonObject bankMode(JsonObject account) {
        JsonObject mode = new JsonObject();
        mode.addProperty("exchangePaymentMode", "BANK_ACCOUNT");
        mode.add("title", account.get("title"));
        mode.add("accountHolderName", account.get("accountHolderName"));
        mode.add("accountNumber", account.get("accountNumber"));
        mode.add("IFSCCode", account.get("ifscCode"));
        mode.add("bankName", account.get("bankName"));
        return mode;
    }

    /** Where an exchange's cashback may go (getAccountInfoForExchange): CLiQ Cash, then the customer's refund bank account once saved. */
    private Backend.Response exchangeAccountInfo(Backend.Request r) {
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withOrder(r.param("parentOrderId", ""), order -> {
            if (!ownedBy(order, user) || exchangeItem(order, null) == null) {
                return failure("B9160", "This order has no exchange");
            }
            JsonArray modes = new JsonArray();
            JsonObject cliqCash = new JsonObject();
            cliqCash.addProperty("exchangePaymentMode", "CLIQ_CASH");
            modes.add(cliqCash);
            JsonObject account = bankAccount(r.var("email"));
            if (account != null) {
                modes.add(bankMode(account));
            }
            JsonObject response = success();
            response.add("exchangePaymentDetails", modes);
            return response;
        });
    }

    /**
     * The exchange's refund mode (submitExchangePaymentInfo): CLiQ Cash, or the customer's saved refund bank account,
     * kept on the item's exchange (its exchangePaymentDetails), which the order details then read.
     */
    private Backend.Response exchangePaymentInfo(Backend.Request r) {
        Map<String, Object[]> parts = multipart(r);
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        return withOrder(r.param("orderId", ""), order -> {
            JsonObject item = exchangeItem(order, r.param("transactionId", null));
            if (!ownedBy(order, user) || item == null) {
                return failure("B9160", "This order has no exchange");
            }
            JsonObject chosen;
            if ("CLIQ_CASH".equals(text(parts, "exchangePaymentMode"))) {
                chosen = new JsonObject();
                chosen.addProperty("exchangePaymentMode", "CLIQ_CASH");
            } else if ("BANK_ACCOUNT".equals(text(parts, "exchangePaymentMode"))) {
                JsonObject account = bankAccount(r.var("userId"));
                if (account == null || !account.get("accountNumber").getAsString().equals(text(parts, "accountNumber"))) {
                    return failure("B9161", "Add this bank account first");
                }
                chosen = bankMode(account);
            } else {
                return failure("B9162", "Choose CLiQ Cash or a bank account");
            }
            item.getAsJsonObject("exchangeDetails").add("exchangePaymentDetails", single(chosen));
            return success();
        });
    }

    // ---- care tickets ----

    /** Raises a ticket from a care form: an issue type and a reachable contact; an order item must exist. */
    private Backend.Response raiseTicket(Backend.Request r) {
        JsonObject body = r.json() == null ? new JsonObject() : r.json().getAsJsonObject();
        JsonObject info = body.has("ticketInfo") ? body.getAsJsonObject("ticketInfo") : new JsonObject();
        JsonObject customer = body.has("customerInfo") ? body.getAsJsonObject("customerInfo") : new JsonObject();
        if (string(info, "issueType").isEmpty()) {
            return Backend.Response.json(failure("B9120", "Choose the issue"));
        }
        if (!string(customer, "contactEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || !string(customer, "contactPhn").matches("[6-9][0-9]{9}")) {
            return Backend.Response.json(failure("B9121", "Give an email address and a 10-digit mobile number"));
        }
        Orders orders = orders();
        String orderCode = string(info, "orderCode");
        String transactionId = string(info, "transactionId");
        if (!orderCode.isEmpty() && !hasItem(orders, orderCode, transactionId)) {
            return Backend.Response.json(failure("B9101", "No such item in this order"));
        }
        synchronized (orders) {
            String ticketId = "T" + String.format("%06d", orders.tickets.size() + 1);
            String sla = string(info, "tat").isEmpty() ? rules().get("ticketSlaDays").getAsString() : string(info, "tat");
            JsonObject ticket = new JsonObject();
            ticket.addProperty("ticketId", ticketId);
            ticket.addProperty("customer", AuthArea.tokenUser(backend, r.param("access_token", "")));
            ticket.addProperty("transactionId", transactionId);
            ticket.addProperty("issueType", string(info, "issueType"));
            ticket.addProperty("issueBucket", string(info, "issueBucket"));
            ticket.addProperty("status", "Open");
            ticket.addProperty("statusMessage", "We will get back to you within " + sla + " days");
            ticket.addProperty("creationDate", LocalDate.now().toString());
            ticket.addProperty("escalationFlag", "false");
            ticket.addProperty("slaDue", LocalDate.now().plusDays(Long.parseLong(sla)).toString());
            if (body.has("additionalInfo") && body.getAsJsonObject("additionalInfo").has("extracomments")) {
                ticket.addProperty("customerComment", string(body.getAsJsonObject("additionalInfo"), "extracomments"));
            }
            // the files uploaded for the form: attachmentUpload's urls, comma-separated in the form's
            // attachment field (attachment, itemImages, ... as the form's template names it)
            JsonArray attachments = new JsonArray();
            if (body.has("additionalInfo")) {
                for (Map.Entry<String, JsonElement> field : body.getAsJsonObject("additionalInfo").entrySet()) {
                    for (String url : field.getValue().isJsonPrimitive() ? field.getValue().getAsString().split(",") : new String[0]) {
                        if (attachments().containsKey(url.trim())) {
                            attachments.add(url.trim());
                        }
                    }
                }
            }
            ticket.add("attachments", attachments);
            orders.tickets.add(0, ticket);
            JsonObject response = success();
            response.addProperty("referenceNum", ticketId);
            // the time by which the customer hears back, as the form's confirmation reads it
            response.addProperty("sla", LocalDateTime.now().plusDays(Long.parseLong(sla)).format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")));
            return Backend.Response.json(response);
        }
    }

    /** The files that care forms uploaded, by their url. */
    @SuppressWarnings("unchecked")
    private Map<String, byte[]> attachments() {
        return (Map<String, byte[]>) backend.state.computeIfAbsent("care.attachments", k -> new java.util.concurrent.ConcurrentHashMap<String, byte[]>());
    }

    /**
     * Keeps the files of a care form's upload (multipart, one part per file) and answers a url for
     * each, in the order sent; an upload without a file is refused.
     */
    private Backend.Response attachmentUpload(Backend.Request r) {
        String type = r.headers.getOrDefault("content-type", "");
        JsonArray urls = new JsonArray();
        int at = type.indexOf("boundary=");
        if (at >= 0) {
            String raw = new String(r.bytes, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(Pattern.quote("--" + type.substring(at + 9).replace("\"", "")))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (name.find() && part.endsWith("\r\n") && part.length() - 2 > head + 4) {
                    byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    String url = backend.baseUrl() + "/care/attachments/" + UUID.randomUUID() + "/" + name.group(1);
                    attachments().put(url, content);
                    JsonObject file = new JsonObject();
                    file.addProperty("fileURL", url);
                    urls.add(file);
                }
            }
        }
        if (urls.size() == 0) {
            return Backend.Response.json(failure("B9170", "Attach a picture or a PDF"));
        }
        JsonObject list = new JsonObject();
        list.add("urlList", urls);
        JsonObject response = success();
        response.add("imageURLlist", single(list));
        return Backend.Response.json(response);
    }

    /** The care questions about an order's item: those that care.json lists for the item's status. */
    private Backend.Response orderQuestions(Backend.Request r) {
        String transactionId = r.param("transactionId", "");
        for (JsonObject order : orders().byId.values()) {
            for (JsonElement e : order.getAsJsonArray("products")) {
                if (transactionId.equals(string(e.getAsJsonObject(), "transactionId"))) {
                    JsonObject byStatus = backend.data("orders/care.json").getAsJsonObject().getAsJsonObject("orderRelatedIssues");
                    JsonArray issues = new JsonArray();
                    String status = string(e.getAsJsonObject(), "status");
                    for (JsonElement issue : byStatus.has(status) ? byStatus.getAsJsonArray(status) : new JsonArray()) {
                        JsonObject asked = issue.getAsJsonObject().deepCopy();
                        asked.addProperty("transactionId", transactionId);
                        issues.add(asked);
                    }
                    JsonObject response = success();
                    response.add("listOfIssues", issues);
                    return Backend.Response.json(response);
                }
            }
        }
        return Backend.Response.json(failure("B9101", "No such item in this order"));
    }

    /** The asker's tickets raised so far, newest first, by status and year, a page at a time. */
    private Backend.Response tickets(Backend.Request r) {
        String status = r.param("ticketStatus", "");
        String year = r.param("ticketYear", "");
        List<JsonObject> matching = new ArrayList<>();
        String user = AuthArea.tokenUser(backend, r.param("access_token", ""));
        Orders orders = orders();
        synchronized (orders) {
            for (JsonObject ticket : orders.tickets) {
                if (user != null && user.equals(string(ticket, "customer"))
                        && (status.isEmpty() || status.equalsIgnoreCase(ticket.get("status").getAsString()))
                        && (year.isEmpty() || ticket.get("creationDate").getAsString().startsWith(year))) {
                    JsonObject shown = ticket.deepCopy();
                    shown.addProperty("slaBreach", String.valueOf(LocalDate.now().isAfter(LocalDate.parse(ticket.get("slaDue").getAsString()))));
                    matching.add(shown);
                }
            }
        }
        String sizeParam = r.param("pageSize", "");
        int size = sizeParam.isEmpty() ? Math.max(1, matching.size()) : Integer.parseInt(sizeParam);
        int page = Integer.parseInt(r.param("currentPage", "0"));
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(matching.size(), (page + 1) * size); i++) {
            list.add(matching.get(i));
        }
        JsonObject response = success();
        response.add("tickets", list);
        response.addProperty("ticketCount", String.valueOf(matching.size()));
        return Backend.Response.json(response);
    }

    private boolean hasItem(Orders orders, String orderId, String transactionId) {
        synchronized (orders) {
            JsonObject order = orders.byId.get(orderId);
            if (order != null) {
                for (JsonElement e : order.getAsJsonArray("products")) {
                    if (e.getAsJsonObject().get("transactionId").getAsString().equals(transactionId)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    // ---- the orders ----

    private interface OrderAnswer {
        JsonObject answer(JsonObject order);
    }

    private interface ItemAnswer {
        JsonObject answer(JsonObject order, JsonObject item);
    }

    private Backend.Response withOrder(String orderId, OrderAnswer answer) {
        Orders orders = orders();
        synchronized (orders) {
            JsonObject order = orders.byId.get(orderId);
            // the item screens name an order by its seller order number
            for (JsonObject each : orders.byId.values()) {
                for (JsonElement e : each.getAsJsonArray("products")) {
                    if (order == null && orderId.equals(string(e.getAsJsonObject(), "sellerorderno"))) {
                        order = each;
                    }
                }
            }
            return Backend.Response.json(order == null ? failure("B9100", "No such order") : answer.answer(order));
        }
    }

    private Backend.Response withItem(String orderId, String transactionId, ItemAnswer answer) {
        return withOrder(orderId, order -> {
            for (JsonElement e : order.getAsJsonArray("products")) {
                if (e.getAsJsonObject().get("transactionId").getAsString().equals(transactionId)) {
                    return answer.answer(order, e.getAsJsonObject());
                }
            }
            return failure("B9101", "No such item in this order");
        });
    }

    /** The orders of the session: those of orders.json, then the ones placed through the bag. */
    synchronized Orders orders() {
        Orders orders = (Orders) backend.state.get("orders.orders");
        if (orders == null) {
            orders = new Orders();
            for (JsonElement e : backend.data("orders/orders.json").getAsJsonArray()) {
                JsonObject order = e.getAsJsonObject();
                orders.byId.put(order.get("orderId").getAsString(), order);
                for (JsonElement p : order.getAsJsonArray("products")) { // a return the data's item is in (its "return")
                    JsonObject item = p.getAsJsonObject();
                    if (item.has("return")) {
                        JsonObject ret = item.remove("return").getAsJsonObject();
                        ret.addProperty("orderId", order.get("orderId").getAsString());
                        ret.addProperty("transactionId", item.get("transactionId").getAsString());
                        orders.returns.put(ret.get("returnId").getAsString(), ret);
                        item.addProperty("returnId", ret.get("returnId").getAsString());
                    }
                }
            }
            backend.state.put("orders.orders", orders);
        }
        @SuppressWarnings("unchecked")
        Map<String, CartArea.Bag> bags = (Map<String, CartArea.Bag>) backend.state.getOrDefault("cart.bags", Map.of());
        for (CartArea.Bag bag : bags.values()) {
            synchronized (bag) {
                for (JsonObject placed : bag.orders.values()) {
                    String orderId = placed.get("orderId").getAsString();
                    if (!orders.byId.containsKey(orderId)) {
                        orders.byId.put(orderId, fromPlaced(placed));
                    }
                }
            }
        }
        return orders;
    }

    /** Whose order it is: the customer its data names, or who placed it (history, care strip and alerts alike). */
    static boolean ownedBy(JsonObject order, String user) {
        return user != null && order.has("customer") && user.equalsIgnoreCase(order.get("customer").getAsString());
    }

    /** An order placed through CartArea, as a history entry of the customer who placed it: each line an item, confirmed. */
    private static JsonObject fromPlaced(JsonObject placed) {
        String orderId = placed.get("orderId").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("customer", placed.get("emailId").getAsString());
        order.addProperty("orderDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        for (String key : new String[] {"paymentMethod", "orderAmount", "deliveryCharge", "cliqCashAmountDeducted", "isEgvOrder", "pickupPersonName", "pickupPersonMobile"}) { // isEgvOrder: a gift card's or top-up's order; the pickup person: a store order's
            if (placed.has(key)) {
                order.add(key, placed.get(key));
            }
        }
        JsonArray products = new JsonArray();
        boolean delivered = true; // every line delivered to the address, none picked up at a store
        int line = 1;
        for (JsonElement e : placed.getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("orderId");
            item.addProperty("transactionId", orderId + "-" + line++);
            item.addProperty("sellerorderno", "S" + orderId);
            item.addProperty("status", "ORDER_CONFIRMED");
            delivered &= !item.has("storeDetails");
            products.add(item);
        }
        order.add("products", products);
        if (placed.has("shippingAddress")) { // the bag's delivery address, which can be changed when every line goes there
            order.add("deliveryAddress", placed.get("shippingAddress"));
            order.addProperty("isCDA", delivered);
        }
        order.addProperty("isPickupUpdatable", !delivered); // a line picked up at a store: who picks it up can be changed
        return order;
    }

    private JsonObject rules() {
        return backend.data("orders/rules.json").getAsJsonObject();
    }

    private JsonObject statusRule(String status) {
        JsonObject rule = rules().getAsJsonObject("statuses").getAsJsonObject(status);
        if (rule == null) {
            throw new IllegalStateException("no rule for status " + status);
        }
        return rule;
    }

    private boolean hasReason(String kind, String code) {
        return reasonText(kind, code) != null;
    }

    private String reasonText(String kind, String code) {
        for (JsonElement e : rules().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("parentReasonCode").getAsString().equals(code)) {
                return e.getAsJsonObject().get("parentReturnReason").getAsString();
            }
        }
        return null;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray single(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        return o;
    }

    private static JsonObject failure(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Failure");
        o.addProperty("errorCode", code);
        o.addProperty("error", message);
        o.addProperty("errorMessage", message);
        return o;
    }
}

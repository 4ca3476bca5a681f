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
    }

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        backend.route("GET", PREFIX + "orderhistorylist_V1", this::history);
        backend.route("GET", PREFIX + "getOrderTransactions", this::history); // the care home's orders strip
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
        backend.route("POST", PREFIX + "raiseTicket", this::raiseTicket);
        backend.route("POST", "v2/mpl/attachmentUpload", this::attachmentUpload);
        backend.route("GET", PREFIX + "getTicketHistory", this::tickets);
        backend.route("POST", PREFIX + "getOrderRelatedQuestions", this::orderQuestions);
        backend.route("GET", "v2/mpl/getNonOrderRelatedQuestions", r -> {
            JsonObject response = success();
            response.add("parentIssueList", backend.data("orders/care.json").getAsJsonObject().get("parentIssueList"));
            return Backend.Response.json(response);
        });
    }

    // ---- history and details ----

    private Backend.Response history(Backend.Request r) {
        int pageSize = Integer.parseInt(r.param("pageSize", "0"));
        int page = Integer.parseInt(r.param("currentPage", "0"));
        String year = r.param("orderYear", null);
        List<JsonObject> all = new ArrayList<>();
        String user = AuthArea.tokenUser(backend, r.param("access_token", null));
        for (JsonObject order : orders().byId.values()) {
            if (!ownedBy(order, user)) {
                continue;
            }
            if (year == null || year.isEmpty() || order.get("orderDate").getAsString().startsWith(year)) {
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
        product.addProperty("isTrackable", rules().getAsJsonArray("trackingSteps").contains(item.get("status")));
        product.add("statusDisplayMsg", tracking(order, item));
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
     * the last one current; a step's date is known for the order (placed) and for a delivery.
     */
    private JsonArray tracking(JsonObject order, JsonObject item) {
        String status = item.get("status").getAsString();
        JsonArray steps = rules().getAsJsonArray("trackingSteps");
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
            String date = i == 0 ? order.get("orderDate").getAsString().substring(0, 10)
                    : "DELIVERED".equals(step) && item.has("deliveryDate") ? item.get("deliveryDate").getAsString() : "";
            message.addProperty("date", date.isEmpty() ? "" : LocalDate.parse(date).format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)));
            message.addProperty("time", i == 0 ? LocalDateTime.parse(order.get("orderDate").getAsString())
                    .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)) : "");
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
            Orders orders = orders();
            String returnId = "R" + order.get("orderId").getAsString() + String.format("%02d", orders.returns.size() + 1);
            JsonObject ret = new JsonObject();
            ret.addProperty("returnId", returnId);
            ret.addProperty("orderId", order.get("orderId").getAsString());
            ret.addProperty("transactionId", item.get("transactionId").getAsString());
            ret.addProperty("returnReasonCode", code);
            ret.addProperty("returnSubReasonCode", string(body, "returnSubReasonCode"));
            ret.addProperty("comments", string(body, "comments"));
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
            return Backend.Response.json(failure("B9130", "Attach a picture or a PDF"));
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
        order.addProperty("paymentMethod", placed.get("paymentMethod").getAsString());
        order.add("orderAmount", placed.get("orderAmount"));
        if (placed.has("isEgvOrder")) { // a gift card's or top-up's order
            order.add("isEgvOrder", placed.get("isEgvOrder"));
        }
        JsonArray products = new JsonArray();
        int line = 1;
        for (JsonElement e : placed.getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("orderId");
            item.addProperty("transactionId", orderId + "-" + line++);
            item.addProperty("sellerorderno", "S" + orderId);
            item.addProperty("status", "ORDER_CONFIRMED");
            products.add(item);
        }
        order.add("products", products);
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

package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The order rules that the order, cancel and return screens' requests rest on. */
public class OrdersAreaTest {
    private static final String USER = "/v2/mpl/users/asha@example.com/";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void placedOrderShowsInHistoryAndCancelsOnceWithAReason() throws Exception {
        String guid = backend.data("cart/bag.json").getAsJsonObject().get("cartGuid").getAsString();
        JsonObject placed = call("POST", USER + "payments/updateTransactionDetailsforCOD", "cartGuid=" + guid, null);
        String orderId = placed.get("orderId").getAsString();

        JsonObject history = call("GET", USER + "orderhistorylist_V1?pageSize=10&currentPage=0", null, null);
        JsonObject newest = history.getAsJsonArray("orderData").get(0).getAsJsonObject();
        assertEquals(orderId, newest.get("orderId").getAsString());
        assertEquals(2, history.get("totalNoOfOrders").getAsInt());
        JsonObject item = newest.getAsJsonArray("products").get(0).getAsJsonObject();
        assertTrue(item.get("cancel").getAsBoolean());
        String transactionId = item.get("transactionId").getAsString();

        String cancel = "orderCode=" + orderId + "&transactionId=" + transactionId + "&reasonCode=";
        assertEquals("B9105", call("POST", USER + "initiateRefund", cancel + "R01", null).get("errorCode").getAsString());
        assertEquals("Success", call("POST", USER + "initiateRefund", cancel + "C01", null).get("status").getAsString());
        assertEquals("B9104", call("POST", USER + "initiateRefund", cancel + "C01", null).get("errorCode").getAsString());

        JsonObject details = call("GET", USER + "getSelectedTransaction/" + orderId + "/" + transactionId, null, null);
        JsonObject cancelled = details.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("ORDER_CANCELLED", cancelled.get("consignmentStatus").getAsString());
        assertFalse(cancelled.get("cancel").getAsBoolean());
    }

    @Test
    public void onlyADeliveredItemReturnsAndItsPickupMustBeAnOfferedSlot() throws Exception {
        String order = "140000000101";
        assertEquals("B9102", call("GET", USER + "getReturnReasons/" + order + "/" + order + "-2", null, null).get("errorCode").getAsString());
        JsonObject reasons = call("GET", USER + "getReturnReasons/" + order + "/" + order + "-1", null, null);
        assertEquals("R01", reasons.getAsJsonArray("returnReasonMap").get(0).getAsJsonObject().get("parentReasonCode").getAsString());

        String path = order + "/" + order + "-1";
        JsonObject type = call("POST", USER + "updateReturnReasonGetReturnType/" + path, null, json("returnReasonCode", "R01", "returnSubReasonCode", "R01A"));
        String returnId = type.get("returnId").getAsString();
        JsonObject modes = call("POST", USER + "updateReturnTypeGetRefundMode/" + path, null, json("returnId", returnId, "typeOfReturn", "REFUND"));
        assertEquals(2, modes.getAsJsonArray("refundMode").size());

        JsonObject offered = call("POST", USER + "getPickupAddrReturnPincodeServcblty", "orderId=" + order + "&transactionId=" + order + "-1&returnId=" + returnId + "&pickUpAddress=8800212345", null);
        String date = offered.getAsJsonArray("returnDates").get(0).getAsString();
        String slot = offered.getAsJsonArray("returnTimeSlots").get(0).getAsString();
        assertEquals("B9110", call("POST", USER + "updateReturnConfirmation/" + path, null, json("returnId", returnId, "pickupDate", "1999-01-01", "pickupTimeSlot", slot)).get("errorCode").getAsString());
        assertEquals("Success", call("POST", USER + "updateReturnConfirmation/" + path, null, json("returnId", returnId, "pickupDate", date, "pickupTimeSlot", slot)).get("status").getAsString());

        JsonObject summary = call("GET", USER + "getReturnTransactionSummary/" + path + "/" + returnId, null, null);
        assertEquals("Pickup on " + date + ", " + slot, summary.get("transctnSummaryCallout").getAsString());
        JsonObject item = summary.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals("RETURN_INITIATED", item.get("consignmentStatus").getAsString());
        assertFalse(item.get("isReturned").getAsBoolean());
        assertTrue(item.get("isReturnCancelable").getAsBoolean());
    }

    @Test
    public void aTicketNeedsAReachableContactAndIsListedBack() throws Exception {
        JsonObject form = new JsonObject();
        form.add("ticketInfo", json("issueType", "Item damaged", "orderCode", "140000000101", "transactionId", "140000000101-1"));
        form.add("customerInfo", json("contactEmail", "asha@example.com", "contactPhn", "12345"));
        assertEquals("B9121", call("POST", USER + "raiseTicket", null, form).get("errorCode").getAsString());

        form.add("customerInfo", json("contactEmail", "asha@example.com", "contactPhn", "9000000001"));
        String ticketId = call("POST", USER + "raiseTicket", null, form).get("referenceNum").getAsString();
        JsonObject open = call("GET", USER + "getTicketHistory?currentPage=0&ticketStatus=Open", null, null);
        assertEquals("1", open.get("ticketCount").getAsString());
        assertEquals(ticketId, open.getAsJsonArray("tickets").get(0).getAsJsonObject().get("ticketId").getAsString());
        assertEquals("0", call("GET", USER + "getTicketHistory?currentPage=0&ticketStatus=Resolved", null, null).get("ticketCount").getAsString());
    }

    private static JsonObject json(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private JsonObject call(String method, String path, String form, JsonElement body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        String payload = form != null ? form : body != null ? body.toString() : null;
        if (payload != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", form != null ? "application/x-www-form-urlencoded" : "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}

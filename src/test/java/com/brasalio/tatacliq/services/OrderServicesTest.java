package com.brasalio.tatacliq.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.start.StartRunner;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnModeSelection;
import com.brasalio.tatacliq.model.ReturnTransactionSummary;
import com.brasalio.tatacliq.model.UpdateReturnConfirmationRequest;
import com.brasalio.tatacliq.model.UpdateReturnReasonRequestModel;
import com.brasalio.tatacliq.model.UpdateReturnTypeRequestModel;
import com.brasalio.tatacliq.prefs.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

/**
 * The order jobs as the order, cancel, return and care screens call them through HttpService: an
 * order placed with the bag shows in the history and cancels once with a reason; a delivered item
 * is returned with a pickup slot the server offered.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderServicesTest {

    private Backend backend;
    private HttpService http;
    private AppPreferences preferences;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty("cliq.baseUrl", backend.baseUrl());
        http = HttpService.getInstance();
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        StartRunner.logIn("asha@shop.example", "asha-secret", "C1001");
    }

    @After
    public void tearDown() {
        // The preferences outlive the test application: log the customer out again.
        preferences.clearAll();
        backend.stop();
        System.clearProperty("cliq.baseUrl");
    }

    @Test
    public void placedOrderShowsInTheHistoryAndItsItemCancelsOnceWithAReason() {
        String guid = backend.data("cart/bag.json").getAsJsonObject().getAsJsonArray("bags").get(0).getAsJsonObject().get("cartGuid").getAsString();
        String orderId = http.createCODOrder(null, guid, null).blockingFirst().getOrderId();

        Order newest = http.getAllOrders(0, 10, null).blockingFirst().getOrders().get(0);
        assertEquals(orderId, newest.getOrderId());
        OrderProduct item = newest.getProducts().get(0);
        assertTrue(item.isCancel());

        assertFalse(http.cancelOrder(orderId, item.getTransactionId(), item.getUssid(), "R01").blockingFirst().isSuccess());
        assertTrue(http.cancelOrder(orderId, item.getTransactionId(), item.getUssid(), "C01").blockingFirst().isSuccess());
        BaseResponse again = http.cancelOrder(orderId, item.getTransactionId(), item.getUssid(), "C01").blockingFirst();
        assertEquals("B9104", again.getErrorCode());

        OrderProduct cancelled = http.getSelectedTransaction(orderId, item.getTransactionId()).blockingFirst().getProducts().get(0);
        assertEquals("ORDER_CANCELLED", cancelled.getConsignmentStatus());
        assertFalse(cancelled.isCancel());
    }

    @Test
    public void deliveredItemReturnsWithAnOfferedPickupSlot() {
        String order = "140000000101", transaction = order + "-1";
        assertFalse(http.getReturnReasons(order, order + "-2").blockingFirst().isSuccess());
        assertEquals("R01", http.getReturnReasons(order, transaction).blockingFirst().getReturnReasonMap().get(0).getParentReasonCode());

        UpdateReturnReasonRequestModel reason = new UpdateReturnReasonRequestModel();
        reason.setReturnReasonCode("R01");
        reason.setReturnSubReasonCode("R01A");
        String returnId = http.updateReturnReasonGetReturnType(order, transaction, reason).blockingFirst().getReturnId();
        UpdateReturnTypeRequestModel type = new UpdateReturnTypeRequestModel();
        type.setReturnId(returnId);
        type.setTypeOfReturn("REFUND");
        assertEquals("CLIQ_CASH", http.updateReturnTypeGetRefundMode(order, transaction, type).blockingFirst().getRefundModes().get(1).getRefundModeCode());

        ReturnModeSelection modes = http.getPickupAddressReturnPincodeServiceability(order, transaction, returnId, "8800212345").blockingFirst();
        UpdateReturnConfirmationRequest confirm = new UpdateReturnConfirmationRequest();
        confirm.setReturnId(returnId);
        confirm.setPickupDate("1999-01-01");
        confirm.setPickupTimeSlot(modes.getReturnTimeSlots().get(0));
        assertEquals("B9110", http.updateReturnConfirmation(order, transaction, confirm).blockingFirst().getErrorCode());
        confirm.setPickupDate(modes.getReturnDates().get(0));
        assertTrue(http.updateReturnConfirmation(order, transaction, confirm).blockingFirst().isSuccess());

        ReturnTransactionSummary summary = http.getReturnTransactionSummary(order, transaction, returnId).blockingFirst();
        assertEquals("Pickup on " + modes.getReturnDates().get(0) + ", " + modes.getReturnTimeSlots().get(0), summary.getTransactionSummaryCallout());
        assertTrue(summary.getProductDetails().get(0).isReturnCancelable());
    }
}

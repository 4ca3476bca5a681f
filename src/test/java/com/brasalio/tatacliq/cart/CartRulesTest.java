package com.brasalio.tatacliq.cart;

import static org.junit.Assert.assertEquals;

import com.brasalio.tatacliq.model.CartProduct;
import com.brasalio.tatacliq.model.DeliveryMode;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules a bag item's delivery choices rest on, read from the cart as the server sends it. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    @Test
    public void onlyModesWithStockForTheQuantityAreOfferedAndAnAbsentCutOffStaysEmpty() {
        CartProduct item = new Gson().fromJson("{'qtySelectedByUser': '2',"
                + " 'elligibleDeliveryMode': [{'code': 'home-delivery'}, {'code': 'express-delivery'}],"
                + " 'pinCodeResponse': {'validDeliveryModes': [{'type': 'HD', 'inventory': '5'}, {'type': 'ED', 'inventory': '1'}]}}",
                CartProduct.class);

        List<DeliveryMode> modes = item.getDeliveryModesForPincodeAndQuantity();

        assertEquals(1, modes.size());
        assertEquals("home-delivery", modes.get(0).getCode());
        assertEquals(Long.valueOf(0), modes.get(0).getCutoffTime());
        assertEquals(5, item.getMaxQuantityAvailable());
    }

    @Test
    public void aModeServedAtThePincodeThatTheItemIsNotEligibleForIsLeftOutAndTheOthersStay() {
        CartProduct item = new Gson().fromJson("{'qtySelectedByUser': '1',"
                + " 'elligibleDeliveryMode': [{'code': 'home-delivery'}],"
                + " 'pinCodeResponse': {'validDeliveryModes': [{'type': 'SDD', 'inventory': '3'}, {'type': 'HD', 'inventory': '3'}]}}",
                CartProduct.class);

        List<DeliveryMode> modes = item.getDeliveryModesForPincodeAndQuantity();

        assertEquals(1, modes.size());
        assertEquals("home-delivery", modes.get(0).getCode());
    }
}

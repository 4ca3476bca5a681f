package com.brasalio.tatacliq.model;

import java.io.Serializable;

/** Part of an order answer that the app keeps (OrderProduct.shipmentDetails) but reads no member of. */
public class ShipmentDetails implements Serializable {
}

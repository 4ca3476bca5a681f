package com.brasalio.tatacliq.orderhistoryV2.data.model;

import java.io.Serializable;

/** Part of an order answer that the app keeps (Order.giftCardStatusInfo) but reads no member of. */
public class GiftCardStatusInfo implements Serializable {
}

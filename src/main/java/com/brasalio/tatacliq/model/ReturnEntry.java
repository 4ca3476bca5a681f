package com.brasalio.tatacliq.model;

import java.io.Serializable;

/** Part of an order answer that the app keeps (ReturnRequestResponse.returnEntry) but reads no member of. */
public class ReturnEntry implements Serializable {
}

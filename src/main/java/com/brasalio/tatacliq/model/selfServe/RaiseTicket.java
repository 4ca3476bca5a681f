package com.brasalio.tatacliq.model.selfServe;

/** A body that the service interfaces send to the app's servers. */
public class RaiseTicket implements java.io.Serializable {
}

package com.brasalio.tatacliq.model.quemagazine;

/** A body that the service interfaces send to the app's servers. */
public class QueTags implements java.io.Serializable {
}

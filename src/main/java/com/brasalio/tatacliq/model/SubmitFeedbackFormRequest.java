package com.brasalio.tatacliq.model;

/** A body that the service interfaces send to the app's servers. */
public class SubmitFeedbackFormRequest implements java.io.Serializable {
}

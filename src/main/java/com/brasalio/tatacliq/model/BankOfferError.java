package com.brasalio.tatacliq.model;

import java.io.Serializable;

/** Part of an answer of the app's servers, as the models that hold it name it. */
public class BankOfferError implements Serializable {
}

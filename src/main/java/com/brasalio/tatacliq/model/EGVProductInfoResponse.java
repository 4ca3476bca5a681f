package com.brasalio.tatacliq.model;

/** An answer of the app's servers that the service interfaces return. */
public class EGVProductInfoResponse extends CliqCashWalletInfoResponse {
}

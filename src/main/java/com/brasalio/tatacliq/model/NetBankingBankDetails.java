package com.brasalio.tatacliq.model;

/** An answer of the app's servers that the service interfaces return. */
public class NetBankingBankDetails extends BaseResponse {
}

package com.brasalio.tatacliq.model.npsmodels;

/** Part of an NPS form's product (Product.returnType) that the app keeps but reads no member of. */
public class ReturnType {
}

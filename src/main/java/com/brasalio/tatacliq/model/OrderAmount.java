package com.brasalio.tatacliq.model;

/**
 * Amounts of a placed order: the bag's amounts as they stood when it was placed.
 */
public class OrderAmount extends CartAmount {
}

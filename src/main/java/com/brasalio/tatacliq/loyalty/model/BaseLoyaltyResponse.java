package com.brasalio.tatacliq.loyalty.model;

public class BaseLoyaltyResponse {
}

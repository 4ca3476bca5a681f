/*
 * Gson-mapped bank offer data for payment, pairing a list of BankCoupon entries with an offer
 * count.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentOffers implements Serializable {
	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public PaymentOffers() {
	}

	/**
	 * Has no default, so getCoupons returns null when the key is missing.
	 */
	@Expose
	@SerializedName("coupons")
	private List<BankCoupon> coupons;
	/**
	 * Kept as a String, so the count arrives exactly as sent and any arithmetic requires parsing
	 * by the caller.
	 */
	@Expose
	@SerializedName("totalOffers")
	private String totalOffers;

	public List<BankCoupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<BankCoupon> coupons) {
		this.coupons = coupons;
	}

	public String getTotalOffers() {
		return totalOffers;
	}

	public void setTotalOffers(String totalOffers) {
		this.totalOffers = totalOffers;
	}
}

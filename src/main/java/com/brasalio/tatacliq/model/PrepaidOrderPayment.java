package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payment status reply; paymentStatus is kept as the raw string sent.
 */
public class PrepaidOrderPayment extends BaseResponse {

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public PrepaidOrderPayment() {
	}

	@Expose
	@SerializedName("paymentStatus")
	private String paymentStatus;
	/**
	 * Primitive: a missing key reads as false, the same as an explicit false.
	 */
	@Expose
	@SerializedName("paymentRetry")
	private boolean paymentRetry;

	/**
	 * 
	 * @return The paymentStatus
	 */
	public String getPaymentStatus() {
		return paymentStatus;
	}

	/**
	 * 
	 * @param paymentStatus
	 *            The paymentStatus
	 */
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	/**
	 * 
	 * @return The paymentRetry
	 */
	public boolean isPaymentRetry() {
		return paymentRetry;
	}

	/**
	 * 
	 * @param paymentRetry
	 *            The paymentRetry
	 */
	public void setPaymentRetry(boolean paymentRetry) {
		this.paymentRetry = paymentRetry;
	}

}

/*
 * Gson-mapped request body for a prepaid order, carrying the cart GUID, order id, payment service
 * details, a retry flag and an SSO token. Each field has a plain getter and setter with no
 * validation, so callers must fill every value they need before serialization; fields that are
 * never set stay null.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrepaidOrderRequest implements Serializable{

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public PrepaidOrderRequest() {
	}

	@Expose
	@SerializedName("cartGuid")
	private String cartGuid;
	@Expose
	@SerializedName("orderId")
	private String orderId;
	/**
	 * The three psp fields are independent strings; nothing here requires them to be set together.
	 */
	@Expose
	@SerializedName("pspAuditId")
	private String pspAuditId;
	@Expose
	@SerializedName("pspName")
	private String pspName;
	@Expose
	@SerializedName("pspOrderId")
	private String pspOrderId;
	/**
	 * A String rather than a boolean, so it goes out exactly as the caller sets it, with no
	 * conversion here.
	 */
	@Expose
	@SerializedName("retryFlag")
	private String retryFlag;
	/**
	 * Sent in the body under the key ssotoken alongside the order data; the setter stores it
	 * without checks.
	 */
	@Expose
	@SerializedName("ssotoken")
	private String ssotoken;

	public String getCartGuid() {
		return cartGuid;
	}

	public void setCartGuid(String cartGuid) {
		this.cartGuid = cartGuid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPspAuditId() {
		return pspAuditId;
	}

	public void setPspAuditId(String pspAuditId) {
		this.pspAuditId = pspAuditId;
	}

	public String getPspName() {
		return pspName;
	}

	public void setPspName(String pspName) {
		this.pspName = pspName;
	}

	public String getPspOrderId() {
		return pspOrderId;
	}

	public void setPspOrderId(String pspOrderId) {
		this.pspOrderId = pspOrderId;
	}

	public String getRetryFlag() {
		return retryFlag;
	}

	public void setRetryFlag(String retryFlag) {
		this.retryFlag = retryFlag;
	}

	public String getSsotoken() {
		return ssotoken;
	}

	public void setSsotoken(String ssotoken) {
		this.ssotoken = ssotoken;
	}
}

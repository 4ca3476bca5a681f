/*
 * Carries the result of creating a payment order, on top of what DifferentPaymentMethodError
 * declares. It holds session tokens and order ids, the cart guid, redirect and return URLs,
 * cliqcash details and several flags. Gson fills it from JSON and reads two of the fields under
 * either of two keys.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JustPayOrderResponse extends DifferentPaymentMethodError {

	@SerializedName("clientAuthToken")
	@Expose
	private String clientAuthToken;

	@SerializedName("cartGuid")
	@Expose
	private String cartGuid;

	@SerializedName("dortarixOrderId")
	@Expose
	private String dortarixOrderId;

	/**
	 * Filled from either "dortarixMerchantId" or "pspMerchantId". If both keys appear, Gson keeps
	 * whichever it reads last.
	 */
	@SerializedName(value = "dortarixMerchantId",alternate = {"pspMerchantId"})
	@Expose
	private String dortarixMerchantId;


	/**
	 * Accepts "pspReturnUrl" or "dortarixReturnUrl". When both are sent, the later one in the JSON
	 * wins.
	 */
	@SerializedName(value = "pspReturnUrl",alternate = {"dortarixReturnUrl"})
	@Expose
	private String pspReturnUrl;

	/**
	 * When writing JSON, Gson uses only the primary name, so this field comes out as
	 * "pspReturnUrl" even if it was read from "dortarixReturnUrl". The merchant id likewise comes
	 * out as "dortarixMerchantId".
	 */
	public String getPspReturnUrl() {
		return pspReturnUrl;
	}

	public void setPspReturnUrl(String pspReturnUrl) {
		this.pspReturnUrl = pspReturnUrl;
	}

	/**
	 * The amount is kept as a String, so parse it before any arithmetic, and expect null when the
	 * key is missing.
	 */
	@SerializedName("cliqcashAmount")
	@Expose
	private String cliqcashAmount;

	@SerializedName("pspAuditId")
	@Expose
	private String pspAuditId;

	@SerializedName("pspName")
	@Expose
	private String pspName;

	/**
	 * A primitive, so a missing "paymentRetry" key reads as false, the same as an explicit false;
	 * cliqcashSelected behaves the same way.
	 */
	@SerializedName("paymentRetry")
	@Expose
	private boolean paymentRetry;

	@SerializedName("pspOrderId")
	@Expose
	private String pspOrderId;

	@SerializedName("pspRedirectUrl")
	@Expose
	private String pspRedirectUrl;

	@SerializedName("cliqcashSelected")
	@Expose
	private boolean cliqcashSelected;
	/**
	 * A boxed Boolean, so it stays null when "whatsapp" is missing, unlike the primitive flags in
	 * this class.
	 */
	@SerializedName("whatsapp")
	@Expose
	private Boolean whatsapp;

	/**
	 * Returns the boxed value. Using it directly in a condition unboxes it and throws
	 * NullPointerException when the key was missing, whereas Boolean.TRUE.equals handles null.
	 */
	public Boolean isWhatsapp() {
		return whatsapp;
	}

	public void setWhatsapp(Boolean whatsapp) {
		this.whatsapp = whatsapp;
	}

	public String getCartGuid() {
		return cartGuid;
	}

	public String getClientAuthToken() {
		return clientAuthToken;
	}

	public String getCliqcashAmount() {
		return cliqcashAmount;
	}

	public String getDortarixMerchantId() {
		return dortarixMerchantId;
	}

	public String getDortarixOrderId() {
		return dortarixOrderId;
	}

	public String getPspAuditId() {
		return pspAuditId;
	}

	public String getPspName() {
		return pspName;
	}

	public String getPspOrderId() {
		return pspOrderId;
	}

	public String getPspRedirectUrl() {
		return pspRedirectUrl;
	}

	public boolean isCliqcashSelected() {
		return cliqcashSelected;
	}

	public boolean isPaymentRetry() {
		return paymentRetry;
	}

	public void setCartGuid(String cartGuid) {
		this.cartGuid = cartGuid;
	}

	public void setClientAuthToken(String clientAuthToken) {
		this.clientAuthToken = clientAuthToken;
	}

	public void setCliqcashAmount(String cliqcashAmount) {
		this.cliqcashAmount = cliqcashAmount;
	}

	public void setCliqcashSelected(boolean cliqcashSelected) {
		this.cliqcashSelected = cliqcashSelected;
	}

	public void setDortarixMerchantId(String dortarixMerchantId) {
		this.dortarixMerchantId = dortarixMerchantId;
	}

	public void setDortarixOrderId(String dortarixOrderId) {
		this.dortarixOrderId = dortarixOrderId;
	}

	public void setPaymentRetry(boolean paymentRetry) {
		this.paymentRetry = paymentRetry;
	}

	public void setPspAuditId(String pspAuditId) {
		this.pspAuditId = pspAuditId;
	}

	public void setPspName(String pspName) {
		this.pspName = pspName;
	}

	public void setPspOrderId(String pspOrderId) {
		this.pspOrderId = pspOrderId;
	}

	public void setPspRedirectUrl(String pspRedirectUrl) {
		this.pspRedirectUrl = pspRedirectUrl;
	}
}

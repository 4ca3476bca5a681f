/*
 * Holds the Gson-mapped reply that summarises a return transaction. It carries the products being
 * returned, the bundled items, the delivery address or return store, and a callout text. It also
 * carries mediation and self-ship flags. Accessors pass values through unchanged.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Product details and selected return mode details of a return transaction
 * summary response.
 *
 */

public class ReturnTransactionSummary extends BaseResponse {

	public ReturnTransactionSummary() {
		super();
	}

	public List<OrderProduct> getBundledAssociatedItems() {
		return bundledAssociatedItems;
	}

	@Expose
	@SerializedName("bundledAssociatedItems")
	private List<OrderProduct> bundledAssociatedItems;

	/**
	 * Filled from the JSON key "products" and accessed through getProductDetails and
	 * setProductDetails.
	 */
	@Expose
	@SerializedName("products")
	private List<OrderProduct> productDetail;
	/**
	 * Both this address and returnStoreAddress may be set or null. Nothing in this class chooses
	 * between them.
	 */
	@Expose
	@SerializedName("deliveryAddress")
	private Address deliveryAddress;
	@Expose
	@SerializedName("returnStoreAddress")
	private StoreDetails returnStoreAddress;
	/**
	 * The JSON key is spelled "transctnSummaryCallout", so changing the annotation value stops the
	 * callout from being read.
	 */
	@Expose
	@SerializedName("transctnSummaryCallout")
	private String transactionSummaryCallout;
	/**
	 * Primitive, so a missing key reads as false.
	 */
	@Expose
	@SerializedName("isMediationRequired")
	private boolean isMediationRequired;

	/**
	 * A string rather than a boolean, so the raw server text is kept. No accessor converts it, and
	 * each caller decides which values mean self-ship.
	 */
	@Expose
	@SerializedName("isSelfShip")
	private String isSelfShip;

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public String getIsSelfShip() {
		return isSelfShip;
	}

	public List<OrderProduct> getProductDetails() {
		return productDetail;
	}

	public StoreDetails getReturnStoreAddress() {
		return returnStoreAddress;
	}

	public String getTransactionSummaryCallout() {
		return transactionSummaryCallout;
	}

	public boolean isMediationRequired() {
		return isMediationRequired;
	}

	public void setBundledAssociatedItems(List<OrderProduct> bundledAssociatedItems) {
		this.bundledAssociatedItems = bundledAssociatedItems;
	}

	public void setDeliveryAddress(Address deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setIsSelfShip(String isSelfShip) {
		this.isSelfShip = isSelfShip;
	}

	public void setMediationRequired(boolean isMediationRequired) {
		this.isMediationRequired = isMediationRequired;
	}

	public void setProductDetails(List<OrderProduct> productDetail) {
		this.productDetail = productDetail;
	}

	public void setReturnStoreAddress(StoreDetails returnStoreAddress) {
		this.returnStoreAddress = returnStoreAddress;
	}

	public void setTransactionSummaryCallout(String transactionSummaryCallout) {
		this.transactionSummaryCallout = transactionSummaryCallout;
	}
}

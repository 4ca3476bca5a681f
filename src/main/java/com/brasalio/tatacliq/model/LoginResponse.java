/*
 * Holds the result of a login, along with the BaseResponse fields: a customer id, a temporary
 * password flag kept as a String, and the Customer details. A local cart-merged flag sits beside
 * them.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.mnl.model.IModel;

public class LoginResponse extends BaseResponse implements IModel {

	@SerializedName("customerId")
	@Expose
	private String customerId;
	@SerializedName("isTemporaryPassword")
	@Expose
	private String isTemporaryPassword;
	@SerializedName("customerInfo")
	@Expose
	private Customer customerInfo;
	private boolean isCartMerged=false;

	/**
	 * Returns the field filled from the "customerInfo" key.
	 */
	public Customer getCustomer() {
		return customerInfo;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getIsTemporaryPassword() {
		return isTemporaryPassword;
	}

	public boolean isCartMerged() {
		return isCartMerged;
	}

	public void setCartMerged(boolean cartMerged) {
		isCartMerged = cartMerged;
	}

	public void setCustomer(Customer customer) {
		this.customerInfo = customer;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setIsTemporaryPassword(String isTemporaryPassword) {
		this.isTemporaryPassword = isTemporaryPassword;
	}
}

/*
 * Holds a parsed response that pairs lists of PinCodeResponse and CartProduct entries with one
 * selected Address, alongside whatever BaseResponse declares. Gson fills the fields by their JSON
 * keys, and callers read them through the getters.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FailedOrderPinCodeAndAddress extends BaseResponse {

	/**
	 * Neither list has an initializer, so each one stays null, not empty, when its key is missing
	 * from the JSON.
	 */
	@SerializedName("pinCodeResponseList")
	@Expose
	private List<PinCodeResponse> pinCodeResponseList;
	@SerializedName("products")
	@Expose
	private List<CartProduct> products;
	@SerializedName("selectedAddress")
	@Expose
	private Address selectedAddress;

	public List<PinCodeResponse> getPinCodeResponseList() {
		return pinCodeResponseList;
	}

	public List<CartProduct> getProducts() {
		return products;
	}

	public Address getSelectedAddress() {
		return selectedAddress;
	}

	public void setPinCodeResponseList(List<PinCodeResponse> pinCodeResponseList) {
		this.pinCodeResponseList = pinCodeResponseList;
	}

	public void setProducts(List<CartProduct> products) {
		this.products = products;
	}

	public void setSelectedAddress(Address selectedAddress) {
		this.selectedAddress = selectedAddress;
	}
}

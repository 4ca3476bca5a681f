/*
 * Gson-mapped key/value entry whose value wraps a list of PinCodeResponse objects in the inner
 * class PincodeListResponseData.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinCodeResponseListProduct implements Serializable{

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public PinCodeResponseListProduct() {
	}

	@Expose
	@SerializedName("key")
	private String key;
	@Expose
	@SerializedName("value")
	private PincodeListResponseData value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public PincodeListResponseData getValue() {
		return value;
	}

	public void setValue(PincodeListResponseData value) {
		this.value = value;
	}

	/**
	 * Non-static, so every instance is tied to an enclosing PinCodeResponseListProduct. Code
	 * outside the class must create one as outer.new PincodeListResponseData(), and Java
	 * serialization of it also writes that enclosing object.
	 */
	public class PincodeListResponseData implements Serializable{
		@Expose
		@SerializedName("pincodeListResponse")
		List<PinCodeResponse> pincodeListResponse = new ArrayList<PinCodeResponse>(1);

		public List<PinCodeResponse> getPincodeListResponse() {
			return pincodeListResponse;
		}

		public void setPincodeListResponse(List<PinCodeResponse> pincodeListResponse) {
			this.pincodeListResponse = pincodeListResponse;
		}
	}
}

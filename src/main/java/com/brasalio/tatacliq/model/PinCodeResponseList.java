/*
 * Gson-mapped wrapper holding a status string and a list of PinCodeResponse entries.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinCodeResponseList implements Serializable{

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public PinCodeResponseList() {
	}

	/**
	 * Initialised empty, so getPinCodeResponseList returns a list when the key is absent; a null
	 * passed to setPinCodeResponseList replaces it.
	 */
	@Expose
	@SerializedName("pinCodeResponseList")
	private List<PinCodeResponse> pinCodeResponseList = new ArrayList<PinCodeResponse>(0);
	/**
	 * Free-form text; nothing here checks or interprets its value.
	 */
	@Expose
	@SerializedName("status")
	private String status;

	public List<PinCodeResponse> getPinCodeResponseList() {
		return pinCodeResponseList;
	}

	public void setPinCodeResponseList(List<PinCodeResponse> pinCodeResponseList) {
		this.pinCodeResponseList = pinCodeResponseList;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}

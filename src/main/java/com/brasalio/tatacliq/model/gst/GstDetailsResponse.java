package com.brasalio.tatacliq.model.gst;

import com.brasalio.tatacliq.model.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A GSTIN checked for the bag's invoice: the number, the company it is registered to and its
 * state.
 */
public class GstDetailsResponse extends BaseResponse {
	@SerializedName("gstin")
	@Expose
	private String gstin;

	@SerializedName("companyName")
	@Expose
	private String companyName;

	@SerializedName("state")
	@Expose
	private String state;

	public String getGstin() {
		return gstin;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getState() {
		return state;
	}
}

/*
 * Carries a GST number and a company name as a Gson-mapped pair. It can be built empty and filled
 * through setters, or set up in one step through the two-argument constructor.
 */
package com.brasalio.tatacliq.model.gst;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GstRequestModel
{
	@SerializedName("gstin")
	@Expose
	private String              gstin;



	@SerializedName("companyName")
	@Expose
	private String              companyName;



	public String getCompanyName() {
		return companyName;
	}

	public String getGstin() {return gstin;}

	public void setCompanyName(final String companyName) {
		this.companyName = companyName;
	}

	public void setGstin(final String gstin) {
		this.gstin = gstin;
	}

	public GstRequestModel()
	{

	}

	/**
	 * Takes gstin first, then companyName. Swapping the two Strings still compiles but stores each
	 * value under the other key.
	 */
	public GstRequestModel(final String gstin, final String companyName) {
		this.gstin = gstin;
		this.companyName = companyName;
	}
}

/*
 * Holds one status entry from Gson-mapped JSON: a customer-facing name and its list of
 * StatusDetail items, kept serializable.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatusValue implements Serializable {
	@Expose
	@SerializedName("customerFacingName")
	private String customerFacingName;
	@Expose
	@SerializedName("statusList")
	private List<StatusDetail> statusList;

	public StatusValue() {
		// An empty list means getStatusList returns a list, not null, when the JSON has no
		// "statusList" key. This holds only while setStatusList is not given null and Gson builds
		// the object through this constructor.
		this.statusList = new ArrayList(0);
	}

	public String getCustomerFacingName() {
		return this.customerFacingName;
	}

	public List<StatusDetail> getStatusList() {
		return this.statusList;
	}

	public void setCustomerFacingName(String customerFacingName) {
		this.customerFacingName = customerFacingName;
	}

	public void setStatusList(List<StatusDetail> statusList) {
		this.statusList = statusList;
	}
}

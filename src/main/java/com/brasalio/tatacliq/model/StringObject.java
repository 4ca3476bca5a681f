/*
 * Carries a single Gson-mapped "refundReturnItem" string, kept serializable.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StringObject implements Serializable {
	
	@Expose
	@SerializedName("refundReturnItem")
	private String refundReturnItem;

	/**
	 * @return the refundReturnItem
	 */
	public String getRefundReturnItem() {
		return refundReturnItem;
	}

	/**
	 * @param refundReturnItem the refundReturnItem to set
	 */
	public void setRefundReturnItem(String refundReturnItem) {
		this.refundReturnItem = refundReturnItem;
	}

	

}

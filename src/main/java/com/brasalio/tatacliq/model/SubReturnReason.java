package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A sub-reason under a parent return reason (ReturnReasonMap.getSubReasons()). */
public class SubReturnReason implements Serializable {

	@Expose
	@SerializedName("subReturnReason")
	private String subReturnReason;
	@Expose
	@SerializedName("subReasonCode")
	private String subReasonCode;
	@Expose
	@SerializedName("isImageUploadApplicable")
	private boolean isImageUploadApplicable;

	public String getSubReturnReason() {
		return subReturnReason;
	}

	public String getSubReasonCode() {
		return subReasonCode;
	}

	public boolean isImageUploadApplicable() {
		return isImageUploadApplicable;
	}
}

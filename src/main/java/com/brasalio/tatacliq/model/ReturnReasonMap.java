/*
 * Describes one return reason with its code, its description, an image-upload flag and its
 * sub-reasons. Gson reads it under either of two JSON naming schemes, and equality depends on the
 * reason code alone.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReturnReasonMap implements Serializable {

	/**
	 * When reading, Gson also accepts "reasonDescription", so both reply shapes fill this field.
	 * When writing, Gson uses "parentReturnReason".
	 */
	@Expose
	@SerializedName(value = "parentReturnReason", alternate = "reasonDescription")
	private String parentReturnReason;
	/**
	 * When reading, "code" is accepted as well as "parentReasonCode".
	 */
	@Expose
	@SerializedName(value = "parentReasonCode", alternate = "code")
	private String parentReasonCode;

	@Expose
	@SerializedName("isImageApplicable")
	private boolean isImageApplicable;

	/**
	 * Starts as an empty list, so a reply without "subReasons" leaves an empty list rather than
	 * null.
	 */
	@Expose
	@SerializedName("subReasons")
	private List<SubReturnReason> subReasons = new ArrayList<>();

	/**
	 * Two maps are equal when their parentReasonCode values match, with both null counting as a
	 * match. Descriptions and sub-reasons are ignored, so code "R1" with "Damaged" equals code
	 * "R1" with "Broken". List.contains or indexOf therefore finds a reason by its code alone.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof ReturnReasonMap && (((ReturnReasonMap) obj).parentReasonCode == null ? parentReasonCode == null : ((ReturnReasonMap) obj).parentReasonCode.equals(parentReasonCode));
	}

	public String getParentReasonCode() {
		return parentReasonCode;
	}

	public String getParentReturnReason() {
		return parentReturnReason;
	}

	public List<SubReturnReason> getSubReasons() {
		return subReasons;
	}

	public boolean isImageApplicable() {
		return isImageApplicable;
	}

	public void setImageApplicable(boolean imageApplicable) {
		isImageApplicable = imageApplicable;
	}

	public void setParentReasonCode(String parentReasonCode) {
		this.parentReasonCode = parentReasonCode;
	}

	public void setParentReturnReason(String parentReturnReason) {
		this.parentReturnReason = parentReturnReason;
	}

	public void setSubReasons(List<SubReturnReason> subReasons) {
		this.subReasons = subReasons;
	}

}

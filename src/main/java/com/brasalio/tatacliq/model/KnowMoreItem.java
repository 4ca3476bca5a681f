/*
 * Holds a single text entry that Gson reads from "knowMoreItem", "knowMoreItemV2" or
 * "safetyMeasuresAndExpItem", so one type serves all three JSON shapes. When written back out, it
 * always uses "knowMoreItem".
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KnowMoreItem implements Serializable{

	@SerializedName(value = "knowMoreItem",alternate = {"knowMoreItemV2","safetyMeasuresAndExpItem"})
	@Expose
	private String knowMoreItem;

	public String getKnowMoreItem() {
		return knowMoreItem;
	}

	public void setKnowMoreItem(String knowMoreItem) {
		this.knowMoreItem = knowMoreItem;
	}
}

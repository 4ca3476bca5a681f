/*
 * Holds the value side of a jewellery classification: nested JewelleryClassificationObject entries
 * and plain string values. It also joins the string values into one comma-separated line.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.io.Serializable;
import java.util.List;

public class JewelleryClassificationValueList implements Serializable {

	@SerializedName("classificationListJwlry")
	@Expose
	private List<JewelleryClassificationObject> classificationListJwlry = null;
	@SerializedName("classificationListValueJwlry")
	@Expose
	private List<String> classificationListValueJwlry = null;

	public List<JewelleryClassificationObject> getClassificationListJwlry() {
		return classificationListJwlry;
	}

	public List<String> getClassificationListValueJwlry() {
		return classificationListValueJwlry;
	}

	/**
	 * Appends each value plus ", ", then cuts the last two characters, so ["Gold", "22K"] builds
	 * "Gold, 22K, " and returns "Gold, 22K", and a null element shows as "null". The guard must
	 * reject an empty list, since an empty builder would make substring(0, -2) throw.
	 */
	public String getCommaSeparatedValue(){
		StringBuilder commaSeparatedValue= new StringBuilder();
		if (!GeneralUtils.isNullOrEmpty(classificationListValueJwlry)) {
			for (String classificationValue : classificationListValueJwlry)
				commaSeparatedValue.append(classificationValue).append(", ");
			return commaSeparatedValue.substring(0,commaSeparatedValue.length() - 2);
		}
			return "";
	}

	public void setClassificationListJwlry(List<JewelleryClassificationObject> classificationListJwlry) {
		this.classificationListJwlry = classificationListJwlry;
	}

	public void setClassificationListValueJwlry(List<String> classificationListValueJwlry) {
		this.classificationListValueJwlry = classificationListValueJwlry;
	}

}

/*
 * Pairs a title with one ClassificationValue, as read from JSON by Gson.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of an instance with a non-null classificationValue works only if
 * ClassificationValue is itself Serializable; otherwise it throws NotSerializableException.
 */
public class HomeClassification implements Serializable{

	@SerializedName("classificationValue")
	@Expose
	private ClassificationValue classificationValue;
	@SerializedName("title")
	@Expose
	private String title;

	public ClassificationValue getClassificationValue() {
		return classificationValue;
	}

	public String getTitle() {
		return title;
	}

	public void setClassificationValue(ClassificationValue classificationValue) {
		this.classificationValue = classificationValue;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

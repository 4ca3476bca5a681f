/*
 * Pairs a question code with its display name for one feedback question, read from JSON by Gson.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Has only String fields, so instances pass through Java serialization without further work.
 */
public class FeedbackQuestions implements Serializable{
    @SerializedName("questionCode")
    @Expose
    private String questionCode;
    @SerializedName("questionName")
    @Expose
    private String questionName;

    public String getQuestionCode() {
        return questionCode;
    }

    public String getQuestionName() {
        return questionName;
    }

	public void setQuestionCode(String questionCode) {
		this.questionCode = questionCode;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}
}

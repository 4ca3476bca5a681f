/*
 * Carries a feedback form read from JSON, along with the BaseResponse fields: identifiers, a
 * rating, a return type and a list of FeedbackQuestions. Every scalar value is kept as a String,
 * so callers parse them as needed.
 */
package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackForm  extends BaseResponse

{

    /**
     * Kept as a String rather than a boolean, so callers compare text instead of testing a flag; a
     * missing key leaves it null.
     */
    @SerializedName("isLux")
    @Expose
    private String isLux;
    @SerializedName("originalUid")
    @Expose
    private String originalUid;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("returnType")
    @Expose
    private String returnType;
    /**
     * The JSON key "items" lands in a field named feedbackQuestions, reached through getItems and
     * setItems; a form without "items" yields a null list.
     */
    @SerializedName("items")
    @Expose
    private List<FeedbackQuestions> feedbackQuestions = null;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    public String getIsLux() {
        return isLux;
    }

    public List<FeedbackQuestions> getItems() {
        return feedbackQuestions;
    }

	public String getOriginalUid() {
		return originalUid;
	}

	public String getRating() {
		return rating;
	}

	public String getReturnType() {
		return returnType;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setIsLux(String isLux) {
		this.isLux = isLux;
	}

	public void setItems(List<FeedbackQuestions> feedbackQuestions) {
		this.feedbackQuestions = feedbackQuestions;
	}

	public void setOriginalUid(String originalUid) {
		this.originalUid = originalUid;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}

package com.brasalio.tatacliq.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A body that the service interfaces send to the app's servers: the answers of an NPS feedback form. */
public class SubmitFeedbackFormRequest implements java.io.Serializable {

    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("originalUid")
    private String originalUid;
    @SerializedName("anyotherfeedback")
    private String anyotherfeedback;
    @SerializedName("items")
    private List<RatingQuestionsItem> items;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public void setAnyotherfeedback(String anyotherfeedback) {
        this.anyotherfeedback = anyotherfeedback;
    }

    public void setItems(List<RatingQuestionsItem> items) {
        this.items = items;
    }
}

package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A care issue (or sub-issue) of a help topic: its type, the solution text, the ways the customer can
 * reach care for it ("YES" for chat, call, click-to-call, web form) and its L0..L4 category path.
 */
public class ListOfIssue implements Serializable {
    @SerializedName("issueType")
    @Expose
    private String issueType;
    @SerializedName("subIssueType")
    @Expose
    private String subIssueType;
    @SerializedName("ticketType")
    @Expose
    private String ticketType;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    @SerializedName("solution")
    @Expose
    private String solution;
    @SerializedName("tat")
    @Expose
    private String tat;
    @SerializedName("UItemplateCode")
    @Expose
    private String UItemplateCode;
    @SerializedName("chat")
    @Expose
    private String chat;
    @SerializedName("call")
    @Expose
    private String call;
    @SerializedName("click2Call")
    @Expose
    private String click2Call;
    @SerializedName("webform")
    @Expose
    private String webform;
    @SerializedName("l0")
    @Expose
    private String l0;
    @SerializedName("l1")
    @Expose
    private String l1;
    @SerializedName("l2")
    @Expose
    private String l2;
    @SerializedName("l3")
    @Expose
    private String l3;
    @SerializedName("l4")
    @Expose
    private String l4;

    public String getIssueType() {
        return issueType;
    }

    public String getSubIssueType() {
        return subIssueType;
    }

    public String getTicketType() {
        return ticketType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getSolution() {
        return solution;
    }

    public String getTat() {
        return tat;
    }

    public String getUItemplateCode() {
        return UItemplateCode;
    }

    public String getChat() {
        return chat;
    }

    public String getCall() {
        return call;
    }

    public String getClick2Call() {
        return click2Call;
    }

    public String getWebform() {
        return webform;
    }

    public String getL0() {
        return l0;
    }

    public String getL1() {
        return l1;
    }

    public String getL2() {
        return l2;
    }

    public String getL3() {
        return l3;
    }

    public String getL4() {
        return l4;
    }
}

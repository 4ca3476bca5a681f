package com.brasalio.tatacliq.model.selfServe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A care ticket of the customer, as the ticket history lists it (TicketHistoryModel.tickets). Bound
 * from JSON and passed between components as a Parcelable.
 */
public class Ticket implements Parcelable {
    @SerializedName("ticketId")
    @Expose
    private String ticketId;
    @SerializedName("transactionId")
    @Expose
    private String transactionId;
    @SerializedName("issueType")
    @Expose
    private String issueType;
    @SerializedName("issueBucket")
    @Expose
    private String issueBucket;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("statusMessage")
    @Expose
    private String statusMessage;
    @SerializedName("creationDate")
    @Expose
    private String creationDate;
    @SerializedName("resolutionDate")
    @Expose
    private String resolutionDate;
    @SerializedName("resolvedDate")
    @Expose
    private String resolvedDate;
    @SerializedName("agentResolution")
    @Expose
    private String agentResolution;
    @SerializedName("customerComment")
    @Expose
    private String customerComment;
    @SerializedName("productImage")
    @Expose
    private String productImage;
    @SerializedName("escalationFlag")
    @Expose
    private String escalationFlag;
    @SerializedName("slaBreach")
    @Expose
    private String slaBreach;

    protected Ticket(Parcel in) {
        ticketId = in.readString();
        transactionId = in.readString();
        issueType = in.readString();
        issueBucket = in.readString();
        status = in.readString();
        statusMessage = in.readString();
        creationDate = in.readString();
        resolutionDate = in.readString();
        resolvedDate = in.readString();
        agentResolution = in.readString();
        customerComment = in.readString();
        productImage = in.readString();
        escalationFlag = in.readString();
        slaBreach = in.readString();
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    public String getTicketId() {
        return ticketId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getIssueBucket() {
        return issueBucket;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getResolutionDate() {
        return resolutionDate;
    }

    public String getResolvedDate() {
        return resolvedDate;
    }

    public String getAgentResolution() {
        return agentResolution;
    }

    public String getCustomerComment() {
        return customerComment;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getEscalationFlag() {
        return escalationFlag;
    }

    public String getSlaBreach() {
        return slaBreach;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticketId);
        dest.writeString(transactionId);
        dest.writeString(issueType);
        dest.writeString(issueBucket);
        dest.writeString(status);
        dest.writeString(statusMessage);
        dest.writeString(creationDate);
        dest.writeString(resolutionDate);
        dest.writeString(resolvedDate);
        dest.writeString(agentResolution);
        dest.writeString(customerComment);
        dest.writeString(productImage);
        dest.writeString(escalationFlag);
        dest.writeString(slaBreach);
    }
}

package com.brasalio.tatacliq.model.selfServe;

import com.google.gson.annotations.SerializedName;

/** A body that the service interfaces send to the app's servers: a care ticket raised from a form. */
public class RaiseTicket implements java.io.Serializable {

    @SerializedName("additionalInfo")
    private AdditionalInfo additionalInfo;
    @SerializedName("customerInfo")
    private CustomerInfo customerInfo;
    @SerializedName("ticketInfo")
    private TicketInfo ticketInfo;

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public void setTicketInfo(TicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
    }
}

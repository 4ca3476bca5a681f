package com.brasalio.tatacliq.model.selfServe;

import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.searchProduct.Seo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An answer of the app's servers that the service interfaces return: a care web form page, its
 * components in order (items). One instance (getInstance) is the form the care screens share: it
 * also carries the order and transaction they are about, whether it raises a ticket, and the
 * call-back service's address.
 */
public class NewSelfServeWebForm extends BaseResponse {

    private static NewSelfServeWebForm instance;

    @SerializedName("items")
    @Expose
    public List<Item> items;
    @SerializedName("pageName")
    @Expose
    public String pageName;
    @SerializedName("pageType")
    @Expose
    public String pageType;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("seo")
    @Expose
    public Seo seo;

    private String orderId;
    private String transactionId;
    /** Whether the form raises a ticket (the ticket branch of the self-serve screen) rather than an order request. */
    public boolean isTicket;
    private String genesysApiUrl;

    public static synchronized NewSelfServeWebForm getInstance() {
        if (instance == null) {
            instance = new NewSelfServeWebForm();
        }
        return instance;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeo(Seo seo) {
        this.seo = seo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTicket(boolean ticket) {
        this.isTicket = ticket;
    }

    public void setGenesysApiUrl(String genesysApiUrl) {
        this.genesysApiUrl = genesysApiUrl;
    }
}

/*
 * Maps one voucher entry: channel, coupon type, name and title strings, two pairs of start and end
 * values, and an int sequence. Each field is filled by Gson from the JSON key of the same name.
 * Dates and times stay as unparsed strings.
 */
package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherList implements Serializable {

    @Expose
    @SerializedName("channel")
    private String channel;

    /**
     * Kept as the raw string from couponType.
     */
    @Expose
    @SerializedName("couponType")
    private String couponType;

    /**
     * startDateAndTime and endDateAndTime are separate keys from offerStartDate and offerEndDate,
     * and all four are stored as given.
     */
    @Expose
    @SerializedName("endDateAndTime")
    private String endDateAndTime;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("offerEndDate")
    private String offerEndDate;

    @Expose
    @SerializedName("offerStartDate")
    private String offerStartDate;

    /**
     * A primitive int, so an entry without a sequence key reads as 0. Nothing in this class sorts
     * by it.
     */
    @Expose
    @SerializedName("sequence")
    private int sequence;

    @Expose
    @SerializedName("startDateAndTime")
    private String startDateAndTime;

    @Expose
    @SerializedName("title")
    private String title;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getEndDateAndTime() {
        return endDateAndTime;
    }

    public void setEndDateAndTime(String endDateAndTime) {
        this.endDateAndTime = endDateAndTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }

    public void setOfferEndDate(String offerEndDate) {
        this.offerEndDate = offerEndDate;
    }

    public String getOfferStartDate() {
        return offerStartDate;
    }

    public void setOfferStartDate(String offerStartDate) {
        this.offerStartDate = offerStartDate;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getStartDateAndTime() {
        return startDateAndTime;
    }

    public void setStartDateAndTime(String startDateAndTime) {
        this.startDateAndTime = startDateAndTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds flags, times, texts, limits, a slot list and an order product that Gson reads from the
 * JSON keys named in @SerializedName, and lets Android pass them between components as a
 * Parcelable. writeToParcel and the Parcel constructor form one pair: the constructor reads every
 * field back in exactly the order it was written, so adding, removing or reordering a field must
 * be done in both places at once. Boolean and Integer wrapper fields keep null apart from false or
 * zero through that trip. CREATOR is the entry point the platform uses to rebuild instances from a
 * Parcel.
 */
package com.brasalio.tatacliq.model.selfServe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.model.OrderProduct;

import java.util.List;

public class CMSParagraphComponentContent implements Parcelable {
    /**
     * Stays null when the JSON has no availableSlots key, so readers of getAvailableSlots must
     * expect null as well as an empty list; the parcel keeps that null because writeList records a
     * null list and readArrayList returns null for it.
     */
    @SerializedName("availableSlots")
    @Expose
    private List<AvailableSlots> availableSlots = null;

    /**
     * The seven flags from here on are Boolean objects rather than primitives, so a key missing
     * from the JSON leaves null, and writeToParcel keeps that third state with its own byte code.
     */
    @SerializedName("callBackNowFlag")
    @Expose
    private Boolean callBackNowFlag;

    @SerializedName("scheduleCallFlag")
    @Expose
    private Boolean scheduleCallFlag;

    @SerializedName("iSCallMeNow")
    @Expose
    private Boolean iSCallMeNow;

    @SerializedName("isLimitExceededForToday")
    @Expose
    private Boolean isLimitExceededForToday;

    @SerializedName("timeLiesAfterAdded")
    @Expose
    private Boolean timeLiesAfterAdded;

    @SerializedName("isLimitExceededForTomorrow")
    @Expose
    private Boolean isLimitExceededForTomorrow;

    @SerializedName("isNonClickableUI")
    @Expose
    private Boolean isNonClickableUI;

    /**
     * The two times are kept as the raw strings from the JSON; nothing in this class parses or
     * checks their format.
     */
    @SerializedName("businessStartTime")
    @Expose
    private String businessStartTime;

    @SerializedName("businessEndTime")
    @Expose
    private String businessEndTime;

    @SerializedName("addedPhoneNo")
    @Expose
    private String addedPhoneNo;

    @SerializedName("selectedRadioButton")
    @Expose
    private String selectedRadioButton;

    @SerializedName("selectedItem")
    @Expose
    private String selectedItem;

    /**
     * slotDuration and allowedRequestLimit are Integer so an absent value stays null;
     * writeToParcel unboxes them only after a null check, and any other unboxing without one
     * throws NullPointerException.
     */
    @SerializedName("slotDuration")
    @Expose
    private Integer slotDuration;

    @SerializedName("allowedRequestLimit")
    @Expose
    private Integer allowedRequestLimit;

    @SerializedName("genesysApiUrl")
    @Expose
    private String genesysApiUrl;

    @SerializedName("selectedIssues")
    @Expose
    private String selectedIssues;

    @SerializedName("baseURL")
    @Expose
    private String baseURL;

    /**
     * A primitive, so a missing isOrderRelated key leaves false and null can never be stored; in
     * the parcel it takes a single byte, 1 for true and 0 for false.
     */
    @SerializedName("isOrderRelated")
    @Expose
    private boolean isOrderRelated;

    /**
     * Carried through the parcel with writeValue and readValue, so its runtime type must be one
     * Parcel.writeValue can write, or writeToParcel throws.
     */
    @SerializedName("selectedOrderProduct")
    @Expose
    private OrderProduct selectedOrderProduct;

    /**
     * Public no-argument constructor used by Gson and by hand-built instances; every field starts
     * null except isOrderRelated, which starts false.
     */
    public CMSParagraphComponentContent() {
    }

    public OrderProduct getSelectedOrderProduct() {
        return selectedOrderProduct;
    }

    public void setSelectedOrderProduct(OrderProduct selectedOrderProduct) {
        this.selectedOrderProduct = selectedOrderProduct;
    }

    public boolean isOrderRelated() {
        return isOrderRelated;
    }

    public void setOrderRelated(boolean orderRelated) {
        isOrderRelated = orderRelated;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getSelectedIssues() {
        return selectedIssues;
    }

    public void setSelectedIssues(String selectedIssues) {
        this.selectedIssues = selectedIssues;
    }

    public String getGenesysApiUrl() {
        return genesysApiUrl;
    }

    public void setGenesysApiUrl(String genesysApiUrl) {
        this.genesysApiUrl = genesysApiUrl;
    }

    public Integer getAllowedRequestLimit() {
        return allowedRequestLimit;
    }

    public void setAllowedRequestLimit(Integer allowedRequestLimit) {
        this.allowedRequestLimit = allowedRequestLimit;
    }

    public Integer getSlotDuration() {
        return slotDuration;
    }

    public void setSlotDuration(Integer slotDuration) {
        this.slotDuration = slotDuration;
    }

    public List<AvailableSlots> getAvailableSlots() {
        return availableSlots;
    }

    public void setAvailableSlots(List<AvailableSlots> availableSlots) {
        this.availableSlots = availableSlots;
    }

    /**
     * Returns null when the flag was never set; using the result directly in a condition unboxes
     * it and throws NullPointerException in that case, which holds for each Boolean getter here.
     */
    public Boolean getCallBackNowFlag() {
        return callBackNowFlag;
    }

    public void setCallBackNowFlag(Boolean callBackNowFlag) {
        this.callBackNowFlag = callBackNowFlag;
    }

    public Boolean getScheduleCallFlag() {
        return scheduleCallFlag;
    }

    public void setScheduleCallFlag(Boolean scheduleCallFlag) {
        this.scheduleCallFlag = scheduleCallFlag;
    }

    public Boolean getiSCallMeNow() {
        return iSCallMeNow;
    }

    public void setiSCallMeNow(Boolean iSCallMeNow) {
        this.iSCallMeNow = iSCallMeNow;
    }

    public Boolean getLimitExceededForToday() {
        return isLimitExceededForToday;
    }

    public void setLimitExceededForToday(Boolean limitExceededForToday) {
        this.isLimitExceededForToday = limitExceededForToday;
    }

    public Boolean getTimeLiesAfterAdded() {
        return timeLiesAfterAdded;
    }

    public void setTimeLiesAfterAdded(Boolean timeLiesAfterAdded) {
        this.timeLiesAfterAdded = timeLiesAfterAdded;
    }

    public Boolean getLimitExceededForTomorrow() {
        return isLimitExceededForTomorrow;
    }

    public void setLimitExceededForTomorrow(Boolean limitExceededForTomorrow) {
        this.isLimitExceededForTomorrow = limitExceededForTomorrow;
    }

    public Boolean getNonClickableUI() {
        return isNonClickableUI;
    }

    public void setNonClickableUI(Boolean nonClickableUI) {
        this.isNonClickableUI = nonClickableUI;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public String getAddedPhoneNo() {
        return addedPhoneNo;
    }

    public void setAddedPhoneNo(String addedPhoneNo) {
        this.addedPhoneNo = addedPhoneNo;
    }

    public String getSelectedRadioButton() {
        return selectedRadioButton;
    }

    public void setSelectedRadioButton(String selectedRadioButton) {
        this.selectedRadioButton = selectedRadioButton;
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Boolean takes one byte, 0 for null, 1 for true and 2 for false; for example
        // callBackNowFlag = false writes 2, and the constructor turns 2 back into false, not null.
        dest.writeByte((byte) (callBackNowFlag == null ? 0 : callBackNowFlag ? 1 : 2));
        dest.writeByte((byte) (scheduleCallFlag == null ? 0 : scheduleCallFlag ? 1 : 2));
        dest.writeByte((byte) (iSCallMeNow == null ? 0 : iSCallMeNow ? 1 : 2));
        dest.writeByte((byte) (isLimitExceededForToday == null ? 0 : isLimitExceededForToday ? 1 : 2));
        dest.writeByte((byte) (timeLiesAfterAdded == null ? 0 : timeLiesAfterAdded ? 1 : 2));
        dest.writeByte((byte) (isLimitExceededForTomorrow == null ? 0 : isLimitExceededForTomorrow ? 1 : 2));
        dest.writeByte((byte) (isNonClickableUI == null ? 0 : isNonClickableUI ? 1 : 2));
        // writeString also carries null, so these strings need no separate marker byte.
        dest.writeString(this.businessStartTime);
        dest.writeString(this.businessEndTime);
        dest.writeString(this.addedPhoneNo);
        dest.writeString(this.selectedRadioButton);
        dest.writeString(this.selectedItem);
        // Each Integer costs one presence byte plus, only when present, the int itself: null
        // writes just 0, while a duration of 30 writes 1 and then 30.
        if (this.slotDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.slotDuration);
        }
        if (this.allowedRequestLimit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.allowedRequestLimit);
        }
        dest.writeString(this.genesysApiUrl);
        dest.writeString(this.selectedIssues);
        dest.writeString(this.baseURL);
        dest.writeByte((byte) (this.isOrderRelated ? 1 : 0));
        // writeList records a null list distinctly, so a missing slot list comes back null rather
        // than empty.
        dest.writeList(this.availableSlots);
        dest.writeValue(this.selectedOrderProduct);
    }

    /**
     * Must read in exactly the order writeToParcel wrote; one step out of place shifts every later
     * read onto the wrong bytes.
     */
    protected CMSParagraphComponentContent(Parcel in) {
        byte tmpCallBackNowFlag = in.readByte();
        // Maps the byte back: 0 becomes null, 1 becomes true, and any other value, normally 2,
        // becomes false.
        this.callBackNowFlag = tmpCallBackNowFlag == 0 ? null : tmpCallBackNowFlag == 1;
        byte tmpScheduleCallFlag = in.readByte();
        this.scheduleCallFlag = tmpScheduleCallFlag == 0 ? null : tmpScheduleCallFlag == 1;
        byte tmpISCallMeNow = in.readByte();
        this.iSCallMeNow = tmpISCallMeNow == 0 ? null : tmpISCallMeNow == 1;
        byte tmpIsLimitExceededForToday = in.readByte();
        this.isLimitExceededForToday = tmpIsLimitExceededForToday == 0 ? null : tmpIsLimitExceededForToday == 1;
        byte tmpTimeLiesAfterAdded = in.readByte();
        this.timeLiesAfterAdded = tmpTimeLiesAfterAdded == 0 ? null : tmpTimeLiesAfterAdded == 1;
        byte tmpIsLimitExceededForTomorrow = in.readByte();
        this.isLimitExceededForTomorrow = tmpIsLimitExceededForTomorrow == 0 ? null : tmpIsLimitExceededForTomorrow == 1;
        byte tmpIsNonClickableUI = in.readByte();
        this.isNonClickableUI = tmpIsNonClickableUI == 0 ? null : tmpIsNonClickableUI == 1;
        this.businessStartTime = in.readString();
        this.businessEndTime = in.readString();
        this.addedPhoneNo = in.readString();
        this.selectedRadioButton = in.readString();
        this.selectedItem = in.readString();
        // The presence byte decides whether an int follows; skipping this check would read the
        // next field's bytes as the int and misalign everything after it.
        if (in.readByte() == 0) {
            this.slotDuration = null;
        } else {
            this.slotDuration = in.readInt();
        }
        if (in.readByte() == 0) {
            this.allowedRequestLimit = null;
        } else {
            this.allowedRequestLimit = in.readInt();
        }
        this.genesysApiUrl = in.readString();
        this.selectedIssues = in.readString();
        this.baseURL = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written for isOrderRelated.
        this.isOrderRelated = in.readByte() != 0;
        // The given class loader is used to rebuild each list element; the raw ArrayList returned
        // is assigned unchecked to the typed list.
        this.availableSlots = in.readArrayList(CMSParagraphComponentContent.class.getClassLoader());
        // The cast expects an OrderProduct or null at this position, which is what writeToParcel
        // puts there.
        this.selectedOrderProduct = (OrderProduct) in.readValue(OrderProduct.class.getClassLoader());
    }

    /**
     * The platform looks up this field by the name CREATOR to rebuild instances, so it must stay
     * public static and keep that name.
     */
    public static final Creator<CMSParagraphComponentContent> CREATOR = new Creator<CMSParagraphComponentContent>() {
        @Override
        public CMSParagraphComponentContent createFromParcel(Parcel source) {
            return new CMSParagraphComponentContent(source);
        }

        @Override
        public CMSParagraphComponentContent[] newArray(int size) {
            // Returns an array of the requested size whose entries all start null.
            return new CMSParagraphComponentContent[size];
        }
    };
}

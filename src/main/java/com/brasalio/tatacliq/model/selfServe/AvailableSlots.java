package com.brasalio.tatacliq.model.selfServe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a day count, a display text and a list of DaySlot entries, filled from JSON and passed
 * between Android components in a Parcel. writeToParcel and the Parcel constructor must use the
 * same order: text, a presence byte followed by the count, then the list.
 */
public class AvailableSlots implements Parcelable {

    @SerializedName("dayCount")
    @Expose
    private Integer dayCount;
    @SerializedName("displayText")
    @Expose
    private String displayText;
    @SerializedName("daySlots")
    @Expose
    private List<DaySlot> daySlots = null;
    public final static Parcelable.Creator<AvailableSlots> CREATOR = new Creator<AvailableSlots>() {


        public AvailableSlots createFromParcel(Parcel in) {
            return new AvailableSlots(in);
        }

        public AvailableSlots[] newArray(int size) {
            return (new AvailableSlots[size]);
        }

    };

    /**
     * Protected, so other code rebuilds it from a Parcel through CREATOR.
     */
    protected AvailableSlots(Parcel in) {
        this.displayText = in.readString();
        // a leading byte of 0 marks a missing day count
        if (in.readByte() == 0) {
            this.dayCount = null;
        } else {
            this.dayCount = in.readInt();
        }
        // The class loader of this class is used to rebuild the DaySlot elements that writeList
        // stored.
        this.daySlots = in.readArrayList((com.brasalio.tatacliq.model.selfServe.AvailableSlots.class.getClassLoader()));
    }

    public Integer getDayCount() {
        return dayCount;
    }

    public void setDayCount(Integer dayCount) {
        this.dayCount = dayCount;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public List<DaySlot> getDaySlots() {
        return daySlots;
    }

    public void setDaySlots(List<DaySlot> daySlots) {
        this.daySlots = daySlots;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayText);
        // For example, a null dayCount writes only byte 0, while 3 writes byte 1 and then int 3,
        // which the constructor reads back in that order.
        if (dayCount == null) {
            dest.writeByte(((byte) 0));
        } else {
            dest.writeByte(((byte) 1));
            dest.writeInt(dayCount);
        }
        dest.writeList(daySlots);
    }

    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

}

/*
 * Holds one day's display label and its list of time slots. Gson fills it from JSON through the
 * serialized names, and Android components pass it around as a Parcelable. The parcel constructor
 * and writeToParcel must read and write the two fields in the same order.
 */
package com.brasalio.tatacliq.model.selfServe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DaySlot implements Parcelable {

    @SerializedName("displayText")
    @Expose
    private String displayText;
    @SerializedName("timeSlots")
    @Expose
    private List<TimeSlot> timeSlots = null;

    /**
     * Reads the label first, then the list, matching what writeToParcel writes. The list comes
     * back as an ArrayList whose element classes are resolved through this class's loader.
     */
    protected DaySlot(Parcel in) {
        displayText = in.readString();
        timeSlots = in.readArrayList(DaySlot.class.getClassLoader());
    }

    public static final Creator<DaySlot> CREATOR = new Creator<DaySlot>() {
        @Override
        public DaySlot createFromParcel(Parcel in) {
            return new DaySlot(in);
        }

        @Override
        public DaySlot[] newArray(int size) {
            return new DaySlot[size];
        }
    };

    public String getDisplayText() {
        return displayText;
    }

    public List<TimeSlot> getTimeSlots() {
        return timeSlots;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setTimeSlots(List<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayText);
        dest.writeList(timeSlots);
    }
}
